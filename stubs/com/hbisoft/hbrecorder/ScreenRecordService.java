/*
 * Stand-in for HBRecorder's ScreenRecordService (com.hbisoft.hbrecorder, served by no registry
 * here), written from the app's callers. A foreground service (type mediaProjection) that records
 * the screen: MediaProjection -> VirtualDisplay -> MediaRecorder, into the file or MediaStore entry
 * HBRecorder names. Stopping the service (HBRecorder.stopScreenRecording, the notification's stop
 * action through NotificationReceiver, or the projection ending) closes the file.
 * The app keeps its own statics here: recordingPath (the file being recorded), projectionData and
 * projectionResultCode (the stored MediaProjection consent Intent and result code).
 */
package com.hbisoft.hbrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenRecordService extends Service {

    /** Path (or content Uri string) of the current or last recording. */
    public static String recordingPath;
    /** The stored MediaProjection consent: result Intent. */
    public static Intent projectionData;
    /** The stored MediaProjection consent: result code (0 = none). */
    public static int projectionResultCode;

    /** True while a recording is held (HBRecorder.isBusyRecording). */
    static boolean running;

    static final int RESULT_START = 1;
    static final int RESULT_COMPLETE = 2;
    static final int RESULT_ERROR = 3;
    static final String KEY_ERROR_CODE = "errorCode";
    static final String KEY_ERROR_REASON = "errorReason";

    static final String EXTRA_DATA = "data";
    static final String EXTRA_RESULT_CODE = "code";
    static final String EXTRA_HD = "hdVideo";
    static final String EXTRA_AUDIO = "audioEnabled";
    static final String EXTRA_AUDIO_BITRATE = "audioBitrate";
    static final String EXTRA_AUDIO_SAMPLING_RATE = "audioSamplingRate";
    static final String EXTRA_CUSTOM = "customSettings";
    static final String EXTRA_WIDTH = "width";
    static final String EXTRA_HEIGHT = "height";
    static final String EXTRA_AUDIO_SOURCE = "audioSource";
    static final String EXTRA_VIDEO_ENCODER = "videoEncoder";
    static final String EXTRA_OUTPUT_FORMAT = "outputFormat";
    static final String EXTRA_FRAME_RATE = "frameRate";
    static final String EXTRA_BITRATE = "bitrate";
    static final String EXTRA_PATH = "path";
    static final String EXTRA_FILE_NAME = "fileName";
    static final String EXTRA_URI = "uri";
    static final String EXTRA_TITLE = "notificationTitle";
    static final String EXTRA_DESCRIPTION = "notificationDescription";
    static final String EXTRA_ICON = "notificationSmallIcon";
    static final String EXTRA_RECEIVER = "listener";

    private static final String CHANNEL_ID = "screen_record";
    private static final int NOTIFICATION_ID = 1001;

    private ResultReceiver receiver;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    MediaRecorder mediaRecorder;
    /** The open output: a file, or the MediaStore entry's descriptor. */
    private Closeable output;

    private final MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            // The user or the system ended the projection: close the file.
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        ResultReceiver caller = intent.getParcelableExtra(EXTRA_RECEIVER);
        if (running) {
            send(caller, RESULT_ERROR, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, "A recording is already running");
            return START_NOT_STICKY;
        }
        receiver = caller;
        Notification notification = buildNotification(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        running = true;
        try {
            startRecording(intent);
            send(receiver, RESULT_START, 0, null);
        } catch (Exception e) {
            release();
            running = false;
            send(receiver, RESULT_ERROR, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, e.toString());
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private Notification buildNotification(Intent intent) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Screen recording",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        byte[] icon = intent.getByteArrayExtra(EXTRA_ICON);
        if (icon != null) {
            builder.setSmallIcon(Icon.createWithBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length)));
        } else {
            builder.setSmallIcon(android.R.drawable.presence_video_online);
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        String description = intent.getStringExtra(EXTRA_DESCRIPTION);
        // The stop action: NotificationReceiver stops this service.
        PendingIntent stop = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return builder.setOngoing(true)
                .setContentTitle(title != null ? title : "Recording")
                .setContentText(description != null ? description : "Screen recording is running")
                .addAction(new Notification.Action.Builder(null, "Stop", stop).build())
                .build();
    }

    private void startRecording(Intent intent) throws IOException {
        Intent data = intent.getParcelableExtra(EXTRA_DATA);
        int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 0);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        projection = data == null ? null : manager.getMediaProjection(resultCode, data);
        if (projection == null) {
            throw new IllegalStateException("No screen capture permission");
        }
        projection.registerCallback(projectionCallback, new Handler(Looper.getMainLooper()));

        boolean custom = intent.getBooleanExtra(EXTRA_CUSTOM, false);
        boolean hd = intent.getBooleanExtra(EXTRA_HD, true);
        boolean audio = intent.getBooleanExtra(EXTRA_AUDIO, true);

        // Video size: the screen's (half of it for SD), or the custom one turned like the screen.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int customWidth = intent.getIntExtra(EXTRA_WIDTH, 0);
        int customHeight = intent.getIntExtra(EXTRA_HEIGHT, 0);
        if (custom && customWidth > 0 && customHeight > 0) {
            int longSide = Math.max(customWidth, customHeight);
            int shortSide = Math.min(customWidth, customHeight);
            boolean portrait = height >= width;
            width = portrait ? shortSide : longSide;
            height = portrait ? longSide : shortSide;
        } else if (!custom && !hd) {
            width /= 2;
            height /= 2;
        }
        // Encoders want even sizes.
        width -= width % 2;
        height -= height % 2;

        int frameRate = custom ? intent.getIntExtra(EXTRA_FRAME_RATE, 0) : 0;
        int bitrate = custom ? intent.getIntExtra(EXTRA_BITRATE, 0) : 0;
        int audioBitrate = intent.getIntExtra(EXTRA_AUDIO_BITRATE, 0);
        int samplingRate = intent.getIntExtra(EXTRA_AUDIO_SAMPLING_RATE, 0);
        String format = custom ? intent.getStringExtra(EXTRA_OUTPUT_FORMAT) : null;
        String encoder = custom ? intent.getStringExtra(EXTRA_VIDEO_ENCODER) : null;
        String source = custom ? intent.getStringExtra(EXTRA_AUDIO_SOURCE) : null;

        int outputFormat;
        String extension;
        int audioEncoder;
        if ("THREE_GPP".equals(format)) {
            outputFormat = MediaRecorder.OutputFormat.THREE_GPP;
            extension = ".3gp";
            audioEncoder = MediaRecorder.AudioEncoder.AAC;
        } else if ("WEBM".equals(format)) {
            outputFormat = MediaRecorder.OutputFormat.WEBM;
            extension = ".webm";
            audioEncoder = MediaRecorder.AudioEncoder.VORBIS;
        } else {
            outputFormat = MediaRecorder.OutputFormat.MPEG_4;
            extension = ".mp4";
            audioEncoder = MediaRecorder.AudioEncoder.AAC;
        }

        // The output: the MediaStore entry given, or a new file in the folder given.
        Uri uri = intent.getParcelableExtra(EXTRA_URI);
        FileDescriptor descriptor;
        if (uri != null) {
            ParcelFileDescriptor entry = getContentResolver().openFileDescriptor(uri, "rw");
            output = entry;
            descriptor = entry.getFileDescriptor();
            recordingPath = uri.toString();
        } else {
            String path = intent.getStringExtra(EXTRA_PATH);
            File folder = path != null ? new File(path) : getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            folder.mkdirs();
            String name = intent.getStringExtra(EXTRA_FILE_NAME);
            if (name == null) {
                name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
            }
            File file = new File(folder, name + extension);
            RandomAccessFile video = new RandomAccessFile(file, "rw");
            output = video;
            video.setLength(0);
            descriptor = video.getFD();
            recordingPath = file.getAbsolutePath();
        }

        mediaRecorder = new MediaRecorder();
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                fail(what, "MediaRecorder error " + what + " (" + extra + ")");
            }
        });
        if (audio) {
            mediaRecorder.setAudioSource(audioSource(source));
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(outputFormat);
        mediaRecorder.setOutputFile(descriptor);
        mediaRecorder.setVideoEncoder(videoEncoder(encoder));
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoFrameRate(frameRate > 0 ? frameRate : 30);
        mediaRecorder.setVideoEncodingBitRate(bitrate > 0 ? bitrate : (hd || custom ? 8000000 : 2500000));
        if (audio) {
            mediaRecorder.setAudioEncoder(audioEncoder);
            mediaRecorder.setAudioEncodingBitRate(audioBitrate > 0 ? audioBitrate : 128000);
            mediaRecorder.setAudioSamplingRate(samplingRate > 0 ? samplingRate : 44100);
        }
        mediaRecorder.prepare();
        virtualDisplay = projection.createVirtualDisplay("ScreenRecordService", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
    }

    private static int audioSource(String name) {
        if ("DEFAULT".equals(name)) {
            return MediaRecorder.AudioSource.DEFAULT;
        }
        if ("CAMCODER".equals(name)) {
            return MediaRecorder.AudioSource.CAMCORDER;
        }
        return MediaRecorder.AudioSource.MIC;
    }

    private static int videoEncoder(String name) {
        if (name == null) {
            return MediaRecorder.VideoEncoder.H264;
        }
        switch (name) {
            case "DEFAULT":
                return MediaRecorder.VideoEncoder.DEFAULT;
            case "H263":
                return MediaRecorder.VideoEncoder.H263;
            case "HEVC":
                return MediaRecorder.VideoEncoder.HEVC;
            case "MPEG_4_SP":
                return MediaRecorder.VideoEncoder.MPEG_4_SP;
            case "VP8":
                return MediaRecorder.VideoEncoder.VP8;
            default:
                return MediaRecorder.VideoEncoder.H264;
        }
    }

    /** A running recording broke off: report it and end the service. */
    private void fail(int code, String reason) {
        if (running) {
            running = false;
            release();
            send(receiver, RESULT_ERROR, code, reason);
        }
        stopSelf();
    }

    private void release() {
        if (projection != null) {
            projection.unregisterCallback(projectionCallback);
        }
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }

    @Override
    public void onDestroy() {
        if (running) {
            running = false;
            String error = null;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any frame was written: the file holds no video.
                error = e.toString();
            }
            release();
            if (error == null) {
                send(receiver, RESULT_COMPLETE, 0, null);
            } else {
                send(receiver, RESULT_ERROR, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, error);
            }
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    private static void send(ResultReceiver target, int code, int errorCode, String reason) {
        if (target == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_REASON, reason);
        target.send(code, bundle);
    }
}
