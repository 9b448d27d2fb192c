/*
 * Stateless static helpers, each standing alone: ripple and spin effects for views, conversion of
 * drawables and image files into bitmaps, app icon and label lookups that fall back when a package
 * is missing, and the screen time-out read and written in seconds. drawableToBitmap is the shared
 * step behind the resource and icon loaders, and cropBitmap cuts a bitmap down to a width level.
 */
package app.prefs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Bitmap, icon, animation and system-setting helpers shared by the control centre and the hub.
 */
public final class BitmapUtils {

    /**
     * Press feedback: the theme's selectable-item ripple drawn over the view. It adds no touch
     * listener, so clicks, drags and seek bars behave as before.
     */
    public static void applyRipple(View view) {
        // The attribute comes from the view's own context, so the ripple follows that context's
        // theme; the TypedArray is recycled at once because it is pooled and only the drawable is
        // kept.
        TypedArray attributes = view.getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        Drawable ripple = attributes.getDrawable(0);
        attributes.recycle();
        // View.setForeground on a plain view needs API 23 or later, and it replaces any foreground
        // the view already had.
        view.setForeground(ripple);
    }

    /** An unstarted one-turn spin of the icon (500 ms); the caller adds its listener and starts it. */
    public static ObjectAnimator createRotationAnimator(ImageView imageView) {
        // Running from 0 to 360 every time means each start begins upright, and the end angle
        // looks the same as the start.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0.0F, 360.0F);
        animator.setDuration(500L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    /** Draws a drawable resource, bitmap or vector, into a new bitmap. */
    public static Bitmap getBitmapFromResource(Context context, int resId) {
        return drawableToBitmap(ContextCompat.getDrawable(context, resId));
    }

    /**
     * Keeps the left width px of the bitmap, full height. The width is clamped to 1..bitmap width,
     * so a level of 0 or -1 (brightness not set) still gives a valid bitmap.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width) {
        // Example: on a 300 px wide bitmap, 120 keeps 120 px, 500 keeps 300 and 0 keeps 1.
        int cropWidth = Math.max(1, Math.min(width, bitmap.getWidth()));
        return Bitmap.createBitmap(bitmap, 0, 0, cropWidth, bitmap.getHeight());
    }

    /** A BitmapDrawable's own bitmap; any other drawable is drawn at its intrinsic size (min 1 x 1). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The returned bitmap is the one the drawable holds, not a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Vector and color drawables may report -1 or 0 as their size, and createBitmap rejects
        // sizes below 1, hence the floor of 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawables paint into their bounds, so without this the bitmap would stay blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Decodes an image file with the largest power-of-two sample size that keeps it at least width x height. */
    public static Bitmap decodeScaledBitmap(int width, int height, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000 x 3000 file for 1000 x 700 goes to 2 (2000 x 1500 fits), then 4 (1000 x
        // 750 fits), and stops before 8 (500 is below 1000), so it decodes at about 1000 x 750. An
        // unreadable file leaves the sample at 1 and the second decode returns null.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The app's icon (adaptive icons included) drawn into a bitmap. */
    public static Bitmap loadIconBitmap(PackageManager packageManager, String packageName) {
        Drawable icon;
        try {
            icon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // Falling back to the default activity icon spares callers from handling a missing
            // package themselves.
            icon = packageManager.getDefaultActivityIcon();
        }
        return drawableToBitmap(icon);
    }

    /** The app's icon, or the system's default activity icon when the package is not installed. */
    public static Drawable getAppIcon(Context context, PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    /** The app's label, or the package name when it is not installed. */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 ask for the plain ApplicationInfo, which is all getApplicationLabel needs.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** The screen time-out in seconds (Settings.System.SCREEN_OFF_TIMEOUT is in ms). */
    public static int getScreenTimeout(Context context) {
        // Example: 30000 ms gives 30 and a missing value gives 0; anything below 1000 ms rounds
        // down to 0.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0) / 1000;
    }

    /**
     * Sets the screen time-out in seconds. Without the write-settings permission the system value
     * stays as it is.
     */
    public static void setScreenTimeout(Context context, int seconds) {
        try {
            if (Settings.System.canWrite(context)) {
                // Example: 60 s is stored as 60000 ms.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, seconds * 1000);
            }
        } catch (SecurityException e) {
            e.getMessage();
        }
    }
}
