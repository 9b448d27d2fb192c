/*
 * Tests the permission branches of StartActivity, SetupActivity and MenuActivity. They check that
 * both accessibility services are required, that setup unlocks its steps in order, that the hub's
 * enable switch and background row work, and that flag-driven dialogs show on resume. The system
 * side is faked with helpers imported from StartFlowWalkTest: enableAccessibility writes the
 * secure setting, allowWriteSettings sets the app op, okOnDialog presses OK, and follow builds the
 * activity started last. Results come back through receiveResult or direct
 * onRequestPermissionsResult calls. Preference checks read the "screen_record" file directly.
 */
package app.controlcenter;

import static app.controlcenter.StartFlowWalkTest.STORAGE;
import static app.controlcenter.StartFlowWalkTest.allowWriteSettings;
import static app.controlcenter.StartFlowWalkTest.click;
import static app.controlcenter.StartFlowWalkTest.enableAccessibility;
import static app.controlcenter.StartFlowWalkTest.follow;
import static app.controlcenter.StartFlowWalkTest.okOnDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Switch;

import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.overlay.RecordOverlayService;
import app.prefs.CancelOkDialog;
import app.prefs.ModifySystemDialog;
import app.prefs.ScreenRecordPrefs;
import app.prefs.ServiceSystemDialog;

/** The permission branches the start flow rests on: StartActivity, SetupActivity and the hub. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowPermissionTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // The "screen_record" file the assertions read keys such as show_top and update_wallpaper
        // from.
        prefs = app.getSharedPreferences("screen_record", 0);
        // Clears the static ScreenRecordPrefs.prefs before every test.
        ScreenRecordPrefs.prefs = null;
        // Write-settings starts off in every test; tests that need it turn it on.
        allowWriteSettings(false);
    }

    /** The control center runs on two services: start, setup and the hub's switch want both. */
    @Test
    public void startSetupAndTheHubSwitchWaitForBothServices() {
        shadowOf(app).grantPermissions(STORAGE);
        allowWriteSettings(true);
        // Each pass enables only one of the two services. Start still leads to setup, which stays
        // open with its accessibility switch off, and the hub's enable switch stays off.
        for (Class<?> only : new Class<?>[]{ControlCenterService.class, RecordOverlayService.class}) {
            enableAccessibility(only);
            Robolectric.buildActivity(StartActivity.class).setup();
            // StartActivity forwards after a delay; idling two seconds runs it, so follow finds
            // the started activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            SetupActivity setup = follow(SetupActivity.class);
            assertFalse(setup.isFinishing());
            assertFalse(setup.accessSwitch.isChecked());
            assertFalse(Robolectric.buildActivity(MenuActivity.class).setup().get().enableSwitch.isChecked());
        }

        // With both services on, start goes to MenuActivity with the switch on, and SetupActivity
        // finishes as soon as it is set up.
        enableAccessibility(ControlCenterService.class, RecordOverlayService.class);
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(follow(MenuActivity.class).enableSwitch.isChecked());
        assertTrue(Robolectric.buildActivity(SetupActivity.class).setup().get().isFinishing());
        // Consumes the MenuActivity start that the finishing SetupActivity made.
        follow(MenuActivity.class);
    }

    @Test
    public void setupKeepsTheFirstMissingStepActiveUntilItIsGranted() {
        // Steps unlock in order: with storage missing only its card is live.
        allowWriteSettings(true);
        enableAccessibility(ControlCenterService.class, RecordOverlayService.class);
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // Storage isn't held, so the write-settings and accessibility cards carry no click
        // listeners.
        assertFalse(setup.systemCard.hasOnClickListeners() || setup.accessCard.hasOnClickListeners());
        // -1 is PackageManager.PERMISSION_DENIED: the storage card stays clickable and its switch
        // stays off.
        setup.onRequestPermissionsResult(12343233, new String[]{STORAGE}, new int[]{-1});
        assertTrue(setup.storeCard.hasOnClickListeners());
        assertFalse(setup.storeSwitch.isChecked());

        // Back from the system pages without granting: the step stays, nothing forwards.
        shadowOf(app).grantPermissions(STORAGE);
        allowWriteSettings(false);
        // refreshState re-reads the grants after the shadow changed, which makes write-settings
        // the first missing step.
        setup.refreshState();
        click(setup, R.id.system_cardview);
        okOnDialog();
        Intent writeSettings = shadowOf(app).getNextStartedActivity();
        // The page returns RESULT_CANCELED while the app op is still off.
        shadowOf(setup).receiveResult(writeSettings, Activity.RESULT_CANCELED, null);
        assertFalse(setup.systemSwitch.isChecked());
        assertTrue(setup.systemCard.hasOnClickListeners());

        allowWriteSettings(true);
        // Clearing the secure setting turns both services off, so accessibility becomes the first
        // missing step.
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services", null);
        setup.refreshState();
        click(setup, R.id.card_access);
        okOnDialog();
        Intent access = shadowOf(app).getNextStartedActivity();
        shadowOf(setup).receiveResult(access, Activity.RESULT_CANCELED, null);
        assertFalse(setup.accessSwitch.isChecked());
        assertFalse(setup.isFinishing());
        // A cancelled accessibility step forwards nothing to the hub.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void hubEnableSwitchAsksForTheAccessibilityService() {
        // A fresh hub with no service enabled, so its switch and rows start off.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Switch enable = menu.enableSwitch;
        assertFalse(enable.isChecked());
        // The service is off, and so are the rows.
        assertFalse(menu.positionLayout.isEnabled());

        // Cancel on the tutorial dialog turns the switch back off.
        click(menu, R.id.btn_open);
        assertEquals(ServiceSystemDialog.class, ShadowDialog.getLatestDialog().getClass());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(enable.isChecked());
        // Cancel also writes show_top as false.
        assertFalse(prefs.getBoolean("show_top", true));

        // OK opens the accessibility settings; back with the service on, the hub turns on and asks
        // for storage next.
        click(menu, R.id.btn_open);
        okOnDialog();
        Intent access = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, access.getAction());
        enableAccessibility(ControlCenterService.class, RecordOverlayService.class);
        // The services are enabled before the result arrives, so the hub sees them on when it
        // returns. It then shows the toast and a CancelOkDialog for storage.
        shadowOf(menu).receiveResult(access, Activity.RESULT_OK, null);
        assertTrue(enable.isChecked());
        assertTrue(prefs.getBoolean("show_top", false));
        assertEquals("Accessibility Permission was granted", ShadowToast.getTextOfLatestToast());
        assertEquals(CancelOkDialog.class, ShadowDialog.getLatestDialog().getClass());

        // Off again: the rows follow.
        click(menu, R.id.btn_open);
        // Tapping while the switch is on turns it off and writes show_top false.
        assertFalse(prefs.getBoolean("show_top", true));
        assertFalse(menu.positionLayout.isEnabled());
    }

    @Test
    public void hubBackgroundRowAsksForStorageThenWriteSettings() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Storage isn't held, so the row shows a CancelOkDialog first; its OK sends the runtime
        // request.
        click(menu, R.id.set_background);
        assertEquals(CancelOkDialog.class, ShadowDialog.getLatestDialog().getClass());
        okOnDialog();
        assertEquals(STORAGE, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        // Same request code 12343233 as setup's storage step.
        assertEquals(12343233, shadowOf(menu).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(app).getNextStartedActivity().getAction());

        // Granted without write-settings: the flag flips and only the write-settings dialog opens.
        shadowOf(app).grantPermissions(STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED. Without write-settings, update_wallpaper is set
        // true and ModifySystemDialog opens in place of a screen.
        menu.onRequestPermissionsResult(12343233, new String[]{STORAGE}, new int[]{0});
        assertTrue(prefs.getBoolean("update_wallpaper", false));
        assertEquals(ModifySystemDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With write-settings the grant opens the background chooser.
        allowWriteSettings(true);
        // The same grant with write-settings on clears update_wallpaper and opens ThemeActivity.
        menu.onRequestPermissionsResult(12343233, new String[]{STORAGE}, new int[]{0});
        assertFalse(prefs.getBoolean("update_wallpaper", true));
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hubResumeShowsEachFlaggedDialogOnce() {
        // With both flags set before create, resume shows ModifySystemDialog and then
        // CancelOkDialog, in that order, and writes both flags false.
        prefs.edit().putBoolean("flag_change_system_permission", true)
                .putBoolean("flag_change_wallaper_song_permission", true).commit();
        allowWriteSettings(true);
        ActivityController<MenuActivity> controller =
                Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(ModifySystemDialog.class, ShadowDialog.getShownDialogs().get(0).getClass());
        assertEquals(CancelOkDialog.class, ShadowDialog.getShownDialogs().get(1).getClass());
        assertFalse(prefs.getBoolean("flag_change_system_permission", true));
        assertFalse(prefs.getBoolean("flag_change_wallaper_song_permission", true));

        // A grant from the resume dialog flips the flag but opens no screen.
        shadowOf(app).grantPermissions(STORAGE);
        menu.onRequestPermissionsResult(12343233, new String[]{STORAGE}, new int[]{0});
        assertNull(shadowOf(app).getNextStartedActivity());

        // Both flags are already false, so pause and resume add no dialog and the count stays at
        // 2.
        controller.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
