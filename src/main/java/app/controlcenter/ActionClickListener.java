/*
 * Binds one TileItem to the card and icon views of its tile: a click on action 4 goes to
 * applyState, which can repaint those views, and every other action goes to perform.
 */
package app.controlcenter;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

public final class ActionClickListener implements View.OnClickListener {
	public final TileItem action;
	public final CardView cardView;
	public final ImageView iconView;

	public ActionClickListener(TileItem tileItem, CardView cardView, ImageView imageView) {
		this.action = tileItem;
		this.cardView = cardView;
		this.iconView = imageView;
	}

	@Override
	public void onClick(View view) {
		if (this.action.actionId == 4) {
			this.action.applyState(this.cardView, this.iconView);
		} else {
			this.action.perform();
		}
	}
}
