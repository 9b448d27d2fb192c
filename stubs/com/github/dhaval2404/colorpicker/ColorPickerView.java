/*
 * Stand-in for dhaval2404's colour picker view (no registry serves that library). It hands the
 * picking on to skydoves' ColorPickerView (com.skydoves.colorpickerview, on the class path), an
 * HSV wheel filling this frame, and keeps the colour last set or picked.
 */
package com.github.dhaval2404.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.dhaval2404.colorpicker.listener.ColorListener;
import com.github.dhaval2404.colorpicker.util.ColorUtil;

public class ColorPickerView extends FrameLayout {
    private final com.skydoves.colorpickerview.ColorPickerView wheel;
    private int color;
    private ColorListener colorListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built without this view's attributes (its id stays here); the wheel's own defaults apply.
        wheel = new com.skydoves.colorpickerview.ColorPickerView(context, null);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the user's picks count: the wheel also reports the colour it was set to.
        wheel.setColorListener((com.skydoves.colorpickerview.listeners.ColorListener) (picked, fromUser) -> {
            if (fromUser) {
                color = picked;
                if (colorListener != null) {
                    colorListener.onColorSelected(picked, ColorUtil.formatColor(picked));
                }
            }
        });
    }

    public void setColor(int color) {
        this.color = color;
        wheel.setInitialColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }
}
