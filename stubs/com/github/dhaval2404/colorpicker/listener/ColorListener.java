/*
 * Stand-in for dhaval2404's colour picker (no registry serves it): the listener told of a picked
 * colour, as an int and as its "#RRGGBB" string.
 */
package com.github.dhaval2404.colorpicker.listener;

public interface ColorListener {
    void onColorSelected(int color, String colorHex);
}
