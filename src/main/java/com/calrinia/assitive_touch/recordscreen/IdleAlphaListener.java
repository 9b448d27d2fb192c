/*
 * Finishes the idle pulse: when the animation ends, it dims the floating record card to 0.2 alpha
 * if hiden_idle_floating is on, then clears the service's handler field.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.Animation;

import app.prefs.ScreenRecordPrefs;

public final class IdleAlphaListener implements Animation.AnimationListener {
    public final AlphaPulseRunnable pulse;

    public IdleAlphaListener(AlphaPulseRunnable pulse) {
        this.pulse = pulse;
    }
    @Override public void onAnimationStart(Animation animation) {}
    @SuppressLint("ApplySharedPref")
    @Override public void onAnimationEnd(Animation animation) {
        // ScreenRecordPrefs.prefs is a shared static that may still be null here, so it is filled
        // from the private screen_record file first.
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = pulse.touch.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor prefs = ScreenRecordPrefs.prefs.edit();
        // Defaults to false, so the card keeps its resting alpha unless the flag was turned on.
        boolean hideWhenIdle = ScreenRecordPrefs.prefs.getBoolean("hiden_idle_floating", false);
        if (hideWhenIdle){
            pulse.touch.recordCard.setAlpha(0.2f);
        }
        // With handler null, the next scheduleIdleFade builds a new Handler instead of clearing
        // callbacks on this one.
        pulse.touch.handler = null;
    }
    @Override public void onAnimationRepeat(Animation animation) {}
}
