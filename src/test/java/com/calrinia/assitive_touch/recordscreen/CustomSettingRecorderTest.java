/*
 * Drives the record-settings screen from the hub and then records, checking that what the screen
 * stores reaches HBRecorder and the service's MediaRecorder. setUp clears the recorder statics and
 * opens the hub. It then grants permissions and stores a projection grant, so the hub's record
 * card can queue the service start with no consent screen. Custom mode stores mode 2 and quick
 * mode stores mode 1 in ScreenRecordPrefs, while the list choices go to the default
 * SharedPreferences under their keys. Each test reads the recorder that RecorderProvider holds
 * after the record card is tapped.
 */
package com.calrinia.assitive_touch.recordscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.calrinia.assitive_touch.R;
import com.hbisoft.hbrecorder.RecordingSupport;
import com.hbisoft.hbrecorder.HBRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import app.overlay.RecorderProvider;
import app.prefs.ScreenRecordPrefs;

/** CustomSettingActivity, opened from the hub's settings row, and the recording that follows. */
@RunWith(RobolectricTestRunner.class)
public class CustomSettingRecorderTest {
    /**
     * The Robolectric application: both preference stores and the output folder are read through
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainMenuActivity hub;

    @Before
    public void setUp() {
        // Runs before the hub opens, so no recorder, grant or prefs object left by an earlier test
        // is seen here.
        RecordingSupport.reset();
        hub = AssistiveHubTest.openHub().get();
        // the recording permissions and a capture grant from an earlier recording
        RecordingSupport.grantAll();
        RecordingSupport.storeGrant();
    }

    private CustomSettingActivity openSettings() {
        // The click only queues a start request. The activity is then built from that same intent
        // and taken through setup.
        hub.findViewById(R.id.btn_record_setting).performClick();
        return Robolectric.buildActivity(CustomSettingActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    private static CustomSettingActivity.RecordSettingsFragment prefsScreen(CustomSettingActivity screen) {
        // The preference fragment is the one hosted in the layout_custom_setting container. The
        // lookup gives null if the screen has not added one.
        return (CustomSettingActivity.RecordSettingsFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.layout_custom_setting);
    }

    /** Taps the list row and the entry holding the value in the dialog it opens. */
    private static void choose(CustomSettingActivity.RecordSettingsFragment screen, String key, String value) {
        ListPreference list = screen.findPreference(key);
        // The click shows the list's dialog through a fragment transaction, which runs only when
        // the main looper is idled.
        list.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference library adds its dialog under this tag. findIndexOfValue gives the
        // value's position in the values array, which is also the row of its entry. For example,
        // value "3" of key_video_resolution is the row showing "720p".
        DialogFragment dialog = (DialogFragment) screen.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, list.findIndexOfValue(value), 0);
        // Idling again lets the dialog close and the chosen value be stored and summarised before
        // the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void record() {
        // Taps the hub's record card. The tests then read the recorder it set up and the service
        // start it queued.
        hub.findViewById(R.id.cardview_start_record).performClick();
    }

    @Test
    public void customChoicesLandInTheRecorderKeysAndTheNextRecordingUsesThem() {
        CustomSettingActivity screen = openSettings();
        // Until custom mode is picked, the custom block stays hidden.
        assertEquals(View.GONE, screen.customSettingLayout.getVisibility());
        // Custom and quick are exclusive: turning custom on stores mode 2 and turns the quick
        // switch off.
        screen.customSwitch.performClick();
        assertEquals(2, ScreenRecordPrefs.getModeSettingRecord(app));
        assertFalse(screen.quickSwitch.isChecked());
        assertEquals(View.VISIBLE, screen.customSettingLayout.getVisibility());

        CustomSettingActivity.RecordSettingsFragment prefs = prefsScreen(screen);
        ((SwitchPreference) prefs.findPreference("key_record_audio")).performClick();
        choose(prefs, "key_audio_source", "2");
        choose(prefs, "key_video_encoder", "1");
        choose(prefs, "key_video_resolution", "3");
        choose(prefs, "key_video_fps", "3");
        choose(prefs, "key_video_bitrate", "2");
        choose(prefs, "key_output_format", "1");
        // The summary shows the entry, while the next check shows that the stored value is the
        // list value "3".
        assertEquals("720p", prefs.resolutionPref.getSummary().toString());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("key_video_resolution", null));
        // The back button finishes the screen, so the recording below uses only what was stored.
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());

        record();
        // Each stored value maps as follows: encoder "1" to H264, resolution "3" to 1280 by 720,
        // fps "3" to 30, bitrate "2" to 8000000, format "1" to MPEG_4 and audio source "2" to MIC.
        HBRecorder recorder = RecorderProvider.recorder;
        assertTrue(recorder.customSettings);
        assertFalse(recorder.audioEnabled);
        assertEquals("MIC", recorder.audioSource);
        assertEquals("H264", recorder.videoEncoder);
        assertEquals(1280, recorder.screenWidth);
        assertEquals(720, recorder.screenHeight);
        assertEquals(30, recorder.videoFrameRate);
        assertEquals(8000000, recorder.videoBitrate);
        assertEquals("MPEG_4", recorder.outputFormat);
        // With custom settings the output goes under the app's external files folder, in
        // CaptureRecord/Video.
        assertEquals(app.getExternalFilesDir("") + "/CaptureRecord/Video", recorder.outputPath);
        // runService consumes the start request the record card queued. The MediaRecorder shadow
        // shows that frame rate and bitrate reached the platform recorder, not only HBRecorder.
        ShadowMediaRecorder recording = RecordingSupport.recorderOf(RecordingSupport.runService());
        assertEquals(30, recording.getVideoFrameRate());
        assertEquals(8000000, recording.getVideoEncodingBitRate());
    }

    @Test
    public void theRecorderScreensRecordCardTakesTheCustomChoicesToo() {
        // Stores custom mode and output format "2" directly, skipping the settings screen. This
        // shows that the recorder screen's card reads the same keys: "2" comes out as THREE_GPP.
        ScreenRecordPrefs.prefs.edit().putInt("mode_setting_record", 2).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_output_format", "2").commit();
        RecordingSupport.openRecorder().recordCard.performClick();
        assertTrue(RecorderProvider.recorder.customSettings);
        assertEquals("THREE_GPP", RecorderProvider.recorder.outputFormat);
    }

    @Test
    public void quickChoicesGiveAnHdRecordingWithoutSound() {
        // Starts in custom mode so the quick switch click is a real change, which stores mode 1
        // and swaps the visible block.
        ScreenRecordPrefs.prefs.edit().putInt("mode_setting_record", 2).commit();
        CustomSettingActivity screen = openSettings();
        assertTrue(screen.customSwitch.isChecked());
        screen.quickSwitch.performClick();
        assertEquals(1, ScreenRecordPrefs.getModeSettingRecord(app));
        assertEquals(View.VISIBLE, screen.definitionLayout.getVisibility());
        assertEquals(View.GONE, screen.customSettingLayout.getVisibility());

        RadioButton hd = screen.findViewById(R.id.radioOption2);
        assertEquals(screen.getString(R.string.high_definition), hd.getText().toString());
        // The second radio option is the one labelled high definition; tapping it stores hd_record
        // true.
        hd.performClick();
        assertTrue(ScreenRecordPrefs.getHdRecord(app));
        Switch audio = screen.findViewById(R.id.check_record_audio_quick);
        // The quick audio switch opens checked here and is then turned off.
        assertTrue(audio.isChecked());
        audio.performClick();
        assertFalse(ScreenRecordPrefs.getAudioQuickRecord(app));

        record();
        HBRecorder recorder = RecorderProvider.recorder;
        assertFalse(recorder.customSettings);
        assertTrue(recorder.hdVideo);
        assertFalse(recorder.audioEnabled);
        // Even with audio off, the quick path still sets a 128000 bitrate and a 44100 sampling
        // rate on HBRecorder.
        assertEquals(128000, recorder.audioBitrate);
        assertEquals(44100, recorder.audioSamplingRate);
        // The HD choice travels to the service as the hdVideo extra of its start intent. The
        // intent is read here without running the service.
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("hdVideo", false));

        // SD again
        ((RadioButton) screen.findViewById(R.id.radioOption1)).performClick();
        // Tapping the first option on the same screen puts hd_record back to false.
        assertFalse(ScreenRecordPrefs.getHdRecord(app));
    }

    @Test
    public void storedChoicesShowAsTheirEntriesWhenTheScreenOpensAgain() {
        // Only stored values, so the screen's rendering on open is what gets checked: fps "5"
        // shows as "24 fps", audio source "1" as "Camcorder", and an unset resolution as an empty
        // summary.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("key_video_fps", "5").putString("key_audio_source", "1").commit();
        ScreenRecordPrefs.prefs.edit().putInt("mode_setting_record", 2).putBoolean("hd_record", true)
                .putBoolean("audio_quick_record", false).commit();
        CustomSettingActivity screen = openSettings();
        CustomSettingActivity.RecordSettingsFragment prefs = prefsScreen(screen);
        assertEquals("24 fps", prefs.fpsPref.getSummary().toString());
        assertEquals("Camcorder", prefs.audioSourcePref.getSummary().toString());
        assertEquals("", prefs.resolutionPref.getSummary().toString());
        // hd_record true checks the second radio option, and audio_quick_record false leaves
        // recordAudioSwitch off.
        assertTrue(((RadioButton) screen.findViewById(R.id.radioOption2)).isChecked());
        assertFalse(screen.recordAudioSwitch.isChecked());
        assertTrue(ScreenRecordPrefs.getHdRecord(app));
    }
}
