/*
 * Walks the whole app on Robolectric, doing Android's side of every step by hand. Each time the
 * app asks to start an activity, next() takes that Intent from the application's queue and open()
 * builds the activity through resume, runs the main looper for a second and writes a PNG of its
 * window. Services the app asks for are drained by startServices() into the shared services map,
 * so later steps use the same ball, menu and device-menu instances the app started. The order of
 * steps matters: each grant is put in place before the result or click that checks it, and the
 * recording flag is set before the taps that depend on it.
 */
package com.calrinia.assitive_touch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrinia.assitive_touch.recordscreen.ServiceCircleAssitiveTouch;
import com.calrinia.assitive_touch.recordscreen.ServiceDeviceAssitive;
import com.calrinia.assitive_touch.recordscreen.ServiceMainMenu;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.controlcenter.ControlCenterService;
import app.controlcenter.SetupActivity;
import app.controlcenter.StartFlowWalkTest;
import app.overlay.RecordOverlayService;
import app.prefs.ScreenRecordPrefs;

/**
 * Starts the app on Robolectric as Android starts it from the manifest: the Application, then the
 * launcher activity. It then walks the app as a user would: the start flow (Start, the three grants
 * of the setup screen) to the hub, the hub's screens, the recorder with its tabs and the overlay
 * grant that brings up the floating ball and its menus, the assistive-touch hub with its screens
 * and the image and video libraries, the recorder ball
 * and the control-center panel once their accessibility services are on. Android's part (starting
 * what the app asks for, handing back results, the user's grants in system settings) is done here;
 * a PNG of each screen it opens goes to target/screens/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The Robolectric application, set first in start(). next(), startServices() and service()
     * read from it what the app asked Android to start.
     */
    Application app;
    /**
     * Holds one running instance per service class, so a service is built once and reused by later
     * steps. A second start of the same class replaces the stored entry.
     */
    final Map<Class<?>, Service> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Runs AsyncTask work on the calling thread, so background work a screen starts has
        // finished before the next step reads its views.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Uses the launcher Intent from the manifest, as the home screen would send it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch, "splash");

        // Start → the start screen; after its 2 s wait it forwards to the permission setup.
        splash.findViewById(R.id.start).performClick();
        open(next(), "start");
        // open() has already advanced the clock by 1000 ms. Another 2000 ms passes the start
        // screen's delay, so its forward to setup is queued when next() runs.
        idle(2000);
        SetupActivity setup = (SetupActivity) open(next(), "setup");

        // The user grants modify-system-settings, storage and the accessibility service.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The storage card first shows a dialog. Its OK button is what leads on to the permission
        // request.
        setup.findViewById(R.id.store_cardview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        String storage = "android.permission.READ_MEDIA_IMAGES";
        shadowOf(app).grantPermissions(storage);
        // Robolectric does not deliver permission results, so the callback is called directly. It
        // passes the grant (0 is PERMISSION_GRANTED) and the request code that AssistiveHubTest
        // shows the storage request uses.
        setup.onRequestPermissionsResult(12343233, new String[]{storage}, new int[]{0});
        setup.findViewById(R.id.card_access).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Takes the accessibility-settings Intent that the OK button started, so it can be handed
        // back as that activity's result.
        Intent accessibilitySettings = next();
        // Both services are marked enabled before the result is returned, so the setup screen sees
        // them on when it checks.
        StartFlowWalkTest.enableAccessibility(ControlCenterService.class, RecordOverlayService.class);
        shadowOf(setup).receiveResult(accessibilitySettings, Activity.RESULT_OK, null);
        // Only after all three grants does the setup screen forward to the hub.
        Activity hub = open(next(), "hub");

        // The hub's rows open the control center's screens.
        hub.findViewById(R.id.custom_control).performClick();
        // Each row's screen is built from the Intent the hub sent. The hub itself stays resumed,
        // so its other rows can still be clicked.
        open(next(), "tile-editor");
        hub.findViewById(R.id.btn_theme).performClick();
        open(next(), "themes");
        hub.findViewById(R.id.btn_color).performClick();
        open(next(), "colors");
        hub.findViewById(R.id.btn_position).performClick();
        open(next(), "position");

        // The record row opens the recorder with its tabs; its permission panel asks for the
        // overlay, and the grant starts the floating ball and its menu.
        hub.findViewById(R.id.btn_record).performClick();
        Activity recorder = open(next(), "recorder");
        recorder.findViewById(R.id.enable_service).performClick();
        ShadowActivity.IntentForResult overlaySettings;
        // Pops started-for-result Intents until it reaches the one with request code 1212, which
        // AssistiveHubTest shows is the overlay request. Any earlier starts are dropped. If none
        // has that code, the queue runs empty and the loop fails on null.
        do {
            overlaySettings = shadowOf(recorder).getNextStartedActivityForResult();
        } while (overlaySettings.requestCode != 1212);
        // The overlay access must be in place before the result is handed back. With it missing,
        // AssistiveHubTest shows that nothing starts.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(recorder).receiveResult(overlaySettings.intent, Activity.RESULT_OK, null);
        // The grant makes the recorder ask for the ball and menu services. This builds and starts
        // them and keeps them in services.
        startServices();
        TabLayout tabs = recorder.findViewById(R.id.tablayout);
        // Tab indexes 1 and 2 are the second and third tabs. The idle lets each page load before
        // its snapshot.
        tabs.getTabAt(1).select();
        idle(1000);
        snapshot(recorder.getWindow().getDecorView(), "recorder-images", "ScreenCaptureActivity");
        tabs.getTabAt(2).select();
        idle(1000);
        snapshot(recorder.getWindow().getDecorView(), "recorder-settings", "ScreenCaptureActivity");

        // Taken from the map, this is the same instance startServices created. Tapping its record
        // card shows the menu instance that is also stored there.
        ServiceCircleAssitiveTouch ball = (ServiceCircleAssitiveTouch) services.get(ServiceCircleAssitiveTouch.class);
        snapshot(ball.floatView, "ball", "ServiceCircleAssitiveTouch");
        ball.recordCard.performClick();
        idle(1000);
        ServiceMainMenu menu = (ServiceMainMenu) services.get(ServiceMainMenu.class);
        snapshot(menu.overlayView, "ball-menu", "ServiceMainMenu");

        // The menu's Device tile shows the device menu.
        clickLabel(menu.overlayView, "Device");
        idle(1000);
        snapshot(((ServiceDeviceAssitive) services.get(ServiceDeviceAssitive.class)).menuView,
                "device-menu", "ServiceDeviceAssitive");

        // While a recording runs, the menu's record tile opens the assistive-touch hub (to stop it).
        ScreenRecordPrefs.setRecording(app, true);
        ball.recordCard.performClick();
        idle(1000);
        menu.recordCard.performClick();
        Activity assistiveHub = open(next(), "assistive-hub");
        ScreenRecordPrefs.setRecording(app, false);
        assistiveHub.findViewById(R.id.btn_floating_button).performClick();
        open(next(), "floating-button");
        assistiveHub.findViewById(R.id.btn_color_menu).performClick();
        open(next(), "menu-colors");
        assistiveHub.findViewById(R.id.btn_record_setting).performClick();
        open(next(), "record-settings");
        assistiveHub.findViewById(R.id.btn_my_image).performClick();
        open(next(), "my-images");
        assistiveHub.findViewById(R.id.btn_my_video).performClick();
        open(next(), "my-videos");

        // The user turns on the recorder's accessibility service: Android connects it and its
        // floating recorder ball shows; a tap opens its panel.
        RecordOverlayService recorderBall = (RecordOverlayService) service(RecordOverlayService.class);
        recorderBall.onServiceConnected();
        idle(1000);
        snapshot(recorderBall.overlayView, "recorder-ball", "RecordOverlayService");
        recorderBall.recordCard.performClick();
        idle(1000);
        snapshot(recorderBall.overlayView, "recorder-ball-panel", "RecordOverlayService");

        // The user turns the control center's accessibility service on: Android creates and
        // connects it. Its window first holds the swipe handle; a swipe down opens the panel.
        RuntimeEnvironment.setQualifiers("w780dp-h360dp-land");
        ControlCenterService controlCenter = (ControlCenterService) service(ControlCenterService.class);
        controlCenter.onServiceConnected();
        idle(1000);
        // controlCenterView and topSwipeCard are static fields of ControlCenterService. They are
        // read only after connecting and idling.
        View panel = ControlCenterService.controlCenterView;
        snapshot(panel, "control-center-handle", "ControlCenterService");
        // The finger lands at the centre of the handle in window coordinates. For example, at =
        // {0, 0} with a 200×40 handle gives (100, 20).
        int[] at = new int[2];
        ControlCenterService.topSwipeCard.getLocationInWindow(at);
        float x = at[0] + ControlCenterService.topSwipeCard.getWidth() / 2f;
        float y = at[1] + ControlCenterService.topSwipeCard.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The three events form one gesture: they share downTime t, come 20 ms apart, and move 100
        // px and then 200 px down. They are sent to the panel's root, so its touch handling sees
        // the whole swipe.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + 200, 0));
        idle(1000);
        snapshot(panel, "control-center-panel", "ControlCenterService");
    }

    /** The activity the app started last, as Android would hand it on. */
    Intent next() {
        // Takes the Intent off the application's queue, so it is never returned twice. It is null
        // when nothing is pending, and open() then fails.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Creates and starts each service the app asked for, as Android would. */
    void startServices() {
        Intent intent;
        // Drains every pending service start. Each one is built from its Intent, created, given
        // onStartCommand with flags 0 and startId 1, and stored by class.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                services.put(type, Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
            } catch (ClassNotFoundException e) {
                // Rethrown unchecked, so startServices needs no throws clause and the walk stops
                // at that step.
                throw new IllegalStateException(e);
            }
        }
        // Lets work the new services posted run before their views are read.
        idle(1000);
    }

    /** The running instance of a service, created first if the app has not started it. */
    Service service(Class<? extends Service> type) {
        // Pending starts are drained first, so a service the app already started is returned as
        // that instance rather than a fresh one.
        startServices();
        // A service that was never started is only created here. It gets no onStartCommand.
        return services.computeIfAbsent(type, t -> Robolectric.buildService(type).create().get());
    }

    /** Taps the clickable view that holds the text label, as a finger on that tile would. */
    static boolean clickLabel(View root, String label) {
        // contentEquals compares against the text as a CharSequence. The climb includes the label
        // itself, so a clickable TextView is clicked directly.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            for (View view = root; view != null; view = (View) view.getParent()) {
                if (view.isClickable()) {
                    return view.performClick();
                }
            }
        }
        // Searches depth-first and stops at the first successful click. It returns false when no
        // view in the tree carries the label.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickLabel(group.getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs everything that falls due within that time,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Activity open(Intent intent, String name) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible, as Android does when showing it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1000);
        snapshot(activity.getWindow().getDecorView(), name, type.getSimpleName());
        return activity;
    }

    static void snapshot(View view, String name, String what) throws IOException {
        // A view that was never laid out has a width and height of 0, which createBitmap rejects.
        // In that case a 1080×1920 bitmap is drawn instead.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // A later snapshot with the same name overwrites the file. For PNG, which is lossless, the
        // quality argument of 100 has no effect.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file + " (" + what + ")");
    }
}
