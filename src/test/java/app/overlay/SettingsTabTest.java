/*
 * Drives the capture screen's Settings tab through Robolectric, reaching it from the hub's record
 * row, and checks what each control does. The checks cover what each control writes to
 * ScreenRecordPrefs, which services and screens it starts, and how the tab acts without overlay or
 * camera permission and after the screen is rebuilt. openTab must run first in every test: it
 * fills the shared controller and tab fields, and view() reads every control from the tab it
 * found. openTab also empties the started-service queue, so later checks see only what the tab
 * itself starts.
 */
package app.overlay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.CustomSettingActivity;
import com.calrinia.assitive_touch.recordscreen.ServiceCameraLayout;
import com.calrinia.assitive_touch.recordscreen.ServiceCircleAssitiveTouch;
import com.google.android.material.tabs.TabLayout;
import com.hbisoft.hbrecorder.RecordingSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSettings;

import app.controlcenter.ScreenCaptureActivity;
import app.prefs.ScreenRecordPrefs;

/** The Settings tab of ScreenCaptureActivity (SettingsFragment), reached from the launcher through the menu's record row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    /**
     * The test application; its shadow records the activities, services and permissions the tests
     * inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openTab and kept so tests can pause, resume and recreate the capture screen.
     */
    private ActivityController<ScreenCaptureActivity> controller;
    /**
     * The SettingsFragment that findTab last found; a recreate replaces it, and every view()
     * lookup goes through it.
     */
    private SettingsFragment tab;

    /**
     * Runs before each test, so each starts from RecordingSupport's reset state with one camera
     * registered.
     */
    @Before
    public void setUp() {
        RecordingSupport.reset();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 is declared front-facing in ShadowCamera, so the face-camera tests have a
        // camera that the overlay opens and releases.
        ShadowCamera.addCameraInfo(0, front);
    }

    /**
     * Reaches the tab the way a user does: the menu from RecordingSupport.openHub, a click on its
     * record row, then the capture screen built from the very intent that click started.
     * getTabAt(2) selects the third tab, the Settings one.
     */
    private void openTab() {
        MenuActivity menu = RecordingSupport.openHub();
        menu.findViewById(R.id.btn_record).performClick();
        controller = Robolectric.buildActivity(ScreenCaptureActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        ((TabLayout) controller.get().findViewById(R.id.tablayout)).getTabAt(2).select();
        findTab();
        // Each getNextStartedService call pops one recorded service, so the empty loop drains the
        // queue; without it nextService() would later return an overlay that the capture screen
        // started on launch.
        while (shadowOf(app).getNextStartedService() != null) {
            // the overlays the screen starts are not this tab's
        }
    }

    /**
     * Idling the main looper first lets pending fragment transactions commit, so the manager lists
     * the tab. If no SettingsFragment is found, tab keeps its previous value.
     */
    private void findTab() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                tab = (SettingsFragment) fragment;
            }
        }
    }

    /**
     * requireView throws when the tab has no view, so a lookup made before openTab fails at once.
     */
    private <T extends View> T view(int id) {
        return tab.requireView().findViewById(id);
    }

    /**
     * Pops the next started service and returns its class name, or null when nothing was started
     * since the last pop; asserting null therefore proves nothing was started.
     */
    private String nextService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void switchesAndChoicesWriteTheirKeysAndTheFaceCameraFollowsItsSwitch() {
        // Overlay drawing and the camera are both allowed here, so every switch can take effect.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        openTab();
        // The tab hosts its preference list as a child fragment under this tag.
        assertNotNull(tab.getChildFragmentManager().findFragmentByTag("MainPreferenceFragment"));

        Switch ball = view(R.id.switch_floating_ball);
        assertTrue(ball.isChecked());
        ball.performClick();
        // The -1 default proves the key was written: the first click turns the ball off and stores
        // 0, the second turns it back on and stores 1.
        assertEquals(0, ScreenRecordPrefs.prefs.getInt("change_mode_show", -1));
        ball.performClick();
        assertEquals(1, ScreenRecordPrefs.prefs.getInt("change_mode_show", -1));

        Switch hideBall = view(R.id.switch_hiden_ball_while_record);
        assertTrue(hideBall.isChecked());
        hideBall.performClick();
        assertFalse(ScreenRecordPrefs.getHidenBallWhenRecord(app));

        // The countdown starts at 3 seconds. Item 3 of the four choices is "10s"; it is stored as
        // 10 and appears on the label at once, without reopening the tab.
        TextView countLabel = view(R.id.count_value);
        assertEquals("3s", countLabel.getText().toString());
        view(R.id.btn_count_down).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[]{"0s", "3s", "5s", "10s"}, dialog.getItems());
        dialog.clickOnItem(3);
        assertEquals(10, ScreenRecordPrefs.getCountDown(app));
        assertEquals("10s", countLabel.getText().toString());

        Switch faceCam = view(R.id.switch_floating_face_cam);
        faceCam.performClick();
        assertTrue(ScreenRecordPrefs.getFacecameShow(app));
        // The face camera comes up as a started ServiceCameraLayout. The test builds and creates
        // that service from the recorded intent, since Robolectric does not run started services
        // by itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ServiceCameraLayout.class.getName(), start.getComponent().getClassName());
        ServiceCameraLayout camera = Robolectric.buildService(ServiceCameraLayout.class, start).create().get();
        assertEquals(View.VISIBLE, camera.rootLayout.getVisibility());
        // The camera held before switching off must be released as the layout hides. Switching on
        // again shows this same service's layout with a fresh, unreleased camera in camera.camera.
        Camera opened = camera.camera;
        faceCam.performClick();
        assertFalse(ScreenRecordPrefs.getFacecameShow(app));
        assertEquals(View.GONE, camera.rootLayout.getVisibility());
        assertTrue(shadowOf(opened).isReleased());
        faceCam.performClick();
        assertEquals(View.VISIBLE, camera.rootLayout.getVisibility());
        assertFalse(shadowOf(camera.camera).isReleased());
    }

    // Job: when the system rebuilds the screen (a rotation), the tabs it restores come back with
    // the screen they sit in, and a recording that ends there refreshes the list it shows.
    @Test
    public void aRebuiltScreenRestoresItsTabs() {
        openTab();
        SettingsFragment before = tab;
        // recreate destroys the activity and its fragments and builds new ones, so findTab must
        // search again. The new tab must point at the new activity, not at the destroyed one.
        controller.recreate();
        findTab();
        assertNotSame(before, tab);
        assertSame(controller.get(), tab.activity);
        view(R.id.switch_floating_ball).performClick();
        // Clicking the restored switch leaves the rebuilt activity holding that very switch view
        // as serviceSwitch.
        assertSame(view(R.id.switch_floating_ball), controller.get().serviceSwitch);
        // A recording marked as in progress must have its flag cleared by onRecordComplete on the
        // rebuilt activity.
        ScreenRecordPrefs.setRecording(app, true);
        controller.get().onRecordComplete();
        assertFalse(ScreenRecordPrefs.getRecording(app));
    }

    @Test
    public void rowsOpenTheModeScreenThePolicyAndTheStorePage() {
        openTab();
        TextView mode = view(R.id.text_setting_mode);
        // "Quick Settings" is the label when no mode has been chosen; a click opens
        // CustomSettingActivity.
        assertEquals("Quick Settings", mode.getText().toString());
        mode.performClick();
        assertEquals(CustomSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The privacy row and the rate row each start an ACTION_VIEW intent: one for the policy
        // page, one for the store listing of this app's package.
        view(R.id.privatev).performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://203.0.113.10/policy/policy.html", policy.getDataString());
        view(R.id.rate).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calrinia.assitive_touch", rate.getDataString());

        // a mode chosen on that screen shows when the tab comes back
        ScreenRecordPrefs.prefs.edit().putInt("mode_setting_record", 2).commit();
        // A pause and resume is enough for the tab to read the mode again; the value stored as 2
        // reads back as "Custom Settings".
        controller.pause().resume();
        assertEquals("Custom Settings", mode.getText().toString());
    }

    @Test
    public void withoutOverlayAccessTheSwitchesTurnBackOffAndTheGrantTurnsTheBallOn() {
        // Only the camera is granted; overlay drawing is not enabled in this test.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        openTab();
        Switch faceCam = view(R.id.switch_floating_face_cam);
        // Without overlay access, the face-camera switch flips back off at once, stores false and
        // starts no service.
        faceCam.performClick();
        assertFalse(faceCam.isChecked());
        assertFalse(ScreenRecordPrefs.getFacecameShow(app));
        assertNull(nextService());

        Switch ball = view(R.id.switch_floating_ball);
        // The ball starts off because no overlay can be drawn. Clicking it stores nothing and asks
        // for overlay access with request code 1212 instead.
        assertFalse(ball.isChecked());
        ball.performClick();
        assertFalse(ball.isChecked());
        assertFalse(ScreenRecordPrefs.prefs.contains("change_mode_show"));
        ShadowActivity.IntentForResult ask = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(1212, ask.requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        // The result arrives with code 0. The ball still turns on, stores 1 and starts
        // ServiceCircleAssitiveTouch, so the tab re-checks overlay access rather than trusting the
        // result code.
        shadowOf(controller.get()).receiveResult(ask.intent, 0, null);
        assertTrue(ball.isChecked());
        assertEquals(1, ScreenRecordPrefs.prefs.getInt("change_mode_show", -1));
        assertEquals(ServiceCircleAssitiveTouch.class.getName(), nextService());
    }

    @Test
    public void theCameraGrantStartsTheFaceCameraAndTheSwitchStaysOn() {
        // Overlay access is allowed but the camera is not. The first click therefore requests the
        // camera with code 18031121, and it neither stores the choice nor starts a service.
        ShadowSettings.setCanDrawOverlays(true);
        openTab();
        Switch faceCam = view(R.id.switch_floating_face_cam);
        faceCam.performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(18031121, ask.requestCode);
        assertArrayEquals(new String[]{"android.permission.CAMERA"}, ask.requestedPermissions);
        assertFalse(ScreenRecordPrefs.getFacecameShow(app));
        assertNull(nextService());

        // the answer comes while the screen is paused, then it resumes
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        controller.pause();
        // Result 0 is PackageManager.PERMISSION_GRANTED. It arrives between pause and resume, and
        // once the screen resumes the face camera must start, the switch must stay on and the
        // choice must be stored.
        controller.get().onRequestPermissionsResult(18031121, ask.requestedPermissions, new int[]{0});
        controller.resume();
        assertEquals(ServiceCameraLayout.class.getName(), nextService());
        assertTrue(faceCam.isChecked());
        assertTrue(ScreenRecordPrefs.getFacecameShow(app));
    }
}
