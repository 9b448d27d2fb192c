/*
 * Sets the given window parameters so the window lays out into display cutout areas along the
 * screen's short edges.
 */
package app.controlcenter;

import android.annotation.TargetApi;
import android.view.WindowManager;

public final class LayoutUtils {

	@TargetApi(28)
	public static void setShortEdgeCutout(WindowManager.LayoutParams params) {
		// The field exists only from API 28.
		params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

	}
}
