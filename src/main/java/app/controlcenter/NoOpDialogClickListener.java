/*
 * A dialog button listener that does nothing, so pressing the button only dismisses the dialog.
 */
package app.controlcenter;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
