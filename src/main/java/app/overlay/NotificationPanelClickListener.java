/*
 * Click handler that hides the floating menu and then pulls down the notification shade. It does
 * this by finding expandNotificationsPanel on the status bar service through reflection and
 * invoking it.
 */
package app.overlay;

import android.view.View;

import com.calrinia.assitive_touch.recordscreen.ServiceMainMenu;

import java.lang.reflect.Method;

public final class NotificationPanelClickListener implements View.OnClickListener {
    public final ServiceMainMenu menu;

    public NotificationPanelClickListener(ServiceMainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.hideMenu();
        try {
            Object statusbar = menu.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            if (statusbar != null) {
                Method pullPanel = statusbarManager.getMethod("expandNotificationsPanel");
                pullPanel.invoke(statusbar);
            }
        } catch (Exception e) {
            // Any failure, such as the class or method not being found, is only printed, and the
            // shade stays closed.
            e.printStackTrace();
        }
    }
}
