package app.prefs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.calrinia.assitive_touch.R;

/**
 * Rationale dialog for the "modify system settings" permission. Cancel runs the negative listener
 * and Allow the positive one (which opens the system screen); either button then closes the dialog.
 */
public class ModifySystemDialog extends Dialog {
    public final DialogInterface.OnClickListener negativeListener;
    public final DialogInterface.OnClickListener positiveListener;

    public ModifySystemDialog(Context context, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        super(context);
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_modify_system);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifySystemDialog.this.negativeListener.onClick(ModifySystemDialog.this, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifySystemDialog.this.positiveListener.onClick(ModifySystemDialog.this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });
    }
}
