/*
 * Starts and stops recordings from CaptureScreenActivity and TransparentActivity without the hub,
 * checking that both share the recorder in RecorderProvider. A start either asks for
 * screen-capture consent or uses the grant stored in ScreenRecordService's statics. It then waits
 * out the stored countdown and asks for ScreenRecordService, while RecordingSupport answers the
 * consent and runs or stops the service. Covered cases: CaptureScreenActivity's MediaStore output,
 * TransparentActivity's app-folder output, the public folder below API 29, a refused consent, and
 * a service that fails.
 */
package com.calrinia.assitive_touch.recordscreen;

import static com.hbisoft.hbrecorder.RecordingSupport.consent;
import static com.hbisoft.hbrecorder.RecordingSupport.grantAll;
import static com.hbisoft.hbrecorder.RecordingSupport.idle;
import static com.hbisoft.hbrecorder.RecordingSupport.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.calrinia.assitive_touch.CaptureScreenActivity;
import com.hbisoft.hbrecorder.RecordingSupport;
import com.hbisoft.hbrecorder.ScreenRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.overlay.RecorderProvider;
import app.prefs.ScreenRecordPrefs;

/**
 * The recorder without its hub: CaptureScreenActivity and TransparentActivity (actions 2 and 3, as
 * the floating menu's record tile sends them) toggle the one recorder RecorderProvider holds.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderQuickToggleTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears statics left by earlier tests before granting the notification and microphone
        // permissions.
        RecordingSupport.reset();
        grantAll();
    }

    /** What RecordToggleListener (the floating menu's record tile) starts. */
    static TransparentActivity transparent(int action) {
        // The action extra picks what TransparentActivity does. Action 2 starts with a consent
        // request or stops a running recording; action 3 starts with the stored grant.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("action", action);
        return Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
    }

    static CaptureScreenActivity captureScreen() {
        return Robolectric.buildActivity(CaptureScreenActivity.class).setup().get();
    }

    @Test
    public void captureScreenAndTransparentActivityToggleTheSameRecorder() {
        // Registering the provider under the MediaStore authority makes the recorder's insert,
        // file open and update land in maps that can be read back here.
        RecordingSupport.MediaStoreProvider mediaStore = RecordingSupport.MediaStoreProvider.install();

        // CaptureScreenActivity records into a new MediaStore entry.
        CaptureScreenActivity capture = captureScreen();
        // 777 is the request code CaptureScreenActivity uses for the consent screen. Answering
        // RESULT_OK with a projection token is what the system would send.
        ShadowActivity.IntentForResult consentScreen = startedForResult(capture, 777);
        shadowOf(capture).receiveResult(consentScreen.intent, Activity.RESULT_OK, consent());
        assertTrue(capture.isFinishing());
        ServiceController<ScreenRecordService> service = RecordingSupport.runService();
        assertTrue(RecorderProvider.recorder.isBusyRecording());
        // For this recording the path is the MediaStore entry's URI, not a file path.
        Uri entry = Uri.parse(ScreenRecordService.recordingPath);
        assertEquals("Movies/HBRecorder", mediaStore.entries.get(entry).getAsString(MediaStore.Video.Media.RELATIVE_PATH));
        assertTrue(mediaStore.files.get(entry).isFile());

        // The floating menu's record tile (action 2) stops it; the entry is no longer pending.
        TransparentActivity stop = transparent(2);
        assertTrue(stop.isFinishing());
        RecordingSupport.stopService(service);
        assertFalse(RecorderProvider.recorder.isBusyRecording());
        // Stopping sets IS_PENDING on the entry to 0 through the provider's update.
        assertEquals(0, (int) mediaStore.entries.get(entry).getAsInteger(MediaStore.Video.Media.IS_PENDING));

        // Action 2 again records after its consent and countdown ...
        ScreenRecordPrefs.setCountDown(app, 0);
        TransparentActivity start = transparent(2);
        // TransparentActivity asks for consent under its own request code.
        consentScreen = startedForResult(start, 1343443);
        shadowOf(start).receiveResult(consentScreen.intent, Activity.RESULT_OK, consent());
        idle(1000);
        assertTrue(start.isFinishing());
        service = RecordingSupport.runService();
        assertTrue(RecorderProvider.recorder.isBusyRecording());

        // ... and CaptureScreenActivity stops that recording without asking again.
        capture = captureScreen();
        // null means no consent screen was asked for: with the recorder busy,
        // CaptureScreenActivity only stops it.
        assertNull(startedForResult(capture, 777));
        assertTrue(capture.isFinishing());
        RecordingSupport.stopService(service);
        // TransparentActivity's recording is a plain file under the app's CaptureRecord/Video
        // folder.
        File video = new File(ScreenRecordService.recordingPath);
        assertEquals(new File(app.getExternalFilesDir("CaptureRecord"), "Video"), video.getParentFile());
        assertTrue(video.isFile());
    }

    @Test
    public void actionThreeRecordsAfterTheCountdownWithTheStoredGrant() {
        // A stored grant, so action 3 asks for no consent.
        ScreenRecordService.projectionData = consent();
        ScreenRecordService.projectionResultCode = Activity.RESULT_OK;
        ScreenRecordPrefs.setCountDown(app, 2);
        TransparentActivity activity = transparent(3);
        assertNull(startedForResult(activity, 1343443));
        assertTrue(TransparentActivity.countdownDialog.isShowing());
        // With a countdown of 2, nothing has started by 2000 ms; by 3000 ms the service request
        // exists and the activity has finished.
        idle(2000);
        assertNull(shadowOf(app).peekNextStartedService());
        idle(1000);
        assertTrue(activity.isFinishing());
        RecordingSupport.runService();
        assertTrue(RecorderProvider.recorder.isBusyRecording());

        // The countdown screen on its own closes when its countdown ends, too.
        Activity countDown = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        idle(2000);
        assertTrue(countDown.isFinishing());
    }

    @Test
    public void belowApi29CaptureScreenRecordsIntoThePublicMoviesFolder() {
        int sdk = Build.VERSION.SDK_INT;
        // The SDK level is read from this static field. The finally restores it, so later tests
        // see the real level even if the consent step throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            CaptureScreenActivity capture = captureScreen();
            shadowOf(capture).receiveResult(startedForResult(capture, 777).intent, Activity.RESULT_OK, consent());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below API 29 the output path is the public Movies folder plus HBRecorder, and that
        // folder is created.
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        assertEquals(movies + "/HBRecorder", RecorderProvider.recorder.outputPath);
        assertTrue(new File(movies, "HBRecorder").isDirectory());
    }

    @Test
    public void refusedConsentStartsNothing() {
        TransparentActivity activity = transparent(2);
        ShadowActivity.IntentForResult consentScreen = startedForResult(activity, 1343443);
        // A cancelled consent carries no data. 5000 ms is longer than any countdown used here.
        shadowOf(activity).receiveResult(consentScreen.intent, Activity.RESULT_CANCELED, null);
        idle(5000);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).peekNextStartedService());
        // The refusal is not kept as a grant.
        assertNull(ScreenRecordService.projectionData);
    }

    @Test
    public void recorderErrorShowsShowToastActivity() {
        // A stored grant whose projection token is gone.
        ScreenRecordService.projectionData = new Intent();
        ScreenRecordService.projectionResultCode = Activity.RESULT_OK;
        ScreenRecordPrefs.setCountDown(app, 0);
        transparent(3);
        idle(1000);
        // The service fails to record and starts ShowToastActivity titled "Record Error".
        RecordingSupport.runService();
        assertFalse(RecorderProvider.recorder.isBusyRecording());
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowToastActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("Record Error", error.getStringExtra("title"));
        // ShowToastActivity shows the title, a newline and further text as a toast, then finishes
        // within 2000 ms.
        Activity toast = Robolectric.buildActivity(ShowToastActivity.class, error).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Record Error\n"));
        idle(2000);
        assertTrue(toast.isFinishing());
    }
}
