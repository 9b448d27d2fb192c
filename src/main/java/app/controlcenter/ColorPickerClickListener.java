package app.controlcenter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.skydoves.colorpickerview.ColorPickerView;

import app.prefs.ScreenRecordPrefs;

/**
 * Opens a color picker. The picked color is shown on the card and label and saved as the airplane
 * color.
 */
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
        lb.f builder = new lb.f(this.host);
        builder.i();
        ColorPickerView colorPickerView = builder.d;
        // The preference name is only set when builder.d exists.
        if (colorPickerView != null) {
            colorPickerView.setPreferenceName("MyColorPickerDialog");
        }
        builder.h(new ob.a_2() {
            @Override
            public final void a(lb.b_2 envelope) {
                ColorPickerClickListener.this.card.setCardBackgroundColor(envelope.a);
                TextView textView = ColorPickerClickListener.this.label;
                // The label and the saved preference get the same "#"-prefixed string, so they
                // always match.
                String str = "#" + envelope.b;
                textView.setText(str);
                ScreenRecordPrefs.setColorAirplane(ColorPickerClickListener.this.host, str);
            }
        });
        builder.g(new DismissDialogListener());
        builder.e = true;
        builder.f = true;
        builder.g = androidx.lifecycle.g0_2.a(builder.getContext(), 12);
        builder.create().show();
    }
}
