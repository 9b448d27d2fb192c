/*
 * Stand-in for the mobile-ads SDK: the request configuration (RequestConfiguration), holding the
 * test-device ids. The stand-in loads no ads, so nothing reads it.
 */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public final List<String> testDeviceIds;

    public RequestConfiguration(List<String> testDeviceIds, int unused) {
        this.testDeviceIds = testDeviceIds;
    }
}
