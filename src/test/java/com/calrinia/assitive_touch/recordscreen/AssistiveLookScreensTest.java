/*
 * Tests the hub's floating-button and menu-colour screens. Each test builds the ball (and, for
 * menus, the menu) service first. It then moves seek bars, taps style cards and flips switches on
 * a screen opened from a hub row, and checks both the value stored in ScreenRecordPrefs and the
 * change on the live ball, menu or preview card. setUp resets RecordingSupport and opens a new hub
 * through AssistiveHubTest.openHub, so each screen starts from a row click.
 */
package com.calrinia.assitive_touch.recordscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.hbisoft.hbrecorder.RecordingSupport;
import com.google.android.material.card.MaterialCardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.prefs.ScreenRecordPrefs;

/** The hub's look screens and the ball and menus that read what they store. */
@RunWith(RobolectricTestRunner.class)
public class AssistiveLookScreensTest {
    /**
     * A new hub for each test, set in setUp.
     */
    private MainMenuActivity hub;

    @Before
    public void setUp() {
        RecordingSupport.reset();
        hub = AssistiveHubTest.openHub().get();
    }

    /**
     * Taps the row and builds the activity from the Intent the hub started, taking it through
     * resume.
     */
    private <T extends Activity> T open(int row, Class<T> type) {
        hub.findViewById(row).performClick();
        return Robolectric.buildActivity(type, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the default colour of the card's background colour list.
     */
    private static int color(CardView card) {
        return card.getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void floatingButtonChoicesAreStoredAndTheBallTakesThem() {
        ServiceCircleAssitiveTouch ball = Robolectric.buildService(ServiceCircleAssitiveTouch.class).create().get();
        FloatingButtonActivity screen = open(R.id.btn_floating_button, FloatingButtonActivity.class);
        // The ball's width is derived from its screenWidth, so that value is read first for the
        // size check.
        int width = ball.screenWidth;

        ((SeekBar) screen.findViewById(R.id.seebar_transparent)).setProgress(40);
        assertEquals(40, ScreenRecordPrefs.getTransparentButtonAssitive(screen));
        assertEquals(0.4f, ball.recordCard.getAlpha(), 0.001f);

        ((SeekBar) screen.findViewById(R.id.seebar_size_button)).setProgress(100);
        assertEquals(100, ScreenRecordPrefs.getSizeButtonAssitive(screen));
        assertEquals("100%", ((TextView) screen.findViewById(R.id.percent_size_txt)).getText().toString());
        // Size 100 sets the ball's width to screenWidth × 0.12 × 2. For example, a screen width of
        // 1080 gives (int) 259.2 = 259.
        assertEquals((int) (width * 0.12 * 2), ball.recordCard.getLayoutParams().width);

        ((SeekBar) screen.findViewById(R.id.seebar_radius)).setProgress(0);
        assertEquals(0, ScreenRecordPrefs.getRadiusButtonAssitive(screen));
        assertEquals("0%", ((TextView) screen.findViewById(R.id.corner_radius_txt)).getText().toString());
        assertEquals(0f, ball.recordCard.getRadius(), 0f);

        CardView style1 = screen.findViewById(R.id.style1);
        CardView style3 = screen.findViewById(R.id.style3);
        // The selected style card is #D1D1D1 and the others are transparent. Picking style3 stores
        // 3, moves the highlight, and turns the ball's card #EC0707.
        assertEquals(Color.parseColor("#D1D1D1"), color(style1));
        style3.performClick();
        assertEquals(3, ScreenRecordPrefs.prefs.getInt("style_button_asstive", 0));
        assertEquals(Color.parseColor("#D1D1D1"), color(style3));
        assertEquals(Color.TRANSPARENT, color(style1));
        assertEquals(Color.parseColor("#EC0707"), color(ball.recordCard));

        Switch hideIdle = screen.findViewById(R.id.switch_hiden_idle_floating);
        hideIdle.performClick();
        assertTrue(ScreenRecordPrefs.prefs.getBoolean("hiden_idle_floating", false));
        // The fade is only scheduled by this call. The test makes it after turning the switch on,
        // then lets 4 s pass, leaving the ball at alpha 0.2.
        ball.scheduleIdleFade();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0.2f, ball.recordCard.getAlpha(), 0.001f);

        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void menuLookChoicesAreStoredAndTheMenuShowsThemNextTime() {
        ServiceCircleAssitiveTouch ball = Robolectric.buildService(ServiceCircleAssitiveTouch.class).create().get();
        ServiceMainMenu menu = Robolectric.buildService(ServiceMainMenu.class).create().get();
        ColorMenuAssitiveActivity screen = open(R.id.btn_color_menu, ColorMenuAssitiveActivity.class);
        CardView preview = screen.findViewById(R.id.previewCard);
        // The preview's corner radius is derived from this width.
        int width = screen.getScreenWidth();

        ((SeekBar) screen.findViewById(R.id.seebar_size_button)).setProgress(60);
        assertEquals(60, ScreenRecordPrefs.getTransparentMenuAssitive(screen));
        assertEquals(0.6f, preview.getAlpha(), 0.001f);
        ((SeekBar) screen.findViewById(R.id.seebar_radius)).setProgress(100);
        assertEquals(100, ScreenRecordPrefs.getRadiusMenuAssitive(screen));
        assertEquals("100%", ((TextView) screen.findViewById(R.id.corner_radius_txt)).getText().toString());
        // Radius 100 gives a preview radius of width × 0.16. For example, 1080 gives 172.
        assertEquals((int) (width * 0.16), (int) preview.getRadius());

        screen.findViewById(R.id.style2).performClick();
        // The style card stores its colour as a hex string, and the preview takes the same colour.
        assertEquals("#132D5A", ScreenRecordPrefs.getColorMenuAssistive(screen));
        assertEquals(Color.parseColor("#132D5A"), color(preview));

        // "more colours": a pick on the wheel, then OK
        screen.findViewById(R.id.more_color_card).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup picker = dialog.findViewById(R.id.colorPicker);
        ((com.skydoves.colorpickerview.ColorPickerView) picker.getChildAt(0)).fireColorListener(Color.GREEN, true);
        MaterialCardView picked = dialog.findViewById(R.id.colorView);
        assertEquals(Color.GREEN, picked.getCardBackgroundColor().getDefaultColor());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the OK click posted before the stored colour is read. Green is then stored
        // as "#00FF00".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#00FF00", ScreenRecordPrefs.getColorMenuAssistive(screen));
        assertEquals(Color.GREEN, color(preview));

        // the menu shows on the next tap of the ball with the stored look
        ball.recordCard.performClick();
        assertEquals(0.6f, menu.menuCard.getAlpha(), 0.001f);
        assertEquals((int) (ServiceMainMenu.screenWidth * 0.16), (int) menu.menuCard.getRadius());
        assertEquals(Color.GREEN, ((ColorDrawable) menu.menuBackground.getBackground()).getColor());

        // The back button finishes the screen.
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
