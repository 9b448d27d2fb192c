/*
 * Hides the assistive menu overlay when clicked. If the service has a handler, the listener first
 * clears that handler's pending work and fades the menu card out over 200 ms, hiding the views
 * when the fade ends. With no handler, it hides them at once. Both paths store 0 for the show-menu
 * preference and raise the stored circle counter by one.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.prefs.ScreenRecordPrefs;

public final class HideMenuClickListener implements View.OnClickListener {
    /**
     * Service whose views, handler and preferences the click acts on; every branch reads menuCard
     * and overlayRoot from it.
     */
    public final ServiceDeviceAssitive assitiveService;

    public HideMenuClickListener(ServiceDeviceAssitive assitiveService) {
        this.assitiveService = assitiveService;
    }

    @Override
    public void onClick(View view) {
        if (assitiveService.handler != null) {
            // Passing null removes every pending callback and message on the handler, so nothing
            // posted earlier runs while the menu hides.
            assitiveService.handler.removeCallbacksAndMessages(null);
            Animation aniFade = new AlphaAnimation(1.0f, 0.0f);
            aniFade.setDuration(200);
            assitiveService.menuCard.startAnimation(aniFade);
            aniFade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    assitiveService.menuCard.setVisibility(View.GONE);
                    assitiveService.overlayRoot.setVisibility(View.GONE);
                    ScreenRecordPrefs.setShowAssitiveMenu(
                            assitiveService, 0);
                    // Read-then-write increment: a stored 2 becomes 3.
                    int countClick =
                            ScreenRecordPrefs
                                    .getShowAssitiveCircle(
                                            assitiveService);
                    ScreenRecordPrefs.setShowAssitiveCircle
                            (assitiveService, countClick + 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            assitiveService.menuCard.setVisibility(View.GONE);
            assitiveService.overlayRoot.setVisibility(View.GONE);
            ScreenRecordPrefs.setShowAssitiveMenu(
                    assitiveService, 0);
            int countClick =
                    ScreenRecordPrefs
                            .getShowAssitiveCircle(
                                    assitiveService);
            ScreenRecordPrefs.setShowAssitiveCircle
                    (assitiveService, countClick + 1);
        }
    }
}
