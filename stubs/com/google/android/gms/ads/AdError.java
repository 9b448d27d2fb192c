/*
 * Stand-in for the mobile-ads SDK: an ad error (AdError). message is never null.
 */
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
