/*
 * Stand-in for the mobile-ads SDK: the wrapper that hands a loaded native ad to the app's listener
 * (e8.b_2.c_2). The stand-in loads no ad, so the listener is held and never called.
 */
package com.google.android.gms.internal.ads;

import e8.b_2;

public class c00 {
    public final b_2.c_2 a;

    public c00(b_2.c_2 listener) {
        this.a = listener;
    }
}
