/*
 * Stand-in for the mobile-ads SDK: the initialisation-complete listener
 * (OnInitializationCompleteListener).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete();
}
