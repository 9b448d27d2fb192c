/*
 * Accessibility service that draws a floating record card over other apps and expands it into a
 * full-screen menu with an exit icon and three round buttons. onServiceConnected builds the
 * window, the buttons, one receiver for global-action broadcasts and a preference listener. The
 * card's click stores its height and expands the window; updateButtonLayouts then places the
 * buttons around that height, and restoreOverlay or OverlayRestoreClickListener shrink it back.
 * The recording preference starts and stops a one-second timer that writes elapsed time into the
 * card.
 */
package app.overlay;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calrinia.assitive_touch.R;

import app.controlcenter.LayoutUtils;
import app.controlcenter.ScreenCaptureActivity;
import app.prefs.ScreenRecordPrefs;
import util.DragRelease;

public final class RecordOverlayService extends AccessibilityService {
    /**
     * Full-screen menu layer, hidden while the card shows and shown while the card is hidden.
     */
    public FrameLayout openLayout;
    public CardView homeButton,  focusButton, recordCard, recordButton;
    public View overlayView;
    public WindowManager windowManager;
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    public ImageView exitButton;
    /**
     * Window position and raw finger position at ACTION_DOWN; each move adds the finger's travel
     * to the saved window position.
     */
    public int initialX, initialY;
    public float touchStartX, touchStartY;
    public int screenWidth;
    /**
     * Main-looper handler, so the timer updates views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the recording preference turns on; the timer measures from it.
     */
    public long startTime = 0;
    /**
     * One params object shared by every resize and move, including OverlayRestoreClickListener, so
     * each caller overwrites what the last one set.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Card y saved on expand; restoring and button placement both read it.
     */
    public int savedTopMargin;
    /**
     * Shows elapsed time as mm:ss and reposts itself every second until removed. For example,
     * 125000 ms gives 125 s, which becomes "02:05". Minutes are not wrapped at 60, so 3725 s shows
     * "62:05".
     */
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            long elapsedMillis = currentTime - startTime;
            int elapsedSeconds = (int) (elapsedMillis / 1000);
            int minutes = elapsedSeconds / 60;
            int seconds = elapsedSeconds % 60;
            @SuppressLint("DefaultLocale") String formattedTime = String.format("%02d:%02d", minutes, seconds);
            TextView t = overlayView.findViewById(R.id.txt_time_duration);
            t.setText(formattedTime);
            t.setVisibility(View.VISIBLE);
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Runs once the system binds the service. The window must exist before the card and menu views
     * are looked up or moved, and the listeners registered here are removed in onDestroy.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onServiceConnected(){
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        overlayView = LayoutInflater.from(this).inflate(R.layout.layout_service_recorder, null);
        // An accessibility overlay window can be added by this service without a separate
        // draw-over-apps permission.
        int LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                PixelFormat.TRANSLUCENT);
        // No window animation, so resizing between card and full screen happens at once.
        layoutParams.windowAnimations = 0;
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes system bars, so screenWidth is the full physical width used for
        // every size below.
        display.getRealSize(size);
        screenWidth = size.x;
        layoutParams.gravity = Gravity.CENTER;
        // Starts at the right side of the screen, vertically centred: 490 px right of centre on a
        // 1080-wide screen.
        layoutParams.x = screenWidth / 2 - 50;
        layoutParams.y = 0;
        recordCard = overlayView.findViewById(R.id.cardview_start_record);
        openLayout = overlayView.findViewById(R.id.layout_open_click);
        // The window is added before the listeners that call updateViewLayout on it are set.
        windowManager.addView(overlayView, layoutParams);

        // Di chuyển record card
        recordCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Lưu vị trí ban đầu của overlay view
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        // Lưu vị trí ban đầu của tay
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Tính toán vị trí mới của overlay view dựa trên vị trí ban đầu của tay
                        int newX = initialX + (int) (event.getRawX() - touchStartX);
                        int newY = initialY + (int) (event.getRawY() - touchStartY);
                        // Cập nhật vị trí của overlay view
                        layoutParams.x = newX;
                        layoutParams.y = newY;
                        windowManager.updateViewLayout(overlayView, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The card moves with the finger, so a drag still ends inside it: a lift
                        // past the touch slop is kept from the card, and its click does not run.
                        if (DragRelease.endsDrag(v, event, touchStartX, touchStartY)) {
                            return true;
                        }
                        break;
                }
                // Returning false leaves the other events to the card's own handling, so a tap
                // still runs its click listener.
                return false;
            }
        });
        // Expands the card into the full-screen menu. The y is saved first, because centring sets
        // it to 0 and the restore path needs the old value.
        recordCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    int x = layoutParams.x;
                    savedTopMargin = layoutParams.y;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        LayoutUtils.setShortEdgeCutout(layoutParams);
                    }
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.x = 0;
                    layoutParams.y = 0;
                    // Buttons are placed around the saved y before the window grows, so the menu
                    // opens level with where the card was.
                    updateButtonLayouts();
                    layoutParams.windowAnimations = 0;
                    windowManager.updateViewLayout(overlayView, layoutParams);
                    // Any exception is caught, leaving the window as far as it got.
                    recordCard.setVisibility(View.GONE);
                    openLayout.setVisibility(View.VISIBLE);
                }catch (Exception e){

                }
            }
        });

        exitButton = new ImageView(RecordOverlayService.this);
        // Exit icon is a square 8% of the screen width, pinned to the right edge at vertical
        // centre; clicking it collapses the menu back to the card.
        FrameLayout.LayoutParams circleLayoutParam = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
        circleLayoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        exitButton.setBackgroundResource(R.drawable.exit_button);
        exitButton.setLayoutParams(circleLayoutParam);
        openLayout.addView(exitButton);
        exitButton.setOnClickListener(new OverlayRestoreClickListener(this, openLayout));

        // Initial positions are offsets from the right edge and vertical centre. On a 1080-wide
        // screen, right margin 216 and top margins -172, 0 and 172 stack the buttons above, at and
        // below centre. updateButtonLayouts replaces these on each expand.
        recordButton = createOverlayButton(( int) (0.2 * screenWidth),  -(int) (0.16 * screenWidth), R.drawable.record_new_2_red);
        focusButton = createOverlayButton (( int) (0.2 * screenWidth),  -(int) (0.0 * screenWidth), R.drawable.focus_icon_new);
        homeButton = createOverlayButton( ( int) (0.2 * screenWidth), (int) (0.16 * screenWidth), R.drawable.home);
        openLayout.addView(recordButton);
        openLayout.addView(focusButton);
        openLayout.addView(homeButton);
        focusButton.setOnClickListener(new ScreenshotClickListener(this));
        homeButton.setOnClickListener(new OpenRecorderClickListener(this));
        // A click on the menu background outside the buttons goes to BackClickListener.
        openLayout.setOnClickListener(new BackClickListener(this));
        // Every filter feeds the same receiver, once per action string, so each broadcast runs one
        // global action. The global action performed comes from the intent's "action" extra, not
        // from the action string.
        IntentFilter actionFilter = new IntentFilter("com.calrinia.capture_control_center.GLOBAL_ACTION_TAKE_SCREENSHOT");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, actionFilter);
        IntentFilter actionFilterLock = new IntentFilter("com.calrinia.capture_control_center.GLOBAL_ACTION_LOCK_SCREEN");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, actionFilterLock);
        IntentFilter actionFilterPower = new IntentFilter("com.calrinia.capture_control_center.GLOBAL_ACTION_POWER_DIALOG");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, actionFilterPower);

        IntentFilter actionFilterRecents = new IntentFilter("com.calrinia.capture_control_center.GLOBAL_ACTION_RECENTS");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, actionFilterRecents);
        IntentFilter actionFilterHome = new IntentFilter("com.calrinia.capture_control_center.GLOBAL_ACTION_HOME");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, actionFilterHome);
        IntentFilter actionFilterSplitScreen = new IntentFilter("com.calrinia.capture_control_center.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, actionFilterSplitScreen);

        // Kept in a field, since SharedPreferences holds registered listeners only weakly and an
        // unreferenced one could be collected.
        this.prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Kiểm tra khóa được thay đổi và cập nhật thời gian tương ứng
                if (key.equals("is_recording")) {
                    // The first tick is posted one second later. Removing any pending tick first
                    // keeps a repeated true value from running two timers at once.
                    if (ScreenRecordPrefs.getRecording(RecordOverlayService.this)) {
                        startTime = System.currentTimeMillis();
                        handler.removeCallbacks(timerRunnable);
                        handler.postDelayed(timerRunnable, 1000);
                        TextView t = overlayView.findViewById(R.id.txt_time_duration);
                        t.setVisibility(View.VISIBLE);
                        ImageView icon = overlayView.findViewById(R.id.icon_record_default);
                        icon.setVisibility(View.GONE);
                        CardView cardRecord = overlayView.findViewById(R.id.cardview_start_record);
                        // While recording, the card is hidden only when the hide-ball preference
                        // is set; stopping always shows it again.
                        if (ScreenRecordPrefs.getHidenBallWhenRecord(RecordOverlayService.this)){
                            cardRecord.setVisibility(View.GONE);
                        }else {
                            cardRecord.setVisibility(View.VISIBLE);
                        }
                    }else {
                        handler.removeCallbacks(timerRunnable);
                        TextView t = overlayView.findViewById(R.id.txt_time_duration);
                        t.setVisibility(View.GONE);
                        ImageView icon = overlayView.findViewById(R.id.icon_record_default);
                        icon.setVisibility(View.VISIBLE);
                        CardView cardRecord = overlayView.findViewById(R.id.cardview_start_record);
                        cardRecord.setVisibility(View.VISIBLE);
                    }
                }

                if (key.equals("change_mode_show")) {
                    CardView cardRecord = overlayView.findViewById(R.id.cardview_start_record);
                    // A missing value counts as 1. Mode 1 shows the whole overlay; any other value
                    // hides it.
                    int mode = sharedPreferences.getInt(key, 1);
                    if (mode == 1) {
                         cardRecord.setAlpha(1f);
                        overlayView.setVisibility(View.VISIBLE);
                        cardRecord.setVisibility(View.VISIBLE);

                    }else {
                        cardRecord.setAlpha(0f);
                        overlayView.setVisibility(View.GONE);
                        cardRecord.setVisibility(View.GONE);
                    }

                }
            }
        };
        ScreenRecordPrefs screenRecordPrefs = new ScreenRecordPrefs(this);
        // Registered on the same prefs field that onDestroy unregisters from.
        screenRecordPrefs.prefs.registerOnSharedPreferenceChangeListener(prefsListener);

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event){
    }

    @Override
    public void onInterrupt() {
        // Only the broadcast receiver is unregistered here; the window, timer and preference
        // listener stay until onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onServiceConnected registered: the global-action receiver, the preference
        // listener and a running timer.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        new ScreenRecordPrefs(this);
        ScreenRecordPrefs.prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        handler.removeCallbacks(timerRunnable);
        // The check keeps removeView from being called on a view that is not attached.
        if (overlayView.isAttachedToWindow()) {
            windowManager.removeView(overlayView);
        }
    }

    /**
     * Same collapse as OverlayRestoreClickListener, used by the record button before it launches
     * the capture activity.
     */
    public void restoreOverlay() {
        try {
            recordCard.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LayoutUtils.setShortEdgeCutout(layoutParams);
            }
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.x = screenWidth / 2 - 50;
            layoutParams.y = savedTopMargin;
            windowManager.updateViewLayout(overlayView, layoutParams);
        }catch (Exception e){

        }

    }

    /**
     * Builds a white square card 11% of the screen width, with a centred icon 6% wide, placed by
     * its right and top margins. On a 1080-wide screen this gives a 118 px card, corner
     * radius 70 and a 64 px icon.
     */
    public CardView createOverlayButton(int rightMargin, int topMargin, int backgroundResource) {
        CardView card = new CardView(RecordOverlayService.this);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int) (screenWidth * 0.11), (int) (screenWidth * 0.11));
        layoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParam.topMargin = topMargin;
        layoutParam.rightMargin = rightMargin;
        card.setRadius((int) (screenWidth * 0.065));
        card.setLayoutParams(layoutParam);
        card.setCardBackgroundColor(Color.WHITE);

        ImageView imageView = new ImageView(RecordOverlayService.this);
        FrameLayout.LayoutParams imageLayoutParam = new FrameLayout.LayoutParams((int) (screenWidth * 0.06), (int) (screenWidth * 0.06));
        imageLayoutParam.gravity = Gravity.CENTER;

        imageView.setLayoutParams(imageLayoutParam);  // Thiết lập layout cho ImageView

        imageView.setBackgroundResource(backgroundResource);

        // The icon is the card's only child, which updateButtonLayouts reads back with
        // getChildAt(0) to swap the record button's image.
        card.addView(imageView);
        return card;
    }
    /**
     * Rebuilds the menu positions around savedTopMargin on each expand, with buttons 12% of the
     * width, and sets the record button to match the recording preference.
     */
    public void updateButtonLayouts() {
        FrameLayout.LayoutParams exitButtonParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
        exitButtonParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        exitButtonParams.topMargin = savedTopMargin;
        exitButton.setLayoutParams(exitButtonParams);

        FrameLayout.LayoutParams circle1Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.12), (int) (screenWidth * 0.12));
        circle1Params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        // Record and home sit 0.16 width above and below the saved height and nearer the edge,
        // with focus between them further in, forming an arc. With savedTopMargin 300 on 1080 px,
        // the top margins are 128, 300 and 472, and the right margins are 75, 216 and 75.
        circle1Params.topMargin = -(int) (0.16 * screenWidth) + savedTopMargin;
        circle1Params.rightMargin = (int) (0.07 * screenWidth);
        recordButton.setLayoutParams(circle1Params);
        // While recording, the button shows the stop image and sends stop_recording; otherwise it
        // shows the record image and sends start_recording. Both collapse the overlay first.
        if (ScreenRecordPrefs.getRecording(RecordOverlayService.this)){
            ImageView button = ((ImageView)recordButton.getChildAt(0));
            button.setBackgroundResource(R.drawable.stop_red);
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreOverlay();
                    Intent intent = new Intent(RecordOverlayService.this, ScreenCaptureActivity.class);
                    // NEW_TASK is required to start an activity from a service context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("stop_recording", true);
                    startActivity(intent);
                }
            });
        }else {
            ImageView button = ((ImageView)recordButton.getChildAt(0));
            button.setBackgroundResource(R.drawable.record_new_2_red);
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreOverlay();
                    Intent intent = new Intent(RecordOverlayService.this, ScreenCaptureActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("start_recording", true);
                    startActivity(intent);
                }
            });
        }
        FrameLayout.LayoutParams circle2Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.12), (int) (screenWidth * 0.12));
        circle2Params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        circle2Params.topMargin = -(int) (0.0 * screenWidth) + savedTopMargin;
        circle2Params.rightMargin = (int) (0.2 * screenWidth);
        focusButton.setLayoutParams(circle2Params);

        FrameLayout.LayoutParams circle3Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.12), (int) (screenWidth * 0.12));
        circle3Params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        circle3Params.topMargin = (int) (0.16 * screenWidth) + savedTopMargin;
        circle3Params.rightMargin = (int) (0.07 * screenWidth);
        homeButton.setLayoutParams(circle3Params);



    }
    /**
     * Shared by all six action filters. It performs the global action whose code is in the
     * "action" extra.
     */
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1. When performGlobalAction returns false, a short "Not
            // supported" toast is shown.
            int action = intent.getIntExtra("action", -1);
            boolean isActionPerformed = performGlobalAction(action);
            if (!isActionPerformed){
                Toast.makeText(context, "Not supported", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
