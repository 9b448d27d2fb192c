/*
 * Reuses CancelOkDialog's button wiring with its own layout, so that layout must carry the same
 * btn_cancel and btn_ok ids.
 */
package app.prefs;

import android.content.Context;
import android.content.DialogInterface;

import com.calrinia.assitive_touch.R;

/**
 * Rationale dialog for the "modify system settings" permission. Cancel runs the negative listener
 * and Allow the positive one (which opens the system screen); either button then closes the dialog.
 */
public class ModifySystemDialog extends CancelOkDialog {

    public ModifySystemDialog(Context context, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        super(context, negativeListener, positiveListener, R.layout.dialog_modify_system);
    }
}
