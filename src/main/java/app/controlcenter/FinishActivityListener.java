/*
 * Closes the given ControlCenterActivity when the attached view is clicked, by calling finish on
 * the instance passed to the constructor.
 */
package app.controlcenter;

import android.view.View;

public final class FinishActivityListener implements View.OnClickListener {
    public final ControlCenterActivity activity;

    public FinishActivityListener(ControlCenterActivity controlCenterActivity) {
        this.activity = controlCenterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
