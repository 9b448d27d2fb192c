/*
 * Checks that the screen-capture consent survives being written and read back. saveResult stores
 * the result code under "resultCode" and the Intent's extras as JSON text under "data" in the
 * "screen_record" preferences, and loadResultIntent rebuilds an Intent carrying those extras.
 * ScreenRecordPrefs.prefs is static, so it outlives a single test.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ScreenRecordPrefs keeps the screen-capture consent (result code and Intent) across starts. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordPrefsResultTest {

    @Before
    public void reset() {
        // Runs before each test, so every test begins with no prefs object held in the static
        // field.
        ScreenRecordPrefs.prefs = null;
    }

    @Test
    public void consentIntentIsSavedAndLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle consent = new Bundle();
        // The consent holds a Binder beside a plain int extra; the assertions below only look for
        // the int "granted", both in the stored JSON and in the rebuilt Intent.
        consent.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        Intent data = new Intent().putExtras(consent).putExtra("granted", 7);
        ScreenRecordPrefs.saveResult(app, data, -1);
        String json = app.getSharedPreferences("screen_record", 0).getString("data", null);
        // -1 is the value of Activity.RESULT_OK. The default 0 would show up here if nothing had
        // been stored under "resultCode".
        assertEquals(-1, app.getSharedPreferences("screen_record", 0).getInt("resultCode", 0));
        assertTrue(json.contains("granted"));
        // Read back (the recorder calls it right before recording starts), it carries the extras.
        assertTrue(ScreenRecordPrefs.loadResultIntent(app).getExtras().containsKey("granted"));
    }
}
