/*
 * Static helpers over the system auto-rotate value; the write checks Settings.System.canWrite
 * first, so a missing grant shows up as an exception instead of passing silently.
 */
package app.prefs;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads and writes the system auto-rotate setting (Settings.System.ACCELEROMETER_ROTATION, 1 = on).
 */
public final class AutoRotateSettings {

    public static boolean isAutoRotateEnabled(Context context) {
        // Only 1 counts as on; a missing setting reads as 0 and reports off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * Throws SecurityException without the write-settings permission, as the platform does, so
     * the callers can offer the permission screen.
     */
    public static void setAutoRotateEnabled(Context context, boolean enabled) {
        if (!Settings.System.canWrite(context)) {
            throw new SecurityException("WRITE_SETTINGS is not granted");
        }
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }
}
