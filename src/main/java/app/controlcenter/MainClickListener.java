/*
 * Click handler that collapses the control center panel of the service it was built with,
 * whichever view was clicked.
 */
package app.controlcenter;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final ControlCenterService controller;

    public MainClickListener(ControlCenterService controlCenterService) {
        this.controller = controlCenterService;
    }

    @Override
    public final void onClick(View view) {
        ControlCenterPanels.collapsePanel(controller);
    }
}
