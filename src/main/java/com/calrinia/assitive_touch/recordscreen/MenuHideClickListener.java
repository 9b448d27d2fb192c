/*
 * Hides the assistive menu when its view is clicked. The menu card and root layout become GONE,
 * the ShowAssitiveMenu preference is set to 0 and the ShowAssitiveCircle counter rises by one.
 * When the menu has a handler, the card first fades out over 200 ms and these steps run once the
 * fade ends. Without a handler, the same steps run at once with no animation.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.prefs.ScreenRecordPrefs;

public final class MenuHideClickListener implements View.OnClickListener {
    public final ServiceMainMenu menu;

    public MenuHideClickListener(ServiceMainMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        if (menu.handler != null) {
            // A null token removes every pending callback and message on the menu's handler, so
            // nothing queued earlier runs against the menu while it hides.
            menu.handler.removeCallbacksAndMessages(null);
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(200);
            menu.menuCard.startAnimation(fadeOut);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    menu.menuCard.setVisibility(View.GONE);
                    menu.rootLayout.setVisibility(View.GONE);
                    ScreenRecordPrefs.setShowAssitiveMenu(menu, 0);
                    int countClick = ScreenRecordPrefs.getShowAssitiveCircle(menu);
                    // This is a read-then-write increment, so a stored 3 becomes 4.
                    ScreenRecordPrefs.setShowAssitiveCircle(menu, countClick+1);
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            menu.menuCard.setVisibility(View.GONE);
            menu.rootLayout.setVisibility(View.GONE);
            ScreenRecordPrefs.setShowAssitiveMenu(menu, 0);
            int countClick = ScreenRecordPrefs.getShowAssitiveCircle(menu);
            ScreenRecordPrefs.setShowAssitiveCircle(menu, countClick+1);
        }
    }
}
