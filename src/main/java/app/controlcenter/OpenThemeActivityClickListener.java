/*
 * Click handler on MenuActivity that starts ThemeHostActivity with an explicit intent. It passes
 * no extras and does not wait for a result.
 */
package app.controlcenter;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.MenuActivity;

public final class OpenThemeActivityClickListener implements View.OnClickListener {

    public final MenuActivity activity;

    public OpenThemeActivityClickListener(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ThemeHostActivity.class));
    }
}
