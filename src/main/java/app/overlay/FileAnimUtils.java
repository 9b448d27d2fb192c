/*
 * Two unrelated static helpers: a depth-first recursive delete that reports success, and a
 * half-second full-turn spin animation for an image view.
 */
package app.overlay;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import java.io.File;

public final class FileAnimUtils {
    public static boolean deleteRecursively(File file) {
        try {
            // Children go first, stopping at the first failure. A null from list() throws here,
            // and the catch then still tries one delete but returns false.
            if (file.isDirectory()) {
                for (String name : file.list()) {
                    if (!deleteRecursively(new File(file, name))) {
                        return false;
                    }
                }
            }
        } catch (Exception unused) {
            file.delete();
            return false;
        }
        return file.delete();
    }

    public static void spinImage(ImageView imageView) {
        imageView.setRotation(0.0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 360.0f).setDuration(500L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }
}
