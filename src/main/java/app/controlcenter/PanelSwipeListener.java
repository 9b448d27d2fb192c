/*
 * Turns swipes on the handle into panel changes. A swipe down rebuilds the tiles, shows
 * animatedPanel, grows the overlay window to full screen, hides the handle and loads the current
 * volume and brightness into the small sliders. All views are read from ControlCenterService
 * statics at swipe time.
 */
package app.controlcenter;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.internal.ads.ControlCenterAnimations;

import app.prefs.ScreenRecordPrefs;
import app.prefs.SwipeTouchListener;

import app.prefs.VolumeHelper;

/**
 * Swipe handler for the panel: swiping down opens the full control center, and swiping up hides
 * the animated panel.
 */
public final class PanelSwipeListener extends SwipeTouchListener {
    /**
     * The screen size is fixed at construction and passed to refreshTiles on every swipe down; it
     * only changes when a new listener is created.
     */
    public final int width;
    public final int height;
    public final Context context;

    /**
     * The first argument only goes to the swipe listener; the second becomes the context used for
     * prefs, tiles and volume.
     */
    public PanelSwipeListener(ControlCenterService context, ControlCenterService service, int width, int height) {
        super(context);
        this.context = service;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onSwipeUp() {
        // Only the panel is hidden here. The window keeps its size and the handle stays hidden,
        // unlike WidgetCollapseListener, which restores WRAP_CONTENT and shows topSwipeCard.
        ControlCenterService.animatedPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onSwipeDown() {
        // Vibration is optional feedback, and any failure is swallowed so the panel still opens.
        try {
            if (ScreenRecordPrefs.getVibration(context)) {
                if (ControlCenterService.vibrator != null && ControlCenterService.vibrator.hasVibrator()) {
                    // A 300 ms vibration, given only when the preference is on and the device
                    // reports a vibrator.
                    ControlCenterService.vibrator.vibrate(300L);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // The tiles are rebuilt before the panel becomes visible, so the panel never shows tile
        // state from the previous open.
        BluetoothHelper.refreshTiles(context, width, height);
        ControlCenterService.animatedPanel.setVisibility(View.VISIBLE);

        // Grows the overlay window to fill the screen. The view's params and the window manager
        // are both updated, so the window takes the new size.
        ControlCenterService.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ControlCenterService.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ControlCenterService.controlCenterView.setLayoutParams(ControlCenterService.layoutParams);
        ControlCenterService.windowManager.updateViewLayout(ControlCenterService.controlCenterView, ControlCenterService.layoutParams);

        // The handle is hidden once the window is full screen; WidgetCollapseListener shows it
        // again after collapsing.
        ControlCenterService.topSwipeCard.setVisibility(View.GONE);
        AnimationUtils.loadAnimation(context, R.anim.alpha_animation_expand_control_center);
        ControlCenterAnimations.animateHide(context, ControlCenterService.topSwipeCard);

        try {
            int streamVolume = VolumeHelper.getVolume(context);
            // The volume bar runs 0 to 15. A missing brightness setting reads as -1. Any failure
            // silently stops the remaining updates, after the panel is already shown.
            ControlCenterService.volumeSeekBar.setMaxValue(15);
            ControlCenterService.volumeSeekBar.setProgress(streamVolume);
            // Read on every swipe down, so changes made outside the panel since it was last opened
            // appear in the sliders.
            ControlCenterService.brightnessSeekBar.setProgress(Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1));
        } catch (Exception ignored) {
        }
    }
}
