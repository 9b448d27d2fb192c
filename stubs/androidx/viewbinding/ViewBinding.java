/*
 * Stand-in for androidx.databinding:viewbinding (not served by the registry): the interface that
 * the colour picker's generated dialog bindings (colorpickerview 2.2.3) implement. Without it
 * ColorPickerDialog.Builder cannot be created.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    /** The binding's outermost view. */
    View getRoot();
}
