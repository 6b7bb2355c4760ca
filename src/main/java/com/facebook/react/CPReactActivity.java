/*
 * Fetches the JavaScript bundle from the base URL in env and stores it under CPPath's directory,
 * recreating the activity when asked. changeEnv forces a fetch and reload, while the timer polls
 * with neither. The static fields survive recreation and are shared by every instance.
 */
package com.facebook.react;

import android.app.Activity;
import android.util.Log;
import com.calbevia.codepush.CPPath;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class CPReactActivity extends Activity {
    private static String env;
    private static Timer timer;
    private static int timerInterval = 60000;

    public void reload() {
        recreate();
    }

    public void changeEnv(String env) {
        CPReactActivity.env = env;
        checkAndDownloadBundle(true, true);
    }

    public void setTimerInterval(int ms) {
        timerInterval = ms;
    }

    public void startTimerTask() {
        // Only one timer runs at a time, so later calls are ignored until cancelTimerTask clears
        // it. The interval is read here, so a later setTimerInterval call needs a restart to take
        // effect.
        if (timer != null) return;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkAndDownloadBundle(false, false);
            }
        }, timerInterval, timerInterval);
    }

    public void cancelTimerTask() {
        if (timer != null) timer.cancel();
        timer = null;
    }

    public void checkAndDownloadBundle(boolean force, boolean reload) {
        try (InputStream in = new URL(env + "/index.android.bundle").openStream()) {
            byte[] bundle = in.readAllBytes();
            Path file = Path.of(CPPath.getInstance().bundleDir(this), "index.android.bundle");
            // Unforced checks skip identical content: with "v1" stored and "v1" served, the method
            // returns without writing or reloading.
            if (!force && Files.exists(file) && Arrays.equals(bundle, Files.readAllBytes(file))) return;
            Files.write(file, bundle);
            if (reload) reload();
        } catch (Exception e) {
            Log.e("CPReactActivity", "bundle check failed", e);
        }
    }
}
