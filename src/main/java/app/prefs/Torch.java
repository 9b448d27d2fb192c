/*
 * Static torch switch: both calls look up the first camera with a flash, ask CameraManager to set
 * its torch, and record the new state in one shared flag.
 */
package app.prefs;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Switches the camera flash as a torch. torchOn is the state this app last set; it changes only
 * when setTorchMode succeeds. Without a camera that has a flash unit, setTorchMode gets a null id
 * and throws, which every caller catches.
 */
public final class Torch {
    /**
     * Shared across the process and never read back from the camera, so a torch switched by
     * another app or the system leaves it stale.
     */
    public static boolean torchOn = false;

    public static void turnOn(Context context) throws CameraAccessException {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraManager.setTorchMode(flashCameraId(cameraManager), true);
        torchOn = true;
    }

    public static void turnOff(Context context) throws CameraAccessException {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraManager.setTorchMode(flashCameraId(cameraManager), false);
        torchOn = false;
    }

    // The first camera that reports a flash unit, or null when there is none.
    public static String flashCameraId(CameraManager cameraManager) throws CameraAccessException {
        for (String id : cameraManager.getCameraIdList()) {
            // The key may be absent and give null, which is checked before unboxing.
            Boolean hasFlash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (hasFlash != null && hasFlash) {
                return id;
            }
        }
        return null;
    }
}
