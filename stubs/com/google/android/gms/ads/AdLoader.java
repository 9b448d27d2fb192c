/*
 * Stand-in for the mobile-ads SDK: the native ad loader (AdLoader). loadAd(request): the stand-in
 * fetches nothing, so the native-ad listener is never called and ad views stay empty.
 */
package com.google.android.gms.ads;

import android.content.Context;

import x7.c3_2;

public class AdLoader {
    public final Context context;
    public final c3_2 client;

    public AdLoader(Context context, c3_2 client) {
        this.context = context;
        this.client = client;
    }

    public void loadAd(AdRequest request) {
    }
}
