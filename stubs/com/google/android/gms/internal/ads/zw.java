/*
 * Stand-in for the mobile-ads SDK: the mediation adapter creator handed to the ad-loader builder.
 * It carries nothing.
 */
package com.google.android.gms.internal.ads;

public class zw {
}
