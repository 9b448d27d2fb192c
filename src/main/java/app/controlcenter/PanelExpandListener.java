/*
 * When the animation it listens to ends, this shows ControlCenterService's shared animated panel
 * and removes the top swipe card from layout. It ignores animation start and repeat.
 */
package app.controlcenter;

import android.view.View;
import android.view.animation.Animation;

public final class PanelExpandListener implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		ControlCenterService.animatedPanel.setVisibility(View.VISIBLE);
		ControlCenterService.topSwipeCard.setVisibility(View.GONE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
