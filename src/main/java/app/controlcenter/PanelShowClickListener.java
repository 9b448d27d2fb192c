/*
 * Click handler that switches the control center from its main panel to the bottom panel. It first
 * refreshes the connectivity state, then swaps the visibility of the two static panels on
 * ControlCenterService. Next it runs the show and hide animations on them. Last, it refreshes the
 * tiles using the width and height given at construction.
 */
package app.controlcenter;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.ControlCenterAnimations;

public final class PanelShowClickListener implements View.OnClickListener {
    public final int width;
    public final int height;
    public final Context context;

    public PanelShowClickListener(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onClick(View view) {
        BluetoothHelper.updateConnectivityPanel(context);

        ControlCenterService.panelBottom.setVisibility(View.VISIBLE);
        ControlCenterService.mainPanel.setVisibility(View.GONE);

        ControlCenterAnimations.animateShow(context, ControlCenterService.panelBottom);
        ControlCenterAnimations.animateHide(context, ControlCenterService.mainPanel);

        BluetoothHelper.refreshTiles(context, width, height);
    }
}
