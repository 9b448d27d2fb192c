/*
 * Answers two permission questions for the app: whether its accessibility services are switched on
 * in system settings, and whether it may read images from storage. isAccessibilityServiceEnabled
 * runs one secure-settings lookup for each of its two services and needs both to match. Both
 * storage checks choose which permission to test from the running SDK level.
 */
package app.controlcenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.overlay.RecordOverlayService;

public final class AccessUtils {
    /**
     * The control center counts as enabled when both of its services are on: ControlCenterService
     * draws the panel and RecordOverlayService performs its global-action tiles.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        return isServiceEnabled(context, ControlCenterService.class) && isServiceEnabled(context, RecordOverlayService.class);
    }

    private static boolean isServiceEnabled(Context context, Class<?> service) {
        // Reads the colon-separated list of enabled accessibility components from secure settings.
        // A null value means none are enabled, so the method returns false.
        String string = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        if (string == null) {
            return false;
        }
        TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
        simpleStringSplitter.setString(string);
        while (simpleStringSplitter.hasNext()) {
            // Each entry is compared, ignoring case, with the app's package name, a slash, and the
            // service's fully qualified class name. A match on any one entry is enough.
            if (simpleStringSplitter.next().equalsIgnoreCase(context.getPackageName() + "/" + service.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasStorageAccess(Context context) {
        boolean granted = true;
        // Before Android 13 (TIRAMISU), the broad READ_EXTERNAL_STORAGE permission decides access.
        // From 13 on, image access needs READ_MEDIA_IMAGES instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Access holds only when checkSelfPermission returns PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            return granted;
        } else if (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
            granted = false;
        }
        return granted;
    }

    /**
     * Makes the same version-dependent check as hasStorageAccess, so both return the same result
     * for the same device state.
     */
    public static boolean hasStorageAccessCheck(Context context) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            return granted;
        } else if (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
            granted = false;
        }
        return granted;
    }
}
