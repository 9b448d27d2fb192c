package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calrinia.assitive_touch.R;
import com.hbisoft.hbrecorder.HBRecorder;

import java.io.File;

import app.prefs.ScreenRecordPrefs;

/**
 * Recorder setup that a screen applies to the shared recorder (RecorderProvider) before it starts a
 * recording: the custom settings of mode 2, the quick settings of every other mode, and the output
 * folder. They work on the recorder as it is and keep its listener. ScreenCaptureActivity's
 * loadPreferences, configureRecorder and prepareOutputFolder do the same for that screen.
 */
public final class RecorderSetup {

    /**
     * Custom mode: each default-SharedPreferences key_* list holds the index string that
     * CustomSettingActivity's preference screen stores. A missing or unknown value leaves the
     * recorder's setting as it is.
     */
    public static void loadPreferences(Context context) {
        HBRecorder recorder = RecorderProvider.getRecorder(context, null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        recorder.audioEnabled = prefs.getBoolean("key_record_audio", true);

        String audioSource = prefs.getString("key_audio_source", null);
        if (audioSource != null) {
            switch (audioSource) {
                case "0": recorder.audioSource = "DEFAULT"; break;
                case "1": recorder.audioSource = "CAMCODER"; break;
                case "2": recorder.audioSource = "MIC"; break;
            }
        }
        String videoEncoder = prefs.getString("key_video_encoder", null);
        if (videoEncoder != null) {
            switch (videoEncoder) {
                case "0": recorder.videoEncoder = "DEFAULT"; break;
                case "1": recorder.videoEncoder = "H264"; break;
                case "2": recorder.videoEncoder = "H263"; break;
                case "3": recorder.videoEncoder = "HEVC"; break;
                case "4": recorder.videoEncoder = "MPEG_4_SP"; break;
                case "5": recorder.videoEncoder = "VP8"; break;
            }
        }
        String resolution = prefs.getString("key_video_resolution", null);
        if (resolution != null) {
            switch (resolution) {
                case "0": recorder.screenWidth = 426; recorder.screenHeight = 240; break;
                case "1": recorder.screenWidth = 640; recorder.screenHeight = 360; break;
                case "2": recorder.screenWidth = 854; recorder.screenHeight = 480; break;
                case "3": recorder.screenWidth = 1280; recorder.screenHeight = 720; break;
                case "4": recorder.screenWidth = 1920; recorder.screenHeight = 1080; break;
            }
        }
        String fps = prefs.getString("key_video_fps", null);
        if (fps != null) {
            switch (fps) {
                case "0": recorder.videoFrameRate = 60; break;
                case "1": recorder.videoFrameRate = 50; break;
                case "2": recorder.videoFrameRate = 48; break;
                case "3": recorder.videoFrameRate = 30; break;
                case "4": recorder.videoFrameRate = 25; break;
                case "5": recorder.videoFrameRate = 24; break;
            }
        }
        String bitrate = prefs.getString("key_video_bitrate", null);
        if (bitrate != null) {
            switch (bitrate) {
                case "1": recorder.videoBitrate = 12000000; break;
                case "2": recorder.videoBitrate = 8000000; break;
                case "3": recorder.videoBitrate = 7500000; break;
                case "4": recorder.videoBitrate = 5000000; break;
                case "5": recorder.videoBitrate = 4000000; break;
                case "6": recorder.videoBitrate = 2500000; break;
                case "7": recorder.videoBitrate = 1500000; break;
                case "8": recorder.videoBitrate = 1000000; break;
            }
        }
        String outputFormat = prefs.getString("key_output_format", null);
        if (outputFormat != null) {
            switch (outputFormat) {
                case "0": recorder.outputFormat = "DEFAULT"; break;
                case "1": recorder.outputFormat = "MPEG_4"; break;
                case "2": recorder.outputFormat = "THREE_GPP"; break;
                case "3": recorder.outputFormat = "WEBM"; break;
            }
        }
        recorder.setNotificationSmallIcon(R.drawable.small_record2);
    }

    /**
     * Quick mode: the HD and audio switches of CustomSettingActivity ("hd_record",
     * "audio_quick_record"), 128 kbps / 44.1 kHz audio and the notification.
     */
    public static void configureRecorder(Context context) {
        HBRecorder recorder = RecorderProvider.getRecorder(context, null);
        recorder.audioBitrate = 128000;
        recorder.audioSamplingRate = 44100;
        recorder.hdVideo = ScreenRecordPrefs.getHdRecord(context);
        recorder.audioEnabled = ScreenRecordPrefs.getAudioQuickRecord(context);
        recorder.setNotificationSmallIcon(R.drawable.small_record2);
        recorder.notificationTitle = context.getString(R.string.stop_recording_notification_title);
        recorder.notificationDescription = context.getString(R.string.stop_recording_notification_message);
    }

    /** Recordings go to getExternalFilesDir("CaptureRecord")/Video, which the video lists read. */
    public static void prepareOutputFolder(Context context) {
        File dir = new File(context.getApplicationContext().getExternalFilesDir("CaptureRecord"), "Video");
        if (!dir.exists() && dir.mkdirs()) {
            Log.i("Folder ", "created");
        }
        RecorderProvider.getRecorder(context, null).outputPath =
                context.getApplicationContext().getExternalFilesDir("") + "/CaptureRecord/Video";
    }
}
