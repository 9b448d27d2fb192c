package app.controlcenter;

import android.view.View;

/**
 * Click handler with no action; PositionActivity sets it on the colour card.
 */
public final class NoOpClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
