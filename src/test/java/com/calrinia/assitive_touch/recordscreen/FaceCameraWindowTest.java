/*
 * Runs ServiceCameraLayout as a service and checks its overlay window: which camera it opens and
 * that the preview starts on the preview's surface. It also checks that swap and close release
 * cameras, that the face-camera flag rebuilds the window, and that touches move or resize it.
 * ShadowCamera supplies a back camera at id 0 and a front one at id 1. The window manager shadow
 * tells whether the root layout is attached. The preview sits at child 0 of previewContainer and
 * the controls at child 1, and the helpers reach both by index.
 */
package com.calrinia.assitive_touch.recordscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.prefs.ScreenRecordPrefs;
import camera.CameraPreview;

/** The floating face camera: ServiceCameraLayout, its CameraPreview and CameraDragTouchListener. */
@RunWith(RobolectricTestRunner.class)
public class FaceCameraWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Drops any ScreenRecordPrefs object an earlier test left in the static field.
        ScreenRecordPrefs.prefs = null;
        // With both cameras registered, the front one is id 1.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private List<View> windows() {
        // The shadow keeps every view added to the window manager and drops removed ones, so
        // membership shows whether the overlay is on screen.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The window's preview, started as Android starts it once its surface exists. */
    private static CameraPreview preview(ServiceCameraLayout service) {
        CameraPreview preview = (CameraPreview) service.previewContainer.getChildAt(0);
        // Robolectric creates no real surface, so the callback is called by hand; the preview then
        // gives its holder to the camera and starts previewing. Calling this again after a swap
        // fetches the new preview at index 0.
        preview.surfaceCreated(preview.getHolder());
        return preview;
    }

    /** The controls layer's buttons: 0 close, 1 resize, 2 swap. */
    private static View control(ServiceCameraLayout service, int index) {
        // Child 1 of previewContainer is the controls group, and the index picks a button within
        // it.
        return ((ViewGroup) service.previewContainer.getChildAt(1)).getChildAt(index);
    }

    @Test
    public void windowOpensOnTheFrontCameraSwapsAndCloses() {
        ServiceCameraLayout service = Robolectric.buildService(ServiceCameraLayout.class).create().get();
        assertTrue(windows().contains(service.rootLayout));
        // With a front camera registered, the window opens camera 1.
        assertEquals(1, service.cameraId);
        Camera front = service.camera;
        CameraPreview preview = preview(service);
        assertTrue(shadowOf(front).isPreviewing());
        assertSame(preview.getHolder(), shadowOf(front).getPreviewDisplay());

        // Swap releases the open camera and opens the other id; its new preview is started in the
        // next check.
        control(service, 2).performClick();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(preview(service).camera).isPreviewing());

        Camera back = service.camera;
        // The flag is set true first so the close button can be seen turning it back to false.
        ScreenRecordPrefs.setFacecameShow(app, true);
        control(service, 0).performClick();
        assertTrue(shadowOf(back).isReleased());
        assertNull(service.camera);
        assertEquals(View.GONE, service.rootLayout.getVisibility());
        assertFalse(ScreenRecordPrefs.getFacecameShow(app));
    }

    @Test
    public void theFlagReopensTheWindowWithOneNewPreviewAndAStopReleasesTheCamera() {
        ServiceController<ServiceCameraLayout> controller = Robolectric.buildService(ServiceCameraLayout.class).create();
        ServiceCameraLayout service = controller.get();
        Camera first = service.camera;
        // Setting the flag while the window is open releases the current camera and rebuilds the
        // window on the same camera id.
        ScreenRecordPrefs.setFacecameShow(app, true);
        assertTrue(shadowOf(first).isReleased());
        assertEquals(1, service.cameraId);
        // Two children means the old preview was removed rather than stacked under the new one.
        assertEquals(2, service.previewContainer.getChildCount());   // the new preview and controls only

        Camera second = service.camera;
        // Destroying the service releases the camera and removes the root from the window manager.
        controller.destroy();
        assertTrue(shadowOf(second).isReleased());
        assertFalse(windows().contains(service.rootLayout));
        // no longer listening: the flag opens no camera
        ScreenRecordPrefs.setFacecameShow(app, false);
        ScreenRecordPrefs.setFacecameShow(app, true);
        assertNull(service.camera);
    }

    @Test
    public void withoutAFrontCameraTheBackOneOpensAtTheStoredPictureSizeAndSwapReopensIt() {
        // Only a back camera is left, so the window falls back to id 0.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        ServiceCameraLayout service = Robolectric.buildService(ServiceCameraLayout.class).create().get();
        assertEquals(0, service.cameraId);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The camera is turned 90 degrees for display, and its parameters hold a 640 by 480
        // picture size.
        assertEquals(90, shadowOf(service.camera).getDisplayOrientation());
        Camera.Size size = service.camera.getParameters().getPictureSize();
        assertEquals(640, size.width);
        assertEquals(480, size.height);

        Camera back = service.camera;
        // With one camera, swap releases it and reopens the same id.
        control(service, 2).performClick();
        assertTrue(shadowOf(back).isReleased());
        assertEquals(0, service.cameraId);
        assertTrue(shadowOf(preview(service).camera).isPreviewing());
    }

    /** A touch the window sees at x, y, made at rawX, rawY on the screen. */
    static MotionEvent touch(int action, float x, float y, float rawX, float rawY) {
        // obtain puts rawX and rawY into the event. setLocation then moves only the window-local x
        // and y, so the listener sees both pairs.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        event.setLocation(x, y);
        return event;
    }

    @Test
    public void dragMovesTheWindowAndTheCornerResizesIt() {
        ServiceCameraLayout service = Robolectric.buildService(ServiceCameraLayout.class).create().get();
        View root = service.rootLayout;
        // A down away from the corner starts a drag and leaves the preview running.
        root.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 150, 100, 150));
        assertFalse(service.isPreviewPaused);
        // The window moves by the raw delta, 400 − 100 = 300 and 650 − 150 = 500, while the width
        // stays 480.
        root.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 150, 400, 650));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        assertEquals(300, params.x);
        assertEquals(500, params.y);
        assertEquals(480, params.width);

        // The point 475, 635 lies 5 px in from the corner of the 480 by 640 window, so this down
        // starts a resize and pauses the preview.
        root.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 475, 635, 775, 1135));   // 5 px inside the corner
        assertTrue(service.isPreviewPaused);
        // The resize takes the local point as the new size, 700 by 900, and leaves the position at
        // x 300.
        root.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 700, 900, 1000, 1400));
        params = (WindowManager.LayoutParams) root.getLayoutParams();
        assertEquals(700, params.width);
        assertEquals(900, params.height);
        assertEquals(300, params.x);
    }
}
