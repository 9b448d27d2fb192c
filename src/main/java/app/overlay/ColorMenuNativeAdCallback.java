package app.overlay;

import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.ColorMenuAssitiveActivity;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.internal.ads.b00;

/**
 * Callback that receives the nativeAd, fills a small template with it, and appends the result to
 * the given card.
 */
public final class ColorMenuNativeAdCallback implements e8.b_2.c_2 {
    public final ColorMenuAssitiveActivity activity;
    public final CardView container;

    public ColorMenuNativeAdCallback(ColorMenuAssitiveActivity colorMenuAssitiveActivity, CardView cardView) {
        this.activity = colorMenuAssitiveActivity;
        this.container = cardView;
    }

    @Override
    public final void a(b00 nativeAd) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        // Inflating with a null parent drops the XML root's layout params, so the card applies its
        // defaults on addView.
        View adView = layoutInflater.inflate(R.layout.native_layout_small, null);
        t5.a_2 style = new t5.a_2();
        TemplateView templateView = adView.findViewById(R.id.my_template);
        templateView.setStyles(style);
        templateView.setNativeAd(nativeAd);
        // Each call adds another view, because the card is not cleared first.
        container.addView(adView);
    }
}
