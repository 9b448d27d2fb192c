package app.controlcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.overlay.RecordOverlayService;

public final class ScreenshotLauncher {

	/** @noinspection deprecation*/
	public static void launch(Context context) {
		// Enables RecordOverlayService with DONT_KILL_APP, then hands the screenshot
		// action with code 9 as a local broadcast, which RecordOverlayService performs.
		ComponentName cn = new ComponentName(context, RecordOverlayService.class);
		context.getPackageManager()
				.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_TAKE_SCREENSHOT");
		intent.putExtra("action", 9);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
