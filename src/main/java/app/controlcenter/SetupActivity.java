/*
 * Runs the permission setup flow. It also starts the shared HBRecorder when request 777 returns a
 * screen-capture grant. onCreate starts RecordOverlayService and jumps to MenuActivity when
 * storage access, write-settings and the accessibility service are all granted; otherwise it sizes
 * the cards and calls refreshState. refreshState colours the cards and binds a click only to the
 * first missing step, whose dialog leads toward a system screen. onActivityResult and
 * onRequestPermissionsResult call refreshState again once a grant is confirmed. The dialog field
 * is shared with PlaybackStopListener and AccessibilityClickListener, which stop its video and
 * dismiss it.
 */
package app.controlcenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import adloader.AdManager;
import app.overlay.RecordOverlayService;
import app.overlay.RecorderProvider;
import app.prefs.CancelOkDialog;
import app.prefs.ModifySystemDialog;
import app.prefs.ServiceSystemDialog;
import base.BaseActivity;
import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;
import com.hbisoft.hbrecorder.HBRecorder;
import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * Setup screen that walks the user through storage, write-settings and accessibility permissions
 * in that order, then opens the hub, MenuActivity.
 */
public final class SetupActivity extends BaseActivity {
    /**
     * Static; onCreate sets it from the display before any sizing, and every height, radius and
     * elevation in refreshState is a fraction of it.
     */
    public static int screenWidth;
    public CardView accessCard;
    public Switch accessSwitch;
    public TextView accessText;
    public ContentResolver resolver;
    /**
     * Null until the accessibility card is tapped; the two dialog listeners read its videoView, so
     * they must only run for a dialog stored here.
     */
    public ServiceSystemDialog dialog;
    public CardView startCard;
    public TextView startText;
    public CardView storeCard;
    public Switch storeSwitch;
    public TextView storeText;
    public CardView systemCard;
    public Switch systemSwitch;
    public TextView systemText;
    /**
     * resolver and values are filled only by the API 29+ branch of the 777 result.
     */
    public ContentValues values;

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled request never reaches this branch.
        if (requestCode == 777 && resultCode == Activity.RESULT_OK) {
            // The title is a local timestamp of year, month, day, hour, minute and second joined
            // by hyphens, used as both display name and file name.
            String title = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())).replace(" ", "");
            // Below API 29 the folder is created under the app-specific external files directory;
            // from API 29 the entry goes through MediaStore instead. Either is handed to the shared
            // recorder, which records into it with the granted capture.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                File file = new File(getApplicationContext().getExternalFilesDir(""), "HBRecorder");
                // mkdirs runs only when the folder is missing, and the log line is written only if
                // creation succeeded.
                if (!file.exists() && file.mkdirs()) {
                    Log.i("Folder ", "created");
                }
                HBRecorder recorder = RecorderProvider.getRecorder(this, null);
                // Objects.toString turns a null directory into the text "null" rather than
                // throwing.
                recorder.outputPath = Objects.toString(getApplicationContext().getExternalFilesDir("")) + "/HBRecorder";
                recorder.startScreenRecording(intent, resultCode);
                // Returning here keeps the MediaStore branch below from starting a second
                // recording.
                return;
            }
            this.resolver = getContentResolver();
            this.values = new ContentValues();
            // relative_path places the entry under Movies/HBRecorder in shared storage; these keys
            // are MediaStore column names.
            this.values.put("relative_path", "Movies/HBRecorder");
            this.values.put("title", title);
            this.values.put("_display_name", title);
            this.values.put("mime_type", "video/mp4");
            HBRecorder recorder = RecorderProvider.getRecorder(this, null);
            recorder.fileName = title;
            recorder.outputToUri = true;
            // The inserted row's content URI becomes the recorder's target, and outputToUri makes
            // it write there instead of to a path.
            recorder.outputUri = this.resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.values);
            recorder.startScreenRecording(intent, resultCode);
        }
        // These returns refresh only when the grant really holds, so a user backing out leaves the
        // current step highlighted.
        if (requestCode == 123432433 && Settings.System.canWrite(this)) {
            refreshState();
        }
        if (requestCode == 12345612 && AccessUtils.isAccessibilityServiceEnabled(this)) {
            refreshState();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(Color.parseColor("#282828"));
        getWindow().setNavigationBarColor(Color.parseColor("#282828"));
        // The bars keep light icons, which stay visible on their dark
        // colour.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.launch_app);
        // SetupReadyListener's completion callback is empty, so nothing here waits for the ad
        // setup.
        AdManager.getInstance().init(this, new SetupReadyListener());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // The overlay service starts before the permission check, so it is started even when this
        // screen forwards straight to MenuActivity.
        startService(new Intent(this, RecordOverlayService.class));
        screenWidth = displayMetrics.widthPixels;
        // skip the setup screen when every permission is already granted
        if (!(!AccessUtils.hasStorageAccessCheck(this) | !Settings.System.canWrite(this) | !AccessUtils.isAccessibilityServiceEnabled(this))) {
            startActivity(new Intent(this, MenuActivity.class));
            finish();
            return;
        }
        CardView cardView = findViewById(R.id.layout_icon);
        // Sizes scale with screen width: at 1080 px the icon card is 432 px square with a 54 px
        // radius.
        cardView.getLayoutParams().width = (int) (screenWidth * 0.4d);
        cardView.getLayoutParams().height = (int) (0.4d * screenWidth);
        cardView.setRadius((int) (screenWidth * 0.05d));
        this.storeCard = findViewById(R.id.store_cardview);
        this.storeSwitch = findViewById(R.id.switch_store);
        this.storeText = findViewById(R.id.txt_store);
        // Each step card is 18% of the width tall with a 4% radius, e.g. 194 px and 43 px at 1080
        // px; refreshState repaints these grey defaults.
        this.storeCard.setRadius((int) (screenWidth * 0.04d));
        this.storeCard.setCardBackgroundColor(Color.parseColor("#444444"));
        this.storeCard.getLayoutParams().height = (int) (screenWidth * 0.18d);
        this.storeText.setTextColor(Color.parseColor("#282828"));
        this.systemCard = findViewById(R.id.system_cardview);
        this.systemSwitch = findViewById(R.id.switch_system);
        this.systemCard.getLayoutParams().height = (int) (screenWidth * 0.18d);
        this.systemCard.setRadius((int) (screenWidth * 0.04d));
        this.systemCard.setCardBackgroundColor(Color.parseColor("#444444"));
        this.systemText = findViewById(R.id.txt_system);
        this.systemText.setTextColor(Color.parseColor("#282828"));
        this.accessCard = findViewById(R.id.card_access);
        this.accessSwitch = findViewById(R.id.switch_access);
        this.accessText = findViewById(R.id.txt_access);
        this.accessCard.getLayoutParams().height = (int) (screenWidth * 0.18d);
        this.accessCard.setRadius((int) (0.04d * screenWidth));
        this.accessCard.setCardBackgroundColor(Color.parseColor("#444444"));
        this.accessText.setTextColor(Color.parseColor("#282828"));
        this.startCard = findViewById(R.id.card_start);
        // The start card is taller (20%) and rounder (8%), and stays dimmed until every step
        // passes.
        this.startCard.setRadius((int) (screenWidth * 0.08d));
        this.startCard.getLayoutParams().height = (int) (screenWidth * 0.2d);
        this.startCard.setCardBackgroundColor(Color.parseColor("#767676"));
        this.startText = findViewById(R.id.txt_next);
        this.startText.setTextColor(Color.parseColor("#b1b1b1"));
        // refreshState uses every card field assigned above, so it must run last.
        refreshState();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only the first grant result is read; an empty array, as on a cancelled request,
            // throws inside the try and is ignored.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Code 12343233 is the storage request; the UI refreshes only when the combined
                // storage check now passes.
                if (requestCode == 12343233 && AccessUtils.hasStorageAccessCheck(this)) {
                    refreshState();
                }
                if (requestCode != 22) {
                    if (requestCode != 23) {
                        if (requestCode != 33) {
                            return;
                        }
                        // After code 33 is granted, audio permission is requested next with code
                        // 22 if it is still missing.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 22);
                        }
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        int firstResult = grantResults[0];
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && !AccessUtils.hasStorageAccessCheck(this)) {
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 23);
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onResume() {
        // Short-edge cutout mode is applied on API 28 and above, before super.onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LayoutUtils.setShortEdgeCutout(getWindow().getAttributes());
        }
        // Because the whole flag set is replaced, the
        // light-bar flags from onCreate are cleared here.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        super.onResume();
    }

    // Steps are unlocked in order; only the card of the first missing permission gets a click listener.
    public final void refreshState() {
        // view and onClickListener are assigned in each of the three missing-step branches; the
        // all-granted branch returns before they are used at the end.
        View view;
        View.OnClickListener onClickListener;
        // Cleared first so the start card is clickable only when the all-granted branch rebinds
        // it.
        this.startCard.setOnClickListener(null);
        if (!AccessUtils.hasStorageAccessCheck(this)) {
            this.storeSwitch.setChecked(false);
            // Blue marks the step to act on; granted steps turn grey with zero elevation and lose
            // their listener.
            this.storeCard.setCardBackgroundColor(Color.parseColor("#007aff"));
            this.storeCard.getLayoutParams().height = (int) (screenWidth * 0.18d);
            this.storeText.setTextColor(Color.parseColor("#ffffff"));
            view = this.storeCard;
            onClickListener = new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    SetupActivity setupActivity = SetupActivity.this;
                    setupActivity.getResources().getDrawable(R.drawable.bg_defalut);
                    // The confirm button is handled by StoragePermissionDialogListener, the other
                    // by NoOpDialogClickListener.
                    new CancelOkDialog(setupActivity, new NoOpDialogClickListener(), new StoragePermissionDialogListener(setupActivity)).show();
                }
            };
        } else {
            this.storeSwitch.setChecked(true);
            this.storeCard.setCardBackgroundColor(Color.parseColor("#444444"));
            this.storeCard.getLayoutParams().height = (int) (screenWidth * 0.18d);
            this.storeText.setTextColor(Color.parseColor("#ffffff"));
            this.storeCard.setCardElevation((int) (screenWidth * 0.0d));
            this.storeCard.setOnClickListener(null);
            if (!Settings.System.canWrite(this)) {
                this.systemSwitch.setChecked(false);
                this.systemCard.setCardBackgroundColor(Color.parseColor("#007aff"));
                this.systemCard.getLayoutParams().height = (int) (screenWidth * 0.18d);
                this.systemText.setTextColor(Color.parseColor("#ffffff"));
                // Active cards are raised by 1% of the width, e.g. 10 px at 1080 px.
                this.systemCard.setCardElevation((int) (screenWidth * 0.01d));
                view = this.systemCard;
                onClickListener = new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        SetupActivity setupActivity = SetupActivity.this;
                        setupActivity.getResources().getDrawable(R.drawable.bg_defalut);
                        // Confirming is handled by SetupWriteSettingsListener, and dismissing by
                        // DismissDialogListener.
                        new ModifySystemDialog(setupActivity, new DismissDialogListener(), new SetupWriteSettingsListener(setupActivity)).show();
                    }
                };
            } else {
                this.systemSwitch.setChecked(true);
                this.systemCard.setCardBackgroundColor(Color.parseColor("#444444"));
                this.systemCard.getLayoutParams().height = (int) (screenWidth * 0.18d);
                this.systemText.setTextColor(Color.parseColor("#ffffff"));
                this.systemCard.setCardElevation((int) (screenWidth * 0.0d));
                this.systemCard.setOnClickListener(null);
                if (AccessUtils.isAccessibilityServiceEnabled(this)) {
                    this.accessSwitch.setChecked(true);
                    this.accessCard.setCardBackgroundColor(Color.parseColor("#444444"));
                    this.accessCard.getLayoutParams().height = (int) (screenWidth * 0.18d);
                    this.accessText.setTextColor(Color.parseColor("#ffffff"));
                    this.accessCard.setCardElevation((int) (screenWidth * 0.0d));
                    this.accessCard.setOnClickListener(null);
                    // All three are granted: the start card turns green and now opens
                    // MenuActivity.
                    this.startCard.setCardBackgroundColor(Color.parseColor("#49ee5c"));
                    this.startText.setTextColor(Color.parseColor("#ffffff"));
                    this.startCard.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            SetupActivity setupActivity = SetupActivity.this;
                            setupActivity.startActivity(new Intent(setupActivity, MenuActivity.class));
                            setupActivity.finish();
                        }
                    });
                    // The non-short-circuit checks run all three tests; if all still hold,
                    // MenuActivity opens without waiting for a tap on the start card.
                    if ((!AccessUtils.hasStorageAccessCheck(this)) | (!Settings.System.canWrite(this)) | (!AccessUtils.isAccessibilityServiceEnabled(this))) {
                        return;
                    }
                    startActivity(new Intent(this, MenuActivity.class));
                    finish();
                    return;
                }
                this.accessSwitch.setChecked(false);
                this.accessCard.setCardBackgroundColor(Color.parseColor("#007aff"));
                this.accessCard.getLayoutParams().height = (int) (screenWidth * 0.18d);
                this.accessText.setTextColor(Color.parseColor("#ffffff"));
                this.accessCard.setCardElevation((int) (screenWidth * 0.01d));
                view = this.accessCard;
                onClickListener = new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        try {
                            SetupActivity setupActivity = SetupActivity.this;
                            setupActivity.getResources().getDrawable(R.drawable.bg_defalut);
                            ServiceSystemDialog serviceSystemDialog = new ServiceSystemDialog(setupActivity, new PlaybackStopListener(setupActivity), new AccessibilityClickListener(setupActivity));
                            // Stored before show so that the two listeners passed in can stop this
                            // dialog's video and dismiss it.
                            setupActivity.dialog = serviceSystemDialog;
                            serviceSystemDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        }
        view.setOnClickListener(onClickListener);
    }
}
