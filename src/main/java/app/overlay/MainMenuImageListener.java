/*
 * Opens the image screen: each click on the attached view starts MyImageActivity from the menu
 * activity given at construction.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.MainMenuActivity;
import com.calrinia.assitive_touch.recordscreen.MyImageActivity;

public final class MainMenuImageListener implements View.OnClickListener {
    public final MainMenuActivity activity;

    public MainMenuImageListener(MainMenuActivity mainMenuActivity) {
        this.activity = mainMenuActivity;
    }

    @Override
    public final void onClick(View view) {
        // Because the context is an activity, startActivity works without the new-task flag.
        Context context = this.activity;
        context.startActivity(new Intent(context, MyImageActivity.class));
    }
}
