/*
 * Starts FloatingButtonActivity when the bound view is tapped; the held MainMenuActivity serves
 * both as the intent's context and as the caller of startActivity.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.FloatingButtonActivity;
import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;

/**
 * Opens {@link FloatingButtonActivity}.
 */
public final class FloatingButtonOpenListener implements View.OnClickListener {

    public final MainMenuActivity activity;

    public FloatingButtonOpenListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, FloatingButtonActivity.class));
    }
}
