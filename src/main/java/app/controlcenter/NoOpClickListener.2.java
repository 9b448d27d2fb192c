package app.controlcenter;

import android.view.View;

/**
 * Consumes clicks without acting, so taps on the view do nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(final View view) {
    }
}
