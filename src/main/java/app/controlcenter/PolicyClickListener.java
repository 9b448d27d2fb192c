/*
 * Click handler that opens the policy page from the splash activity. It sends an ACTION_VIEW
 * intent for a fixed web address, so the system picks whichever installed app handles that link.
 */
package app.controlcenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrinia.assitive_touch.SplashLaunchActivity;

public final class PolicyClickListener implements View.OnClickListener {
    public final SplashLaunchActivity activity;

    public PolicyClickListener(SplashLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int configId = SplashLaunchActivity.DEFAULT_STATE;
        Uri url = Uri.parse("http://203.0.113.10/policy/policy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        activity.startActivity(intent);
    }
}
