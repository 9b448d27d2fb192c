/*
 * Drives the app's floating overlays end to end under Robolectric, starting from the hub
 * activity's overlay-permission flow rather than building the services by hand. The setup captures
 * every service the grant starts, and any they start in turn, in a map keyed by class. Each test
 * then works the real views with synthetic touches, clicks and main-looper time, and checks the
 * shared preferences, system settings, audio and camera shadows and the started intents.
 * Preferences are the channel between the overlays: the ball writes keys that the menu and sliders
 * react to, so most tests change a key and check the view at once.
 */
package com.calrinia.assitive_touch.recordscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.accessibilityservice.AccessibilityService;
import android.app.AppOpsManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.calrinia.assitive_touch.R;
import com.example.seebarcustom.VerticalSeekBar;
import com.hbisoft.hbrecorder.ScreenRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.overlay.RecordOverlayService;
import app.overlay.RecorderProvider;
import app.prefs.ScreenRecordPrefs;
import app.prefs.Torch;

/**
 * The assistive-touch overlays as the app starts them: the hub's overlay grant starts the ball and
 * the main menu, the menu starts the device menu, and the device menu the volume and brightness
 * sliders. Each started service is created the way Android would create it.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistiveOverlaysTest {
    Application app;
    SharedPreferences prefs;
    /**
     * One instance per service class; a second start of the same class would replace the first
     * entry, and the five typed fields below are read from this map once setup has drained the
     * start queue.
     */
    final Map<Class<?>, Service> services = new HashMap<>();
    ServiceCircleAssitiveTouch ball;
    ServiceMainMenu menu;
    ServiceDeviceAssitive device;
    ServiceSeebarSound sound;
    ServiceSeebarBrightness brightness;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These static fields keep their values from one test to the next in the same process, so
        // each test clears the stored capture grant, the recorder, the torch flag and the cached
        // preferences before any overlay reads them.
        ScreenRecordPrefs.prefs = null;
        ScreenRecordService.projectionData = null;
        ScreenRecordService.projectionResultCode = 0;
        RecorderProvider.recorder = null;
        Torch.torchOn = false;
        // The same preferences file the overlays use, so a commit here is seen by their listeners
        // at once, and their writes can be read back.
        prefs = app.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        // The hub's overlay row asks for the grant; its answer (1212) starts the overlays.
        MainMenuActivity hub = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The click only queues a settings screen for result; nothing is granted until the shadow
        // says so and the result is delivered below.
        hub.findViewById(R.id.btn_overlay_permission).performClick();
        Intent ask = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is 0 and the data null; what changes is that ShadowSettings now reports
        // the overlay grant, set on the line before, and this delivery is what queues the overlay
        // services.
        shadowOf(hub).receiveResult(ask, 0, null);
        // Must run after the grant, because the services are only queued by the result handler;
        // with an empty queue the five lookups below would be null.
        startServices();
        ball = (ServiceCircleAssitiveTouch) services.get(ServiceCircleAssitiveTouch.class);
        menu = (ServiceMainMenu) services.get(ServiceMainMenu.class);
        device = (ServiceDeviceAssitive) services.get(ServiceDeviceAssitive.class);
        sound = (ServiceSeebarSound) services.get(ServiceSeebarSound.class);
        brightness = (ServiceSeebarBrightness) services.get(ServiceSeebarBrightness.class);
    }

    /** Creates each started service, and those they start in turn, as Android would. */
    void startServices() {
        Intent started;
        // The queue is read until empty rather than once, because creating and starting a service
        // can queue more services, such as the menu starting the device menu; those are picked up
        // in the same loop.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            try {
                // The class is loaded from the intent's component name, so only intents with an
                // explicit component can be handled here; asSubclass fails loudly if the class is
                // not a Service.
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                // create() then startCommand(flags 0, startId 1) follows the order Android uses,
                // so onCreate work is done before onStartCommand sees the started intent.
                services.put(type, Robolectric.buildService(type, started).create().startCommand(0, 1).get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the services posted to the main looper during creation, such as view
        // attachment or deferred visibility changes, without letting any clock time pass.
        idle(0);
    }

    /**
     * Advances the paused main looper's clock by the given milliseconds and runs every task due by
     * then; 0 runs only what is already due, which is how delayed hides and fades are stepped
     * through in the tests.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same current uptime, with meta state 0; x and y are
        // local to the view the event is dispatched to.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returned to the pool once dispatched, since the view does not keep the event.
        event.recycle();
    }

    static void tap(View view) {
        // Down and up at the same point with no move in between, so any drag threshold is never
        // crossed; the trailing idle lets a click posted by the view run before the caller checks
        // state.
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        idle(0);
    }

    /** Drags the bar up by a third of its height, then lets go. */
    static void dragUp(VerticalSeekBar bar) {
        // Starting at h - 1 and ending a third of the height higher gives a travel of h / 3. For a
        // 300 px bar the finger goes from 299 to 199, which the volume and brightness tests expect
        // to land at a third of each range.
        int h = bar.getHeight();
        touch(bar, MotionEvent.ACTION_DOWN, 5, h - 1);
        touch(bar, MotionEvent.ACTION_MOVE, 5, h - 1 - h / 3f);
        touch(bar, MotionEvent.ACTION_UP, 5, h - 1 - h / 3f);
    }

    /** The clickable tile whose label reads text. */
    static View tile(View root, String text) {
        // The label must exist under root, since find returns null otherwise; the walk then climbs
        // to the first ancestor with a click listener, which is the tile the label sits in.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so a styled or spanned label
        // still matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order, returning the first match; a label repeated deeper or later
        // in the tree is never reached.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    Intent nextActivity() {
        // Takes the next started activity off the shadow's queue, so successive calls return
        // successive starts and a started activity is checked only once.
        return shadowOf(app).getNextStartedActivity();
    }

    void openMenu() {
        // Opening the menu goes through a real tap on the ball rather than calling the menu
        // service, so it also checks that the ball hands off to the menu.
        tap(ball.recordCard);
        assertEquals(View.VISIBLE, menu.menuCard.getVisibility());
    }

    void openDeviceMenu() {
        openMenu();
        // The device menu is only reached from the main menu, so every device test pays for an
        // open of both.
        tile(menu.menuCard, "Device").performClick();
        assertEquals(View.VISIBLE, device.menuCard.getVisibility());
    }

    // Job: after the overlay grant the ball shows, and every overlay beside it is running, hidden.
    @Test
    public void overlayGrantShowsTheBallAndStartsTheMenusAndSliders() {
        // The ball, the main menu, the device menu and the two sliders; a count of 5 means nothing
        // else was queued by the grant.
        assertEquals(5, services.size());
        assertTrue(ball.floatView.isAttachedToWindow());
        assertEquals(View.VISIBLE, ball.recordCard.getVisibility());
        assertEquals(View.GONE, menu.menuCard.getVisibility());
        assertEquals(View.GONE, device.menuCard.getVisibility());
        assertEquals(View.GONE, sound.barContainer.getVisibility());
        assertEquals(View.GONE, brightness.fadeView.getVisibility());
    }

    // Job: a drag moves the ball and saves pos_y, which the menu follows; on release it snaps to
    // the right edge, unless auto_move_edge_assitive is off.
    @Test
    public void dragMovesTheBallSavesPosYAndSnapsToTheEdge() {
        WindowManager.LayoutParams params = ball.layoutParams;
        // The starting x the ball snaps to, derived from the screen width. For a 320 px width it
        // is 160 - (int) (38.4 / 1.8) = 160 - 21 = 139.
        int edgeX = ball.screenWidth / 2 - (int) (ball.screenWidth * 0.12 / 1.8);
        assertEquals(edgeX, params.x);
        touch(ball.recordCard, MotionEvent.ACTION_DOWN, 100, 100);
        touch(ball.recordCard, MotionEvent.ACTION_MOVE, 60, 180);
        // The finger moved from 100,100 to 60,180, so the window moves by -40 in x and by 80 in y,
        // which is also what must reach pos_y and the menu card's top margin.
        assertEquals(edgeX - 40, params.x);
        assertEquals(80, params.y);
        assertEquals(80, prefs.getInt("pos_y", 0));
        assertEquals(80, ((FrameLayout.LayoutParams) menu.menuCard.getLayoutParams()).topMargin);
        touch(ball.recordCard, MotionEvent.ACTION_UP, 60, 180);
        // Releasing puts x back at the edge value while y keeps the dragged 80.
        assertEquals(edgeX, params.x);
        // The drag is no tap.
        idle(0);
        assertEquals(View.VISIBLE, ball.recordCard.getVisibility());

        // With edge snapping off, the same release leaves x where the 40 px drag put it.
        prefs.edit().putBoolean("auto_move_edge_assitive", false).commit();
        touch(ball.recordCard, MotionEvent.ACTION_DOWN, 100, 100);
        touch(ball.recordCard, MotionEvent.ACTION_MOVE, 60, 100);
        touch(ball.recordCard, MotionEvent.ACTION_UP, 60, 100);
        assertEquals(edgeX - 40, params.x);
    }

    // Job: a drag the card follows (the finger stays on it while the window moves) is no tap, on
    // the floating ball and on the recorder ball; a tap still opens each.
    @Test
    public void dragTheCardFollowsIsNoTap() {
        ServiceShowLayoutRecorderNEW recorder = Robolectric.buildService(ServiceShowLayoutRecorderNEW.class).create().get();
        // The same gesture is run on the floating ball and on the recorder ball, since each
        // handles its own touches.
        for (View card : new View[]{ball.recordCard, recorder.startRecordCard}) {
            // Down, move and up whose later pair of coordinates moves from 100,100 to 100,200
            // while the first pair stays at 5,5; the card must stay visible afterwards, so the
            // gesture did not open anything.
            card.dispatchTouchEvent(FaceCameraWindowTest.touch(MotionEvent.ACTION_DOWN, 5, 5, 100, 100));
            card.dispatchTouchEvent(FaceCameraWindowTest.touch(MotionEvent.ACTION_MOVE, 5, 5, 100, 200));
            card.dispatchTouchEvent(FaceCameraWindowTest.touch(MotionEvent.ACTION_UP, 5, 5, 100, 200));
            idle(0);
            assertEquals(View.VISIBLE, card.getVisibility());
            // A plain tap right after the drag must still work, hiding the card, so the drag left
            // no stale state behind.
            tap(card);
            assertEquals(View.GONE, card.getVisibility());
        }
    }

    // Job: a stop takes each ball off the screen and ends what it runs: the floating ball follows
    // its keys no more, and the recorder ball's timer stops.
    @Test
    public void stoppedBallsLeaveTheScreenAndStopTheirTimers() {
        // The width before the stop is kept so that a later size change can be shown to have no
        // effect.
        int width = ball.recordCard.getLayoutParams().width;
        ball.onDestroy();
        idle(0);
        assertFalse(ball.floatView.isAttachedToWindow());
        // After onDestroy the ball must no longer react to its size key, so the width stays what
        // it was.
        prefs.edit().putInt("size_button_assitive", 100).commit();
        assertEquals(width, ball.recordCard.getLayoutParams().width);

        ServiceShowLayoutRecorderNEW recorder = Robolectric.buildService(ServiceShowLayoutRecorderNEW.class).create().get();
        // Starting a recording schedules the recorder ball's timer on its handler; onDestroy must
        // remove that callback.
        ScreenRecordPrefs.setRecording(app, true);
        assertTrue(recorder.handler.hasCallbacks(recorder.timerRunnable));
        recorder.onDestroy();
        assertFalse(recorder.handler.hasCallbacks(recorder.timerRunnable));
    }

    // Job: a tap opens the menu in its look and hides the ball; a tap outside the card hides the
    // menu and brings the ball back.
    @Test
    public void tapOpensTheMenuAndATapOutsideClosesIt() {
        // Alpha 50 is expected to show as 0.5 and radius 100 as a corner radius of 0.16 of the
        // menu's screen width.
        prefs.edit().putInt("transparent_menu_assitive", 50).putInt("radius_menu_asstive", 100)
                .putString("color_menu_assistive", "#112233").commit();
        openMenu();
        assertEquals(View.GONE, ball.recordCard.getVisibility());
        assertEquals(View.VISIBLE, menu.rootLayout.getVisibility());
        assertEquals(0.5f, menu.menuCard.getAlpha(), 0.001f);
        assertEquals((int) (ServiceMainMenu.screenWidth * 0.16), (int) menu.menuCard.getRadius());
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) menu.menuBackground.getBackground()).getColor());

        // A click on the root layout stands for a tap outside the card; the 300 ms idle lets the
        // delayed hide finish before the ball is checked.
        menu.rootLayout.performClick();
        idle(300);
        assertEquals(View.GONE, menu.menuCard.getVisibility());
        assertEquals(View.GONE, menu.rootLayout.getVisibility());
        assertEquals(View.VISIBLE, ball.recordCard.getVisibility());
    }

    // Job: with hiden_idle_floating the ball dims to 0.2 after 3 s without a touch; without it the
    // ball keeps its transparency.
    @Test
    public void idleBallDimsAfterThreeSecondsWhenHidenIdleFloating() {
        prefs.edit().putBoolean("hiden_idle_floating", true).commit();
        openMenu();
        // Closing the menu brings the ball back; the idle count is measured from here.
        menu.rootLayout.performClick();
        idle(3000);
        // After 3000 ms the ball is still fully opaque, and 500 ms later it has dimmed, so the
        // delay lies between 3 and 3.5 s.
        assertEquals(1f, ball.recordCard.getAlpha(), 0.001f);
        idle(500);
        assertEquals(0.2f, ball.recordCard.getAlpha(), 0.001f);

        prefs.edit().putBoolean("hiden_idle_floating", false).commit();
        openMenu();
        menu.rootLayout.performClick();
        // With the key off, 4000 ms, well past the dimming point, still leaves full alpha.
        idle(4000);
        assertEquals(1f, ball.recordCard.getAlpha(), 0.001f);
    }

    // Job: the ball restyles at once when its look keys change.
    @Test
    public void ballRestylesLiveOnItsKeys() {
        int width = ball.screenWidth;
        prefs.edit().putInt("size_button_assitive", 100).commit();
        // Size 100 doubles the base width of 0.12 of the screen; for a 320 px screen that is (int)
        // 76.8 = 76 px.
        assertEquals((int) (width * 0.12 * 2), ball.recordCard.getLayoutParams().width);
        prefs.edit().putInt("style_button_asstive", 2).commit();
        assertEquals(Color.parseColor("#E105A4"), ball.recordCard.getCardBackgroundColor().getDefaultColor());
        prefs.edit().putInt("radius_button_asstive", 0).commit();
        assertEquals(0f, ball.recordCard.getRadius(), 0.001f);
        prefs.edit().putInt("transparent_button_assitive", 40).commit();
        // Transparency 40 maps to alpha 0.4, the same percentage-to-fraction rule as the menu's.
        assertEquals(0.4f, ball.recordCard.getAlpha(), 0.001f);
        // Four rings, however often it is restyled.
        assertEquals(3, ball.recordCard.getChildCount());
        // A ball created again (a restart) takes the saved size.
        ServiceCircleAssitiveTouch again = Robolectric.buildService(ServiceCircleAssitiveTouch.class).create().get();
        assertEquals((int) (width * 0.12 * 2), again.recordCard.getLayoutParams().width);
    }

    // Job: the record tile starts a recording when idle and stops it (through the hub) while one
    // runs.
    @Test
    public void recordTileStartsWhenIdleAndStopsWhileRecording() {
        openMenu();
        tile(menu.menuCard, "Screen recorder").performClick();
        // Action 2 goes to TransparentActivity; the same tile hides the menu as it starts it.
        Intent start = nextActivity();
        assertEquals(TransparentActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(2, start.getIntExtra("action", 0));
        assertEquals(View.GONE, menu.menuCard.getVisibility());

        // Once the recording flag is set the same tile reads "Stop record" and goes to the hub
        // with stop_recording instead.
        ScreenRecordPrefs.setRecording(app, true);
        openMenu();
        tile(menu.menuCard, "Stop record").performClick();
        Intent stop = nextActivity();
        assertEquals(MainMenuActivity.class.getName(), stop.getComponent().getClassName());
        assertTrue(stop.getBooleanExtra("stop_recording", false));
    }

    // Rule: with a stored capture grant the record tile counts down and records at once (action 3)
    // when the permissions are held, and asks again (action 2) when they are not.
    @Test
    public void recordTileUsesAStoredGrantOnlyWithThePermissions() {
        ScreenRecordService.projectionData = new Intent();
        // -1 is Activity.RESULT_OK, so this looks like an accepted capture grant.
        ScreenRecordService.projectionResultCode = -1;
        openMenu();
        tile(menu.menuCard, "Screen recorder").performClick();
        // With the grant but without the audio and notification permissions the tile still asks
        // again with action 2.
        assertEquals(2, nextActivity().getIntExtra("action", 0));
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.POST_NOTIFICATIONS");
        openMenu();
        tile(menu.menuCard, "Screen recorder").performClick();
        // Both permissions held: the stored grant is used and action 3 is sent.
        assertEquals(3, nextActivity().getIntExtra("action", 0));
    }

    // Job: the device tile swaps the menu for the device menu; its back tile swaps them back.
    @Test
    public void deviceTileOpensTheDeviceMenuAndBackReturns() {
        openDeviceMenu();
        assertEquals(View.GONE, menu.menuCard.getVisibility());
        assertEquals(View.GONE, ball.recordCard.getVisibility());
        tile(device.menuCard, "Back").performClick();
        assertEquals(View.GONE, device.menuCard.getVisibility());
        assertEquals(View.VISIBLE, menu.menuCard.getVisibility());
    }

    // Job: the timeout tile steps the screen timeout through its cycle and names the new value;
    // a value outside the cycle starts it again at 15 s.
    @Test
    public void timeoutTileCyclesTheScreenTimeout() {
        // Set before the menu opens, since the label is read then: 60000 ms shows as "1m".
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        openMenu();
        assertEquals("1m", menu.timeoutText.getText().toString());
        View timeout = tile(menu.menuCard, "Timeout");
        timeout.performClick();
        // One click steps 1 m to 2 m and relabels to "2m".
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals("2m", menu.timeoutText.getText().toString());
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
        timeout.performClick();
        // 1800000 ms steps back to 15000 ms.
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 300000);
        timeout.performClick();
        // 300000 ms also steps to 15000 ms, and the label then reads "15s".
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals("15s", menu.timeoutText.getText().toString());
    }

    // Job: the screenshot tile hides the menu and, 200 ms later, starts the screenshot service with
    // the stored grant, hiding the recorder ball meanwhile; without a grant it asks for one.
    @Test
    public void screenshotTileStartsTheScreenshotService() {
        Intent grant = new Intent("grant");
        ScreenRecordService.projectionData = grant;
        ScreenRecordService.projectionResultCode = -1;
        openMenu();
        tile(menu.menuCard, "Screenshot").performClick();
        assertEquals(View.GONE, menu.menuCard.getVisibility());
        // The menu hides and the ball comes back at once, but the screenshot service is held back
        // until 200 ms have passed.
        assertEquals(View.VISIBLE, ball.recordCard.getVisibility());
        assertNull(shadowOf(app).peekNextStartedService());
        idle(200);
        Intent shot = shadowOf(app).getNextStartedService();
        assertEquals(ServiceTakeScreenshot.class.getName(), shot.getComponent().getClassName());
        // The stored grant intent and its result code are handed to the screenshot service as the
        // "data" and "code" extras.
        assertEquals(grant, shot.getParcelableExtra("data"));
        assertEquals(-1, shot.getIntExtra("code", 0));
        // change_mode_show is written as 0, read back with a default of 1 so that an unwritten key
        // would fail the check.
        assertEquals(0, prefs.getInt("change_mode_show", 1));

        ScreenRecordService.projectionData = null;
        ScreenRecordService.projectionResultCode = 0;
        openMenu();
        tile(menu.menuCard, "Screenshot").performClick();
        idle(200);
        Intent ask = nextActivity();
        assertEquals(TransparentActivity.class.getName(), ask.getComponent().getClassName());
        // Without a stored grant the tile asks TransparentActivity for one with action 1.
        assertEquals(1, ask.getIntExtra("action", 0));
    }

    // Job: the home tile hides the menu and has the accessibility service go home.
    @Test
    public void homeTileGoesHomeThroughTheAccessibilityService() {
        RecordOverlayService overlay = Robolectric.buildService(RecordOverlayService.class).create().get();
        // Called directly so the accessibility service counts as connected before the home tile
        // looks for it.
        overlay.onServiceConnected();
        openMenu();
        tile(menu.menuCard, "Home").performClick();
        idle(0);
        assertEquals(View.GONE, menu.menuCard.getVisibility());
        // Exactly one global action, home, must have been performed by that service.
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_HOME),
                shadowOf(overlay).getGlobalActionsPerformed());
    }

    // Job: the notification tile hides the menu and brings the ball back.
    @Test
    public void notificationTileHidesTheMenu() {
        openMenu();
        tile(menu.menuCard, "Notification").performClick();
        assertEquals(View.GONE, menu.menuCard.getVisibility());
        assertEquals(View.VISIBLE, ball.recordCard.getVisibility());
    }

    // Job: the flashlight tile switches the torch on and off and shows its state.
    @Test
    public void flashlightTileSwitchesTheTorch() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The camera must report a flash, or the tile would have no torch to switch.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", characteristics);
        openDeviceMenu();
        View flashlight = tile(device.menuCard, "Flashlight");
        flashlight.performClick();
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        // On shows the label in the accent colour, off in white.
        assertEquals(Color.parseColor("#18E9F1"), device.flashlightLabel.getCurrentTextColor());
        flashlight.performClick();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(Color.WHITE, device.flashlightLabel.getCurrentTextColor());
    }

    // Job: the mute, clock, network and camera tiles hide the menu and open their screens; the
    // mute tile shows whether the ringer is silent.
    @Test
    public void settingsTilesOpenTheirScreens() {
        // The mute tile shows the ringer state.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A camera activity is registered with a still-image filter so that the camera tile's
        // intent resolves under Robolectric.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Still");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        String[][] tiles = {{"Mute", Settings.ACTION_SOUND_SETTINGS}, {"Clock", "android.intent.action.SET_ALARM"},
                {"Network", Settings.ACTION_WIRELESS_SETTINGS}, {"Camera", MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA}};
        // Each pass reopens the device menu, because every tile hides it; the mute label is red in
        // each pass because the ringer is silent.
        for (String[] t : tiles) {
            openDeviceMenu();
            assertEquals(Color.parseColor("#F82525"), device.muteLabel.getCurrentTextColor());
            tile(device.menuCard, t[0]).performClick();
            assertEquals(View.GONE, device.menuCard.getVisibility());
            Intent opened = nextActivity();
            assertEquals(t[1], opened.getAction());
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    // Job: the rotate tile toggles auto-rotate and shows the mode; without the write-settings
    // permission it opens the screen that grants it.
    @Test
    public void rotateTileTogglesAutoRotate() {
        openDeviceMenu();
        assertEquals("Portrait", device.rotateLabel.getText().toString());
        // The tile is found by its current label, "Portrait"; the held view keeps working after
        // the label changes.
        View rotate = tile(device.menuCard, "Portrait");
        rotate.performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals("Auto rotate", device.rotateLabel.getText().toString());
        rotate.performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1));
        assertEquals("Portrait", device.rotateLabel.getText().toString());

        // Denying the write-settings app op makes Settings.System.canWrite report false, so the
        // next click must leave the setting at 0 and open the grant screen instead.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        rotate.performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextActivity().getAction());
    }

    // Job: the sound tile shows the volume slider; dragging it sets the music volume, and it fades
    // out 2 s after release.
    @Test
    public void soundTileShowsTheVolumeSliderWhichFadesAfterRelease() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        openDeviceMenu();
        tile(device.menuCard, "Sound").performClick();
        assertEquals(View.GONE, device.menuCard.getVisibility());
        assertEquals(View.VISIBLE, sound.barContainer.getVisibility());
        idle(0);
        dragUp(sound.seekBarStyle1);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A third of the bar's travel gives a third of the music range, rounded. With a maximum of
        // 15 the volume becomes 5.
        assertEquals(Math.round(max / 3f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // At 1900 ms after release the slider still shows; by 2500 ms it is gone and hiden_seebar
        // reads 0.
        idle(1900);
        assertEquals(View.VISIBLE, sound.barContainer.getVisibility());
        idle(600);
        assertEquals(View.GONE, sound.barContainer.getVisibility());
        assertEquals(0, prefs.getInt("hiden_seebar", -1));
    }

    // Each of the four slider styles sets the volume and fades out 2 s after release.
    @Test
    public void everySliderStyleSetsTheVolumeAndFadesAfterRelease() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        for (int style = 1; style <= 4; style++) {
            // The volume starts at 0 on each pass so that a value above 0 proves the drag on that
            // style's bar changed it.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            // Changing the style key alone brings the slider up, with only that style's bar parent
            // visible.
            prefs.edit().putInt("style_seebar_sound", style).commit();
            assertEquals(View.VISIBLE, sound.barContainer.getVisibility());
            idle(0);
            VerticalSeekBar bar = new VerticalSeekBar[]{sound.seekBarStyle1, sound.seekBarStyle2,
                    sound.seekBarStyle3, sound.seekBarStyle4}[style - 1];
            assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
            dragUp(bar);
            assertTrue("style " + style, audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
            idle(2500);
            assertEquals("style " + style, View.GONE, sound.barContainer.getVisibility());
        }
    }

    // Rule: left untouched, the volume slider hides after (timout_seebar + 2) s, both when it shows
    // at once and when it fades in (the next show after a release).
    @Test
    public void untouchedVolumeSliderHidesAfterItsTimeout() {
        // With timout_seebar 3 the slider should hide after 3 + 2 = 5 s, so it is still shown at
        // 4900 ms and gone by 5500 ms.
        prefs.edit().putInt("timout_seebar", 3).commit();
        ScreenRecordPrefs.setHidenSeebar(sound, 1);
        idle(4900);
        assertEquals(View.VISIBLE, sound.barContainer.getVisibility());
        idle(600);
        assertEquals(View.GONE, sound.barContainer.getVisibility());

        // The slider is shown, dragged and let fade out, so the next show is one that fades in.
        ScreenRecordPrefs.setHidenSeebar(sound, 1);
        idle(0);
        dragUp(sound.seekBarStyle1);
        idle(2500);
        ScreenRecordPrefs.setHidenSeebar(sound, 1);
        // The extra 700 ms beyond the 4900 ms of the first case covers the fade-in, after which
        // the same 5 s timeout applies.
        idle(700 + 4900);
        assertEquals(View.VISIBLE, sound.barContainer.getVisibility());
        idle(600);
        assertEquals(View.GONE, sound.barContainer.getVisibility());
        assertEquals(0, prefs.getInt("hiden_seebar", -1));
    }

    // The volume slider takes its colours and its height from their keys.
    @Test
    public void volumeSliderFollowsItsColourAndPositionKeys() {
        // Setting these keys alone must restyle and move the slider without a reopen.
        prefs.edit().putString("background_seebar", "#0000ff").putString("color_start_seebar", "#ff0000")
                .putString("color_end_seebar", "#00ff00").putInt("pos_y", 120).commit();
        VerticalSeekBar bar = sound.seekBarStyle1;
        assertEquals(Color.BLUE, bar.barBackgroundStartColor);
        assertEquals(Color.BLUE, bar.barBackgroundEndColor);
        assertEquals(Color.RED, bar.barProgressStartColor);
        assertEquals(Color.GREEN, bar.barProgressEndColor);
        // The slider's window y follows pos_y, the key the ball's drag writes.
        assertEquals(120, ((WindowManager.LayoutParams) sound.overlayView.getLayoutParams()).y);
    }

    // Job: the brightness tile shows the brightness slider; dragging it sets the screen brightness
    // in manual mode, and it fades out 2 s after release without touching the volume slider.
    @Test
    public void brightnessTileShowsTheBrightnessSliderWhichFadesAfterRelease() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        // hiden_seebar is set to 5 so the last check can show the brightness slider leaves the
        // volume slider's key alone.
        ScreenRecordPrefs.setHidenSeebar(sound, 5);
        openDeviceMenu();
        tile(device.menuCard, "Brightness").performClick();
        assertEquals(View.VISIBLE, brightness.fadeView.getVisibility());
        idle(0);
        dragUp(brightness.seekBar);
        // A third of the 0 to 255 brightness range is 85, and the mode is switched to manual so
        // that the value takes effect.
        assertEquals(85, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        idle(1900);
        assertEquals(View.VISIBLE, brightness.fadeView.getVisibility());
        idle(600);
        assertEquals(View.GONE, brightness.fadeView.getVisibility());
        // The brightness slider clears its own key to 0 on hiding while hiden_seebar keeps the 5
        // set above.
        assertEquals(0, prefs.getInt("hiden_seebar_brightness", -1));
        assertEquals(5, prefs.getInt("hiden_seebar", 0));
    }
}
