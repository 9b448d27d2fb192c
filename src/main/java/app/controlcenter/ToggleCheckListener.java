package app.controlcenter;

import android.widget.CompoundButton;

import com.calrinia.assitive_touch.HBCaptureScreen;

/**
 * Only records the switch state on the screen; nothing else reacts here.
 */
public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final HBCaptureScreen screen;

    public ToggleCheckListener(HBCaptureScreen hBCaptureScreen) {
        this.screen = hBCaptureScreen;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        HBCaptureScreen hBCaptureScreen = this.screen;
        hBCaptureScreen.toggleChecked = z;
    }
}
