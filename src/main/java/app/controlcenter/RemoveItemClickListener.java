/*
 * Handles the remove button on one tile of the selected grid. The item at the captured position is
 * read from the adapter, unmarked in the static allItems and dropped from selectedItems.
 * unselectedItems is then rebuilt, fresh adapters go into both grids, their refreshes are posted,
 * and the selection is written with ScreenRecordPrefs.saveAppList. The lists are static in
 * ControlCenterActivity, so every adapter reads the same data.
 */
package app.controlcenter;

import android.view.View;

import app.prefs.ScreenRecordPrefs;

/**
 * Takes one item off the selected grid, marks it unselected in allItems, rebuilds both grids and
 * saves the selection.
 */
public final class RemoveItemClickListener implements View.OnClickListener {
    public final ControlCenterActivity.SelectedAdapter.SelectedViewHolder viewHolder;
    public final int position;

    public RemoveItemClickListener(ControlCenterActivity.SelectedAdapter.SelectedViewHolder selectedViewHolder, int position) {
        this.viewHolder = selectedViewHolder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ControlCenterActivity.SelectedAdapter selectedAdapter = viewHolder.adapter;
        // position is fixed when the listener is created, so at click time it must still index the
        // same item.
        AppItem featureItem = selectedAdapter.items.get(this.position);
        // Mark the removed item as unselected in the full list
        for (AppItem item : ControlCenterActivity.allItems) {
            // Matches on name and label, not identity, so every allItems entry with that pair is
            // cleared.
            if (item.name.equals(featureItem.name) && item.label.equals(featureItem.label)) {
                item.selected = false;
            }
        }
        // List.remove(Object) drops only the first entry equal to featureItem, so any later
        // duplicates stay in selectedItems.
        ControlCenterActivity.selectedItems.remove(featureItem);
        try {
            // Rebuilt from scratch rather than appended, so its order always follows allItems.
            ControlCenterActivity.unselectedItems.clear();
            // For allItems [A, B, C] with only B selected, removing B changes unselectedItems from
            // [A, C] to [A, B, C], with B in its allItems place rather than at the end.
            for (AppItem item : ControlCenterActivity.allItems) {
                if (!item.selected) {
                    ControlCenterActivity.unselectedItems.add(item);
                }
            }
            ControlCenterActivity controlCenterActivity = selectedAdapter.activity;
            // The new adapters are stored in the activity fields before the posted runnables read
            // them.
            controlCenterActivity.allGrid.setAdapter(controlCenterActivity.availableAdapter = controlCenterActivity.new AvailableAdapter(controlCenterActivity, ControlCenterActivity.unselectedItems));
            controlCenterActivity.selectedGrid.setAdapter(controlCenterActivity.selectedAdapter = controlCenterActivity.new SelectedAdapter(controlCenterActivity, ControlCenterActivity.selectedItems));
            // Posted, so the notifications run after this handler returns and act on the new
            // adapters.
            selectedAdapter.activity.allGrid.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // The adapter is reached through the activity field, which by now holds the
                    // adapter created above, not the one this listener came from.
                    RemoveItemClickListener.this.viewHolder.adapter.activity.availableAdapter.notifyDataSetChanged();
                }
            });
            selectedAdapter.activity.selectedGrid.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    RemoveItemClickListener.this.viewHolder.adapter.activity.selectedAdapter.notifyDataSetChanged();
                }
            });
            // Saved only if the rebuild did not throw; any exception skips saving without notice.
            ScreenRecordPrefs.saveAppList(selectedAdapter.activity, ControlCenterActivity.selectedItems);
        } catch (Exception e) {
        }
    }
}
