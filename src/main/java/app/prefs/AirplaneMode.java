/*
 * Static, read-only check of the airplane-mode value; a missing setting reads as 0, which counts
 * as off.
 */
package app.prefs;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads whether airplane mode is on (Settings.Global.AIRPLANE_MODE_ON).
 */
public final class AirplaneMode {

    public static boolean isOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
