/*
 * Stand-in for the mobile-ads SDK: the request configuration (RequestConfiguration), holding the
 * test-device ids. The stand-in loads no ads, so nothing reads it.
 */
package q7;

import java.util.List;

public class o_2 {
    public final List<String> a;

    public o_2(List<String> testDeviceIds, int unused) {
        this.a = testDeviceIds;
    }
}
