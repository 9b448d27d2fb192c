/*
 * Keeps a draggable floating ball on screen in an overlay window. When the ball is tapped, the
 * window stretches to fill the screen and shows a right-aligned menu bar with a record/stop
 * button, a card handled by RecordStartClickListener, a home card and a red indicator whose icon
 * runs WindowResetClickListener. onCreate builds the window and every menu view once.
 * resizeMenuLayout lays out the bar again and rebinds the record button each time the menu opens,
 * and restoreFloatingMenu shrinks the window back to the ball. A shared-preferences listener
 * follows the recording flag and the display settings, starting or stopping a once-a-second
 * elapsed-time label on the main-thread handler.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.calrinia.assitive_touch.R;
import com.hbisoft.hbrecorder.ScreenRecordService;

import app.controlcenter.LayoutUtils;
import app.controlcenter.ScreenCaptureActivity;

import app.prefs.ScreenRecordPrefs;

import app.overlay.OpenActivityClickListener;
import app.overlay.ShowLayoutClickListener;
import app.overlay.WindowResetClickListener;
import util.DragRelease;


public class ServiceShowLayoutRecorderNEW extends Service {

    /**
     * Registered on ScreenRecordPrefs.prefs at the end of onCreate and unregistered in onDestroy;
     * the field keeps the same instance for both calls, which unregistering needs.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public View rootView;
    public WindowManager windowManager;
    /**
     * Shared by the drag handler, the open step and restoreFloatingMenu; size, gravity and x/y are
     * rewritten in place and then pushed with updateViewLayout.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Real display width in pixels, read once in onCreate; every card size and margin below is a
     * fraction of it, so a rotation after creation does not change them.
     */
    public int screenWidth;
    /**
     * Window position and raw finger position captured at ACTION_DOWN; each ACTION_MOVE places the
     * window at that start position plus the finger's total travel.
     */
    public int initialX;
    public int initialY;
    public float touchStartX;
    public float touchStartY;
    public CardView startRecordCard;
    public FrameLayout openClickLayout;
    public CardView menuCard;
    public CardView recordIndicatorCard;
    public CardView recordButtonCard;
    public CardView focusCard;
    public CardView homeCard;
    /**
     * Window y of the collapsed ball at the moment the menu opened; restoreFloatingMenu puts the
     * ball back there and resizeMenuLayout uses it as the bar's top margin.
     */
    public int savedY;

    /**
     * Bound to the main looper, so timerRunnable may update views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Epoch milliseconds; the listener sets it to now, but each tick reloads it from prefs, so the
     * label counts from the stored value.
     */
    public long startTime = 0;
    /**
     * Result of the last permission check, made when the record button is tapped while not
     * recording.
     */
    public boolean permissionsGranted;
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            startTime = ScreenRecordPrefs.getTimeRecord(ServiceShowLayoutRecorderNEW.this);
                // Example: 125,300 ms since the stored start gives 125 s, so minutes 2 and seconds
                // 5, shown as "02:05"; minutes are not capped, so 100 minutes shows "100:00".
                long millis = System.currentTimeMillis() - startTime;
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                @SuppressLint("DefaultLocale") String time = String.format("%02d:%02d", minutes, seconds);
                TextView txtTime = rootView.findViewById(R.id.txt_time_duration);
                txtTime.setText(time);
                txtTime.setVisibility(View.VISIBLE);
                // Re-posts itself every second until removeCallbacks, in the listener or in
                // onDestroy, ends the chain.
                handler.postDelayed(this, 1000);

        }
    };

    /**
     * Builds a transparent, flat square card 11% of the screen width wide, right-aligned and
     * vertically centred, holding a centred icon 6% wide; the icon is the card's only child, which
     * resizeMenuLayout relies on when it reads getChildAt(0). Example: a 1080 px width gives a 118
     * px card and a 64 px icon.
     */
    public final CardView createIconCard(int rightMargin, int topMargin, int iconResId) {
        CardView cardView = new CardView(this);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.11), (int) (screenWidth * 0.11)
        );
        cardParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        cardParams.topMargin = topMargin;
        cardParams.rightMargin = rightMargin;
        cardView.setRadius((int) (screenWidth * 0.065));
        cardView.setLayoutParams(cardParams);
        cardView.setElevation(0);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);

        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.06), (int) (screenWidth * 0.06)
        );
        imageParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundResource(iconResId);
        cardView.addView(imageView);

        return cardView;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start and stop.
        return null;
    }

    @SuppressWarnings("ClickableViewAccessibility")
    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated with no parent because the window manager becomes its parent when the view is
        // added below.
        rootView = LayoutInflater.from(this).inflate(R.layout.layout_service_recorder, null);
        // FLAG_NOT_FOCUSABLE leaves keys and the keyboard with the app underneath; WRAP_CONTENT
        // keeps the window the size of the ball until the menu is opened.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                PixelFormat.TRANSLUCENT);

        layoutParams.windowAnimations = 0;

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bar areas, so the width is the full physical width.
        display.getRealSize(size);
        screenWidth = size.x;

        layoutParams.gravity = Gravity.CENTER;
        // With CENTER gravity, x is an offset from the screen centre, so half the width less 50 px
        // puts the ball near the right edge: on a 1080 px screen x is 490.
        layoutParams.x = screenWidth / 2 - 50;
        layoutParams.y = 0;

        startRecordCard = rootView.findViewById(R.id.cardview_start_record);
        openClickLayout = rootView.findViewById(R.id.layout_open_click);

        // The view is attached before any drag can call updateViewLayout, which throws for a view
        // the window manager does not hold.
        windowManager.addView(rootView, layoutParams);
        startRecordCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are measured from the down position, not the previous move, so
                        // rounding to int does not build up over a long drag.
                        int deltaX = (int) (event.getRawX() - touchStartX);
                        int deltaY = (int) (event.getRawY() - touchStartY);
                        layoutParams.x = initialX + deltaX;
                        layoutParams.y = initialY + deltaY;
                        windowManager.updateViewLayout(rootView, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (DragRelease.endsDrag(v, event, touchStartX, touchStartY)) {
                            return true;
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the card's click listener still
                // runs. A release after the finger moved past the touch slop ends a drag and is
                // consumed above, because the card moves with the finger and would count it a tap.
                return false;            }
        });

        startRecordCard.setOnClickListener(view -> {
            try {
                // y is saved first because the next lines zero it; the window then fills the
                // screen, centred with no offset, so the menu layer can be placed anywhere on it.
                savedY = layoutParams.y;
                 layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Cutout handling is applied through LayoutUtils, guarded to API 28, where
                    // display cutout modes were added.
                    LayoutUtils.setShortEdgeCutout(layoutParams);
                }
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.x = 0;
                layoutParams.y = 0;
                // Runs after savedY is stored, since it uses savedY as the bar's top margin, and
                // it picks the record button's icon and action from the current recording state.
                resizeMenuLayout();
                layoutParams.windowAnimations = 0;
                windowManager.updateViewLayout(rootView, layoutParams);
                // The ball is hidden while the menu is shown; restoreFloatingMenu reverses both.
                startRecordCard.setVisibility(View.GONE);
                openClickLayout.setVisibility(View.VISIBLE);
             } catch (Exception e) {
                    // Ignore exception
             }

        });
        // Menu bar 60% by 14% of the width, right-aligned, vertically centred, translucent black
        // with rounded ends, for example 648 by 151 px on a 1080 px screen. It lives in
        // openClickLayout, so it shows and hides with that layer.
        menuCard = new CardView(this);
        FrameLayout.LayoutParams menuLayoutParams = new FrameLayout.LayoutParams(
                (int) (0.6 * screenWidth),
                (int) (0.14 * screenWidth)
        );
        menuLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        menuCard.setLayoutParams(menuLayoutParams);
        menuCard.setCardBackgroundColor(Color.parseColor("#77000000"));
        menuCard.setRadius((int) (screenWidth * 0.05));
        menuCard.setElevation(0);
        openClickLayout.addView(menuCard);

        // Record indicator: a translucent red circle 10% of the width wide with a solid red circle
        // 8.5% wide inside; each radius is half its size, so both are round.
        recordIndicatorCard = new CardView(this);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.1), (int) (screenWidth * 0.1)
        );
        indicatorParams.gravity = Gravity.CENTER;
        recordIndicatorCard.setLayoutParams(indicatorParams);
        menuCard.addView(recordIndicatorCard);
        recordIndicatorCard.setRadius((int) (screenWidth * 0.05));
        recordIndicatorCard.setElevation(0);
        recordIndicatorCard.setCardBackgroundColor(Color.parseColor("#66FF1919"));

        CardView indicatorInnerCard = new CardView(this);
        FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.085), (int) (screenWidth * 0.085)
        );
        innerParams.gravity = Gravity.CENTER;
        indicatorInnerCard.setLayoutParams(innerParams);
        recordIndicatorCard.addView(indicatorInnerCard);
        indicatorInnerCard.setRadius((int) (screenWidth * 0.0425));
        indicatorInnerCard.setElevation(0);
        indicatorInnerCard.setCardBackgroundColor(Color.parseColor("#FF1919"));

        ImageView indicatorIcon = new ImageView(this);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.04), (int) (screenWidth * 0.04)
        );
        iconParams.gravity = Gravity.CENTER;
        indicatorIcon.setBackgroundResource(R.drawable.exit_white);
       indicatorIcon.setLayoutParams(iconParams);
        indicatorInnerCard.addView(indicatorIcon);
        // Only the small icon, not the whole indicator, takes this click.
        indicatorIcon.setOnClickListener( new WindowResetClickListener(this,openClickLayout));

        int recordButtonTopMargin = -(int) (screenWidth * 0.00);
        // All three cards start with the same margin; resizeMenuLayout gives each its own size and
        // place before the menu is first shown.
        recordButtonCard = createIconCard((int) (screenWidth * 0.20) , recordButtonTopMargin, R.drawable.record_new_2_red);
        focusCard = createIconCard((int) (screenWidth * 0.20)  , recordButtonTopMargin, R.drawable.focus_icon_new);
        homeCard = createIconCard((int) (screenWidth * 0.20) , (int) (screenWidth * 0.00), R.drawable.home);

        menuCard.addView(recordButtonCard);
        menuCard.addView(focusCard);
        menuCard.addView(homeCard);

        // resizeMenuLayout disables this card and dims its icon while recording runs.
        focusCard.setOnClickListener( new RecordStartClickListener(this));
        homeCard.setOnClickListener(new OpenActivityClickListener(this ));
        // Taps on the layer that no card consumes go to ShowLayoutClickListener.
        openClickLayout.setOnClickListener(new ShowLayoutClickListener(this ));

        preferenceListener = (sharedPreferences, key) -> {
            // Only the keys is_recording, change_mode_show and show_circle_menu are acted on;
            // every other key falls through unhandled.
            if (key.equals("is_recording")) {
                if(ScreenRecordPrefs.getRecording(ServiceShowLayoutRecorderNEW.this)){
                    startTime = System.currentTimeMillis();
                    // Removing pending callbacks before posting means repeated true writes still
                    // leave one chain; the first tick comes a second later.
                    handler.removeCallbacks(timerRunnable);
                    handler.postDelayed(timerRunnable, 1000);
                    TextView txtTime = rootView.findViewById(R.id.txt_time_duration);
                    txtTime.setVisibility(View.VISIBLE);
                    ImageView img = rootView.findViewById(R.id.icon_record_default);
                    img.setVisibility(View.GONE);

                    // Update alpha logic
                    CardView showLayout = rootView.findViewById(R.id.cardview_start_record);
                    // With the hide-ball setting on, the ball stays visible during recording but
                    // at 20% opacity.
                    boolean value = ScreenRecordPrefs.getHidenBallWhenRecord(ServiceShowLayoutRecorderNEW.this);
                    showLayout.setVisibility(View.VISIBLE);
                    if (value) {
                        showLayout.setAlpha(0.2f);
                    } else {
                        showLayout.setAlpha(1.0f);
                    }
                }else {
                    // Recording stopped: the chain is removed, the label is reset to 00:00 and
                    // hidden, and the default icon and a fully opaque ball come back.
                    handler.removeCallbacks(timerRunnable);

                    TextView txtTime = rootView.findViewById(R.id.txt_time_duration);
                    txtTime.setText("00:00");
                    txtTime.setVisibility(View.GONE);
                    ImageView img = rootView.findViewById(R.id.icon_record_default);
                    img.setVisibility(View.VISIBLE);
                    CardView showLayout = rootView.findViewById(R.id.cardview_start_record);
                    showLayout.setVisibility(View.VISIBLE);
                    showLayout.setAlpha(1f);  }
            }
            if (key.equals("change_mode_show")) {
                CardView showLayout = rootView.findViewById(R.id.cardview_start_record);
                // Mode 1, which is also the default when the key is absent, shows the ball; any
                // other value makes it fully transparent but keeps it VISIBLE, so it still takes
                // touches.
                int value = sharedPreferences.getInt(key, 1);
                if (value == 1) {
                    showLayout.setAlpha(1.0f);
                } else {
                    showLayout.setAlpha(0.0f);
                }
                rootView.setVisibility(View.VISIBLE);
                showLayout.setVisibility(View.VISIBLE);
            }
            if (key.equals("show_circle_menu")) {
                CardView showLayout = rootView.findViewById(R.id.cardview_start_record);
                // Same handling as the mode key, but read as a boolean that defaults to true.
                boolean value = sharedPreferences.getBoolean(key, true);
                if (value) {
                    showLayout.setAlpha(1.0f);
                } else {
                    showLayout.setAlpha(0.0f);
                }
                rootView.setVisibility(View.VISIBLE);
                showLayout.setVisibility(View.VISIBLE);
            }
        };
        // The instance is built just before ScreenRecordPrefs.prefs is read on the next line and
        // is not kept.
        new ScreenRecordPrefs(this);
        ScreenRecordPrefs.prefs.registerOnSharedPreferenceChangeListener(preferenceListener);


    }

    // Helper method to restore the floating menu
    public final void restoreFloatingMenu() {
        // Reverses the open step: the ball is shown, the menu layer hidden, and the window returns
        // to wrap-content at the right-edge x from onCreate and the y saved when the menu opened.
        // Exceptions are caught and dropped.
        try {
            startRecordCard.setVisibility(View.VISIBLE);
            openClickLayout.setVisibility(View.GONE);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LayoutUtils.setShortEdgeCutout(layoutParams);
            }


            layoutParams.gravity = Gravity.CENTER;
            layoutParams.x = screenWidth / 2 - 50;

            layoutParams.y = savedY;

            windowManager.updateViewLayout(rootView, layoutParams);
        } catch (Exception e) {
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void resizeMenuLayout() {
        // Resize the main menu card
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
                (int) (0.6 * screenWidth), (int) (0.14 * screenWidth));
        // With vertical-centre gravity, a top margin shifts the bar down from the centre by
        // savedY, the same offset the ball had from the screen centre in the centred window, so
        // the bar opens at the ball's height.
        menuParams.topMargin = savedY;
        menuParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        menuCard.setLayoutParams(menuParams);

        // Resize the record indicator card
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                (int) (0.1 * screenWidth), (int) (0.10 * screenWidth));
        indicatorParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        // The indicator sits at the far right, inset by 1%; the 8%-wide buttons are placed by
        // right margin: record 48%, focus card 32.5%, home 17%, which on a 1080 px screen is 518,
        // 351 and 183 px.
        indicatorParams.rightMargin = (int) (screenWidth * 0.01);
        recordIndicatorCard.setLayoutParams(indicatorParams);

        // Resize the record button card
        FrameLayout.LayoutParams recordButtonParams = new FrameLayout.LayoutParams(
                (int) (0.08 * screenWidth), (int) (0.08 * screenWidth));
        recordButtonParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        recordButtonParams.rightMargin = (int) (screenWidth * 0.48);
        recordButtonCard.setLayoutParams(recordButtonParams);

        // Handle recording state UI and click listeners
        View.OnClickListener recordClickListener;
        // The listener is chosen from the state at the moment the menu opens; it is not rebuilt if
        // recording starts or stops while the menu stays open.
        if (ScreenRecordPrefs.getRecording(this)) {
            ImageView focusIcon = (ImageView) focusCard.getChildAt(0);
            focusIcon.setVisibility(View.VISIBLE);
            // While recording, the focus card is dimmed to 40% and ignores clicks.
            focusCard.setEnabled(false);
            focusCard.setClickable(false);
            focusIcon.setAlpha(0.4f);

            ImageView recordIcon = (ImageView) recordButtonCard.getChildAt(0);
            recordIcon.setBackgroundResource(R.drawable.stop_red);
            // The stop icon is drawn at 5.8% of the width and the record icon at 6.8%, 62 and 73
            // px on a 1080 px screen.
            FrameLayout.LayoutParams recordIconParams = new FrameLayout.LayoutParams(
                    (int) (0.058 * screenWidth),
                    (int) (0.058 * screenWidth));
            recordIconParams.gravity = Gravity.CENTER;
            recordIcon.setLayoutParams(recordIconParams);

            recordClickListener= v -> {

                    // The menu is collapsed before the activity is launched, in both states.
                    restoreFloatingMenu();

                    // Stop recording
                    Intent stopIntent = new Intent(this, ScreenCaptureActivity.class);
                    // CLEAR_TASK together with NEW_TASK clears any existing task for the activity
                    // before it starts, so it handles the stop extra in a fresh task.
                    stopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    stopIntent.putExtra("stop_recording", true);
                    startActivity(stopIntent);

            };
        } else {
            ImageView focusIcon = (ImageView) focusCard.getChildAt(0);
            focusIcon.setVisibility(View.VISIBLE);
            focusCard.setEnabled(true);
            focusCard.setClickable(true);
            focusIcon.setAlpha(1.0f);

            ImageView recordIcon = (ImageView) recordButtonCard.getChildAt(0);
            recordIcon.setBackgroundResource(R.drawable.record_new_2_red);
            FrameLayout.LayoutParams recordIconParams = new FrameLayout.LayoutParams(
                    (int) (0.068 * screenWidth),
                    (int) (0.068 * screenWidth));
            recordIconParams.gravity = Gravity.CENTER;
            recordIcon.setLayoutParams(recordIconParams);
            recordClickListener = v -> {
                restoreFloatingMenu();
                // Check if we need to re-request projection
                boolean needsProjectionRequest = ScreenRecordService.projectionData == null && ScreenRecordService.projectionResultCode == 0;
                Intent actionIntent;
                if (needsProjectionRequest) {
                    actionIntent = new Intent(this, TransparentActivity.class);
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    actionIntent.putExtra("action", 2);
                } else {
                    permissionsGranted = false;
                    // Required permissions differ by API level: notifications and audio from 33,
                    // audio alone from 29 to 32, audio and external-storage writes below 29.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionsGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        permissionsGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                    } else {
                        permissionsGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                    }
                    // Action 3 is sent only with stored projection data and every required
                    // permission; each other case sends action 2.
                    if (permissionsGranted ) {
                        actionIntent = new Intent(this, TransparentActivity.class);
                        actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        actionIntent.putExtra("action", 3);

                    } else {
                        // Permissions missing: retry request
                        actionIntent = new Intent(this, TransparentActivity.class);
                        actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        actionIntent.putExtra("action", 2);

                    }
                }

                // NEW_TASK is set on every intent because a service has no activity task to start
                // into.
                startActivity(actionIntent);
            };
        }
        recordButtonCard.setOnClickListener(recordClickListener);
        // Update the focus and home button cards
        FrameLayout.LayoutParams focusParams = new FrameLayout.LayoutParams(
                (int) (0.08 * screenWidth), (int) (0.08 * screenWidth));
        focusParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        focusParams.rightMargin = (int) (screenWidth * 0.325);
        focusCard.setLayoutParams(focusParams);

        FrameLayout.LayoutParams homeParams = new FrameLayout.LayoutParams(
                (int) (0.08 * screenWidth), (int) (0.08 * screenWidth));
        homeParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        homeParams.rightMargin = (int) (screenWidth * 0.17);
        homeCard.setLayoutParams(homeParams);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window may already be gone, and removeView throws for a view the manager does not
        // hold, hence the check.
        if (rootView.isAttachedToWindow()) {
            windowManager.removeView(rootView);
        }
        // The timer and the recording-state listener stop with the service.
        handler.removeCallbacks(timerRunnable);
        ScreenRecordPrefs.prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }
}
