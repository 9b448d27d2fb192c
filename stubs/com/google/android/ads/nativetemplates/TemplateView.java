/*
 * Stand-in for the native-ads template module's TemplateView (a source module that no registry
 * serves). A plain FrameLayout: with the ad stand-in no ad ever arrives, so it stays empty.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.b00;
public class TemplateView extends FrameLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    public void setNativeAd(b00 nativeAd) {
    }
}
