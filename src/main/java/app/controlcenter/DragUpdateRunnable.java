/*
 * Runs after a grid drag move. It persists the selected items' order, then increments an
 * "update_drag" counter in the private "screen_record" preferences.
 */
package app.controlcenter;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.ScreenRecordPrefs;

public final class DragUpdateRunnable implements Runnable {

    public final GridDragListener holder;

    public DragUpdateRunnable(GridDragListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ScreenRecordPrefs.saveAppList(holder.owner, ControlCenterActivity.selectedItems);
        // Created lazily, private to the app.
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = holder.owner.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = ScreenRecordPrefs.prefs.edit();
        // A missing counter reads as 0, so the first move stores 1, and a stored 3 becomes 4.
        // apply writes asynchronously, but the new value is visible in memory at once.
        int i = ScreenRecordPrefs.prefs.getInt("update_drag", 0);
        edit.putInt("update_drag", i + 1);
        edit.apply();
    }
}
