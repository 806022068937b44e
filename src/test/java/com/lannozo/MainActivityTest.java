/*
 * Drives MainActivity through Robolectric lifecycles and checks its behaviour. The checks cover
 * window setup, the advertising-ID fallback, when deep links reach Unity, the reset of its static
 * state, teardown logging and manifest routing. Unity delivery is observed through the
 * Unity-tagged log. MainActivity's static state is read through its static methods. The order of
 * OnPMReadyEvent against launches and new intents decides what each test expects.
 */
package com.lannozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.view.ViewGroup;
import android.view.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * JUnit makes a new test instance for each test, so tasks queued in one test never run in
     * another.
     */
    private final PausedExecutorService lookup = new PausedExecutorService();

    @Before public void setUp() {
        // The executor must be installed before any launch, so tasks started during activity
        // creation are caught.
        ShadowPausedAsyncTask.overrideExecutor(lookup);
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        // setup() runs create, start, resume and makes the activity visible.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Messages that reached the Unity engine stand-in. */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // UnitySendMessage logs under tag "Unity", so this returns the sent messages in the order
        // they were sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test public void startShowsPlayerWithoutTitle() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LannozoPlayer);
    }

    @Test public void advertisingIdIsAndroidIdWithoutPlayServices() {
        Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Secure.ANDROID_ID, "abc123");
        launch(new Intent(Intent.ACTION_MAIN));
        // The ID is already set right after launch, before any queued task runs.
        assertEquals("abc123", MainActivity.GetAdvertisingID());
        lookup.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the background work and the main looper finish, the Android ID is still
        // returned.
        assertEquals("abc123", MainActivity.GetAdvertisingID());
    }

    @Test public void deepLinkWaitsForPluginManagerThenGoesAtOnce() {
        ActivityController<MainActivity> controller = launch(view("lannozo://level/3"));
        // Nothing is sent until the plugin manager reports ready.
        assertEquals(List.of(), unityMessages());
        MainActivity.OnPMReadyEvent();
        // After ready, the held level/3 link is sent first and level/4 goes out at once on
        // arrival.
        controller.newIntent(view("lannozo://level/4"));
        assertEquals(List.of("UnitySendMessage AndroidPluginManager AfterDeepLink lannozo://level/3",
                "UnitySendMessage AndroidPluginManager AfterDeepLink lannozo://level/4"), unityMessages());
    }

    @Test public void plainIntentKeepsLastLinkAndEachReadyResendsIt() {
        ActivityController<MainActivity> controller = launch(view("lannozo://level/3"));
        // A plain intent does not replace the stored link, so each of the two ready events resends
        // level/3.
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        MainActivity.OnPMReadyEvent();
        MainActivity.OnPMReadyEvent();
        assertEquals(2, unityMessages().size());
        assertTrue(unityMessages().get(1).endsWith("lannozo://level/3"));
    }

    @Test public void newActivityResetsReadyStateAndLink() {
        launch(view("lannozo://level/3"));
        MainActivity.OnPMReadyEvent();
        // The new activity clears the ready state, so level/4 is held rather than sent. The plain
        // launch that follows clears it, leaving the second ready with nothing to send: only one
        // message in total.
        launch(view("lannozo://level/4"));
        launch(new Intent(Intent.ACTION_MAIN));
        MainActivity.OnPMReadyEvent();
        assertEquals(1, unityMessages().size());
    }

    @Test public void pluginsFindRunningActivity() {
        assertSame(launch(new Intent(Intent.ACTION_MAIN)).get(), MainActivity.getActivityRef());
    }

    @Test public void teardownRunsThrough() {
        launch(new Intent(Intent.ACTION_MAIN)).pause().stop().destroy();
        // "Destroying" must be the first log under this tag, so nothing earlier in the lifecycle
        // logs there.
        assertEquals("Destroying", ShadowLog.getLogsForTag("LannozoMainActivity").get(0).msg);
    }

    @Test public void manifestSendsLinksToMainActivity() {
        // Resolves the view intent against the manifest's intent filters, which must pick
        // MainActivity.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view("lannozo://level/3"), 0).activityInfo.name);
    }
}
