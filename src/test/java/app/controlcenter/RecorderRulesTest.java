/*
 * Robolectric tests that drive the recorder hub (ScreenCaptureActivity) and the invisible
 * TransparentActivity through the RecordingSupport helpers. They check four things: the runtime
 * permission chain, the start_recording and stop_recording extras, reports reaching a hub opened
 * mid-recording, and recovery after a recorder error. The service side never runs by itself. Each
 * test feeds the consent result, idles the main looper, then calls RecordingSupport.runService and
 * later stopService to drive ScreenRecordService in that order. Before every test, setUp fetches
 * the application and calls RecordingSupport.reset.
 */
package app.controlcenter;

import static com.hbisoft.hbrecorder.RecordingSupport.answer;
import static com.hbisoft.hbrecorder.RecordingSupport.consent;
import static com.hbisoft.hbrecorder.RecordingSupport.grantAll;
import static com.hbisoft.hbrecorder.RecordingSupport.idle;
import static com.hbisoft.hbrecorder.RecordingSupport.openRecorder;
import static com.hbisoft.hbrecorder.RecordingSupport.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ImageView;

import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;
import com.calrinia.assitive_touch.recordscreen.TransparentActivity;
import com.hbisoft.hbrecorder.RecordingSupport;
import com.hbisoft.hbrecorder.ScreenRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.overlay.RecorderProvider;
import app.prefs.ScreenRecordPrefs;

/** The rules the recording jobs rest on: the permission chain, the overlay extras, the listener, errors. */
@RunWith(RobolectricTestRunner.class)
public class RecorderRulesTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test; the tests below also write ScreenRecordService statics directly,
        // on top of what reset leaves.
        RecordingSupport.reset();
    }

    @Test
    public void permissionChainSkipsWhatIsHeldAndStopsOnADenial() {
        // Only the microphone is granted up front, so the chain has to skip it and ask for the
        // rest.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ScreenCaptureActivity hub = openRecorder();
        hub.recordCard.performClick();
        // The first tap is denied at notifications: a toast names the permission and no consent
        // screen with request code 777 is started.
        answer(hub, Manifest.permission.POST_NOTIFICATIONS, 33, false);
        assertEquals("No permission for " + Manifest.permission.POST_NOTIFICATIONS, ShadowToast.getTextOfLatestToast());
        assertNull(startedForResult(hub, 777));

        // On the second tap notifications are allowed and storage is asked next. The consent
        // activity with request code 777 then follows.
        hub.recordCard.performClick();
        answer(hub, Manifest.permission.POST_NOTIFICATIONS, 33, true);
        // The microphone is already allowed: storage is asked next.
        answer(hub, Manifest.permission.WRITE_EXTERNAL_STORAGE, 23, true);
        assertEquals(777, startedForResult(hub, 777).requestCode);

        // TransparentActivity's chain does the same and ends the invisible screen on a denial.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // TransparentActivity is opened with action 2, and notifications are denied in the shadow,
        // so its chain starts at that permission.
        Intent toggle = new Intent(app, TransparentActivity.class).putExtra("action", 2);
        TransparentActivity transparent = Robolectric.buildActivity(TransparentActivity.class, toggle).setup().get();
        answer(transparent, Manifest.permission.POST_NOTIFICATIONS, 33, false);
        assertTrue(transparent.isFinishing());
        assertNull(startedForResult(transparent, 1343443));
        // A fresh TransparentActivity is built because the first one finished on the denial.
        transparent = Robolectric.buildActivity(TransparentActivity.class, toggle).setup().get();
        // The microphone and storage are held by now: the consent comes next.
        answer(transparent, Manifest.permission.POST_NOTIFICATIONS, 33, true);
        assertEquals(1343443, startedForResult(transparent, 1343443).requestCode);
    }

    /** The overlays' record button opens the hub with start_recording, then with stop_recording. */
    @Test
    public void overlayExtrasStartAndStopTheRecording() {
        // A count-down of 0 means no waiting is needed before the service is run by hand.
        ScreenRecordPrefs.setCountDown(app, 0);
        Intent start = new Intent(app, ScreenCaptureActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("start_recording", true);
        ScreenCaptureActivity hub = Robolectric.buildActivity(ScreenCaptureActivity.class, start).setup().get();
        // start_recording made the hub ask for consent with request 777 on creation; the test
        // answers it with RESULT_OK and the data from RecordingSupport.consent().
        shadowOf(hub).receiveResult(startedForResult(hub, 777).intent, Activity.RESULT_OK, consent());
        idle(0);
        // runService drives ScreenRecordService by hand; after it, RecorderProvider.recorder
        // reports busy.
        ServiceController<ScreenRecordService> service = RecordingSupport.runService();
        assertTrue(RecorderProvider.recorder.isBusyRecording());

        Intent stop = new Intent(app, ScreenCaptureActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("stop_recording", true);
        // A second hub is built with stop_recording while the service still runs. Stopping the
        // service afterwards is what makes this hub open PreviewVideoActivity.
        ScreenCaptureActivity again = Robolectric.buildActivity(ScreenCaptureActivity.class, stop).setup().get();
        RecordingSupport.stopService(service);
        // The hub takes the stop_recording extra off its own intent once it has acted on it.
        assertFalse(again.getIntent().hasExtra("stop_recording"));
        Intent preview = shadowOf(again).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
    }

    /** A recording started without the hub reports to the hub once it is opened. */
    @Test
    public void hubOpenedDuringARecordingTakesItsReports() {
        // All permissions plus a stored projection grant let TransparentActivity with action 3
        // start a recording with no hub open.
        grantAll();
        RecordingSupport.storeGrant();
        ScreenRecordPrefs.setCountDown(app, 0);
        Robolectric.buildActivity(TransparentActivity.class,
                new Intent(app, TransparentActivity.class).putExtra("action", 3)).setup();
        // Idling 1000 ms runs the delayed start before the service is driven by hand.
        idle(1000);
        ServiceController<ScreenRecordService> service = RecordingSupport.runService();

        ScreenCaptureActivity hub = openRecorder();
        // The Video tab's card is the pill; its stop button ends the recording.
        hub.recordCard.getChildAt(0).performClick();
        RecordingSupport.stopService(service);
        Intent preview = shadowOf(hub).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is handed ScreenRecordService.recordingPath under the "linkvideo" extra.
        assertEquals(ScreenRecordService.recordingPath, preview.getStringExtra("linkvideo"));
    }

    @Test
    public void recorderErrorRestoresTheStartButton() {
        grantAll();
        // A stored grant whose projection token is gone.
        ScreenRecordService.projectionData = new Intent();
        // A RESULT_OK code with an empty data intent makes the recording fail once the service
        // runs.
        ScreenRecordService.projectionResultCode = Activity.RESULT_OK;
        ScreenCaptureActivity hub = openRecorder();
        hub.recordCard.performClick();
        // After the failure, the hub's listener leaves the recorder idle, the recording pref
        // false, and the card's first child back to the start ImageView.
        RecordingSupport.runService();
        assertFalse(RecorderProvider.recorder.isBusyRecording());
        assertFalse(ScreenRecordPrefs.getRecording(hub));
        assertTrue(hub.recordCard.getChildAt(0) instanceof ImageView);
        // The spinner the stop put up is gone.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed recording never opens a preview.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
