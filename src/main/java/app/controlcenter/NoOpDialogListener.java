/*
 * Dialog button listener with an empty body, for buttons whose only effect is the dialog's own
 * default handling.
 */
package app.controlcenter;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
