/*
 * Opens a color picker dialog from the theme screen. On confirm, the chosen color is applied to a
 * preview card, its hex code is shown in a label, and that code is stored through
 * ScreenRecordPrefs.setColorAirplane. Cancel only dismisses the dialog through
 * DismissDialogListener.
 */
package app.controlcenter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import app.prefs.ScreenRecordPrefs;

public final class ColorPickerClickListener implements View.OnClickListener {

    public final CardView card;

    public final TextView label;

    public final ThemeHostActivity host;

    public ColorPickerClickListener(ThemeHostActivity themeHostActivity, CardView cardView, TextView textView) {
        this.host = themeHostActivity;
        this.card = cardView;
        this.label = textView;
    }

    @Override
    public final void onClick(View view) {
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(this.host);
        builder.setTitle("ColorPicker Dialog");
        ColorPickerView colorPickerView = builder.getColorPickerView();
        // The preference name is only set when the builder has a picker view.
        if (colorPickerView != null) {
            // With a preference name set, the picker library saves the last selected color under
            // that name and restores it when the dialog opens again.
            colorPickerView.setPreferenceName("MyColorPickerDialog");
        }
        builder.setPositiveButton("Confirm", new ColorEnvelopeListener() {
            @Override
            public final void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                ColorPickerClickListener.this.card.setCardBackgroundColor(envelope.getColor());
                // getHexCode returns eight ARGB hex digits with no leading '#', so an opaque
                // purple becomes "#FFB300E0". Color.parseColor accepts that stored form.
                String color = "#" + envelope.getHexCode();
                ColorPickerClickListener.this.label.setText(color);
                ScreenRecordPrefs.setColorAirplane(ColorPickerClickListener.this.host, color);
            }
        });
        builder.setNegativeButton("Cancel", new DismissDialogListener());
        // The alpha and brightness bars allow translucent and darker shades. The alpha value ends
        // up in the saved hex code.
        builder.attachAlphaSlideBar(true);
        builder.attachBrightnessSlideBar(true);
        builder.setBottomSpace(12);
        builder.create().show();
    }
}
