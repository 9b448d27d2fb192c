/*
 * Untitled two-button dialog with a VideoView; each button passes this dialog and the matching
 * DialogInterface button constant to its listener, and the dialog itself neither stops playback
 * nor closes, leaving both to the listeners.
 */
package app.prefs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.VideoView;

import com.calrinia.assitive_touch.R;

/**
 * Rationale dialog for the accessibility service, with a tutorial video view. Its buttons only run
 * their listeners: those stop the video and dismiss the dialog themselves.
 */
public class ServiceSystemDialog extends Dialog {
    public final DialogInterface.OnClickListener negativeListener;
    public final DialogInterface.OnClickListener positiveListener;
    /**
     * Reachable from the listeners through the dialog they receive; it is null when the layout has
     * no video_view.
     */
    public VideoView videoView;

    public ServiceSystemDialog(Context context, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        super(context);
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_service_system);
        // No tutorial video ships with the app, so the view stays empty.
        this.videoView = findViewById(R.id.video_view);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing follows the listener call, so a listener that neither dismisses nor
                // cancels leaves the dialog on screen.
                ServiceSystemDialog.this.negativeListener.onClick(ServiceSystemDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceSystemDialog.this.positiveListener.onClick(ServiceSystemDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }
}
