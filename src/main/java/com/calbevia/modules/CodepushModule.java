/*
 * Lets JavaScript, through a React Native module registered under NAME, read the bundle directory
 * from CPPath and drive the hosting CPReactActivity. Every method except bundleDir returns quietly
 * when no activity is current and otherwise runs its work on the activity's UI thread. bundleDir
 * answers through a callback instead of a return value.
 */
package com.calbevia.modules;

import com.facebook.react.CPReactActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.calbevia.codepush.CPPath;

@ReactModule(name = CodepushModule.NAME)
public class CodepushModule extends ReactContextBaseJavaModule {
    public static final String NAME = "CPModule";

    public CodepushModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void bundleDir(Callback callback) {
        String dir = CPPath.getInstance().bundleDir(getReactApplicationContext());
        callback.invoke(dir);
    }

    @ReactMethod
    public void reload() {
        // The null check runs on the bridge thread, while the Runnable fetches the current
        // activity again and casts it to CPReactActivity.
        if(getCurrentActivity() == null) return;
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((CPReactActivity)getCurrentActivity()).reload();
            }
        });
    }

    @ReactMethod
    public void changeEnv(String env) {
        if(getCurrentActivity() == null) return;
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((CPReactActivity)getCurrentActivity()).changeEnv(env);
            }
        });
    }

    @ReactMethod
    public void setHeartbeatInterval(int sec) {
        if(getCurrentActivity() == null) return;
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CPReactActivity ac = (CPReactActivity)getCurrentActivity();
                // Seconds become milliseconds, so 30 gives 30000, and the running task is
                // cancelled before restarting so the new interval applies.
                ac.setTimerInterval(sec * 1000);
                ac.cancelTimerTask();
                ac.startTimerTask();
            }
        });
    }

    @ReactMethod
    public void checkCodePush() {
        CPReactActivity ac = (CPReactActivity)getCurrentActivity();
        if(ac == null) return;
        // The activity is captured once here, so the lambda uses the same instance that passed the
        // null check.
        ac.runOnUiThread(() -> {
            ac.checkAndDownloadBundle(false, false);
            ac.startTimerTask();
        });
    }

    @ReactMethod
    public void startTimerTask() {
        CPReactActivity ac = (CPReactActivity)getCurrentActivity();
        if(ac == null) return;
        ac.runOnUiThread(() -> {
            ac.startTimerTask();
        });
    }

    @Override
    public String getName() {
        return NAME;
    }

}
