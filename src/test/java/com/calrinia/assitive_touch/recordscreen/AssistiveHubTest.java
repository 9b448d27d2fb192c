/*
 * Tests MainMenuActivity reached the way a user reaches it. openHub flags a recording, taps the
 * ball and the menu's record tile, builds the hub from the Intent the menu sent, and checks that
 * the hub stopped ScreenRecordService. It then drains the queues of started services and
 * for-result activities, so each test's checks see only what happens after the hub is open. The
 * tests cover the hub's rows, its permission requests and overlay result, the switches that change
 * a live ball, and the record button driven through RecordingSupport.
 */
package com.calrinia.assitive_touch.recordscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.hbisoft.hbrecorder.RecordingSupport;
import com.hbisoft.hbrecorder.ScreenRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import app.prefs.ScreenRecordPrefs;

/** The assistive-touch hub, MainMenuActivity, as the floating menu's record tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class AssistiveHubTest {
    /**
     * JUnit makes a new instance for each test, so this is read afresh every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the ball, then the menu's record tile (shown while recording), and opens the hub it sends. */
    static ActivityController<MainMenuActivity> openHub() {
        // Static, so AssistiveLookScreensTest reuses the same path into the hub.
        Application app = RuntimeEnvironment.getApplication();
        // The menu's record tile opens the hub only while a recording is flagged.
        ScreenRecordPrefs.setRecording(app, true);
        // Both services are only created, never given a start command. That is enough for their
        // record cards to handle taps.
        ServiceCircleAssitiveTouch ball = Robolectric.buildService(ServiceCircleAssitiveTouch.class).create().get();
        ServiceMainMenu menu = Robolectric.buildService(ServiceMainMenu.class).create().get();
        ball.recordCard.performClick();
        menu.recordCard.performClick();
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), hub.getComponent().getClassName());
        // Emptying the service queue here is what lets later assertNull checks on started services
        // see only what the test itself triggered.
        while (shadowOf(app).getNextStartedService() != null) {
            // the overlays the menu starts beside itself
        }
        // The stop is checked after setup(), so it happens while the hub is created and resumed.
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class, hub).setup();
        // "stop_recording": the hub stopped the recording
        assertEquals(ScreenRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Draining this queue leaves the permission test's first poll with the hub's own requests.
        while (shadowOf(controller.get()).getNextStartedActivityForResult() != null) {
            // the starts recorded before the hub
        }
        return controller;
    }

    @Before
    public void setUp() {
        // Runs before each test, so a grant made in one test through RecordingSupport starts from
        // its reset state in the next.
        RecordingSupport.reset();
    }

    /**
     * Pops the hub's next started activity. It fails with a NullPointerException if the click
     * started nothing.
     */
    private static String nextStartedClass(MainMenuActivity hub) {
        return shadowOf(hub).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMenuRecordTileOpensTheHubWhichStopsTheRecordingAndEachRowOpensItsScreen() {
        ActivityController<MainMenuActivity> controller = openHub();
        MainMenuActivity hub = controller.get();
        // The show switch starts checked, matching a ball that is shown.
        assertTrue(((Switch) hub.findViewById(R.id.switch_show_assitive)).isChecked());
        // coming back to the hub does not stop again
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStoppedService());

        // Rows and screens are paired by index. After each click the started activity must be the
        // screen at the same index.
        int[] rows = {R.id.btn_floating_button, R.id.btn_color_menu, R.id.btn_my_video, R.id.btn_my_image, R.id.btn_record_setting};
        Class<?>[] screens = {FloatingButtonActivity.class, ColorMenuAssitiveActivity.class, MyVideoActivity.class,
                MyImageActivity.class, CustomSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStartedClass(hub));
        }

        hub.findViewById(R.id.btn_rate).performClick();
        // While no activity can take the view Intent, the rate row starts nothing.
        assertNull(shadowOf(hub).getNextStartedActivity());   // no app opens the store page
        // Registers an activity with an ACTION_VIEW filter in the DEFAULT category for https data,
        // so the second tap finds a handler.
        ComponentName store = new ComponentName("com.android.vending", "Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        hub.findViewById(R.id.btn_rate).performClick();
        // The data string is the store page for the app's own package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.calrinia.assitive_touch",
                shadowOf(hub).getNextStartedActivity().getDataString());

        // the ad stand-in never fills the card
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((CardView) hub.findViewById(R.id.layout_ad)).getChildCount());
    }

    @Test
    public void permissionRowsAskForAccessAndTheOverlayGrantStartsTheBallAndItsMenus() {
        MainMenuActivity hub = openHub().get();
        // Each row is tapped before any grant, so every one of them asks. StartApp answers the
        // overlay and storage requests using the request codes checked here.
        hub.findViewById(R.id.btn_overlay_permission).performClick();
        ShadowActivity.IntentForResult overlay = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(1212, overlay.requestCode);

        hub.findViewById(R.id.btn_write_settings).performClick();
        ShadowActivity.IntentForResult write = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.intent.getAction());
        assertEquals(123432433, write.requestCode);

        hub.findViewById(R.id.btn_storage_permission).performClick();
        ShadowActivity.PermissionsRequest storage = shadowOf(hub).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.READ_MEDIA_IMAGES"}, storage.requestedPermissions);
        assertEquals(12343233, storage.requestCode);
        // Popping once more after the storage request is what lets the check at the end find this
        // queue empty.
        shadowOf(hub).getNextStartedActivityForResult();

        // refused: nothing starts
        shadowOf(hub).receiveResult(overlay.intent, 0, null);
        assertNull(shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(hub).receiveResult(overlay.intent, 0, null);
        assertEquals(ServiceCircleAssitiveTouch.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceMainMenu.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // with the access held the row asks no more
        hub.findViewById(R.id.btn_overlay_permission).performClick();
        // Once the access is held, the overlay row starts no settings screen.
        assertNull(shadowOf(hub).getNextStartedActivityForResult());
    }

    @Test
    public void theSwitchesHideTheBallAndStopItSnappingToTheEdge() {
        MainMenuActivity hub = openHub().get();
        // This ball is built by the test, not by the hub, yet it follows the switches. So the
        // hub's switch changes reach a running ball.
        ServiceCircleAssitiveTouch ball = Robolectric.buildService(ServiceCircleAssitiveTouch.class).create().get();
        Switch show = hub.findViewById(R.id.switch_show_assitive);
        Switch edge = hub.findViewById(R.id.switch_auto_move_edge);
        // Edge snapping is on by default.
        assertTrue(edge.isChecked());

        show.performClick();
        // The show setting is stored as an int, 0 for hidden and 1 for shown, and the ball's card
        // follows it between GONE and VISIBLE.
        assertEquals(0, ScreenRecordPrefs.getShowAssitiveCircle(hub));
        assertEquals(View.GONE, ball.recordCard.getVisibility());
        show.performClick();
        assertEquals(1, ScreenRecordPrefs.getShowAssitiveCircle(hub));
        assertEquals(View.VISIBLE, ball.recordCard.getVisibility());

        edge.performClick();
        // The read defaults to true, so false here can only come from the switch writing it.
        assertFalse(ScreenRecordPrefs.prefs.getBoolean("auto_move_edge_assitive", true));
        // The drag moves from x 500 to x 300. With snapping off, lifting the finger leaves
        // layoutParams.x where the drag put it.
        ball.recordCard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        ball.recordCard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 500, 0));
        int dragged = ball.layoutParams.x;
        ball.recordCard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 500, 0));
        assertEquals(dragged, ball.layoutParams.x);
        // With snapping back on, the same lift moves x past the dragged value.
        edge.performClick();
        ball.recordCard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 500, 0));
        assertTrue(ball.layoutParams.x > dragged);
    }

    @Test
    public void theRecordButtonAsksForACaptureThenRecordsAndStopsWithTheStoredGrant() {
        MainMenuActivity hub = openHub().get();
        CardView record = hub.findViewById(R.id.cardview_start_record);
        TextView state = hub.findViewById(R.id.txt_record_state);

        // notifications, then audio; with both, TransparentActivity asks for the capture
        record.performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(hub).getLastRequestedPermission();
        assertEquals(33, ask.requestCode);
        RecordingSupport.grantAll();
        // The callback is called with one result, 0 (granted), after RecordingSupport.grantAll.
        // Only then does the hub start TransparentActivity.
        hub.onRequestPermissionsResult(33, ask.requestedPermissions, new int[]{0});
        Intent capture = shadowOf(hub).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), capture.getComponent().getClassName());
        // The Intent carries action 2. The default of 0 is what a missing extra would give.
        assertEquals(2, capture.getIntExtra("action", 0));
        // the capture was refused: the next tap asks again
        record.performClick();
        // No grant was stored after the refusal, so the next tap sends the user to
        // TransparentActivity again.
        assertEquals(TransparentActivity.class.getName(), nextStartedClass(hub));

        // a stored grant records at once, and the running recording reports to the hub
        RecordingSupport.storeGrant();
        record.performClick();
        // With a stored grant the tap records at once. The card turns #F44336 and the state text
        // resets to "00:00".
        assertEquals(Color.parseColor("#F44336"), record.getCardBackgroundColor().getDefaultColor());
        assertEquals("00:00", state.getText().toString());
        // The service that RecordingSupport runs is what sets the recording flag the hub reads.
        ServiceController<ScreenRecordService> recording = RecordingSupport.runService();
        assertTrue(ScreenRecordPrefs.getRecording(hub));

        // a tap while it runs stops it
        record.performClick();
        RecordingSupport.stopService(recording);
        // Stopping clears the flag, and the state text returns to the hub_start_record string.
        assertFalse(ScreenRecordPrefs.getRecording(hub));
        assertEquals(hub.getString(R.string.hub_start_record), state.getText().toString());
    }
}
