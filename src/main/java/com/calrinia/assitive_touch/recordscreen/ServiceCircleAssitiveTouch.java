/*
 * Floats a round record button over other apps while the service runs, drawn as nested cards whose
 * colour, roundness, size and resting alpha come from ScreenRecordPrefs. Dragging moves the window
 * and saves its y as pos_y, and on release the button can snap toward the right edge. A tap hides
 * the button, raises show_assitive_menu by one and sets show_assitive_circle to 0 through
 * ScreenRecordPrefs. A preference listener restyles, resizes, shows or hides the button as keys
 * change, and scheduleIdleFade hands off to AlphaPulseRunnable and IdleAlphaListener for the idle
 * pulse after 3 s without a drag or reshow.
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;

import app.prefs.ScreenRecordPrefs;
import util.DragRelease;

public class ServiceCircleAssitiveTouch extends Service {
    public WindowManager windowManager;
    public CardView recordCard;
    public WindowManager.LayoutParams layoutParams;
    public View floatView;
    public int screenWidth;
    /**
     * Posts the idle pulse; IdleAlphaListener sets it to null after a pulse, so scheduleIdleFade
     * and onDestroy check for null before using it.
     */
    public Handler handler = new Handler();
    /**
     * The size preference divided by 50: 50 gives 1.0 and 75 gives 1.5. Every card dimension in
     * applyStyle and the edge snap scale by it.
     */
    public float scale = 1.0f;
    public SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Finger and window positions at ACTION_DOWN, the base for each ACTION_MOVE offset.
     */
    public float touchDownRawY;
    public int initialY;
    public float touchDownRawX;
    public int initialX;

    @SuppressLint({"ClickableViewAccessibility", "WrongViewCast"})
    @Override
    public final void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(this);
        floatView = inflater.inflate(R.layout.service_assitive_touch_layout, null);

        // The window wraps the card, never takes focus, and may move past the screen edges while
        // dragged.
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
        display.getRealSize(size);
        screenWidth = size.x;
        // With CENTER gravity, x and y are offsets from the screen centre: on a 1080 px wide
        // screen the button starts at x = 540 - 70 = 470, level with the centre.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = screenWidth / 2 - 70;
        layoutParams.y = 0;


        recordCard = floatView.findViewById(R.id.cardview_start_record);

        windowManager.addView(floatView, layoutParams);
        // scale must be set before applyStyle, which sizes every card from it.
        scale = ScreenRecordPrefs.getSizeButtonAssitive(this) / 50f;
        applyStyle();
        recordCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the card's own touch handling still runs and a tap reaches the
                // click listener. A release after the finger moved past the touch slop ends a drag
                // and is consumed, because the card moves with the finger and would count it a tap.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen-based, so they stay valid while the window
                        // moves under the finger.
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;

                        touchDownRawX = event.getRawX();
                        touchDownRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Gravity is set back to CENTER so the stored x and y keep meaning offsets
                        // from the screen centre.
                        layoutParams.gravity = Gravity.CENTER;
                        if (ScreenRecordPrefs.prefs == null) {
                            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                        }
                        SharedPreferences.Editor prefs = ScreenRecordPrefs.prefs.edit();
                        // Defaults to true. The snap uses the same formula as applyStyle: at 1080
                        // px and scale 1 it puts the window's centre about 468 px right of the
                        // screen centre.
                        if (ScreenRecordPrefs.prefs.getBoolean("auto_move_edge_assitive", true)){
                            layoutParams.x = screenWidth / 2 - (int) (screenWidth *0.12 * scale/1.8);
                        }
                        windowManager.updateViewLayout(floatView, layoutParams);
                        if (ScreenRecordPrefs.prefs == null) {
                            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                        }
                        SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                        // y is saved once more on release so the last dragged position persists;
                        // apply writes it in the background.
                        editor.putInt("pos_y",layoutParams.y);
                        editor.apply();
                        if (DragRelease.endsDrag(v, event, touchDownRawX, touchDownRawY)) {
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new position is the start plus the finger offset: with the window at
                        // (470, 0), a finger down at (500, 900) and moved to (520, 1000) puts it
                        // at (490, 100).
                        int deltaX = (int) (event.getRawX() - touchDownRawX);
                        int deltaY = (int) (event.getRawY() - touchDownRawY);
                        layoutParams.x = initialX + deltaX;
                        layoutParams.y = initialY + deltaY;
                        windowManager.updateViewLayout(floatView, layoutParams);
                        if (ScreenRecordPrefs.prefs == null) {
                            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                        }
                        SharedPreferences.Editor editor_ = ScreenRecordPrefs.prefs.edit();
                        editor_.putInt("pos_y",layoutParams.y);
                        editor_.apply();
                        // Each move restarts the idle timer and resets the card to its resting
                        // alpha.
                        scheduleIdleFade();

                }
                return false;
            }
        });

        recordCard.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onClick(View v) {
                try {
                    windowManager.updateViewLayout(floatView, layoutParams);

                    if (ScreenRecordPrefs.prefs == null) {
                        ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                    }
                    SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                    // Đọc giá trị hiện tại
                    int showMenuCount = ScreenRecordPrefs.prefs.getInt("show_assitive_menu", 0);

                    ScreenRecordPrefs.setShowAssitiveMenu(ServiceCircleAssitiveTouch.this, showMenuCount+1);
                    recordCard.setVisibility(View.GONE);

                    ScreenRecordPrefs.setShowAssitiveCircle(ServiceCircleAssitiveTouch.this,0);

                } catch (Exception e) {
                }
            }
        });

        // onDestroy unregisters this listener; any key not named here is ignored.
        prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.equals("style_button_asstive")) {
                    applyStyle();
                }
                if (key.equals("radius_button_asstive")) {
                    applyStyle();
                }
                if (key.equals("size_button_assitive")) {
                    scale = ScreenRecordPrefs.getSizeButtonAssitive(ServiceCircleAssitiveTouch.this) / 50f;
                    applyStyle();
                }
                if (key.equals("show_assitive_circle")) {
                    // 0 hides the button; any other value shows it and restarts the idle timer.
                    int value = sharedPreferences.getInt(key, 0);
                    if(value==0){
                        recordCard.setVisibility(View.GONE);
                    }else {
                        recordCard.setVisibility(View.VISIBLE);
                        scheduleIdleFade();
                    }
                }

                if (key.equals("transparent_button_assitive")) {
                    // Transparency is a percentage: 60 gives alpha 0.6. This replaces any 0.2 dim
                    // set by IdleAlphaListener.
                    float alphaValue = ScreenRecordPrefs.getTransparentButtonAssitive(ServiceCircleAssitiveTouch.this) / 100f;
                    recordCard.setAlpha(alphaValue);

                }
            }
        };
        new ScreenRecordPrefs(this);

        ScreenRecordPrefs.prefs.registerOnSharedPreferenceChangeListener(prefListener);
        // Starts the first idle timer as soon as the button is shown.
        scheduleIdleFade();
    }

    /**
     * Rebuilds the button from scratch, so removeAllViews keeps repeated calls from stacking
     * rings. It draws four centred cards at 12%, 9.5%, 7.8% and 6% of the width times scale: 129,
     * 102, 84 and 64 px at 1080 px. Each radius is half the size times roundness, so roundness = 1
     * gives circles and 0 gives squares.
     */
    public final void applyStyle() {
        // The radius preference divided by 50, so 50 gives roundness 1.
        float roundness = ScreenRecordPrefs.getRadiusButtonAssitive(this) / 50f;
        // Re-snaps the window with the current scale so a size change keeps the button near the
        // right edge.
        layoutParams.x = screenWidth / 2 - (int) (screenWidth *0.12 * scale/1.8);
        windowManager.updateViewLayout(floatView, layoutParams);
        //roundness cài vào pref
        recordCard.removeAllViews();
        FrameLayout.LayoutParams cardLayoutParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.12 * scale),
                (int) (screenWidth * 0.12 * scale)
        );
        cardLayoutParams.gravity = Gravity.CENTER;

        recordCard.setLayoutParams(cardLayoutParams);
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
        }
        SharedPreferences.Editor prefs = ScreenRecordPrefs.prefs.edit();
        // Style 1 is the default. A value outside 1 to 4 matches no branch, so the outer card
        // keeps its earlier colour and the new rings keep CardView's default colour.
        int styleNumber = ScreenRecordPrefs.prefs.getInt("style_button_asstive",1);
        if(styleNumber==1){
            recordCard.setCardBackgroundColor(Color.parseColor("#cc4C4C4C"));
        }
        if(styleNumber==2){
            recordCard.setCardBackgroundColor(Color.parseColor("#E105A4"));
        }
        if(styleNumber==3){
            recordCard.setCardBackgroundColor(Color.parseColor("#EC0707"));
        }
        if(styleNumber==4){
            recordCard.setCardBackgroundColor(Color.parseColor("#0651E4"));
        }
        recordCard.setRadius((int) (screenWidth * 0.06 * scale * (roundness)));

        CardView cardview1 = new CardView(this);
        FrameLayout.LayoutParams cardLayoutParams1 = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.095 * scale),
                (int) (screenWidth * 0.095 * scale)
        );
        cardLayoutParams1.gravity = Gravity.CENTER;
        cardview1.setRadius((int) (screenWidth * 0.0475 * scale * (roundness)));
        cardview1.setLayoutParams(cardLayoutParams1);
        if(styleNumber==1){
            cardview1.setCardBackgroundColor(Color.parseColor("#FF8A8A8A"));
        }
        if(styleNumber==2){
            cardview1.setCardBackgroundColor(Color.parseColor("#FD40C9"));
        }
        if(styleNumber==3){
            cardview1.setCardBackgroundColor(Color.parseColor("#F64444"));
        }
        if(styleNumber==4){
            cardview1.setCardBackgroundColor(Color.parseColor("#568EFB"));
        }
        // No elevation on the inner rings, so they draw flat, without shadows on the outer card.
        cardview1.setElevation(0f);
        cardview1.setCardElevation(0f);
        recordCard.addView(cardview1);

        CardView cardview2 = new CardView(this);
        FrameLayout.LayoutParams cardLayoutParams2 = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.078 * scale),
                (int) (screenWidth * 0.078 * scale)
        );
        cardLayoutParams2.gravity = Gravity.CENTER;
        cardview2.setRadius((int) (screenWidth * 0.039 * scale * (roundness)));
        cardview2.setLayoutParams(cardLayoutParams2);
        if(styleNumber==1){
            cardview2.setCardBackgroundColor(Color.parseColor("#FFA1A1A1"));
        }
        if(styleNumber==2){
            cardview2.setCardBackgroundColor(Color.parseColor("#FF93E1"));
        }
        if(styleNumber==3){
            cardview2.setCardBackgroundColor(Color.parseColor("#FA9999"));
        }
        if(styleNumber==4){
            cardview2.setCardBackgroundColor(Color.parseColor("#9DBEFF"));
        }
        cardview2.setElevation(0f);
        cardview2.setCardElevation(0f);
        recordCard.addView(cardview2);

        CardView cardview3 = new CardView(this);
        FrameLayout.LayoutParams cardLayoutParams3 = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.06 * scale),
                (int) (screenWidth * 0.06 * scale)
        );
        cardLayoutParams3.gravity = Gravity.CENTER;
        cardview3.setRadius((int) (screenWidth * 0.03 * scale * (roundness)));
        cardview3.setLayoutParams(cardLayoutParams3);
        // The innermost card is white for every style.
        cardview3.setCardBackgroundColor(Color.parseColor("#ffffff"));
        cardview3.setElevation(0f);
        cardview3.setCardElevation(0f);
        recordCard.addView(cardview3);
    }

    /**
     * Restarts the idle timer. It cancels a pending pulse, or makes a new Handler if
     * IdleAlphaListener cleared it, stops any running pulse, sets the resting alpha at once and
     * posts the pulse 3000 ms later. With transparency 80 the card goes to 0.8 now, holds 0.8
     * through the pulse, then drops to 0.2 if hiden_idle_floating is on.
     */
    public final void scheduleIdleFade() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new Handler();
        }
        // 1) Dừng mọi Animation trước khi set alpha
        recordCard.clearAnimation();

        // 2) Đặt alpha ngay lập tức, lấy từ preference
        int value  = ScreenRecordPrefs.getTransparentButtonAssitive(this);
        float idleAlpha = value / 100f;
        recordCard.setAlpha(idleAlpha);

        // 3) Lên lịch mồ nhảy alpha sau 3 giây không tương tác
        handler.postDelayed(new AlphaPulseRunnable(this, idleAlpha), 3000);
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A stop takes the button down, stops following its keys and drops the pending idle fade.
        windowManager.removeView(floatView);
        ScreenRecordPrefs.prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
