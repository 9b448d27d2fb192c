/*
 * Stand-in for the mobile-ads SDK: the app-open ad. A load never yields an ad; it reports a
 * failure to its callback, so the app's no-ad path runs.
 */
package s7;

import android.app.Activity;
import android.content.Context;

import q7.e_2;
import q7.j;
import q7.k_2;

public class a_2 {

    /** Load callback: b(ad) on success, a(error) on failure. */
    public abstract static class a_3 {
        public void b(Object ad) {
        }

        public void a(k_2 error) {
        }
    }

    /** Loads an app-open ad: the stand-in always fails. */
    public static void b(Context context, String adUnitId, e_2 request, a_3 callback) {
        callback.a(k_2.noFill());
    }

    public void c(j callback) {
    }

    public void d(Activity activity) {
    }
}
