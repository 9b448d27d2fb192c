/*
 * Click handler on the floating menu that advances the system screen-off timeout one step through
 * a fixed cycle and shows the new value in the menu's timeout label.
 */
package app.overlay;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.ServiceMainMenu;

public final class ScreenTimeoutClickListener implements View.OnClickListener {
    public final ServiceMainMenu menu;

    public ScreenTimeoutClickListener(ServiceMainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        // Used when the setting cannot be read; the stored value is in milliseconds, so the
        // division below turns it into seconds.
        int timeout = 15;
        Context context = menu.getApplicationContext();
        try {
            timeout = Settings.System.getInt(context.getContentResolver(), "screen_off_timeout") / 1000;
        } catch (Exception ignored) {
        }
        // Steps to the next timeout of the cycle; a value outside the cycle (such as 5 min) starts
        // it again at 15 s.
        int next = 15;
        menu.timeoutText.setText("15s");
        if (timeout == 15) {
            menu.timeoutText.setText("30s");
            next = 30;
        }
        if (timeout == 30) {
            menu.timeoutText.setText("60s");
            next = 60;
        }
        if (timeout == 60) {
            menu.timeoutText.setText("2m");
            next = 120;
        }
        if (timeout == 120) {
            menu.timeoutText.setText("10m");
            next = 600;
        }
        if (timeout == 600) {
            menu.timeoutText.setText("30m");
            next = 1800;
        }
        if (timeout == 1800) {
            menu.timeoutText.setText("15s");
            next = 15;
        }
        // Example: a stored 60000 ms reads as 60, picks 120 with the label 2m, and 120000 is
        // written back.
        next *= 1000;
        try {
            // Writing system settings throws without the needed permission; the label has already
            // changed by then, and the exception is ignored.
            Settings.System.putInt(menu.getContentResolver(), "screen_off_timeout", next);
        } catch (Exception ignored) {
        }
    }
}
