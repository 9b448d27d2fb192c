/*
 * Click handler that starts StartActivity from the splash activity it holds. It does not finish
 * that activity, so the splash stays on the back stack.
 */
package app.controlcenter;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.SplashLaunchActivity;

public final class SplashClickListener implements View.OnClickListener {
	public final SplashLaunchActivity activity;

	public SplashClickListener(SplashLaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, StartActivity.class));
	}
}
