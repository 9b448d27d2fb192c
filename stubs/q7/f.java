/*
 * Stand-in for the mobile-ads SDK: a banner size (AdSize). a(context, widthDp) gives the adaptive
 * banner size for that width; the stand-in keeps the width and a plain banner height.
 */
package q7;

import android.content.Context;

public class f {
    public final int width;
    public final int height;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static f a(Context context, int widthDp) {
        return new f(widthDp, 50);
    }
}
