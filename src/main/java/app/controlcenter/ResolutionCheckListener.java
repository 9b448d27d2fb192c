package app.controlcenter;

import android.widget.RadioGroup;

import com.calrinia.assitive_touch.HBCaptureScreen;
import com.calrinia.assitive_touch.R;

/**
 * Maps the HD/SD radio buttons onto hdQuality.
 */
public final class ResolutionCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final HBCaptureScreen screen;

    public ResolutionCheckListener(HBCaptureScreen hBCaptureScreen) {
        this.screen = hBCaptureScreen;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        HBCaptureScreen screen = this.screen;
        if (i == R.id.hd_button) {
            screen.hdQuality = true;
        } else if (i != R.id.sd_button) {
            // Any other id leaves hdQuality as it was.
            return;
        } else {
            screen.hdQuality = false;
        }
    }
}
