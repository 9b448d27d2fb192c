package app.controlcenter;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.ControlCenterAnimations;

/**
 * Switches the overlay from mainPanel to panelBottom and animates both, then refreshes the tiles
 * for the given width and height.
 */
public final class ToggleModeClickListener implements View.OnClickListener {
    public final Context context;
    public final int width;
    public final int height;

    public ToggleModeClickListener(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onClick(View v) {
        BluetoothHelper.updateConnectivityPanel(context);
        
        // Both visibilities are set before the animations start on those views.
        ControlCenterService.panelBottom.setVisibility(View.VISIBLE);
        ControlCenterService.mainPanel.setVisibility(View.GONE);
        
        ControlCenterAnimations.animateShow(context, ControlCenterService.panelBottom);
        ControlCenterAnimations.animateHide(context, ControlCenterService.mainPanel);
        
        BluetoothHelper.refreshTiles(context, width, height);
    }
}
