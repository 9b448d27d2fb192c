/*
 * Holds one list entry: either a name, label and icon, or a size, name and index with no icon.
 */
package app.controlcenter;

import android.graphics.Bitmap;

public final class AppItem {
    /**
     * -1 means no position; only the second constructor stores a real index.
     */
    public int index;
    public final Bitmap icon;
    public final String label;
    public final String name;
    public final int size;
    public boolean selected;

    public AppItem(String name, String label, Bitmap bitmap) {
        this.index = -1;
        this.label = label;
        this.name = name;
        this.index = -1;
        this.icon = bitmap;
        // The icon constructor fixes size at 5 regardless of input.
        this.size = 5;
    }

    public AppItem(int size, String name, int index) {
        this.index = -1;
        this.label = "";
        this.name = name;
        this.index = index;
        this.icon = null;
        this.size = size;
        this.selected = false;
    }
}
