/*
 * Stand-in for the mobile-ads SDK: the call that makes a native ad-loader builder
 * (AdLoader.Builder(context, adUnitId)). d returns the builder client, g0_2.
 */
package x7;

import android.content.Context;

import com.google.android.gms.internal.ads.zw;

public class j {
    public final String a;

    public j(n_2 factory, Context context, String adUnitId, zw adapterCreator) {
        this.a = adUnitId;
    }

    public Object d(Context context, boolean remote) {
        return new g0_2();
    }
}
