/*
 * Robolectric tests of the recorder hub's recording flow and its tab pager. RecordingSupport opens
 * ScreenCaptureActivity, answers permission requests, supplies or stores the screen-capture
 * consent, advances the clock, and runs or stops ScreenRecordService. setUp calls its reset so
 * that each test starts with no grants and no recording state. A click on the record card walks
 * through permissions, then the consent request, then the countdown, and then starts the service.
 * Stopping the recording opens PreviewVideoActivity with the video path.
 */
package app.controlcenter;

import static com.hbisoft.hbrecorder.RecordingSupport.answer;
import static com.hbisoft.hbrecorder.RecordingSupport.consent;
import static com.hbisoft.hbrecorder.RecordingSupport.grantAll;
import static com.hbisoft.hbrecorder.RecordingSupport.idle;
import static com.hbisoft.hbrecorder.RecordingSupport.openRecorder;
import static com.hbisoft.hbrecorder.RecordingSupport.storeGrant;
import static com.hbisoft.hbrecorder.RecordingSupport.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;
import com.google.android.material.tabs.TabLayout;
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

import java.io.File;

import app.overlay.ScreenshotListFragment;
import app.overlay.RecorderProvider;
import app.overlay.SettingsFragment;
import app.overlay.VideoListFragment;
import app.prefs.ScreenRecordPrefs;

/** The recorder hub (ScreenCaptureActivity) reached from the hub's record row, and its recording. */
@RunWith(RobolectricTestRunner.class)
public class RecorderHubTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RecordingSupport.reset();
    }

    @Test
    public void recordCardWalksPermissionsConsentCountdownAndStopOpensTheVideo() {
        // A two-second countdown, checked one second at a time below.
        ScreenRecordPrefs.setCountDown(app, 2);
        ScreenCaptureActivity activity = openRecorder();
        CardView card = activity.recordCard;
        card.performClick();

        // Permissions are answered in the order the activity asks for them. Storage is refused,
        // and the flow still goes on to the consent request.
        answer(activity, Manifest.permission.POST_NOTIFICATIONS, 33, true);
        answer(activity, Manifest.permission.RECORD_AUDIO, 22, true);
        answer(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 23, false);
        ShadowActivity.IntentForResult consentScreen = startedForResult(activity, 777);
        shadowOf(activity).receiveResult(consentScreen.intent, Activity.RESULT_OK, consent());

        // The countdown shows "count_down" seconds; nothing records before it ends.
        assertTrue(activity.countdownDialog.isShowing());
        idle(1000);
        assertEquals("1", ((TextView) activity.countdownDialog.findViewById(R.id.textViewToUpdate)).getText().toString());
        // One second into the countdown, no service has been started yet.
        assertNull(shadowOf(app).peekNextStartedService());
        idle(1000);
        // When the second second ends the countdown finishes, and runService runs the service
        // start that was requested.
        ServiceController<ScreenRecordService> service = RecordingSupport.runService();
        assertTrue(RecorderProvider.recorder.isBusyRecording());
        assertTrue(ScreenRecordPrefs.prefs.getBoolean("is_recording", false));
        // The card is now the pill with the timer.
        assertEquals(card, activity.timerText.getParent());
        assertEquals("00:00", activity.timerText.getText().toString());

        // The pill's stop button.
        card.getChildAt(0).performClick();
        RecordingSupport.stopService(service);
        assertFalse(RecorderProvider.recorder.isBusyRecording());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        // The video must be saved as an existing file in the app's external CaptureRecord/Video
        // folder.
        File video = new File(preview.getStringExtra("linkvideo"));
        assertEquals(new File(app.getExternalFilesDir("CaptureRecord"), "Video"), video.getParentFile());
        assertTrue(video.isFile());
        // Building the preview screen from the same intent checks that it can open the recorded
        // file.
        Robolectric.buildActivity(PreviewVideoActivity.class, preview).setup();
    }

    @Test
    public void refusedConsentStartsNothing() {
        grantAll();
        ScreenCaptureActivity activity = openRecorder();
        activity.recordCard.performClick();
        ShadowActivity.IntentForResult consentScreen = startedForResult(activity, 777);
        shadowOf(activity).receiveResult(consentScreen.intent, Activity.RESULT_CANCELED, null);
        // With consent cancelled, nothing starts even after 5 s: there is no countdown, no
        // service, no projection data and no timer.
        idle(5000);
        assertNull(activity.countdownDialog);
        assertNull(shadowOf(app).peekNextStartedService());
        assertNull(ScreenRecordService.projectionData);
        assertNull(activity.timerText);
    }

    @Test
    public void storedGrantStartsAtOnce() {
        grantAll();
        storeGrant();
        ScreenCaptureActivity activity = openRecorder();
        activity.recordCard.performClick();
        // A stored grant skips the consent request and goes straight to recording, with no
        // countdown dialog.
        assertNull(startedForResult(activity, 777));
        assertNull(activity.countdownDialog);
        RecordingSupport.runService();
        assertTrue(RecorderProvider.recorder.isBusyRecording());
        assertEquals(activity.recordCard, activity.timerText.getParent());
    }

    @Test
    public void notificationStopActionStopsTheRecording() throws Exception {
        grantAll();
        storeGrant();
        ScreenCaptureActivity activity = openRecorder();
        activity.recordCard.performClick();
        ServiceController<ScreenRecordService> service = RecordingSupport.runService();
        // The stop action is taken from the foreground notification that the running service
        // posted.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // Android delivers the stop action to the receiver the manifest declares for it.
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(stop, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, stop);
        RecordingSupport.stopService(service);
        assertFalse(RecorderProvider.recorder.isBusyRecording());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the same path the service recorded to.
        assertEquals(ScreenRecordService.recordingPath, preview.getStringExtra("linkvideo"));
    }

    @Test
    public void pagerShowsTheThreeTabs() {
        ScreenCaptureActivity activity = openRecorder();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        Class<?>[] pages = {VideoListFragment.class, ScreenshotListFragment.class, SettingsFragment.class};
        String[] titles = {"Video", "Image", "Setting"};
        // The tabs are visited from last to first, so each click really switches page and the last
        // step returns to page 0.
        for (int i = 2; i >= 0; i--) {
            tabs.getTabAt(i).view.performClick();
            idle(0);
            assertEquals(i, pager.getCurrentItem());
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
            assertEquals(titles[i], label.getText().toString());
            // Every tab label uses the red text colour #F44336.
            assertEquals(Color.parseColor("#F44336"), label.getCurrentTextColor());
            // ViewPager2's FragmentStateAdapter tags each page fragment with "f" plus its item id,
            // which is the position here.
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("f" + i);
            assertTrue(pages[i].isInstance(shown));
            assertTrue(shown.isResumed());
            assertTrue(shown.getView().isShown());
        }
    }
}
