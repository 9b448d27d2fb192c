/*
 * Builds the large overlay panels of the control center inside a given FrameLayout: a four-toggle
 * tools panel, a brightness slider and a volume slider. Every view is sized as a fraction of the
 * passed width. Each add method inflates a layout, stores its root in a static field of
 * ControlCenterService, attaches that root with visibility GONE and sets a click listener on it.
 * addToolsPanel keeps the toggle cards, two icons and four status labels in static fields here.
 * refreshToggleStates later recolors those views from the current airplane, mobile data, Wi-Fi and
 * Bluetooth state, so it has effect only after addToolsPanel has run. collapsePanel hides the
 * tools panel and shrinks the overlay window through fields of ControlCenterService.
 */
package app.controlcenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.internal.ads.ControlCenterAnimations;
import com.google.android.gms.internal.ads.MobileData;

import app.prefs.VolumeHelper;
import callback.ProgressChangeListener;
import app.prefs.AirplaneMode;
import app.prefs.BitmapUtils;
import app.prefs.ScreenRecordPrefs;

/**
 * Every member is static, so all state lives in the static view fields below and in the static
 * fields of ControlCenterService.
 */
final public class ControlCenterPanels {
    /**
     * Toggle cards of the tools panel. addToolsPanel creates them and refreshToggleStates recolors
     * them; each call to addToolsPanel replaces them with new views.
     */
    public static CardView
            wifiCard, bluetoothCard, mobileCard, airplaneCard;
    /**
     * Their drawables switch between a white and a black version to follow the Wi-Fi and Bluetooth
     * state.
     */
    public static ImageView
            wifiIcon, bluetoothIcon;
    /**
     * On/Off labels under each toggle, written by refreshToggleStates.
     */
    public static TextView
            airplaneStatus, wifiStatus, mobileStatus, bluetoothStatus;

    // Builds the large airplane / mobile data / Wi-Fi / Bluetooth panel, one toggle per quarter.
    final public static void addToolsPanel(final Context context, final FrameLayout parent, int width) {
        // The layout is inflated with no root. The result is kept in
        // ControlCenterService.panelBottom so that collapsePanel can hide it later.
        ControlCenterService.panelBottom = LayoutInflater.from(context).inflate(com.calrinia.assitive_touch.R.layout.wifi_mobile_bluetooth_large, null);
        final CardView cardView = ControlCenterService.panelBottom.findViewById(R.id.cardView1);
        cardView.setCardElevation(0);
        // The semi-transparent black backdrop is a square card whose side is 0.8 × width and whose
        // corner radius is 0.1 × width. For width 1000 that is 800 × 800 px with radius 100.
        cardView.setCardBackgroundColor(Color.parseColor("#77000000"));
        cardView.setRadius((int) (width * 0.1));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * 0.8), (int) (width * 0.8));
        lp.gravity = Gravity.CENTER;
        cardView.setLayoutParams(lp);
        parent.addView(ControlCenterService.panelBottom);
        // The panel is attached hidden, and collapsePanel sets it GONE again when it closes.
        ControlCenterService.panelBottom.setVisibility(View.GONE);
        // Taps that reach the inflated root are handled by ToolsPanelCloseListener, which is built
        // with the same context.
        ControlCenterService.panelBottom.setOnClickListener(new ToolsPanelCloseListener(context));

        // The card is split into four quadrants, each half the card's side (400 × 400 px for width
        // 1000), pinned by gravity to the corners: airplane top left, mobile data top right, Wi-Fi
        // bottom left, Bluetooth bottom right.
        final FrameLayout topLeftLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams((int) (width * 0.8) / 2, (int) (width * 0.8) / 2);
        lp0.gravity = Gravity.TOP | Gravity.LEFT;
        topLeftLayout.setLayoutParams(lp0);
        cardView.addView(topLeftLayout);

        // This vertical stack of toggle card, title and status label is centered in the quadrant.
        final LinearLayout linearLayout1 = new LinearLayout(context);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams((int) (width * 0.8) / 2, (int) (width * 0.8) / 2);
        linearLayout1.setLayoutParams(lp1);
        topLeftLayout.addView(linearLayout1);
        // lp1 is changed after setLayoutParams. The change still applies because the view keeps
        // the same params object and reads it at the next layout pass.
        lp1.gravity = Gravity.CENTER;
        linearLayout1.setGravity(Gravity.CENTER);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);

        airplaneCard = new CardView(context, null);
        // The toggle side is 0.4 × the truncated card side / 2: for width 1000, (int)(800 × 0.4 /
        // 2) = 160 px. The corner radius on the next lines is (int)(800 × 0.7 / 4) = 140 px.
        FrameLayout.LayoutParams lp11 = new FrameLayout.LayoutParams((int) ((int) (width * 0.8) * 0.4 / 2), (int) ((int) (width * 0.8) * 0.4 / 2));
        airplaneCard.setLayoutParams(lp11);
        lp11.gravity = Gravity.CENTER;
        // Only this toggle card gets top and left margins, each 0.012 × width, for example 12 px
        // for width 1000.
        lp11.topMargin = lp11.leftMargin = (int) (width * 0.012);
        linearLayout1.addView(airplaneCard);
        airplaneCard.setRadius((int) ((int) (width * 0.8) * 0.7 / 4));
        airplaneCard.setElevation(0);
        ImageView iconAirplane = new ImageView(context);
        // The icon side is (int)(800 × 0.18 / 2) = 72 px for width 1000, centered in the 160 px
        // card.
        FrameLayout.LayoutParams lp12 = new FrameLayout.LayoutParams((int) ((int) (width * 0.8) * 0.18 / 2), (int) ((int) (width * 0.8) * 0.18 / 2));
        lp12.gravity = Gravity.CENTER;
        iconAirplane.setLayoutParams(lp12);
        iconAirplane.setBackgroundResource(R.drawable.icenter_airplane_mode);
        airplaneCard.addView(iconAirplane);
        // With airplane mode on, the card takes the color string from
        // ScreenRecordPrefs.getColorAirplane; with it off, the card is translucent white. If the
        // state read or Color.parseColor throws, the card keeps its default background.
        try {
            if (AirplaneMode.isOn(context)) {
                String colorAirplane = ScreenRecordPrefs.getColorAirplane(context);
                airplaneCard.setCardBackgroundColor(Color.parseColor(colorAirplane));
            } else {
                airplaneCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
            }
        } catch (Exception e) {
            e.getMessage();
        }

        BitmapUtils.applyRipple(airplaneCard);
        airplaneCard.setOnClickListener(new AirplaneSettingsListener(context));

        // The title sits 0.02 × width below the toggle (20 px for width 1000) in 13sp white text.
        TextView textView = new TextView(context);
        FrameLayout.LayoutParams lp13 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp13.gravity = Gravity.CENTER;
        lp13.topMargin = (int) (width * 0.02);
        textView.setLayoutParams(lp13);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.WHITE);
        textView.setText("Airplane Mode");
        linearLayout1.addView(textView);

        // All four status labels start as Off whatever the real state is; refreshToggleStates sets
        // them to On or Off.
        airplaneStatus = new TextView(context);
        FrameLayout.LayoutParams lp13b = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp13b.gravity = Gravity.CENTER;
        // The status line sits 0.01 × width under the title, which is 10 px for width 1000.
        lp13b.setMargins(0, (int)(width * 0.01), 0, 0);
        airplaneStatus.setLayoutParams(lp13b);
        airplaneStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        airplaneStatus.setTextColor(Color.WHITE);
        airplaneStatus.setText("Off");
        linearLayout1.addView(airplaneStatus);

        final FrameLayout topRightLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams((int) (width * 0.8) / 2, (int) (width * 0.8) / 2);
        lp2.gravity = Gravity.TOP | Gravity.RIGHT;
        topRightLayout.setLayoutParams(lp2);
        cardView.addView(topRightLayout);

        final LinearLayout linearLayout2 = new LinearLayout(context);
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams((int) (width * 0.8) / 2, (int) (width * 0.8) / 2);
        linearLayout2.setLayoutParams(lp3);
        topRightLayout.addView(linearLayout2);
        lp3.gravity = Gravity.CENTER;
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);

        mobileCard = new CardView(context, null);
        FrameLayout.LayoutParams lp21 = new FrameLayout.LayoutParams((int) ((int) (width * 0.8) * 0.4 / 2), (int) ((int) (width * 0.8) * 0.4 / 2));
        mobileCard.setLayoutParams(lp21);
        lp21.gravity = Gravity.CENTER;
        linearLayout2.addView(mobileCard);
        mobileCard.setRadius((int) ((int) (width * 0.8) * 0.7 / 4));
        mobileCard.setElevation(0);
        ImageView iconMobile = new ImageView(context);
        FrameLayout.LayoutParams lp22 = new FrameLayout.LayoutParams((int) ((int) (width * 0.8) * 0.18 / 2), (int) ((int) (width * 0.8) * 0.18 / 2));
        lp22.gravity = Gravity.CENTER;
        iconMobile.setLayoutParams(lp22);
        iconMobile.setBackgroundResource(R.drawable.icenter_signal);
        mobileCard.addView(iconMobile);

        try {
            // When MobileData.isDataEnabled(context) is true the card takes the user's mobile color, otherwise the
            // translucent white. A parse failure is swallowed without changing the card.
            if (MobileData.isDataEnabled(context)) {
                String colorMobile = ScreenRecordPrefs.getColorMobile(context);
                mobileCard.setCardBackgroundColor(Color.parseColor(colorMobile));
            } else {
                mobileCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
            }

        } catch (Exception e) {

        }

        mobileCard.setOnClickListener(new DataUsageSettingsListener(context));

        TextView textView2 = new TextView(context);
        FrameLayout.LayoutParams lp23 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp23.gravity = Gravity.CENTER;
        lp23.topMargin = (int) (width * 0.02);
        textView2.setLayoutParams(lp23);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView2.setTextColor(Color.WHITE);
        textView2.setText("Mobile data");
        linearLayout2.addView(textView2);

        mobileStatus = new TextView(context);
        FrameLayout.LayoutParams lp23a = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp23a.gravity = Gravity.CENTER;
        lp23a.setMargins(0, (int)(width * 0.01), 0, 0);
        mobileStatus.setLayoutParams(lp23a);
        mobileStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mobileStatus.setTextColor(Color.WHITE);
        mobileStatus.setText("Off");
        linearLayout2.addView(mobileStatus);

        final FrameLayout bottomLeftLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp3xx = new FrameLayout.LayoutParams((int) (width * 0.8) / 2, (int) (width * 0.8) / 2);
        lp3xx.gravity = Gravity.BOTTOM | Gravity.LEFT;
        bottomLeftLayout.setLayoutParams(lp3xx);
        cardView.addView(bottomLeftLayout);

        final LinearLayout linearLayout3 = new LinearLayout(context);
        FrameLayout.LayoutParams lp31 = new FrameLayout.LayoutParams((int) (width * 0.8) / 2, (int) (width * 0.8) / 2);
        linearLayout3.setLayoutParams(lp31);
        bottomLeftLayout.addView(linearLayout3);
        lp31.gravity = Gravity.CENTER;
        linearLayout3.setGravity(Gravity.CENTER);
        linearLayout3.setOrientation(LinearLayout.VERTICAL);

        wifiCard = new CardView(context, null);
        FrameLayout.LayoutParams lp31a = new FrameLayout.LayoutParams((int) ((int) (width * 0.8) * 0.4 / 2), (int) ((int) (width * 0.8) * 0.4 / 2));
        wifiCard.setLayoutParams(lp31a);
        lp31a.gravity = Gravity.CENTER;
        linearLayout3.addView(wifiCard);
        // The translucent white is the default look, and it stays if the Wi-Fi check below throws.
        wifiCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
        wifiCard.setRadius((int) ((int) (width * 0.8) * 0.7 / 4));
        wifiCard.setElevation(0);
        wifiIcon = new ImageView(context);
        FrameLayout.LayoutParams lp32 = new FrameLayout.LayoutParams((int) ((int) (width * 0.8) * 0.18 / 2), (int) ((int) (width * 0.8) * 0.18 / 2));
        lp32.gravity = Gravity.CENTER;
        wifiIcon.setLayoutParams(lp32);
        wifiIcon.setBackgroundResource(R.drawable.icenter_wifi);
        wifiCard.addView(wifiIcon);

        try {
            // WifiManager is fetched through the application context rather than the passed
            // context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // DISABLING and DISABLED both give the off look: a black icon on opaque white.
            // ENABLING, ENABLED and UNKNOWN all fall to the else branch and show the white icon on
            // the color from ScreenRecordPrefs.getColorWifi.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING || wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                wifiIcon.setBackgroundResource(R.drawable.icenter_wifi_black);
                ScreenRecordPrefs.getColorWifi(context);
                wifiCard.setCardBackgroundColor(Color.parseColor("#ffffff"));

            } else {
                wifiIcon.setBackgroundResource(R.drawable.icenter_wifi);
                String colorWifi = ScreenRecordPrefs.getColorWifi(context);
                wifiCard.setCardBackgroundColor(Color.parseColor(colorWifi));
            }
        } catch (Exception e) {
            e.getMessage();
        }
        wifiCard.setOnClickListener(new WirelessSettingsListener(context));

        TextView textView3 = new TextView(context);
        FrameLayout.LayoutParams lp33 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp33.gravity = Gravity.CENTER;
        lp33.topMargin = (int) (width * 0.02);
        textView3.setLayoutParams(lp33);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView3.setTextColor(Color.WHITE);
        textView3.setText("Wi-Fi");
        linearLayout3.addView(textView3);

        wifiStatus = new TextView(context);
        FrameLayout.LayoutParams lp33a = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp33a.gravity = Gravity.CENTER;
        lp33a.setMargins(0, (int)(width * 0.01), 0, 0);
        wifiStatus.setLayoutParams(lp33a);
        wifiStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        wifiStatus.setTextColor(Color.WHITE);
        wifiStatus.setText("Off");
        linearLayout3.addView(wifiStatus);

        final FrameLayout bottomRightLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp4xx = new FrameLayout.LayoutParams((int) (width * 0.8) / 2, (int) (width * 0.8) / 2);
        lp4xx.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        bottomRightLayout.setLayoutParams(lp4xx);
        cardView.addView(bottomRightLayout);

        final LinearLayout linearLayout4 = new LinearLayout(context);
        FrameLayout.LayoutParams lp41 = new FrameLayout.LayoutParams((int) (width * 0.8) / 2, (int) (width * 0.8) / 2);
        linearLayout4.setLayoutParams(lp41);
        bottomRightLayout.addView(linearLayout4);
        lp41.gravity = Gravity.CENTER;
        linearLayout4.setGravity(Gravity.CENTER);
        linearLayout4.setOrientation(LinearLayout.VERTICAL);

        bluetoothCard = new CardView(context, null);
        FrameLayout.LayoutParams lp41a = new FrameLayout.LayoutParams((int) ((int) (width * 0.8) * 0.4 / 2), (int) ((int) (width * 0.8) * 0.4 / 2));
        bluetoothCard.setLayoutParams(lp41a);
        lp41a.gravity = Gravity.CENTER;
        linearLayout4.addView(bluetoothCard);
        // The translucent white is the default look, and it stays if the adapter check below
        // throws.
        bluetoothCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
        bluetoothCard.setRadius((int) ((int) (width * 0.8) * 0.7 / 4));
        bluetoothCard.setElevation(0);
        bluetoothIcon = new ImageView(context);
        FrameLayout.LayoutParams lp42 = new FrameLayout.LayoutParams((int) ((int) (width * 0.8) * 0.18 / 2), (int) ((int) (width * 0.8) * 0.18 / 2));
        lp42.gravity = Gravity.CENTER;
        bluetoothIcon.setLayoutParams(lp42);
        bluetoothIcon.setBackgroundResource(R.drawable.icenter_bluetooth);
        bluetoothCard.addView(bluetoothIcon);

        try {
            // getDefaultAdapter returns null on a device without Bluetooth. That case gets the
            // same off look as a disabled adapter: a black icon on opaque white.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {

                bluetoothCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
                bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth_black);

            } else if (bluetoothAdapter.isEnabled()) {
                String colorBluetooth = ScreenRecordPrefs.getColorBluetooth(context);

                bluetoothCard.setCardBackgroundColor(Color.parseColor(colorBluetooth));
                bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth);

            } else {
                bluetoothCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
                bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth_black);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        bluetoothCard.setOnClickListener(new BluetoothSettingsListener(context));

        TextView textView4 = new TextView(context);
        FrameLayout.LayoutParams lp43 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp43.gravity = Gravity.CENTER;
        lp43.topMargin = (int) (width * 0.02);
        textView4.setLayoutParams(lp43);
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView4.setTextColor(Color.WHITE);
        textView4.setText("Bluetooth");
        linearLayout4.addView(textView4);

        bluetoothStatus = new TextView(context);
        FrameLayout.LayoutParams lp43a = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp43a.gravity = Gravity.CENTER;
        lp43a.setMargins(0, (int)(width * 0.01), 0, 0);
        bluetoothStatus.setLayoutParams(lp43a);
        bluetoothStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bluetoothStatus.setTextColor(Color.WHITE);
        bluetoothStatus.setText("Off");
        linearLayout4.addView(bluetoothStatus);
    }

    // Builds the large brightness slider; moving it writes the system brightness.
    final public static void addBrightnessPanel(final Context context, FrameLayout parent, final int width, int height) {
        // The inflated root is kept in ControlCenterService.brightnessPanel and is attached
        // hidden.
        ControlCenterService.brightnessPanel = LayoutInflater.from(context).inflate(com.calrinia.assitive_touch.R.layout.brightness_large, null);
        final CardView cardView = ControlCenterService.brightnessPanel.findViewById(R.id.cardView1);
        cardView.setCardElevation(0);
        cardView.setCardBackgroundColor(Color.parseColor("#77000000"));
        cardView.setRadius((int) (width * 0.1));
        // The card is tall and narrow, 0.35 × width by 0.85 × width, for example 350 × 850 px for
        // width 1000.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * 0.35), (int) (width * 0.85));
        lp.gravity = Gravity.CENTER;
        cardView.setLayoutParams(lp);
        parent.addView(ControlCenterService.brightnessPanel);
        ControlCenterService.brightnessPanel.setVisibility(View.GONE);
        // Tapping the panel root hides it and brings back the main panel.
        ControlCenterService.brightnessPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception here is swallowed, and the panels stay as far as the steps got.
                try {
                    ControlCenterService.brightnessPanel.setVisibility(View.GONE);
                    ControlCenterService.mainPanel.setVisibility(View.VISIBLE);
                    ControlCenterAnimations.animateHide(context.getApplicationContext(), ControlCenterService.brightnessPanel);
                    ControlCenterAnimations.animateShow(context.getApplicationContext(), ControlCenterService.mainPanel);
                    // The system brightness is read again into the main panel's own slider, so it
                    // shows what this large slider wrote. If the setting is absent, the default -1
                    // is passed on.
                    int currentBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                    ControlCenterService.brightnessSeekBar.setProgress(currentBrightness);
                } catch (Exception e){

                }

            }
        });

        ControlCenterService.brightnessPanelSeekBar = ControlCenterService.brightnessPanel.findViewById(com.calrinia.assitive_touch.R.id.verticalSeekBar);
        // The bar is as wide as the card. Its height of 0.86 × width (860 px for width 1000) is a
        // little taller than the card's 0.85 × width.
        ControlCenterService.brightnessPanelSeekBar.setBarWidth((int) (width * 0.35));
        ControlCenterService.brightnessPanelSeekBar.setBarCornerRadius((int) (width * 0.1));

        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams((int) (width * 0.35), (int) (width * 0.86));
        lp1.gravity = Gravity.CENTER;
        ControlCenterService.brightnessPanelSeekBar.setLayoutParams(lp1);

        // The color string must be one Color.parseColor accepts. No try surrounds these calls, so
        // a bad value throws out of the method before the icon and the listener are set up.
        String colorBrightness = ScreenRecordPrefs.getColorBrightness(context);

        // Giving the same start and end color makes the progress fill one solid color.
        ControlCenterService.brightnessPanelSeekBar.setBarProgressStartColor(Color.parseColor(colorBrightness));
        ControlCenterService.brightnessPanelSeekBar.setBarProgressEndColor(Color.parseColor(colorBrightness));

        final ImageView icon = ControlCenterService.brightnessPanel.findViewById(R.id.icon_brightness);
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams((int) (width * 0.12), (int) (width * 0.12));
        lp3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // The icon's top margin comes from the height argument, not from width: 0.15 × 2000 = 300
        // px.
        lp3.topMargin = (int) (0.15 * height);
        icon.setLayoutParams(lp3);
        int currentBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);

        ControlCenterService.brightnessPanelSeekBar.setProgress(currentBrightness);
        // A maximum of 255 matches the 0..255 value range that the listener writes to
        // screen_brightness.
        ControlCenterService.brightnessPanelSeekBar.setMaxValue(255);

        // The bitmap is decoded once here, and the listener reuses it for every progress change.
        final Bitmap bitmap = BitmapUtils.getBitmapFromResource(context, R.drawable.icenter_brightness_white);
        // The icon is cropped to the share of its width that matches the brightness. With a 96 px
        // bitmap and brightness 128, (int)(96 × 128 / 255.0) = 48 px remain.
        icon.setImageBitmap(BitmapUtils.cropBitmap(bitmap, (int) (bitmap.getWidth() * (currentBrightness / 255.0f))));

        BitmapUtils.applyRipple(ControlCenterService.brightnessPanelSeekBar);
        ControlCenterService.brightnessPanelSeekBar.setOnProgressChangeListener(new ProgressChangeListener() {
            @Override
            public Object invoke(Object o) {
                // The bar hands over its progress as an Integer in the range 0..255.
                Integer value = (Integer) o;
                // A failed write, such as a SecurityException when the app may not change system
                // settings, is swallowed, and then the icon is not updated.
                try {
                    // Without manual mode, automatic brightness would override
                    // the value written next.
                    Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(context.getContentResolver(), "screen_brightness", value);

                    // The crop is recomputed from the new value with the same formula as the
                    // initial icon.
                    Bitmap tinted = BitmapUtils.cropBitmap(bitmap, (int) (bitmap.getWidth() * (value / 255.0f)));
                    icon.setImageBitmap(tinted);
                } catch (Exception e) {
                    e.getMessage();
                }
                return null;
            }
        });
    }

    // Builds the large volume slider (0..15); the icon switches to mute at zero.
    final public static void addVolumePanel(final Context context, FrameLayout parent, final int width, int height) {
        // The volume panel reuses the brightness_large layout, so it finds its card, bar and icon
        // through the same ids as the brightness panel.
        ControlCenterService.volumePanel = LayoutInflater.from(context).inflate(com.calrinia.assitive_touch.R.layout.brightness_large, null);
        final CardView cardView = ControlCenterService.volumePanel.findViewById(R.id.cardView1);

        cardView.setCardElevation(0);
        cardView.setCardBackgroundColor(Color.parseColor("#77000000"));
        cardView.setRadius((int) (width * 0.1));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * 0.35), (int) (width * 0.85));
        lp.gravity = Gravity.CENTER;
        cardView.setLayoutParams(lp);
        parent.addView(ControlCenterService.volumePanel);
        ControlCenterService.volumePanel.setVisibility(View.GONE);
        // Tapping the panel root hides it and brings back the main panel.
        ControlCenterService.volumePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlCenterService.volumePanel.setVisibility(View.GONE);
                ControlCenterService.mainPanel.setVisibility(View.VISIBLE);
                ControlCenterAnimations.animateHide(context.getApplicationContext(), ControlCenterService.volumePanel);
                ControlCenterAnimations.animateShow(context.getApplicationContext(), ControlCenterService.mainPanel);
            }
        });

        ControlCenterService.volumePanelSeekBar = ControlCenterService.volumePanel.findViewById(com.calrinia.assitive_touch.R.id.verticalSeekBar);
        ControlCenterService.volumePanelSeekBar.setBarCornerRadius((int) (width * 0.1));

        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams((int) (width * 0.35), (int) (width * 0.86));
        lp1.gravity = Gravity.CENTER;
        ControlCenterService.volumePanelSeekBar.setLayoutParams(lp1);
        // The card and bar are sized exactly like the brightness panel: a 0.35 × width wide bar,
        // 0.86 × width tall.
        ControlCenterService.volumePanelSeekBar.setBarWidth((int) (width * 0.35));

        // The icon is kept in ControlCenterService.volumePanelIcon, and the listener below reaches
        // it through that field.
        ControlCenterService.volumePanelIcon = ControlCenterService.volumePanel.findViewById(R.id.icon_brightness);
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams((int) (width * 0.12), (int) (width * 0.12));
        lp3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp3.topMargin = (int) (0.15 * height);
        ControlCenterService.volumePanelIcon.setLayoutParams(lp3);

        String colorSound = ScreenRecordPrefs.getColorSound(context);

        ControlCenterService.volumePanelSeekBar.setBarProgressStartColor(Color.parseColor(colorSound));
        ControlCenterService.volumePanelSeekBar.setBarProgressEndColor(Color.parseColor(colorSound));

        // The current volume picks the starting icon: the sound icon above 0, the mute icon at 0.
        int progress = VolumeHelper.getVolume(context);
        ControlCenterService.volumePanelIcon.setBackgroundResource(progress > 0 ? R.drawable.icenter_sound_white : R.drawable.icenter_mute_white);
        // The slider runs 0..15, and its values go straight to VolumeHelper.setVolume without
        // scaling.
        ControlCenterService.volumePanelSeekBar.setMaxValue(15);
        ControlCenterService.volumePanelSeekBar.setProgress(progress);

        BitmapUtils.applyRipple(ControlCenterService.volumePanelSeekBar);
        ControlCenterService.volumePanelSeekBar.setOnProgressChangeListener(new ProgressChangeListener() {
            @Override
            public Object invoke(Object o) {
                Integer value = (Integer) o;
                try {
                    // Values from the bar go to VolumeHelper.setVolume unchanged; any exception is
                    // swallowed.
                    VolumeHelper.setVolume(context, value);
                    // The icon follows the volume read back after setting it, not the requested
                    // value.
                    if (VolumeHelper.getVolume(context) > 0) {
                        ControlCenterService.volumePanelIcon.setBackgroundResource(R.drawable.icenter_sound_white);
                    } else {
                        ControlCenterService.volumePanelIcon.setBackgroundResource(R.drawable.icenter_mute_white);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return null;
            }
        });
    }

    // Hides the tools panel and, once the hide animation ends, shrinks the overlay window back to wrap its content.
    final public static void collapsePanel(final Context context) {
        // The tools panel hides and the main panel returns right away, before the collapse
        // animation runs.
        ControlCenterService.panelBottom.setVisibility(View.GONE);
        ControlCenterService.mainPanel.setVisibility(View.VISIBLE);
        // animateCollapse starts the collapse on animatedPanel and returns its Animation, so the
        // listener can act when the animation ends.
        Animation hide = ControlCenterAnimations.animateCollapse(context, ControlCenterService.animatedPanel);
        hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only once the collapse has finished is the animated panel removed from layout
                // and the top swipe card shown.
                ControlCenterService.animatedPanel.setVisibility(View.GONE);
                ControlCenterService.topSwipeCard.setVisibility(View.VISIBLE);
                // The window is shrunk to wrap its content after the animation, so the animation
                // plays in the full-size window.
                ControlCenterService.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                ControlCenterService.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                ControlCenterService.controlCenterView.setLayoutParams(ControlCenterService.layoutParams);
                // The overlay window takes new params only through updateViewLayout on the
                // WindowManager that holds it.
                ControlCenterService.windowManager.updateViewLayout(ControlCenterService.controlCenterView, ControlCenterService.layoutParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // This starts at once and runs alongside the collapse, even though the listener makes the
        // card VISIBLE only at the end.
        ControlCenterAnimations.animateShow(context, ControlCenterService.topSwipeCard);

    }

    /**
     * Recolors the four toggle cards and sets their On/Off labels from the current Bluetooth,
     * Wi-Fi, airplane and mobile data state. Each toggle is handled in its own try, so a failure
     * in one skips only that toggle. A null field, as before addToolsPanel has run, is one such
     * failure.
     */
    final public static void refreshToggleStates(final ControlCenterService context) {

        try {
            // The cases match addToolsPanel: no adapter or a disabled one gives the black icon on
            // white, and an enabled one gives the stored color with On.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {

                bluetoothCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
                bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth_black);
                bluetoothStatus.setText("Off");

            } else if (bluetoothAdapter.isEnabled()) {
                String colorBluetooth = ScreenRecordPrefs.getColorBluetooth(context);
                bluetoothCard.setCardBackgroundColor(Color.parseColor(colorBluetooth));
                bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth);
                bluetoothStatus.setText("On");
            } else {
                bluetoothCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
                bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth_black);
                bluetoothStatus.setText("Off");
            }
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // DISABLING and DISABLED show Off. Every other Wi-Fi state, UNKNOWN included, shows On
            // with the stored Wi-Fi color.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING || wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                wifiIcon.setBackgroundResource(R.drawable.icenter_wifi_black);
                ScreenRecordPrefs.getColorWifi(context);
                wifiCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
                wifiStatus.setText("Off");

            } else {
                wifiIcon.setBackgroundResource(R.drawable.icenter_wifi);
                String colorWifi = ScreenRecordPrefs.getColorWifi(context);
                wifiCard.setCardBackgroundColor(Color.parseColor(colorWifi));
                wifiStatus.setText("On");
            }
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            if (AirplaneMode.isOn(context)) {
                String colorAirplane = ScreenRecordPrefs.getColorAirplane(context);
                airplaneCard.setCardBackgroundColor(Color.parseColor(colorAirplane));
            } else {
                airplaneCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
            }
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            // Mobile data on gives the stored mobile color and On; off gives translucent white and
            // Off. Exceptions are dropped without a trace.
            if (MobileData.isDataEnabled(context)) {
                String colorMobile = ScreenRecordPrefs.getColorMobile(context);
                mobileCard.setCardBackgroundColor(Color.parseColor(colorMobile));
                mobileStatus.setText("On");
            } else {
                mobileCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
                mobileStatus.setText("Off");
            }

        } catch (Exception e) {

        }

        try {
            // This block sets both the airplane card color and airplaneStatus from
            // AirplaneMode.isOn.
            if (AirplaneMode.isOn(context)) {
                String colorAirplane = ScreenRecordPrefs.getColorAirplane(context);
                airplaneCard.setCardBackgroundColor(Color.parseColor(colorAirplane));
                airplaneStatus.setText("On");
            } else {
                airplaneCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
                airplaneStatus.setText("Off");
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
