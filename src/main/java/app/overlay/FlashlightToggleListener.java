/*
 * Toggles the device torch from an overlay button. The shared static Torch.torchOn flag decides
 * the direction, and the service's flashlight icon and label are then updated to match. Any
 * exception from the torch or the views is swallowed, so the UI stays as it was at the failing
 * step.
 */
package app.overlay;

import android.graphics.Color;
import android.view.View;

import app.prefs.ScreenRecordPrefs;
import app.prefs.Torch;
import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.ServiceDeviceAssitive;

public final class FlashlightToggleListener implements View.OnClickListener {
    public final ServiceDeviceAssitive service;

    public FlashlightToggleListener(ServiceDeviceAssitive service) {
        this.service = service;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // The direction comes from Torch's own flag, not from anything stored in this
            // listener, so several listeners stay consistent.
            if (Torch.torchOn) {
                Torch.turnOff(this.service);
                this.service.flashlightIcon.setBackgroundResource(R.drawable.icenter_flash_light);
                this.service.flashlightLabel.setTextColor(Color.WHITE);
                return;
            }
            Torch.turnOn(this.service);
            this.service.flashlightIcon.setBackgroundResource(R.drawable.icenter_flash_light_on);
            ScreenRecordPrefs.getColorFlash(this.service);
            this.service.flashlightIcon.setColorFilter(Color.BLUE);
            this.service.flashlightLabel.setTextColor(Color.parseColor("#18E9F1"));
        } catch (Exception unused) {
        }
    }
}
