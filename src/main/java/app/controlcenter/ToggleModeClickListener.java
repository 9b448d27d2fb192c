package app.controlcenter;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.ControlCenterAnimations;

/**
 * Switches the overlay from mainPanel to panelBottom and animates both, then refreshes the tiles
 * for the given position and style.
 */
public final class ToggleModeClickListener implements View.OnClickListener {
    public final Context context;
    public final int position;
    public final int style;

    public ToggleModeClickListener(Context context, int position, int style) {
        this.context = context;
        this.position = position;
        this.style = style;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.context;
        BluetoothHelper.updateConnectivityPanel(context);
        
        // 0 is VISIBLE and 8 is GONE. Both visibilities are set before the animations start on
        // those views.
        ControlCenterService.panelBottom.setVisibility(0);
        ControlCenterService.mainPanel.setVisibility(8);
        
        ControlCenterAnimations.animateShow(context, ControlCenterService.panelBottom);
        ControlCenterAnimations.animateHide(context, ControlCenterService.mainPanel);
        
        BluetoothHelper.refreshTiles(context, position, style);
    }
}
