/*
 * Starts or stops screen recording from the main menu. It first requests the permissions needed on
 * the running Android version and sets the activity's pendingStartFlag when those checks pass.
 * With the flag set, it then either stops a busy recorder, asks for a new capture, or configures
 * and starts the recorder with the stored projection and restarts the activity's one-second timer.
 */
package app.overlay;

import android.os.Build;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;
import com.hbisoft.hbrecorder.ScreenRecordService;

import app.prefs.ScreenRecordPrefs;

public final class StartRecordClickListener implements View.OnClickListener {
    public final MainMenuActivity activity;

    public StartRecordClickListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // On Android 13 and up it needs notifications and audio, on 10 to 12 only audio, and below
        // 10 audio and storage write. The && skips a later request when an earlier call returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity.requestPermissionIfNeeded(33, "android.permission.POST_NOTIFICATIONS") &&
                    activity.requestPermissionIfNeeded(22, "android.permission.RECORD_AUDIO")) {
                // This listener only ever sets the flag to true. The check below reads the flag
                // even when this click's checks failed, so a flag already set still lets the
                // recording step run.
                activity.pendingStartFlag = true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (activity.requestPermissionIfNeeded(22, "android.permission.RECORD_AUDIO")) {
                activity.pendingStartFlag = true;
            }
        } else if (activity.requestPermissionIfNeeded(22, "android.permission.RECORD_AUDIO") && activity.requestPermissionIfNeeded(23, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            activity.pendingStartFlag = true;
        }
        // A busy recorder is stopped. If ScreenRecordService.projectionData is null and
        // projectionResultCode is 0, a new capture is started. Otherwise, the two are passed to
        // startScreenRecording() after settings are loaded, using mode 2 or the defaults.
        if (activity.pendingStartFlag) {
            if (RecorderProvider.getRecorder(activity, activity).isBusyRecording()) {
                RecorderProvider.getRecorder(activity, activity).stopScreenRecording();
            } else if (ScreenRecordService.projectionData == null && ScreenRecordService.projectionResultCode == 0) {
                activity.startScreenCapture();
            } else {
                if (ScreenRecordPrefs.getModeSettingRecord(activity) == 2) {
                    RecorderProvider.getRecorder(activity, activity).customSettings = true;
                    activity.loadRecorderSettings();
                } else {
                    activity.configureRecorderDefaults();
                }
                // Settings and output folder are prepared before startScreenRecording, which
                // receives the stored projection data and result code.
                activity.prepareOutputFolder();
                RecorderProvider.getRecorder(activity, activity).startScreenRecording(ScreenRecordService.projectionData, ScreenRecordService.projectionResultCode);
                activity.onRecordingStarted();
                activity.recordStartTime = System.currentTimeMillis();
                // The pending tick is removed before reposting, so repeated starts keep one timer
                // running.
                activity.timerHandler.removeCallbacks(activity.timerTask);
                activity.timerHandler.postDelayed(activity.timerTask, 1000);
            }
        }
    }
}
