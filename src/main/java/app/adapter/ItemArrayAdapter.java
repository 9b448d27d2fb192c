/*
 * Serves a grid's count, items and ids straight from one shared ArrayList, and lets a drag move an
 * item within that list in place and then redraw the grid.
 */
package app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the tile editor's grid adapters. It indexes the list it is given, not a copy, so the
 * lists the editor keeps and saves always show the grid's current order. Subclasses bind the views.
 */
public abstract class ItemArrayAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList list;

    public ItemArrayAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever reorderItems moves it.
        return position;
    }

    /**
     * Moves the item at from to to in the shared list itself, shifting the items between, and
     * redraws the grid. DynamicGridView calls it while an item is dragged.
     */
    public void reorderItems(int from, int to) {
        // For the list [A, B, C, D], reorderItems(0, 2) removes A, leaving [B, C, D], and then
        // inserts it at index 2, giving [B, C, A, D].
        list.add(to, list.remove(from));
        notifyDataSetChanged();
    }
}
