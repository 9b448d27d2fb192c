/*
 * A Runnable that, when run, loads a center-cropped Glide thumbnail of a local file path into an
 * image view. It does nothing if the activity is already finishing.
 */
package app.overlay;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.calrinia.assitive_touch.recordscreen.MyVideoActivity;

import java.io.File;

public final class ThumbnailLoader implements Runnable {
    public final MyVideoActivity activity;
    public final String path;
    public final ImageView view;

    public ThumbnailLoader(MyVideoActivity activity, ImageView imageView, String path) {
        this.activity = activity;
        this.view = imageView;
        this.path = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The check avoids starting a Glide load for a screen that is being torn down.
        if (!this.activity.isFinishing()) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.centerCrop();
            // Binding Glide to the view ties the request to its host's lifecycle, so the load is
            // cancelled along with that host.
            RequestManager requestManager = Glide.with(view);
            File file = new File(this.path);
            requestManager.asDrawable().load(file).apply(options)
                    .into(view);
        }
    }
}
