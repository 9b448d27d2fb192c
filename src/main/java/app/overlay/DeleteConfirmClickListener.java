package app.overlay;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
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
		PreviewVideoActivity pva = this.activity;
		Dialog dialog = new Dialog(pva);
		// Feature 1 is FEATURE_NO_TITLE, so the dialog has no title bar.
		dialog.requestWindowFeature(1);
		dialog.setContentView(R.layout.custom_show_music);
		// The dialog is 95% of the screen width and a third of that tall. A 1080 screen gives 1026
		// by 342.
		dialog.getWindow().setLayout((int) (pva.screenWidth * 0.95), (int) ((pva.screenWidth * 0.95) / 3.0));
		int width = (int) (pva.screenWidth * 0.95);
		int height = (int) ((pva.screenWidth * 0.95) / 3.0);
		FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
		new FrameLayout.LayoutParams(width, height);
		frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		FrameLayout frameLayout2 = new FrameLayout(pva);
		// The header strip takes 30% of the dialog height. Gravity 48 is TOP.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width, (int) (height * 0.3));
		layoutParams2.gravity = 48;
		frameLayout2.setLayoutParams(layoutParams2);
		frameLayout2.setBackgroundColor(Color.parseColor("#ece8ed"));
		frameLayout.addView(frameLayout2);
		TextView textView = new TextView(pva);
		FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
		// Gravity 49 is TOP with CENTER_HORIZONTAL.
		layoutParams3.gravity = 49;
		textView.setLayoutParams(layoutParams3);
		textView.setText((CharSequence) "Are you sure delete this video?");
		textView.setTextColor(Color.parseColor("#484747"));
		// Unit 1 is dip. The button labels below use unit 2, which is sp.
		textView.setTextSize(1, 18.0f);
		frameLayout.addView(textView);
		FrameLayout frameLayout3 = new FrameLayout(pva);
		// Each button cell is half the width and 40% of the height. Gravity 83 puts this one
		// bottom-left and 85 puts the other bottom-right.
		FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(width / 2, (int) (height * 0.4));
		layoutParams4.gravity = 83;
		frameLayout3.setLayoutParams(layoutParams4);
		frameLayout.addView(frameLayout3);
		TextView textView2 = new TextView(pva);
		FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-2, -2);
		layoutParams5.leftMargin = 0;
		layoutParams5.topMargin = 0;
		layoutParams5.gravity = 17;
		textView2.setLayoutParams(layoutParams5);
		textView2.setText((CharSequence) "Cancel");
		// -16777216 is opaque black, 0xFF000000.
		textView2.setTextColor(-16777216);
		textView2.setTextSize(2, 16.0f);
		// Style 1 is Typeface.BOLD.
		textView2.setTypeface(null, 1);
		frameLayout3.addView(textView2);
		frameLayout3.setOnTouchListener(new DialogTouchListener(frameLayout3, dialog));
		FrameLayout frameLayout4 = new FrameLayout(pva);
		FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(width / 2, (int) (height * 0.4));
		layoutParams6.gravity = 85;
		frameLayout4.setLayoutParams(layoutParams6);
		frameLayout.addView(frameLayout4);
		TextView textView3 = new TextView(pva);
		FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams(-2, -2);
		layoutParams7.leftMargin = 0;
		layoutParams7.topMargin = 0;
		layoutParams7.gravity = 17;
		textView3.setLayoutParams(layoutParams7);
		textView3.setText((CharSequence) "Ok");
        textView3.setTextColor(-16777216);
        textView3.setTextSize(2, 16.0f);
		textView3.setTypeface(null, 1);
		frameLayout4.addView(textView3);
		frameLayout4.setOnTouchListener(new VideoDeleteTouchListener(pva, frameLayout4, dialog));
		dialog.show();

	}

	public DeleteConfirmClickListener(PreviewVideoActivity activity) {
		this.activity = activity;
	}
}
