/*
 * Click handler for the floating menu's home tile that hides the menu and then sends the home
 * request as an in-process broadcast built from the menu service.
 */
package app.overlay;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calrinia.assitive_touch.recordscreen.ServiceMainMenu;

/**
 * "Home" tile of the floating main menu: hides the menu, then asks the accessibility service
 * (RecordOverlayService) for the home global action, as the control-center home tile does.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final ServiceMainMenu menu;

    public HomeClickListener(ServiceMainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.hideMenu();
        // The action string and the "action" extra (GLOBAL_ACTION_HOME) travel together.
        Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_HOME");
        intent.putExtra("action", AccessibilityService.GLOBAL_ACTION_HOME);
        // A LocalBroadcastManager broadcast reaches only receivers registered with the same
        // manager in this process; with none registered, nothing happens.
        LocalBroadcastManager.getInstance(menu).sendBroadcast(intent);
    }
}
