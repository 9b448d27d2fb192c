/*
 * Applies the theme chosen by ThemeActivity.selectedIndex to shared static state and stored
 * preferences. Indices 1 to 7 each set AppFlags.accentColor to a fixed hex string. Index 0 sets
 * the wallpaper type and writes a default palette for every tile color. Index 1 first saves the
 * current tile colors into activity.previousColors, then writes its own palette. Every index ends
 * up stored under both "mode_theme" and "index_theme_screen_record" in the "screen_record"
 * preferences file.
 */
package app.controlcenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.AppFlags;

import app.prefs.ScreenRecordPrefs;


public final class ThemeApplyTask implements Runnable {
    public final ThemeActivity activity;

    public ThemeApplyTask(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each of indices 1 to 7 picks one accent string. Index 0, or any value outside 1 to 7,
        // leaves accentColor at whatever it held before; selecting 0 after 3, for example, keeps
        // "#da3023".
        if (activity.selectedIndex == 1) {
            AppFlags.accentColor = "#68d8dd";
        }
        if (activity.selectedIndex == 2) {
            AppFlags.accentColor = "#fb47dc";
        }
        if (activity.selectedIndex == 3) {
            AppFlags.accentColor = "#da3023";
        }
        if (activity.selectedIndex == 4) {
            AppFlags.accentColor = "#191a1c";
        }
        if (activity.selectedIndex == 5) {
            AppFlags.accentColor = "#015b97";
        }
        if (activity.selectedIndex == 6) {
            AppFlags.accentColor = "#6d6aff";
        }
        if (activity.selectedIndex == 7) {
            AppFlags.accentColor = "#ffffff";
        }
        if (activity.selectedIndex == 0) {
            ScreenRecordPrefs.setWallpaperType(activity, "wallpaper");
        }
        // If nothing has set them yet, prefs are opened lazily under "screen_record" in private
        // mode.
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads through the same prefs object already see the new index.
        SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
        editor.putInt("mode_theme", activity.selectedIndex);
        editor.apply();
        // Index 0 sets every color setting to a fixed default. Both calendar text colors become
        // white, while clock, camera and calculator get the ARGB value "#66000000", whose leading
        // 66 is the alpha byte.
        if (activity.selectedIndex == 0) {
            ScreenRecordPrefs.setColorCalendar(activity, "#b300e0");
            ScreenRecordPrefs.setColorTextCalendarTop(activity, "#ffffff");
            ScreenRecordPrefs.setColorTextCalendarBottom(activity, "#ffffff");
            ScreenRecordPrefs.setColorAirplane(activity, "#b300e0");
            ScreenRecordPrefs.setColorMobile(activity, "#69ea00");
            ScreenRecordPrefs.setColorWifi(activity, "#44b9e8");
            ScreenRecordPrefs.setColorBluetooth(activity, "#460cd3");
            ScreenRecordPrefs.setColorRotate(activity, "#edc700");
            ScreenRecordPrefs.setColorSetting(activity, "#e50000");
            ScreenRecordPrefs.setColorBrightness(activity, "#69ea00");
            ScreenRecordPrefs.setColorSound(activity, "#44b9e8");
            ScreenRecordPrefs.setColorClock(activity, "#66000000");
            ScreenRecordPrefs.setColorCamera(activity, "#66000000");
            ScreenRecordPrefs.setColorCalcul(activity, "#66000000");
            ScreenRecordPrefs.setColorFlash(activity, "#e50000");
        }
        // The list is cleared first, so applying index 1 again does not grow it. It then holds
        // exactly 13 colors in this order: calendar, airplane, mobile, wifi, bluetooth, rotate,
        // setting, brightness, sound, clock, camera, calculator, flash. The two calendar text
        // colors are not saved.
        if (activity.selectedIndex == 1) {
            activity.previousColors.clear();
            activity.previousColors.add(ScreenRecordPrefs.getColorCalendar(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorAirplane(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorMobile(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorWifi(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorBluetooth(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorRotate(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorSetting(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorBrightness(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorSound(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorClock(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorCamera(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorCalcul(activity));
            activity.previousColors.add(ScreenRecordPrefs.getColorFlash(activity));
            // The snapshot is taken above before these setters run, so previousColors holds the
            // colors in effect before index 1 was applied.
            ScreenRecordPrefs.setColorCalendar(activity, "#88ffffff");
            ScreenRecordPrefs.setColorTextCalendarTop(activity, "#ffffff");
            ScreenRecordPrefs.setColorTextCalendarBottom(activity, "#ffffff");
            ScreenRecordPrefs.setColorAirplane(activity, "#edc700");
            ScreenRecordPrefs.setColorMobile(activity, "#65c466");
            ScreenRecordPrefs.setColorWifi(activity, "#3478f5");
            ScreenRecordPrefs.setColorBluetooth(activity, "#3478f5");
            ScreenRecordPrefs.setColorRotate(activity, "#ffffff");
            ScreenRecordPrefs.setColorSetting(activity, "#66000000");
            ScreenRecordPrefs.setColorBrightness(activity, "#ffffff");
            ScreenRecordPrefs.setColorSound(activity, "#ffffff");
            ScreenRecordPrefs.setColorClock(activity, "#66000000");
            ScreenRecordPrefs.setColorCamera(activity, "#66000000");
            ScreenRecordPrefs.setColorCalcul(activity, "#66000000");
            ScreenRecordPrefs.setColorFlash(activity, "#ffffff");
        }
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        // The same index is written a second time under "index_theme_screen_record", so both keys
        // hold equal values after every run.
        SharedPreferences.Editor indexEditor = ScreenRecordPrefs.prefs.edit();
        indexEditor.putInt("index_theme_screen_record", activity.selectedIndex);
        indexEditor.apply();
    }
}
