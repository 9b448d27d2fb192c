/*
 * Click handler that hides the floating menu's card and root layout and records in preferences
 * that the menu is no longer shown. It also bumps the circle counter, then schedules a runnable on
 * the main thread.
 */
package app.overlay;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.prefs.ScreenRecordPrefs;

import com.calrinia.assitive_touch.recordscreen.MenuStartRunnable;
import com.calrinia.assitive_touch.recordscreen.ServiceMainMenu;

public final class HideMenuClickListener implements View.OnClickListener {
    public final ServiceMainMenu menu;

    public HideMenuClickListener(ServiceMainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.menuCard.setVisibility(View.GONE);
        menu.rootLayout.setVisibility(View.GONE);
        // 0 clears the menu flag, while the circle value is incremented from its stored count
        // rather than set.
        ScreenRecordPrefs.setShowAssitiveMenu(menu, 0);
        ScreenRecordPrefs.setShowAssitiveCircle(menu, ScreenRecordPrefs.getShowAssitiveCircle(menu) + 1);
        try {
            // Posted 200 ms later on the main looper, after both views are gone; any exception
            // from posting is ignored.
            new Handler(Looper.getMainLooper()).postDelayed(new MenuStartRunnable(menu), 200L);
        } catch (Exception ignored) {
        }
    }
}
