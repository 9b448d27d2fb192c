/*
 * Menu click handler that hands volume control to the slider by writing a fresh counter value on
 * every tap, so each tap is a change even when the slider is already up.
 */
package app.overlay;

import android.view.View;

import app.prefs.ScreenRecordPrefs;
import com.calrinia.assitive_touch.recordscreen.ServiceDeviceAssitive;

public final class VolumeClickListener implements View.OnClickListener {

    /**
     * The service whose menu closes; it is also the Context for the preference read and write.
     */
    public final ServiceDeviceAssitive service;

    /**
     * Only hideMenu and the "hiden_seebar" counter, which shows the volume slider, are touched,
     * in that order, on each tap.
     */
    public VolumeClickListener(ServiceDeviceAssitive service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // The menu hides before counting. Any exception from either step is swallowed, and the
        // count then does not advance.
        try {
            this.service.hideMenu();
            // Example: a stored 4 becomes 5.
            ScreenRecordPrefs.setHidenSeebar(service, ScreenRecordPrefs.getHidenSeebar(service) + 1);
        } catch (Exception ignored) {}
    }

}
