/*
 * Main settings screen. It finds the menu rows, wires each one to a click listener, and mirrors
 * the accessibility-service state and stored preferences into the enable and vibration switches.
 * It also starts an interstitial load. A permission chain runs through it: a return from the
 * accessibility request can lead to the storage dialog, whose grant leads to the write-settings
 * dialog, whose screen comes back as REQ_WRITE_SETTING_SYSTEM. setMenuEnabled dims or enables the
 * rows, and the theme index always has the last word on colorLayout. ScreenRecordPrefs.prefs is a
 * static SharedPreferences over "screen_record" that these methods fill if null before reading it.
 */
package com.calrinia.assitive_touch;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.controlcenter.AccessUtils;
import app.controlcenter.CheckToggleClickListener;
import app.controlcenter.LaunchActivityClickListener;
import app.controlcenter.OpenControlCenterActivityClickListener;
import app.controlcenter.MenuAdCallback;
import app.controlcenter.MoreAppsClickListener;
import app.controlcenter.OpenThemeActivityClickListener;
import app.controlcenter.PositionClickListener;
import app.overlay.RateAppClickListener;
import app.controlcenter.ThemeActivity;
import app.controlcenter.EnableSwitchListener;
import app.controlcenter.VibrationCheckListener;

import app.prefs.BitmapUtils;
import app.prefs.CancelOkDialog;
import app.prefs.ModifySystemDialog;
import app.prefs.ScreenRecordPrefs;
import app.prefs.ServiceSystemDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import x7.t2_2;

public class MenuActivity extends AppCompatActivity {
    /**
     * REQ_STORAGE_PERMISSION goes with the storage permission request and REQ_WRITE_SETTING_SYSTEM
     * with the write-settings screen. REQ_ACCESS_PERMISSION and REQ_STORAGE_14 are only matched in
     * onActivityResult here.
     */
    private static final int REQ_STORAGE_PERMISSION = 12343233;
    private static final int REQ_WRITE_SETTING_SYSTEM = 123432433;
    private static final int REQ_ACCESS_PERMISSION = 12345612;
    private static final int REQ_STORAGE_14 = 13;

    /**
     * Set in each onCreate from the default display width in pixels; being static, it holds the
     * value from the most recently created MenuActivity.
     */
    public static int screenWidth;
    public CardView openButton;
    public LinearLayout colorLayout;
    public LinearLayout positionLayout;
    public RelativeLayout backgroundLayout;
    /**
     * enableSwitch reflects show_top combined with the accessibility-service state;
     * vibrationSwitch reflects the stored vibration preference.
     */
    public Switch enableSwitch,vibrationSwitch;
    /**
     * 1 is the normal state. 2 means the storage dialog was opened from onResume because
     * "flag_change_wallaper_song_permission" was set. Only state 1 lets a storage grant open
     * ThemeActivity.
     */
    public int permissionState = 1;
    public LinearLayout vibrationLayout;
    public RelativeLayout customControlLayout;
    public ServiceSystemDialog serviceDialog;

    /**
     * Interstitial held for the next background-row click; BackgroundClickListener shows it and
     * sets this back to null.
     */
    public InterstitialAd interstitialAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#282828"));
        window.setNavigationBarColor(Color.parseColor("#282828"));
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears any light-bar flags and the bar icons
        // stay light on the dark grey set above.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.activity_main);
        // Starts t2_2 initialization with a listener that ignores completion; nothing below waits
        // for it.
        t2_2.c().d(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete() {
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        new ScreenRecordPrefs(this);
        this.openButton = findViewById(R.id.btn_open);
        colorLayout = findViewById(R.id.btn_color);
        colorLayout.setOnClickListener(new OpenThemeActivityClickListener(this));
        // Fills the static prefs before the direct getBoolean below; "show_top" reads as true when
        // it was never written.
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
        }
        boolean showOpen = ScreenRecordPrefs.prefs.getBoolean("show_top", true);
        openButton.setBackgroundResource(R.drawable.home_button);
        ((TextView) findViewById(R.id.txt_enable_open)).setTextColor(Color.parseColor("#ffffff"));
        enableSwitch = findViewById(R.id.switch_enable_contrl);
        openButton.setOnClickListener(new CheckToggleClickListener(this));
        boolean isEnable = AccessUtils.isAccessibilityServiceEnabled(this);
        // On only when both values are true; for example, show_top true with the service off
        // leaves the switch off.
        enableSwitch.setChecked((showOpen&&isEnable));
        openButton.setBackgroundResource(R.drawable.home_button);
        ((TextView) findViewById(R.id.txt_enable_open)).setTextColor(Color.parseColor("#ffffff"));
        enableSwitch.setOnCheckedChangeListener(new EnableSwitchListener(this));
        positionLayout = findViewById(R.id.btn_position);
        positionLayout.setOnClickListener(new PositionClickListener(this));
        backgroundLayout = findViewById(R.id.set_background);
        backgroundLayout.setOnClickListener(new BackgroundClickListener(this));

        customControlLayout = findViewById(R.id.custom_control);
        vibrationLayout = findViewById(R.id.layout_vibration);
        vibrationSwitch = findViewById(R.id.btn_vibration);
        // Only the stored preference sets this switch; unlike enableSwitch it ignores the service
        // state, though setMenuEnabled can still disable it.
        boolean isVibration = ScreenRecordPrefs.getVibration(this);
        vibrationSwitch.setChecked(isVibration);
        vibrationSwitch.setOnCheckedChangeListener(new VibrationCheckListener(this));

        LinearLayout rate = findViewById(R.id.bt_rate);
        BitmapUtils.applyRipple(rate);
        rate.setOnClickListener(new RateAppClickListener(this));

        LinearLayout moreApp = findViewById(R.id.bt_more_app);
        BitmapUtils.applyRipple(moreApp);
        moreApp.setOnClickListener(new MoreAppsClickListener(this));

        // Called only after every row view and vibrationSwitch has been found, because
        // setMenuEnabled touches each of them and would throw on a null field.
        setMenuEnabled(isEnable);

        // Same id as customControlLayout, so this is the same view that gets its ripple and click
        // listener here.
        RelativeLayout customControl = findViewById(R.id.custom_control);
        BitmapUtils.applyRipple(customControl);
        customControl.setOnClickListener(new OpenControlCenterActivityClickListener(this));

        LinearLayout rec = findViewById(R.id.btn_record);
        BitmapUtils.applyRipple(rec);
        rec.setOnClickListener(new LaunchActivityClickListener(this));

        AdRequest.Builder requestBuilder = new AdRequest.Builder();

        // Requests the first interstitial; the result goes to MenuAdCallback with this activity.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/1111111111", new AdRequest(requestBuilder),
                new MenuAdCallback(this));

        // Repeats the earlier call, so the rows stay off while the accessibility service is off;
        // colorLayout still follows the theme index.
        setMenuEnabled(isEnable);
        // The theme row has no permission gate, opens ThemeActivity directly, and is never dimmed
        // by setMenuEnabled.
        LinearLayout theme = findViewById(R.id.btn_theme);
        BitmapUtils.applyRipple(theme);
        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ThemeActivity.class));
            }
        });
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers no results.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Empty or denied results have already returned, so only a
        // granted storage request gets here.
        if (requestCode == REQ_STORAGE_PERMISSION) {
            if (permissionState == 1) {
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                }
                // Flips the stored update_wallpaper flag on each granted request: absent or false
                // becomes true, true becomes false.
                boolean isCurrentChange = !ScreenRecordPrefs.prefs.getBoolean("update_wallpaper", false);
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
                }
                SharedPreferences.Editor edit = ScreenRecordPrefs.prefs.edit();
                edit.putBoolean("update_wallpaper", isCurrentChange);
                edit.apply();
                // ThemeActivity opens only once Settings.System.canWrite is true; otherwise the
                // write-settings dialog is shown instead and the method returns here.
                boolean isWriteSetting = Settings.System.canWrite(this);
                if (!isWriteSetting) {
                    showWriteSettingsDialog();
                    return;
                }
                Intent intent = new Intent(this, ThemeActivity.class);
                startActivity(intent);
            }
            // Also reached after ThemeActivity was started above, and when permissionState is 2.
            boolean isEnable = AccessUtils.isAccessibilityServiceEnabled(this);
            // Only enables the rows; when the service is off they keep their current state.
            if (isEnable) {
                setMenuEnabled(true);
            }
            // In state 2 this is the only write-settings check. Returning here leaves
            // permissionState at 2 until the next onResume sets it again.
            boolean isWriteSetting = Settings.System.canWrite(this);
            if (!isWriteSetting) {
                showWriteSettingsDialog();
                return;
            }
        }
        // Reached for every granted result that did not return above, including request codes
        // other than REQ_STORAGE_PERMISSION.
        permissionState = 1;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Flips update_wallpaper the same way a granted storage request does in
        // onRequestPermissionsResult.
        if (requestCode == REQ_STORAGE_PERMISSION) {
            if (ScreenRecordPrefs.prefs == null) {
                ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
            }
            boolean isCurrentChange = !ScreenRecordPrefs.prefs.getBoolean("update_wallpaper", false);
            if (ScreenRecordPrefs.prefs == null) {
                ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
            }
            SharedPreferences.Editor edit = ScreenRecordPrefs.prefs.edit();
            edit.putBoolean("update_wallpaper", isCurrentChange);
            edit.apply();
        }
        if (requestCode == REQ_WRITE_SETTING_SYSTEM) {
            Settings.System.canWrite(this);
        }
        if (requestCode == REQ_ACCESS_PERMISSION) {
            // The switch and rows follow the service state read now, not the switch position from
            // before the settings screen opened.
            boolean isEnable = AccessUtils.isAccessibilityServiceEnabled(this);
            if (!isEnable) {
                enableSwitch.setChecked(false);
                this.setMenuEnabled(false);
                openButton.setBackgroundResource(R.drawable.home_button);
                ((TextView) findViewById(R.id.txt_enable_open)).setTextColor(Color.parseColor("#ffffff"));
                return;
            }
            openButton.setBackgroundResource(R.drawable.home_button);
            ((TextView) findViewById(R.id.txt_enable_open)).setTextColor(Color.parseColor("#ffffff"));
            enableSwitch.setChecked(true);
            // Stores show_top so the next onCreate checks enableSwitch again.
            ScreenRecordPrefs.setShowTop(this, true);
            Toast.makeText(this, "Accessibility Permission was granted", Toast.LENGTH_LONG).show();
            setMenuEnabled(true);
            // Continues the chain. It shows the storage dialog if hasStorageAccessCheck fails, and
            // otherwise the write-settings dialog if writing is not allowed. With both in place,
            // nothing more is shown.
            boolean isWriteStorage = AccessUtils.hasStorageAccessCheck(this);
            if (!isWriteStorage) {
                showStoragePermissionDialog();
            } else {
                boolean isWriteSetting = Settings.System.canWrite(this);
                if (!isWriteSetting) {
                    showWriteSettingsDialog();
                }
            }
        }

        if (requestCode == REQ_STORAGE_14) {
            AccessUtils.hasStorageAccess(this);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // One-shot flag, cleared before the dialog is shown so the next resume does not show it
        // again. It can show in the same resume as the storage dialog below.
        boolean isShownSettingDialog = ScreenRecordPrefs.getFlagChangeSystemPermission(this);
        if (isShownSettingDialog) {
            ScreenRecordPrefs.setFlagChangeSystemPermission(this, false);
            showWriteSettingsDialog();
        }
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
        }
        // Also one-shot. Setting permissionState to 2 keeps a storage grant from this dialog from
        // opening ThemeActivity.
        boolean flagChangePermission = ScreenRecordPrefs.prefs.getBoolean("flag_change_wallaper_song_permission", false);
        if (flagChangePermission){
            if (ScreenRecordPrefs.prefs == null) {
                ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", MODE_PRIVATE);
            }
            SharedPreferences.Editor edit = ScreenRecordPrefs.prefs.edit();
            edit.putBoolean("flag_change_wallaper_song_permission", false);
            edit.apply();
            permissionState = 2;
            showStoragePermissionDialog();
        }else {
            permissionState = 1;
        }

        // Reapplies the theme-index rule for colorLayout on every resume, so a change to the
        // stored index takes effect on return. The other rows keep whatever setMenuEnabled last
        // set.
        int indexTheme = ScreenRecordPrefs.getIndexThemeScreenRecord(this);
        if (indexTheme == 0) {
            colorLayout.setEnabled(true);
            colorLayout.setClickable(true);
            colorLayout.setAlpha(1f);
        } else {
            colorLayout.setEnabled(false);
            colorLayout.setClickable(false);
            colorLayout.setAlpha(0.5f);
        }
    }


    /**
     * Sets enabled, and alpha 1 or 0.5, on the five row layouts, and enabled on vibrationSwitch;
     * the theme row and the open button are left alone.
     */
    public final void setMenuEnabled(boolean isEnable) {
        if (!isEnable) {
            //disable
            positionLayout.setEnabled(false);
            positionLayout.setAlpha(0.5f);

            colorLayout.setEnabled(false);
            colorLayout.setAlpha(0.5f);

            backgroundLayout.setEnabled(false);
            backgroundLayout.setAlpha(0.5f);

            vibrationLayout.setEnabled(false);
            vibrationLayout.setAlpha(0.5f);

            customControlLayout.setEnabled(false);
            customControlLayout.setAlpha(0.5f);
            vibrationSwitch.setEnabled(false);

        } else {
            //enable
            colorLayout.setEnabled(true);
            colorLayout.setAlpha(1f);

            positionLayout.setEnabled(true);
            positionLayout.setAlpha(1f);

            backgroundLayout.setEnabled(true);
            backgroundLayout.setAlpha(1f);

            vibrationLayout.setEnabled(true);
            vibrationLayout.setAlpha(1f);

            customControlLayout.setEnabled(true);
            customControlLayout.setAlpha(1f);
            vibrationSwitch.setEnabled(true);
        }

        // Runs after both branches, so colorLayout is enabled only for theme index 0. For example,
        // isEnable true with index 2 leaves it dimmed and unclickable, while isEnable false with
        // index 0 leaves it enabled at full alpha.
        int indexTheme = ScreenRecordPrefs.getIndexThemeScreenRecord(this);
        if (indexTheme == 0) {
            colorLayout.setEnabled(true);
            colorLayout.setClickable(true);
            colorLayout.setAlpha(1f);
        } else {
            colorLayout.setEnabled(false);
            colorLayout.setClickable(false);
            colorLayout.setAlpha(0.5f);
        }
    }

    /**
     * Shows a ModifySystemDialog whose request button opens the system write-settings screen and
     * whose cancel button does nothing.
     */
    public final void showWriteSettingsDialog() {
        Drawable drawable = getResources().getDrawable(R.drawable.bg_defalut);
        ModifySystemDialog dialog = new ModifySystemDialog(MenuActivity.this, new SettingsRationaleCancelListener(), new SettingsRationaleRequestListener());
        dialog.show();
    }

    public final void showStoragePermissionDialog() {
        Drawable drawable = getResources().getDrawable(R.drawable.bg_defalut);
        // Cancel does nothing. The other button requests storage read access under
        // REQ_STORAGE_PERMISSION.
        CancelOkDialog dialog = new CancelOkDialog(MenuActivity.this, new StorageRationaleCancelListener(), new StorageRationaleRequestListener());
        dialog.show();
    }


    /**
     * Opens the write-settings page for this app through a "package:" URI; its return reaches
     * onActivityResult as REQ_WRITE_SETTING_SYSTEM.
     */
    private class SettingsRationaleRequestListener implements DialogInterface.OnClickListener {
        private SettingsRationaleRequestListener() {
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + MenuActivity.this.getPackageName()));
            startActivityForResult(intent, REQ_WRITE_SETTING_SYSTEM);
        }
    }

    public static final class SettingsRationaleCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialogInterface, int i) {
        }
    }

    private class StorageRationaleRequestListener implements DialogInterface.OnClickListener {
        private StorageRationaleRequestListener() {
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            // API 33 and up asks for READ_MEDIA_IMAGES, the permission AccessUtils checks there.
            ActivityCompat.requestPermissions(MenuActivity.this, new String[]{Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES}, REQ_STORAGE_PERMISSION);
        }
    }

    public static final class StorageRationaleCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialogInterface, int i) {
        }
    }

}
