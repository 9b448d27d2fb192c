package com.calrinia.assitive_touch.recordscreen;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.fragment.app.c0_2;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.e_2;

import com.calrinia.assitive_touch.R;

import app.prefs.ScreenRecordPrefs;

import java.io.Serializable;

/**
 * Screen for choosing between quick mode and custom mode. Quick mode is stored as
 * mode_setting_record 1 and shows the definition and audio rows. Custom mode is stored as 2 and
 * shows the embedded preference fragment.
 */
public class CustomSettingActivity extends g.d_2 {
    public LinearLayout definitionLayout, audioQuickLayout, customSettingLayout;
    public Switch quickSwitch, customSwitch, recordAudioSwitch;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#f2f2f2"));
        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
        setContentView(R.layout.hd_capture_setting);


        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());


        quickSwitch = (Switch) findViewById(R.id.btn_quick_setting);
        customSwitch = (Switch) findViewById(R.id.btn_custom_setting);

        // The two switches are kept opposite. applyQuickMode and applyCustomMode set both switches
        // again, which re-enters these listeners. CompoundButton only notifies on a real change,
        // so this stops after one round.
        quickSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) applyCustomMode();
                else applyQuickMode();
            }
        });

        customSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) applyCustomMode();
                else applyQuickMode();
            }
        });


        RadioGroup toggleButtonGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The stored HD flag is true only when the checked button's label equals the
        // high_definition string, so the label and the resource must stay identical. A cleared
        // group passes -1, finds no view and writes nothing.
        toggleButtonGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton selectedOption = findViewById(checkedId);
            if (selectedOption != null) {
                boolean text = selectedOption.getText().toString().equals(getResources().getString(R.string.high_definition));
                ScreenRecordPrefs.setHdRecord(CustomSettingActivity.this,text);
            }
        });

        CompoundButton radioOption1 = (RadioButton) findViewById(R.id.radioOption1);
        CompoundButton radioOption2 = (RadioButton) findViewById(R.id.radioOption2);

        // The group listener is already attached, so restoring the selection here writes the HD
        // flag again from the checked label.
        if(ScreenRecordPrefs.getHdRecord(CustomSettingActivity.this)){
            radioOption1.setChecked(false);
            radioOption2.setChecked(true);
        }else{
            radioOption1.setChecked(true);
            radioOption2.setChecked(false);
        }


        recordAudioSwitch = (Switch) findViewById(R.id.check_record_audio_quick);

        // Restored before its listener is attached, so the initial state is not written back.
        if(ScreenRecordPrefs.getAudioQuickRecord(CustomSettingActivity.this)){
            recordAudioSwitch.setChecked(true);
        }else{
            recordAudioSwitch.setChecked(false);
        }

        recordAudioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // ScreenRecordPrefs.prefs is a shared static that may not be set yet, so it is
                // filled from the "screen_record" file on first use. Readers of this setting must
                // use the same file and key.
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                editor.putBoolean("audio_quick_record", isChecked);
                editor.apply();
            }
        });

        definitionLayout = (LinearLayout) findViewById(R.id.layout_difinition);
        audioQuickLayout = (LinearLayout) findViewById(R.id.layout_audio_quick);
        customSettingLayout = (LinearLayout) findViewById(R.id.layout_custom_setting);

        // Thêm Fragment cài đặt vào layout
        c0_2 fragmentManager = H();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.d(R.id.layout_custom_setting, new RecordSettingsFragment(), null);
        transaction.f();


        // Runs last because both mode methods use the switches and layouts found above. Any stored
        // value other than 1 opens custom mode.
        if (ScreenRecordPrefs.getModeSettingRecord(CustomSettingActivity.this) == 1) {
            applyQuickMode();
        } else {
            applyCustomMode();
        }
    }

    /**
     * Persists mode 2, hides the quick-mode rows and shows the custom container. Any exception
     * stops the remaining steps and is ignored.
     */
    public final void applyCustomMode() {
        try {
            if (ScreenRecordPrefs.prefs == null) {
                ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
            editor.putInt("mode_setting_record", 2);
            editor.apply();
            quickSwitch.setChecked(false);
            customSwitch.setChecked(true);
            setDisableLayout(definitionLayout);
            setDisableLayout(audioQuickLayout);
            customSettingLayout.setVisibility(View.VISIBLE);
            setEnableLayout(null);
            setEnableLayout(null);
            setEnableLayout(null);
            setEnableLayout(null);
            setEnableLayout(null);
            setEnableLayout(null);
            setEnableLayout(null);
            setEnableLayout(null);
            setEnableLayout(null);
            setEnableLayout(null);
            setEnableLayout(null);
        }catch (Exception e){

        }
    }

    /**
     * Mirror of applyCustomMode for mode 1: shows the quick-mode rows and hides the custom
     * container.
     */
    public final void applyQuickMode() {
        try {
            if (ScreenRecordPrefs.prefs == null) {
                ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
            editor.putInt("mode_setting_record", 1);
            editor.apply();
            quickSwitch.setChecked(true);
            customSwitch.setChecked(false);
            customSettingLayout.setVisibility(View.GONE);
            setEnableLayout(definitionLayout);
            setEnableLayout(audioQuickLayout);
            setDisableLayout(null);
            setDisableLayout(null);
            setDisableLayout(null);
            setDisableLayout(null);
            setDisableLayout(null);
            setDisableLayout(null);
            setDisableLayout(null);
            setDisableLayout(null);
            setDisableLayout(null);
            setDisableLayout(null);
            setDisableLayout(null);
        }catch (Exception e){

        }
    }

    /**
     * Requires a non-null view. Dims the view to 30% and removes it from the layout.
     */
    public void setDisableLayout(View view){
        view.setClickable(false);
        view.setAlpha(0.3f);
        view.setVisibility(View.GONE);
    }
    /**
     * Requires a non-null view. Restores full opacity, clickability and visibility.
     */
    public void setEnableLayout(View view){
        view.setClickable(true);
        view.setAlpha(1);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Preference screen shown inside custom mode; restores each list's value from stored settings.
     */
    public static class RecordSettingsFragment extends androidx.preference.b_2 implements
            Preference.d_2 {

        public ListPreference audioSourcePref;
        public ListPreference encoderPref;
        public ListPreference resolutionPref;
        public ListPreference fpsPref;
        public ListPreference bitratePref;
        public ListPreference outputFormatPref;
        public SwitchPreference recordAudioPref;

        @Override
        public final void A(Bundle savedInstanceState) {
            super.A(savedInstanceState);
            d0();

            // Each preference is looked up by its key string resource and may be absent. The ones
            // found get this fragment stored on them.
            recordAudioPref = (SwitchPreference) b(v(R.string
                    .key_record_audio));

            audioSourcePref = (ListPreference) b(v(R.string
                    .key_audio_source));
            if (audioSourcePref != null) {
                audioSourcePref.p = this;
            }
            encoderPref = (ListPreference) b(v(R.string
                    .key_video_encoder));
            if (encoderPref != null) {
                encoderPref.p = this;
            }
            resolutionPref = (ListPreference) b(v(R.string
                    .key_video_resolution));
            if (resolutionPref != null) {
                resolutionPref.p = this;
            }
            fpsPref = (ListPreference) b(v(R.string
                    .key_video_fps));
            if (fpsPref != null) {
                fpsPref.p = this;
            }
            bitratePref = (ListPreference) b(v(R.string
                    .key_video_bitrate));
            if (bitratePref != null) {
                bitratePref.p = this;
            }
            outputFormatPref = (ListPreference) b(v(R.string
                    .key_output_format));
            if (outputFormatPref != null) {
                outputFormatPref.p = this;
            }


            // Skipped entirely when k() returns null.
            if (k() != null) {
                SharedPreferences sharedPreferences = e_2.a(k());

                // Tải giá trị từ SharedPreferences để khôi phục cài đặt
                String videoResolution = sharedPreferences.getString("key_video_resolution", null);
                boolean recordAudio = sharedPreferences.getBoolean("key_record_audio", true);
                String audioSource = sharedPreferences.getString("key_audio_source", null);
                String videoEncoder = sharedPreferences.getString("key_video_encoder", null);
                String videoFps = sharedPreferences.getString("key_video_fps", null);
                String videoBitrate = sharedPreferences.getString("key_video_bitrate", null);
                String outputFormat = sharedPreferences.getString("key_output_format", null);

                // Áp dụng giá trị cho các ListPreference
                recordAudioPref.C(recordAudio);
                // A stored value is mapped to its position in the list, and the entry at that
                // position is passed on. With nothing stored, the value under the preference's own
                // key is used, or "" if there is none.
                audioSourcePref.E(audioSource != null ?
                        audioSourcePref.e0[audioSourcePref.C(audioSource)]
                        : e_2.a(audioSourcePref.l)
                        .getString(audioSourcePref.w, ""));

                encoderPref.E(videoEncoder != null ?
                        encoderPref.e0[encoderPref.C(videoEncoder)]
                        : e_2.a(encoderPref.l)
                        .getString(encoderPref.w, ""));

                resolutionPref.E(videoResolution != null ?
                        resolutionPref.e0[resolutionPref.C(videoResolution)]
                        : e_2.a(resolutionPref.l)
                        .getString(resolutionPref.w, ""));

                fpsPref.E(videoFps != null ?
                        fpsPref.e0[fpsPref.C(videoFps)]
                        : e_2.a(fpsPref.l)
                        .getString(fpsPref.w, ""));

                bitratePref.E(videoBitrate != null ?
                        bitratePref.e0[bitratePref.C(videoBitrate)]
                        : e_2.a(bitratePref.l)
                        .getString(bitratePref.w, ""));

                outputFormatPref.E(outputFormat != null ?
                        outputFormatPref.e0[outputFormatPref.C(outputFormat)]
                        : e_2.a(outputFormatPref.l)
                        .getString(outputFormatPref.w, ""));
            }
        }



        @Override
        public final void e0() {
        }

        @Override
        public final void d(Preference preference, final Serializable newValue) {

            ListPreference listPref = null;
            switch (preference.w) {
                case "key_audio_source":
                    listPref = (ListPreference) b(v(R.string
                            .key_audio_source));
                    if (listPref != null) {
                        // newValue must be one of the list's values, since its position indexes e0
                        // directly.
                        listPref.E(listPref.e0[listPref.C(newValue.toString())]);
                    }
                    return;
                case "key_video_encoder":
                    listPref = (ListPreference) b(v(R.string
                            .key_video_encoder));
                    if (listPref != null) {
                        listPref.E(listPref.e0[listPref.C(newValue.toString())]);
                    }
                    break;
                case "key_video_resolution":
                    listPref = (ListPreference) b(v(
                            R.string.key_video_resolution));
                    if (listPref != null) {
                        listPref.E(listPref.e0[listPref.C(newValue.toString())]);
                    }
                    break;
                case "key_video_fps":
                    listPref = (ListPreference) b(v(R.string
                            .key_video_fps));
                    if (listPref != null) {
                        listPref.E(listPref.e0[listPref.C(newValue.toString())]);
                    }
                    break;
                case "key_video_bitrate":
                    listPref = (ListPreference) b(v(R.string
                            .key_video_bitrate));
                    if (listPref != null) {
                        listPref.E(listPref.e0[listPref.C(newValue.toString())]);
                    }
                    break;
                case "key_output_format":
                    listPref = (ListPreference) b(v(R.string
                            .key_output_format));
                    if (listPref != null) {
                        listPref.E(listPref.e0[listPref.C(newValue.toString())]);
                    }
                    break;
            }
            if (listPref != null) {
                listPref.F(newValue.toString());
            }
        }
    }

}
