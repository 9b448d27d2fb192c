package app.controlcenter;

import static com.hbisoft.hbrecorder.RecordingSupport.grantAll;
import static com.hbisoft.hbrecorder.RecordingSupport.idle;
import static com.hbisoft.hbrecorder.RecordingSupport.openRecorder;
import static com.hbisoft.hbrecorder.RecordingSupport.recorderOf;
import static com.hbisoft.hbrecorder.RecordingSupport.storeGrant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.util.DisplayMetrics;

import androidx.preference.ListPreference;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.CustomSettingActivity;
import com.google.android.material.tabs.TabLayout;
import com.hbisoft.hbrecorder.RecordingSupport;
import com.hbisoft.hbrecorder.ScreenRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The recording settings chosen in CustomSettingActivity reach the recorder the hub starts. */
@RunWith(RobolectricTestRunner.class)
public class RecorderSettingsTest {

    ScreenCaptureActivity hub;
    DisplayMetrics screen;

    @Before
    public void setUp() {
        RecordingSupport.reset();
        grantAll();
        storeGrant();
        hub = openRecorder();
        screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
    }

    /** The Setting tab's mode row opens the settings screen. */
    CustomSettingActivity openSettings() {
        TabLayout tabs = hub.findViewById(R.id.tablayout);
        tabs.getTabAt(2).view.performClick();
        idle(0);
        hub.findViewById(R.id.text_setting_mode).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(CustomSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CustomSettingActivity.class, intent).setup().get();
    }

    /** Back on the Video tab, the record card records and the service shows what it was told. */
    ShadowMediaRecorder record() {
        TabLayout tabs = hub.findViewById(R.id.tablayout);
        tabs.getTabAt(0).view.performClick();
        idle(0);
        hub.recordCard.performClick();
        ServiceController<ScreenRecordService> service = RecordingSupport.runService();
        ShadowMediaRecorder recorder = recorderOf(service);
        hub.recordCard.getChildAt(0).performClick();
        RecordingSupport.stopService(service);
        return recorder;
    }

    static void choose(CustomSettingActivity settings, int key, String value) {
        CustomSettingActivity.RecordSettingsFragment fragment = (CustomSettingActivity.RecordSettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.layout_custom_setting);
        ListPreference preference = fragment.findPreference(settings.getString(key));
        assertTrue(preference.callChangeListener(value));
        preference.setValue(value);
    }

    @Test
    public void quickSettingsReachTheRecorder() {
        CustomSettingActivity settings = openSettings();
        settings.findViewById(R.id.radioOption2).performClick();
        settings.findViewById(R.id.check_record_audio_quick).performClick();
        settings.finish();

        ShadowMediaRecorder recorder = record();
        assertEquals(screen.widthPixels / 2 * 2, recorder.getVideoWidth());
        assertEquals(screen.heightPixels / 2 * 2, recorder.getVideoHeight());
        assertEquals(0, recorder.getAudioSamplingRate());

        settings = openSettings();
        settings.findViewById(R.id.radioOption1).performClick();
        settings.findViewById(R.id.check_record_audio_quick).performClick();
        settings.finish();
        recorder = record();
        assertEquals(screen.widthPixels / 2 / 2 * 2, recorder.getVideoWidth());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(44100, recorder.getAudioSamplingRate());
    }

    @Test
    public void customSettingsReachTheRecorderForTheirModeOnly() {
        CustomSettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_custom_setting).performClick();
        choose(settings, R.string.key_video_resolution, "3");
        choose(settings, R.string.key_video_fps, "4");
        choose(settings, R.string.key_video_bitrate, "4");
        choose(settings, R.string.key_output_format, "2");
        choose(settings, R.string.key_video_encoder, "2");
        choose(settings, R.string.key_audio_source, "1");
        settings.finish();

        ShadowMediaRecorder recorder = record();
        // 720p turned like the (portrait) screen.
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1280, recorder.getVideoHeight());
        assertEquals(25, recorder.getVideoFrameRate());
        assertEquals(5000000, recorder.getVideoEncodingBitRate());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
        assertEquals(MediaRecorder.VideoEncoder.H263, recorder.getVideoEncoder());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertTrue(ScreenRecordService.K.endsWith(".3gp"));

        // Back in quick mode the next recording takes the quick settings again.
        settings = openSettings();
        settings.findViewById(R.id.btn_quick_setting).performClick();
        settings.finish();
        recorder = record();
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(screen.widthPixels / 2 / 2 * 2, recorder.getVideoWidth());
        assertTrue(ScreenRecordService.K.endsWith(".mp4"));
    }
}
