/*
 * Stand-in for the mobile-ads SDK: a load error (LoadAdError). Every load of the stand-in ends in one.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The error every stand-in load reports: no ad SDK is present. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad: the ad SDK is a stand-in that loads no ads");
    }

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
