/*
 * Click handler tied to one tile's card and icon. A tile whose actionId is 4 redraws its card and
 * icon through applyState. Any other tile runs its perform action instead.
 */
package app.controlcenter;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

public final class CardClickListener implements View.OnClickListener {
    public final TileItem tile;
    public final CardView card;
    public final ImageView icon;

    public CardClickListener(TileItem tile, CardView card, ImageView icon) {
        this.tile = tile;
        this.card = card;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        if (tile.actionId == 4) {
            tile.applyState(card, icon);
        } else {
            tile.perform();
        }
    }
}
