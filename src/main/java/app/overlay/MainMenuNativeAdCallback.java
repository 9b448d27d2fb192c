/*
 * Native-ad callback that, for every ad delivered, inflates the small template layout, hands its
 * TemplateView a fresh default style object and the ad, and appends the result to the held card.
 */
package app.overlay;

import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.b00;

/**
 * Puts each loaded native ad into the card using the small template and default styles.
 */
public final class MainMenuNativeAdCallback implements NativeAd.OnNativeAdLoadedListener {
    /**
     * Context for the layout inflater.
     */
    public final MainMenuActivity activity;
    /**
     * Receives one appended ad view per loaded ad.
     */
    public final CardView container;

    @Override  // NativeAd.OnNativeAdLoadedListener, the native-ad loaded listener
    public final void onNativeAdLoaded(b00 nad) {
        // With a null parent, the layout_ attributes of the inflated root are ignored until the
        // view is added to the container.
        View view = LayoutInflater.from(activity).inflate(R.layout.native_layout_small, null);
        // my_template must be in native_layout_small; otherwise findViewById returns null and the
        // calls below throw.
        TemplateView template = view.findViewById(R.id.my_template);
        // No colours or fonts are set on the style, so the template keeps its layout defaults.
        com.google.android.ads.nativetemplates.NativeTemplateStyle styles = new com.google.android.ads.nativetemplates.NativeTemplateStyle();
        template.setStyles(styles);
        template.setNativeAd(nad);
        // Nothing is removed first, so each loaded ad adds another view to the card.
        container.addView(view);
    }

    public MainMenuNativeAdCallback(MainMenuActivity activity, CardView container) {
        this.activity = activity;
        this.container = container;
    }
}
