package app.overlay;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads the image file at imagePath into imageView with Glide, as a Runnable so it can be posted
 * after the view exists.
 */
public final class ImageLoadTask implements Runnable {
    public final VideoListFragment owner;
    public final ImageView imageView;

    public final String imagePath;

    public ImageLoadTask(VideoListFragment owner, ImageView imageView, String imagePath) {
        this.owner = owner;
        this.imageView = imageView;
        this.imagePath = imagePath;
    }

    public void run() {
        // Nothing is requested once the owning activity is finishing, so no load starts for a view
        // that is going away.
        if (owner.activity.isFinishing()) {
            return;
        }
        a5.a_2<a5.h> options = new a5.h();
        options.q(s4.n_2.c, new s4.k_2());
        ImageView imageView = this.imageView;
        com.bumptech.glide.n_2 requestManager = com.bumptech.glide.b_2.d(imageView);
        ((com.bumptech.glide.m_2) new com.bumptech.glide.m_2<>(requestManager.l, requestManager, Drawable.class,
                requestManager.m)
                .y(new File(this.imagePath))
                .t(options)
                .i())
                .w(imageView);
    }
}
