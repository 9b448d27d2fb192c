/*
 * Walks the launcher path from splash through StartActivity and SetupActivity to MenuActivity,
 * then the hub's rows. It also holds the static helpers StartFlowPermissionTest imports.
 * Robolectric records started intents without launching them, so follow pops the next started
 * intent, checks its class and builds that activity. allowWriteSettings and enableAccessibility
 * stand in for the user's switches on the system pages: one sets the write-settings app op, the
 * other writes the enabled_accessibility_services secure setting. Every test begins from reset
 * with write-settings off.
 */
package app.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.Switch;

import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.SplashLaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.overlay.RecordOverlayService;
import app.prefs.ScreenRecordPrefs;

/**
 * The start flow from the launcher: splash → start → setup (three grants) → hub, and the hub's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowWalkTest {
    /**
     * The runtime permission the storage step requests and the hub rows check.
     */
    static final String STORAGE = "android.permission.READ_MEDIA_IMAGES";
    Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        ScreenRecordPrefs.prefs = null;
        allowWriteSettings(false);
    }

    /** Follows the activity started last, as Android would. */
    static <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity pops from a queue and gives null when nothing was started, so
        // next.getComponent() then throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, as a real launch would.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void click(Activity activity, int id) {
        // performClick returns true only when a click listener is attached, so the assert fails on
        // a view without one.
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Presses the OK button of the dialog shown last. */
    static void okOnDialog() {
        // Looks up btn_ok in the latest dialog; a dialog without that id makes this throw.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    /** The user's switch on the system page "Modify system settings" (the app op). */
    static void allowWriteSettings(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        // false sets MODE_DEFAULT, not an explicit denial.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    }

    /** The user's switches for the app's services on the accessibility page: these are on. */
    public static void enableAccessibility(Class<?>... services) {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder names = new StringBuilder();
        for (Class<?> service : services) {
            // Entries are "package/class" joined by ':'. One class gives no colon; two give
            // "pkg/ControlCenterService-name:pkg/RecordOverlayService-name".
            names.append(names.length() == 0 ? "" : ":").append(app.getPackageName()).append('/').append(service.getName());
        }
        // Replaces the whole value, so any service not passed counts as off.
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services", names.toString());
    }

    @Test
    public void launcherReachesSetupAndTheThreeGrantsReachTheHub() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashLaunchActivity.class, launch).setup().get();
        click(splash, R.id.start);
        StartActivity start = follow(StartActivity.class);
        // StartActivity starts nothing until its delay has run.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.isFinishing());
        SetupActivity setup = follow(SetupActivity.class);

        // storage: rationale dialog, the runtime request, the grant comes back
        click(setup, R.id.store_cardview);
        okOnDialog();
        assertEquals(STORAGE, shadowOf(setup).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(STORAGE);
        // Request code 12343233 with result 0, PERMISSION_GRANTED.
        setup.onRequestPermissionsResult(12343233, new String[]{STORAGE}, new int[]{0});
        assertTrue(setup.storeSwitch.isChecked());

        // write-settings: rationale dialog, this app's system page, back with the grant
        click(setup, R.id.system_cardview);
        okOnDialog();
        Intent writeSettings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        // The write-settings page is opened for this app only, through a "package:" data URI.
        assertEquals("package:" + app.getPackageName(), writeSettings.getDataString());
        allowWriteSettings(true);
        // The app op is flipped before RESULT_OK comes back, so setup sees the grant.
        shadowOf(setup).receiveResult(writeSettings, Activity.RESULT_OK, null);
        assertTrue(setup.systemSwitch.isChecked());

        // accessibility: tutorial dialog, the settings screen, back with the service on
        click(setup, R.id.card_access);
        okOnDialog();
        Intent access = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, access.getAction());
        enableAccessibility(ControlCenterService.class, RecordOverlayService.class);
        shadowOf(setup).receiveResult(access, Activity.RESULT_OK, null);

        // The third grant completes setup: it finishes and starts the hub.
        assertTrue(setup.isFinishing());
        follow(MenuActivity.class);
    }

    @Test
    public void eachHubRowOpensItsScreen() {
        shadowOf(app).grantPermissions(STORAGE);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // rows and screens are parallel arrays: the row at index i must open screens[i]. With
        // STORAGE granted, set_background goes straight to ThemeActivity.
        int[] rows = {R.id.btn_position, R.id.btn_color, R.id.btn_theme, R.id.custom_control,
                R.id.btn_record, R.id.set_background};
        Class<?>[] screens = {PositionActivity.class, ThemeHostActivity.class, ThemeActivity.class,
                ControlCenterActivity.class, ScreenCaptureActivity.class, ThemeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(menu, rows[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // The store rows open only what something on the device can show.
        click(menu, R.id.bt_rate);
        click(menu, R.id.bt_more_app);
        // With nothing on the device resolving an https VIEW, neither store row starts anything.
        assertNull(shadowOf(app).getNextStartedActivity());
        ComponentName store = new ComponentName("com.android.vending", "Store");
        // Registering an activity with a VIEW, DEFAULT and https filter makes both store intents
        // resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        click(menu, R.id.bt_rate);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        click(menu, R.id.bt_more_app);
        Uri search = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("play.google.com", search.getHost());
        // The more-apps row searches the store with q set to this app's package name.
        assertEquals(app.getPackageName(), search.getQueryParameter("q"));
    }

    @Test
    public void vibrationSwitchWritesVibration() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Switch vibration = menu.findViewById(R.id.btn_vibration);
        assertFalse(vibration.isChecked());
        vibration.performClick();
        // Each tap toggles the "vibration" key in the "screen_record" preferences.
        assertTrue(app.getSharedPreferences("screen_record", 0).getBoolean("vibration", false));
        vibration.performClick();
        assertFalse(app.getSharedPreferences("screen_record", 0).getBoolean("vibration", true));
    }

    @Test
    public void privacyLineHandsThePolicyAddressToActionViewOnly() {
        Activity splash = Robolectric.buildActivity(SplashLaunchActivity.class).setup().get();
        click(splash, R.id.privacy);
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://203.0.113.10/policy/policy.html", policy.getDataString());
        // The policy intent is implicit, with no component, and no service is started alongside
        // it.
        assertNull(policy.getComponent());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
