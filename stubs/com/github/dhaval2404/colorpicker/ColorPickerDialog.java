/*
 * Stand-in for dhaval2404's colour picker dialog (no registry serves that library). The app builds
 * and shows the dialog itself; this object only holds the listener that is told the colour
 * picked. The other settings the app passes (title, button texts, default colour, swatch shape)
 * are used by the app's own dialog, not kept here.
 */
package com.github.dhaval2404.colorpicker;

import android.content.Context;

import com.github.dhaval2404.colorpicker.listener.ColorListener;
import com.github.dhaval2404.colorpicker.model.ColorShape;

public class ColorPickerDialog {
    private final ColorListener colorListener;

    public ColorPickerDialog(Context context, String title, String positiveButton, String negativeButton,
                             ColorListener colorListener, String defaultColor, ColorShape colorShape) {
        this.colorListener = colorListener;
    }

    public ColorListener getColorListener() {
        return colorListener;
    }
}
