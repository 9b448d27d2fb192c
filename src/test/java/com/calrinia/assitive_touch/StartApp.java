package com.calrinia.assitive_touch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.controlcenter.ControlCenterService;
import app.controlcenter.SetupActivity;

/**
 * Starts the app on Robolectric as Android starts it from the manifest: the Application, then the
 * launcher activity; then walks the start flow as a user would (Start, the three grants of the
 * setup screen), turns the control center on and swipes it open, and writes a PNG of each screen
 * it opens to target/screens/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    Application app;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch, "splash");

        // Start → the start screen; after its 2 s wait it forwards to the permission setup.
        splash.findViewById(R.id.start).performClick();
        open(next(), "start");
        idle(2000);
        SetupActivity setup = (SetupActivity) open(next(), "setup");

        // The user grants modify-system-settings, storage and the accessibility service.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        setup.findViewById(R.id.store_cardview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        String storage = "android.permission.READ_MEDIA_IMAGES";
        shadowOf(app).grantPermissions(storage);
        setup.onRequestPermissionsResult(12343233, new String[]{storage}, new int[]{0});
        setup.findViewById(R.id.card_access).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent accessibilitySettings = next();
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/app.overlay.RecordOverlayService");
        shadowOf(setup).receiveResult(accessibilitySettings, Activity.RESULT_OK, null);
        open(next(), "hub");

        // The user turns the control center's accessibility service on: Android creates and
        // connects it. Its window first holds the swipe handle; a swipe down opens the panel.
        RuntimeEnvironment.setQualifiers("w780dp-h360dp-land");
        ControlCenterService controlCenter =
                Robolectric.buildService(ControlCenterService.class).create().get();
        controlCenter.onServiceConnected();
        idle(1000);
        View panel = ControlCenterService.controlCenterView;
        snapshot(panel, "control-center-handle", "ControlCenterService");
        int[] at = new int[2];
        ControlCenterService.topSwipeCard.getLocationInWindow(at);
        float x = at[0] + ControlCenterService.topSwipeCard.getWidth() / 2f;
        float y = at[1] + ControlCenterService.topSwipeCard.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + 200, 0));
        idle(1000);
        snapshot(panel, "control-center-panel", "ControlCenterService");
    }

    /** The activity the app started last, as Android would hand it on. */
    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Activity open(Intent intent, String name) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1000);
        snapshot(activity.getWindow().getDecorView(), name, type.getSimpleName());
        return activity;
    }

    static void snapshot(View view, String name, String what) throws IOException {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file + " (" + what + ")");
    }
}
