/*
 * Plain static fields with no locking; every reader in the process sees whatever value was last
 * written.
 */
package com.google.android.gms.internal.ads;

/**
 * App-wide flags. skipNextAppOpenAd: skip the next app-open ad (set before the app opens another
 * screen itself). accentColor: the accent colour of the applied theme.
 */
public final class AppFlags {
    public static boolean skipNextAppOpenAd = false;
    public static String accentColor = "#ffffff";
}
