/*
 * Click handler for the preset purple swatch. It applies #b300e0 to the preview card, shows it in
 * the label and saves it through ScreenRecordPrefs.setColorAirplane, the same three effects as
 * confirming in the color picker.
 */
package app.controlcenter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.prefs.ScreenRecordPrefs;

public final class PurpleColorClickListener implements View.OnClickListener {

    public final CardView card;

    public final TextView label;

    public final ThemeHostActivity host;

    public PurpleColorClickListener(ThemeHostActivity themeHostActivity, CardView cardView, TextView textView) {
        this.host = themeHostActivity;
        this.card = cardView;
        this.label = textView;
    }

    @Override
    public final void onClick(View view) {
        // The color is parsed from the same literal that is displayed and stored, so the card,
        // label and saved value match.
        int themeColor = Color.parseColor("#b300e0");
        this.card.setCardBackgroundColor(themeColor);
        this.label.setText("#b300e0");
        ScreenRecordPrefs.setColorAirplane(this.host, "#b300e0");
    }
}
