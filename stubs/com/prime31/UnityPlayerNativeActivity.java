// Stand-in for prime31's plugin activity, which no registry serves: an Activity holding the
// Unity player.
package com.prime31;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;
}
