/*
 * Drives CodepushModule against a Robolectric activity and a temporary directory served through a
 * file URL. It checks the reported bundle directory, then a forced download that recreates the
 * activity, then a background update picked up by the heartbeat.
 */
package com.calbevia.modules;

import static org.junit.Assert.*;

import com.facebook.react.CPReactActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CodepushModuleTest {
    @Test
    public void downloadsBundlesAndReloads() throws Exception {
        CPReactActivity activity = Robolectric.setupActivity(CPReactActivity.class);
        ReactApplicationContext context = new ReactApplicationContext(activity);
        CodepushModule module = new CodepushModule(context);
        module.reload();
        module.changeEnv(null);
        module.setHeartbeatInterval(1);
        context.onHostResume(activity);
        String[] dir = new String[1];
        module.bundleDir(args -> dir[0] = (String) args[0]);
        assertEquals(activity.getFilesDir().getAbsolutePath(), dir[0]);

        Path served = Files.createTempDirectory("env").resolve("index.android.bundle");
        Files.writeString(served, "v1");
        Path bundle = Path.of(dir[0], "index.android.bundle");
        module.changeEnv(served.getParent().toUri().toString());
        ShadowLooper.idleMainLooper();
        assertEquals("v1", Files.readString(bundle));
        // The forced reload calls recreate(), which destroys the original activity.
        assertTrue(activity.isDestroyed());

        // Resumes a fresh activity in place of the destroyed one before the served file changes.
        context.onHostResume(Robolectric.setupActivity(CPReactActivity.class));
        Files.writeString(served, "v2");
        module.setHeartbeatInterval(1);
        // With a 1 ms interval, the assertion expects the timer thread to have fetched "v2" within
        // these two seconds.
        Thread.sleep(2000);
        assertEquals("v2", Files.readString(bundle));
    }
}
