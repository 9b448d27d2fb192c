/*
 * Stand-in for the mobile-ads SDK: a loaded native ad (NativeAd). The stand-in never loads one, so
 * no instance is ever made.
 */
package com.google.android.gms.internal.ads;

public class b00 {
}
