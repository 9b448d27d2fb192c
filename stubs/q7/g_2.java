/*
 * Stand-in for the mobile-ads SDK: the banner view (AdView). It is an empty view that takes its ad
 * unit, size and request and never loads or shows an ad.
 */
package q7;

import android.content.Context;
import android.widget.FrameLayout;

public class g_2 extends FrameLayout {
    public String adUnitId;
    public f adSize;

    public g_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
    }

    /** Loads an ad: the stand-in has none, so the view stays empty. */
    public void a(e_2 request) {
    }
}
