/*
 * Dialog click handler that ignores both arguments and does nothing, so its button has only
 * whatever effect the dialog itself applies.
 */
package app.controlcenter;

import android.content.DialogInterface;

/**
 * Dialog button with no action; PositionActivity passes it as ModifySystemDialog's first listener.
 */
public final class WriteSettingsCancelListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
