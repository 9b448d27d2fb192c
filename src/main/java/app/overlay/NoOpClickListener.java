/*
 * Click handler whose onClick does nothing; setting it still makes a view clickable.
 */
package app.overlay;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {
    }

    public void onClick(View v) {
    }
}
