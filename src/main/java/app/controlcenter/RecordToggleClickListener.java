package app.controlcenter;

import android.os.Build;
import android.view.View;

import com.calrinia.assitive_touch.HBCaptureScreen;
import com.calrinia.assitive_touch.R;

/**
 * Starts recording, or stops it, once the permissions needed for this API level are granted.
 */
public final class RecordToggleClickListener implements View.OnClickListener {

    public final HBCaptureScreen screen;

    public RecordToggleClickListener(HBCaptureScreen hBCaptureScreen) {
        this.screen = hBCaptureScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        jb.e_2 recorderSettings = HBCaptureScreen.recorder;
        int i = Build.VERSION.SDK_INT;
        HBCaptureScreen screen = this.screen;
        // The permissions needed depend on the API level
        if (i < 33 ? i < 29 ? screen.checkPermission(22, "android.permission.RECORD_AUDIO") && screen.checkPermission(23, "android.permission.WRITE_EXTERNAL_STORAGE") : screen.checkPermission(22, "android.permission.RECORD_AUDIO") : screen.checkPermission(33, "android.permission.POST_NOTIFICATIONS") && screen.checkPermission(22, "android.permission.RECORD_AUDIO")) {
            // Only set to true, never reset, so a grant is remembered across clicks.
            screen.permissionsGranted = true;
        }
        if (screen.permissionsGranted) {
            // If recorder.a() is true, d() runs and the button goes back to the start label.
            // Otherwise a new recording starts.
            if (HBCaptureScreen.recorder.a()) {
                HBCaptureScreen.recorder.d();
                screen.recordButton.setText(R.string.start_recording);
            } else {
                screen.startRecording();
            }
        }
    }
}
