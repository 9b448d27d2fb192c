/*
 * When an animation ends, this collapses the control center the same way TileItem.CollapseListener
 * does, then requests a screenshot through ScreenshotLauncher.
 */
package app.controlcenter;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

public final class ScreenshotAnimationListener implements Animation.AnimationListener {
	public final Context context;

	public ScreenshotAnimationListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ControlCenterService.animatedPanel.setVisibility(View.GONE);
		ControlCenterService.topSwipeCard.setVisibility(View.VISIBLE);
		// The window shrinks before the launch call, so the expanded panel is already gone from
		// the window when the screenshot is requested.
		ControlCenterService.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		ControlCenterService.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		ControlCenterService.controlCenterView.setLayoutParams(ControlCenterService.layoutParams);
		// updateViewLayout applies the new size to the window that is already added;
		// setLayoutParams alone only changes the params the view holds.
		ControlCenterService.windowManager.updateViewLayout(ControlCenterService.controlCenterView, ControlCenterService.layoutParams);
		ScreenshotLauncher.launch(context);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
