/*
 * Stand-in for the mobile-ads SDK: its client singleton. Initialising only tells the listener that
 * it is done; nothing is loaded.
 */
package x7;

import android.content.Context;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class t2_2 {
    private static final t2_2 INSTANCE = new t2_2();

    /** Lock guarding g, the request configuration (RequestConfiguration) set through the SDK. */
    public final Object e = new Object();
    public RequestConfiguration g;

    public static t2_2 c() {
        return INSTANCE;
    }

    /**
     * Notifies at once without status; the SDK reports an InitializationStatus after initialising.
     */
    public void d(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete();
        }
    }
}
