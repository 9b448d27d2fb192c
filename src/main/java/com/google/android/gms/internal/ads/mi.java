package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calrinia.assitive_touch.R;

/**
 * App helpers (not ad code): the control-centre view animations and a debug log line.
 * a: a view just made visible fades and grows in. b: a view just hidden fades out. c: the
 * animated panel slides up and fades out; the caller attaches the listener that hides it and
 * shrinks the overlay window when the animation ends.
 */
public final class mi {

    public static void a(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.control_center_show));
    }

    public static void b(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.control_center_hide));
    }

    public static Animation c(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.control_center_collapse);
        view.startAnimation(animation);
        return animation;
    }

    public static void k(String message) {
        Log.v("mi", message);
    }
}
