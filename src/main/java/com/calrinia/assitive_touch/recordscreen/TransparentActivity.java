/*
 * Transparent, short-lived activity that other components open with an int extra "action" to get
 * screen-capture and runtime permissions and then hand work to a screenshot service or the screen
 * recorder. onCreate picks the path: 0 shows the screenshot-saved notice, 1 asks for a screenshot
 * projection, 2 checks permissions and then stops a running recording or asks for a recording
 * projection, and 3 goes straight to the countdown. onActivityResult stores each granted
 * projection in ScreenRecordService's static fields and branches on the request code, while
 * onRequestPermissionsResult chains the permission steps. startCountdown then configures the
 * recorder from preferences and starts it.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.internal.ads.NoticeToast;
import com.hbisoft.hbrecorder.ScreenRecordService;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.prefs.ScreenRecordPrefs;
import app.overlay.RecorderProvider;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TransparentActivity extends Activity {

    /**
     * Static, so a later startCountdown call, even from a new instance of this activity, can
     * cancel the previous timer before creating another; only one countdown runs at a time.
     */
    public static CountDownTimer countdownTimer;
    /**
     * Held statically beside the timer; startCountdown dismisses any old one first, and onFinish
     * dismisses it and sets it to null.
     */
    public static Dialog countdownDialog;
    /**
     * Set true in onCreate only when every permission checked for this API level is already held,
     * and in the storage step of onRequestPermissionsResult; onCreate reads it to decide whether
     * to stop or start a recording, and each refusal resets it to false.
     */
    public boolean recordPermissionPending = false;

    /**
     * Shows a countdown dialog, then starts recording with the projection result held in
     * ScreenRecordService.projectionData and projectionResultCode. Those fields must already be set,
     * either by onActivityResult or by an earlier run.
     */
    public final void startCountdown() {
        // The timer runs one second longer than the stored countdown: a stored 3 gives delayTime 4
        // and a 4000 ms timer with 1000 ms ticks.
        int delayTime = ScreenRecordPrefs.getCountDown(this) + 1;
        // Clearing old state first means a second call during a running countdown restarts it
        // instead of stacking dialogs; any exception from the cleanup is ignored.
        try {
            if (countdownDialog != null) {
                countdownDialog.dismiss();
            }
            countdownDialog = null;
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = null;

        } catch (Exception ignored) {
        }
        countdownDialog = new Dialog(this);
        countdownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        countdownDialog.setContentView(R.layout.layout_count_down);
        // Not cancelable, so the back key cannot close the dialog while the timer carries on.
        countdownDialog.setCancelable(false);
        Window window = countdownDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(0);
        }
        countdownDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView countDownText = countdownDialog.findViewById(R.id.textViewToUpdate);
        countdownDialog.show();
        // ScreenRecordPrefs.prefs may still be null here, so it is opened from the "screen_record"
        // file before writing; the same guard repeats before each later write.
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit1 = ScreenRecordPrefs.prefs.edit();
        // show_circle_menu stays false for the whole countdown and is set back to true in
        // onFinish.
        edit1.putBoolean("show_circle_menu", false);
        edit1.apply();

        countdownTimer = new CountDownTimer(delayTime * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                int minute = (int) (millisUntilFinished / 1000) / 60;

                // The text shows whole seconds left, mod 60: with 3999 ms left, 3999 / 1000 = 3
                // and 3 % 60 = 3, so it reads "3".
                String value = "" +
                        String.format("%01d", ((int) (millisUntilFinished / 1000) % 60));
                countDownText.setText(value);

            }

            public void onFinish() {
                // Dismiss errors are ignored so that recording still starts.
                try {
                    countdownDialog.dismiss();
                    countdownDialog = null;
                } catch (Exception ignored) {
                }
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor edit1 = ScreenRecordPrefs.prefs.edit();
                edit1.putBoolean("show_circle_menu", true);
                edit1.apply();
                // Mode 2 takes the detailed settings from the default preferences and sets
                // customSettings on the recorder; any other value uses the quick HD and audio
                // switches from ScreenRecordPrefs.
                if (ScreenRecordPrefs.getModeSettingRecord(TransparentActivity.this) == 2) {
                    RecorderProvider.getRecorder(TransparentActivity.this, null).customSettings = true;
                    finishInitRecorder(countdownDialog);

                } else {
                    RecorderProvider.getRecorder(TransparentActivity.this, null);
                    finishInitRecorderSimpleMode(countdownDialog);

                }

                long timeCur = System.currentTimeMillis();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
                String dateString = formatter.format(new Date(System.currentTimeMillis())).replace(" ", "");
                // Creates the CaptureRecord/Video folder under the app's external files directory
                // if it does not exist, before the recorder's output path is set.
                File file = new File(getApplicationContext().getExternalFilesDir("CaptureRecord"), "Video");

                if (!file.exists()) {
                    boolean wasCreated = file.mkdirs();
                    if (wasCreated) {
                        Log.i("Folder ", "created");
                    }
                }
                RecorderProvider.getRecorder(TransparentActivity.this, null).outputPath = getApplicationContext()
                        .getExternalFilesDir("") + "/CaptureRecord/Video";


                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor edit = ScreenRecordPrefs.prefs.edit();
                // time_record stores timeCur, the time in milliseconds taken at the top of
                // onFinish, right before recording starts.
                edit.putLong("time_record", timeCur);
                edit.apply();

                // Recording starts only here, at the end of the countdown, using the stored
                // projection; the activity then finishes at once.
                RecorderProvider.getRecorder(TransparentActivity.this, null).startScreenRecording
                        (ScreenRecordService.projectionData, ScreenRecordService.projectionResultCode);
                finish();

            }
        };
        countdownTimer.start();
    }

    // Applies the custom recording settings stored in the default preferences
    private void finishInitRecorder(Dialog countdownDialog) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(TransparentActivity.this);
        // Audio stays on unless key_record_audio is stored as false.
        boolean audioRecord = defaultPrefs.getBoolean("key_record_audio", true);
        RecorderProvider.getRecorder(TransparentActivity.this, null).audioEnabled = audioRecord;

        // Each list preference below holds an index string that a switch maps to a value; a
        // missing key, or an index with no case, leaves that recorder field untouched. For
        // example, key_audio_source "2" selects "MIC".
        String audioSource = defaultPrefs.getString("key_audio_source", null);
        if (audioSource != null) {
            switch (audioSource) {
                case "0":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).audioSource = "DEFAULT";
                    break;
                case "1":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).audioSource = "CAMCODER";
                    break;
                case "2":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).audioSource = "MIC";
                    break;
                default:
                    break;
            }
        }

        // Encoder indexes run from "0" to "5"; "1" selects "H264" and "3" selects "HEVC".
        String videoEncoder = defaultPrefs.getString("key_video_encoder", null);
        if (videoEncoder != null) {
            switch (videoEncoder) {
                case "0":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoEncoder = "DEFAULT";
                    break;
                case "1":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoEncoder = "H264";
                    break;
                case "2":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoEncoder = "H263";
                    break;
                case "3":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoEncoder = "HEVC";
                    break;
                case "4":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoEncoder = "MPEG_4_SP";
                    break;
                case "5":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoEncoder = "VP8";
                    break;
                default:
                    break;
            }
        }

        // Resolution indexes set width and height together: "3" gives 1280 by 720, and "0" gives
        // 426 by 240.
        String videoResolution = defaultPrefs.getString("key_video_resolution", null);
        if (videoResolution != null) {
            switch (videoResolution) {
                case "0":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).screenWidth = 426;
                    RecorderProvider.getRecorder(TransparentActivity.this, null).screenHeight = 240;
                    break;
                case "1":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).screenWidth = 640;
                    RecorderProvider.getRecorder(TransparentActivity.this, null).screenHeight = 360;
                    break;
                case "2":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).screenWidth = 854;
                    RecorderProvider.getRecorder(TransparentActivity.this, null).screenHeight = 480;
                    break;
                case "3":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).screenWidth = 1280;
                    RecorderProvider.getRecorder(TransparentActivity.this, null).screenHeight = 720;
                    break;
                case "4":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).screenWidth = 1920;
                    RecorderProvider.getRecorder(TransparentActivity.this, null).screenHeight = 1080;
                    break;
                default:
                    break;
            }
        }

        // Frame rates fall as the index rises: "0" is 60 and "5" is 24.
        String videoFps = defaultPrefs.getString("key_video_fps", null);
        if (videoFps != null) {
            switch (videoFps) {
                case "0":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoFrameRate = 60;
                    break;
                case "1":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoFrameRate = 50;
                    break;
                case "2":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoFrameRate = 48;
                    break;
                case "3":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoFrameRate = 30;
                    break;
                case "4":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoFrameRate = 25;
                    break;
                case "5":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoFrameRate = 24;
                    break;
                default:
                    break;
            }
        }

        // Bitrate indexes start at "1", which gives 12000000; "0" has no case here and keeps the
        // recorder's current bitrate.
        String videoBitrate = defaultPrefs.getString("key_video_bitrate", null);
        if (videoBitrate != null) {
            switch (videoBitrate) {
                case "1":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoBitrate = 12000000;
                    break;
                case "2":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoBitrate = 8000000;
                    break;
                case "3":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoBitrate = 7500000;
                    break;
                case "4":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoBitrate = 5000000;
                    break;
                case "5":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoBitrate = 4000000;
                    break;
                case "6":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoBitrate = 2500000;
                    break;
                case "7":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoBitrate = 1500000;
                    break;
                case "8":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).videoBitrate = 1000000;
                    break;
                default:
                    break;
            }
        }

        // Output format indexes map to format names: "2" selects "THREE_GPP".
        String outputFormat = defaultPrefs.getString("key_output_format", null);
        if (outputFormat != null) {
            switch (outputFormat) {
                case "0":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).outputFormat = "DEFAULT";
                    break;
                case "1":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).outputFormat = "MPEG_4";
                    break;
                case "2":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).outputFormat = "THREE_GPP";
                    break;
                case "3":
                    RecorderProvider.getRecorder(TransparentActivity.this, null).outputFormat = "WEBM";
                    break;
                default:
                    break;
            }
        }
        // The notification icon is set on this path too, because it runs in place of the
        // simple-mode setup.
        RecorderProvider.getRecorder(TransparentActivity.this, null).setNotificationSmallIcon(R.drawable.small_record2);

    }

    /**
     * Quick-mode setup: an audio bitrate of 128 * 1000 = 128000 and 44100 Hz sampling are fixed,
     * HD video and audio follow the two ScreenRecordPrefs switches, and the notification title and
     * text come from string resources.
     */
    private void finishInitRecorderSimpleMode(Dialog countdownDialog) {

        boolean hd_record = ScreenRecordPrefs.getHdRecord(TransparentActivity.this);
        boolean audioRecord = ScreenRecordPrefs.getAudioQuickRecord(TransparentActivity.this);

        RecorderProvider.getRecorder(TransparentActivity.this, null).audioBitrate = 128 * 1000;
        RecorderProvider.getRecorder(TransparentActivity.this, null).audioSamplingRate = 44100;
        RecorderProvider.getRecorder(TransparentActivity.this, null).hdVideo = hd_record;
        RecorderProvider.getRecorder(TransparentActivity.this, null).audioEnabled = audioRecord;
        RecorderProvider.getRecorder(TransparentActivity.this, null).setNotificationSmallIcon(R.drawable.small_record2);
        RecorderProvider.getRecorder(TransparentActivity.this, null).notificationTitle = getString(R.string.stop_recording_notification_title);
        RecorderProvider.getRecorder(TransparentActivity.this, null).notificationDescription = getString(R.string.stop_recording_notification_message);


    }

    /**
     * Returns true when the permission is already granted. Otherwise it requests the permission
     * and returns false; the answer arrives later in onRequestPermissionsResult under requestCode,
     * so the caller must stop here and let that callback carry on.
     */
    public final boolean ensurePermission(int requestCode, String permission) {

        boolean hasSelfPermission = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;

        if (!hasSelfPermission) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Sets change-mode-show to 0 while the screenshot runs, then starts ServiceTakeScreenshot with
     * the projection data, its result code and a ResultReceiver that reports back to this
     * activity.
     */
    public final void startScreenshotService(Intent data, int resultCode) {

        ScreenRecordPrefs.setChangeModeShow(TransparentActivity.this, 0);
        Intent intent = new Intent(TransparentActivity.this, ServiceTakeScreenshot.class);
        intent.putExtra("data", data);
        intent.putExtra("code", resultCode);

        // The no-argument Handler binds onReceiveResult to this thread's looper; since this is
        // called from onActivityResult, that is the main thread.
        ResultReceiver receiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);

                if (resultCode == Activity.RESULT_OK) {

                    String error_reason = resultData.getString("errorReason");
                    String message = resultData.getString("onComplete");
                    int onStart = resultData.getInt("onStart");
                    int error = resultData.getInt("error");
                    String text1;
                    // Only a RESULT_OK bundle carrying an onComplete string shows the saved notice
                    // and sets change-mode-show back to 1; any other result leaves it at 0.
                    if (message != null) {

                        text1 = "Screenshot was saved in gallery";
                        NoticeToast.show(TransparentActivity.this, "Take screenshot", text1);
                        ScreenRecordPrefs.setChangeModeShow(TransparentActivity.this, 1);


                    }
                }
                // The activity closes after any result the service sends.
                finish();
            }
        };
        intent.putExtra("listener", receiver);
        startService(intent);
    }

    public final void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes store a granted projection in ScreenRecordService's static fields,
        // where MenuStartRunnable and action 3 read it so the prompt need not be shown again;
        // 1343443 then leads to the recording countdown, and 13434 leads to a screenshot.
        if (requestCode == 1343443) {
            if (resultCode == Activity.RESULT_OK) {
                ScreenRecordService.projectionResultCode = resultCode;
                ScreenRecordService.projectionData = data;
                startCountdown();
            } else {
                // A refused or cancelled prompt shows a toast and closes the activity; the stored
                // projection is left as it was.
                Toast.makeText(
                        this,
                        "Permission denied. Cannot capture screen.",
                        Toast.LENGTH_SHORT
                ).show();
                finish();
            }
        }
        if (requestCode == 13434) {
            if (resultCode == Activity.RESULT_OK) {
                ScreenRecordService.projectionResultCode = resultCode;
                ScreenRecordService.projectionData = data;
                // From Android 10 (Q), the screenshot service starts only when FOREGROUND_SERVICE
                // is already held; otherwise that permission is requested first and the service is
                // not started here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    boolean hasSelfPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.FOREGROUND_SERVICE) == PackageManager.PERMISSION_GRANTED;

                    if (!hasSelfPermission) {

                        String[] permissions = new String[]{Manifest.permission.FOREGROUND_SERVICE};

                        ActivityCompat.requestPermissions(this, permissions, 0);

                    } else {

                        startScreenshotService(data, resultCode);

                    }
                } else {
                    // Below Android 10, no extra permission is checked.
                    startScreenshotService(data, resultCode);
                }

            } else {
                Toast.makeText(
                        this,
                        "Permission denied. Cannot capture screen.",
                        Toast.LENGTH_SHORT
                ).show();
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The transparent theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.Theme_Transparent);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // A missing extra reads as 0, which takes the screenshot-saved path.
        int action = intent.getIntExtra("action", 0);
        if (action == 0) {
            String text1 = "Screenshot was saved in gallery";
            NoticeToast.show(TransparentActivity.this, "Take screenshot", text1);
            ScreenRecordPrefs.setChangeModeShow(TransparentActivity.this, 1);
            // finish() does not return; the later action checks still run, but none of them
            // matches 0.
            finish();

        }
        if (action == 1) {
            // The answer to the capture prompt arrives in onActivityResult under 13434, the
            // screenshot branch.
            MediaProjectionManager projectionManager = (MediaProjectionManager)
                    getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(
                    projectionManager.createScreenCaptureIntent(),
                    13434
            );
        }

        if (action == 2) {
            // Each API level checks only the permissions listed in its branch, in order. Because
            // the checks are nested, the next request is made only when the previous permission is
            // already held; if one is missing, its request goes out and onRequestPermissionsResult
            // takes over from there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ensurePermission(33, Manifest.permission.POST_NOTIFICATIONS)) {
                    if (ensurePermission(22, Manifest.permission.RECORD_AUDIO)) {
                        recordPermissionPending = true;
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ensurePermission(22, Manifest.permission.RECORD_AUDIO)) {
                    recordPermissionPending = true;
                }
            } else {
                if (ensurePermission(22, Manifest.permission.RECORD_AUDIO)) {
                    if (ensurePermission(23, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        recordPermissionPending = true;

                    }
                }
            }
            // With every permission held, the same action toggles: when isBusyRecording reports
            // true, stopScreenRecording is called and the activity closes; otherwise a recording
            // projection is requested under 1343443.
            if (recordPermissionPending) {
                if (RecorderProvider.getRecorder(TransparentActivity.this, null).isBusyRecording()) {
                    RecorderProvider.getRecorder(TransparentActivity.this, null).stopScreenRecording();
                    finish();
                } else {
                    MediaProjectionManager projectionManager = (MediaProjectionManager)
                            getSystemService(MEDIA_PROJECTION_SERVICE);
                    startActivityForResult(
                            projectionManager.createScreenCaptureIntent(),
                            1343443
                    );
                }
            }
        }

        if (action == 3) {

            // Action 3 relies on a projection already stored in ScreenRecordService.
            startCountdown();

        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers chain from 33 (notifications) to 22 (audio) to 23 (storage); a granted storage
        // step, or any storage answer from Android 10 on, requests the recording projection under
        // 1343443.
        if (requestCode == 23) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    recordPermissionPending = true;
                    MediaProjectionManager projectionManager =
                            (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

                    startActivityForResult(
                            projectionManager.createScreenCaptureIntent(),
                            1343443
                    );

                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    recordPermissionPending = true;
                    MediaProjectionManager projectionManager =
                            (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

                    startActivityForResult(
                            projectionManager.createScreenCaptureIntent(),
                            1343443
                    );

                } else {
                    // Below Android 10, a refused storage permission ends the flow with a toast.
                    recordPermissionPending = false;
                    showToast("No permission for " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    finish();
                }
            } catch (Exception ignored) {
            }

        }
        if (requestCode == 22) {
            // If grantResults is empty, as when a request is interrupted, reading index 0 throws;
            // the catch ignores it and no further step runs.
            try {
                // A granted audio permission always goes on to the storage check, on every API
                // level. Storage already held goes on as its grant would.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ensurePermission(23, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The audio grant array is passed along as the storage answer, so the
                        // branch for 23 reads index 0 as granted.
                        onRequestPermissionsResult(23, permissions, grantResults);
                    }
                } else {
                    recordPermissionPending = false;
                    showToast("No permission for " + Manifest.permission.RECORD_AUDIO);
                    finish();
                }
            } catch (Exception ignored) {
            }

        }
        if (requestCode == 33) {
            try {
                // A granted notification permission goes on to the audio check. Audio already
                // held goes on as its grant would.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ensurePermission(22, Manifest.permission.RECORD_AUDIO)) {
                        onRequestPermissionsResult(22, permissions, grantResults);
                    }
                } else {
                    recordPermissionPending = false;
                    // A refused notification permission ends the flow before audio or storage is
                    // asked for.
                    showToast("No permission for " + Manifest.permission.POST_NOTIFICATIONS);
                    finish();


                }
            } catch (Exception ignored) {
            }
        }


    }
}
