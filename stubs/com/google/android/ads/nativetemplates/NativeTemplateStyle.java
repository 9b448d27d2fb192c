/*
 * Stand-in for the native-ads template module (NativeTemplateStyle, built with defaults). It
 * carries nothing.
 */
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
}
