/*
 * Stand-in for the mobile-ads SDK: the holder of its client-API factory (f.b).
 */
package x7;

public class p_2 {
    public static final p_2 f = new p_2();

    public final n_2 b = new n_2();
}
