/*
 * Runs as a foreground service that turns the projection grant passed in its start intent into a
 * stream of mirrored screen frames. onStartCommand posts a notification built from the intent's
 * extras, creates the MediaProjection from the "code" and "data" extras and starts a 500 ms timer;
 * each tick replaces the ImageReader and virtual display, whose frames go to
 * ScreenshotImageListener on one background thread. onDestroy tears down the timer, display,
 * reader, thread and projection, then reports to the ResultReceiver in the "listener" extra of the
 * last start intent.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.calrinia.assitive_touch.R;
import com.hbisoft.hbrecorder.NotificationReceiver;

import app.prefs.ScreenRecordPrefs;

import java.util.Objects;

import app.overlay.ScreenshotImageListener;

import timer.PeriodicTask;

public class ServiceTakeScreenshot extends Service {
    public static final int defaultValue = 0;
    /**
     * Kept from the latest onStartCommand so onDestroy can reach its ResultReceiver; each later
     * start replaces it.
     */
    public Intent startIntent;
    public boolean finished = false;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;
    /**
     * Created once per start command; it rebuilds the reader and display on each tick.
     */
    public PeriodicTask periodicTask;
    public HandlerThread handlerThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
         ScreenRecordPrefs.setChangeModeShow(this, 1);


        // The virtual display is released, and its reader closed, before the projection is
        // stopped. Nulling both makes a repeated call do nothing. The capture timer and the
        // listener thread stop with the service.
        if (periodicTask != null) {
            periodicTask.cancel();
        }
        // Passing true also removes the notification.
        stopForeground(true);
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (startIntent!=null) {
            ResultReceiver receiver = startIntent.getParcelableExtra("listener");
            Bundle bundle = new Bundle();
            // The bundle carries only this fixed onComplete string.
            bundle.putString("onComplete", "Uri was passed");
            if (receiver != null) {
                receiver.send(Activity.RESULT_OK, bundle);
            }
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent nothing is set up: the service neither enters the foreground nor
        // captures.
        finished = false;
        startIntent = intent;
        if (intent != null) {
            Notification.Builder builder;
            Notification notification = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "001";
                String channelName = "RecordChannel";
                // IMPORTANCE_NONE keeps the channel's notifications from being shown, while a
                // foreground service still has one posted.
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                manager.createNotificationChannel(chan);

                PendingIntent pendingIntent;
                Intent notificationIntent = new Intent(this, NotificationReceiver.class);
                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is set;
                // the action button broadcasts to NotificationReceiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, 0);
                }
                byte[] byteArray = intent.getByteArrayExtra("notificationSmallBitmap");
                int vectorResourceId = intent.getIntExtra("notificationSmallVector", R.drawable.icon);
                String notificationTitle = intent.getStringExtra("notificationTitle");
                String notificationDescription = intent.getStringExtra("notificationDescription");
                String notificationButtonText = intent.getStringExtra("notificationButtonText");

                Notification.Action action = new Notification.Action.Builder((Icon) null, notificationButtonText, pendingIntent).build();
                // A bitmap from the byte extra takes precedence over the vector resource id. With
                // neither, the app's icon stands in, because a notification needs a small icon.
                if (byteArray != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    builder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID).setOngoing(true).setSmallIcon(Icon.createWithBitmap(bitmap));

                } else  {
                    builder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID).setOngoing(true);

                    if(vectorResourceId != 0){
                        builder = builder.setSmallIcon(vectorResourceId);
                    }
                }
                    notification = builder .setContentTitle(notificationTitle)
                            .setContentText(notificationDescription)
                            .addAction(action).build();


                // ID 101 is shared with the pre-O branch; on O and later startForeground is
                // reached only when the NotificationManager is available.
                startForeground(101, notification);
                }
            } else {
                // Below API 26 there are no channels, so an empty notification is used.
                notification = new Notification();
                startForeground(101, notification);
            }

            Intent data = intent.getParcelableExtra("data");
            // The code defaults to -1, the value of Activity.RESULT_OK, when the extra is missing;
            // if getSystemService returns null, requireNonNull throws.
            int code = intent.getIntExtra("code", -1);
            mediaProjection = ((MediaProjectionManager) Objects.requireNonNull(getSystemService(Context.MEDIA_PROJECTION_SERVICE))).getMediaProjection(code, data);
            // From API 34 a projection must have a callback before it can create a virtual display.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
            }, null);

            // One listener thread serves the readers of every tick.
            handlerThread = new HandlerThread("ImageListener");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());

            // Runs every 500 ms starting at once. Each tick re-reads the real display metrics, so
            // after a rotation the next reader uses the new width and height. The previous tick's
            // display is released, and its reader closed on the listener thread, after any frame
            // it is still saving.
            periodicTask = new PeriodicTask(500) {
                @Override
                public void onTick() {
                    Display display;
                    DisplayMetrics metrics;
                    int width;
                    int height;
                    int dpi;
                    try {

                        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        metrics = new DisplayMetrics();
                        display.getRealMetrics(metrics);
                        width = metrics.widthPixels;
                        height = metrics.heightPixels;
                        dpi = metrics.densityDpi;

                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                        }
                        if (imageReader != null) {
                            handler.post(imageReader::close);
                        }
                        // Two buffered images in RGBA_8888 at the full real size; the old reader
                        // was only queued for closing above, so two readers can briefly exist
                        // together.
                        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);

                        // AUTO_MIRROR makes the virtual display copy the default screen's content
                        // into the reader's surface.
                        virtualDisplay = mediaProjection.createVirtualDisplay("Screenshot",
                                width, height, dpi,
                                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR
                                , imageReader.getSurface(), null, null);

                        // A new ScreenshotImageListener is attached on each tick, on the shared
                        // listener thread, after the display has been created.
                        imageReader.setOnImageAvailableListener(new ScreenshotImageListener(ServiceTakeScreenshot.this), handler);
                    } catch (Exception e) {
                        // Any exception in a tick is caught here, so onTick itself never throws.
                        e.getMessage();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            periodicTask.scheduleAtFixedRate(periodicTask.task, 0, periodicTask.period);
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service on
        // its own.
        return START_NOT_STICKY;
    }

}
