/*
 * Stand-in for the mobile-ads SDK: its client singleton. Initialising only tells the listener that
 * it is done; nothing is loaded.
 */
package x7;

import android.content.Context;

import v7.b_2;

public class t2_2 {
    private static final t2_2 INSTANCE = new t2_2();

    /** Lock guarding g, the request configuration (q7.o_2) set through the SDK. */
    public final Object e = new Object();
    public q7.o_2 g;

    public static t2_2 c() {
        return INSTANCE;
    }

    public void d(Context context, b_2 listener) {
        if (listener != null) {
            listener.a();
        }
    }
}
