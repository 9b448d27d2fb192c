/*
 * Handles a tap on the plus button of an available item: unless eight items are already selected,
 * it flags the item in the shared allItems list and appends it to selectedItems. It then saves
 * that list through ScreenRecordPrefs, rebuilds unselectedItems from the flags and binds new
 * adapters to both grids of the activity.
 */
package app.controlcenter;

import android.view.View;
import android.widget.Toast;

import app.prefs.ScreenRecordPrefs;

public final class AddItemClickListener implements View.OnClickListener {
    public final ControlCenterActivity.AvailableAdapter.AvailableViewHolder holder;


    public AddItemClickListener(ControlCenterActivity.AvailableAdapter.AvailableViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    public final int position;

    @Override
    public final void onClick(View view) {
        AppItem appItem = holder.adapter.items.get(position);
        // With eight already selected, a ninth tap only shows the toast and changes no list, flag
        // or saved pref.
        if (ControlCenterActivity.selectedItems.size() >= 8) {
            Toast.makeText(holder.adapter.activity, "Max is 8 features", Toast.LENGTH_SHORT).show();
        } else {
            // Matching on name and label, the same pair selectItem uses, flags every equal entry
            // in allItems, not only the tapped object.
            for (AppItem filter : ControlCenterActivity.allItems) {
                if (filter.name.equals(appItem.name) && filter.label.equals(appItem.label)) {
                    filter.selected = true;
                }
            }
            ControlCenterActivity.selectedItems.add(appItem);
            {
                ScreenRecordPrefs.saveAppList(holder.adapter.activity, ControlCenterActivity.selectedItems);
            }
            try {
                // The available list is rebuilt from the flags, so the tapped item drops out of
                // the bottom grid.
                ControlCenterActivity.unselectedItems.clear();
                for (AppItem item : ControlCenterActivity.allItems) {
                    if (!item.selected) ControlCenterActivity.unselectedItems.add(item);
                }
                holder.adapter.activity.allGrid.setAdapter(holder.adapter.activity.availableAdapter = holder.adapter.activity.new AvailableAdapter(holder.adapter.activity, ControlCenterActivity.unselectedItems));
                holder.adapter.activity.selectedGrid.setAdapter(holder.adapter.activity.selectedAdapter = holder.adapter.activity.new SelectedAdapter(holder.adapter.activity, ControlCenterActivity.selectedItems));
                // Refreshes are posted to each grid's queue and run after this handler returns.
                holder.adapter.activity.allGrid.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.adapter.activity.availableAdapter.notifyDataSetChanged();
                    }
                });
                holder.adapter.activity.selectedGrid.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.adapter.activity.selectedAdapter.notifyDataSetChanged();
                    }
                });
                {
                    ScreenRecordPrefs.saveAppList(holder.adapter.activity, ControlCenterActivity.selectedItems);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
