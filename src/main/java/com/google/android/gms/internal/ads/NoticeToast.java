/*
 * One static call that builds a toast and shows it at once, with no state kept.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.widget.Toast;

/**
 * The app's own notice helper (the build moved it into this package): shows a title and a message
 * to the user. It is a Toast, so it stays on screen after the calling activity finishes.
 */
public final class NoticeToast {

    public static void show(Activity activity, String title, String message) {
        // The application context keeps the toast from holding the activity; the title and message
        // are joined by a line break.
        Toast.makeText(activity.getApplicationContext(), title + "\n" + message, Toast.LENGTH_LONG).show();
    }
}
