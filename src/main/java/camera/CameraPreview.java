/*
 * Surface view that registers itself as its holder's callback, so the platform drives the preview:
 * surfaceCreated attaches the camera and starts it, and surfaceChanged stops it and repeats that
 * attach-and-start on the resized surface.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows a camera's preview frames. The preview starts once the surface exists and restarts when its
 * size changes. The owner opens, configures and releases the camera; this view never releases it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The display must be attached before startPreview; when attaching fails the preview
            // is not started.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e("CameraPreview", "Error setting the camera preview: " + e.getMessage());
            return;
        }
        camera.startPreview();
    }

    /** The preview is stopped and started again on the resized surface. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface there is nothing to draw to, so the preview is left as it is.
        if (holder.getSurface() == null) {
            return;
        }
        // Stopping a preview that is not running does nothing.
        camera.stopPreview();
        surfaceCreated(holder);
    }

    /**
     * The preview is not stopped here, so stopping it falls to whoever releases the camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
