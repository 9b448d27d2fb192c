/*
 * On click, restores the service's floating menu and then opens ScreenCaptureActivity, building
 * the intent from the service's base context and starting it from the service.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import app.controlcenter.ScreenCaptureActivity;
import com.calrinia.assitive_touch.recordscreen.ServiceShowLayoutRecorderNEW;

public final class OpenActivityClickListener implements View.OnClickListener {
	public final ServiceShowLayoutRecorderNEW service;

	@Override  // android.view.View$OnClickListener
	public final void onClick(View v) {
		service.restoreFloatingMenu();
		Intent intent = new Intent(service.getBaseContext(), ScreenCaptureActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
		// service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}

	public OpenActivityClickListener(ServiceShowLayoutRecorderNEW service) {
		this.service = service;
	}
}
