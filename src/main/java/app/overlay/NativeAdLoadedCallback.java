/*
 * Callback for a loaded native ad. It inflates the native layout, gives its template view default
 * styles and the received ad, and appends the result to the preview screen's ad container.
 */
package app.overlay;

import android.view.LayoutInflater;
import android.view.View;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.b00;

public final class NativeAdLoadedCallback implements NativeAd.OnNativeAdLoadedListener {
    public final PreviewVideoActivity activity;

    public NativeAdLoadedCallback(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    public void onNativeAdLoaded(b00 nativeAd) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        // Inflated with a null root, so the view gets its layout params only when addView places
        // it in the container.
        View view = inflater.inflate(R.layout.native_layout, null);
        com.google.android.ads.nativetemplates.NativeTemplateStyle styles = new com.google.android.ads.nativetemplates.NativeTemplateStyle();
        TemplateView template = view.findViewById(R.id.my_template);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
        // Each call adds one more view; nothing already in the container is removed first.
        activity.adContainer.addView(view);
    }
}
