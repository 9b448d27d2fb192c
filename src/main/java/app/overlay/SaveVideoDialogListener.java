/*
 * Shows a save confirmation for the preview activity's video, laid out on a white root from the
 * custom_show_music layout. It adds a grey header holding the question, then Cancel and Ok areas
 * that split the bottom edge between them. The Cancel area's touch listener is handed that area
 * and the dialog, and the Ok area's listener also gets the activity. This click only builds and
 * shows the dialog, leaving any saving to those listeners.
 */
package app.overlay;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

/**
 * Builds the save confirmation dialog in code. Its sizes come from the preview activity's
 * screenWidth.
 */
public final class SaveVideoDialogListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    @Override
    public void onClick(View v) {
        final String pathin = activity.videoPath;
        final Dialog dialog = new Dialog(activity);
        // The title feature must be removed before setContentView, or the system title bar would
        // take space.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        Window window = dialog.getWindow();
        // The dialog window is 90% of the screen width at a 2.5:1 ratio: 972 x 388 on a 1080-wide
        // screen.
        double width = activity.screenWidth * 0.9;
        int height = (int) (width / 2.5);
        window.setLayout((int) width, height);
        // height_root is the same 90% width, used as the content width, and height_small is a
        // third of it: 972 and 324 on 1080 px.
        int height_root = (int) (activity.screenWidth * 0.9);
        int height_small = (int) (height_root / 3);

        FrameLayout r1 = dialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(height_root, height_small);
        // The header is 30% of height_small: 97 px on 1080 px.
        int h1 = (int) (0.3 * height_small);


        r1.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout header_dialog = new FrameLayout(activity);
        FrameLayout.LayoutParams params_tieude = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h1);
        params_tieude.gravity = Gravity.TOP;
        header_dialog.setLayoutParams(params_tieude);
        header_dialog.setBackgroundColor(Color.parseColor("#ece8ed"));
        r1.addView(header_dialog);

        TextView tltit = new TextView(activity);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        tltit.setLayoutParams(params1);
        tltit.setText("Save this video to your gallery?");
        tltit.setTextColor(Color.parseColor("#000000"));
        tltit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        header_dialog.addView(tltit);

        FrameLayout cancel_dialog = new FrameLayout(activity);
        // Each button area is half the content width and 40% of height_small tall, which is 486 x
        // 129 on 1080 px. Cancel at bottom left and Ok at bottom right therefore meet in the
        // middle.
        FrameLayout.LayoutParams params_cancel = new FrameLayout.LayoutParams(height_root / 2, (int) (height_small * 0.4));
        params_cancel.gravity = Gravity.BOTTOM | Gravity.LEFT;
        cancel_dialog.setLayoutParams(params_cancel);
        r1.addView(cancel_dialog);
        TextView tvcl = new TextView(activity);
        FrameLayout.LayoutParams params_lc_cancel = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_lc_cancel.leftMargin = 0;
        params_lc_cancel.topMargin = 0;

        params_lc_cancel.gravity = Gravity.CENTER;
        tvcl.setTextColor(Color.BLACK);
        tvcl.setLayoutParams(params_lc_cancel);
        tvcl.setText("Cancel");
        tvcl.setTypeface(null, Typeface.BOLD);
        cancel_dialog.addView(tvcl);
        cancel_dialog.setOnTouchListener(new ColorTouchDismissListener(cancel_dialog, dialog));

        FrameLayout ok_dialog = new FrameLayout(activity);
        FrameLayout.LayoutParams params_ok = new FrameLayout.LayoutParams(height_root / 2, (int) (height_small * 0.4));
        params_ok.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ok_dialog.setLayoutParams(params_ok);
        r1.addView(ok_dialog);

        TextView cc = new TextView(activity);
        FrameLayout.LayoutParams params_c = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_c.leftMargin = 0;
        params_c.topMargin = 0;
        params_c.gravity = Gravity.CENTER;
        cc.setTextColor(Color.BLACK);
        cc.setLayoutParams(params_c);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.set(GifOptions.DISABLE_ANIMATION, true);

        cc.setTypeface(null, Typeface.BOLD);
        requestOptions.priority(Priority.HIGH);
        cc.setText("Ok");
        ok_dialog.addView(cc);

        // Ok's listener receives the activity as well, unlike Cancel's, which gets only its area
        // and the dialog.
        ok_dialog.setOnTouchListener(new PreviewSaveTouchListener(activity, ok_dialog, dialog));

        dialog.show();
    }

    public SaveVideoDialogListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }
}
