/*
 * Turns the attached view into a button for the recorder overlay service: each click calls
 * restoreFloatingMenu on the service held since construction.
 */
package app.overlay;

import android.view.View;

import com.calrinia.assitive_touch.recordscreen.ServiceShowLayoutRecorderNEW;

public final class ShowLayoutClickListener implements View.OnClickListener {
    public final ServiceShowLayoutRecorderNEW layoutService;

    public ShowLayoutClickListener(ServiceShowLayoutRecorderNEW serviceShowLayoutRecorderNEW) {
        this.layoutService = serviceShowLayoutRecorderNEW;
    }

    @Override
    public final void onClick(View view) {
        this.layoutService.restoreFloatingMenu();
    }
}
