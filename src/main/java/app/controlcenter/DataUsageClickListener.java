/*
 * Tile click handler that collapses the panel and opens data usage settings. If that launch
 * throws, it falls back to the wireless settings screen.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class DataUsageClickListener implements View.OnClickListener {

    public final Context context;

    public DataUsageClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            ControlCenterPanels.collapsePanel(context);
            Intent intent = new Intent();
            intent.setAction("android.settings.DATA_USAGE_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Runs when the data usage screen cannot be started. A failure here is ignored,
            // leaving the click with no effect.
            try {
                Intent fallback = new Intent("android.settings.WIRELESS_SETTINGS");
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fallback);
            } catch (Exception ignored) {
            }
        }
    }
}
