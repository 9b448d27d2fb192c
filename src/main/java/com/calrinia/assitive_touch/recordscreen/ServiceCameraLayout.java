/*
 * Shows the camera preview in a draggable 480 by 640 px overlay window while the service runs,
 * with close, swap and resize buttons on top that fade out two seconds after they appear. onCreate
 * opens the first front camera that opens without error, else the camera from Camera.open(),
 * configures it, wraps it in a CameraPreview and adds the window. A listener on the facecame_show
 * key reopens the camera and rebuilds the preview when the flag turns on, and releases the camera
 * and hides the window when it turns off. The camera field is shared by onCreate, that listener,
 * the swap and close buttons and onDestroy, and each path that swaps or hides the preview releases
 * the old camera first.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.calrinia.assitive_touch.R;

import app.overlay.CameraDragTouchListener;
import camera.CameraPreview;
import app.prefs.ScreenRecordPrefs;

public class ServiceCameraLayout extends Service {

    public WindowManager windowManager;
    public FrameLayout rootLayout;
    public FrameLayout previewContainer;
    public FrameLayout controlsLayout;
    public WindowManager.LayoutParams layoutParams;
    public int lastX = 0;
    public int lastY = 0;
    public int screenWidth;
    public boolean isPreviewPaused = false;
    public Handler handler = new Handler();
    public android.hardware.Camera camera = null;
    /**
     * Runs the delayed fade of the controls on the main thread; autoHideControls and onDestroy
     * drop everything queued on it, so at most one fade waits at a time.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so it stays reachable while registered and can be unregistered in onDestroy.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    public android.hardware.Camera.Parameters cameraParams;
    public SharedPreferences prefs;
    /**
     * Index of the open camera as passed to Camera.open(int); the front-camera search sets it and
     * the swap button steps it.
     */
    public int cameraId;

    @Override
    public final void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        rootLayout = new FrameLayout(this);

        // A fixed 480 by 640 px overlay that never takes focus, so key input stays with the app
        // underneath, and that may be placed past the screen edges.
        layoutParams = new WindowManager.LayoutParams(
                480, 640,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        // With TOP and START gravity, the window's x and y count from the screen's top-left
        // corner.
        layoutParams.gravity = Gravity.TOP | Gravity.START;

        rootLayout.setBackgroundColor(Color.RED);

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bars; screenWidth sizes the controls, so a 1080 px wide
        // screen gives a 43 px close button.
        display.getRealSize(size);
        screenWidth = size.x;

        previewContainer = new FrameLayout(this);
        FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        previewContainer.setBackgroundColor(Color.YELLOW);
        previewContainer.setLayoutParams(previewParams);
        rootLayout.addView(previewContainer);
        // The loop stops at the first front camera that opens; one that throws is logged and the
        // search moves on to the next front camera.
        boolean frontCameraFound = false;
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            android.hardware.Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cameraId = i;
                    camera = android.hardware.Camera.open(i);
                    frontCameraFound = true;
                    break;
                } catch (RuntimeException e) {
                    Log.e("Your_TAG", "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
        }

        // If no front camera opened, Camera.open() with no id is used and cameraId is set to 0.
        if (!frontCameraFound) {
            cameraId = 0;
            camera = android.hardware.Camera.open();
        }



        // The camera is configured before the preview is built on it and before the window is
        // added.
        configureCamera();

            // Khởi tạo CameraPreview và thêm vào FrameLayout
        CameraPreview cameraPreview = new CameraPreview(this, camera);
        previewContainer.addView(cameraPreview);
        windowManager.addView(rootLayout, layoutParams);


        // Drags anywhere on the window go to CameraDragTouchListener, which is given this service.
        rootLayout.setOnTouchListener(new CameraDragTouchListener(this));

        // The controls sit in previewContainer above the preview, so clearing previewContainer
        // removes them too, and each rebuild below calls setupControls again.
        setupControls();
        prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.equals("facecame_show")) {
                    if(ScreenRecordPrefs.getFacecameShow(ServiceCameraLayout.this)){
                        rootLayout.setVisibility(View.VISIBLE);
                        // Same search and fallback as onCreate, run after the old camera is
                        // released and its preview and controls are removed.
                        boolean frontCameraFound = false;
                        if (camera != null) {
                            camera.release();
                            camera = null;
                        }
                        previewContainer.removeAllViews();
                        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
                        int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
                        for (int i = 0; i < numberOfCameras; i++) {
                            android.hardware.Camera.getCameraInfo(i, cameraInfo);
                            if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                try {
                                    cameraId = i;
                                    camera = android.hardware.Camera.open(i);
                                    frontCameraFound = true;
                                    break;
                                } catch (RuntimeException e) {
                                    Log.e("Your_TAG", "Camera failed to open: " + e.getLocalizedMessage());
                                }
                            }
                        }

                        if (!frontCameraFound) {
                            cameraId = 0;
                            camera = android.hardware.Camera.open();
                        }

                        configureCamera();
                        CameraPreview cameraPreview = new CameraPreview(ServiceCameraLayout.this, camera);
                        previewContainer.addView(cameraPreview);
                        setupControls();
                    }else {
                        if (camera != null){
                            camera.release();
                            camera = null;
                        }
                        // Hides the window without removing it, so onDestroy's removeView still
                        // finds it attached.
                        rootLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        new ScreenRecordPrefs(this);

        // onDestroy unregisters this same listener from ScreenRecordPrefs.prefs.
        ScreenRecordPrefs.prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupControls() {
        controlsLayout = new FrameLayout(this);
        FrameLayout.LayoutParams controlsParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        controlsLayout.setLayoutParams(controlsParams);
        previewContainer.addView(controlsLayout);

        View btnClose = new ImageView(this);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.04), (int) (screenWidth * 0.04)
        );
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.rightMargin = (int) (screenWidth * 0.02);
        closeParams.topMargin = (int) (screenWidth * 0.02);
        btnClose.setBackgroundResource(R.drawable.close_white);
        btnClose.setLayoutParams(closeParams);
        controlsLayout.addView(btnClose);

        View btnResize = new ImageView(this);
        FrameLayout.LayoutParams sizeParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.04), (int) (screenWidth * 0.04)
        );
        sizeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        sizeParams.rightMargin = (int) (screenWidth * 0.01);
        sizeParams.bottomMargin = (int) (screenWidth * 0.01);
        btnResize.setBackgroundResource(R.drawable.resize_white);
        btnResize.setLayoutParams(sizeParams);
        controlsLayout.addView(btnResize);
        btnResize.setEnabled(false); // Tạm thời vô hiệu hóa
        btnResize.setClickable(false);

        View btnSwap = new ImageView(this);
        FrameLayout.LayoutParams swapParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.045), (int) (screenWidth * 0.045)
        );
        swapParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        swapParams.leftMargin = (int) (screenWidth * 0.02);
        swapParams.bottomMargin = (int) (screenWidth * 0.02);
        btnSwap.setBackgroundResource(R.drawable.switch_white);
        btnSwap.setLayoutParams(swapParams);
        controlsLayout.addView(btnSwap);

        // Steps to the next camera id, whatever each one faces, back to 0 after the last. With a
        // single camera it reopens the same one.
        btnSwap.setOnClickListener(v -> {
            // Đổi ID camera
            cameraId = (cameraId + 1) % android.hardware.Camera.getNumberOfCameras();
            // Giải phóng camera hiện tại
            if (camera != null) {
                camera.release();
                camera = null;
            }
            // Clearing previewContainer drops the old preview and the controls layer together,
            // which is why setupControls runs again below and restarts the fade timer.
            previewContainer.removeAllViews(); // Xóa preview cũ
            // Mở camera mới
            camera = android.hardware.Camera.open(cameraId);
            // Cấu hình camera mới
            configureCamera();
            // Tạo preview mới và thêm vào FrameLayout
            CameraPreview cameraPreview = new CameraPreview(ServiceCameraLayout.this, camera);
            previewContainer.addView(cameraPreview);
            setupControls();
        });

        // Close releases the camera, hides the window and writes false through
        // ScreenRecordPrefs.setFacecameShow; the window stays added until onDestroy.
        btnClose.setOnClickListener(v -> {
            if (camera != null){
                camera.release();
                camera = null;
            }
            rootLayout.setVisibility(View.GONE);
            ScreenRecordPrefs.setFacecameShow(this, false);
        });

        autoHideControls();
    }

    /**
     * Turns the preview 90 degrees and applies a picture size from the camera_preferences file
     * plus a fixed 640 by 480 preview size; it expects camera to be open.
     */
    public final void configureCamera() {
        camera.setDisplayOrientation(90);
        prefs = getSharedPreferences("camera_preferences", MODE_PRIVATE);
        cameraParams = camera.getParameters();

        // The stored size is WIDTHxHEIGHT text: the default "640x480" splits into "640" and "480",
        // giving setPictureSize(640, 480).
        String pictureSize = prefs.getString("getString(R.string.picture_size_key)", "640x480");
        String[] sizeParts = pictureSize.split("x");
            cameraParams.setPictureSize(
                    Integer.parseInt(sizeParts[0]),
                    Integer.parseInt(sizeParts[1])
            );
        cameraParams.setPreviewSize(640, 480);
        // None of the size changes reach the camera until the parameters are set back here.
        camera.setParameters(cameraParams);
    }


    /**
     * Shows the controls and, after 2000 ms with no newer call, fades them out over 500 ms;
     * calling it again, as each setupControls does, restarts the wait.
     */
    public final void autoHideControls() {
        if (handler == null) {
            handler = new Handler();
        }

        // Dropping all queued work here keeps an older fade from hiding freshly shown controls
        // early.
        uiHandler.removeCallbacksAndMessages(null);
        controlsLayout.setVisibility(View.VISIBLE);

        uiHandler.postDelayed(() -> {
            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);
            // controlsLayout is read when the fade runs, so it acts on the newest controls layer
            // even after a rebuild.
            controlsLayout.startAnimation(fadeOut);

            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Without fill-after the view returns to full alpha once the animation ends,
                    // so GONE is what keeps the controls hidden.
                    controlsLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }, 2000);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A stop releases the camera, takes the window down and stops listening for the
        // facecame_show flag and the pending control fade.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        windowManager.removeView(rootLayout);
        ScreenRecordPrefs.prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        uiHandler.removeCallbacksAndMessages(null);
    }
}
