/*
 * Drives RecordOverlayService under Robolectric, created and then connected, and checks it through
 * its own fields, views and shadow. Tile broadcasts go out through LocalBroadcastManager and must
 * each become one global action. Synthetic touches and clicks work the recorder ball and its
 * panel. Recording state and ball settings change through ScreenRecordPrefs and the
 * "screen_record" preferences, and the service must follow them. The main looper is paused, so
 * posted work and timer ticks run only inside idle(), which every step that waits on the service
 * calls.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calrinia.assitive_touch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.controlcenter.ScreenCaptureActivity;
import app.prefs.ScreenRecordPrefs;

/**
 * RecordOverlayService as Android runs it once the user enables it: created, then connected. It
 * performs the global actions the control-center tiles ask for and shows the recorder ball.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderBallOverlayTest {
    Application app;
    SharedPreferences prefs;
    ServiceController<RecordOverlayService> controller;
    RecordOverlayService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears ScreenRecordPrefs' static cache, so a value kept from an earlier test's
        // Application is not reused. The preferences are then read from this test's Application.
        ScreenRecordPrefs.prefs = null;
        // The same store the service follows: writing "hiden_ball_when_record" here changes how
        // the ball behaves while recording.
        prefs = app.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        // create() only builds the service; onServiceConnected is then called by hand, which is
        // the order Android uses once the user enables it.
        controller = Robolectric.buildService(RecordOverlayService.class).create();
        service = controller.get();
        service.onServiceConnected();
        // Runs whatever the connect step posted to the main looper, so every test starts from a
        // settled overlay.
        idle(0);
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every message that falls
     * due, including delayed ones. With 0 it runs only what is already queued.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger at x, y on the screen; the ball moves with it, so it lands on the ball at (5, 5). */
    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, so the event reads as a fresh touch.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Shifts only the local coordinates to (5, 5) inside the view; the raw coordinates stay x,
        // y, and those raw values are what drive a drag.
        event.offsetLocation(5 - x, 5 - y);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Sends the broadcast a control-center tile (TileItem) or ScreenshotLauncher sends. */
    void send(String name, int action) {
        // The action string ends with the tile's name, so each global action has its own
        // broadcast. The constant also rides along in the "action" extra.
        Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_" + name);
        intent.putExtra("action", action);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        // Local broadcasts are delivered through the main looper, so the receiver runs only during
        // this idle.
        idle(0);
    }

    void sendAll() {
        // Same order as the list of expected actions in the first test.
        send("LOCK_SCREEN", AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
        send("HOME", AccessibilityService.GLOBAL_ACTION_HOME);
        send("RECENTS", AccessibilityService.GLOBAL_ACTION_RECENTS);
        send("POWER_DIALOG", AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
        send("TAKE_SCREENSHOT", AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
    }

    /** Taps the ball, which opens its panel. */
    void openPanel() {
        // A down and an up at the same raw point: with no movement between them, the service takes
        // it as a tap, not a drag.
        touch(service.recordCard, MotionEvent.ACTION_DOWN, 5, 5);
        touch(service.recordCard, MotionEvent.ACTION_UP, 5, 5);
        idle(0);
        assertEquals(View.VISIBLE, service.openLayout.getVisibility());
        assertEquals(View.GONE, service.recordCard.getVisibility());
    }

    /**
     * Each call takes the oldest started activity off Robolectric's queue, so two calls never
     * return the same intent.
     */
    Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    // Job: each tile broadcast leads to exactly one global action, the one it names. After
    // onInterrupt, or after onDestroy, the service performs none, and onDestroy also stops
    // following the recording state.
    @Test
    public void eachTileBroadcastRunsItsGlobalActionOnce() {
        sendAll();
        // The values of LOCK_SCREEN, HOME, RECENTS, POWER_DIALOG and TAKE_SCREENSHOT, in the order
        // sendAll sends them, one each.
        assertEquals(Arrays.asList(8, 2, 3, 6, 9), shadowOf(service).getGlobalActionsPerformed());
        service.onInterrupt();
        sendAll();
        // Still five: after onInterrupt the second round of broadcasts adds nothing.
        assertEquals(5, shadowOf(service).getGlobalActionsPerformed().size());

        // A second instance that is never interrupted, so any silence after destroy comes from
        // onDestroy alone.
        ServiceController<RecordOverlayService> second = Robolectric.buildService(RecordOverlayService.class).create();
        second.get().onServiceConnected();
        second.destroy();
        sendAll();
        assertEquals(Collections.emptyList(), shadowOf(second.get()).getGlobalActionsPerformed());
        // Recording begins after the second service is destroyed. The 2 s idle lets any timer
        // ticks run; the elapsed time would show if the service still followed the state.
        ScreenRecordPrefs.setRecording(app, true);
        idle(2000);
        assertEquals(View.GONE, second.get().overlayView.findViewById(R.id.txt_time_duration).getVisibility());
    }

    // Job: a drag moves the ball and leaves it a ball; a tap opens the panel, whose backdrop and
    // exit button fold it back into the ball at its height.
    @Test
    public void ballDragsAndOpensAPanelThatFoldsBack() {
        WindowManager.LayoutParams params = service.layoutParams;
        // The finger goes 30 px left and 60 px down in raw coordinates. The test expects the
        // window to end at half the screen width minus 80, with y at 60.
        touch(service.recordCard, MotionEvent.ACTION_DOWN, 100, 100);
        touch(service.recordCard, MotionEvent.ACTION_MOVE, 70, 160);
        touch(service.recordCard, MotionEvent.ACTION_UP, 70, 160);
        idle(0);
        assertEquals(service.screenWidth / 2 - 80, params.x);
        assertEquals(60, params.y);
        // A move between down and up counts as a drag, so the panel stays shut.
        assertEquals(View.VISIBLE, service.recordCard.getVisibility());

        openPanel();
        // While open, the panel takes the full width of the window.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        // The backdrop (openLayout itself) folds the panel. The width goes back to WRAP_CONTENT,
        // and y stays where the drag left it.
        service.openLayout.performClick();
        assertEquals(View.VISIBLE, service.recordCard.getVisibility());
        assertEquals(View.GONE, service.openLayout.getVisibility());
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(60, params.y);
        openPanel();
        service.exitButton.performClick();
        assertEquals(View.GONE, service.openLayout.getVisibility());
    }

    // Job: the panel's record button starts a recording when idle and stops it while one runs, both
    // through ScreenCaptureActivity.
    @Test
    public void recordButtonStartsOrStopsTheRecording() {
        openPanel();
        // Starting a recording folds the panel back into the ball at once.
        service.recordButton.performClick();
        assertEquals(View.VISIBLE, service.recordCard.getVisibility());
        Intent start = nextActivity();
        assertEquals(ScreenCaptureActivity.class.getName(), start.getComponent().getClassName());
        // An idle recorder sends "start_recording" to the screen-capture activity.
        assertTrue(start.getBooleanExtra("start_recording", false));

        // With the state set to recording, the same button sends "stop_recording" instead.
        ScreenRecordPrefs.setRecording(app, true);
        openPanel();
        service.recordButton.performClick();
        Intent stop = nextActivity();
        assertEquals(ScreenCaptureActivity.class.getName(), stop.getComponent().getClassName());
        assertTrue(stop.getBooleanExtra("stop_recording", false));
    }

    // Job: the focus button folds the panel and, 400 ms later, takes a screenshot; the home button
    // opens the recorder's screen.
    @Test
    public void focusTakesAScreenshotAndHomeOpensTheRecorder() {
        openPanel();
        service.focusButton.performClick();
        assertEquals(View.GONE, service.openLayout.getVisibility());
        // At 399 ms no screenshot has been taken; one more millisecond reaches the 400 ms delay
        // and it fires.
        idle(399);
        assertEquals(Collections.emptyList(), shadowOf(service).getGlobalActionsPerformed());
        idle(1);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT),
                shadowOf(service).getGlobalActionsPerformed());

        openPanel();
        service.homeButton.performClick();
        // The home button opens ScreenCaptureActivity and folds the panel as well.
        assertEquals(ScreenCaptureActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(View.GONE, service.openLayout.getVisibility());
    }

    // Job: while a recording runs the ball shows the elapsed time as mm:ss in place of its icon;
    // it is hidden meanwhile unless hiden_ball_when_record (on by default) is off, and comes back
    // with its icon when the recording ends.
    @Test
    public void ballShowsTheRunningTimeWhileRecording() {
        TextView time = service.overlayView.findViewById(R.id.txt_time_duration);
        View icon = service.overlayView.findViewById(R.id.icon_record_default);
        // Turning the hide option off keeps the ball on screen, so the time can be read on it.
        prefs.edit().putBoolean("hiden_ball_when_record", false).commit();
        ScreenRecordPrefs.setRecording(app, true);
        // The timer reads the wall clock, which the paused looper does not move: the start is set
        // 65 s back instead.
        service.startTime -= 65000;
        // One second lets the timer tick once. 65 s of elapsed time is 1 minute 5 seconds, shown
        // as "01:05".
        idle(1000);
        assertEquals("01:05", time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.VISIBLE, service.recordCard.getVisibility());

        ScreenRecordPrefs.setRecording(app, false);
        idle(2000);
        // When recording stops, the text keeps its last value; only the visibility of the text and
        // the icon changes.
        assertEquals("01:05", time.getText().toString());
        assertEquals(View.GONE, time.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());

        // Removing the key falls back to the default, which is on. The ball then hides as soon as
        // the state changes, with no idle needed, and shows again when recording stops.
        prefs.edit().remove("hiden_ball_when_record").commit();
        ScreenRecordPrefs.setRecording(app, true);
        assertEquals(View.GONE, service.recordCard.getVisibility());
        ScreenRecordPrefs.setRecording(app, false);
        assertEquals(View.VISIBLE, service.recordCard.getVisibility());
    }

    // Job: the overlay follows change_mode_show, the recorder's floating-ball switch.
    @Test
    public void overlayFollowsChangeModeShow() {
        // A mode of 0 hides the whole overlay view; 1 shows it, with the ball at full opacity.
        ScreenRecordPrefs.setChangeModeShow(app, 0);
        assertEquals(View.GONE, service.overlayView.getVisibility());
        ScreenRecordPrefs.setChangeModeShow(app, 1);
        assertEquals(View.VISIBLE, service.overlayView.getVisibility());
        assertEquals(1f, service.recordCard.getAlpha(), 0.001f);
    }
}
