/*
 * Stand-in for the mobile-ads SDK, which no registry here serves: an ad request (AdRequest and its
 * Builder, under the names the app calls). It carries nothing; no ad is ever fetched.
 */
package q7;

public class e_2 {

    public e_2(a_2 builder) {
    }

    /** The request builder. */
    public static class a_2 {
    }
}
