/*
 * Stand-in for dhaval2404's colour picker: formats a colour int as the "#RRGGBB" string the app
 * stores and Color.parseColor reads.
 */
package com.github.dhaval2404.colorpicker.util;

public final class ColorUtil {

    public static String formatColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
