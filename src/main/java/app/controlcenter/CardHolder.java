/*
 * Wraps a single CardView reference that is set once at construction.
 */
package app.controlcenter;

import androidx.cardview.widget.CardView;

public final class CardHolder {
    public final CardView card;

    public CardHolder(CardView card) {
        this.card = card;
    }
}
