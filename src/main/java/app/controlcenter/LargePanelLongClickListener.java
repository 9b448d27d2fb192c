/*
 * Shared by the brightness and volume sliders and selected by the brightness flag. It loads the
 * current system value into the matching large seek bar, makes that panel visible, hides mainPanel
 * and then animates both views. Returning true consumes the long press, so no click follows it.
 */
package app.controlcenter;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.internal.ads.ControlCenterAnimations;

import app.prefs.VolumeHelper;

/**
 * A long press on a small slider of the main panel: opens its large panel (brightness or volume)
 * in place of the main panel, set to the current value. Tapping outside the large card returns to
 * the main panel (ControlCenterPanels).
 */
public final class LargePanelLongClickListener implements View.OnLongClickListener {
    public final Context context;
    public final boolean brightness;

    public LargePanelLongClickListener(Context context, boolean brightness) {
        this.context = context;
        this.brightness = brightness;
    }

    @Override
    public boolean onLongClick(View view) {
        View panel;
        if (brightness) {
            panel = ControlCenterService.brightnessPanel;
            // -1 comes back when the brightness setting is absent.
            ControlCenterService.brightnessPanelSeekBar.setProgress(Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1));
        } else {
            panel = ControlCenterService.volumePanel;
            // The stream volume comes from VolumeHelper, the same source PanelSwipeListener uses
            // for the small volume slider.
            ControlCenterService.volumePanelSeekBar.setProgress(VolumeHelper.getVolume(context));
        }
        // Visibility is switched before the animations start, so each view already has its final
        // state when its animation runs.
        panel.setVisibility(View.VISIBLE);
        ControlCenterService.mainPanel.setVisibility(View.GONE);
        ControlCenterAnimations.animateShow(context, panel);
        ControlCenterAnimations.animateHide(context, ControlCenterService.mainPanel);
        return true;
    }
}
