/*
 * Click handler that opens the color-menu screen from the main menu activity.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.ColorMenuAssitiveActivity;
import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;

public final class OpenColorMenuListener implements View.OnClickListener {
    public final MainMenuActivity activity;

    public OpenColorMenuListener(MainMenuActivity mainMenuActivity) {
        this.activity = mainMenuActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The activity itself is the context, so no new-task flag is needed here, unlike the
        // listeners that start screens from the service.
        activity.startActivity(new Intent(activity, ColorMenuAssitiveActivity.class));
    }
}
