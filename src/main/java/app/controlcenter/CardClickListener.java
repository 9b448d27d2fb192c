package app.controlcenter;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

public final class CardClickListener implements View.OnClickListener {
    public final TileItem controller;
    public final CardView card;
    public final ImageView label;

    public CardClickListener(TileItem controller, CardView card, ImageView label) {
        this.controller = controller;
        this.card = card;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // Action id 4 updates the card and its icon in place through applyState; every other id
        // just runs perform.
        if (controller.actionId == 4) {
            controller.applyState(card, label);
        } else {
            controller.perform();
        }
    }
}
