/*
 * Shared helpers for the recording tests. reset clears the static fields that would carry a
 * recorder, grant, recording path, prefs or dialog from one test into the next, so it runs before
 * any screen opens. openHub and openRecorder walk the launch screens, taking each started intent
 * and building the next activity from it. consent builds the Intent a granted capture consent
 * returns, holding a Binder that acts as the system's IMediaProjection. runService and stopService
 * each take one start or stop request queued on the application shadow and apply it to a
 * ServiceController.
 */
package com.hbisoft.hbrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.controlcenter.ControlCenterService;
import app.controlcenter.ScreenCaptureActivity;
import app.controlcenter.StartActivity;
import app.controlcenter.StartFlowWalkTest;
import app.overlay.ProgressDialogHelper;
import app.overlay.RecordOverlayService;
import app.overlay.RecorderProvider;
import app.prefs.ScreenRecordPrefs;

import com.calrinia.assitive_touch.CaptureScreenActivity;
import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.SplashLaunchActivity;
import com.calrinia.assitive_touch.recordscreen.TransparentActivity;
import com.google.android.gms.internal.ads.AppFlags;

/**
 * Test support for the recording jobs: resets the statics that outlive a test, reaches the hub as
 * the app does, answers the screen-capture consent as the system would (a projection token under
 * EXTRA_MEDIA_PROJECTION) and runs the recorder's service the way Android would.
 */
public final class RecordingSupport {

    private RecordingSupport() {
    }

    public static void reset() {
        // Static fields live on across tests in one run. Each is put back to its empty value so no
        // test sees another's recorder, grant, running service or open dialog.
        RecorderProvider.recorder = null;
        ScreenRecordService.recordingPath = null;
        ScreenRecordService.projectionData = null;
        ScreenRecordService.projectionResultCode = 0;
        ScreenRecordService.running = false;
        ScreenRecordPrefs.prefs = null;
        CaptureScreenActivity.recorder = null;
        TransparentActivity.countdownTimer = null;
        TransparentActivity.countdownDialog = null;
        AppFlags.skipNextAppOpenAd = false;
        ProgressDialogHelper.progressDialog = null;
    }

    public static void idle(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Splash → start → (the control center's services enabled) → hub, as the app reaches it. */
    public static MenuActivity openHub() {
        Application app = RuntimeEnvironment.getApplication();
        // Both services are marked enabled, so the start flow is walked with them on.
        StartFlowWalkTest.enableAccessibility(ControlCenterService.class, RecordOverlayService.class);
        // The launcher intent, as the home screen would send it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashLaunchActivity.class, launch).setup().get();
        splash.findViewById(R.id.start).performClick();
        Activity start = Robolectric.buildActivity(StartActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // StartActivity's next screen is started within 2000 ms of idle, and that intent builds
        // MenuActivity.
        idle(2000);
        return Robolectric.buildActivity(MenuActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Answers the pending permission request the way the user chose, as the system delivers it. */
    public static void answer(Activity activity, String permission, int code, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the first requested permission and the request code are checked. A mismatch fails,
        // naming what was actually asked.
        if (!permission.equals(request.requestedPermissions[0]) || code != request.requestCode) {
            throw new AssertionError("Asked for " + request.requestedPermissions[0] + " (" + request.requestCode + ")");
        }
        if (grant) {
            // Granting in the shadow too keeps later permission checks in line with the result
            // delivered.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Permission results reach an Activity as an activity result under this internal who
        // string. The activity then sees one grant or denial for the first permission.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", code, Activity.RESULT_OK, result);
    }

    /** The screen the activity opened for a result under this request code, or null. */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult next;
        // Each call takes entries off the shadow's queue, so non-matching requests before the
        // match are dropped and a later call will not find them. null means the queue held no
        // match.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.requestCode == requestCode) {
                return next;
            }
        }
        return null;
    }

    /** The hub's record row opens the recorder hub (ScreenCaptureActivity). */
    public static ScreenCaptureActivity openRecorder() {
        MenuActivity hub = openHub();
        hub.findViewById(R.id.btn_record).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // The row must have opened ScreenCaptureActivity; any other target fails, showing the
        // intent.
        if (!ScreenCaptureActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("The record row opened " + intent);
        }
        ScreenCaptureActivity activity = Robolectric.buildActivity(ScreenCaptureActivity.class, intent).setup().get();
        // Runs work the screen posted while being set up.
        idle(0);
        return activity;
    }

    /** Notifications and the microphone already allowed. */
    public static void grantAll() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO);
    }

    /** A consent given earlier in this process (an earlier recording or screenshot). */
    public static void storeGrant() {
        // The same static pair a granted consent leaves behind, so later starts go ahead without a
        // consent screen.
        ScreenRecordService.projectionData = consent();
        ScreenRecordService.projectionResultCode = Activity.RESULT_OK;
    }

    /** What the running service told its MediaRecorder. */
    public static ShadowMediaRecorder recorderOf(ServiceController<ScreenRecordService> service) {
        // The shadow records the values set on the service's MediaRecorder, such as frame rate and
        // bitrate.
        return shadowOf(service.get().mediaRecorder);
    }

    /** The consent screen's answer "Start now": the projection token the system hands back. */
    public static Intent consent() {
        Bundle extras = new Bundle();
        // MediaProjectionManager reads the token as a Binder under this key and turns it into a
        // MediaProjection through IMediaProjection.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Projection());
        return new Intent().putExtras(extras);
    }

    /** Runs the recorder's service as Android would for the start request the app made. */
    public static ServiceController<ScreenRecordService> runService() {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Consumes the next start request; if it is not for ScreenRecordService, the call fails
        // and names what was started.
        if (start == null || !ScreenRecordService.class.getName().equals(start.getComponent().getClassName())) {
            throw new AssertionError("ScreenRecordService was not started: " + start);
        }
        ServiceController<ScreenRecordService> service =
                Robolectric.buildService(ScreenRecordService.class, start).create().startCommand(0, 1);
        idle(0);
        return service;
    }

    /** The app asked for the service to stop: Android ends it. */
    public static void stopService(ServiceController<ScreenRecordService> service) {
        // Goes ahead only if the app queued a stop for ScreenRecordService; destroy then runs the
        // service's onDestroy as Android would.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        if (stop == null || !ScreenRecordService.class.getName().equals(stop.getComponent().getClassName())) {
            throw new AssertionError("ScreenRecordService was not stopped: " + stop);
        }
        service.destroy();
        idle(0);
    }

    /** The system side of a granted projection. */
    static final class Projection extends Binder implements IMediaProjection {
        Projection() {
            // attachInterface makes queryLocalInterface return this object, so
            // IMediaProjection.Stub.asInterface gives back the Projection itself rather than a
            // proxy.
            attachInterface(this, IMediaProjection.Stub.DESCRIPTOR);
        }

        /**
         * Callbacks are accepted and dropped, so the projection never reports being stopped. It is
         * always valid and can capture video and audio, but not secure video.
         */
        @Override public IBinder asBinder() { return this; }
        @Override public void start(IMediaProjectionCallback callback) { }
        @Override public void stop() { }
        @Override public boolean canProjectAudio() { return true; }
        @Override public boolean canProjectVideo() { return true; }
        @Override public boolean canProjectSecureVideo() { return false; }
        /**
         * Display flags pass through unchanged; the task id is -1 and there is no launch cookie.
         */
        @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
        @Override public void registerCallback(IMediaProjectionCallback callback) { }
        @Override public void unregisterCallback(IMediaProjectionCallback callback) { }
        @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        @Override public int getTaskId() { return -1; }
        @Override public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) { }
        @Override public void setTaskId(int taskId) { }
        @Override public boolean isValid() { return true; }
        @Override public void notifyVirtualDisplayCreated(int displayId) { }
    }

    /**
     * The system's MediaStore as far as the recorder uses it: an inserted video entry is a file
     * that can be opened for writing, and its columns can be updated.
     */
    public static final class MediaStoreProvider extends ContentProvider {
        public final Map<Uri, ContentValues> entries = new HashMap<>();
        public final Map<Uri, File> files = new HashMap<>();

        public static MediaStoreProvider install() {
            // Registered under MediaStore.AUTHORITY, so resolver calls on MediaStore URIs in this
            // process reach this instance.
            return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        }

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Ids run 1, 2, … in insert order and are appended to the collection URI. delete
            // removes nothing, so the ids stay unique.
            Uri entry = ContentUris.withAppendedId(uri, entries.size() + 1);
            // A copy is kept, so later changes to the caller's values leave the stored row as it
            // was.
            entries.put(entry, new ContentValues(values));
            // The backing file lives in the cache dir under media/ and the entry's RELATIVE_PATH,
            // named DISPLAY_NAME plus .mp4. For example, Movies/HBRecorder and a name N give
            // cache/media/Movies/HBRecorder/N.mp4.
            File folder = new File(getContext().getCacheDir(), "media/" + values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            folder.mkdirs();
            files.put(entry, new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".mp4"));
            return entry;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the entry's file in the caller's mode, such as "w" or "rw", which parseMode
            // turns into open flags.
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Merges the new columns into the stored row, such as IS_PENDING set to 0, and reports
            // one row changed.
            entries.get(uri).putAll(values);
            return 1;
        }

        /**
         * Query, type and delete give fixed answers: no cursor, video/mp4, and no rows removed.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    }
}
