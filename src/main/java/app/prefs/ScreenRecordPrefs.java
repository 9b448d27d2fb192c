/*
 * Reads and writes the app's settings in one private SharedPreferences file named "screen_record",
 * through static setters and getters that share a single cached handle. Every method first fills
 * the static prefs field from the Context it receives if that field is still null, so the first
 * caller opens the file and later callers reuse it. Most setters write one key, either through a
 * local Editor committed with apply() or through PreferenceWriter.saveString. Getters return a
 * default when their key is absent. Two groups handle more than single values: saveResult and
 * loadResultIntent round-trip an Intent through Gson JSON, and saveAppList writes a numbered list
 * that getNumberApp, getTypeApp, getNameApp and getPackageApp read back slot by slot.
 */
package app.prefs;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;

import app.controlcenter.PreferenceWriter;
import app.controlcenter.AppItem;
import util.KeyFormatter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Static accessors for the "screen_record" preferences file, opened with Context.MODE_PRIVATE. Some
 * keys are misspelled, such as "color_canlender", "style_button_asstive", "change_postion" and
 * "hiden_seebar". These are the stored names, so renaming them makes previously saved values
 * unreadable. Each key must always be written with the same type as its getter reads, or the
 * getter throws ClassCastException.
 */
public final class ScreenRecordPrefs
{
    /**
     * This is the one handle shared by every static method and by any instance. It stays null
     * until the first call, which fixes it until something reassigns it, whatever Context later
     * calls pass. The field is public, so assigning a different SharedPreferences here redirects
     * every accessor to that object.
     */
    public static SharedPreferences prefs;
    /**
     * Stores the wallpaper type that getTypeWallpaper reads back; that getter returns "wallpaper"
     * when nothing has been saved. The write goes through PreferenceWriter.saveString, so that
     * helper decides how the edit is committed, not an apply() here.
     */
    public static void setWallpaperType(Context context, String type) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "type_wallpaper", type);
    }

    /**
     * Stores an int under "show_assitive_menu". apply() updates the in-memory map at once, so a
     * getter called right after sees the new value, while the disk write finishes in the
     * background.
     */
    public static void setShowAssitiveMenu(Context context, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("show_assitive_menu", value);
        edit.apply();
    }

    /**
     * Written as a boolean to match getFacecameShow, which returns false until this method has
     * stored true.
     */
    public static void setFacecameShow(Context context, boolean show) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("facecame_show", show);
        edit.apply();
    }

    /**
     * Stores the int mode under "change_mode_show", committed with apply() like the other
     * Editor-based setters.
     */
    public static void setChangeModeShow(Context context, int mode) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("change_mode_show", mode);
        edit.apply();
    }

    /**
     * Saves a result code and an Intent as JSON in one Editor, so that loadResultIntent can
     * rebuild the Intent later from the stored string.
     */
    public static void saveResult(Context context, Intent intent, int resultCode) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The code is stored on every call, including when intent is null.
        editor.putInt("resultCode", resultCode);
        // With a null intent only "resultCode" is replaced. Any "data" string from an earlier call
        // stays in the file, so loadResultIntent then returns that earlier Intent.
        if (intent != null) {
        	GsonBuilder mapper = new GsonBuilder();
	        // loadResultIntent configures its Gson with the same FrameworkExclusionStrategy. The
	        // fields skipped on write are therefore also skipped on read, and the two setups must
	        // be changed together.
	        FrameworkExclusionStrategy strategy = new FrameworkExclusionStrategy();
	        mapper.setExclusionStrategies(strategy);
	        Gson writer = mapper.create();
	        // Gson serializes the Intent's fields by reflection. The resulting string is exactly
	        // what loadResultIntent parses back into an Intent.
	        editor.putString("data", writer.toJson(intent));
        }
        editor.apply();
    }

    /**
     * Returns the Intent saved under "data", or null when none has been saved. Any failure while
     * parsing the stored string is rethrown unchecked to the caller.
     */
    public static Intent loadResultIntent(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        // The null default separates "never saved" from any stored string and leads straight to
        // the final return of null.
        String str = prefs.getString("data", null);
        if (str != null) {
	        try {
		        GsonBuilder mapper = new GsonBuilder();
		        mapper.setExclusionStrategies(new FrameworkExclusionStrategy());
		
		        // Parsing uses the same exclusion setup as saveResult. A string that is not valid
		        // JSON for Intent throws at this call.
		        Intent intent = mapper.create().fromJson(str, Intent.class);
		        return intent;
        	} catch (Exception e) {
        		// Wrapping the failure in RuntimeException spares callers checked handling. A
        		// corrupt "data" value therefore reaches the caller as an unchecked exception,
        		// which must be caught there to be survived.
        		throw new RuntimeException(e);
        	}
        }
        return null;
    }

    /**
     * Stores the int under "time_out" with apply().
     */
    public static void setTimeOut(Context context, int timeout) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("time_out", timeout);
        edit.apply();
    }

    /**
     * getCountDown returns 3 when this key is unset. A stored 0 is returned as 0, not replaced by
     * the default, because the default applies only to a missing key.
     */
    public static void setCountDown(Context context, int seconds) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("count_down", seconds);
        editor.apply();
    }

    /**
     * getHdRecord reads this key and returns false until true has been stored.
     */
    public static void setHdRecord(Context context, boolean hd) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hd_record", hd);
        editor.apply();
    }

    /**
     * Read by getRecording, which returns false when unset. Because the value lives in the file, a
     * true that has reached disk still reads as true after a restart until this method stores
     * false.
     */
    public static void setRecording(Context context, boolean recording) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("is_recording", recording);
        edit.apply();
    }

    /**
     * The color setters take an Activity, but it is used only to open the file while prefs is
     * null. Once the handle exists, the argument has no effect.
     */
    public static void setColorAirplane(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_airplane", color);
    }

    /**
     * Stored as an int under the key spelled "style_button_asstive". Any reader must use that same
     * spelling.
     */
    public static void setStyleButtonAssitive(Context context, int style) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("style_button_asstive", style);
        editor.apply();
    }

    public static void setColorBluetooth(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_bluetooth", color);
    }

    public static void setColorBrightness(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_brightness", color);
    }

    public static void setColorFlash(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_flash", color);
    }

    public static void setColorMobile(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_mobile", color);
    }

    public static void setColorRotate(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_rotate", color);
    }

    public static void setColorSound(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_sound", color);
    }

    public static void setColorWifi(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_wifi", color);
    }

    public static void setColorSetting(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_setting", color);
    }

    public static void setColorCalcul(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_calcul", color);
    }

    /**
     * getColorCalendar reads this same key and returns "#b300e0" when nothing has been saved.
     */
    public static void setColorCalendar(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_canlender", color);
    }

    public static void setColorCamera(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_camera", color);
    }

    public static void setColorClock(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_clock", color);
    }

    /**
     * Stores a boolean under "show_top" with apply().
     */
    public static void setShowTop(Context context, boolean show) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("show_top", show);
        edit.apply();
    }

    public static void setVibration(Context context, boolean vibration) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        // Read back by getVibration(), which defaults to false.
        edit.putBoolean("vibration", vibration);
        edit.apply();
    }

    /**
     * The key spelling "calender" is shared with getColorTextCalendarTop, so both sides must
     * change together. The getter returns "#ffffff" when unset.
     */
    public static void setColorTextCalendarTop(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_text_calender_top", color);
    }

    public static void setColorTextCalendarBottom(Activity activity, String color) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_text_calender_bottom", color);
    }

    /**
     * Read by getColorMenuAssistive, which returns "#000000" when nothing has been saved.
     */
    public static void setColorMenuAssistive(Context context, String color) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        PreferenceWriter.saveString(prefs, "color_menu_assistive", color);
    }

    /**
     * Takes a Service only to open the file when needed. getHidenSeebar reads this int back and
     * returns 0 when it is unset.
     */
    public static void setHidenSeebar(Service service, int value) {
        if (prefs == null) {
            prefs = service.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("hiden_seebar", value);
        editor.apply();
    }

    public static void setHidenSeebarBrightness(Service service, int value) {
        if (prefs == null) {
            prefs = service.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Watched by ServiceSeebarBrightness, which shows its slider on a nonzero value.
        editor.putInt("hiden_seebar_brightness", value);
        editor.apply();
    }

    /**
     * Read back by getShowAssitiveCircle, which returns 1 when the key is unset. Storing any int,
     * including 0, replaces that default.
     */
    public static void setShowAssitiveCircle(Context context, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("show_assitive_circle", value);
        edit.apply();
    }

    /**
     * Instances hold no fields of their own. Constructing one only opens the file into the static
     * handle, exactly as the first call to any static method would.
     */
    public ScreenRecordPrefs(Context context) {
        
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns 0.5f when the key is absent. The value must have been stored as a float, because
     * getFloat is used to read it.
     */
    public static float getWidthSizeTop(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        return prefs.getFloat("width_size_top", 0.5f);
    }

    /**
     * Returns 0.04f when the key is absent.
     */
    public static float getAlphaSizeTop(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        return prefs.getFloat("alpha_size_top", 0.04f);
    }

    /**
     * Returns "#cbfbff" when no top color has been stored.
     */
    public static String getColorTop(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        return prefs.getString("color_top", "#cbfbff");
    }

    public static String getColorAirplane(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_airplane", "#b300e0");
    }

    /**
     * getFlagChangeSystemPermission returns false until this method stores true.
     */
    public static void setFlagChangeSystemPermission(Context context, boolean flag) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("flag_change_system_permission", flag);
        edit.apply();
    }

    public static boolean getFlagChangeSystemPermission(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean("flag_change_system_permission", false);
    }

    public static String getColorEndSeebar(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_end_seebar", "#ffffff");
    }

    public static String getBackgroundSeebar(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("background_seebar", "#ffffff");
    }

    /**
     * Returns 1 when no mode has been stored, so an unset file behaves like mode 1.
     */
    public static int getModeSettingRecord(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("mode_setting_record", 1);
    }

    public static String getColorStartSeebar(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_start_seebar", "#ffffff");
    }

    /**
     * The parameter is a ContextWrapper, so both Activities and Services can pass themselves. The
     * method returns true unless false has been stored under this key.
     */
    public static boolean getHidenBallWhenRecord(ContextWrapper context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getBoolean("hiden_ball_when_record", true);
    }

    public static boolean getRecording(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getBoolean("is_recording", false);
    }

    /**
     * Returns 0 when no theme index has been stored.
     */
    public static int getIndexThemeScreenRecord(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("index_theme_screen_record", 0);
    }

    public static String getColorMenuAssistive(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_menu_assistive", "#000000");
    }

    public static String getColorBluetooth(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_bluetooth", "#460cd3");
    }

    public static String getColorBrightness(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_brightness", "#69ea00");
    }

    public static String getColorFlash(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_flash", "#e50000");
    }

    /**
     * Returns 1 when no style has been stored.
     */
    public static int getStyleSeebarSound(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("style_seebar_sound", 1);
    }

    public static String getColorMobile(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_mobile", "#69ea00");
    }

    public static String getColorRotate(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_rotate", "#edc700");
    }

    public static String getColorSound(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_sound", "#44b9e8");
    }

    public static String getColorWifi(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_wifi", "#44b9e8");
    }

    public static String getColorSetting(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_setting", "#e50000");
    }

    public static String getColorCalcul(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_calcul", "#66000000");
    }

    public static String getColorCalendar(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_canlender", "#b300e0");
    }

    public static String getColorCamera(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_camera", "#66000000");
    }

    public static String getColorClock(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_clock", "#66000000");
    }

    public static String getColorTextCalendarBottom(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_text_calender_bottom", "#ffffff");
    }

    public static String getColorTextCalendarTop(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_text_calender_top", "#ffffff");
    }

    public static String getColorPower(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_power", "#66000000");
    }

    public static String getColorLockscreen(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_lockscreen", "#66000000");
    }

    public static String getColorHome(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_home", "#66000000");
    }

    public static String getColorRecent(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_recent", "#66000000");
    }

    public static String getColorMute(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("color_mute", "#66000000");
    }

    /**
     * The position is a string, and "right" is returned when the key is missing.
     */
    public static String getChangePosition(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getString("change_postion", "right");
    }

    /**
     * Both radius getters default to 50. The size getter below also defaults to 50, and the two
     * transparency getters default to 100.
     */
    public static int getRadiusButtonAssitive(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("radius_button_asstive", 50);
    }

    public static int getRadiusMenuAssitive(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("radius_menu_asstive", 50);
    }

    public static int getSizeButtonAssitive(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("size_button_assitive", 50);
    }

    public static int getTransparentButtonAssitive(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("transparent_button_assitive", 100);
    }

    public static int getTransparentMenuAssitive(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("transparent_menu_assitive", 100);
    }

    /**
     * A missing key yields the current time at the moment of the call, so two calls on an empty
     * file return different values. For example, now minus getTimeRecord(c) comes out close to 0
     * until a time has been stored.
     */
    public static long getTimeRecord(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getLong("time_record", System.currentTimeMillis());
    }

    public static int getShowAssitiveCircle(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("show_assitive_circle", 1);
    }

    /**
     * Returns 3 when setCountDown has never been called.
     */
    public static int getCountDown(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("count_down", 3);
    }

    public static boolean getHdRecord(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getBoolean("hd_record", false);
    }

    /**
     * Takes a Service, like setHidenSeebar. Returns 0 when the key is unset.
     */
    public static int getHidenSeebar(Service service) {
        if (prefs == null) {
            prefs = service.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        return prefs.getInt("hiden_seebar", 0);
    }

    /**
     * Returns true unless false has been stored.
     */
    public static boolean getAudioQuickRecord(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getBoolean("audio_quick_record", true);
    }

    /**
     * Returns -1 when saveAppList has never run. Saving an empty list stores 0, so callers can
     * tell "no list saved" apart from "empty list saved".
     */
    public static int getNumberApp(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getInt("number_app", -1);
    }

    /**
     * slot is the 1-based index used by saveAppList, valid from 1 to getNumberApp(). A missing key
     * returns -1, which is the same value as an unsaved count.
     */
    public static int getTypeApp(Context context, int slot) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        // The key is "type_app" followed by the slot number; for example, slot 3 gives
        // "type_app3". Slot 0 is never written by saveAppList, so it falls through to the default
        // of -1.
        StringBuilder sb = new StringBuilder();
        sb.append("type_app");
        sb.append(slot);
        return prefs.getInt(sb.toString(), -1);
    }

    public static String getNameApp(Context context, int slot) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        StringBuilder sb = new StringBuilder();
        sb.append("name_app");
        sb.append(slot);
        // An empty string is returned for a slot that has no saved name.
        return prefs.getString(sb.toString(), "");
    }

    /**
     * saveAppList writes a package only for type-5 entries. Other slots return "" unless an
     * earlier, longer save left a value under that slot's key.
     */
    public static String getPackageApp(Context context, int slot) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        StringBuilder sb = new StringBuilder();
        sb.append("package_app");
        sb.append(slot);
        return prefs.getString(sb.toString(), "");
    }

    public static String getTypeWallpaper(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        // Returns "wallpaper" when setWallpaperType has never been called.
        return prefs.getString("type_wallpaper", "wallpaper");
    }

    public static boolean getVibration(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean("vibration", false);
    }

    public static boolean getFacecameShow(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        prefs.edit();
        return prefs.getBoolean("facecame_show", false);
    }

    /**
     * Stores a boolean under "auto_move_edge_assitive" with apply().
     */
    public static void setAutoMoveEdgeAssitive(Context context, boolean autoMove) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("auto_move_edge_assitive", autoMove);
        editor.apply();
    }
 	
 	/**
 	 * Writes the list as slots numbered from 1 in one Editor, all committed together by apply().
 	 * For example, two items of types 5 and 2 give type_app1=5, package_app1, name_app1,
 	 * type_app2=2, name_app2 and number_app=2. Saving a shorter list later leaves the higher slots
 	 * in the file, but number_app limits what readers should visit. Every element must be an
 	 * AppItem, or the cast throws ClassCastException.
 	 */
 	public static void saveAppList(Context context, ArrayList apps) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        int i = 0;
        apps.size();
        // i is the 0-based list index, and slot is the 1-based suffix used in every key.
        while (i < apps.size()) {
            int slot = i + 1;
            StringBuilder sb = new StringBuilder();
            sb.append("type_app");
            sb.append(slot);
            // The item's size field is what gets stored as the slot's type. The same field is
            // compared with 5 below to decide whether a package key is written.
            edit.putInt(sb.toString(), ((AppItem) apps.get(i)).size);
            // Only entries of type 5 carry a package name
            if (((AppItem) apps.get(i)).size == 5) {
                // The package key holds the item's label field. getPackageApp reads it back for
                // the same slot number.
                edit.putString(KeyFormatter.withIndex("package_app", slot), ((AppItem) apps.get(i)).label);
            }
            edit.putString(KeyFormatter.withIndex("name_app", slot), ((AppItem) apps.get(i)).name);
            // Moves i on to slot, which equals i + 1, so the next pass handles the next element.
            i = slot;
        }
        // Written after the loop, so the count always equals the number of slots this call wrote.
        // Readers iterate from 1 to this value.
        edit.putInt("number_app", apps.size());
        edit.apply();
    }
}
