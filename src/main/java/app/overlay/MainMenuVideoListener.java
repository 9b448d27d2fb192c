/*
 * Opens the video screen: each click on the attached view starts MyVideoActivity from the menu
 * activity given at construction.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;
import com.calrinia.assitive_touch.recordscreen.MyVideoActivity;

public final class MainMenuVideoListener implements View.OnClickListener {
    public final MainMenuActivity activity;

    public MainMenuVideoListener(MainMenuActivity mainMenuActivity) {
        this.activity = mainMenuActivity;
    }

    @Override
    public final void onClick(View view) {
        // Because the context is an activity, startActivity works without the new-task flag.
        Context context = this.activity;
        context.startActivity(new Intent(context, MyVideoActivity.class));
    }
}
