/*
 * Completion listener for ads initialization that ignores the result; MyApplication.onCreate
 * passes it to t2_2.
 */
package com.calrinia.assitive_touch;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AppInitCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete() {
        /* Do nothing */
    }
}
