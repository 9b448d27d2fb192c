/*
 * Background task that makes a softened copy of the given bitmap and then, on the main thread,
 * puts it into the given ImageView; each instance can be executed only once.
 */
package app.controlcenter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Sets a frosted copy of a wallpaper bitmap on the control-centre background: the bitmap is scaled
 * down to an eighth and back up with filtering, off the main thread.
 */
public final class WallpaperTask extends AsyncTask<Void, Void, Bitmap> {
    public final ImageView imageView;
    public final Bitmap bitmap;

    public WallpaperTask(ImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // Integer division floors and max keeps each side at least 1 px: a 1080 × 5 bitmap shrinks
        // to 135 × 1.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
        // Scaling back to the source size keeps the view's layout and scale unchanged.
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        imageView.setImageBitmap(result);
    }
}
