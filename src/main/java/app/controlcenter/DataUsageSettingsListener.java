package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Calls ControlCenterPanels.collapsePanel, then opens data usage settings, and falls back to wireless
 * settings on failure.
 */
public final class DataUsageSettingsListener implements View.OnClickListener {
    public final Context context;

    public DataUsageSettingsListener(Context context) {
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent;
        // An exception from collapsePanel also jumps to the fallback, so wireless settings still open.
        try {
            ControlCenterPanels.collapsePanel(context);
            intent = new Intent();
            intent.setAction("android.settings.DATA_USAGE_SETTINGS");
            // New-task flag, since the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // fall back to the wireless settings screen
            try {
                Intent secondary = new Intent("android.settings.WIRELESS_SETTINGS");
                secondary.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(secondary);
            } catch (Exception ignored) {
            }
        }
    }
}
