/*
 * Settings screen for the colors of the control-center tiles. onCreate measures the display width
 * into the static screenWidth, starts ControlCenterService, and wires each tile's color circle and
 * reset text through setupCircle, which picks the preference to read and write by a style number
 * from 2 to 19; the airplane tile uses its own listeners. A color chosen in the picker or restored
 * by reset is saved at once and shown on the circle and its code text. A banner ad is sized to its
 * container and loaded on the first layout pass.
 */
package app.controlcenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import base.BaseActivity;
import app.prefs.ScreenRecordPrefs;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.util.ArrayList;

public final class ThemeHostActivity extends BaseActivity {
    /**
     * Card that holds the banner; once laid out, its width sets the ad size.
     */
    public CardView adContainer;
    /**
     * Created in onCreate, but given its unit id and size only inside the first layout callback,
     * before loadAd.
     */
    public AdView adView;
    /**
     * Guards the global-layout callback, which fires on every layout pass, so the ad is configured
     * and requested once per activity instance.
     */
    public boolean adLoaded;

    /**
     * Sizes one color circle, shows its saved color, and attaches the picker and reset handlers.
     * style selects the tile: 2 to 15 go through ScreenRecordPrefs setters, 16 to 19 write keys in
     * the "screen_record" preferences directly; any other value still updates the circle and text
     * on pick but saves nothing, and does nothing on reset. screenWidth must already hold the
     * display width, or the circle is sized to zero.
     */
    public final void setupCircle(final CardView view, final TextView colorCodeText, final TextView resetText, String savedColor, final int style) {
        // Width and height are both 9% of the screen width and the radius half of that, so the
        // card is drawn as a circle; on a 1080 px screen that is 97 px across (97.2 truncated)
        // with a 48 px radius (48.6 truncated).
        view.getLayoutParams().width = (int) (screenWidth * 0.09);
        view.getLayoutParams().height = (int) (screenWidth * 0.09);
        view.setRadius((int) (screenWidth * 0.045));
        // Color.parseColor accepts #RRGGBB or #AARRGGBB; a saved value in any other form throws
        // out of setupCircle and so out of onCreate.
        view.setCardBackgroundColor(Color.parseColor(savedColor));
        colorCodeText.setText(savedColor);
        
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A new dialog is built on each tap, and the inner listeners capture view,
                // colorCodeText and style so the result goes back to the tapped tile.
                ColorPickerDialog.Builder colorPickerDialog = new ColorPickerDialog.Builder(ThemeHostActivity.this);
                colorPickerDialog.setTitle("ColorPicker Dialog");
                ColorPickerView pickerView = colorPickerDialog.getColorPickerView();
                if (pickerView != null) {
                    // Every circle uses the same preference name, so all of them share whatever
                    // state the picker keeps under it.
                    pickerView.setPreferenceName("MyColorPickerDialog");
                }
                colorPickerDialog.setPositiveButton("Confirm", new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        // The hex code comes without a leading '#', which is why each branch
                        // prepends it; the circle itself is set from the int color, so it changes
                        // even when the style is unknown.
                        String selectedColor = envelope.getHexCode();
                        view.setCardBackgroundColor(envelope.getColor());
                        colorCodeText.setText("#" + selectedColor);
                        // These cases must stay in step with the reset switch below and with the
                        // style numbers passed in onCreate, since nothing else ties a circle to
                        // its key.
                        switch (style) {
                            case 19: {
                                String color = "#" + selectedColor;
                                // The shared static preferences are created on first use if
                                // nothing has set them yet.
                                if (ScreenRecordPrefs.prefs == null) {
                                    ScreenRecordPrefs.prefs = ThemeHostActivity.this.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                                }
                                PreferenceWriter.saveString(ScreenRecordPrefs.prefs, "color_power", color);
                                break;
                            }
                            case 18: {
                                String color = "#" + selectedColor;
                                // Each of cases 16 to 19 repeats this check, as any one of them
                                // may be the first to touch the static preferences.
                                if (ScreenRecordPrefs.prefs == null) {
                                    ScreenRecordPrefs.prefs = ThemeHostActivity.this.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                                }
                                PreferenceWriter.saveString(ScreenRecordPrefs.prefs, "color_recent", color);
                                break;
                            }
                            case 17: {
                                String color = "#" + selectedColor;
                                if (ScreenRecordPrefs.prefs == null) {
                                    ScreenRecordPrefs.prefs = ThemeHostActivity.this.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                                }
                                PreferenceWriter.saveString(ScreenRecordPrefs.prefs, "color_home", color);
                                break;
                            }
                            case 16: {
                                String color = "#" + selectedColor;
                                if (ScreenRecordPrefs.prefs == null) {
                                    ScreenRecordPrefs.prefs = ThemeHostActivity.this.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                                }
                                PreferenceWriter.saveString(ScreenRecordPrefs.prefs, "color_lockscreen", color);
                                break;
                            }
                            // Cases 15 down to 2 store the same '#'-prefixed string through the
                            // matching ScreenRecordPrefs setter.
                            case 15:
                                ScreenRecordPrefs.setColorTextCalendarBottom(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 14:
                                ScreenRecordPrefs.setColorTextCalendarTop(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 13:
                                ScreenRecordPrefs.setColorFlash(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 12:
                                ScreenRecordPrefs.setColorCalcul(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 11:
                                ScreenRecordPrefs.setColorCamera(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 10:
                                ScreenRecordPrefs.setColorClock(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 9:
                                ScreenRecordPrefs.setColorCalendar(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 8:
                                ScreenRecordPrefs.setColorSound(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 7:
                                ScreenRecordPrefs.setColorBrightness(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 6:
                                ScreenRecordPrefs.setColorSetting(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 5:
                                ScreenRecordPrefs.setColorRotate(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 4:
                                ScreenRecordPrefs.setColorBluetooth(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 3:
                                ScreenRecordPrefs.setColorWifi(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                            case 2:
                                ScreenRecordPrefs.setColorMobile(ThemeHostActivity.this, "#" + selectedColor);
                                break;
                        }
                    }
                });
                colorPickerDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; the circle, its text and the stored color
                        // are unchanged.
                        dialog.dismiss();
                    }
                });
                // With the alpha slide bar attached the picked color can be translucent, so the
                // stored code may carry an alpha byte.
                colorPickerDialog.attachAlphaSlideBar(true);
                colorPickerDialog.attachBrightnessSlideBar(true);
                colorPickerDialog.setBottomSpace(12);
                Dialog dialog = colorPickerDialog.create();
                dialog.show();
            }
        });
        
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reset writes the tile's default back to storage and shows it: translucent black
                // #66000000 for 10 to 13 and 16 to 19, white for the two calendar text colors 14
                // and 15, and an opaque color for each of 2 to 9. An unknown style does nothing.
                switch (style) {
                    case 19: {
                        if (ScreenRecordPrefs.prefs == null) {
                            ScreenRecordPrefs.prefs = ThemeHostActivity.this.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                        }
                        SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                        editor.putString("color_power", "#66000000");
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so a read right after reset already sees the default.
                        editor.apply();
                        view.setCardBackgroundColor(Color.parseColor("#66000000"));
                        colorCodeText.setText("#66000000");
                        break;
                    }
                    case 18: {
                        if (ScreenRecordPrefs.prefs == null) {
                            ScreenRecordPrefs.prefs = ThemeHostActivity.this.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                        }
                        SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                        editor.putString("color_recent", "#66000000");
                        editor.apply();
                        view.setCardBackgroundColor(Color.parseColor("#66000000"));
                        colorCodeText.setText("#66000000");
                        break;
                    }
                    case 17: {
                        if (ScreenRecordPrefs.prefs == null) {
                            ScreenRecordPrefs.prefs = ThemeHostActivity.this.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                        }
                        SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                        editor.putString("color_home", "#66000000");
                        editor.apply();
                        view.setCardBackgroundColor(Color.parseColor("#66000000"));
                        colorCodeText.setText("#66000000");
                        break;
                    }
                    case 16: {
                        if (ScreenRecordPrefs.prefs == null) {
                            ScreenRecordPrefs.prefs = ThemeHostActivity.this.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                        }
                        SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                        editor.putString("color_lockscreen", "#66000000");
                        editor.apply();
                        view.setCardBackgroundColor(Color.parseColor("#66000000"));
                        colorCodeText.setText("#66000000");
                        break;
                    }
                    case 15:
                        ScreenRecordPrefs.setColorTextCalendarBottom(ThemeHostActivity.this, "#ffffff");
                        view.setCardBackgroundColor(Color.parseColor("#ffffff"));
                        colorCodeText.setText("#ffffff");
                        break;
                    case 14:
                        ScreenRecordPrefs.setColorTextCalendarTop(ThemeHostActivity.this, "#ffffff");
                        view.setCardBackgroundColor(Color.parseColor("#ffffff"));
                        colorCodeText.setText("#ffffff");
                        break;
                    case 13:
                        ScreenRecordPrefs.setColorFlash(ThemeHostActivity.this, "#66000000");
                        view.setCardBackgroundColor(Color.parseColor("#66000000"));
                        colorCodeText.setText("#66000000");
                        break;
                    case 12:
                        ScreenRecordPrefs.setColorCalcul(ThemeHostActivity.this, "#66000000");
                        view.setCardBackgroundColor(Color.parseColor("#66000000"));
                        colorCodeText.setText("#66000000");
                        break;
                    case 11:
                        ScreenRecordPrefs.setColorCamera(ThemeHostActivity.this, "#66000000");
                        view.setCardBackgroundColor(Color.parseColor("#66000000"));
                        colorCodeText.setText("#66000000");
                        break;
                    case 10:
                        ScreenRecordPrefs.setColorClock(ThemeHostActivity.this, "#66000000");
                        view.setCardBackgroundColor(Color.parseColor("#66000000"));
                        colorCodeText.setText("#66000000");
                        break;
                    case 9:
                        ScreenRecordPrefs.setColorCalendar(ThemeHostActivity.this, "#b300e0");
                        view.setCardBackgroundColor(Color.parseColor("#b300e0"));
                        colorCodeText.setText("#b300e0");
                        break;
                    case 8:
                        ScreenRecordPrefs.setColorSound(ThemeHostActivity.this, "#44b9e8");
                        view.setCardBackgroundColor(Color.parseColor("#44b9e8"));
                        colorCodeText.setText("#44b9e8");
                        break;
                    case 7:
                        ScreenRecordPrefs.setColorBrightness(ThemeHostActivity.this, "#69ea00");
                        view.setCardBackgroundColor(Color.parseColor("#69ea00"));
                        colorCodeText.setText("#69ea00");
                        break;
                    case 6:
                        ScreenRecordPrefs.setColorSetting(ThemeHostActivity.this, "#e50000");
                        view.setCardBackgroundColor(Color.parseColor("#e50000"));
                        colorCodeText.setText("#e50000");
                        break;
                    case 5:
                        ScreenRecordPrefs.setColorRotate(ThemeHostActivity.this, "#edc700");
                        view.setCardBackgroundColor(Color.parseColor("#edc700"));
                        colorCodeText.setText("#edc700");
                        break;
                    case 4:
                        ScreenRecordPrefs.setColorBluetooth(ThemeHostActivity.this, "#460cd3");
                        view.setCardBackgroundColor(Color.parseColor("#460cd3"));
                        colorCodeText.setText("#460cd3");
                        break;
                    case 3:
                        // Wifi and sound share #44b9e8 as their default, as do mobile and
                        // brightness with #69ea00.
                        ScreenRecordPrefs.setColorWifi(ThemeHostActivity.this, "#44b9e8");
                        view.setCardBackgroundColor(Color.parseColor("#44b9e8"));
                        colorCodeText.setText("#44b9e8");
                        break;
                    case 2:
                        ScreenRecordPrefs.setColorMobile(ThemeHostActivity.this, "#69ea00");
                        view.setCardBackgroundColor(Color.parseColor("#69ea00"));
                        colorCodeText.setText("#69ea00");
                        break;
                }
            }
        });
    }

    /**
     * Display width in pixels, read by setupCircle and by the ad sizing; being static, it keeps
     * the last measured value across instances until onCreate sets it again.
     */
    public static int screenWidth;

    public ThemeHostActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        getWindow().setStatusBarColor(Color.parseColor("#f2f2f2"));
        // The light status bar gives dark status-bar icons so they stay
        // visible on the light #f2f2f2 bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Must come before every findViewById below, which would otherwise find no views.
        setContentView(R.layout.color_enable);
        
        // getMetrics reports the width in the current orientation, so circle sizes depend on how
        // the device is held when this screen opens.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        // The control-center service is started each time this screen is created; starting a
        // service that is already running only delivers another onStartCommand.
        startService(new Intent(this, ControlCenterService.class));

        // Assigned before the airplane circle and every setupCircle call, since they all size
        // themselves from it.
        screenWidth = metrics.widthPixels;
        CardView airplaneCircle = findViewById(R.id.circle_airplane);
        // The airplane circle is sized the same way as in setupCircle, 9% of the width with half
        // that as radius, but gets its own listener classes instead of a style number.
        airplaneCircle.getLayoutParams().width = (int) (screenWidth * 0.09);
        ViewGroup.LayoutParams airplaneParams = airplaneCircle.getLayoutParams();
        double width = screenWidth;
        airplaneParams.height = (int) (0.09 * width);
        airplaneCircle.setRadius((int) (width * 0.045));
        TextView airplaneColorText = findViewById(R.id.txt_color_airplane);
        View airplaneResetText = findViewById(R.id.txt_reset_airplane);
        // This value fills both the circle and its text; parseColor throws if it is not a valid
        // color code.
        String airplaneColor = ScreenRecordPrefs.getColorAirplane(this);
        airplaneCircle.setCardBackgroundColor(Color.parseColor(airplaneColor));
        // The airplane tile's pick and reset go through these two listeners, each given the
        // activity, the circle and its code text.
        airplaneCircle.setOnClickListener(new ColorPickerClickListener(this, airplaneCircle, airplaneColorText));
        airplaneResetText.setOnClickListener(new PurpleColorClickListener(this, airplaneCircle, airplaneColorText));
        airplaneColorText.setText(airplaneColor);
        // Each call pairs a circle, its code text, its reset text, its saved color and a style
        // number; the number must match the setter used for that tile in both switches, e.g.
        // circle_time reads getColorCalendar and style 9 saves with setColorCalendar.
        setupCircle(findViewById(R.id.circle_mobile), findViewById(R.id.txt_color_mobile), findViewById(R.id.txt_reset_mobile), ScreenRecordPrefs.getColorMobile(this), 2);
        setupCircle(findViewById(R.id.circle_wifi), findViewById(R.id.txt_color_wifi), findViewById(R.id.txt_reset_wifi), ScreenRecordPrefs.getColorWifi(this), 3);
        setupCircle(findViewById(R.id.circle_bluetooth), findViewById(R.id.txt_color_bluetooth), findViewById(R.id.txt_reset_bluetooth), ScreenRecordPrefs.getColorBluetooth(this), 4);
        setupCircle(findViewById(R.id.circle_rotate), findViewById(R.id.txt_color_rotate), findViewById(R.id.txt_reset_rotate), ScreenRecordPrefs.getColorRotate(this), 5);
        setupCircle(findViewById(R.id.circle_setting), findViewById(R.id.txt_color_setting), findViewById(R.id.txt_reset_setting), ScreenRecordPrefs.getColorSetting(this), 6);
        setupCircle(findViewById(R.id.circle_brightness), findViewById(R.id.txt_color_brightness), findViewById(R.id.txt_reset_brightness), ScreenRecordPrefs.getColorBrightness(this), 7);
        setupCircle(findViewById(R.id.circle_sound), findViewById(R.id.txt_color_sound), findViewById(R.id.txt_reset_sound), ScreenRecordPrefs.getColorSound(this), 8);
        setupCircle(findViewById(R.id.circle_time), findViewById(R.id.txt_color_time), findViewById(R.id.txt_reset_time), ScreenRecordPrefs.getColorCalendar(this), 9);
        setupCircle(findViewById(R.id.circle_clock), findViewById(R.id.txt_color_clock), findViewById(R.id.txt_reset_clock), ScreenRecordPrefs.getColorClock(this), 10);
        setupCircle(findViewById(R.id.circle_camera), findViewById(R.id.txt_color_camera), findViewById(R.id.txt_reset_camera), ScreenRecordPrefs.getColorCamera(this), 11);
        setupCircle(findViewById(R.id.circle_cacul), findViewById(R.id.txt_color_cacul), findViewById(R.id.txt_reset_cacul), ScreenRecordPrefs.getColorCalcul(this), 12);
        setupCircle(findViewById(R.id.circle_flash), findViewById(R.id.txt_color_flash), findViewById(R.id.txt_reset_flash), ScreenRecordPrefs.getColorFlash(this), 13);
        setupCircle(findViewById(R.id.circle_calender_text1), findViewById(R.id.txt_color_text_canlender1), findViewById(R.id.txt_reset_calender_text1), ScreenRecordPrefs.getColorTextCalendarTop(this), 14);
        setupCircle(findViewById(R.id.circle_calender_text2), findViewById(R.id.txt_color_text_canlender2), findViewById(R.id.txt_reset_calender_text2), ScreenRecordPrefs.getColorTextCalendarBottom(this), 15);
        // Styles 16 to 19 are the tiles stored under direct preference keys in setupCircle.
        setupCircle(findViewById(R.id.circle_lock_screen), findViewById(R.id.txt_color_lock_screen), findViewById(R.id.txt_reset_lock_screen), ScreenRecordPrefs.getColorLockscreen(this), 16);
        setupCircle(findViewById(R.id.circle_home), findViewById(R.id.txt_color_home), findViewById(R.id.txt_reset_home), ScreenRecordPrefs.getColorHome(this), 17);
        setupCircle(findViewById(R.id.circle_recent), findViewById(R.id.txt_color_recent), findViewById(R.id.txt_reset_recent), ScreenRecordPrefs.getColorRecent(this), 18);
        setupCircle(findViewById(R.id.circle_power), findViewById(R.id.txt_color_power), findViewById(R.id.txt_reset_power), ScreenRecordPrefs.getColorPower(this), 19);

        // Back only finishes the activity; colors are already saved when picked or reset, so
        // nothing is lost.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ThemeHostActivity.this.finish();
            }
        });

        // The AdView is created in code and centered across the card's full width, with its height
        // wrapping the ad.
        adContainer = findViewById(R.id.layout_ad);
        adView = new AdView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adView.setLayoutParams(params);
        // The view is added before its size and unit id are set; loading waits for the layout
        // callback below.
        adContainer.addView(adView);

        // The ad size needs the container's measured width, which is known only after layout, so
        // configuration waits for this callback.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (!ThemeHostActivity.this.adLoaded) {
                    // Set before the ad is configured, so only the first layout pass reaches the
                    // steps below.
                    ThemeHostActivity.this.adLoaded = true;
                    ThemeHostActivity.this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    float cardViewWidth = ThemeHostActivity.this.adContainer.getWidth();
                    // A width of 0 means the card has not been measured yet; the full screen width
                    // is used instead.
                    if (cardViewWidth == 0.0f) {
                        cardViewWidth = ThemeHostActivity.screenWidth;
                    }
                    // The anchored adaptive size takes dp, so pixels are divided by density: a
                    // 1080 px card at density 2.75 gives 392 dp (392.7 truncated).
                    ThemeHostActivity.this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ThemeHostActivity.this, (int) (cardViewWidth / ThemeHostActivity.this.getResources().getDisplayMetrics().density)));
                    
                    // A plain request with no extra options is built; loadAd fetches the ad
                    // asynchronously into the banner.
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(builder);
                    ThemeHostActivity.this.adView.loadAd(adRequest);
                }
            }
        });

        LinearLayout layoutEditColor = findViewById(R.id.layoutEditColor);
    }
}
