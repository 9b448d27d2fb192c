/*
 * Stand-in for HBRecorder (com.hbisoft.hbrecorder.HBRecorder, served by no registry here), written
 * from the app's callers, which knew it as app.recorder.RecorderSettings, recorder.RecorderSettings
 * and jb.e_2. It holds the settings the app writes into it and hands one recording at a time to
 * ScreenRecordService, which records the screen (MediaProjection -> VirtualDisplay ->
 * MediaRecorder) in the foreground; the service's start / complete / error reports come back to the
 * listener on the main thread.
 */
package com.hbisoft.hbrecorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import java.io.ByteArrayOutputStream;

public class HBRecorder {

    /** The application context the recorder works in. */
    public final Context context;
    /** Receives the start / complete / error reports. */
    public HBRecorderListener listener;

    /** Quick settings: full screen size when true, half of it when false. */
    public boolean hdVideo = true;
    /** Records the microphone (or audioSource in custom settings) as well. */
    public boolean audioEnabled = true;
    public int audioBitrate;
    public int audioSamplingRate;

    /**
     * The next recording uses the custom settings below (video size, encoder, frame rate, bitrate,
     * format, audio source). Like the output Uri it applies to one recording and is cleared when
     * that recording ends.
     */
    public boolean customSettings;
    /** Custom video size; 0 keeps the screen's. Turned to the screen's orientation. */
    public int screenWidth;
    public int screenHeight;
    /** "DEFAULT", "CAMCODER" or "MIC". */
    public String audioSource;
    /** "DEFAULT", "H264", "H263", "HEVC", "MPEG_4_SP" or "VP8". */
    public String videoEncoder;
    /** "DEFAULT", "MPEG_4", "THREE_GPP" or "WEBM". */
    public String outputFormat;
    public int videoFrameRate;
    public int videoBitrate;

    /** Folder the file is written to (the app's Movies folder when null). */
    public String outputPath;
    /** File name without extension (the start time when null). */
    public String fileName;
    /** Writes into outputUri (a MediaStore entry) instead of a file in outputPath. */
    public boolean outputToUri;
    public Uri outputUri;

    public String notificationTitle;
    public String notificationDescription;
    private byte[] notificationSmallIcon;

    public HBRecorder(Context context, HBRecorderListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** The notification's small icon: a raster drawable, sent to the service as PNG bytes. */
    public void setNotificationSmallIcon(int drawableRes) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        notificationSmallIcon = stream.toByteArray();
    }

    /** Starts recording with the MediaProjection consent (result Intent and code). */
    public void startScreenRecording(Intent data, int resultCode) {
        Intent service = new Intent(context, ScreenRecordService.class);
        service.putExtra(ScreenRecordService.EXTRA_DATA, data);
        service.putExtra(ScreenRecordService.EXTRA_RESULT_CODE, resultCode);
        service.putExtra(ScreenRecordService.EXTRA_HD, hdVideo);
        service.putExtra(ScreenRecordService.EXTRA_AUDIO, audioEnabled);
        service.putExtra(ScreenRecordService.EXTRA_AUDIO_BITRATE, audioBitrate);
        service.putExtra(ScreenRecordService.EXTRA_AUDIO_SAMPLING_RATE, audioSamplingRate);
        service.putExtra(ScreenRecordService.EXTRA_CUSTOM, customSettings);
        service.putExtra(ScreenRecordService.EXTRA_WIDTH, screenWidth);
        service.putExtra(ScreenRecordService.EXTRA_HEIGHT, screenHeight);
        service.putExtra(ScreenRecordService.EXTRA_AUDIO_SOURCE, audioSource);
        service.putExtra(ScreenRecordService.EXTRA_VIDEO_ENCODER, videoEncoder);
        service.putExtra(ScreenRecordService.EXTRA_OUTPUT_FORMAT, outputFormat);
        service.putExtra(ScreenRecordService.EXTRA_FRAME_RATE, videoFrameRate);
        service.putExtra(ScreenRecordService.EXTRA_BITRATE, videoBitrate);
        service.putExtra(ScreenRecordService.EXTRA_PATH, outputPath);
        service.putExtra(ScreenRecordService.EXTRA_FILE_NAME, fileName);
        if (outputToUri) {
            service.putExtra(ScreenRecordService.EXTRA_URI, outputUri);
        }
        service.putExtra(ScreenRecordService.EXTRA_TITLE, notificationTitle);
        service.putExtra(ScreenRecordService.EXTRA_DESCRIPTION, notificationDescription);
        service.putExtra(ScreenRecordService.EXTRA_ICON, notificationSmallIcon);
        service.putExtra(ScreenRecordService.EXTRA_RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                report(resultCode, resultData);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

    /** True while ScreenRecordService holds a recording. */
    public boolean isBusyRecording() {
        return ScreenRecordService.running;
    }

    /** Stops the running recording; the listener hears onRecordComplete once the file is closed. */
    public void stopScreenRecording() {
        // This stub has no pause or resume, unlike HBRecorder, which also offers
        // pauseScreenRecording and resumeScreenRecording.
        context.stopService(new Intent(context, ScreenRecordService.class));
    }

    private void report(int code, Bundle data) {
        HBRecorderListener target = listener;
        if (code == ScreenRecordService.RESULT_START) {
            if (target != null) {
                target.onRecordStart();
            }
            return;
        }
        try {
            if (target != null) {
                if (code == ScreenRecordService.RESULT_COMPLETE) {
                    target.onRecordComplete();
                } else {
                    target.onRecordError(data.getInt(ScreenRecordService.KEY_ERROR_CODE),
                            data.getString(ScreenRecordService.KEY_ERROR_REASON));
                }
            }
        } finally {
            // The custom settings and the output Uri belonged to the recording that just ended.
            customSettings = false;
            outputToUri = false;
            outputUri = null;
            fileName = null;
        }
    }
}
