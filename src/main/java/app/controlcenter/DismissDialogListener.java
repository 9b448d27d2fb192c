/*
 * Dialog button handler that only closes the dialog. The color picker uses it for its Cancel
 * button.
 */
package app.controlcenter;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
