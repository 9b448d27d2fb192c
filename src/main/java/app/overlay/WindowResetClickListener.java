/*
 * On click, hides the given layout, shows the service's start-record card and shrinks the shared
 * overlay window back to fit that card. It writes straight into the service's layoutParams and
 * pushes them to the window manager, so this listener and the service share that window state.
 */
package app.overlay;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.controlcenter.LayoutUtils;
import com.calrinia.assitive_touch.recordscreen.ServiceShowLayoutRecorderNEW;

public final class WindowResetClickListener implements View.OnClickListener {
	public final  ServiceShowLayoutRecorderNEW service;
	public final FrameLayout layout;

	@Override  // android.view.View$OnClickListener
	public final void onClick(View view) {
		try {
			service.startRecordCard.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			// The window shrinks to fit the card.
			service.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			service.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			service.layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
			// The cutout setting is only applied from Android P (API 28) on.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LayoutUtils.setShortEdgeCutout(service.layoutParams);
            }
			service.layoutParams.gravity = Gravity.CENTER;
			// With a screen width of 1080, x is 490.
			service.layoutParams.x = (service.screenWidth / 2) - 50;
			// The vertical position comes back from the service's saved y.
			service.layoutParams.y = service.savedY;
			// Changes to layoutParams have no effect on screen until they are passed to
			// updateViewLayout.
			service.windowManager.updateViewLayout(service.rootView, service.layoutParams);
		} catch(Exception ex) {
		}
	}

	public WindowResetClickListener(ServiceShowLayoutRecorderNEW service, FrameLayout layout) {
		this.service = service;
		this.layout = layout;
	}
}
