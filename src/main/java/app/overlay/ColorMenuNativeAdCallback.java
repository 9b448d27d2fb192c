/*
 * Fills a card with a native ad once the ad has loaded. The small native-ad layout is inflated,
 * and its template view gets a newly created style and then the ad. The whole inflated view is
 * then appended to the card passed in at construction.
 */
package app.overlay;

import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.ColorMenuAssitiveActivity;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.b00;

public final class ColorMenuNativeAdCallback implements NativeAd.OnNativeAdLoadedListener {
    public final ColorMenuAssitiveActivity activity;
    public final CardView container;

    public ColorMenuNativeAdCallback(ColorMenuAssitiveActivity colorMenuAssitiveActivity, CardView cardView) {
        this.activity = colorMenuAssitiveActivity;
        this.container = cardView;
    }

    @Override
    public final void onNativeAdLoaded(b00 nativeAd) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        View adView = layoutInflater.inflate(R.layout.native_layout_small, null);
        com.google.android.ads.nativetemplates.NativeTemplateStyle style = new com.google.android.ads.nativetemplates.NativeTemplateStyle();
        TemplateView templateView = adView.findViewById(R.id.my_template);
        templateView.setStyles(style);
        templateView.setNativeAd(nativeAd);
        // Each callback appends another view and nothing here removes earlier ones, so a second
        // load leaves two ads in the card.
        container.addView(adView);
    }
}
