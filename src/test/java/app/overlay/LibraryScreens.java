/*
 * Helpers the library tests use to reach screens the way the app opens them, doing Android's part
 * by hand. reset puts the statics the recorder and lists read back to a fresh start. openHub
 * builds the recorder hub, and follow builds whatever activity was started last. find and click
 * locate a view by the class of its click or touch listener. Every helper that touches the UI
 * idles the main looper afterwards, so posted work has run before the caller asserts.
 */
package app.overlay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.calrinia.assitive_touch.recordscreen.MyImageActivity;
import com.hbisoft.hbrecorder.ScreenRecordService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import app.controlcenter.ScreenCaptureActivity;
import app.prefs.ScreenRecordPrefs;

/** How the library tests reach the screens: as the app opens them, with Android's part done here. */
final class LibraryScreens {

    /** The statics the libraries read, as a fresh start has them. */
    static void reset() {
        ScreenRecordService.projectionData = null;
        ScreenRecordService.projectionResultCode = 0;
        ScreenRecordService.recordingPath = null;
        // running is a private field, so it is reset by reflection.
        ReflectionHelpers.setStaticField(ScreenRecordService.class, "running", false);
        RecorderProvider.recorder = null;
        ScreenRecordPrefs.prefs = null;
        ScreenshotListFragment.screenshotPaths.clear();
        MyImageActivity.imagePaths.clear();
        // FileProvider keeps the paths it resolved for the first app's (the first test's) folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The recorder hub, as the assistive hub's record row opens it. */
    static ScreenCaptureActivity openHub() {
        ScreenCaptureActivity hub = Robolectric.buildActivity(ScreenCaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScreenCaptureActivity.class)).setup().get();
        idle();
        return hub;
    }

    /** Starts the activity the last tap asked for, as Android would. */
    static <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The view under root whose click or touch listener is of the given class. */
    static View find(View view, Class<?> listener) {
        // Depth-first: the view itself is checked first, then its children in order. The first
        // match wins, and null comes back when none matches.
        if (listener.isInstance(shadowOf(view).getOnClickListener())
                || listener.isInstance(shadowOf(view).getOnTouchListener())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), listener);
            if (found != null) return found;
        }
        return null;
    }

    static void click(View root, Class<?> listener) {
        // When find returns null this throws rather than clicking nothing.
        find(root, listener).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LibraryScreens() {
    }
}
