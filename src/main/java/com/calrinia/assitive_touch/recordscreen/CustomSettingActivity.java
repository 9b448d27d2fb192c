/*
 * Lets the user switch between a quick recording mode and a custom one, stored as 1 or 2 under
 * "mode_setting_record" in the "screen_record" preferences reached through the static
 * ScreenRecordPrefs.prefs. Quick mode shows the definition and quick-audio rows, whose radio group
 * and switch write the HD flag and "audio_quick_record". Custom mode hides those rows and shows
 * the embedded RecordSettingsFragment. That fragment holds list preferences for audio source,
 * encoder, resolution, frame rate, bitrate and output format in the default shared preferences,
 * and keeps each summary on the chosen entry's label. The two mode switches mirror each other, so
 * changing either one updates both.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.calrinia.assitive_touch.R;

import app.prefs.ScreenRecordPrefs;

public class CustomSettingActivity extends AppCompatActivity {
    /**
     * definitionLayout and audioQuickLayout are the quick-mode rows; customSettingLayout is the
     * container that receives the settings fragment; the two mode methods show one group and hide
     * the other.
     */
    public LinearLayout definitionLayout, audioQuickLayout, customSettingLayout;
    /**
     * quickSwitch and customSwitch are always set to opposite states by applyQuickMode and
     * applyCustomMode; recordAudioSwitch edits the quick-mode audio flag.
     */
    public Switch quickSwitch, customSwitch, recordAudioSwitch;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#f2f2f2"));
        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
        setContentView(R.layout.hd_capture_setting);


        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());


        quickSwitch = findViewById(R.id.btn_quick_setting);
        customSwitch = findViewById(R.id.btn_custom_setting);

        // Turning quick off means custom mode and turning it on means quick mode. Because each
        // apply method sets both switches, a user change fires the other switch's listener once
        // more; that second call sets states that are already in place, so no further change event
        // follows and the chain stops after writing the same mode twice.
        quickSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) applyCustomMode();
                else applyQuickMode();
            }
        });

        // The inverse control: checking the custom switch selects custom mode and unchecking it
        // selects quick mode.
        customSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) applyCustomMode();
                else applyQuickMode();
            }
        });


        RadioGroup toggleButtonGroup = findViewById(R.id.radioGroup);
        // HD is detected by comparing the checked button's label with the high_definition string,
        // so the stored flag follows the visible text, not the button id; a checkedId of -1, as
        // after clearCheck, finds no view and is skipped by the null check.
        toggleButtonGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton selectedOption = findViewById(checkedId);
            if (selectedOption != null) {
                boolean isHighDefinition = selectedOption.getText().toString().equals(getResources().getString(R.string.high_definition));
                ScreenRecordPrefs.setHdRecord(CustomSettingActivity.this,isHighDefinition);
            }
        });

        CompoundButton radioOption1 = findViewById(R.id.radioOption1);
        CompoundButton radioOption2 = findViewById(R.id.radioOption2);

        // The group's listener is registered before these calls, so restoring the saved state
        // fires it and writes the HD flag again from the newly checked button's label; a stored
        // true leaves radioOption2 checked and radioOption1 unchecked.
        if(ScreenRecordPrefs.getHdRecord(CustomSettingActivity.this)){
            radioOption1.setChecked(false);
            radioOption2.setChecked(true);
        }else{
            radioOption1.setChecked(true);
            radioOption2.setChecked(false);
        }


        recordAudioSwitch = findViewById(R.id.check_record_audio_quick);

        // The switch is restored before its listener is attached, so setting the saved value here
        // writes nothing back.
        if(ScreenRecordPrefs.getAudioQuickRecord(CustomSettingActivity.this)){
            recordAudioSwitch.setChecked(true);
        }else{
            recordAudioSwitch.setChecked(false);
        }

        // Writes the switch state straight to "audio_quick_record" through the shared handle
        // instead of through a ScreenRecordPrefs setter.
        recordAudioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The static handle may still be null when this screen uses it first, so it is
                // opened from the "screen_record" file in private mode before editing; the same
                // check precedes every direct write in these screens.
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = ScreenRecordPrefs.prefs.edit();
                editor.putBoolean("audio_quick_record", isChecked);
                editor.apply();
            }
        });

        definitionLayout = findViewById(R.id.layout_difinition);
        audioQuickLayout = findViewById(R.id.layout_audio_quick);
        customSettingLayout = findViewById(R.id.layout_custom_setting);

        // Thêm Fragment cài đặt vào layout
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment goes inside customSettingLayout, so hiding that layout in quick mode also
        // hides every preference it holds.
        fragmentManager.beginTransaction()
                .replace(R.id.layout_custom_setting, new RecordSettingsFragment(), null)
                .commit();


        // A stored mode of 1 restores quick mode; any other value selects custom mode. This also
        // sets both switches, which fires their listeners, already attached above.
        if (ScreenRecordPrefs.getModeSettingRecord(CustomSettingActivity.this) == 1) {
            applyQuickMode();
        } else {
            applyCustomMode();
        }
    }

    /**
     * Writes mode 2 before touching any view, then checks customSwitch, unchecks quickSwitch,
     * hides the quick-mode rows and shows the fragment container; any exception in the block is
     * caught and dropped.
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
     * Writes mode 1, then reverses applyCustomMode: quick switch on, custom switch off, fragment
     * container gone, and the definition and audio rows back at full opacity and clickable.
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
     * Dims the view to 30% opacity, makes it unclickable and removes it from layout with GONE.
     */
    public void setDisableLayout(View view){
        view.setClickable(false);
        view.setAlpha(0.3f);
        view.setVisibility(View.GONE);
    }
    /**
     * Restores clickability, full opacity and visibility, undoing setDisableLayout.
     */
    public void setEnableLayout(View view){
        view.setClickable(true);
        view.setAlpha(1);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Builds its preference hierarchy from pref_record_settings in onCreate, leaving
     * onCreatePreferences empty, and registers itself as change listener on the six list
     * preferences so that each summary follows the user's choice.
     */
    public static class RecordSettingsFragment extends PreferenceFragmentCompat implements
            Preference.OnPreferenceChangeListener {

        public ListPreference audioSourcePref;
        public ListPreference encoderPref;
        public ListPreference resolutionPref;
        public ListPreference fpsPref;
        public ListPreference bitratePref;
        public ListPreference outputFormatPref;
        public SwitchPreference recordAudioPref;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_record_settings);

            recordAudioPref = findPreference(getString(R.string
                    .key_record_audio));

            audioSourcePref = findPreference(getString(R.string
                    .key_audio_source));
            // findPreference returns null when the XML has no preference with that key, so a
            // listener is attached only to preferences that were found.
            if (audioSourcePref != null) {
                audioSourcePref.setOnPreferenceChangeListener(this);
            }
            encoderPref = findPreference(getString(R.string
                    .key_video_encoder));
            if (encoderPref != null) {
                encoderPref.setOnPreferenceChangeListener(this);
            }
            resolutionPref = findPreference(getString(R.string
                    .key_video_resolution));
            if (resolutionPref != null) {
                resolutionPref.setOnPreferenceChangeListener(this);
            }
            fpsPref = findPreference(getString(R.string
                    .key_video_fps));
            if (fpsPref != null) {
                fpsPref.setOnPreferenceChangeListener(this);
            }
            bitratePref = findPreference(getString(R.string
                    .key_video_bitrate));
            if (bitratePref != null) {
                bitratePref.setOnPreferenceChangeListener(this);
            }
            outputFormatPref = findPreference(getString(R.string
                    .key_output_format));
            if (outputFormatPref != null) {
                outputFormatPref.setOnPreferenceChangeListener(this);
            }


            // Skipped entirely when getActivity() returns null.
            if (getActivity() != null) {
                // Values are read from the default shared preferences, not the "screen_record"
                // file, using literal key strings; onPreferenceChange matches the same literals,
                // while the lookups above use the R.string keys.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                // Tải giá trị từ SharedPreferences để khôi phục cài đặt
                String videoResolution = sharedPreferences.getString("key_video_resolution", null);
                // Record audio counts as on when nothing has been stored.
                boolean recordAudio = sharedPreferences.getBoolean("key_record_audio", true);
                String audioSource = sharedPreferences.getString("key_audio_source", null);
                String videoEncoder = sharedPreferences.getString("key_video_encoder", null);
                String videoFps = sharedPreferences.getString("key_video_fps", null);
                String videoBitrate = sharedPreferences.getString("key_video_bitrate", null);
                String outputFormat = sharedPreferences.getString("key_output_format", null);

                // Áp dụng giá trị cho các ListPreference
                recordAudioPref.setChecked(recordAudio);
                // With a stored value, the summary is the entry label at that value's position,
                // e.g. a value third in entryValues shows entries[2]; the value has to be present,
                // because findIndexOfValue returns -1 for an unknown one and that index throws.
                // With nothing stored, the summary is the string under the preference's own key,
                // or empty.
                audioSourcePref.setSummary(audioSource != null ?
                        audioSourcePref.getEntries()[audioSourcePref.findIndexOfValue(audioSource)]
                        : PreferenceManager.getDefaultSharedPreferences(audioSourcePref.getContext())
                        .getString(audioSourcePref.getKey(), ""));

                encoderPref.setSummary(videoEncoder != null ?
                        encoderPref.getEntries()[encoderPref.findIndexOfValue(videoEncoder)]
                        : PreferenceManager.getDefaultSharedPreferences(encoderPref.getContext())
                        .getString(encoderPref.getKey(), ""));

                resolutionPref.setSummary(videoResolution != null ?
                        resolutionPref.getEntries()[resolutionPref.findIndexOfValue(videoResolution)]
                        : PreferenceManager.getDefaultSharedPreferences(resolutionPref.getContext())
                        .getString(resolutionPref.getKey(), ""));

                fpsPref.setSummary(videoFps != null ?
                        fpsPref.getEntries()[fpsPref.findIndexOfValue(videoFps)]
                        : PreferenceManager.getDefaultSharedPreferences(fpsPref.getContext())
                        .getString(fpsPref.getKey(), ""));

                bitratePref.setSummary(videoBitrate != null ?
                        bitratePref.getEntries()[bitratePref.findIndexOfValue(videoBitrate)]
                        : PreferenceManager.getDefaultSharedPreferences(bitratePref.getContext())
                        .getString(bitratePref.getKey(), ""));

                outputFormatPref.setSummary(outputFormat != null ?
                        outputFormatPref.getEntries()[outputFormatPref.findIndexOfValue(outputFormat)]
                        : PreferenceManager.getDefaultSharedPreferences(outputFormatPref.getContext())
                        .getString(outputFormatPref.getKey(), ""));
            }
        }



        /**
         * Nothing to do here because onCreate has already loaded the hierarchy.
         */
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        /**
         * Sets the summary of the preference whose key matches and returns true, so the framework
         * keeps the new value. Audio source returns inside its case and skips the setValue below.
         * The other five break out and reach it. An unmatched key leaves listPref null and is
         * accepted without any summary change.
         */
        @Override
        public final boolean onPreferenceChange(Preference preference, final Object newValue) {

            ListPreference listPref = null;
            switch (preference.getKey()) {
                case "key_audio_source":
                    listPref = findPreference(getString(R.string
                            .key_audio_source));
                    if (listPref != null) {
                        // newValue must be one of the list's values, since its position indexes getEntries()
                        // directly.
                        listPref.setSummary(listPref.getEntries()[listPref.findIndexOfValue(newValue.toString())]);
                    }
                    return true;
                case "key_video_encoder":
                    listPref = findPreference(getString(R.string
                            .key_video_encoder));
                    if (listPref != null) {
                        listPref.setSummary(listPref.getEntries()[listPref.findIndexOfValue(newValue.toString())]);
                    }
                    break;
                case "key_video_resolution":
                    listPref = findPreference(getString(
                            R.string.key_video_resolution));
                    if (listPref != null) {
                        listPref.setSummary(listPref.getEntries()[listPref.findIndexOfValue(newValue.toString())]);
                    }
                    break;
                case "key_video_fps":
                    listPref = findPreference(getString(R.string
                            .key_video_fps));
                    if (listPref != null) {
                        listPref.setSummary(listPref.getEntries()[listPref.findIndexOfValue(newValue.toString())]);
                    }
                    break;
                case "key_video_bitrate":
                    listPref = findPreference(getString(R.string
                            .key_video_bitrate));
                    if (listPref != null) {
                        listPref.setSummary(listPref.getEntries()[listPref.findIndexOfValue(newValue.toString())]);
                    }
                    break;
                case "key_output_format":
                    listPref = findPreference(getString(R.string
                            .key_output_format));
                    if (listPref != null) {
                        listPref.setSummary(listPref.getEntries()[listPref.findIndexOfValue(newValue.toString())]);
                    }
                    break;
            }
            // Only reached by the five cases that break; the list's value becomes the string form
            // of newValue, the same string used above to find the summary label.
            if (listPref != null) {
                listPref.setValue(newValue.toString());
            }
            return true;
        }
    }

}
