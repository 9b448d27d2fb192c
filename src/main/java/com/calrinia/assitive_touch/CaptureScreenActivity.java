/*
 * A screen that toggles screen recording through the shared HBRecorder. onCreate either stops a
 * recording already in progress and closes, or sets audio, video and notification options and asks
 * the system for screen-capture consent. onActivityResult chooses where output goes by Android
 * version: a MediaStore row under Movies/HBRecorder on Q and later, or the public
 * Movies/HBRecorder folder before that. It then starts recording and closes. On completion the
 * listener either sets the row's IS_PENDING to 0 or has the media scanner index the recorded file.
 */
package com.calrinia.assitive_touch;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import app.controlcenter.RecordingScanListener;
import app.overlay.RecorderProvider;

import com.hbisoft.hbrecorder.HBRecorder;
import com.hbisoft.hbrecorder.HBRecorderListener;
import com.hbisoft.hbrecorder.ScreenRecordService;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * These statics outlive each instance. A later launch can then stop the recording an earlier one
 * started, and the completion callback can reach the MediaStore entry. The recorder is the one
 * RecorderProvider holds, so this screen and the others toggle the same recording.
 */
public class CaptureScreenActivity extends Activity {
    public static ContentValues values;
    public static ContentResolver resolver;
    public static Uri savedUri;


    public static HBRecorder recorder;
    /**
     * Passes the path held in ScreenRecordService.recordingPath to MediaScannerConnection so the
     * file appears in media queries, with the scan outcome going to RecordingScanListener.
     */
    public static void scanSavedFile(CaptureScreenActivity activity, CaptureScreenActivity context) {
        MediaScannerConnection.scanFile(context, new String[]{ScreenRecordService.recordingPath}, null, new RecordingScanListener());
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 777 is the request code of the screen capture permission
        if (requestCode == 777 && resultCode == RESULT_OK) {
            // The pattern contains no spaces, so the name is six dash-separated numeric fields,
            // used as both TITLE and DISPLAY_NAME.
            String fileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())).replace(" ", "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver = getContentResolver();
                values = new ContentValues();
                values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/HBRecorder");
                values.put(MediaStore.Video.Media.TITLE, fileName);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                // The row URI is also kept in the static savedUri because the completion callback
                // must update this same row after this method has returned.
                Uri uri = savedUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                recorder.fileName = fileName;
                recorder.outputToUri = true;
                recorder.outputUri = uri;
            } else {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "HBRecorder");
                if (!file.exists() && file.mkdirs()) {
                    Log.i("Folder ", "created");
                }
                // Before Q the output is a path rather than a URI, which is why onRecordComplete
                // takes the scan branch for these recordings.
                recorder.outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/HBRecorder";
            }
            // The output must be set before starting; finishAffinity then closes this task's
            // activities without stopping the recording.
            recorder.startScreenRecording(data, resultCode);
            finishAffinity();
        } else if (requestCode == 777) {
            // Consent refused: nothing records, and the invisible screen closes.
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_capture_screen);
        try {
            HBRecorderListener callback = new HBRecorderListener() {
                    @Override
                    public void onRecordError(int errorCode, String reason) {
                        Toast.makeText(CaptureScreenActivity.this, "Recording Error", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onRecordComplete() {
                        Toast.makeText(CaptureScreenActivity.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        // These two conditions match the Q-and-later branch of onActivityResult,
                        // which filled values and savedUri; the statics are used because this
                        // callback can run long after that method returned.
                        if (recorder.outputToUri && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Mark the MediaStore entry as no longer pending
                            values.clear();
                            values.put(MediaStore.Video.Media.IS_PENDING, 0);
                            // Clearing values first means this update writes only IS_PENDING, not
                            // the path, title and type fields used at insert.
                            getContentResolver().update(savedUri, values, null, null);
                            return;
                        }
                        scanSavedFile(CaptureScreenActivity.this, CaptureScreenActivity.this);
                    }

                    @Override
                    public void onRecordResume() {
                        Toast.makeText(CaptureScreenActivity.this, "Saved resume", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRecordStart() {
                    }

                    @Override
                    public void onRecordPause() {
                        Toast.makeText(CaptureScreenActivity.this, "Saved pause", Toast.LENGTH_SHORT).show();
                    }
                };
            recorder = RecorderProvider.getRecorder(this, null);
            // A launch during a recording acts as a stop button: it stops, closes, and never asks
            // for consent or registers the callback.
            if (recorder.isBusyRecording()) {
                recorder.stopScreenRecording();
                finish();
                return;
            }
            // This launch records, so the recorder reports to its callback.
            RecorderProvider.getRecorder(this, callback);
            // Audio at 128000 bit/s and 44100 Hz, HD video off and audio recording on.
            recorder.audioBitrate = 128000;
            recorder.audioSamplingRate = 44100;
            recorder.hdVideo = false;
            recorder.audioEnabled = true;
            recorder.setNotificationSmallIcon(R.drawable.icon);
            recorder.notificationTitle = "Recording";
            recorder.notificationDescription = "Record is running";
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // Consent comes back through onActivityResult with request code 777, while the toast
            // below shows at once, before the user answers.
            startActivityForResult(mediaProjectionManager != null ? mediaProjectionManager.createScreenCaptureIntent() : null, 777);
            Toast.makeText(this, "Recording start", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Exceptions during setup are only printed, and nothing finishes the screen on this
            // path.
            e.printStackTrace();
        }
    }
}
