/*
 * Edits the look of the floating assistive button: a hide-when-idle switch, transparency, size and
 * corner roundness as 0 to 100 sliders, and a choice among four styles. Each choice is saved to
 * the "screen_record" preferences when it changes. Each control is first set from the stored value
 * and only then given its listener, so opening the screen writes nothing by itself. The size and
 * roundness sliders also refresh a percentage label. After the controls, the screen requests a
 * native ad and passes it to FloatingNativeAdCallback for display in the layout_ad card.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.c00;
import com.google.android.gms.internal.ads.y60;
import com.google.android.gms.internal.ads.zw;

import app.overlay.FloatingNativeAdCallback;
import app.prefs.ScreenRecordPrefs;

import x7.c3_2;
import x7.d3_2;
import x7.g0_2;
import x7.n_2;
import x7.p_2;
import x7.t2_2;

public class FloatingButtonActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#2196F3"));
        getWindow().setNavigationBarColor(Color.parseColor("#2196F3"));
        setContentView(R.layout.layout_floating_button);

        Switch switchHidenIdleFloating = findViewById(R.id.switch_hiden_idle_floating);

        // The static handle is opened from the "screen_record" file if no screen has opened it
        // yet; the hide-when-idle flag is read as off when it has never been stored.
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
        }
        ScreenRecordPrefs.prefs.edit();
        if (ScreenRecordPrefs.prefs.getBoolean("hiden_idle_floating", false)) {
            switchHidenIdleFloating.setChecked(true);
        } else {
            switchHidenIdleFloating.setChecked(false);
        }


        // Writes "hiden_idle_floating" on every toggle; the switch was restored above before this
        // listener existed, so restoring triggers no write.
        switchHidenIdleFloating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                editor.putBoolean("hiden_idle_floating", isChecked);
                editor.apply();
            }
        });


        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());

        SeekBar transparentSeebar = findViewById(R.id.seebar_transparent);

        // The slider runs from 0 to 100, and SeekBar.setProgress clamps a stored value outside
        // that range into it.
        int transparentButtonAssitive = ScreenRecordPrefs.getTransparentButtonAssitive(FloatingButtonActivity.this);

        transparentSeebar.setMax(100);
        transparentSeebar.setProgress(transparentButtonAssitive);

        transparentSeebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires for programmatic changes as well as user drags and writes each position it
            // passes through, e.g. a drag from 40 to 45 can store 41, 42 and so on in turn.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                editor.putInt("transparent_button_assitive", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        TextView sizeTextView = findViewById(R.id.percent_size_txt);
        SeekBar sizeSeebar = findViewById(R.id.seebar_size_button);

        int sizeButtonAssitive = ScreenRecordPrefs.getSizeButtonAssitive(FloatingButtonActivity.this);

        sizeSeebar.setMax(100);
        sizeSeebar.setProgress(sizeButtonAssitive);

        sizeSeebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // After storing the size, the label text is read back through
            // ScreenRecordPrefs.getSizeButtonAssitive and not taken from progress directly, unlike
            // the roundness label below.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                editor.putInt("size_button_assitive", progress);
                editor.apply();
                String s = ScreenRecordPrefs.getSizeButtonAssitive(FloatingButtonActivity.this) + "%";
                sizeTextView.setText(s);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The label is filled once here because the listener only runs on later changes.
        sizeTextView.setText(ScreenRecordPrefs.getSizeButtonAssitive(FloatingButtonActivity.this) + "%");

        TextView roundnessTextView = findViewById(R.id.corner_radius_txt);
        SeekBar roundnessSeebar = findViewById(R.id.seebar_radius);

        int radiusButtonAssitive = ScreenRecordPrefs.getRadiusButtonAssitive(FloatingButtonActivity.this);

        roundnessSeebar.setMax(100);
        roundnessSeebar.setProgress(radiusButtonAssitive);

        // Stores under "radius_button_asstive" and shows progress directly, e.g. a progress of 30
        // displays "30%".
        roundnessSeebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                editor.putInt("radius_button_asstive", progress);
                editor.apply();
                String s = progress + "%";
                roundnessTextView.setText(s);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        roundnessTextView.setText(radiusButtonAssitive + "%");

        CardView style1 = findViewById(R.id.style1);
        CardView style2 = findViewById(R.id.style2);
        CardView style3 = findViewById(R.id.style3);
        CardView style4 = findViewById(R.id.style4);

        // All four cards start transparent so that only the stored style gets the highlight below.
        style1.setCardBackgroundColor(Color.TRANSPARENT);
        style2.setCardBackgroundColor(Color.TRANSPARENT);
        style3.setCardBackgroundColor(Color.TRANSPARENT);
        style4.setCardBackgroundColor(Color.TRANSPARENT);


        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
        }
        ScreenRecordPrefs.prefs.edit();
        // The stored style defaults to 1; only values 1 to 4 receive the #D1D1D1 highlight, so any
        // other value leaves every card plain.
        int styleButtonAssitive = ScreenRecordPrefs.prefs.getInt("style_button_asstive", 1);
        if (styleButtonAssitive == 1) {
            style1.setCardBackgroundColor(Color.parseColor("#D1D1D1"));
        }
        if (styleButtonAssitive == 2) {
            style2.setCardBackgroundColor(Color.parseColor("#D1D1D1"));
        }
        if (styleButtonAssitive == 3) {
            style3.setCardBackgroundColor(Color.parseColor("#D1D1D1"));
        }
        if (styleButtonAssitive == 4) {
            style4.setCardBackgroundColor(Color.parseColor("#D1D1D1"));
        }

        // Each card's click stores its style number, clears all four highlights and then
        // highlights only itself, so exactly one card is marked after any click.
        style1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenRecordPrefs.setStyleButtonAssitive(FloatingButtonActivity.this, 1);
                style1.setCardBackgroundColor(Color.TRANSPARENT);
                style2.setCardBackgroundColor(Color.TRANSPARENT);
                style3.setCardBackgroundColor(Color.TRANSPARENT);
                style4.setCardBackgroundColor(Color.TRANSPARENT);
                style1.setCardBackgroundColor(Color.parseColor("#D1D1D1"));
            }
        });
        style2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenRecordPrefs.setStyleButtonAssitive(FloatingButtonActivity.this, 2);
                style1.setCardBackgroundColor(Color.TRANSPARENT);
                style2.setCardBackgroundColor(Color.TRANSPARENT);
                style3.setCardBackgroundColor(Color.TRANSPARENT);
                style4.setCardBackgroundColor(Color.TRANSPARENT);
                style2.setCardBackgroundColor(Color.parseColor("#D1D1D1"));

            }
        });
        style3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenRecordPrefs.setStyleButtonAssitive(FloatingButtonActivity.this, 3);
                style1.setCardBackgroundColor(Color.TRANSPARENT);
                style2.setCardBackgroundColor(Color.TRANSPARENT);
                style3.setCardBackgroundColor(Color.TRANSPARENT);
                style4.setCardBackgroundColor(Color.TRANSPARENT);
                style3.setCardBackgroundColor(Color.parseColor("#D1D1D1"));
            }
        });
        style4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenRecordPrefs.setStyleButtonAssitive(FloatingButtonActivity.this, 4);
                style1.setCardBackgroundColor(Color.TRANSPARENT);
                style2.setCardBackgroundColor(Color.TRANSPARENT);
                style3.setCardBackgroundColor(Color.TRANSPARENT);
                style4.setCardBackgroundColor(Color.TRANSPARENT);
                style4.setCardBackgroundColor(Color.parseColor("#D1D1D1"));
            }
        });



        // The native ad is shown inside this card by FloatingNativeAdCallback.
        CardView nativeAdLayout = findViewById(R.id.layout_ad);
        t2_2.c().d(FloatingButtonActivity.this, null);


        String ADS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        g0_2 adLoader;
        {
            n_2 factory = p_2.f.b;
            zw builder = new zw();
            adLoader = (g0_2) new x7.j(factory, FloatingButtonActivity.this, ADS_ID, builder).d(FloatingButtonActivity.this, false);
        }
        FloatingNativeAdCallback nativeAdCallback = new FloatingNativeAdCallback(FloatingButtonActivity.this, nativeAdLayout);
        // A RemoteException while attaching the callback is caught and logged with its message, so
        // setup continues to the load step.
        try {
            adLoader.r4(new c00(nativeAdCallback));
        } catch (RemoteException e) {
            y60.h("Failed to add google native ad listener", e);
        }

        AdLoader adLoader2;
        // If building the loader throws RemoteException, a fallback AdLoader is made instead, so
        // loadAd below is called in either case.
        try {
            adLoader2 = new AdLoader(FloatingButtonActivity.this, adLoader.b());
        } catch (RemoteException e) {
            y60.e("Failed to build AdLoader.", e);
            d3_2 adListener = new d3_2();
            adLoader2 = new AdLoader(FloatingButtonActivity.this, new c3_2(adListener));
        }

        // A request built from an untouched builder starts the load with no extra settings.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(adRequestBuilder);
        adLoader2.loadAd(adRequest);
    }
}
