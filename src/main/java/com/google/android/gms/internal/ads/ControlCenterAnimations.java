/*
 * Each helper loads one animation resource and starts it on the view right away. None of them
 * changes the view's visibility, which the caller sets.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calrinia.assitive_touch.R;

/**
 * App helpers (not ad code): the control-centre view animations and a debug log line.
 * animateShow: a view just made visible fades and grows in. animateHide: a view just hidden fades
 * out. animateCollapse: the animated panel slides up and fades out; the caller attaches the
 * listener that hides it and shrinks the overlay window when the animation ends.
 */
public final class ControlCenterAnimations {

    public static void animateShow(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.control_center_show));
    }

    public static void animateHide(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.control_center_hide));
    }

    /**
     * Returned so the caller can attach its end listener. The animation only runs from the next
     * frame, so a listener set right after this call still gets the end callback.
     */
    public static Animation animateCollapse(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.control_center_collapse);
        view.startAnimation(animation);
        return animation;
    }

    public static void logVerbose(String message) {
        // Logged at verbose level with the tag "mi"; filter on that tag to see these lines.
        Log.v("mi", message);
    }
}
