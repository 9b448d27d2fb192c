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

/**
 * Builds the delete confirmation dialog entirely in code. Ok goes to VideoDeleteTouchListener and
 * Cancel to DialogTouchListener.
 */
public final class DeleteConfirmClickListener implements View.OnClickListener {
	public final PreviewVideoActivity activity;

	@Override  // android.view.View$OnClickListener
	public final void onClick(View view) {
		Dialog dialog = new Dialog(activity);
		// FEATURE_NO_TITLE: the dialog has no title bar.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_show_music);
		// The dialog is 95% of the screen width and a third of that tall. A 1080 screen gives 1026
		// by 342.
		dialog.getWindow().setLayout((int) (activity.screenWidth * 0.95), (int) ((activity.screenWidth * 0.95) / 3.0));
		int width = (int) (activity.screenWidth * 0.95);
		int height = (int) ((activity.screenWidth * 0.95) / 3.0);
		FrameLayout frameLayout = dialog.findViewById(R.id.layout_root_dialog);
		new FrameLayout.LayoutParams(width, height);
		frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		FrameLayout frameLayout2 = new FrameLayout(activity);
		// The header strip takes 30% of the dialog height, at the top.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width, (int) (height * 0.3));
		layoutParams2.gravity = Gravity.TOP;
		frameLayout2.setLayoutParams(layoutParams2);
		frameLayout2.setBackgroundColor(Color.parseColor("#ece8ed"));
		frameLayout.addView(frameLayout2);
		TextView textView = new TextView(activity);
		FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		textView.setLayoutParams(layoutParams3);
		textView.setText("Are you sure delete this video?");
		textView.setTextColor(Color.parseColor("#484747"));
		// The title is sized in dip; the button labels below use sp.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		frameLayout.addView(textView);
		FrameLayout frameLayout3 = new FrameLayout(activity);
		// Each button cell is half the width and 40% of the height. This one sits bottom-left
		// and the other bottom-right.
		FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(width / 2, (int) (height * 0.4));
		layoutParams4.gravity = Gravity.BOTTOM | Gravity.LEFT;
		frameLayout3.setLayoutParams(layoutParams4);
		frameLayout.addView(frameLayout3);
		TextView textView2 = new TextView(activity);
		FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams5.leftMargin = 0;
		layoutParams5.topMargin = 0;
		layoutParams5.gravity = Gravity.CENTER;
		textView2.setLayoutParams(layoutParams5);
		textView2.setText("Cancel");
		textView2.setTextColor(Color.BLACK);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		textView2.setTypeface(null, Typeface.BOLD);
		frameLayout3.addView(textView2);
		frameLayout3.setOnTouchListener(new DialogTouchListener(frameLayout3, dialog));
		FrameLayout frameLayout4 = new FrameLayout(activity);
		FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(width / 2, (int) (height * 0.4));
		layoutParams6.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		frameLayout4.setLayoutParams(layoutParams6);
		frameLayout.addView(frameLayout4);
		TextView textView3 = new TextView(activity);
		FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams7.leftMargin = 0;
		layoutParams7.topMargin = 0;
		layoutParams7.gravity = Gravity.CENTER;
		textView3.setLayoutParams(layoutParams7);
		textView3.setText("Ok");
        textView3.setTextColor(Color.BLACK);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		textView3.setTypeface(null, Typeface.BOLD);
		frameLayout4.addView(textView3);
		frameLayout4.setOnTouchListener(new VideoDeleteTouchListener(activity, frameLayout4, dialog));
		dialog.show();

	}

	public DeleteConfirmClickListener(PreviewVideoActivity activity) {
		this.activity = activity;
	}
}
