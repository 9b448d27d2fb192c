/*
 * Robolectric tests that pin down behaviours the control-center screens depend on: a saved tile
 * order surviving a reload, the first theme restoring the default palette, each colour swatch
 * writing and resetting its own pref key, the position bars reloading saved values, and the
 * one-shot write-settings dialog. Each test uses the helpers statically imported from
 * ControlCenterScreensTest. It starts at the hub that openHub reaches, clicks a row, and builds
 * the started screen from the intent the click produced. setUp and tearDown call that class's
 * reset and closePanels, so no test sees another's statics, prefs or panels.
 */
package app.controlcenter;

import static app.controlcenter.ControlCenterScreensTest.app;
import static app.controlcenter.ControlCenterScreensTest.controllerFromHub;
import static app.controlcenter.ControlCenterScreensTest.openFromHub;
import static app.controlcenter.ControlCenterScreensTest.openHub;
import static app.controlcenter.ControlCenterScreensTest.panel;
import static app.controlcenter.ControlCenterScreensTest.pick;
import static app.controlcenter.ControlCenterScreensTest.settle;
import static app.controlcenter.ControlCenterScreensTest.tapTheme;
import static app.controlcenter.ControlCenterScreensTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.prefs.ModifySystemDialog;
import app.prefs.ScreenRecordPrefs;

/** The rules the control-center screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterScreenRulesTest {

    @Before
    public void setUp() {
        // This must run before any screen opens, because prefs, the editor's item lists and the
        // accent colour are static and would otherwise carry over from the previous test.
        ControlCenterScreensTest.reset();
    }

    @After
    public void tearDown() {
        // panel() keeps every service it builds in a shared list, and destroying them here stops a
        // panel from one test from reacting to the next test's settings.
        ControlCenterScreensTest.closePanels();
    }

    @Test
    public void savedTilesOfEveryTypeComeBackInTheSavedOrder() {
        MenuActivity hub = openHub();
        // This builds one item of each kind in an order that differs from the default: an app
        // entry built from the package name, then feature items built with a type number. The list
        // is saved before the editor opens, so the editor shows this list instead of the defaults.
        ArrayList<AppItem> saved = new ArrayList<>(Arrays.asList(
                new AppItem("Assistive Touch", app.getPackageName(), null), new AppItem(16, "Power", 0),
                new AppItem(15, "Recent Apps", 0), new AppItem(14, "Home Screen", 0), new AppItem(13, "Lock Screen", 0),
                new AppItem(4, "Flashlight", 0), new AppItem(17, "Screen Recorder", 0), new AppItem(1, "Camera", 0)));
        ScreenRecordPrefs.saveAppList(hub, saved);

        ControlCenterActivity editor = openFromHub(hub, R.id.custom_control, ControlCenterActivity.class);
        // The editor must show the saved order exactly.
        assertEquals(Arrays.asList("Assistive Touch", "Power", "Recent Apps", "Home Screen", "Lock Screen", "Flashlight", "Screen Recorder", "Camera"),
                titles(editor.selectedGrid));
        // Alarm is the only default tile missing from the saved list, so it is the only one left
        // to add.
        assertEquals(Arrays.asList("Alarm"), titles(editor.allGrid));
    }

    @Test
    public void theFirstThemeRestoresTheDefaultPaletteAndMovesTheMark() {
        ThemeActivity themes = openFromHub(openHub(), R.id.btn_theme, ThemeActivity.class);
        tapTheme(themes, 1);
        ScreenRecordPrefs.setWallpaperType(themes, "photo");
        // Theme 1 is applied and the wallpaper type is changed first, so theme 0 has values it
        // must actively reset rather than defaults it could leave untouched.
        tapTheme(themes, 0);

        assertEquals(0, ScreenRecordPrefs.getIndexThemeScreenRecord(themes));
        assertEquals("#b300e0", ScreenRecordPrefs.getColorAirplane(themes));
        assertEquals("#e50000", ScreenRecordPrefs.getColorFlash(themes));
        assertEquals("wallpaper", ScreenRecordPrefs.getTypeWallpaper(themes));
        // The selection mark is the card tint: the tapped cell gets #fb47dc and the previously
        // marked cell drops back to 0.
        assertEquals(Color.parseColor("#fb47dc"), card(themes, 0));
        assertEquals(0, card(themes, 1));
        // The panel is built only after the theme change, so it reads the colours now in prefs,
        // and its rotation card must carry the default rotate colour.
        panel();
        assertEquals(Color.parseColor("#edc700"), ControlCenterService.rotationCard.getCardBackgroundColor().getDefaultColor());
    }

    /**
     * This reads the background tint of the card in the on-screen child at position, so position
     * counts laid-out cells, not adapter items.
     */
    static int card(ThemeActivity themes, int position) {
        return ((CardView) themes.gridView.getChildAt(position).findViewById(R.id.layoutCardView)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void eachSwatchSavesAndResetsItsOwnColour() {
        ThemeHostActivity colours = openFromHub(openHub(), R.id.btn_color, ThemeHostActivity.class);
        // Each row holds the swatch card to click, its reset label, the pref key it must write,
        // and the default that reset must restore. The keys are the exact strings the prefs store,
        // including color_canlender and color_calcul.
        Object[][] swatches = {
                {R.id.circle_airplane, R.id.txt_reset_airplane, "color_airplane", "#b300e0"},
                {R.id.circle_mobile, R.id.txt_reset_mobile, "color_mobile", "#69ea00"},
                {R.id.circle_wifi, R.id.txt_reset_wifi, "color_wifi", "#44b9e8"},
                {R.id.circle_bluetooth, R.id.txt_reset_bluetooth, "color_bluetooth", "#460cd3"},
                {R.id.circle_rotate, R.id.txt_reset_rotate, "color_rotate", "#edc700"},
                {R.id.circle_setting, R.id.txt_reset_setting, "color_setting", "#e50000"},
                {R.id.circle_brightness, R.id.txt_reset_brightness, "color_brightness", "#69ea00"},
                {R.id.circle_sound, R.id.txt_reset_sound, "color_sound", "#44b9e8"},
                {R.id.circle_time, R.id.txt_reset_time, "color_canlender", "#b300e0"},
                {R.id.circle_clock, R.id.txt_reset_clock, "color_clock", "#66000000"},
                {R.id.circle_camera, R.id.txt_reset_camera, "color_camera", "#66000000"},
                {R.id.circle_cacul, R.id.txt_reset_cacul, "color_calcul", "#66000000"},
                {R.id.circle_flash, R.id.txt_reset_flash, "color_flash", "#66000000"},
                {R.id.circle_calender_text1, R.id.txt_reset_calender_text1, "color_text_calender_top", "#ffffff"},
                {R.id.circle_calender_text2, R.id.txt_reset_calender_text2, "color_text_calender_bottom", "#ffffff"},
                {R.id.circle_lock_screen, R.id.txt_reset_lock_screen, "color_lockscreen", "#66000000"},
                {R.id.circle_home, R.id.txt_reset_home, "color_home", "#66000000"},
                {R.id.circle_recent, R.id.txt_reset_recent, "color_recent", "#66000000"},
                {R.id.circle_power, R.id.txt_reset_power, "color_power", "#66000000"},
        };
        for (Object[] swatch : swatches) {
            CardView circle = colours.findViewById((Integer) swatch[0]);
            circle.performClick();
            // pick acts on the latest dialog, so the circle click must come first to open the
            // picker. The colour 0xFFFF0000 is opaque red and is stored as the string #FFFF0000.
            pick(0xFFFF0000);
            assertEquals((String) swatch[2], "#FFFF0000", ScreenRecordPrefs.prefs.getString((String) swatch[2], null));
            // The circle's own tint follows the pick at once, not only the stored string.
            assertEquals(Color.RED, circle.getCardBackgroundColor().getDefaultColor());
            colours.findViewById((Integer) swatch[1]).performClick();
            // Every swatch is reset before the next one is tested, so each row starts from
            // defaults and a leftover value cannot hide a wrong key.
            assertEquals((String) swatch[2], swatch[3], ScreenRecordPrefs.prefs.getString((String) swatch[2], null));
        }
        // The airplane label shows the default text again, so a reset updates the visible hex text
        // as well as the pref.
        assertEquals("#b300e0", ((TextView) colours.findViewById(R.id.txt_color_airplane)).getText().toString());
    }

    @Test
    public void theBarsShowTheSavedValuesOnReopen() {
        MenuActivity hub = openHub();
        PositionActivity position = openFromHub(hub, R.id.btn_position, PositionActivity.class);
        ((SeekBar) position.findViewById(R.id.seebar_width)).setProgress(35);
        ((SeekBar) position.findViewById(R.id.seebar_height)).setProgress(50);
        ((SeekBar) position.findViewById(R.id.seebar_alpha)).setProgress(80);
        // Back must finish the screen. The bars are expected to have written their values while
        // moving, so nothing else needs saving.
        position.findViewById(R.id.btn_back).performClick();
        assertTrue(position.isFinishing());

        // The screen is reopened from the same hub, so it has to read the values from prefs.
        PositionActivity reopened = openFromHub(hub, R.id.btn_position, PositionActivity.class);
        assertEquals(35, ((SeekBar) reopened.findViewById(R.id.seebar_width)).getProgress());
        // The height is saved in pixels, so one step may be lost to rounding.
        assertEquals(50, ((SeekBar) reopened.findViewById(R.id.seebar_height)).getProgress(), 1);
        // Alpha and width are read back exactly, unlike height.
        assertEquals(80, ((SeekBar) reopened.findViewById(R.id.seebar_alpha)).getProgress());
    }

    /** The panel's brightness bar, pressed without the write-settings grant, sets a one-shot flag. */
    @Test
    public void theWriteSettingsRequestOpensOnceOnTheScreenResumedNext() {
        // The same one-shot flow is checked on two different screens opened from one hub, because
        // each of them must react to the flag on resume.
        MenuActivity hub = openHub();
        asksOnceForWriteSettings(controllerFromHub(hub, R.id.custom_control, ControlCenterActivity.class));
        asksOnceForWriteSettings(controllerFromHub(hub, R.id.btn_position, PositionActivity.class));
    }

    /**
     * This sets the flag as the panel's brightness bar would, then pauses and resumes the given
     * screen. Resuming must show a ModifySystemDialog and clear the flag at once.
     */
    static void asksOnceForWriteSettings(ActivityController<? extends Activity> controller) {
        ScreenRecordPrefs.setFlagChangeSystemPermission(app, true);
        controller.pause().resume();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ModifySystemDialog && dialog.isShowing());
        assertFalse(ScreenRecordPrefs.getFlagChangeSystemPermission(app));

        dialog.findViewById(R.id.btn_ok).performClick();
        // OK must open the system write-settings page for this package, using the fixed request
        // code 123432433.
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());
        assertEquals(123432433, request.requestCode);

        // A second resume, with the flag already cleared, must not show the dialog again, and the
        // latest dialog is still the one that was dismissed.
        controller.pause().resume();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
