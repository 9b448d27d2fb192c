/*
 * Edits the placement and look values kept in the "screen_record" preferences. Two cards store a
 * side, "left" or "right", three sliders store width, height and alpha, and a card shows the
 * stored colour. Every control writes straight into ScreenRecordPrefs.prefs, creating it on first
 * use, so each change is saved the moment it happens. onCreate records the screen size in static
 * fields that the height slider and the ad loader read later, and queues a banner that loads once
 * after layout. onResume may show the write-settings dialog, whose confirm button reports back
 * through onActivityResult.
 */
package app.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.prefs.ModifySystemDialog;
import app.prefs.ScreenRecordPrefs;
import base.BaseActivity;
import com.calrinia.assitive_touch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class PositionActivity extends BaseActivity {
    public CardView adContainer;
    public AdView adView;
    public Switch enableSwitch;
    /**
     * Static so the listeners can read them; onCreate fills them before any listener is attached,
     * and both stay 0 until then.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    /**
     * The global layout listener fires on every layout pass, so this flag makes the banner get
     * configured and requested once per activity instance.
     */
    public boolean adLoaded = false;

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 123432433 && Settings.System.canWrite(this)) {
        }
        // 12345612 is the code AccessibilityClickListener uses for the accessibility settings; the
        // switch follows the live service check rather than resultCode.
        if (requestCode == 12345612) {
            if (!AccessUtils.isAccessibilityServiceEnabled(this)) {
                this.enableSwitch.setChecked(false);
            } else {
                this.enableSwitch.setChecked(true);
                Toast.makeText(this, "Accessibility Permission was granted", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 13) {
            AccessUtils.hasStorageAccess(this);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(Color.parseColor("#f2f2f2"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.position_layout);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Only onActivityResult changes this switch; onCreate does not set it from the current
        // state.
        this.enableSwitch = findViewById(R.id.switch_enable_contrl);
        findViewById(R.id.card_right).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // The shared preferences are created lazily because the static field may be null.
                // They are private to the app.
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = PositionActivity.this.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                }
                // Tapping a side card only saves "right" here (or "left" below) under
                // change_postion; nothing on screen changes.
                PreferenceWriter.saveString(ScreenRecordPrefs.prefs, "change_postion", "right");
            }
        });
        findViewById(R.id.card_left).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = PositionActivity.this.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                }
                PreferenceWriter.saveString(ScreenRecordPrefs.prefs, "change_postion", "left");
            }
        });
        SeekBar widthBar = findViewById(R.id.seebar_width);
        // The stored width is a fraction from 0 to 1 shown as a percentage, so 0.35 becomes
        // progress 35.
        int widthProgress = (int) (ScreenRecordPrefs.getWidthSizeTop(this) * 100.0f);
        widthBar.setMax(100);
        widthBar.setProgress(widthProgress);
        // The listener is attached after setProgress, so the initial value is not saved back.
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress 0–100 is saved back as a fraction, for example 40 becomes 0.4; apply
                // writes in the background so dragging does not block.
                float fraction = progress / 100.0f;
                PositionActivity positionActivity = PositionActivity.this;
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = positionActivity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                editor.putFloat("width_size_top", fraction);
                editor.apply();
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onStartTrackingTouch(SeekBar bar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onStopTrackingTouch(SeekBar bar) {
            }
        });
        SeekBar heightBar = findViewById(R.id.seebar_height);
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        // -1 marks no stored height; the default is then 6% of the screen height, e.g. 2000 px
        // gives 120 px, which maps to progress 100.
        int handleHeight = ScreenRecordPrefs.prefs.getInt("height_size_top", -1);
        if (handleHeight == -1) {
            handleHeight = (int) (screenHeight * 0.06d);
        }
        // progress is the stored height as a percentage of 6% of the screen height
        heightBar.setProgress((int) ((handleHeight * 100) / (screenHeight * 0.06d)));
        // A stored height above 6% would map past 100 and is clamped by setProgress to the default
        // maximum, which is already 100.
        heightBar.setMax(100);
        heightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                PositionActivity positionActivity = PositionActivity.this;
                // Inverse of the mapping above: progress 50 on a 2000 px screen stores (int)(50 ×
                // 120 / 100) = 60 px.
                int height = (int) ((progress * (PositionActivity.screenHeight * 0.06d)) / 100.0d);
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = positionActivity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                editor.putInt("height_size_top", height);
                editor.apply();
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onStartTrackingTouch(SeekBar bar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onStopTrackingTouch(SeekBar bar) {
            }
        });
        SeekBar alphaBar = findViewById(R.id.seebar_alpha);
        // Alpha uses the same fraction-to-percentage mapping as width, so 0.8 becomes 80.
        alphaBar.setProgress((int) (ScreenRecordPrefs.getAlphaSizeTop(this) * 100.0f));
        alphaBar.setMax(100);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                float fraction = progress / 100.0f;
                PositionActivity positionActivity = PositionActivity.this;
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = positionActivity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                editor.putFloat("alpha_size_top", fraction);
                editor.apply();
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onStartTrackingTouch(SeekBar bar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onStopTrackingTouch(SeekBar bar) {
            }
        });
        CardView cardView = findViewById(R.id.cardColor);
        // The card only displays the stored colour string; its click goes to NoOpClickListener.
        cardView.setCardBackgroundColor(Color.parseColor(ScreenRecordPrefs.getColorTop(this)));
        cardView.setOnClickListener(new NoOpClickListener());
        ImageView imageView = findViewById(R.id.btn_back);
        // The back button is square at 5% of the width.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.05d), (int) (screenWidth * 0.05d));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PositionActivity.this.finish();
            }
        });
        this.adContainer = findViewById(R.id.layout_ad2);
        this.adView = new AdView(this);
        // The banner spans the container's width and is centred in it.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.CENTER;
        this.adView.setLayoutParams(adParams);
        this.adContainer.addView(this.adView);
        // load the banner once, after the container has been laid out and has a width
        this.adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
            public final void onGlobalLayout() {
                PositionActivity positionActivity = PositionActivity.this;
                if (positionActivity.adLoaded) {
                    return;
                }
                positionActivity.adLoaded = true;
                positionActivity.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                float width = positionActivity.adContainer.getWidth();
                // Before measurement getWidth can be 0, so the full screen width is used instead.
                if (width == 0.0f) {
                    width = PositionActivity.screenWidth;
                }
                // Adaptive sizes take dp, so pixels are divided by density: 1080 px at density
                // 2.625 gives 411 dp.
                positionActivity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(positionActivity, (int) (width / positionActivity.getResources().getDisplayMetrics().density)));
                positionActivity.adView.loadAd(new AdRequest(new AdRequest.Builder()));
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before the dialog is shown, so each setting of the flag yields one
        // dialog. Its confirm button, WriteSettingsClickListener, opens the write-settings screen
        // with code 123432433.
        if (ScreenRecordPrefs.getFlagChangeSystemPermission(this)) {
            ScreenRecordPrefs.setFlagChangeSystemPermission(this, false);
            getResources().getDrawable(R.drawable.bg_defalut);
            new ModifySystemDialog(this, new WriteSettingsCancelListener(), new WriteSettingsClickListener(this)).show();
        }
    }
}
