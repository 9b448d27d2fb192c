/*
 * Click handler that opens this app's store page, building a view intent from the app's own
 * package name.
 */
package app.overlay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class RateAppClickListener implements View.OnClickListener {
    public final Activity activity;

    public RateAppClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // resolveActivity returns null when no app can handle the link; nothing starts then,
        // instead of startActivity throwing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
