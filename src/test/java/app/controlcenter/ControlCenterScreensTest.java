/*
 * Shared Robolectric helpers and the basic end-to-end checks for the control-center screens: the
 * tile editor, the theme grid, the colour screen and the position screen, plus the overlay panel
 * the service builds from what they save. Each test runs reset, then openHub, then
 * controllerFromHub, which clicks a hub row, checks which class the click started and builds that
 * activity from the intent. UI helpers such as add, remove, drag, pick and tapTheme end with
 * settle, so work posted to the main looper finishes before anything is asserted. panel() builds a
 * ControlCenterService and records its controller in the static panels list, and closePanels
 * destroys them after each test.
 */
package app.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.dynamic.DynamicGridView;
import com.google.android.gms.internal.ads.AppFlags;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.After;
import com.hbisoft.hbrecorder.RecordingSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.ScreenRecordPrefs;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterScreensTest {

    /**
     * Static so that ControlCenterScreenRulesTest can reach it through a static import. reset()
     * assigns it.
     */
    static Application app;
    /**
     * Holds every service built by panel() during the current test. closePanels empties it.
     */
    static final List<ServiceController<ControlCenterService>> panels = new ArrayList<>();

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        closePanels();
    }

    /** Destroys the panels a test built, so none of them hears the next test's settings. */
    static void closePanels() {
        for (ServiceController<ControlCenterService> panel : panels) {
            panel.destroy();
        }
        panels.clear();
    }

    /** Clears the app's statics that the screens and the panel keep between tests. */
    static void reset() {
        // The application is fetched again for every test because Robolectric creates a new one
        // per test.
        app = RuntimeEnvironment.getApplication();
        // Each of these statics is cleared, so values loaded by an earlier test cannot reach this
        // one.
        ScreenRecordPrefs.prefs = null;
        ControlCenterActivity.selectedItems = null;
        ControlCenterActivity.allItems = null;
        ControlCenterActivity.unselectedItems = null;
        // The accent colour starts at white, which applyingAThemeSavesItsIndexAndRecoloursThePanel
        // expects again after theme 1.
        AppFlags.accentColor = "#ffffff";
        // LoadItemsTask's background fill runs on the calling thread; its result still comes
        // back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Splash → start → (control-center service enabled) → hub, as the app reaches it. */
    static MenuActivity openHub() {
        // This delegates to RecordingSupport, so this suite and RecorderHubTest reach the hub the
        // same way.
        return RecordingSupport.openHub();
    }

    /** Clicks a hub row and opens the screen it starts. */
    static <T extends Activity> T openFromHub(MenuActivity hub, int row, Class<T> type) {
        return controllerFromHub(hub, row, type).get();
    }

    /**
     * The click must start exactly the expected screen. setup() then takes the activity through
     * create, start and resume, and settle lets its posted loading finish before the caller looks.
     */
    static <T extends Activity> ActivityController<T> controllerFromHub(MenuActivity hub, int row, Class<T> type) {
        hub.findViewById(row).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /**
     * Only laid-out children are read, so the list matches what is on screen rather than the
     * adapter's full contents.
     */
    static List<String> titles(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return names;
    }

    static void settle() {
        // This runs the main looper while moving the clock 100 ms forward, so posted work and
        // short delays complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The on-screen cell of a grid that shows the given title. */
    static View cell(GridView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.item_title)).getText().toString())) {
                return child;
            }
        }
        // The failure message lists the titles that are visible, so a missing cell shows what was
        // there instead.
        throw new AssertionError(title + " is not shown in " + titles(grid));
    }

    static void add(ControlCenterActivity editor, String title) {
        ((ControlCenterActivity.AvailableAdapter.AvailableViewHolder) cell(editor.allGrid, title).getTag()).addButton.performClick();
        settle();
    }

    static void remove(ControlCenterActivity editor, String title) {
        ((ControlCenterActivity.SelectedAdapter.SelectedViewHolder) cell(editor.selectedGrid, title).getTag()).removeButton.performClick();
        settle();
    }

    /** Long-presses the cell titled from, moves the finger onto the cell titled to and lifts it. */
    static void drag(DynamicGridView grid, String from, String to) {
        // Both cells are found before any touch, so their positions are the ones on screen before
        // the drag moves anything.
        View source = cell(grid, from);
        View target = cell(grid, to);
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, source.getLeft() + source.getWidth() / 2f, source.getTop() + source.getHeight() / 2f, 0));
        // The press is held for the tap timeout plus the long-press timeout plus 100 ms, so the
        // grid starts dragging before the move. For example, timeouts of 100 and 400 ms advance
        // the clock by 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        // A single move straight onto the target's centre, followed by a release at the same
        // point, drops the dragged cell in the target's slot.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The panel as the control-center service builds it when connected. */
    static void panel() {
        // create() followed by onServiceConnected builds the panel's views. The static fields such
        // as tileItems and rotationCard then describe the newest panel.
        ServiceController<ControlCenterService> panel = Robolectric.buildService(ControlCenterService.class).create();
        panels.add(panel);
        panel.get().onServiceConnected();
    }

    static List<Integer> savedTypes(Context context) {
        List<Integer> types = new ArrayList<>();
        // Slots are numbered from 1 to getNumberApp inclusive. When nothing has been saved the
        // count is -1, so the loop yields an empty list.
        for (int i = 1; i <= ScreenRecordPrefs.getNumberApp(context); i++) {
            types.add(ScreenRecordPrefs.getTypeApp(context, i));
        }
        return types;
    }

    @Test
    public void hubOpensEachScreen() {
        MenuActivity hub = openHub();
        ControlCenterActivity editor = openFromHub(hub, R.id.custom_control, ControlCenterActivity.class);
        // This is the default tile order, which leaves Assistive Touch as the only item to add.
        assertEquals(Arrays.asList("Alarm", "Camera", "Screen Recorder", "Flashlight", "Lock Screen", "Home Screen", "Recent Apps", "Power"), titles(editor.selectedGrid));
        assertEquals(Arrays.asList("Assistive Touch"), titles(editor.allGrid));
        ThemeActivity themes = openFromHub(hub, R.id.btn_theme, ThemeActivity.class);
        assertEquals(7, themes.gridView.getAdapter().getCount());
        ThemeHostActivity colours = openFromHub(hub, R.id.btn_color, ThemeHostActivity.class);
        assertEquals("#69ea00", ((TextView) colours.findViewById(R.id.txt_color_mobile)).getText().toString());
        PositionActivity position = openFromHub(hub, R.id.btn_position, PositionActivity.class);
        // The width bar starts at 50.
        assertEquals(50, ((SeekBar) position.findViewById(R.id.seebar_width)).getProgress());
    }

    @Test
    public void addingRemovingAndDraggingTilesSavesTheOrderThePanelBuilds() {
        ControlCenterActivity editor = openFromHub(openHub(), R.id.custom_control, ControlCenterActivity.class);
        // Removing four tiles leaves room to add three back without reaching the eight-tile limit.
        for (String title : new String[]{"Lock Screen", "Home Screen", "Recent Apps", "Power"}) {
            remove(editor, title);
        }
        add(editor, "Power");
        add(editor, "Assistive Touch");
        add(editor, "Home Screen");
        remove(editor, "Camera");
        // Before the drag the grid reads Alarm, Screen Recorder, Flashlight, Power, Assistive
        // Touch, Home Screen. Dropping Alarm on Power puts Alarm in Power's slot and moves Power
        // one place earlier.
        drag(editor.selectedGrid, "Alarm", "Power");

        assertEquals(Arrays.asList("Screen Recorder", "Flashlight", "Power", "Alarm", "Assistive Touch", "Home Screen"), titles(editor.selectedGrid));
        // The types are saved in slot order: Power is 16, Alarm is 2, and the Assistive Touch app
        // entry is 5, with its package stored for slot 5.
        assertEquals(Arrays.asList(17, 4, 16, 2, 5, 14), savedTypes(editor));
        assertEquals(app.getPackageName(), ScreenRecordPrefs.getPackageApp(editor, 5));
        // Dropping the tile must end the grid's edit mode.
        assertFalse(editor.selectedGrid.editMode);

        // The panel is built after the edits, so it must read the same order from prefs. With six
        // tiles, view 5 is shown and view 6 stays invisible.
        panel();
        List<Integer> tiles = new ArrayList<>();
        for (TileItem item : ControlCenterService.tileItems) {
            tiles.add(item.actionId);
        }
        assertEquals(Arrays.asList(17, 4, 16, 2, 5, 14), tiles);
        assertEquals(app.getPackageName(), ControlCenterService.tileItems.get(4).packageName);
        assertEquals(View.VISIBLE, ControlCenterService.addedViews.get(5).card.getVisibility());
        assertEquals(View.INVISIBLE, ControlCenterService.addedViews.get(6).card.getVisibility());
    }

    @Test
    public void aNinthTileIsRefused() {
        ControlCenterActivity editor = openFromHub(openHub(), R.id.custom_control, ControlCenterActivity.class);
        add(editor, "Assistive Touch");
        // The default grid already holds eight tiles, so the add is refused with a toast.
        assertEquals("Max is 8 features", ShadowToast.getTextOfLatestToast());
        assertEquals(8, titles(editor.selectedGrid).size());
        // The count of -1 shows that the refused add wrote no list to prefs.
        assertEquals(-1, ScreenRecordPrefs.getNumberApp(editor));
    }

    @Test
    public void savedTilesComeBackOnReopen() {
        MenuActivity hub = openHub();
        ControlCenterActivity editor = openFromHub(hub, R.id.custom_control, ControlCenterActivity.class);
        remove(editor, "Camera");
        List<String> saved = titles(editor.selectedGrid);
        editor.findViewById(R.id.btn_back).performClick();
        assertTrue(editor.isFinishing());

        ControlCenterActivity reopened = openFromHub(hub, R.id.custom_control, ControlCenterActivity.class);
        assertEquals(saved, titles(reopened.selectedGrid));
        // The removed Camera tile returns to the available list ahead of Assistive Touch.
        assertEquals(Arrays.asList("Camera", "Assistive Touch"), titles(reopened.allGrid));
    }

    @Test
    public void aCellRecycledFromAFeatureToAnAppShowsOnlyTheAppIcon() {
        ControlCenterActivity editor = openFromHub(openHub(), R.id.custom_control, ControlCenterActivity.class);
        remove(editor, "Power");
        add(editor, "Assistive Touch");
        drag(editor.selectedGrid, "Alarm", "Assistive Touch");
        // After the drag, a cell that showed a feature may be reused for the app. A background
        // left on its icon would mean the feature's view state leaked into it.
        assertNull(cell(editor.selectedGrid, "Assistive Touch").findViewById(R.id.item_img).getBackground());
    }

    @Test
    public void rotatingWhileTheListLoadsKeepsOneCopyOfEachItem() {
        // The first load's background work is parked in held and run only after the screen is
        // recreated, so its result arrives late.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<ControlCenterActivity> editor = controllerFromHub(openHub(), R.id.custom_control, ControlCenterActivity.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.recreate();
        settle();
        held.forEach(Runnable::run);
        settle();
        // Even with both loads finished, Assistive Touch is listed once and the full list stays at
        // nine items: the eight default tiles plus it.
        assertEquals(1, editor.get().allGrid.getAdapter().getCount());
        assertEquals(9, ControlCenterActivity.allItems.size());
    }

    @Test
    public void applyingAThemeSavesItsIndexAndRecoloursThePanel() {
        ThemeActivity themes = openFromHub(openHub(), R.id.btn_theme, ThemeActivity.class);
        tapTheme(themes, 3);
        assertEquals(3, ScreenRecordPrefs.getIndexThemeScreenRecord(themes));
        assertEquals(3, ScreenRecordPrefs.prefs.getInt("mode_theme", -1));
        // Theme 3 also changes the accent colour to #da3023.
        assertEquals("#da3023", AppFlags.accentColor);
        assertEquals("Style was applied.", ShadowToast.getTextOfLatestToast());
        // The tapped card gets the selection tint.
        assertEquals(Color.parseColor("#fb47dc"), ((CardView) themes.gridView.getChildAt(3).findViewById(R.id.layoutCardView)).getCardBackgroundColor().getDefaultColor());
        panel();
        assertEquals(Color.parseColor("#da3023"), ControlCenterService.rotationCard.getCardBackgroundColor().getDefaultColor());

        // Theme 1 writes its own palette, and the rebuilt panel's rotation card goes back to
        // white.
        tapTheme(themes, 1);
        assertEquals("#edc700", ScreenRecordPrefs.getColorAirplane(themes));
        panel();
        assertEquals(Color.parseColor("#ffffff"), ControlCenterService.rotationCard.getCardBackgroundColor().getDefaultColor());
    }

    static void tapTheme(ThemeActivity themes, int position) {
        // The click goes through the grid's item-click listener, with the on-screen child at
        // position as the clicked view.
        themes.gridView.performItemClick(themes.gridView.getChildAt(position), position, 0);
        settle();
    }

    @Test
    public void aPickedColourAndAResetLandInPrefs() {
        ThemeHostActivity colours = openFromHub(openHub(), R.id.btn_color, ThemeHostActivity.class);
        colours.findViewById(R.id.circle_mobile).performClick();
        pick(0xFFFF0000);
        assertEquals("#FFFF0000", ScreenRecordPrefs.getColorMobile(colours));
        assertEquals("#FFFF0000", ((TextView) colours.findViewById(R.id.txt_color_mobile)).getText().toString());
        colours.findViewById(R.id.txt_reset_mobile).performClick();
        assertEquals("#69ea00", ScreenRecordPrefs.getColorMobile(colours));
    }

    /** Chooses a colour in the open colour-picker dialog and confirms it. */
    static void pick(int color) {
        // Settling first makes sure the dialog opened by the preceding click is showing before it
        // is looked up.
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is found by walking the dialog's view tree, because the test holds no
        // reference to it.
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        try {
            picker.selectByHsvColor(color);
        } catch (IllegalAccessException e) {
            // selectByHsvColor declares IllegalAccessException, so it is rethrown as a test
            // failure.
            throw new AssertionError(e);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * This is a depth-first search that returns the first view of the type, including root itself,
     * or null when there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePositionBarsSaveTheirValues() {
        PositionActivity position = openFromHub(openHub(), R.id.btn_position, PositionActivity.class);
        // card_left chooses the left position, which is saved as "left".
        position.findViewById(R.id.card_left).performClick();
        ((SeekBar) position.findViewById(R.id.seebar_width)).setProgress(35);
        ((SeekBar) position.findViewById(R.id.seebar_height)).setProgress(50);
        ((SeekBar) position.findViewById(R.id.seebar_alpha)).setProgress(80);
        assertEquals("left", ScreenRecordPrefs.getChangePosition(position));
        // The width bar's 35 is stored as the fraction 0.35.
        assertEquals(0.35f, ScreenRecordPrefs.getWidthSizeTop(position), 0f);
        // Height is stored in pixels as the bar's percent of 6% of screenHeight, truncated. For
        // example, a screenHeight of 2000 gives 50 × 120 / 100 = 60.
        assertEquals((int) (50 * (PositionActivity.screenHeight * 0.06) / 100), ScreenRecordPrefs.prefs.getInt("height_size_top", -1));
        assertEquals(0.8f, ScreenRecordPrefs.getAlphaSizeTop(position), 0f);

        panel();
        CardView handle = ControlCenterService.topSwipeCard;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) handle.getLayoutParams();
        // The panel's handle uses the saved values: top-left gravity, a width of 35% of
        // screenWidth, the stored pixel height and alpha 0.8.
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals((int) (PositionActivity.screenWidth * 0.35f), params.width);
        assertEquals(ScreenRecordPrefs.prefs.getInt("height_size_top", -1), params.height);
        assertEquals(0.8f, handle.getAlpha(), 0f);
    }
}
