/*
 * Handles a click in the video preview screen by building a delete confirmation dialog in code: a
 * white root frame taken from a layout resource, a grey header strip, a centred question, and
 * Cancel and Ok cells along the bottom. Every size derives from the activity's screen width, so
 * the dialog keeps a 3:1 shape on any screen. The Ok cell's touch listener receives the activity,
 * the cell and the dialog, while the Cancel cell's receives only the cell and the dialog.
 */
package app.overlay;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

public final class DeleteConfirmClickListener implements View.OnClickListener {
	public final PreviewVideoActivity activity;

	@Override  // android.view.View$OnClickListener
	public final void onClick(View view) {
		Dialog dialog = new Dialog(activity);
		// FEATURE_NO_TITLE: the dialog has no title bar.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content view has to be set before findViewById below, or the root lookup finds
		// nothing to return.
		dialog.setContentView(R.layout.custom_show_music);
		// Width is 95% of the screen width and height is a third of that; with a screen width of
		// 1080 the dialog is 1026 by 342.
		dialog.getWindow().setLayout((int) (activity.screenWidth * 0.95), (int) ((activity.screenWidth * 0.95) / 3.0));
		// The same sizes are recomputed as ints here so the child views can be laid out against
		// them.
		int width = (int) (activity.screenWidth * 0.95);
		int height = (int) ((activity.screenWidth * 0.95) / 3.0);
		FrameLayout root = dialog.findViewById(R.id.layout_root_dialog);
		new FrameLayout.LayoutParams(width, height);
		root.setBackgroundColor(Color.parseColor("#ffffff"));
		FrameLayout header = new FrameLayout(activity);
		// The header strip takes 30% of the dialog height, at the top.
		FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(width, (int) (height * 0.3));
		headerParams.gravity = Gravity.TOP;
		header.setLayoutParams(headerParams);
		header.setBackgroundColor(Color.parseColor("#ece8ed"));
		root.addView(header);
		TextView message = new TextView(activity);
		FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		messageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		message.setLayoutParams(messageParams);
		message.setText("Are you sure delete this video?");
		message.setTextColor(Color.parseColor("#484747"));
		// The title is sized in dip; the button labels below use sp.
		message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		root.addView(message);
		FrameLayout cancelCell = new FrameLayout(activity);
		// Each button cell is half the width and 40% of the height. This one sits bottom-left
		// and the other bottom-right.
		FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(width / 2, (int) (height * 0.4));
		cancelParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		cancelCell.setLayoutParams(cancelParams);
		root.addView(cancelCell);
		TextView cancelText = new TextView(activity);
		FrameLayout.LayoutParams cancelTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		cancelTextParams.leftMargin = 0;
		cancelTextParams.topMargin = 0;
		// CENTER gravity places the label in the middle of its cell rather than the whole dialog.
		cancelTextParams.gravity = Gravity.CENTER;
		cancelText.setLayoutParams(cancelTextParams);
		cancelText.setText("Cancel");
		cancelText.setTextColor(Color.BLACK);
		cancelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		cancelText.setTypeface(null, Typeface.BOLD);
		cancelCell.addView(cancelText);
		// Only the Ok cell's listener is also handed the activity; this one gets just the cell and
		// the dialog.
		cancelCell.setOnTouchListener(new DialogTouchListener(cancelCell, dialog));
		FrameLayout okCell = new FrameLayout(activity);
		FrameLayout.LayoutParams okParams = new FrameLayout.LayoutParams(width / 2, (int) (height * 0.4));
		okParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		okCell.setLayoutParams(okParams);
		root.addView(okCell);
		TextView okText = new TextView(activity);
		FrameLayout.LayoutParams okTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		okTextParams.leftMargin = 0;
		okTextParams.topMargin = 0;
		okTextParams.gravity = Gravity.CENTER;
		okText.setLayoutParams(okTextParams);
		okText.setText("Ok");
        okText.setTextColor(Color.BLACK);
        okText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		okText.setTypeface(null, Typeface.BOLD);
		okCell.addView(okText);
		okCell.setOnTouchListener(new VideoDeleteTouchListener(activity, okCell, dialog));
		// Each click builds and shows a fresh dialog; no instance is kept in a field.
		dialog.show();

	}

	public DeleteConfirmClickListener(PreviewVideoActivity activity) {
		this.activity = activity;
	}
}
