/*
 * Stand-in for the mobile-ads SDK: the ad-loader builder client. r4 registers the native-ad
 * listener (forNativeAd), b builds the loader client. The stand-in never fetches an ad, so the
 * listener is held and never called.
 */
package x7;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.c00;

public class g0_2 {
    public c00 a;

    public void r4(c00 listener) throws RemoteException {
        this.a = listener;
    }

    public c3_2 b() throws RemoteException {
        return new c3_2(new d3_2());
    }
}
