package app.controlcenter;

import com.calrinia.assitive_touch.dynamic.DynamicGridView;

/**
 * Holds the activity that DragUpdateRunnable saves through.
 */
public final class GridDragListener implements DynamicGridView.OnDragListener {

    public final ControlCenterActivity owner;

    public GridDragListener(ControlCenterActivity controlCenterActivity) {
        this.owner = controlCenterActivity;
    }
}
