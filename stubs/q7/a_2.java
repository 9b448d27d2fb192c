/*
 * Stand-in for the mobile-ads SDK: an ad error (AdError). b is its message, never null.
 */
package q7;

public class a_2 {
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
