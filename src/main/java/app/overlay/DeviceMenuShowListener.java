/*
 * Click handler on the floating main menu that hides the menu card and the root layout, sets the
 * show-assistive-menu setting to 0, and increments the show_assitive_device counter in the
 * screen_record preferences.
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.prefs.ScreenRecordPrefs;

import com.calrinia.assitive_touch.recordscreen.ServiceMainMenu;

public final class DeviceMenuShowListener implements View.OnClickListener {
    public final ServiceMainMenu menu;

    public DeviceMenuShowListener(ServiceMainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.menuCard.setVisibility(View.GONE);
        menu.rootLayout.setVisibility(View.GONE);
        // The menu service itself serves as the Context for every preference call here.
        ScreenRecordPrefs.setShowAssitiveMenu(menu, 0);
        // prefs is created lazily from the "screen_record" file, so each use checks it first.
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = menu.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        ScreenRecordPrefs.prefs.edit();
        // Adds one to show_assitive_device, starting from 0 when the key is absent; apply() writes
        // asynchronously.
        int next = ScreenRecordPrefs.prefs.getInt("show_assitive_device", 0) + 1;
        // The same lazy initialisation is repeated before the write.
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = menu.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
        editor.putInt("show_assitive_device", next);
        // One increment per click: three clicks starting from an absent key leave 3.
        editor.apply();
    }
}
