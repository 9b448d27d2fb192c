/*
 * Builds a store search URL from the encoded package name and opens it with ACTION_VIEW from the
 * menu activity, doing nothing when no installed app can handle it.
 */
package app.controlcenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrinia.assitive_touch.MenuActivity;

/**
 * Opens a Play Store search for the publisher's other apps. The developer page's id is not known,
 * so the search is by this app's package name.
 */
public final class MoreAppsClickListener implements View.OnClickListener {
    public final MenuActivity activity;

    public MoreAppsClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.encode leaves letters, digits and dots unchanged, so a package name such as a.b.c
        // goes into q exactly as written.
        intent.setData(Uri.parse("https://play.google.com/store/search?c=apps&q=" + Uri.encode(activity.getPackageName())));
        // Like the rate row, the store opens only when some activity resolves the VIEW intent.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
