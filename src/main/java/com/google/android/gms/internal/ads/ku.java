package com.google.android.gms.internal.ads;

/**
 * App-wide flags. o: skip the next app-open ad (set before the app opens another screen itself).
 * n: the accent colour of the applied theme.
 */
public final class ku {
    public static boolean o = false;
    public static String n = "#ffffff";
}
