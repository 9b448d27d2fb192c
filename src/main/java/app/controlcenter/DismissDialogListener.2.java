package app.controlcenter;

import android.content.DialogInterface;

/**
 * Empty dialog button handler; a click runs no extra action.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
