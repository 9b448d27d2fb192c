/*
 * Stand-in for the mobile-ads SDK, which no registry here serves: an ad request (AdRequest and its
 * Builder). It carries nothing; no ad is ever fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public AdRequest(Builder builder) {
    }

    /** The request builder. */
    public static class Builder {
    }
}
