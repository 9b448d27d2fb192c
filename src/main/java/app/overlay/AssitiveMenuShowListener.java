/*
 * Handles a tap on the service's overlay by hiding both the menu card and the overlay root, then
 * adding one to the stored show_assitive_menu count in the screen_record preferences.
 */
package app.overlay;

import android.content.Context;
import android.view.View;

import app.prefs.ScreenRecordPrefs;
import com.calrinia.assitive_touch.recordscreen.ServiceDeviceAssitive;

/**
 * Hides the menu card and the overlay root, then increments the
 * show-assitive-menu counter in SharedPreferences.
 */
public final class AssitiveMenuShowListener implements View.OnClickListener {

    public final ServiceDeviceAssitive service;

    public AssitiveMenuShowListener(ServiceDeviceAssitive service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        service.menuCard.setVisibility(View.GONE);
        service.overlayRoot.setVisibility(View.GONE);
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = service.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        ScreenRecordPrefs.prefs.edit();
        // A missing key reads as 0, so the first tap stores 1. The new value is written through
        // ScreenRecordPrefs.setShowAssitiveMenu rather than a local editor.
        int current = ScreenRecordPrefs.prefs.getInt("show_assitive_menu", 0);
        ScreenRecordPrefs.setShowAssitiveMenu(service, current + 1);
    }
}
