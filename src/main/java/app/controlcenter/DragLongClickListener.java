/*
 * Handles long presses on the activity's selected grid. When the grid allows editing, it blocks
 * touch interception by the parent, may start the edit animation, starts dragging the pressed item
 * and marks the grid as in edit mode.
 */
package app.controlcenter;

import android.view.View;
import android.widget.AdapterView;

import com.calrinia.assitive_touch.dynamic.DynamicGridView;

public final class DragLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ControlCenterActivity host;

    public DragLongClickListener(ControlCenterActivity activity) {
        this.host = activity;
    }

    // Long press enters edit mode and starts dragging the pressed item.
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DynamicGridView grid = host.selectedGrid;
        if (grid.editModeEnabled) {
            grid.requestDisallowInterceptTouchEvent(true);
            if (grid.animateInEditMode) {
                grid.startEditAnimation();
            }
            // Dragging starts only on a real item.
            if (position != AdapterView.INVALID_POSITION) {
                grid.startDragAtPosition(position);
            }
            grid.editMode = true;
        }
        // Returning true consumes every long press, even when editing is off.
        return true;
    }
}
