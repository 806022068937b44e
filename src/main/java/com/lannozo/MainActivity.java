/*
 * Runs the Unity player as the app's activity, keeps a device identifier, and passes view-intent
 * deep links to a Unity game object. onCreate resets the static deep-link state, shows
 * LannozoPlayer, sets AdvertisingID to the Android ID, then replaces it in the background with the
 * advertising ID when one can be read. Links from the launch intent and from onNewIntent go
 * through onDeeplink, which stores each link and sends it at once only when PMReady is set.
 * OnPMReadyEvent sets PMReady and sends any stored link, so a link is delivered whichever of the
 * two happens first.
 */
package com.lannozo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.prime31.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

public class MainActivity extends UnityPlayerNativeActivity
{
    /**
     * Static, so it is shared across activity instances; onCreate clears it again.
     */
    private static boolean PMReady = false;
    private static String DeepLinkValue = "";
    /**
     * GetAdvertisingID returns this initial value as-is if it is read before onCreate assigns the
     * Android ID.
     */
    public static String AdvertisingID = "ABBA";
    protected static final String gameObjectDL = "AndroidPluginManager";
    protected static final String deeplinkMethodDL = "AfterDeepLink";

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Both static fields can keep values from an earlier instance in the same process, so they
        // are cleared before any intent is handled.
        PMReady = false;
        DeepLinkValue = "";
        // Window features must be requested before setContentView below, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   // this hides the title bar
        super.onCreate(savedInstanceState);
        mActRef = new WeakReference<Activity>(this);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new LannozoPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Set at once so GetAdvertisingID has a usable value while the background lookup is still
        // running.
        AdvertisingID = Secure.getString(this.getApplicationContext().getContentResolver(), Secure.ANDROID_ID);
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override protected String doInBackground(Void... params)
            {
                boolean exceptionWhileRunning = false;
                Info adInfo = null;
                try {
                    // getAdvertisingIdInfo blocks and must not run on the main thread, hence the
                    // AsyncTask.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    Log.d("AdvertisingID", "Exception 1");
                    exceptionWhileRunning = true;

                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    Log.d("AdvertisingID", "Exception 2");
                    exceptionWhileRunning = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("AdvertisingID", "Exception 3");
                    exceptionWhileRunning = true;
                }
                // Stays null if getId or the Android ID fallback throws, and the caught exception
                // is only logged.
                String id = null;
                try {
                    if (!exceptionWhileRunning) {
                        id = adInfo.getId();
                    } else {
                        // Fall back to the Android ID when the advertising ID is unavailable
                        id = Secure.getString(getApplicationContext().getContentResolver(), Secure.ANDROID_ID);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d("AdvertisingID", "Exception 4");
                }
                return id;
            }
            // Runs on the main thread; a null result keeps the Android ID already stored.
            @Override protected void onPostExecute(String msg) {
                if (msg != null) {
                    AdvertisingID = msg;
                }
            }
        };
        task.execute();
        // Handles a link in the launching intent; later links arrive through onNewIntent.
        onDeeplink(this.getIntent());
    }

    protected void onDeeplink(Intent intent)
    {
        // Only ACTION_VIEW intents count; any other action leaves DeepLinkValue as it was.
        if(Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            final String deeplink = intent.getDataString();
            Log.d("DEEPLINK", "onDeeplink "+ deeplink);
            // Stored even when not ready, so OnPMReadyEvent can send it later.
            DeepLinkValue = deeplink;
            if (PMReady) {
              UnityPlayer.UnitySendMessage(gameObjectDL, deeplinkMethodDL, DeepLinkValue);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent)
    {
        super.onNewIntent(newIntent);
        onDeeplink(newIntent);
    }
    
    /**
     * May return the Android ID rather than the advertising ID until the background task finishes.
     */
    public static String GetAdvertisingID() {
        return AdvertisingID;
    }
    
    public static void OnPMReadyEvent() {
      PMReady = true;
      // Deliver a deep link that arrived before the plugin manager was ready
      if (DeepLinkValue != null && !DeepLinkValue.isEmpty()) {
        UnityPlayer.UnitySendMessage(gameObjectDL, deeplinkMethodDL, DeepLinkValue);
      }
    }
    
    protected void onDestroy() {
        Log.i("LannozoMainActivity", "Destroying");
        // An exception from the superclass teardown is logged and swallowed rather than
        // propagated.
        try {
          super.onDestroy();
        } catch (Exception e) {
          Log.i("LannozoMainActivity", "ActivtiyDestroyEx");
        }
    }
    
    @Override public void onPause()
    {
        super.onPause();
    }
    @Override public void onResume()
    {
        super.onResume();
    }
    @Override protected void onStop()
    {
        super.onStop();
    }
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        return super.dispatchKeyEvent(event);
    }



    /**
     * Weak so this static field does not keep a destroyed activity alive; getActivityRef gives
     * null before onCreate or after the activity is collected.
     */
    private static WeakReference<Activity> mActRef;
    public static Activity getActivityRef() {
      return (null == mActRef) ? null : mActRef.get();
    }
}
