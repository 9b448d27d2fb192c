/*
 * Drives ControlCenterService end to end under Robolectric on a 780 by 360 landscape screen. Each
 * test seeds shared preferences or system shadows, connects the service, and acts only by
 * dispatching MotionEvents to the overlay's root view. Helpers build taps, swipes and slider drags
 * from view centres in window coordinates. After each gesture they idle the main looper, so posted
 * work and animations finish before the assertions run. Assertions read the service's static view
 * fields, the saved settings and the queue of started activities. Static app state is reset before
 * each test, and every created service is destroyed after it.
 */
package app.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.internal.ads.AppFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.overlay.RecordOverlayService;
import app.prefs.ScreenRecordPrefs;
import app.prefs.Torch;

/**
 * The control-centre panel (issue 4), driven as Android drives it: ControlCenterService is created
 * and connected, and every gesture and tap goes through the overlay window's root view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
public class ControlCenterPanelTest {
    Application app;
    SharedPreferences prefs;
    /**
     * Every controller a test builds, so tearDown can destroy each one.
     */
    final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These statics outlive a single test in the same runner, so each is put back to a known
        // start. skipNextAppOpenAd starts false so that the recorder-tile test can prove the tile
        // set it.
        ScreenRecordPrefs.prefs = null;
        AppFlags.accentColor = null;
        AppFlags.skipNextAppOpenAd = false;
        Torch.torchOn = false;
        // The preference file the tests seed; the service is expected to read its tiles and
        // options from it.
        prefs = app.getSharedPreferences("screen_record", 0);
    }

    @After
    public void tearDown() {
        for (ServiceController<?> controller : services) {
            // Destroys each service the test created, so none stays running into the next test.
            controller.destroy();
        }
    }

    ControlCenterService connect() {
        // create() must come before onServiceConnected(), the order the system uses for an
        // accessibility service; the window assertions rely on connecting to add the overlay.
        ServiceController<ControlCenterService> controller = Robolectric.buildService(ControlCenterService.class).create();
        services.add(controller);
        controller.get().onServiceConnected();
        // Runs the work posted during setup, so the overlay is laid out and its views have sizes
        // before a test measures them.
        idle();
        return controller.get();
    }

    RecordOverlayService connectRecordOverlay() {
        // Not idled here: its one caller connects ControlCenterService next, and connect()'s idle
        // runs this service's posted work too.
        ServiceController<RecordOverlayService> controller = Robolectric.buildService(RecordOverlayService.class).create();
        services.add(controller);
        controller.get().onServiceConnected();
        return controller.get();
    }

    static void idle() {
        // Advances the main looper's clock by one second and runs every message due by then, which
        // covers the animations and long-press timeouts the tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Saves the tile list as the tile editor does; type 5 tiles get the package. */
    void saveTiles(int... types) {
        // Writes the count, then one type and one package per tile, under keys numbered from 1.
        // For example, saveTiles(1, 5) gives number_app 2, type_app1 1, an empty package_app1,
        // type_app2 5 and package_app2 com.example.notes. With no arguments, only number_app 0 is
        // written: a saved empty list, not an absent one.
        SharedPreferences.Editor editor = prefs.edit().putInt("number_app", types.length);
        for (int i = 0; i < types.length; i++) {
            editor.putInt("type_app" + (i + 1), types[i]);
            editor.putString("package_app" + (i + 1), types[i] == 5 ? "com.example.notes" : "");
        }
        // commit writes synchronously, so a service that is already connected sees the new list
        // the next time the panel opens.
        editor.commit();
    }

    /** A finger path through the window's root: down at (x, y0), moves to (x, y1), up there. */
    static void gesture(float x, float y0, float y1) {
        View root = ControlCenterService.controlCenterView;
        // All events share one down time t, as the events of a single gesture do; their event
        // times are 20, 40 and 50 ms after it.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // The midpoint move splits the travel. When y0 equals y1, every event stays in place and
        // the path is a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y1, 0));
        // Lets the animations started by the lift finish before the caller asserts.
        idle();
    }

    static float[] centre(View view) {
        int[] at = new int[2];
        // Uses window coordinates, the space that the root view's dispatchTouchEvent expects; for
        // example, a 60 by 30 view at (100, 40) gives (130.0, 55.0).
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2.0F, at[1] + view.getHeight() / 2.0F};
    }

    static void swipeDownOnHandle() {
        float[] c = centre(ControlCenterService.topSwipeCard);
        // Moves 200 px down from the handle's centre, far past the touch slop, so it reads as a
        // swipe.
        gesture(c[0], c[1], c[1] + 200);
    }

    static void tap(View view) {
        float[] c = centre(view);
        // Down, moves and up all stay at the centre, so no movement passes the slop.
        gesture(c[0], c[1], c[1]);
    }

    /** Drags a slider by fraction of its height (up is positive). */
    static void drag(View slider, float fraction) {
        float[] c = centre(slider);
        // The end point is measured from the centre. Fraction 1 ends half a height above the
        // slider's top and -1 half a height below its bottom, which takes the slider to its end.
        // With a height of 400, fraction 0.25 ends 100 px above the centre.
        gesture(c[0], c[1], c[1] - fraction * slider.getHeight());
    }

    static int color(CardView card) {
        // Returns the default colour of the card's background ColorStateList, which the tests
        // compare against parsed colour strings.
        return card.getCardBackgroundColor().getDefaultColor();
    }

    static boolean collapsed() {
        // All four must hold: panel gone, handle visible, and the window back to wrap_content in
        // both directions. A panel hidden while the window stays full screen does not count.
        return ControlCenterService.animatedPanel.getVisibility() == View.GONE
                && ControlCenterService.topSwipeCard.getVisibility() == View.VISIBLE
                && ControlCenterService.layoutParams.width == WindowManager.LayoutParams.WRAP_CONTENT
                && ControlCenterService.layoutParams.height == WindowManager.LayoutParams.WRAP_CONTENT;
    }

    List<CardView> shownTiles() {
        List<CardView> shown = new ArrayList<>();
        // Keeps the order of addedViews and skips cards that are INVISIBLE or GONE, such as unused
        // slots.
        for (CardHolder holder : ControlCenterService.addedViews) {
            if (holder.card.getVisibility() == View.VISIBLE) {
                shown.add(holder.card);
            }
        }
        return shown;
    }

    Intent nextActivity() {
        // Pops the oldest activity start that Robolectric recorded, so each call consumes one; it
        // returns null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    void denyWriteSettings() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Marks the write-settings app op as errored for this app's uid and package, so the app
        // reads as lacking WRITE_SETTINGS.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    void installLauncherApp(String packageName) {
        // Registers the package, an activity named package plus ".Main", and a MAIN/LAUNCHER
        // filter for it, so a launch-intent lookup for the package resolves to that activity.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    // Job: collapsed, the window holds only the handle; a swipe down on it opens the panel full
    // screen, vibrating when "vibration" is on, with every saved tile filled in order.
    @Test
    public void handleShowsCollapsedAndSwipeDownOpensThePanelWithEveryTile() {
        // The 300 ms vibration asserted after the swipe needs both the preference on and a
        // vibrator present.
        prefs.edit().putBoolean("vibration", true).commit();
        shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(true);
        // Eight tile types, the most the panel shows, so every filled slot is checked.
        saveTiles(1, 2, 3, 4, 5, 9, 13, 17);
        ControlCenterService service = connect();

        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // After connecting, the window manager holds exactly one view, the overlay root.
        assertEquals(Arrays.asList(ControlCenterService.controlCenterView), ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, ControlCenterService.layoutParams.type);
        assertTrue(collapsed());
        assertTrue(ControlCenterService.topSwipeCard.isShown());
        // Collapsed, the window wraps the handle, so both are the same width.
        assertEquals(ControlCenterService.topSwipeCard.getWidth(), ControlCenterService.controlCenterView.getWidth());

        swipeDownOnHandle();

        assertEquals(View.VISIBLE, ControlCenterService.animatedPanel.getVisibility());
        assertEquals(View.GONE, ControlCenterService.topSwipeCard.getVisibility());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, ControlCenterService.layoutParams.width);
        // 780 is the w780dp width of the configured landscape screen, which shows the window now
        // spans it.
        assertEquals(780, ControlCenterService.controlCenterView.getWidth());
        assertEquals(300L, shadowOf(ControlCenterService.vibrator).getMilliseconds());
        List<CardView> tiles = shownTiles();
        assertEquals(8, tiles.size());
        // The shown tiles match the first eight slots in order, and each one is visible on screen
        // and holds one child.
        for (int i = 0; i < 8; i++) {
            assertSame(tiles.get(i), ControlCenterService.addedViews.get(i).card);
            assertTrue(tiles.get(i).isShown());
            assertEquals(1, tiles.get(i).getChildCount());
        }
    }

    // Job: with the panel open, a second swipe (up, over the panel) or a tap on its background
    // collapses it back to the handle once the collapse animation ends.
    @Test
    public void secondSwipeOrBackgroundTapCollapsesThePanel() {
        connect();
        swipeDownOnHandle();
        // Starts near the bottom of the 360-high screen and moves up over the open panel;
        // collapsed() holds only because the idle let the collapse animation end.
        gesture(20, 340, 100);
        assertTrue(collapsed());
        assertEquals(ControlCenterService.topSwipeCard.getWidth(), ControlCenterService.controlCenterView.getWidth());

        swipeDownOnHandle();
        // A tap near the top-left corner, on the panel's background rather than on a tile.
        gesture(20, 20, 20);
        assertTrue(collapsed());
    }

    // Job: the connectivity card shows airplane, mobile data, Wi-Fi and Bluetooth by state; a tap
    // opens the large panel, whose buttons collapse and open their settings page, Bluetooth and
    // mobile data falling back to the wireless settings.
    @Test
    public void connectivityCardShowsStatesAndLargePanelOpensSettings() {
        // Sets airplane on, Wi-Fi off, Bluetooth on and mobile data on. Each state is checked
        // below, first as a card colour and then as an On or Off label.
        ShadowSettings.setAirplaneMode(true);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        connect();
        swipeDownOnHandle();
        assertEquals(Color.parseColor("#b300e0"), color(ControlCenterService.airplaneButton));
        assertEquals(Color.parseColor("#69ea00"), color(ControlCenterService.mobileButton));
        // White marks Wi-Fi as off; the other three show their own "on" colours.
        assertEquals(Color.WHITE, color(ControlCenterService.wifiButton));
        assertEquals(Color.parseColor("#460cd3"), color(ControlCenterService.bluetoothButton));

        // A tap on the small connectivity card swaps the main panel for the large one.
        tap(ControlCenterService.airplaneButton);
        assertEquals(View.VISIBLE, ControlCenterService.panelBottom.getVisibility());
        assertEquals(View.GONE, ControlCenterService.mainPanel.getVisibility());
        assertEquals("On", BluetoothHelper.airplaneStatus.getText().toString());
        assertEquals("On", BluetoothHelper.mobileStatus.getText().toString());
        assertEquals("Off", BluetoothHelper.wifiStatus.getText().toString());
        assertEquals("On", BluetoothHelper.bluetoothStatus.getText().toString());

        tap(BluetoothHelper.airplaneCard);
        assertTrue(collapsed());
        assertEquals(View.GONE, ControlCenterService.panelBottom.getVisibility());
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextActivity().getAction());

        // Only the wireless settings page exists: Bluetooth and data usage fall back to it.
        shadowOf(app).checkActivities(true);
        ComponentName wireless = new ComponentName("com.android.settings", "com.android.settings.Wireless");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wireless);
        IntentFilter wirelessFilter = new IntentFilter(Settings.ACTION_WIRELESS_SETTINGS);
        wirelessFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wireless, wirelessFilter);
        // Each pass reopens the panel and the large card, because every button press collapses the
        // panel. All three buttons must end on the wireless settings page.
        for (CardView button : Arrays.asList(BluetoothHelper.bluetoothCard, BluetoothHelper.mobileCard, BluetoothHelper.wifiCard)) {
            swipeDownOnHandle();
            tap(ControlCenterService.airplaneButton);
            tap(button);
            assertTrue(collapsed());
            assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextActivity().getAction());
        }
        // A tap beside the large card returns to the main panel.
        swipeDownOnHandle();
        tap(ControlCenterService.airplaneButton);
        // A tap at (5, 5), outside the large card.
        gesture(5, 5, 5);
        assertEquals(View.GONE, ControlCenterService.panelBottom.getVisibility());
        assertEquals(View.VISIBLE, ControlCenterService.mainPanel.getVisibility());
    }

    // Job: the rotation-lock tile flips auto-rotate; without WRITE_SETTINGS it opens that page.
    @Test
    public void rotationTileTogglesAutoRotateOrAsksForWriteSettings() throws Exception {
        connect();
        swipeDownOnHandle();
        // Each tap flips the stored value, and the card colour follows it, one colour per state.
        tap(ControlCenterService.rotationCard);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(Color.parseColor("#66000000"), color(ControlCenterService.rotationCard));
        tap(ControlCenterService.rotationCard);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(Color.parseColor("#edc700"), color(ControlCenterService.rotationCard));

        // Either way round, without the permission the tile leaves the setting and asks for it.
        denyWriteSettings();
        // Both starting values are tried, so the tile cannot pass just by leaving the value it
        // would have written anyway.
        for (int autoRotate = 0; autoRotate <= 1; autoRotate++) {
            Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autoRotate);
            tap(ControlCenterService.rotationCard);
            assertEquals(autoRotate, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
            // The request page targets this package through a package: URI.
            Intent asked = nextActivity();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
            assertEquals("package:" + app.getPackageName(), asked.getDataString());
        }
    }

    // Job: the small sliders write the brightness (manual mode) and the music volume; a long
    // press opens the large slider, which does the same, and a tap beside it returns with the
    // small slider synced.
    @Test
    public void slidersSetBrightnessAndVolume() {
        // Brightness 100 in automatic mode (1); the drag must also switch the mode to manual (0).
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        connect();
        swipeDownOnHandle();

        // A quarter-height drag up from the centre lands between the start and the top, so the
        // value must rise above 100 and stay below 255.
        drag(ControlCenterService.brightnessSeekBar, 0.25F);
        int brightness = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        assertTrue(brightness > 100 && brightness < 255);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // A full height down from the centre passes the bottom, so the volume reaches 0.
        drag(ControlCenterService.volumeSeekBar, -1.0F);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Long press on the small volume slider.
        float[] c = centre(ControlCenterService.volumeSeekBar);
        View root = ControlCenterService.controlCenterView;
        long t = SystemClock.uptimeMillis();
        // A down, then a one-second idle past the long-press timeout, then an up at the same spot
        // with no move in between.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        idle();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, c[0], c[1], 0));
        assertEquals(View.VISIBLE, ControlCenterService.volumePanel.getVisibility());
        assertEquals(View.GONE, ControlCenterService.mainPanel.getVisibility());
        drag(ControlCenterService.volumePanelSeekBar, 1.0F);
        // After a drag past the top, the test expects 15, the music stream's maximum.
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        gesture(5, 5, 5);
        assertEquals(View.VISIBLE, ControlCenterService.mainPanel.getVisibility());

        float[] b = centre(ControlCenterService.brightnessSeekBar);
        t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, b[0], b[1], 0));
        idle();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, b[0], b[1], 0));
        // The large brightness slider opens at the value the small slider set.
        assertEquals(brightness, ControlCenterService.brightnessPanelSeekBar.progress);
        drag(ControlCenterService.brightnessPanelSeekBar, 1.0F);
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        gesture(5, 5, 5);
        // The tap beside the large slider returns to the main panel with the small slider synced
        // to 255.
        assertEquals(255, ControlCenterService.brightnessSeekBar.progress);
    }

    // Job: the time-out bar opens the chooser with the current value marked; a choice sets the
    // system time-out and, back on the panel, the bar's label.
    @Test
    public void timeoutChooserSetsTheScreenTimeout() {
        // 30000 ms is expected to show as 30s on the time-out bar.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        connect();
        swipeDownOnHandle();
        assertEquals("30s", ControlCenterService.timeLabel.getText().toString());

        tap(ControlCenterService.timeLabel);
        View chooser = ControlCenterService.timeoutLayout;
        assertEquals(View.VISIBLE, chooser.getVisibility());
        assertEquals(View.GONE, ControlCenterService.mainPanel.getVisibility());
        // getDrawable returns a new drawable on each call, so the selected background is
        // recognised by its shared constant state.
        assertSame(app.getDrawable(R.drawable.home_button_select).getConstantState(),
                chooser.findViewById(R.id.bnt_30s).getBackground().getConstantState());

        tap(chooser.findViewById(R.id.bnt_5m));
        // Five minutes is written as 300000 ms to the system setting and as 300 seconds under
        // time_out.
        assertEquals(300000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals(300, prefs.getInt("time_out", -1));
        assertSame(app.getDrawable(R.drawable.home_button_select).getConstantState(),
                chooser.findViewById(R.id.bnt_5m).getBackground().getConstantState());
        // Only the chosen button keeps the selected background.
        assertNotSame(app.getDrawable(R.drawable.home_button_select).getConstantState(),
                chooser.findViewById(R.id.bnt_30s).getBackground().getConstantState());

        gesture(5, 5, 5);
        assertEquals(View.GONE, chooser.getVisibility());
        assertEquals(View.VISIBLE, ControlCenterService.mainPanel.getVisibility());
        assertEquals("5m", ControlCenterService.timeLabel.getText().toString());
    }

    // Job: each shortcut tile collapses the panel and opens its screen: camera, alarm,
    // calculator, the chosen app, sound settings, the screen recorder, and the settings tile.
    @Test
    public void shortcutTilesCollapseAndOpenTheirScreens() {
        // A camera activity for the still-image action, so the camera tile has somewhere to go.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter still = new IntentFilter(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        still.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, still);
        installLauncherApp("com.android.calculator2");
        installLauncherApp("com.example.notes");
        // Six tile types, whose screens appear in this order in the assertion below.
        saveTiles(1, 2, 3, 5, 9, 17);
        connect();

        List<String> opened = new ArrayList<>();
        // Each tile collapses the panel, so the panel is reopened before every tap.
        for (int i = 0; i < 6; i++) {
            swipeDownOnHandle();
            tap(ControlCenterService.addedViews.get(i).card);
            assertTrue(collapsed());
            Intent intent = nextActivity();
            // Explicit launches are recorded by their activity class, implicit ones by their
            // action.
            opened.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
            // Every start must carry FLAG_ACTIVITY_NEW_TASK, which Android requires when an
            // activity is started from a non-activity context such as a service.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        assertEquals(Arrays.asList(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, AlarmClock.ACTION_SET_ALARM,
                "com.android.calculator2.Main", "com.example.notes.Main", Settings.ACTION_SOUND_SETTINGS,
                ScreenCaptureActivity.class.getName()), opened);
        // The settings tile under the connectivity card (column 0: card, rotation, settings).
        swipeDownOnHandle();
        // The first child of mainPanel is column 0, and that column's third child is the settings
        // tile.
        tap(((ViewGroup) ((ViewGroup) ControlCenterService.mainPanel).getChildAt(0)).getChildAt(2));
        assertTrue(collapsed());
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());
        // The recorder tile keeps the app-open ad from showing over the recorder.
        assertTrue(AppFlags.skipNextAppOpenAd);
    }

    // Job: lock, home, recents, power and the screenshot card collapse the panel and hand their
    // global action to RecordOverlayService, which performs it.
    @Test
    public void globalActionTilesAreRunByRecordOverlayService() {
        // Connected first, so it is already running when the tiles hand their actions to it.
        RecordOverlayService overlay = connectRecordOverlay();
        saveTiles(13, 14, 15, 16);
        ControlCenterService service = connect();
        for (int i = 0; i < 4; i++) {
            swipeDownOnHandle();
            tap(ControlCenterService.addedViews.get(i).card);
            assertTrue(collapsed());
        }
        swipeDownOnHandle();
        // Column one, after column 0, starts with the screenshot card.
        tap(((ViewGroup) ControlCenterService.mainPanel).getChildAt(1).findViewById(R.id.cardview1));
        assertTrue(collapsed());
        // Global action ids in tap order: the four tiles first, then the screenshot card.
        assertEquals(Arrays.asList(8, 2, 3, 6, 9), shadowOf(overlay).getGlobalActionsPerformed());
    }

    // Job: the torch tile switches the flash and recolours its card, staying open.
    @Test
    public void torchTileSwitchesTheFlash() {
        // One camera, id 0, that reports a flash, so the torch tile has a torch to switch.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", characteristics);
        saveTiles(4);
        connect();
        swipeDownOnHandle();
        CardView card = ControlCenterService.addedViews.get(0).card;
        tap(card);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(Color.parseColor("#e50000"), color(card));
        // Unlike the shortcut tiles, the torch tile leaves the panel open.
        assertEquals(View.VISIBLE, ControlCenterService.animatedPanel.getVisibility());
        tap(card);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(Color.parseColor("#66000000"), color(card));
    }

    // Job: the battery level and charging state from the battery broadcast.
    @Test
    public void batteryBroadcastShowsLevelAndCharging() {
        ControlCenterService service = connect();
        // Level 57 of scale 100 while charging should show 57% and the charging icon.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING);
        // Handed to the receivers registered for it, as the system does. (Robolectric's own
        // broadcast delivery needs Guava's failureaccess, which the build leaves out.)
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(battery)) {
            // Each registered receiver is called directly, with the service as its context.
            receiver.onReceive(service, battery);
        }
        assertEquals("57%", ControlCenterService.batteryPercentText.getText().toString());
        assertEquals(View.VISIBLE, ControlCenterService.chargingIcon.getVisibility());
    }

    // Job: after a restart with a theme of index 2 or more saved, AppFlags.accentColor is unset until a theme is
    // applied again; the panel still builds, on the theme's background, and draws its active
    // states in the theme's accent.
    @Test
    public void panelBuildsAfterRestartWithAColourThemeSaved() {
        // Theme index 3 is saved before the service starts, while accentColor is still unset from
        // setUp.
        prefs.edit().putInt("index_theme_screen_record", 3).commit();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Held, so the resources' cache keeps bg3's one decoded bitmap until the panel asks for it.
        BitmapDrawable bg3 = (BitmapDrawable) app.getResources().getDrawable(R.drawable.bg3);
        assertNull(AppFlags.accentColor);
        connect();
        swipeDownOnHandle();
        // Building the panel is expected to set the accent for the saved theme.
        assertEquals("#da3023", AppFlags.accentColor);
        assertEquals(Color.parseColor("#da3023"), color(ControlCenterService.bluetoothButton));
        assertEquals(Color.parseColor("#da3023"), color(ControlCenterService.rotationCard));
        assertEquals(4, shownTiles().size());
        // The same bitmap object, so the panel's background came from bg3 through the resource
        // cache.
        assertSame(bg3.getBitmap(), ((BitmapDrawable) ControlCenterService.backgroundImage.getDrawable()).getBitmap());
    }

    // The handle and theme settings rebuild the shown overlay once, in one window.
    @Test
    public void settingsChangeRebuildsTheOverlayOnce() {
        ControlCenterService service = connect();
        View before = ControlCenterService.controlCenterView;
        // Three watched keys in one commit; the test expects one rebuild, not one per key.
        prefs.edit().putBoolean("show_top", false).putInt("index_theme_screen_record", 2).putString("color_top", "#ff0000").commit();
        idle();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // Still exactly one view in the window after the rebuild, and it is a new root, so the old
        // overlay was removed.
        assertEquals(Arrays.asList(ControlCenterService.controlCenterView), ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
        assertNotSame(before, ControlCenterService.controlCenterView);
        assertEquals(View.GONE, ControlCenterService.topSwipeCard.getVisibility());
        // Other keys leave it as it is.
        View shown = ControlCenterService.controlCenterView;
        // vibration is not one of the keys that rebuild the overlay.
        prefs.edit().putBoolean("vibration", true).commit();
        idle();
        assertSame(shown, ControlCenterService.controlCenterView);
    }

    // Tile list rules: no saved list gives alarm, camera, calculator and torch; a saved list
    // fills the cards in order, at most eight, each in a card of its own; a saved empty list
    // shows none.
    @Test
    public void tileListRules() {
        connect();
        swipeDownOnHandle();
        List<Integer> ids = new ArrayList<>();
        for (TileItem item : ControlCenterService.tileItems) {
            ids.add(item.actionId);
        }
        // The default ids are 2, 1, 3 and 4, which match alarm, camera, calculator and torch as
        // the shortcut test maps the types.
        assertEquals(Arrays.asList(2, 1, 3, 4), ids);
        // Nine card slots exist even though there are only four default items.
        assertEquals(9, ControlCenterService.addedViews.size());

        // Collapses with a background tap, so the next open reads the new saved list.
        gesture(20, 20, 20);
        // Nine saved types: the list keeps all nine, but only eight cards are shown and the ninth
        // slot stays INVISIBLE.
        saveTiles(1, 2, 3, 4, 9, 13, 14, 15, 16);
        swipeDownOnHandle();
        assertEquals(8, shownTiles().size());
        assertEquals(9, ControlCenterService.tileItems.size());
        assertEquals(View.INVISIBLE, ControlCenterService.addedViews.get(8).card.getVisibility());

        gesture(20, 20, 20);
        // number_app 0 is a saved empty list, which must show no tile rather than the defaults.
        saveTiles();
        swipeDownOnHandle();
        assertEquals(0, shownTiles().size());
    }
}
