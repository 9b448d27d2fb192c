/*
 * Click handler on the floating menu that hides the menu and opens the main menu screen in a fresh
 * task, passing a stop-recording flag.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;
import com.calrinia.assitive_touch.recordscreen.ServiceMainMenu;

public final class MainMenuOpenListener implements View.OnClickListener {
    public final ServiceMainMenu menu;

    public MainMenuOpenListener(ServiceMainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.hideMenu();
        Intent i = new Intent(menu, MainMenuActivity.class);
        // Started from a service, so NEW_TASK is required; CLEAR_TASK drops any screens already in
        // that task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("stop_recording", true);
        menu.startActivity(i);
    }
}
