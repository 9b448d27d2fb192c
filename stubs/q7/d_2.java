/*
 * Stand-in for the mobile-ads SDK: the native ad loader (AdLoader). a(request) is loadAd: the
 * stand-in fetches nothing, so the native-ad listener is never called and ad views stay empty.
 */
package q7;

import android.content.Context;

import x7.c3_2;

public class d_2 {
    public final Context a;
    public final c3_2 b;

    public d_2(Context context, c3_2 client) {
        this.a = context;
        this.b = client;
    }

    public void a(e_2 request) {
    }
}
