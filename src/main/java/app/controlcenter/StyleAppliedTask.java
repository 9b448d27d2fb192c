/*
 * Full-screen ad callback for ThemeActivity. When the ad is dismissed, it drops the activity's
 * adHelper reference and applies the chosen style on the UI thread through ThemeApplyTask. It then
 * shows a confirmation toast.
 */
package app.controlcenter;

import android.widget.Toast;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class StyleAppliedTask extends FullScreenContentCallback {
    public final ThemeActivity activity;

    public StyleAppliedTask(ThemeActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        activity.adHelper = null;
        activity.runOnUiThread(new ThemeApplyTask(activity));
        Toast.makeText(activity, "Style was applied.", Toast.LENGTH_SHORT).show();
    }
}
