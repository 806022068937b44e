/*
 * Subclasses UnityPlayer unchanged, passing the hosting activity straight to its constructor.
 */
package com.lannozo;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class LannozoPlayer extends UnityPlayer
{
    public LannozoPlayer(Activity activity) {
        super(activity);
    }
}
