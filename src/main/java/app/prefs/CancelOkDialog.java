/*
 * Untitled two-button dialog whose layout the constructor supplies; each button calls its stored
 * listener with this dialog and the matching DialogInterface button constant, then dismisses, so
 * the listener runs while the dialog is still showing.
 */
package app.prefs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.calrinia.assitive_touch.R;

/**
 * Rationale dialog for the storage permission. Cancel runs the negative listener and Allow the
 * positive one (which asks for the permission); either button then closes the dialog. Subclasses
 * give another layout with the same two buttons.
 */
public class CancelOkDialog extends Dialog {
    public final DialogInterface.OnClickListener negativeListener;
    public final DialogInterface.OnClickListener positiveListener;

    public CancelOkDialog(Context context, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        this(context, negativeListener, positiveListener, R.layout.dialog_cancel_ok);
    }

    /**
     * The layout must contain btn_cancel and btn_ok; if either is missing, findViewById returns
     * null and this constructor throws.
     */
    protected CancelOkDialog(Context context, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener, int layout) {
        super(context);
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        // A window feature can only be requested before content is set, so this call must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener throws here, before dismiss runs, and the dialog stays open.
                CancelOkDialog.this.negativeListener.onClick(CancelOkDialog.this, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOkDialog.this.positiveListener.onClick(CancelOkDialog.this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });
    }
}
