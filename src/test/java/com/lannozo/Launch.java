/*
 * Runs MainActivity once through a full Robolectric launch so its console output can be read by
 * hand. It takes the link and Android ID from system properties and builds the matching intent.
 * AsyncTask work is held back, and the plugin-manager ready event is fired first. Only then is
 * that work run and the main looper drained, before the advertising ID is printed.
 */
package com.lannozo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings.Secure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the game as Android would, under Robolectric: mvn -q test -Dtest=Launch -Dlink=... -DandroidId=...
 * Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test public void start() {
        // Robolectric's log output goes to stdout, so the activity's log lines and each
        // UnitySendMessage line show on the console.
        ShadowLog.stream = System.out;
        String link = System.getProperty("link"), androidId = System.getProperty("androidId");
        // With no androidId property, Robolectric's default ANDROID_ID stays in place.
        if (androidId != null) {
            Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Secure.ANDROID_ID, androidId);
        }
        // AsyncTasks started during setup queue here and do not run until runAll is called.
        PausedExecutorService lookup = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(lookup);
        Robolectric.buildActivity(MainActivity.class,
                link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // Firing ready right after setup lets a link held from the launch intent be sent before
        // any background work runs.
        MainActivity.OnPMReadyEvent();
        lookup.runAll();
        // Runs whatever the finished tasks posted back to the main thread, so the printed ID
        // reflects their results.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AdvertisingID " + MainActivity.GetAdvertisingID());
    }
}
