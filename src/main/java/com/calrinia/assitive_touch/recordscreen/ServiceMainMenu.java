/*
 * Runs a floating assistive menu as an overlay window: onCreate inflates a layout, sizes it to the
 * real screen, and builds a rounded card with six tiles (Home, Notification, Screen recorder,
 * Timeout, Device, Screenshot), all hidden at first. The menu is then driven through shared
 * preferences: a listener shows it when "show_assitive_menu" becomes non-zero, restyling it from
 * stored alpha, radius and colour and rebuilding the record tile for the current recording state,
 * and moves it when "pos_y" changes. hideMenu hides the views and writes the key back to 0.
 * onDestroy removes the window and unregisters the listener.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;

import app.prefs.ScreenRecordPrefs;

import app.overlay.MainMenuOpenListener;
import app.overlay.RecordToggleListener;
import app.overlay.HideMenuClickListener;
import app.overlay.HomeClickListener;
import app.overlay.NotificationPanelClickListener;
import app.overlay.DeviceMenuShowListener;
import app.overlay.ScreenTimeoutClickListener;

public class ServiceMainMenu extends Service {
    public WindowManager windowManager;
    public View overlayView;
    /**
     * Static, so other code can read the screen size without a service instance; set once in
     * onCreate from the display's real size, which includes system bars, and used as the base for
     * every proportional size below.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Window parameters for the overlay root; kept on the instance but not changed after addView
     * in the code shown.
     */
    public WindowManager.LayoutParams overlayParams;
    /**
     * Held in a field on purpose: SharedPreferences keeps its change listeners only weakly, so an
     * anonymous listener with no other reference could be collected and stop receiving updates.
     * onDestroy also needs this same object to unregister it.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener;
    /**
     * The record tile currently attached to menuCard; it is replaced, not updated, each time the
     * menu is shown, so any reference to an older tile goes stale.
     */
    public CardView recordCard;
    /**
     * Label inside the Timeout tile; rewritten from the system screen-off timeout each time the
     * menu is shown.
     */
    public TextView timeoutText;

    /**
     * Square card holding all six tiles; its visibility, alpha, radius and top margin are what the
     * preference listener changes.
     */
    public CardView menuCard;
    /**
     * Inner layer filling menuCard that carries the menu colour, so the colour can be changed from
     * preferences while the card itself stays transparent.
     */
    public FrameLayout menuBackground;
    /**
     * Full-screen container inside the inflated layout; menuCard is centred in it and its own
     * click listener is set when the menu is shown.
     */
    public FrameLayout rootLayout;
    public boolean isShowing;
    public Handler handler = new Handler();


    @Override
    public final void onCreate() {
        super.onCreate();

        // The WindowManager is needed both to add the overlay here and to remove it in onDestroy.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Inflate the layout
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the root's layout params come from overlayParams when it is
        // added to the window below.
        overlayView = inflater.inflate(R.layout.layout_menu_assitive, null);

        // Overlay window that does not take key focus; FLAG_NOT_TOUCH_MODAL lets touches outside
        // the window's bounds go to windows behind it. TYPE_APPLICATION_OVERLAY needs the
        // draw-over-other-apps permission or addView fails.
        overlayParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );
        overlayParams.windowAnimations = 0;

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize reports the full panel size, not the area minus decorations, so on a 1080 x
        // 2400 screen screenWidth becomes 1080 and screenHeight 2400.
        display.getRealSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        overlayParams.gravity = Gravity.CENTER;
        // With CENTER gravity, y is an offset from the centred position; on a 1080-wide screen
        // this is -(int)324.0 = -324, lifting the window by 324 pixels.
        overlayParams.y = -(int)(screenWidth * 0.3);

        // Thêm view vào W
        windowManager.addView(overlayView, overlayParams);
        // The window itself is WRAP_CONTENT, so giving this container the full screen size is what
        // makes the overlay cover the screen.
        rootLayout = overlayView.findViewById(R.id.layout_default);
        FrameLayout.LayoutParams rootlayoutParams = new FrameLayout.LayoutParams(screenWidth,
                screenHeight);
        rootlayoutParams.gravity = Gravity.CENTER;
        rootLayout.setLayoutParams(rootlayoutParams);

         menuCard = new CardView( this);
        // The menu card is a square 76 percent of the screen width: 1080 * 0.76 = 820.8, truncated
        // to 820 pixels per side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(screenWidth * 0.76), (int)(screenWidth * 0.76));
        params.gravity = Gravity.CENTER;
        menuCard.setLayoutParams(params);
        menuCard.setCardBackgroundColor(Color.TRANSPARENT);
        // Default corner radius of 8 percent of the width (86 px on a 1080 screen); the preference
        // listener scales this same base by the stored radius.
        menuCard.setRadius((int)(screenWidth *0.08));
        menuCard.setElevation(0);
        rootLayout.addView(menuCard);
        // Both the card and its container start hidden; nothing is visible until the
        // "show_assitive_menu" preference turns non-zero.
        menuCard.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);

        menuBackground = new FrameLayout(this);
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        menuBackground.setLayoutParams(backgroundParams);
        menuCard.addView(menuBackground);
        // Starting colour only; when the menu is shown the listener overwrites it with the stored
        // colour.
        menuBackground.setBackgroundColor(Color.parseColor("#212021"));


        // home
        CardView homeRecord = new CardView(this);
        FrameLayout.LayoutParams paramsHome = new FrameLayout.LayoutParams((int)(screenWidth * 0.2), (int)(screenWidth * 0.4));
        homeRecord.setCardElevation(0);
        homeRecord.setElevation(0);
        homeRecord.setCardBackgroundColor(Color.TRANSPARENT);

        // Home icon: a 0.1w circle holding three concentric centred circles of 0.075w, 0.058w and
        // 0.04w, painted darker grey to white from outside in.
        CardView record_icon = new CardView(this);
        homeRecord.addView(record_icon);
        FrameLayout.LayoutParams paramicon = new FrameLayout.LayoutParams((int)(screenWidth * 0.1), (int)(screenWidth * 0.1));
        paramicon.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramicon.topMargin = (int)(screenWidth * 0.02);
        record_icon.setLayoutParams(paramicon);
        record_icon.setCardBackgroundColor(Color.parseColor("#cc4C4C4C"));
        record_icon.setRadius((int)(screenWidth *0.06));

        CardView homeOuterRing = new CardView(this);
        FrameLayout.LayoutParams homeOuterRingParams = new FrameLayout.LayoutParams((int)(screenWidth * 0.075),(int)(screenWidth * 0.075));
        homeOuterRingParams.gravity = Gravity.CENTER;
        homeOuterRing.setRadius((int)(screenWidth * 0.0475));
        homeOuterRing.setLayoutParams(homeOuterRingParams);
        homeOuterRing.setCardBackgroundColor(Color.parseColor("#FF8A8A8A"));
        homeOuterRing.setElevation(0);
        homeOuterRing.setCardElevation(0);
        record_icon.addView(homeOuterRing);

        CardView homeMiddleRing = new CardView(this);
        FrameLayout.LayoutParams homeMiddleRingParams = new FrameLayout.LayoutParams((int)(screenWidth * 0.058),(int)(screenWidth * 0.058));
        homeMiddleRingParams.gravity = Gravity.CENTER;
        homeMiddleRing.setRadius((int)(screenWidth * 0.039));
        homeMiddleRing.setLayoutParams(homeMiddleRingParams);
        homeMiddleRing.setCardBackgroundColor(Color.parseColor("#FFA1A1A1"));
        homeMiddleRing.setElevation(0);
        homeMiddleRing.setCardElevation(0);
        record_icon.addView(homeMiddleRing);

        CardView homeInnerRing = new CardView(this);
        FrameLayout.LayoutParams homeInnerRingParams = new FrameLayout.LayoutParams((int)(screenWidth * 0.04),(int)(screenWidth * 0.04));
        homeInnerRingParams.gravity = Gravity.CENTER;
        homeInnerRing.setRadius((int)(screenWidth * 0.03));
        homeInnerRing.setLayoutParams(homeInnerRingParams);
        homeInnerRing.setCardBackgroundColor(Color.parseColor("#ffffff"));
        homeInnerRing.setElevation(0);
        homeInnerRing.setCardElevation(0);
        record_icon.addView(homeInnerRing);

        TextView title = new TextView(this);
        FrameLayout.LayoutParams paramsTitle = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, // Width
                FrameLayout.LayoutParams.WRAP_CONTENT // Height
        );
        title.setTextColor(Color.WHITE);
        title.setText("Home");
        paramsTitle.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(paramsTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        paramsTitle.bottomMargin = (int)(screenWidth * 0.01);
        homeRecord.addView(title);

        // These params, not paramsHome above, are the ones applied: a 0.15w x 0.2w tile at the
        // card's bottom centre, lifted 0.04w off the edge.
        FrameLayout.LayoutParams finalrecordParams = new FrameLayout.LayoutParams(
                (int)(screenWidth * 0.15), // Width
                (int)(screenWidth * 0.2) // Height
        );
        // CENTER or BOTTOM leaves the vertical bits as BOTTOM and the horizontal bits as
        // CENTER_HORIZONTAL, so the tile sits bottom-centre.
        finalrecordParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        finalrecordParams.bottomMargin = (int)(screenWidth * 0.04);
        homeRecord.setLayoutParams(finalrecordParams);
        menuCard.addView(homeRecord);

        // Thong bao
        CardView notificationTile = new CardView(this);
        FrameLayout.LayoutParams paramsNotification = new FrameLayout.LayoutParams((int)(screenWidth * 0.2), (int)(screenWidth * 0.4));
        notificationTile.setCardElevation(0);
        notificationTile.setElevation(0);
        notificationTile.setCardBackgroundColor(Color.TRANSPARENT);

        ImageView notificationImg = new ImageView(this);
        notificationTile.addView(notificationImg);
        FrameLayout.LayoutParams paramsNotificationImg = new FrameLayout.LayoutParams((int)(screenWidth * 0.075), (int)(screenWidth * 0.075));
        paramsNotificationImg.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramsNotificationImg.topMargin = (int) (screenWidth * 0.02);
        notificationImg.setLayoutParams(paramsNotificationImg);
        notificationImg.setBackgroundResource(R.drawable.notification);
        TextView notificationText = new TextView(this);
        FrameLayout.LayoutParams paramsNotificationText = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, // Width
                FrameLayout.LayoutParams.WRAP_CONTENT // Height
        );
        notificationText.setTextColor(Color.WHITE);
        notificationText.setText("Notification");
        paramsNotificationText.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        notificationText.setLayoutParams(paramsNotificationText);
        notificationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        paramsNotificationText.bottomMargin = (int) (screenWidth * 0.01);
        notificationTile.addView(notificationText);
        FrameLayout.LayoutParams finalNotificationParams = new FrameLayout.LayoutParams(
                (int)(screenWidth * 0.17), // Width
                (int)(screenWidth * 0.2) // Height
        );
        // Mirror of the Home tile: top-centre, pushed 0.04w down from the card's top edge.
        finalNotificationParams.gravity = Gravity.CENTER | Gravity.TOP;
        finalNotificationParams.topMargin = (int)(screenWidth * 0.04);
        notificationTile.setLayoutParams(finalNotificationParams);
        menuCard.addView(notificationTile);

        // Record
        recordCard = createRecordButton(false);
        FrameLayout.LayoutParams paramsRecord = new FrameLayout.LayoutParams((int)(screenWidth * 0.17), (int)(screenWidth * 0.22));
        // CENTER or LEFT resolves to left-aligned and vertically centred; a negative top margin
        // then moves a vertically centred child upward, so this tile sits 0.13w above the left
        // middle.
        paramsRecord.gravity = Gravity.CENTER | Gravity.LEFT;
        paramsRecord.topMargin = -(int)(screenWidth * 0.13);
        paramsRecord.leftMargin = (int)(screenWidth * 0.04);
        recordCard.setLayoutParams(paramsRecord);
        menuCard.addView(recordCard);

        // Timeout
        CardView timeout = new CardView(this);
        FrameLayout.LayoutParams paramsTimeout = new FrameLayout.LayoutParams((int)(screenWidth * 0.2), (int)(screenWidth * 0.4));
        timeout.setCardElevation(0);
        timeout.setElevation(0);
        timeout.setCardBackgroundColor(Color.TRANSPARENT);

        CardView timeout_icon = new CardView(this);
        timeout.addView(timeout_icon);
        FrameLayout.LayoutParams paramstimeout_icon = new FrameLayout.LayoutParams((int)(screenWidth * 0.12), (int)(screenWidth * 0.12));
        paramstimeout_icon.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramstimeout_icon.topMargin = (int)(screenWidth * 0.02);
        timeout_icon.setLayoutParams(paramstimeout_icon);
        timeout_icon.setRadius((int)(screenWidth * 0.06));
        timeout_icon.setCardBackgroundColor(Color.parseColor("#55ffffff"));

        // Starts as "10s" and is only corrected from system settings when the menu is first shown.
        timeoutText = new TextView(this);
        FrameLayout.LayoutParams timeoutTextParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, // Width
                FrameLayout.LayoutParams.WRAP_CONTENT // Height
        );
        timeoutText.setTextColor(Color.WHITE);
        // Kept in a field so the preference listener can rewrite this text; the tile built around
        // it is not.
        timeoutText.setText("10s");
        timeoutTextParams.gravity = Gravity.CENTER;
        timeoutText.setLayoutParams(timeoutTextParams);
        timeoutText.setGravity(Gravity.CENTER);
        timeoutText.setTypeface(null, Typeface.BOLD);
        timeoutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeout_icon.addView(timeoutText);

        TextView textTimeout = new TextView(this);
        FrameLayout.LayoutParams paramsTextTimeout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, // Width
                FrameLayout.LayoutParams.WRAP_CONTENT // Height
        );
        textTimeout.setTextColor(Color.WHITE);
        textTimeout.setText("Timeout");
        paramsTextTimeout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        textTimeout.setLayoutParams(paramsTextTimeout);
        textTimeout.setGravity(Gravity.CENTER);
        textTimeout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        paramsTextTimeout.bottomMargin = (int) (screenWidth * 0.01);
        timeout.addView(textTimeout);

        FrameLayout.LayoutParams paramsTimeoutFinal = new FrameLayout.LayoutParams(
                (int)(screenWidth * 0.17), // Width
                (int)(screenWidth * 0.22) // Height
        );

        // Same left column as the record tile, but with a positive margin it sits 0.13w below the
        // middle instead of above.
        paramsTimeoutFinal.gravity = Gravity.CENTER | Gravity.LEFT;
        paramsTimeoutFinal.topMargin = (int)(screenWidth * 0.13);
        paramsTimeoutFinal.leftMargin = (int)(screenWidth * 0.04);
        timeout.setLayoutParams(paramsTimeoutFinal);
        menuCard.addView(timeout);

        // GiaoDien
        CardView deviceTile = new CardView(this);
        FrameLayout.LayoutParams paramsDevice = new FrameLayout.LayoutParams((int)(screenWidth * 0.2), (int)(screenWidth * 0.4));
        deviceTile.setCardElevation(0);
        deviceTile.setElevation(0);
        deviceTile.setCardBackgroundColor(Color.TRANSPARENT);

        ImageView deviceImg = new ImageView(this);
        deviceTile.addView(deviceImg);
        FrameLayout.LayoutParams paramsDeviceImg = new FrameLayout.LayoutParams((int)(screenWidth * 0.12), (int)(screenWidth * 0.12));
        paramsDeviceImg.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramsDeviceImg.topMargin = (int)(screenWidth * 0.02);
        deviceImg.setLayoutParams(paramsDeviceImg);
        deviceImg.setBackgroundResource(R.drawable.apple);


        TextView deviceText = new TextView(this);
        FrameLayout.LayoutParams paramsDeviceText = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, // Width
                FrameLayout.LayoutParams.WRAP_CONTENT // Height
        );
        deviceText.setTextColor(Color.WHITE);
        deviceText.setText("Device");
        paramsDeviceText.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        deviceText.setLayoutParams(paramsDeviceText);
        deviceText.setGravity(Gravity.CENTER);
        deviceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        paramsDeviceText.bottomMargin = (int)(screenWidth * 0.01);
        deviceTile.addView(deviceText);

        FrameLayout.LayoutParams paramsDeviceFinal = new FrameLayout.LayoutParams(
                (int)(screenWidth * 0.17), // Width
                (int)(screenWidth * 0.22) // Height
        );

        // Right column, upper slot: the same negative 0.13w shift the record tile uses on the
        // left.
        paramsDeviceFinal.gravity = Gravity.CENTER | Gravity.RIGHT;
        paramsDeviceFinal.topMargin = -(int)(screenWidth * 0.13);
        paramsDeviceFinal.rightMargin = (int)(screenWidth * 0.04);
        deviceTile.setLayoutParams(paramsDeviceFinal);
        menuCard.addView(deviceTile);

        CardView capture = new CardView(this);
        FrameLayout.LayoutParams paramsCapture = new FrameLayout.LayoutParams((int)(screenWidth * 0.2), (int)(screenWidth * 0.4));
        capture.setCardElevation(0);
        capture.setElevation(0);
        capture.setCardBackgroundColor(Color.TRANSPARENT);

        ImageView captureImg = new ImageView(this);
        capture.addView(captureImg);
        FrameLayout.LayoutParams paramscaptureImg = new FrameLayout.LayoutParams((int)(screenWidth * 0.08), (int)(screenWidth * 0.08));
        paramscaptureImg.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramscaptureImg.topMargin = (int)(screenWidth * 0.04);
        captureImg.setLayoutParams(paramscaptureImg);
        captureImg.setBackgroundResource(R.drawable.capture2);


        TextView captureText = new TextView(this);
        FrameLayout.LayoutParams paramscaptureText = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, // Width
                FrameLayout.LayoutParams.WRAP_CONTENT // Height
        );
        captureText.setTextColor(Color.WHITE);
        captureText.setText("Screenshot");
        paramscaptureText.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        captureText.setLayoutParams(paramscaptureText);
        captureText.setGravity(Gravity.CENTER);
        captureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        paramscaptureText.bottomMargin = (int)(screenWidth * 0.01);
        capture.addView(captureText);

        FrameLayout.LayoutParams paramscaptureFinal = new FrameLayout.LayoutParams(
                (int)(screenWidth * 0.17), // Width
                (int)(screenWidth * 0.22) // Height
        );

        // Right column, lower slot, matching the Timeout tile on the left.
        paramscaptureFinal.gravity = Gravity.CENTER | Gravity.RIGHT;
        paramscaptureFinal.topMargin = (int)(screenWidth * 0.13);
        paramscaptureFinal.rightMargin = (int)(screenWidth * 0.04);
        capture.setLayoutParams(paramscaptureFinal);
        menuCard.addView(capture);

        // Tile listeners receive the service itself, so they can reach its public fields and
        // hideMenu; the record tile's listener is not set here but in the preference listener.
        capture.setOnClickListener(new HideMenuClickListener(this));
        homeRecord.setOnClickListener(new HomeClickListener(this));
        notificationTile.setOnClickListener(new NotificationPanelClickListener(this));
        deviceTile.setOnClickListener(new DeviceMenuShowListener(this));
        timeout.setOnClickListener(new ScreenTimeoutClickListener(this));
        // All reactions to preferences go through this one callback; it runs for every key, so
        // each branch filters on the key it handles.
        mPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Any non-zero value shows and restyles the menu; only 0 hides it.
                if(key.equals("show_assitive_menu")){
                    int show = sharedPreferences.getInt(key,0);
                    // Only the card is hidden on 0; hideMenu also hides rootLayout before writing
                    // 0.
                    if (show == 0){
                        menuCard.setVisibility(View.GONE);
                    }
                    else{
                        // handler is set at construction, so this branch creates one only if it
                        // was cleared to null elsewhere.
                        if(handler == null){
                            handler = new Handler();
                        }
                        menuCard.setVisibility(View.VISIBLE);
                        int alpha = ScreenRecordPrefs.getTransparentMenuAssitive(ServiceMainMenu.this);
                        // The stored transparency is a percentage: 80 becomes alpha 0.8, 100 fully
                        // opaque.
                        menuCard.setAlpha((float) alpha/100);
                        int radius = ScreenRecordPrefs.getRadiusMenuAssitive(ServiceMainMenu.this);
                        // The stored radius scales the default, with 50 meaning unchanged: on a
                        // 1080 screen, 50 gives 86 px, 100 gives 172 px and 0 gives square
                        // corners.
                        menuCard.setRadius((int) ((screenWidth *0.08*radius) / 50));
                        String hexColor = ScreenRecordPrefs.getColorMenuAssistive(ServiceMainMenu.this);
                        menuBackground .setBackgroundColor(Color.parseColor(hexColor));
                        rootLayout.setVisibility(View.VISIBLE);
                        // A new listener object is attached on every show; it replaces the
                        // previous one rather than adding to it.
                        rootLayout.setOnClickListener(new MenuHideClickListener(ServiceMainMenu.this));

                        // The record tile is rebuilt from scratch so its icon, label and colour
                        // match the stored recording state at the moment the menu opens.
                        if(ScreenRecordPrefs.getRecording(ServiceMainMenu.this)){
                            if (recordCard != null) {
                                menuCard.removeView(recordCard); // Xóa row hiện tại nếu đã tồn tại
                            }
                            recordCard = createRecordButton(true);

                            // These params repeat the ones in onCreate; the tile's position stays
                            // the same across rebuilds only while both copies match.
                            FrameLayout.LayoutParams paramsRecord = new FrameLayout.LayoutParams((int)(screenWidth * 0.17), (int)(screenWidth * 0.22));
                            paramsRecord.gravity = Gravity.CENTER | Gravity.LEFT;
                            paramsRecord.topMargin = -(int)(screenWidth * 0.13);
                            paramsRecord.leftMargin = (int)(screenWidth * 0.04);
                            recordCard.setLayoutParams(paramsRecord);
                            menuCard.addView(recordCard);
                            // While recording ("Stop record"), a tap on the tile goes to
                            // MainMenuOpenListener, which stops the recording. Otherwise it goes
                            // to RecordToggleListener, which starts one. The tile built in
                            // onCreate gets neither until the menu is first shown.
                            recordCard.setOnClickListener(new MainMenuOpenListener(ServiceMainMenu.this));
                        }else{
                            if (recordCard != null) {
                                menuCard.removeView(recordCard); // Xóa row hiện tại nếu đã tồn tại
                            }
                            // Not recording: a plain tile replaces whatever record tile was there
                            // before.
                            recordCard = createRecordButton(false);
                            FrameLayout.LayoutParams paramsRecord = new FrameLayout.LayoutParams((int)(screenWidth * 0.17), (int)(screenWidth * 0.22));
                            paramsRecord.gravity = Gravity.CENTER | Gravity.LEFT;
                            paramsRecord.topMargin = -(int)(screenWidth * 0.13);
                            paramsRecord.leftMargin = (int)(screenWidth * 0.04);
                            recordCard.setLayoutParams(paramsRecord);
                            menuCard.addView(recordCard);
                            recordCard.setOnClickListener(new RecordToggleListener(ServiceMainMenu.this));
                        }

                        Context context = getApplicationContext();
                        // Falls back to 15 seconds if the setting cannot be read, so the label
                        // then shows "15s".
                        int timeOutTime = 15;
                        try {
                            // The setting is stored in milliseconds and divided with integer
                            // division: 60000 becomes 60 and shows "1m"; 45500 becomes 45.
                            timeOutTime = Settings.System.getInt(context.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT) /1000;
                        }catch (Exception ex){
                        }
                        // Only these seven values have labels; any other, such as 45, leaves the
                        // text from the last show, or "10s" on the first.
                        if(timeOutTime == 15){
                            timeoutText.setText("15s");
                        }
                        if(timeOutTime == 30){
                            timeoutText.setText("30s");
                        }if(timeOutTime == 60){
                            timeoutText.setText("1m");
                        }if(timeOutTime == 120){
                            timeoutText.setText("2m");
                        }if(timeOutTime == 300){
                            timeoutText.setText("5m");
                        }if(timeOutTime == 600){
                            timeoutText.setText("10m");
                        }if(timeOutTime == 1800){
                            timeoutText.setText("30m");
                        }
                    }
                }

                // Moves the menu vertically without showing or hiding it.
                if(key.equals("pos_y")){
                    int y = sharedPreferences.getInt(key,0);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(screenWidth * 0.76), (int)(screenWidth * 0.76));
                    params.gravity = Gravity.CENTER;
                    // With CENTER gravity the margin shifts the card from the middle: y = 200
                    // moves it 200 px down and a negative value moves it up. The card keeps its
                    // 0.76w square size because the params are rebuilt with it.
                    params.topMargin = y;
                    menuCard.setLayoutParams(params);
                }
            }
        };
        // Created before the next line, which reads the static prefs field of ScreenRecordPrefs.
        new ScreenRecordPrefs(this);
        // Registered only after every view the callback touches (menuCard, rootLayout,
        // timeoutText) has been built, so no callback can reach a null field.
        ScreenRecordPrefs.prefs.registerOnSharedPreferenceChangeListener(mPrefsListener);
        // The Device tile only raises "show_assitive_device"; the device menu that shows on that
        // key runs beside this menu.
        startService(new Intent(this, ServiceDeviceAssitive.class));
    }

    /**
     * Builds a detached record tile whose icon, label, label colour and label margin depend on
     * isRecording; callers must set its layout params and click listener and add it to menuCard.
     */
    public final CardView createRecordButton(boolean isRecording) {
        CardView recordCard = new CardView(this);
        FrameLayout.LayoutParams paramsRecord = new FrameLayout.LayoutParams(
                (int)(screenWidth * 0.2),
                (int)(screenWidth * 0.4)
        );
        recordCard.setCardElevation(0);
        recordCard.setElevation(0);
        recordCard.setCardBackgroundColor(Color.TRANSPARENT);

        // Create Record icon
        ImageView recordIconDevice = new ImageView(this);
        recordCard.addView(recordIconDevice);
        FrameLayout.LayoutParams paramsRecordIconDevice = new FrameLayout.LayoutParams(
                (int)(screenWidth * 0.08),
                (int)(screenWidth * 0.08)
        );
        paramsRecordIconDevice.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramsRecordIconDevice.topMargin = (int)(screenWidth * 0.02);
        recordIconDevice.setLayoutParams(paramsRecordIconDevice);
        // Red icon while recording, normal icon otherwise.
        recordIconDevice.setBackgroundResource(!isRecording ? R.drawable.record_new : R.drawable.record_new_red);

        // Create Record text
        TextView recordTextDevice = new TextView(this);
        FrameLayout.LayoutParams paramsRecordText = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        recordTextDevice.setTextColor(Color.WHITE);

        // The label moves with the state: "Screen recorder" in white 0.02w above the bottom, or
        // "Stop record" in red 0.04w above it.
        if (!isRecording) {
            recordTextDevice.setText("Screen recorder");
            recordTextDevice.setTextColor(Color.WHITE);
            paramsRecordText.bottomMargin = (int)(screenWidth * 0.02);
        } else {
            recordTextDevice.setText("Stop record");
            recordTextDevice.setTextColor(Color.parseColor("#FF0000"));
            paramsRecordText.bottomMargin = (int)(screenWidth * 0.04);
        }

        paramsRecordText.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        recordTextDevice.setLayoutParams(paramsRecordText);
        recordTextDevice.setGravity(Gravity.CENTER);
        recordTextDevice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        recordCard.addView(recordTextDevice);

        // The returned card has no layout params of its own; paramsRecord above is not applied to
        // it.
        return recordCard;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns null, so clients can only start and stop the service, not bind to it.
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // removeView throws for a view that is not attached, so the check lets onDestroy run even
        // if the overlay was never added.
        if (overlayView.isAttachedToWindow()) {
            windowManager.removeView(overlayView);
        }
        // Must be unregistered here: the preferences object outlives the service, and the callback
        // would otherwise keep touching views of a destroyed service.
        ScreenRecordPrefs.prefs.unregisterOnSharedPreferenceChangeListener(mPrefsListener);
    }
    /**
     * Hides the menu and records that in preferences; writing 0 also triggers the preference
     * listener, which hides the card again.
     */
    public final void hideMenu() {
        menuCard.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        ScreenRecordPrefs.setShowAssitiveMenu(this,0);
        // Each hide raises the stored "show assistive circle" count by one: a stored 2 is written
        // back as 3, which other listeners on that preference can react to.
        int showAssitiveCircleCount = ScreenRecordPrefs.getShowAssitiveCircle(this);
        int newCount = ++showAssitiveCircleCount;
        ScreenRecordPrefs.setShowAssitiveCircle(this,newCount);
    }
}
