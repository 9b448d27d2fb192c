package app.controlcenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaFormat;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.overlay.ScreenshotListFragment;
import app.overlay.RecorderProvider;
import app.overlay.SettingsFragment;
import app.overlay.TrimPathResultListener;
import app.overlay.VideoListFragment;
import app.overlay.ProgressDialogHelper;
import app.prefs.ScreenRecordPrefs;
import app.trimming.TrimRequest;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.CustomSettingActivity;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;
import com.calrinia.assitive_touch.recordscreen.ServiceCameraLayout;
import com.calrinia.assitive_touch.recordscreen.ServiceCircleAssitiveTouch;
import com.calrinia.assitive_touch.recordscreen.ServiceMainMenu;
import com.calrinia.assitive_touch.recordscreen.ServiceTakeScreenshot;
import com.google.android.gms.internal.ads.AppFlags;
import com.google.android.gms.internal.ads.NoticeToast;
import com.google.android.material.tabs.TabLayout;
import com.hbisoft.hbrecorder.HBRecorder;
import com.hbisoft.hbrecorder.HBRecorderCodecInfo;
import com.hbisoft.hbrecorder.HBRecorderListener;
import com.hbisoft.hbrecorder.ScreenRecordService;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registered with the recorder as its listener, so onRecordStart, onRecordComplete, onRecordError,
 * onRecordPause and onRecordResume are called here.
 */
public final class ScreenCaptureActivity extends AppCompatActivity implements HBRecorderListener {
    /**
     * A permission result that arrives under this code is the one that starts the camera overlay
     * service in onRequestPermissionsResult.
     */
    public final int cameraPermissionRequest = 18031121;
    /**
     * Set true by startRecording when every check it makes passes at once, or by the storage
     * branch of the permission chain; each denial in the chain sets it false.
     */
    public boolean permissionsGranted = false;
    public boolean micEnabled = true, audioEnabled = true;
    /**
     * Real display size in pixels, written in onCreate before any layout; every size and margin in
     * onCreate, showTimer and stopRecording is a fraction of these values.
     */
    public static int screenWidth, screenHeight;
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity is started; TrimRequest.launch uses it, and the result goes to
     * TrimPathResultListener.
     */
    public final ActivityResultLauncher<Intent> pickFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TrimPathResultListener());
    /**
     * Matched in onActivityResult, where the picked file's path is resolved and passed on to
     * trimming.
     */
    public final int pickFileRequest = 111;
    /**
     * Wall-clock start of the current recording in milliseconds; the timer runnable measures
     * elapsed time from it.
     */
    public long recordStartTime = 0;
    /**
     * Bound to the main looper so the runnable can write to timerText, which is a view.
     */
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is truncated to whole seconds; for example 125,400 ms gives 125 s,
            // which is 2 minutes and 5 seconds and shows as "02:05".
            long elapsedMillis = System.currentTimeMillis() - recordStartTime;
            int elapsedSeconds = (int) (elapsedMillis / 1000);

            // Minutes are not wrapped into hours, so one hour of recording shows as "60:00".
            int minutes = elapsedSeconds / 60;
            int seconds = elapsedSeconds % 60;

            String timeString = String.format("%02d:%02d", minutes, seconds);

            // The runnable reposts itself one second later only while the recorder and timerText
            // both exist; once either is null the loop ends, and only a new postDelayed starts it
            // again.
            if (RecorderProvider.getRecorder(ScreenCaptureActivity.this, ScreenCaptureActivity.this) != null) {
                if (timerText != null) {
                    timerText.setText(timeString);
                    timerHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Permission requests form a chain, each grant asking for the next: 33 (notifications) leads
     * to 22 (audio), 22 leads to 23 (storage), and 23 leads to requestScreenCapture. These codes
     * must match the ones startRecording passes to checkPermission. A next permission already
     * held goes on as its grant would.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 22) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkPermission(23, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The same grantResults array is passed on, so the storage branch sees the
                    // audio grant that just arrived as its own result and goes on to
                    // requestScreenCapture.
                    onRequestPermissionsResult(23, permissions, grantResults);
                }
            } else {
                permissionsGranted = false;
                showToast("No permission for " + Manifest.permission.RECORD_AUDIO);
            }
        } else if (requestCode == 23) {
            // From Android 10 on the storage result is not looked at, so this branch always goes
            // on to requestScreenCapture there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = true;
                requestScreenCapture();
            } else {
                permissionsGranted = false;
                showToast("No permission for " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkPermission(22, Manifest.permission.RECORD_AUDIO)) {
                    // Passing the notification grant on lets the audio branch run as if audio had
                    // been granted, which in turn continues to the storage check.
                    onRequestPermissionsResult(22, permissions, grantResults);
                }
            } else {
                permissionsGranted = false;
                showToast("No permission for " + Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        // Only updates the storage row: when access now holds, the row is dimmed, made unclickable
        // and given the granted color, and the whole gate hides once overlay permission also
        // holds.
        if (requestCode == 12343233) {
            boolean checkStorage = AccessUtils.hasStorageAccessCheck(this);
            if (checkStorage) {
                // Alpha 0.3 with clicks off is how every permission row marks a finished step in
                // this class.
                storagePermissionLayout.setAlpha(0.3f);
                storagePermissionLayout.setClickable(false);
                storageCard.setCardBackgroundColor(Color.parseColor("#13de81"));
                boolean checkOverlayService = Settings.canDrawOverlays(this);
                if (checkOverlayService && checkStorage)
                    permissionLayout.setVisibility(View.GONE);
            }
        }//check storage access for save file

        // Starts the camera overlay only when the grant is present now. On denial the switch is
        // left as it was. The switch is still checked from the tap that asked, so setChecked does
        // not run its listener: the flag the tab and the camera window follow is stored here.
        if (requestCode == cameraPermissionRequest) {
            boolean cameraGranted = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            if (cameraGranted) {
                if (cameraSwitch != null) cameraSwitch.setChecked(true);
                ScreenRecordPrefs.setFacecameShow(this, true);
                Intent intent = new Intent(this, ServiceCameraLayout.class);
                startService(intent);
            }
        }
    }

    /**
     * Returns true only when the permission is already held; otherwise it starts a request and
     * returns false, and the outcome arrives later in onRequestPermissionsResult under the given
     * code, so callers treat false as waiting rather than denied.
     */
    public final boolean checkPermission(int code, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Configures the recorder and then asks for MediaProjection consent under code 777, whose
     * result is handled in onActivityResult. Mode 2 reads the detailed options through
     * loadPreferences; any other mode applies the quick options from configureRecorder.
     */
    public final void requestScreenCapture() {
        // Check if it's a custom setting recording
        if (ScreenRecordPrefs.getModeSettingRecord(this) == 2) {
            // Only mode 2 sets this flag; the other branch leaves it as it was.
            RecorderProvider.getRecorder(this, this).customSettings = true;
            loadPreferences(this);
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

            Intent captureIntent = null;
            if (mediaProjectionManager != null) {
                captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            }
            startActivityForResult(captureIntent, 777);
        } else {
            configureRecorder(this);
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = null;
            if (mediaProjectionManager != null) {
                captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            }
            startActivityForResult(captureIntent, 777);
        }
    }

    /**
     * Replaced on each consent result; a dialog still showing from an earlier result is dismissed
     * before the new one is built.
     */
    public Dialog countdownDialog;
    /**
     * Looked up in onCreate; the permission result handlers change these views, so they rely on
     * onCreate having run.
     */
    public FrameLayout permissionLayout, serviceLayout, storagePermissionLayout;
    public CardView storageCard, serviceCard;
    public Switch cameraSwitch, serviceSwitch;
    /**
     * Kept so the screenshot service callback and onRecordComplete can reload their lists.
     */
    public ScreenshotListFragment screenshotFragment;
    public VideoListFragment videoFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screenshot permission result
        if (requestCode == 13434) {
            if (resultCode == Activity.RESULT_OK) {
                ScreenRecordService.projectionResultCode = resultCode;
                ScreenRecordService.projectionData = data;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED) {
                    // The request uses code 0, which no branch of onRequestPermissionsResult
                    // handles, so no screenshot is taken in this pass.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.FOREGROUND_SERVICE}, 0);
                } else {
                    takeScreenshot(data, resultCode);
                }
            } else {
                Toast.makeText(this, "Permission denied. Cannot capture screen.", Toast.LENGTH_SHORT).show();
            }
        }

        // Picked file: resolve its path and hand it on
        if (requestCode == pickFileRequest && resultCode == Activity.RESULT_OK) {
            Uri fileUri = data.getData();
            Uri contentUri = null;
            String path;
            // Document URIs are resolved by the authority of the provider that owns them; other
            // URIs fall back to the content and file schemes below.
            if (DocumentsContract.isDocumentUri(this, fileUri)) {
                if ("com.android.externalstorage.documents".equals(fileUri.getAuthority())) {
                    String[] split = DocumentsContract.getDocumentId(fileUri).split(":");
                    // Only the primary volume maps to a path; for example the id
                    // "primary:Movies/a.mp4" gives the external storage directory plus
                    // "/Movies/a.mp4", and any other volume gives "".
                    if ("primary".equalsIgnoreCase(split[0])) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    } else {
                        path = "";
                    }
                } else if ("com.android.providers.downloads.documents".equals(fileUri.getAuthority())) {
                    // A numeric id is looked up in the public downloads; a "raw:" id carries the
                    // path itself, and any other id is looked up through the picked URI.
                    String documentId = DocumentsContract.getDocumentId(fileUri);
                    if (documentId.startsWith("raw:")) {
                        path = documentId.substring(4);
                    } else {
                        if (TextUtils.isDigitsOnly(documentId)) {
                            fileUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(documentId));
                        }
                        path = resolveFilePath(this, fileUri, null, null);
                    }
                } else if ("com.android.providers.media.documents".equals(fileUri.getAuthority())) {
                    // The id has the form "type:id"; for example "video:42" queries the video
                    // collection for the row with _id 42. A type other than image, video or audio
                    // leaves contentUri null, and resolveFilePath then returns "" from its catch.
                    String[] split = DocumentsContract.getDocumentId(fileUri).split(":");
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    path = resolveFilePath(this, contentUri, "_id=?", new String[]{split[1]});
                } else {
                    path = "";
                }
            } else if ("content".equalsIgnoreCase(fileUri.getScheme())) {
                // A plain content URI is resolved by querying its _data column.
                path = resolveFilePath(this, fileUri, null, null);
            } else if ("file".equalsIgnoreCase(fileUri.getScheme())) {
                path = fileUri.getPath();
            } else {
                path = "";
            }
            MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
            // The trim request is built and launched for whatever path results, including "" when
            // nothing could be resolved.
            TrimRequest request = new TrimRequest(String.valueOf(path));
            request.launch(this, pickFileLauncher);
        }

        // Accessibility service result: when the service is on, the service row is marked as done,
        // the change mode is stored as 1 and the switch is checked; otherwise the mode is stored
        // as 0 and the switch cleared.
        if (requestCode == 12345612) {
            if (AccessUtils.isAccessibilityServiceEnabled(this)) {
                serviceCard.setCardBackgroundColor(Color.parseColor("#13de81"));
                serviceLayout.setAlpha(0.3f);
                serviceLayout.setClickable(false);
                boolean checkAccessibility = AccessUtils.isAccessibilityServiceEnabled(this);
                boolean checkStorage = AccessUtils.hasStorageAccessCheck(this);
                // The gate hides here only when the accessibility service and storage access both
                // hold.
                if (checkAccessibility && checkStorage) {
                    permissionLayout.setVisibility(View.GONE);
                }
                ScreenRecordPrefs.setChangeModeShow(this, 1);
                if (serviceSwitch != null) {
                    serviceSwitch.setChecked(true);
                }
            } else {
                ScreenRecordPrefs.setChangeModeShow(this, 0);
                if (serviceSwitch != null) {
                    serviceSwitch.setChecked(false);
                }
            }
        }

        // Overlay permission result
        if (requestCode == 1212) {
            // Overlay permission result, handled like the accessibility result but also starting
            // the floating button and menu services once drawing over other apps is allowed.
            if (Settings.canDrawOverlays(this)) {
                serviceCard.setCardBackgroundColor(Color.parseColor("#13de81"));
                serviceLayout.setAlpha(0.3f);
                serviceLayout.setClickable(false);
                boolean checkAccessibility = AccessUtils.isAccessibilityServiceEnabled(this);
                boolean checkStorage = AccessUtils.hasStorageAccessCheck(this);
                // This test uses the accessibility service rather than overlay permission, so an
                // overlay grant alone leaves the gate visible.
                if (checkAccessibility && checkStorage) {
                    permissionLayout.setVisibility(View.GONE);
                }
                ScreenRecordPrefs.setChangeModeShow(this, 1);
                if (serviceSwitch != null) {
                    serviceSwitch.setChecked(true);
                }
                startService(new Intent(this, ServiceCircleAssitiveTouch.class));
                startService(new Intent(this, ServiceMainMenu.class));
            } else {
                ScreenRecordPrefs.setChangeModeShow(this, 0);
                if (serviceSwitch != null) {
                    serviceSwitch.setChecked(false);
                }
            }
        }

        // Screen capture granted: show a countdown, then start recording
        if (requestCode == 777 && resultCode == Activity.RESULT_OK) {
            // Dismissing an older dialog first keeps a single countdown on screen; a dismiss that
            // throws, for example because its window is gone, is ignored.
            if (countdownDialog != null) {
                try {
                    countdownDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
            countdownDialog = new Dialog(this);
            countdownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            countdownDialog.setContentView(R.layout.layout_count_down);
            Window window = countdownDialog.getWindow();
            if (window != null) {
                // Zero disables the window animation, so the dialog appears and leaves without a
                // transition.
                window.setWindowAnimations(0);
            }
            countdownDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final TextView countdownText = countdownDialog.findViewById(R.id.textViewToUpdate);
            countdownDialog.show();
            // The countdown length comes from prefs in seconds; for example 3 builds a 3,000 ms
            // timer with 1,000 ms ticks, each tick showing the whole seconds left, and 0 goes
            // straight to onFinish.
            int countdownSeconds = ScreenRecordPrefs.getCountDown(this);
            new CountDownTimer(countdownSeconds * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000L);
                    int minutes = seconds / 60;
                    // Only the seconds part is shown, so a countdown longer than a minute shows
                    // seconds mod 60.
                    String text = "" + String.format("%01d", seconds % 60);
                    countdownText.setText(text);
                }

                @Override
                public void onFinish() {
                    try {
                        // The field is cleared after dismissing so the next consent result finds
                        // no dialog to dismiss.
                        countdownDialog.dismiss();
                        countdownDialog = null;
                    } catch (Exception ignored) {
                    }
                    // The output path must be set before startScreenRecording so the file goes to
                    // the app's video folder.
                    prepareOutputFolder(ScreenCaptureActivity.this);
                    // The grant is kept both in prefs and in the static service fields; the static
                    // copy is what startRecording checks to skip the consent screen next time.
                    ScreenRecordPrefs.saveResult(ScreenCaptureActivity.this, data, resultCode);
                    ScreenRecordService.projectionData = data;
                    ScreenRecordService.projectionResultCode = resultCode;
                    ScreenRecordPrefs.loadResultIntent(ScreenCaptureActivity.this);
                    if (ScreenRecordPrefs.prefs == null) {
                        ScreenRecordPrefs.prefs = getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                    }
                    ScreenRecordPrefs.prefs.getInt("resultCode", 0);
                    // Recording starts with the static copies just written, which are the data and
                    // resultCode of this consent result.
                    RecorderProvider.getRecorder(ScreenCaptureActivity.this, ScreenCaptureActivity.this)
                            .startScreenRecording(ScreenRecordService.projectionData, ScreenRecordService.projectionResultCode);
                    showTimer();
                    recordStartTime = System.currentTimeMillis();
                    // Any pending run is removed before posting so only one timer loop runs at a
                    // time.
                    timerHandler.removeCallbacks(timerRunnable);
                    timerHandler.postDelayed(timerRunnable, 1000);
                }
            }.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_capture);
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#f8f8f8"));
        window.setNavigationBarColor(Color.parseColor("#f8f8f8"));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes the system bars; for example a 1080 x 2400 display gives a 192 px
        // top bar, a 144 px title, a tab margin of 129 px and a pager 2,119 px tall starting 280
        // px down.
        display.getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        FrameLayout mainLayout = findViewById(R.id.layoutRoot);

        FrameLayout layoutTop = findViewById(R.id.layoutTop);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(screenWidth,
                (int) (screenHeight * 0.08));
        topParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        topParams.topMargin = (int) (screenHeight * 0.0);
        layoutTop.setLayoutParams(topParams);

        FrameLayout layoutTitle = findViewById(R.id.layoutTitle);
        layoutTitle.getLayoutParams().height = (int) (screenHeight * 0.06);

        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams tabParams = (FrameLayout.LayoutParams) tabLayout.getLayoutParams();
        // The tab margin is a fraction of the width, not the height, matching the width-based
        // pager margin below.
        tabParams.topMargin = (int) (screenWidth * 0.12);
        tabLayout.setLayoutParams(tabParams);

        // Add each tab to the tab list and its view to the tab strip. The first tab added is
        // selected.
        TabLayout.Tab tabVideo = tabLayout.newTab();
        tabVideo.setText("Video");
        tabLayout.addTab(tabVideo);

        TabLayout.Tab tabImage = tabLayout.newTab();
        tabImage.setText("Image");
        tabLayout.addTab(tabImage);

        TabLayout.Tab tabSetting = tabLayout.newTab();
        tabSetting.setText("Setting");
        tabLayout.addTab(tabSetting);

        // Each tab gets the custom layout, whose own text1 view needs the title written again; the
        // first tab, selected when added, gets the selected styling of red bold text.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Set the custom view for each tab
                tab.setCustomView(LayoutInflater.from(tab.view.getContext()).inflate(R.layout.custom_tab_layout, tab.view, false));
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                // Set text for each tab
                if (i == 0) {
                    textView.setText("Video");
                    textView.setTextColor(Color.parseColor("#F44336"));
                    textView.setTypeface(null, Typeface.BOLD);
                }
                if (i == 1) {
                    textView.setText("Image");
                }
                if (i == 2) {
                    textView.setText("Setting");
                }
            }
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager2 viewPager = findViewById(R.id.viewPager);
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight - screenWidth * 0.26));
        pagerParams.gravity = Gravity.TOP;
        pagerParams.topMargin = (int) (screenWidth * 0.26);
        viewPager.setLayoutParams(pagerParams);
        viewPager.setBackgroundColor(Color.GREEN);
        // Initialize fragments
        ArrayList fragments = new ArrayList<>();
        fragments.add(videoFragment = new VideoListFragment(this));
        fragments.add(screenshotFragment = new ScreenshotListFragment(this));
        fragments.add(new SettingsFragment(this));

        String[] titles = {"Video", "Image", "Setting"};
        // The listener receives the tab strip, the titles and the pager, so selection changes on
        // the tabs reach the pager.
        TabLayout.OnTabSelectedListener selectedListener = new TabSelectionSyncListener(tabLayout, titles, viewPager);
        // addOnTabSelectedListener guards against adding the same listener twice.
        tabLayout.addOnTabSelectedListener(selectedListener);
        // Set up the adapter
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Register a page change callback to sync ViewPager2 with TabLayout
        TabPageChangeListener pageChangeCallback = new TabPageChangeListener(tabLayout);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        //check if playRecord must show instead of startRecord
        if (RecorderProvider.getRecorder(this, this) != null) {
            //show playRecord
            if (RecorderProvider.getRecorder(this, this).isBusyRecording()) {
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.list_video_record, null,false);
                recordCard = view.findViewById(R.id.cardview_start_record);
                ScreenRecordPrefs.setRecording(this, true);
                // The stored start time is reused so the elapsed display counts from when the
                // recording began, not from this onCreate.
                recordStartTime = ScreenRecordPrefs.getTimeRecord(this);
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler.postDelayed(timerRunnable, 1000);
            } else {
                ScreenRecordPrefs.setRecording(this, false);
            }
        } else {
            RecorderProvider.getRecorder(this, this).isBusyRecording();
            ScreenRecordPrefs.setRecording(this, false);
        }
        //example on how to get codec info
        HBRecorderCodecInfo hbRecorderCodecInfo = new HBRecorderCodecInfo();
        HBRecorder recorder = RecorderProvider.getRecorder(this, this);
        HBRecorderCodecInfo firstCodecInfo = new HBRecorderCodecInfo();
        firstCodecInfo.context = recorder.context;
        HBRecorderCodecInfo.RecordingInfo avcProfileLevel = firstCodecInfo.getRecordingInfo();
        HBRecorder secondRecorder = RecorderProvider.getRecorder(this, this);
        HBRecorderCodecInfo secondCodecInfo = new HBRecorderCodecInfo();
        secondCodecInfo.context = secondRecorder.context;
        HBRecorderCodecInfo.RecordingInfo vp9ProfileLevel = secondCodecInfo.getRecordingInfo();
        if (hbRecorderCodecInfo.isMimeTypeSupported(MediaFormat.MIMETYPE_VIDEO_AVC)) {

            String defaultVideoEncoder = hbRecorderCodecInfo.getDefaultVideoEncoderName(MediaFormat.MIMETYPE_VIDEO_AVC);
            int width = avcProfileLevel.width;
            int height = vp9ProfileLevel.height;
            int frameRate = 30;
            boolean isFrameRateSupported = hbRecorderCodecInfo.isSizeAndFramerateSupported(width, height, frameRate, MediaFormat.MIMETYPE_VIDEO_AVC);

            Log.e("EXAMPLE", "THIS IS AN EXAMPLE OF HOW TO USE THE (HBRecorderCodecInfo) TO GET CODEC INFO:");

            Log.e("HBRecorderCodecInfo", "defaultVideoEncoder for (" + MediaFormat.MIMETYPE_VIDEO_AVC + ") -> " + defaultVideoEncoder);
            Log.e("HBRecorderCodecInfo", "MaxSupportedFrameRate -> " + hbRecorderCodecInfo.getMaxSupportedFrameRate(width, height, MediaFormat.MIMETYPE_VIDEO_AVC));
            Log.e("HBRecorderCodecInfo", "MaxSupportedBitrate -> " + hbRecorderCodecInfo.getMaxSupportedBitrate(MediaFormat.MIMETYPE_VIDEO_AVC));
            Log.e("HBRecorderCodecInfo", "isSizeAndFramerateSupported @ Width = " + width + " Height = " + height + " FPS = " + frameRate + " -> " + isFrameRateSupported);
            Log.e("HBRecorderCodecInfo", "isSizeSupported @ Width = " + width + " Height = " + height + " -> " + hbRecorderCodecInfo.isSizeSupported(width, height, MediaFormat.MIMETYPE_VIDEO_AVC));
            Log.e("HBRecorderCodecInfo", "Default Video Format = ".concat(hbRecorderCodecInfo.getDefaultVideoFormat()));

            Map<String, String> supportedVideoEncoders = hbRecorderCodecInfo.getSupportedVideoMimeTypes();
            for (Map.Entry<String, String> stringStringEntry : supportedVideoEncoders.entrySet()) {
                Log.e("HBRecorderCodecInfo", "Supported VIDEO encoders and mime types : " + stringStringEntry.getKey() + " -> " + stringStringEntry.getValue());
            }

            Map<String, String> supportedAudioEncoders = hbRecorderCodecInfo.getSupportedAudioMimeTypes();
            for (Map.Entry<String, String> entry : supportedAudioEncoders.entrySet()) {
                Log.e("HBRecorderCodecInfo", "Supported AUDIO encoders and mime types : " + entry.getKey() + " -> " + entry.getValue());
            }

            List<String> availableVideoFormats = hbRecorderCodecInfo.getSupportedVideoFormats();
            for (int x = 0; x < availableVideoFormats.size(); x++) {
                Log.e("HBRecorderCodecInfo", "Available Video Formats : " + availableVideoFormats.get(x));
            }
        } else {
            Log.e("HBRecorderCodecInfo", "MimeType not supported");
        }
        // These rows form the permission gate; the result handlers in onActivityResult and
        // onRequestPermissionsResult update them later.
        permissionLayout = findViewById(R.id.layoutPermisson);
        serviceLayout = findViewById(R.id.layoutPer_service);
        storagePermissionLayout = findViewById(R.id.layoutPer_store);
        storageCard = findViewById(R.id.enable_store);
        serviceCard = findViewById(R.id.enable_service);

        // Setting a click listener makes the gate clickable, so it takes the taps meant for the
        // content beneath it.
        permissionLayout.setOnClickListener(new NoOpClickListener());

        boolean checkStorage = AccessUtils.hasStorageAccessCheck(this);
        boolean checkOverlayService = Settings.canDrawOverlays(this);

        // Both rows start dimmed, unclickable and in the not-granted color; the branches below
        // re-enable only the rows whose permission is missing.
        serviceLayout.setAlpha(0.3f);
        storagePermissionLayout.setAlpha(0.3f);
        serviceLayout.setClickable(false);
        storagePermissionLayout.setClickable(false);
        storageCard.setCardBackgroundColor(Color.parseColor("#F44336"));
        serviceCard.setCardBackgroundColor(Color.parseColor("#F44336"));

        // With both permissions held the gate is hidden and the floating button and menu services
        // are started.
        if (checkOverlayService && checkStorage) {
            permissionLayout.setVisibility(View.GONE);
            Intent intent = new Intent(this, ServiceCircleAssitiveTouch.class);
            startService(intent);
            Intent intent2 = new Intent(this, ServiceMainMenu.class);
            startService(intent2);
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
            if (!checkStorage) {
                storagePermissionLayout.setVisibility(View.VISIBLE);
                storageCard.setCardBackgroundColor(Color.parseColor("#F44336"));
                storagePermissionLayout.setAlpha(1f);
                storagePermissionLayout.setClickable(true);
            } else {
                storageCard.setCardBackgroundColor(Color.parseColor("#13de81"));
            }
            if (!checkOverlayService) {
                serviceLayout.setVisibility(View.VISIBLE);
                serviceLayout.setAlpha(1f);
                serviceLayout.setClickable(true);
            } else {
                serviceCard.setCardBackgroundColor(Color.parseColor("#13de81"));
                // Overlay permission alone is enough to start the floating services, even while
                // the storage row keeps the gate visible.
                Intent intent = new Intent(this, ServiceCircleAssitiveTouch.class);
                startService(intent);
                Intent intent2 = new Intent(this, ServiceMainMenu.class);
                startService(intent2);
            }
        }

        // Tapping the service card asks for overlay permission through this listener, whose result
        // returns to onActivityResult.
        serviceCard.setOnClickListener(new OverlayPermissionClickListener(this));

        storageCard.setOnClickListener(new StoragePermissionListener(this));

        // Kept for the MediaProjection consent flow alongside the one fetched in
        // requestScreenCapture.
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
    }

    public final void startRecording(CardView viewRoot) {
        //Check the permissions needed for recording
        recordCard = viewRoot;

        // The permissions checked depend on the Android version: from 13, notifications then
        // audio; from 10 to 12, audio only; below 10, audio then storage. A false check leaves the
        // chain to onRequestPermissionsResult, which ends in requestScreenCapture instead of
        // returning here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //Notification permission required for Android 33+
            //Check if notification permission has been granted
            if (checkPermission(33, Manifest.permission.POST_NOTIFICATIONS)) {
                //Check if audio permission has been granted
                if (checkPermission(22, Manifest.permission.RECORD_AUDIO)) {
                    permissionsGranted = true;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Check if audio permission has been granted
            if (checkPermission(22, Manifest.permission.RECORD_AUDIO)) {
                permissionsGranted = true;
            }
        } else {
            //Below Android 10, audio and storage permissions are required
            if (checkPermission(22, Manifest.permission.RECORD_AUDIO)) {
                if (checkPermission(23, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionsGranted = true;
                }
            }
        }
        if (permissionsGranted) {
            // When isBusyRecording() returns true, the call goes to stopScreenRecording() instead
            // of starting a new recording.
            if (RecorderProvider.getRecorder(this, this).isBusyRecording()) {
                RecorderProvider.getRecorder(this, this).stopScreenRecording();
            } else {
                // Activity.RESULT_OK is -1, so a stored grant leaves projectionResultCode non-zero. In that case
                // recording starts at once, with no consent screen and no countdown.
                if (ScreenRecordService.projectionData != null || ScreenRecordService.projectionResultCode != 0) {
                    if (ScreenRecordPrefs.getModeSettingRecord(this) == 2) {
                        RecorderProvider.getRecorder(this, this).customSettings = true;
                        loadPreferences(this);
                    } else {
                        configureRecorder(this);
                    }
                    // Same order as after the countdown: configuration, output folder, start,
                    // timer card, start time, then one fresh timer loop.
                    prepareOutputFolder(this);
                    RecorderProvider.getRecorder(this, this).startScreenRecording(ScreenRecordService.projectionData, ScreenRecordService.projectionResultCode);
                    showTimer();
                    this.recordStartTime = System.currentTimeMillis();
                    timerHandler.removeCallbacks(timerRunnable);
                    timerHandler.postDelayed(timerRunnable, 1000);
                } else {
                    requestScreenCapture();
                }
            }
        }
    }

    /**
     * If refreshVideoList throws, the recording flag is not cleared and the preview does not open,
     * because the same catch covers all of these steps.
     */
    @Override
    public final void onRecordComplete() {
        try {
            ProgressDialogHelper.dismissProgress();
        } catch (Exception ignored) {
        }
        try {
            // Set before the preview activity is opened below.
            AppFlags.skipNextAppOpenAd = true;
            videoFragment.refreshVideoList();
            ScreenRecordPrefs.setRecording(this, false);
            // Open the recorded video for preview
            Intent intent = new Intent(this, PreviewVideoActivity.class);
            RecorderProvider.getRecorder(this, this);
            // The finished file's path is read from the recording service's static field and
            // passed as the "linkvideo" extra.
            intent.putExtra("linkvideo", ScreenRecordService.recordingPath);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    //Called when the recorder reports an error
    @Override
    public final void onRecordError(int errorCode, String reason) {
        // The flag is cleared first, so it is reset even when stopping throws. The progress that
        // stopRecording shows is dismissed after it, as no completion follows an error.
        ScreenRecordPrefs.setRecording(this, false);
        try {
            stopRecording();
            ProgressDialogHelper.dismissProgress();
        } catch (Exception ignored) {
        }
        // Codes 38 and 48 end without logging; any other code logs the recorder's reason.
        switch (errorCode) {
            case 38: {
                break;
            }
            case 48: {
                break;
            }
            default:
                Log.e("HBRecorderOnError", reason);
        }
    }

    public void showToast(String msg) {
        // Uses the application context and a long duration, so the message stays up if the
        // activity goes away.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public final class TabPagerAdapter extends FragmentStateAdapter {
        public final List<Fragment> fragments;

        /**
         * The list is used as given: its order is the page order and its size the page count.
         */
        public TabPagerAdapter(FragmentActivity fragmentActivity, ArrayList fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        /**
         * The fragments are built with this activity, so the pager takes them from the list
         * instead of creating its own.
         */
        @Override
        public final Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getItemCount() {
            // Return the number of tabs
            return fragments.size();
        }

    }

    /**
     * Turns the record card into a stop pill: for a width of 1,080 px the card becomes 388 x 172
     * with radius 86, holding a 48 px white stop square 64 px from the right and the time text 54
     * px from the left.
     */
    public void showTimer() {
        if (recordCard == null) {
            return;
        }

        recordCard.removeAllViews();

        recordCard.getLayoutParams().width = (int) (screenWidth * 0.36);
        recordCard.getLayoutParams().height = (int) (screenWidth * 0.16);
        recordCard.setRadius((int) (screenWidth * 0.08));

        CardView stopButton = new CardView(this, null);
        FrameLayout.LayoutParams stopButtonParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.045), (int) (screenWidth * 0.045));
        stopButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        stopButtonParams.rightMargin = (int) (screenWidth * 0.06);
        stopButton.setElevation(1);
        stopButton.setLayoutParams(stopButtonParams);
        recordCard.addView(stopButton);

        stopButton.setCardBackgroundColor(Color.WHITE);

        // A new text view is made on each call, and the timer runnable writes to whichever one is
        // stored here.
        timerText = new TextView(this);
        FrameLayout.LayoutParams timerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        timerParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        timerParams.leftMargin = (int) (screenWidth * 0.05);
        timerText.setLayoutParams(timerParams);
        timerText.setText("00:00");
        timerText.setTextColor(Color.WHITE);  // Set text color to white
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);  // Set text size
        //add timer value

        recordCard.addView(timerText);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();


            }
        });

        // The card's own click is taken by a no-op listener, so only the stop square stops
        // recording.
        recordCard.setOnClickListener(new NoOpClickListener());
    }

    @Override
    public final void onRecordStart() {
        ScreenRecordPrefs.setRecording(this, true);
        Log.e("HBRecorder", "HBRecorderOnStart called");
    }

    /**
     * Set by showTimer and read by the timer runnable, which stops reposting while it is null.
     */
    public TextView timerText;
    /**
     * Set by startRecording, by onCreate when a recording is already running, and read by
     * showTimer and stopRecording.
     */
    public CardView recordCard;

    /**
     * The progress shown here is dismissed in onRecordComplete, onRecordError or onResume.
     */
    public void stopRecording() {
        try {
            ProgressDialogHelper.showProgress(this);
        } catch (Exception ignored) {
        }
        try {
            // The timer is stopped before stopScreenRecording() so the text stops updating even if
            // stopScreenRecording() throws.
            timerHandler.removeCallbacks(timerRunnable);
            if (RecorderProvider.getRecorder(this, this) != null) {
                RecorderProvider.getRecorder(this, this).stopScreenRecording();
            }
        } catch (Exception ignored) {
        }

        // Rebuilds the start button: for a width of 1,080 px the card becomes a 172 px circle with
        // a 75 px centered record icon, and a tap starts recording again through
        // StartRecordingClickListener.
        if (recordCard != null) {
            recordCard.removeAllViews();
            //show start button
            recordCard.getLayoutParams().width = (int) (screenWidth * 0.16);
            recordCard.getLayoutParams().height = (int) (screenWidth * 0.16);
            recordCard.setRadius((int) (screenWidth * 0.08));

            ImageView recordButton = new ImageView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.07), (int) (screenWidth * 0.07));
            layoutParams.gravity = Gravity.CENTER;
            recordButton.setLayoutParams(layoutParams);
            recordCard.addView(recordButton);
            recordButton.setBackgroundResource(R.drawable.icon_record);

            recordCard.setOnClickListener(new StartRecordingClickListener(this));
        }
    }

    @Override
    public final void onRecordPause() {
        ScreenRecordPrefs.setRecording(this, false);
    }

    @Override
    public final void onRecordResume() {
        ScreenRecordPrefs.setRecording(this, false);
    }

    /**
     * Quick-mode settings: fixed audio of 128,000 bps at 44,100 Hz, with HD and audio on or off
     * taken from prefs. Each assignment fetches the recorder from RecorderProvider again, so the
     * settings hold only as far as it hands back the same instance.
     */
    public static void configureRecorder(Context context) {
        boolean hdVideo = ScreenRecordPrefs.getHdRecord(context);
        boolean audioEnabled = ScreenRecordPrefs.getAudioQuickRecord(context);
        RecorderProvider.getRecorder(context, null).audioBitrate = 128000;
        RecorderProvider.getRecorder(context, null).audioSamplingRate = 44100;

        RecorderProvider.getRecorder(context, null).hdVideo = hdVideo;
        RecorderProvider.getRecorder(context, null).audioEnabled = audioEnabled;
        RecorderProvider.getRecorder(context, null).setNotificationSmallIcon(R.drawable.small_record2);

        RecorderProvider.getRecorder(context, null).notificationTitle = context.getString(R.string.stop_recording_notification_title);
        RecorderProvider.getRecorder(context, null).notificationDescription = context.getString(R.string.stop_recording_notification_message);
    }

    public static void loadPreferences(Context context) {
        // Reads the detailed options from the default shared preferences; each list option is
        // stored as a string index, and a missing key or an index with no case leaves the
        // recorder's current value unchanged.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        //if audio is on or off
        boolean aSwitch = prefs.getBoolean("key_record_audio", true);
        RecorderProvider.getRecorder(context, null).audioEnabled = aSwitch;

//audio source, camcoder, mic etc
        String audioSource = prefs.getString("key_audio_source", null);
        if (audioSource != null) {

            switch (audioSource) {

                case "0":

                    RecorderProvider.getRecorder(context, null).audioSource = "DEFAULT";
                    break;

                case "1":

                    RecorderProvider.getRecorder(context, null).audioSource = "CAMCODER";
                    break;

                case "2":

                    RecorderProvider.getRecorder(context, null).audioSource = "MIC";
                    break;
            }
        }


//select video encoder
        String videoEncoder = prefs.getString("key_video_encoder", null);

        if (videoEncoder != null) {
            switch (videoEncoder) {

                case "0":

                    RecorderProvider.getRecorder(context, null).videoEncoder = "DEFAULT";
                    break;

                case "1":

                    RecorderProvider.getRecorder(context, null).videoEncoder = "H264";
                    break;

                case "2":

                    RecorderProvider.getRecorder(context, null).videoEncoder = "H263";
                    break;

                case "3":

                    RecorderProvider.getRecorder(context, null).videoEncoder = "HEVC";
                    break;

                case "4":

                    RecorderProvider.getRecorder(context, null).videoEncoder = "MPEG_4_SP";
                    break;

                case "5":

                    RecorderProvider.getRecorder(context, null).videoEncoder = "VP8";
                    break;
            }

        }

//set quality/resolution
        String qualityResolution = prefs.getString("key_video_resolution", null);
        // "3" sets screenWidth to 1280 and screenHeight to 720.
        if (qualityResolution != null) {
            switch (qualityResolution) {

                case "0":
                    RecorderProvider.getRecorder(context, null).screenWidth = 426;
                    RecorderProvider.getRecorder(context, null).screenHeight = 240;
                    break; //240p

                case "1":
                    RecorderProvider.getRecorder(context, null).screenWidth = 640;
                    RecorderProvider.getRecorder(context, null).screenHeight = 360;
                    break; //360p

                case "2":
                    RecorderProvider.getRecorder(context, null).screenWidth = 854;
                    RecorderProvider.getRecorder(context, null).screenHeight = 480;
                    break; //480p

                case "3":
                    RecorderProvider.getRecorder(context, null).screenWidth = 1280;
                    RecorderProvider.getRecorder(context, null).screenHeight = 720;
                    break; //720p

                case "4":
                    RecorderProvider.getRecorder(context, null).screenWidth = 1920;
                    RecorderProvider.getRecorder(context, null).screenHeight = 1080;
                    break; //1080p

            }
        }

//Select video frame rate
        String selectedFPS = prefs.getString("key_video_fps", null);
        if (selectedFPS != null) {
            switch (selectedFPS) {

                case "0":

                    RecorderProvider.getRecorder(context, null).videoFrameRate = 60;
                    break;

                case "1":

                    RecorderProvider.getRecorder(context, null).videoFrameRate = 50;
                    break;

                case "2":

                    RecorderProvider.getRecorder(context, null).videoFrameRate = 48;
                    break;

                case "3":

                    RecorderProvider.getRecorder(context, null).videoFrameRate = 30;
                    break;

                case "4":

                    RecorderProvider.getRecorder(context, null).videoFrameRate = 25;
                    break;

                case "5":

                    RecorderProvider.getRecorder(context, null).videoFrameRate = 24;
                    break;


            }
        }

//Select video bitrate
        String videoBitrate = prefs.getString("key_video_bitrate", null);
        // There is no case for "0", so that value leaves videoBitrate unchanged.
        if (videoBitrate != null) {

            switch (videoBitrate) {

                case "1":

                    // 12mbps
                    RecorderProvider.getRecorder(context, null).videoBitrate = 12000000;
                    break;

                case "2":

                    //8mbps
                    RecorderProvider.getRecorder(context, null).videoBitrate = 8000000;
                    break;

                case "3":

                    //7.5mbps
                    RecorderProvider.getRecorder(context, null).videoBitrate = 7500000;
                    break;

                case "4":

                    //5mbps
                    RecorderProvider.getRecorder(context, null).videoBitrate = 5000000;
                    break;

                case "5":

                    //4mbps
                    RecorderProvider.getRecorder(context, null).videoBitrate = 4000000;
                    break;

                case "6":

                    //2.5mbps
                    RecorderProvider.getRecorder(context, null).videoBitrate = 2500000;
                    break;

                case "7":

                    //1.5mbps
                    RecorderProvider.getRecorder(context, null).videoBitrate = 1500000;
                    break;

                case "8":

                    //1mbps
                    RecorderProvider.getRecorder(context, null).videoBitrate = 1000000;
                    break;
            }

        }

//Select output format
        String outputFormat = prefs.getString("key_output_format", null);
        if (outputFormat != null) {
            // Indexes "0" to "3" map to DEFAULT, MPEG_4, THREE_GPP and WEBM; anything else keeps
            // the recorder's current format.
            switch (outputFormat) {

                case "0":

                    RecorderProvider.getRecorder(context, null).outputFormat = "DEFAULT";
                    break;

                case "1":

                    RecorderProvider.getRecorder(context, null).outputFormat = "MPEG_4";
                    break;

                case "2":

                    RecorderProvider.getRecorder(context, null).outputFormat = "THREE_GPP";
                    break;

                case "3":

                    RecorderProvider.getRecorder(context, null).outputFormat = "WEBM";
                    break;
            }

        }

        RecorderProvider.getRecorder(context, null).setNotificationSmallIcon(R.drawable.small_record2);

    }

    //video file path for the created video
    public static void prepareOutputFolder(Context context) {
        String dateFormat = "yyyy-MM-dd-HH-mm-ss";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String date = formatter.format(new Date(System.currentTimeMillis())).replace(" ", "");
        // Creates the CaptureRecord/Video folder under the app's external files directory if it is
        // missing; mkdirs gives false when it cannot create it, and then nothing is logged.
        File dir = new File(context.getApplicationContext().getExternalFilesDir("CaptureRecord"), "Video" /* folder name */);
        if (!dir.exists() && dir.mkdirs()) {
            Log.i("Folder ", "created");
        }

        // getExternalFilesDir("") plus "/CaptureRecord/Video" names the same folder created above,
        // so the recorder writes into it.
        RecorderProvider.getRecorder(context, null).outputPath = context.getApplicationContext().getExternalFilesDir("") + "/CaptureRecord/Video";

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item opens CustomSettingActivity, where the detailed options that
        // loadPreferences reads are set.
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, CustomSettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any progress dialog that stopRecording left showing.
        try {
            ProgressDialogHelper.dismissProgress();
        } catch (Exception ignored) {
        }
        try {
            // Each extra is removed from the held intent before acting, so a later onResume on the
            // same intent does not repeat the action.
            if (getIntent().getBooleanExtra("finish_activity", false)) {
                getIntent().removeExtra("finish_activity");
                finishAffinity();
            }
            //stop recording when requested by the intent
            if (getIntent().getExtras().getBoolean("stop_recording")) {
                if (getIntent().hasExtra("stop_recording")) {
                    getIntent().removeExtra("stop_recording");
                }
                stopRecording();
            }

            //start recording when requested by the intent
            if (getIntent().getExtras().getBoolean("start_recording")) {
                if (getIntent().hasExtra("start_recording")) {
                    getIntent().removeExtra("start_recording");
                }
                // A start request goes straight to requestScreenCapture, without the permission
                // checks that startRecording makes.
                requestScreenCapture();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Hands the consent data and result code to the screenshot service together with a
     * ResultReceiver; its Handler is made on the calling thread, the main thread here, so the
     * callback runs there.
     */
    public final void takeScreenshot(Intent permissionData, int resultCode) {
        startService(new Intent(this, ServiceTakeScreenshot.class).putExtra("data", permissionData).putExtra("code", resultCode)
                .putExtra("listener", new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == Activity.RESULT_OK) {
                            String error = resultData.getString("errorReason");
                            String completed = resultData.getString("onComplete");
                            int disk = resultData.getInt("onStart");
                            int onError = resultData.getInt("error");
                            // Only an OK result carrying an "onComplete" value shows the saved
                            // notice and reloads the screenshot list.
                            if (completed != null) {
                                NoticeToast.show(ScreenCaptureActivity.this, "Take screenshot", "Screenshot was saved in gallery");
                                //refresh the screenshot list
                                screenshotFragment.new LoadImagesTask().execute();
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removing pending runs keeps the timer runnable from touching views after the
            // activity is destroyed.
            timerHandler.removeCallbacks(timerRunnable);
        } catch (Exception ignored) {
        }
    }

    public MediaProjectionManager projectionManager;

    /**
     * Returns a path, or "" when the query gives no row, the column is null or anything throws.
     */
    public final String resolveFilePath(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            // URIs from the app's own file provider expose only a display name, which is joined to
            // DCIM on mounted external storage or to the internal files directory otherwise; for
            // example "clip.mp4" becomes the external storage directory plus "/DCIM/clip.mp4".
            if (uri.toString().contains(getString(R.string.file_provider_authority))) {
                // Files from the app's own provider only expose a display name
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int column_index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (cursor.getString(column_index) != null) {
                        File file;
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            File root = Environment.getExternalStorageDirectory();
                            file = new File(root + "/DCIM/", cursor.getString(column_index));
                        } else {
                            file = new File(context.getFilesDir(), cursor.getString(column_index));
                        }
                        return file.getAbsolutePath();
                    } else {
                        return "";
                    }
                }
                return "";
            }
            // Other URIs are queried for the _data column, narrowed by the caller's selection when
            // given.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A cursor without a _data column makes getColumnIndexOrThrow throw, which the
                // catch turns into "".
                final int column_index = cursor.getColumnIndexOrThrow(column);
                if (cursor.getString(column_index) != null) {
                    return cursor.getString(column_index);
                } else {
                    return "";
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


}
