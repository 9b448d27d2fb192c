/*
 * Stand-in for the mobile-ads SDK: a load error (LoadAdError). Every load of the stand-in ends in one.
 */
package q7;

public class k_2 extends a_2 {

    /** The error every stand-in load reports: no ad SDK is present. */
    public static k_2 noFill() {
        return new k_2(3, "No ad: the ad SDK is a stand-in that loads no ads");
    }

    public k_2(int code, String message) {
        super(code, message);
    }
}
