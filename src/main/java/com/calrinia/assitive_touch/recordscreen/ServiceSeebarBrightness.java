/*
 * Builds the brightness overlay once in onCreate: a window holding a hidden card, the slider
 * inside it, and listeners that tie the slider to the system setting and the shared preferences. A
 * preference change shows the card through showBrightnessBar, a drag writes the setting, and a
 * release reschedules the fade-out. All three paths share handler and currentTask. Each path
 * removes the pending task before it stores a new one or clears it, so currentTask holds the one
 * fade-out that is pending.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import callback.ProgressChangeListener;

import com.calrinia.assitive_touch.R;
import com.example.seebarcustom.VerticalSeekBar;

import app.prefs.ScreenRecordPrefs;

/**
 * Overlay service with a vertical slider for the screen brightness, the brightness twin of
 * ServiceSeebarSound. It shows when "hiden_seebar_brightness" (raised by the device menu's
 * Brightness tile) becomes nonzero; dragging writes the brightness, and BrightnessFadeOutTask
 * hides it 2 s after release, or after (timout_seebar + 2) s when it is left untouched.
 */
public class ServiceSeebarBrightness extends Service {
    public WindowManager windowManager;
    /**
     * Added to the window in onCreate and removed in onDestroy only while it is still attached.
     */
    public View overlayView;
    /** The bar's card; BrightnessFadeOutTask fades it out and sets it GONE. */
    public CardView fadeView;
    public VerticalSeekBar seekBar;
    /**
     * Built on the main thread, where Android creates services, so the fade-out tasks run on the
     * same thread as the touch and preference listeners that cancel them.
     */
    public Handler handler = new Handler();
    /** The pending fade-out, or null when none is scheduled. */
    public Runnable currentTask;
    public SeekBarReleaseListener releaseListener;
    /**
     * Kept in a field because SharedPreferences holds its change listeners weakly; a listener with
     * no other reference could be collected and stop firing.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    @Override
    public final void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        overlayView = LayoutInflater.from(this).inflate(R.layout.layout_volumn_service, null);
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission, or addView throws.
        // The two flags leave key input with the app below and pass touches outside this window
        // through to it.
        WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        overlayParams.windowAnimations = 0;
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int screenWidth = size.x;
        // Left of the volume slider (which sits at 0.7 of the width), so the two never overlap.
        overlayParams.gravity = Gravity.LEFT;
        // With Gravity.LEFT, x is measured from the left edge: 1080 * 0.15 = 162 px.
        overlayParams.x = (int) (screenWidth * 0.15);
        overlayParams.y = 0;
        windowManager.addView(overlayView, overlayParams);

        FrameLayout defaultLayout = overlayView.findViewById(R.id.layout_default);
        // The card is 0.1 x 0.55 of the width, e.g. 108 x 594 px at 1080, like the volume bar.
        fadeView = new CardView(this);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.1), (int) (screenWidth * 0.55));
        cardParams.gravity = Gravity.CENTER;
        fadeView.setLayoutParams(cardParams);
        fadeView.setCardBackgroundColor(Color.TRANSPARENT);
        fadeView.setRadius((int) (screenWidth * 0.035));
        defaultLayout.addView(fadeView);
        // Hidden until showBrightnessBar runs; because seekBar sits inside it, a GONE card also
        // takes no touches.
        fadeView.setVisibility(View.GONE);

        View barLayout = LayoutInflater.from(this).inflate(R.layout.processbar_layout, null);
        barLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fadeView.addView(barLayout);
        seekBar = barLayout.findViewById(R.id.verticalSeekBar);
        // Width and corner radius match the card, so the bar fills it and the corners line up.
        seekBar.setBarWidth((int) (screenWidth * 0.1));
        seekBar.setBarCornerRadius((int) (screenWidth * 0.035));
        seekBar.setBarBackgroundStartColor(Color.parseColor("#bdbdbd"));
        seekBar.setBarBackgroundEndColor(Color.parseColor("#bdbdbd"));
        seekBar.setBarProgressStartColor(Color.parseColor("#FFC107"));
        seekBar.setBarProgressEndColor(Color.parseColor("#FFC107"));
        // Settings.System.SCREEN_BRIGHTNESS runs from 0 to 255.
        seekBar.setMaxValue(255);
        // Receives the boxed int that the bar passes after a drag, already clamped to 0..255.
        // setProgress does not call it, so showing the bar never writes the brightness.
        seekBar.setOnProgressChangeListener(new ProgressChangeListener() {
            @Override
            public Object invoke(Object o) {
                // Dragging cancels the pending fade-out; the release listener posts a new one.
                if (currentTask != null) {
                    handler.removeCallbacks(currentTask);
                    currentTask = null;
                }
                // Manual mode is written first, because the level is not applied while automatic
                // brightness is on. Without the write-settings permission putInt throws, and the
                // brightness stays as it was.
                try {
                    ContentResolver resolver = getContentResolver();
                    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, (Integer) o);
                } catch (Exception e) {
                    e.getMessage();
                }
                return null;
            }
        });
        // The same listener object is also passed to the tasks that showBrightnessBar builds.
        releaseListener = new SeekBarReleaseListener(this);
        seekBar.setOnReleaseListener(releaseListener);

        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // BrightnessFadeOutTask hides the bar and writes 0 here, so the next tap's nonzero
                // value notifies again.
                if (key.equals("hiden_seebar_brightness") && sharedPreferences.getInt(key, 0) != 0) {
                    showBrightnessBar();
                }
            }
        };
        // The instance is not kept; the call comes before ScreenRecordPrefs.prefs is first read
        // here.
        new ScreenRecordPrefs(this);
        ScreenRecordPrefs.prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Shows the bar at the current brightness (125 if it cannot be read) and schedules its
     * fade-out after (timout_seebar + 2) s, the same delay as the volume bar.
     */
    public final void showBrightnessBar() {
        seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125));
        fadeView.setVisibility(View.VISIBLE);
        // If a tap arrives while the bar is already up, the old fade-out is cancelled, so the
        // timer restarts from this show.
        if (currentTask != null) {
            handler.removeCallbacks(currentTask);
        }
        // With no stored value the delay is 1 + 2 = 3 s; a stored 5 gives 7000 ms.
        int timeOut = ScreenRecordPrefs.prefs.getInt("timout_seebar", 1) + 2;
        currentTask = new BrightnessFadeOutTask(releaseListener);
        handler.postDelayed(currentTask, timeOut * 1000L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // removeView throws IllegalArgumentException for a view that is not attached, hence the
        // check.
        if (overlayView.isAttachedToWindow()) {
            windowManager.removeView(overlayView);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is started, not bound: returning null refuses any bind request.
        return null;
    }
}
