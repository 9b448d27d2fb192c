package app.overlay;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.controlcenter.LayoutUtils;
import com.calrinia.assitive_touch.recordscreen.ServiceShowLayoutRecorderNEW;

/**
 * Shows the start-record card, hides the given layout and shrinks the overlay window back to a
 * centred wrap-content window.
 */
public final class WindowResetClickListener implements View.OnClickListener {
	public final  ServiceShowLayoutRecorderNEW service;
	public final FrameLayout layout;

	@Override  // android.view.View$OnClickListener
	public final void onClick(View view) {
		ServiceShowLayoutRecorderNEW sslrn = this.service;
		try {
			sslrn.startRecordCard.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			WindowManager.LayoutParams layoutParams = sslrn.layoutParams;
			// The window shrinks to fit the card.
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LayoutUtils.setShortEdgeCutout(layoutParams);
            }
            WindowManager.LayoutParams layoutParams2 = sslrn.layoutParams;
			layoutParams2.gravity = Gravity.CENTER;
			// With a screen width of 1080, x is 490.
			layoutParams2.x = (sslrn.screenWidth / 2) - 50;
			layoutParams2.y = sslrn.savedY;
			sslrn.windowManager.updateViewLayout(sslrn.rootView, layoutParams2);
		} catch(Exception ex) {
		}
	}

	public WindowResetClickListener(ServiceShowLayoutRecorderNEW sslrn, FrameLayout layout) {
		this.service = sslrn;
		this.layout = layout;
	}
}
