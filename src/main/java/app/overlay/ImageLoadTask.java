/*
 * Runnable that loads an image file into a list item's ImageView through Glide, center-cropped,
 * unless the fragment's activity is already finishing.
 */
package app.overlay;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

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
        // Returns before touching Glide once the owning activity is finishing, so no load starts
        // for a screen that is closing.
        if (owner.activity.isFinishing()) {
            return;
        }
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.centerCrop();
        // Glide.with(view) ties the request to the view's lifecycle, and into() replaces any
        // earlier request made on the same view.
        RequestManager requestManager = Glide.with(imageView);
        requestManager.asDrawable()
                .load(new File(this.imagePath))
                .apply(options)
                .into(imageView);
    }
}
