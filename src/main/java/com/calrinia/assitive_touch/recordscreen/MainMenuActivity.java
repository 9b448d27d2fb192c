/*
 * The record button is kept in step with the recorder through the HBRecorderListener callbacks: a
 * start turns it red and starts a once-a-second timer, and completion or error restores it. The
 * permission chain in onRequestPermissionsResult ends in startScreenCapture, and onActivityResult
 * starts the overlay services once the draw-over grant is held. The timer runs on a main-thread
 * Handler and is removed on stop, on an intent stop and in onDestroy, so it does not outlive the
 * screen.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.c00;
import com.google.android.gms.internal.ads.y60;
import com.google.android.gms.internal.ads.zw;
import com.hbisoft.hbrecorder.HBRecorderListener;

import app.controlcenter.ScreenCaptureActivity;
import app.overlay.FloatingButtonOpenListener;
import app.overlay.ShowBallCheckListener;
import app.overlay.AutoMoveEdgeCheckListener;
import app.overlay.MainMenuImageListener;
import app.overlay.MainMenuSettingsListener;
import app.overlay.MainMenuVideoListener;
import app.overlay.ManageOverlayPermissionListener;
import app.overlay.MainMenuNativeAdCallback;
import app.overlay.OpenColorMenuListener;
import app.overlay.RateAppClickListener;
import app.overlay.RecorderProvider;
import app.overlay.StartRecordClickListener;
import app.overlay.StoragePermissionClickListener;
import app.overlay.WriteSettingsClickListener;
import app.prefs.ScreenRecordPrefs;

import x7.c3_2;
import x7.d3_2;
import x7.g0_2;
import x7.n_2;
import x7.p_2;
import x7.t2_2;

/**
 * The assistive-touch hub. Its rows open the ball and menu look screens, the video and screenshot
 * libraries and the recording settings, and ask for the overlay, write-settings and storage
 * permissions; its switches show the ball and let it snap to the edge. The record button starts and
 * stops a recording through the shared recorder (RecorderProvider): with a stored screen-capture
 * grant it applies the settings of the recording mode and starts at once; without one,
 * TransparentActivity asks for the capture, counts down and starts. An intent with
 * "stop_recording" stops the running recording.
 */
public class MainMenuActivity extends AppCompatActivity implements HBRecorderListener {
    /** Read by the trimmed-video result handler (ResultAndStateHandler). */
    public static int requestCode;
    /** The write-settings screen reports back under this code. */
    public int writeSettingsRequestCode = 123432433;

    /**
     * The record button; its colour and text show whether a recording is running.
     */
    public CardView recordCard;
    public TextView recordStateText;
    /**
     * Set once the recording permissions are held, so later taps go straight on. Permission
     * results of the chain 33 -> 22 -> 23 set it too.
     */
    public boolean pendingStartFlag = false;
    /**
     * Wall-clock start of the current recording in ms, the base that timerTask counts from.
     */
    public long recordStartTime = 0;
    /**
     * Main-looper handler, so timerTask runs on the UI thread and may touch views.
     */
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    /** Shows the elapsed recording time as mm:ss on the record button, once a second. */
    public final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Example: 125 s elapsed shows "02:05"; past 99 minutes the minutes take three digits.
            int elapsedSeconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
            recordStateText.setText(String.format("%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60));
            // The task reposts itself, so it runs until removeCallbacks takes it off the handler.
            timerHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        recordCard = findViewById(R.id.cardview_start_record);
        recordStateText = findViewById(R.id.txt_record_state);
        recordCard.setOnClickListener(new StartRecordClickListener(this));
        // The recorder reports to this screen from now on.
        if (RecorderProvider.getRecorder(this, this).isBusyRecording()) {
            // The stored start time lets the timer carry on from the real start when the screen is
            // recreated, instead of from zero.
            recordStartTime = ScreenRecordPrefs.getTimeRecord(this);
            onRecordingStarted();
            // Removing first keeps a single chain of ticks, and posting at once replaces the 00:00
            // just set with the real elapsed time.
            timerHandler.removeCallbacks(timerTask);
            timerHandler.post(timerTask);
        }

        // Both switches are restored before their listeners are attached, so restoring writes
        // nothing.
        Switch showBallSwitch = findViewById(R.id.switch_show_assitive);
        // The preference is an int flag; any non-zero value counts as on.
        showBallSwitch.setChecked(ScreenRecordPrefs.getShowAssitiveCircle(this) != 0);
        showBallSwitch.setOnCheckedChangeListener(new ShowBallCheckListener(this));
        Switch autoMoveSwitch = findViewById(R.id.switch_auto_move_edge);
        // The shared preferences are opened here if nothing else has opened them yet, so the read
        // below never meets a null field.
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
        }
        // The ball snaps to the edge unless this was turned off; it reads the same default.
        autoMoveSwitch.setChecked(ScreenRecordPrefs.prefs.getBoolean("auto_move_edge_assitive", true));
        autoMoveSwitch.setOnCheckedChangeListener(new AutoMoveEdgeCheckListener(this));

        findViewById(R.id.btn_floating_button).setOnClickListener(new FloatingButtonOpenListener(this));
        findViewById(R.id.btn_color_menu).setOnClickListener(new OpenColorMenuListener(this));
        findViewById(R.id.btn_my_video).setOnClickListener(new MainMenuVideoListener(this));
        findViewById(R.id.btn_my_image).setOnClickListener(new MainMenuImageListener(this));
        findViewById(R.id.btn_record_setting).setOnClickListener(new MainMenuSettingsListener(this));
        findViewById(R.id.btn_overlay_permission).setOnClickListener(new ManageOverlayPermissionListener(this));
        findViewById(R.id.btn_write_settings).setOnClickListener(new WriteSettingsClickListener(this));
        findViewById(R.id.btn_storage_permission).setOnClickListener(new StoragePermissionClickListener(this));
        findViewById(R.id.btn_rate).setOnClickListener(new RateAppClickListener(this));

        // Native ad card, loaded as on the look screens: the ad stand-in never fills it.
        CardView nativeAdLayout = findViewById(R.id.layout_ad);
        t2_2.c().d(this, null);
        n_2 factory = p_2.f.b;
        g0_2 adLoader = (g0_2) new x7.j(factory, this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new zw()).d(this, false);
        try {
            adLoader.r4(new c00(new MainMenuNativeAdCallback(this, nativeAdLayout)));
        } catch (RemoteException e) {
            y60.h("Failed to add google native ad listener", e);
        }
        AdLoader adLoader2;
        try {
            adLoader2 = new AdLoader(this, adLoader.b());
        } catch (RemoteException e) {
            y60.e("Failed to build AdLoader.", e);
            // When building fails, a fallback loader is made so loadAd still runs and the screen
            // opens without the ad.
            adLoader2 = new AdLoader(this, new c3_2(new d3_2()));
        }
        adLoader2.loadAd(new AdRequest(new AdRequest.Builder()));
    }

    /**
     * The extra is removed once used, so coming back to this screen does not stop again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The false default means an ordinary launch stops nothing.
        if (getIntent().getBooleanExtra("stop_recording", false)) {
            getIntent().removeExtra("stop_recording");
            timerHandler.removeCallbacks(timerTask);
            // The button is reset when the recorder reports back through onRecordComplete or
            // onRecordError.
            RecorderProvider.getRecorder(this, this).stopScreenRecording();
        }
    }

    /**
     * Returns true when the permission is held. Otherwise it asks for it and returns false; the
     * answer comes to onRequestPermissionsResult under the same code.
     */
    public final boolean requestPermissionIfNeeded(int code, String permission) {
        // Example: with RECORD_AUDIO already held this returns true at once and no dialog shows.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
            return false;
        }
        return true;
    }

    /**
     * No screen-capture grant is stored yet: TransparentActivity asks for one, counts down,
     * applies the settings of the recording mode and starts the recorder, which then reports here.
     */
    public final void startScreenCapture() {
        Intent intent = new Intent(this, TransparentActivity.class);
        intent.putExtra("action", 2);
        startActivity(intent);
    }

    /** Custom mode (2): the key_* settings of the recording-settings screen. */
    public final void loadRecorderSettings() {
        ScreenCaptureActivity.loadPreferences(this);
    }

    /** Quick mode: the HD and audio switches, with the default audio and notification. */
    public final void configureRecorderDefaults() {
        ScreenCaptureActivity.configureRecorder(this);
    }

    public final void prepareOutputFolder() {
        ScreenCaptureActivity.prepareOutputFolder(this);
    }

    /** The record button turns red and shows the elapsed time (timerTask) until the recording ends. */
    public final void onRecordingStarted() {
        // Red while recording; onRecordingStopped sets the blue back.
        recordCard.setCardBackgroundColor(Color.parseColor("#F44336"));
        recordStateText.setText("00:00");
    }

    /** Back to the start button once the recording has ended. */
    public final void onRecordingStopped() {
        // The timer is removed before the label is reset, so a pending tick cannot write a time
        // over the start text.
        timerHandler.removeCallbacks(timerTask);
        recordCard.setCardBackgroundColor(Color.parseColor("#1565C0"));
        recordStateText.setText(R.string.hub_start_record);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The recording chain: notifications (33), then audio (22), then storage (23), then the
        // capture. A next permission already held goes on as its grant would; on API 29+ the
        // storage answer does not matter, since recordings go to the app's own folder.
        if (requestCode == 33 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A held permission returns true, so the chain goes on at once by calling this method
            // with code 22 and the same grant array, which already holds a grant.
            if (requestPermissionIfNeeded(22, Manifest.permission.RECORD_AUDIO)) {
                onRequestPermissionsResult(22, permissions, grantResults);
            }
        } else if (requestCode == 22 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // From API 29 (Q) the storage request is skipped altogether.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                    || requestPermissionIfNeeded(23, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // This call passes the code-22 grant array, so the code-23 test sees a grant on
                // any API level.
                onRequestPermissionsResult(23, permissions, grantResults);
            }
        } else if (requestCode == 23 && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
            // A denial at any earlier step never reaches here, so the capture does not start and
            // the flag keeps its value.
            pendingStartFlag = true;
            startScreenCapture();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay permission screen answers no result code, so the grant is checked again.
        // With it, the floating ball and its main menu start (the menu starts the others).
        if (requestCode == 1212 && Settings.canDrawOverlays(this)) {
            // Both services start only with the grant in place, since their overlays draw over
            // other apps.
            startService(new Intent(this, ServiceCircleAssitiveTouch.class));
            startService(new Intent(this, ServiceMainMenu.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the handler would keep ticking and writing to views after the screen is
        // gone.
        timerHandler.removeCallbacks(timerTask);
    }

    @Override
    public void onRecordStart() {
        // The stored recording flag follows the recorder: true here, false on completion or error.
        ScreenRecordPrefs.setRecording(this, true);
        // A recording started by TransparentActivity shows on the button as well.
        recordStartTime = System.currentTimeMillis();
        onRecordingStarted();
        timerHandler.removeCallbacks(timerTask);
        // The first tick is a second away, since onRecordingStarted has just shown 00:00.
        timerHandler.postDelayed(timerTask, 1000);
    }

    @Override
    public void onRecordComplete() {
        ScreenRecordPrefs.setRecording(this, false);
        onRecordingStopped();
    }

    @Override
    public void onRecordError(int errorCode, String reason) {
        ScreenRecordPrefs.setRecording(this, false);
        onRecordingStopped();
    }

    /**
     * Pausing leaves the timer running, so paused time is counted in the elapsed time shown.
     */
    @Override
    public void onRecordPause() {
    }

    @Override
    public void onRecordResume() {
    }
}
