package app.controlcenter;

import com.calrinia.assitive_touch.dynamic.DynamicGridView;

/**
 * Saves the selected grid's new order after each drag move, through DragUpdateRunnable.
 */
public final class GridDragListener implements DynamicGridView.OnDragListener {

    public final ControlCenterActivity owner;

    public GridDragListener(ControlCenterActivity controlCenterActivity) {
        this.owner = controlCenterActivity;
    }

    // Posted, so the save runs once the grid has finished handling the move.
    @Override
    public final void onDragPositionsChanged(int oldPosition, int newPosition) {
        owner.selectedGrid.post(new DragUpdateRunnable(this));
    }
}
