/*
 * Returns from panelBottom to mainPanel on a tap: the final visibilities are set first, then
 * ControlCenterAnimations plays the hide and show animations on the two views using the
 * application context.
 */
package app.controlcenter;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.ControlCenterAnimations;

/**
 * Hides the bottom panel and shows the main one. Reads static ControlCenterService fields, so both must be set
 * before any click.
 */
public final class ConnectivityPanelCloseListener implements View.OnClickListener {
    public final Context context;

    public ConnectivityPanelCloseListener(Context context) {
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterService.panelBottom.setVisibility(View.GONE);
        ControlCenterService.mainPanel.setVisibility(View.VISIBLE);
        ControlCenterAnimations.animateHide(this.context.getApplicationContext(), ControlCenterService.panelBottom);
        ControlCenterAnimations.animateShow(this.context.getApplicationContext(), ControlCenterService.mainPanel);
    }
}
