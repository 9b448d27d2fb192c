package app.controlcenter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * Performs the same window restore as the collapse listeners, then requests the screenshot. The
 * request therefore goes out only after the panel is hidden and the window shrunk.
 */
public final class ScreenshotAnimationListener implements Animation.AnimationListener {
	public final Context context;

	public ScreenshotAnimationListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AdViews.animatedPanel.setVisibility(View.GONE);
		AdViews.topSwipeCard.setVisibility(View.VISIBLE);
		AdViews.layoutParams.height = -2;
		AdViews.layoutParams.width = -2;
		AdViews.controlCenterView.setLayoutParams(AdViews.layoutParams);
		AdViews.windowManager.updateViewLayout(AdViews.controlCenterView, AdViews.layoutParams);
		ScreenshotLauncher.launch(context);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
