/*
 * Lets the user drag or resize the floating camera overlay. A press stores its view-local point
 * and a mode in the shared ServiceCameraLayout. Each later move writes a new size or position into
 * the root view's window params and pushes them through the service's WindowManager. Moves rely on
 * an earlier press, since both the mode and the offset come from it.
 */
package app.overlay;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calrinia.assitive_touch.recordscreen.ServiceCameraLayout;

/**
 * Moves or resizes the floating camera window. ACTION_DOWN records the touch point, and
 * ACTION_MOVE applies it.
 */
public final class CameraDragTouchListener implements View.OnTouchListener {
    public final ServiceCameraLayout cameraLayout;

    public CameraDragTouchListener(ServiceCameraLayout serviceCameraLayout) {
        this.cameraLayout = serviceCameraLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Local offsets let the move step keep the pressed point under the finger: pressed at
            // (30, 40) with the finger at raw (230, 540), the window origin becomes (200, 500).
            cameraLayout.lastX = (int) motionEvent.getX();
            cameraLayout.lastY = (int) motionEvent.getY();
            // A touch within 20dp of the bottom-right corner resizes the window instead of moving it.
            cameraLayout.isPreviewPaused = cameraLayout.layoutParams.height - cameraLayout.lastY < ((int) (20 * Resources.getSystem().getDisplayMetrics().density)) && cameraLayout.layoutParams.width - cameraLayout.lastX < ((int) (20 * Resources.getSystem().getDisplayMetrics().density));
            cameraLayout.autoHideControls();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) cameraLayout.rootLayout.getLayoutParams();
            if (cameraLayout.isPreviewPaused) {
                // Local x and y are measured from the window's top-left, so the bottom-right
                // corner follows the finger.
                layoutParams.width = x;
                layoutParams.height = y;
            } else {
                layoutParams.x = rawX - cameraLayout.lastX;
                layoutParams.y = rawY - cameraLayout.lastY;
            }
            cameraLayout.windowManager.updateViewLayout(cameraLayout.rootLayout, layoutParams);
        }
        return true;
    }
}
