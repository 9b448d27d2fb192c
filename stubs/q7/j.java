/*
 * Stand-in for the mobile-ads SDK: the full-screen content callback. The stand-in shows no ad, so
 * none of these is called by it.
 */
package q7;

public abstract class j {

    public j(int unused) {
    }

    /** Dismissed. */
    public void e() {
    }

    /** Failed to show. */
    public void f(a_2 error) {
    }

    /** Impression. */
    public void g() {
    }

    /** Shown. */
    public void h() {
    }
}
