/*
 * Click listener with an empty body. Attaching it makes a view clickable with no effect.
 */
package app.controlcenter;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
