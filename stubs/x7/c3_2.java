/*
 * Stand-in for the mobile-ads SDK: the ad-loader client that AdLoader sends its requests to. The
 * stand-in's client loads nothing.
 */
package x7;

public class c3_2 {
    public final d3_2 a;

    public c3_2(d3_2 loader) {
        this.a = loader;
    }
}
