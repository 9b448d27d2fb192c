package app.overlay;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.imageoptions.BaseImageOptions;
import app.imageoptions.ImageOptions;
import app.imagescale.CropTransformation;
import app.imagescale.ScaleMode;
import com.calrinia.assitive_touch.recordscreen.MyVideoActivity;

import java.io.File;

/**
 * Runs as a Runnable, so it may execute after the activity has begun finishing.
 */
public final class ThumbnailLoader implements Runnable {
    public final MyVideoActivity activity;
    public final String path;
    public final ImageView view;

    public ThumbnailLoader(MyVideoActivity myVideoActivity, ImageView imageView, String str) {
        this.activity = myVideoActivity;
        this.view = imageView;
        this.path = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Loading stops once the activity is finishing, because the view won't be shown again.
        if (!this.activity.isFinishing()) {
            BaseImageOptions<ImageOptions> options = new ImageOptions();
            // Thumbnails are center-cropped to the view.
            options.transform(ScaleMode.CROP, new CropTransformation());
            ImageView imageView = this.view;
            com.bumptech.glide.n_2 requestManager = com.bumptech.glide.b_2.d(imageView);
            File file = new File(this.path);
            ((com.bumptech.glide.m_2) new com.bumptech.glide.m_2<>(requestManager.l, requestManager, Drawable.class, requestManager.m).y(file).t(options).i())
                    .w(imageView);
        }
    }
}
