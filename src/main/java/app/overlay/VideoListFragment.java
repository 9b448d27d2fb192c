/*
 * Shows the recorded videos kept under the app's external files folder CaptureRecord/Video. Each
 * .mp4 file gets a row with a thumbnail, a duration badge, the name with its modified time, and a
 * bin icon. A record card either starts recording or, while a recorder is busy, shows a timer and
 * a stop button. onAttach supplies the ScreenCaptureActivity. onCreateView builds the views and
 * links itself and the card into that activity. onResume rebuilds the list through
 * refreshVideoList, which depends on the views from onCreateView. showDeleteDialog removes a file
 * and its row. Each view build also starts an interstitial ad load that AdLoadCallback writes into
 * interstitialAd.
 */
package app.overlay;

import static app.controlcenter.ScreenCaptureActivity.screenHeight;
import static app.controlcenter.ScreenCaptureActivity.screenWidth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.hbisoft.hbrecorder.ScreenRecordService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import app.controlcenter.ScreenCaptureActivity;
import app.prefs.ScreenRecordPrefs;

public final class VideoListFragment extends Fragment {
    /**
     * Host activity. The fragment writes its recordCard, videoFragment and timerText fields, and
     * the record listeners call its start and stop methods through it.
     */
    public ScreenCaptureActivity activity;
    public View rootView;
    /**
     * Container of the video rows. refreshVideoList clears and refills it, and showDeleteDialog
     * removes single rows from it.
     */
    public LinearLayout listLayout;
    public CardView startRecordCard;
    public ScrollView scrollView;
    /**
     * Written by AdLoadCallback: the last loaded ad, or null after a failed load. It stays null
     * until a load succeeds.
     */
    public InterstitialAd interstitialAd;

    /**
     * Only the activity is stored here; every view is built later in onCreateView.
     */
    public VideoListFragment(ScreenCaptureActivity activity) {
        // Both result callers are registered in the constructor, which meets the AndroidX rule
        // that registerForActivityResult be called before the fragment is created.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
         registerForActivityResult(contract, new VideoTrimResultListener(this));

        ActivityResultContracts.StartActivityForResult contr = new ActivityResultContracts.StartActivityForResult();
         // The second caller sends its results to TrimPathResultListener, which is given no
         // reference to this fragment.
         registerForActivityResult(contr, new TrimPathResultListener());
        // Null when reached from the no-argument constructor; onAttach sets it either way before
        // any view code runs.
        this.activity = activity;
    }

    /** The system recreates the fragment through this one; onAttach then gives it its activity. */
    public VideoListFragment() {
        this(null);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ScreenCaptureActivity, or this cast throws ClassCastException. This
        // runs before onCreateView, so the view code can rely on activity.
        activity = (ScreenCaptureActivity) context;
    }

    /**
     * Builds the list screen. The record card takes one of two shapes. When
     * RecorderProvider.recorder exists and isBusyRecording() returns true, it is a pill holding the timer text
     * and a stop button. Otherwise it is a round start button.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, since the container attaches the returned root. screenWidth
        // and screenHeight are static fields of ScreenCaptureActivity and must already hold the
        // display size, or every size computed below comes out zero.
        this.rootView = layoutInflater.inflate(R.layout.list_video_record, viewGroup, false);
        this.listLayout = rootView.findViewById(R.id.layoutContain);
        this.scrollView = rootView.findViewById(R.id.scroll);
        this.startRecordCard = rootView.findViewById(R.id.cardview_start_record);
        // Shares the card with the activity; startRecording also receives it through
        // RecordStartClickListener.
        activity.recordCard = startRecordCard;
        // A rebuilt screen makes a new fragment of its own, but shows the one the system restored.
        activity.videoFragment = this;
        if (RecorderProvider.recorder != null && RecorderProvider.recorder.isBusyRecording()) {
            // With screenWidth 1080 the pill is 388 by 172 px with radius 86, half its height, so
            // its ends are fully round. The casts truncate, e.g. 0.36 * 1080 = 388.8 becomes 388.
            startRecordCard.getLayoutParams().width = (int) (screenWidth * 0.36);
            startRecordCard.getLayoutParams().height = (int) (screenWidth * 0.16);
            startRecordCard.setRadius((int) (screenWidth * 0.08));
            ImageView icon = new ImageView(activity);
            FrameLayout.LayoutParams layoutParamsIcon = new FrameLayout.LayoutParams((int) (screenWidth * 0.05), (int) (screenWidth * 0.05));
            layoutParamsIcon.gravity = Gravity.CENTER;
            layoutParamsIcon.leftMargin = (int) (screenWidth * 0.03);
            icon.setLayoutParams(layoutParamsIcon);
            CardView cardviewStopRecord = new CardView(activity, null);
            // The stop square is 0.045 of the screen width, 48 px at 1080, white, and 0.05 of the
            // width in from the right edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.045), (int) (screenWidth * 0.045));
            // The stop button sits at the right end of the pill.
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            layoutParams.rightMargin = (int) (screenWidth * 0.05);
            cardviewStopRecord.setElevation(Float.parseFloat("1"));
            cardviewStopRecord.setLayoutParams(layoutParams);
            startRecordCard.addView(cardviewStopRecord);
            cardviewStopRecord.setCardBackgroundColor(Color.parseColor("#ffffff"));
            // Stored on the activity so code there can reach the timer view. It reads 00:00 until
            // something changes it.
            activity.timerText = new TextView(activity);
            FrameLayout.LayoutParams layoutParamtext = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParamtext.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            layoutParamtext.leftMargin = (int) (screenWidth * 0.05);
            activity.timerText.setLayoutParams(layoutParamtext);
            activity.timerText.setText("00:00");
            activity.timerText.setTextColor(Color.parseColor("#ffffff"));
            activity.timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            startRecordCard.addView(activity.timerText);
            ScreenRecordPrefs.getHidenBallWhenRecord(activity);
            // In this shape only the stop card gets a click listener; the pill itself has none.
            cardviewStopRecord.setOnClickListener(new RecordStopClickListener(this));

        } else {
            // Equal sides with a radius of half the side make a circle, 172 px across with radius
            // 86 when screenWidth is 1080.
            startRecordCard.getLayoutParams().width = (int) (screenWidth * 0.16);
            startRecordCard.getLayoutParams().height = (int) (screenWidth * 0.16);
            startRecordCard.setRadius((int) (screenWidth * 0.08));
            ImageView icon = new ImageView(activity);
            // The record icon is centred at 0.068 of the width, 73 px at 1080.
            FrameLayout.LayoutParams layoutParamsIcon = new FrameLayout.LayoutParams((int) (screenWidth * 0.068), (int) (screenWidth * 0.068));
            layoutParamsIcon.gravity = Gravity.CENTER;
            icon.setLayoutParams(layoutParamsIcon);
            startRecordCard.addView(icon);
            icon.setBackgroundResource(R.drawable.icon_record);

            TextView text = new TextView(activity);

            startRecordCard.setOnClickListener(new RecordStartClickListener(this));

        }

        // A fresh load starts on each view build, and the result arrives later through
        // AdLoadCallback. Right after this call, interstitialAd may still be null or hold the
        // previous ad.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest(adRequestBuilder),
                new AdLoadCallback(this));
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up files added or removed while another screen was in
        // front.
        refreshVideoList();
    }

    /** Starts an activity from this fragment (the preview and trim listeners call it). */
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Deletes a file, or a directory with everything under it, working depth-first. The results of
     * delete are not checked, and any exception ends the walk silently, leaving in place whatever
     * was not yet removed.
     */
    public static void deleteRecursively(File file) {
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    for (int i = 0; i < children.length; i++) {
                        if (children[i].isDirectory())
                            deleteRecursively(children[i]);
                        else
                            children[i].delete();
                    }
                }
                // Runs after the children are gone, since File.delete removes a directory only
                // when it is empty.
                file.delete();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Collects every regular file under the directory, descending into subfolders, with no filter
     * on type; the caller filters by name. When listFiles returns null for an unreadable or
     * non-directory path, that folder adds nothing instead of raising an error.
     */
    public static ArrayList listVideoFiles(File directory) {
        ArrayList fileList = new ArrayList<>();
        File[] files = directory.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    fileList.add(file);
                } else if (file.isDirectory()) {
                    // Recursively list files in subdirectories
                    fileList.addAll(listVideoFiles(file));
                }
            }
        }

        return fileList;
    }


    /**
     * Splits whole seconds into hours, minutes and seconds, using mm:ss under an hour and hh:mm:ss
     * from one hour up. Example: 3725 is 1 h, 2 min, 5 s, giving "01:02:05"; 125 gives "02:05"; 0
     * gives "00:00".
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long remainingSeconds = seconds % 60;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds);
        } else {
            return String.format("%02d:%02d", minutes, remainingSeconds);
        }
    }

    public void refreshVideoList() {
        // Cleared first so that repeated calls, one per onResume, do not stack duplicate rows.
        listLayout.removeAllViews();
        // The folder is the external files directory plus /CaptureRecord/Video, and listVideoFiles
        // also includes its subfolders.
        String videoFolderPath = activity.getApplicationContext().getExternalFilesDir("") + "/CaptureRecord/Video";

        File mainDirectory = new File(videoFolderPath);

        if (mainDirectory.exists() && mainDirectory.isDirectory()) {
            ArrayList videoFiles = listVideoFiles(mainDirectory);
            // The empty view is toggled on the raw file count, before the .mp4 and in-progress
            // filters below, and shown again after them when they skipped every file.
            FrameLayout layout_no_video = rootView.findViewById(R.id.empty_layout);
            if(videoFiles.size() != 0)
            {
                layout_no_video.setVisibility(View.GONE);
            }
            else
            {
                layout_no_video.setVisibility(View.VISIBLE);
            }
            // Sắp xếp danh sách theo lastModified
            Collections.sort(videoFiles, new LastModifiedComparator());
            // The files are sorted with LastModifiedComparator just above, and each row is
            // inserted at index 0. The screen therefore shows them in the reverse of that sorted
            // order.
            int rowCount = 0;
            for (Object object : videoFiles) {
                boolean isRecord = false;
                // While RecorderProvider.recorder exists and isBusyRecording() returns true, the file whose path
                // equals ScreenRecordService.recordingPath gets no row.
                if (RecorderProvider.recorder != null && RecorderProvider.recorder.isBusyRecording()) {
                    RecorderProvider.recorder.getClass();
                    // The match is on the exact absolute path, so every other file in the folder
                    // still gets a row while recording.
                    if (ScreenRecordService.recordingPath != null && ((File) object).getAbsolutePath().equals(ScreenRecordService.recordingPath))
                        isRecord = true;
                }
                // The .mp4 test is a substring match on the whole absolute path, not only on the
                // extension.
                if (!isRecord && ((File) object).getAbsolutePath().contains(".mp4")) {
                    // rowCount counts the rows built so far. It exceeds size - 1 only on the last
                    // file, and only if no earlier file was skipped, so at most the newest file gets
                    // the NEW flag. With 3 files, all .mp4, the third gives rowCount = 3 > 2.
                    rowCount++;
                    boolean isNewest = false;
                    if (rowCount > videoFiles.size() - 1)
                        isNewest = true;
                    String linkVideo = ((File) object).getAbsolutePath().toString();

                    // Row container, 0.12 of the screen height tall (240 px when screenHeight is
                    // 2000). It holds the thumbnail card, the title and the bin icon.
                    final FrameLayout layout = new FrameLayout(activity);

                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.12));
                    layout.setLayoutParams(rowParams);
                    layout.setBackgroundColor(Color.parseColor("#f8f8f8"));

                    final FrameLayout frameLinkVideoCard = new FrameLayout(activity);
                    LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) (screenHeight * 0.117));
                    frameParams.gravity = Gravity.CENTER;
                    frameLinkVideoCard.setLayoutParams(frameParams);
                    layout.addView(frameLinkVideoCard);

                    // The thumbnail card keeps a 4:3 shape. With screenHeight 2000 it is 266 by
                    // 200 px (0.10 * 2000 * 4 / 3 = 266.7, truncated), and the image inside is 261
                    // by 196, leaving a thin gray edge.
                    final CardView linkVideoCard = new CardView(activity, null);
                    LinearLayout.LayoutParams layoutParamsVideoCard = new LinearLayout.LayoutParams(
                            (int) (screenHeight * 0.10 * 4 / 3), (int) (screenHeight * 0.10));
                    layoutParamsVideoCard.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    layoutParamsVideoCard.leftMargin = (int) (screenWidth * 0.03);
                    layoutParamsVideoCard.setMargins((int) (screenWidth * 0.02), (int) (screenWidth * 0.02), (int) (screenWidth * 0.02), (int) (screenWidth * 0.02));
                    linkVideoCard.setLayoutParams(layoutParamsVideoCard);
                    layout.addView(linkVideoCard);
                    linkVideoCard.setCardBackgroundColor(Color.parseColor("#d3d3d3"));
                    linkVideoCard.setRadius((int) (screenWidth * 0.025));
                    final ImageView imgThumb = new ImageView(activity);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.098 * 4 / 3), (int) (screenHeight * 0.098));
                    layoutParams.gravity = Gravity.CENTER;
                    imgThumb.setLayoutParams(layoutParams);
                    linkVideoCard.addView(imgThumb);


                    // Activity.runOnUiThread runs the task at once when called on the UI thread,
                    // as it is from onResume. ImageLoadTask.run therefore executes before the next
                    // row is built.
                    activity.runOnUiThread(new ImageLoadTask(this, imgThumb, linkVideo));
                    CardView cardVideoSecond = new CardView(activity, null);
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // The duration badge sits in the thumbnail's lower left corner.
                    layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    layoutParams.leftMargin = (int) (screenWidth * 0.02);
                    // Color.parseColor reads eight hex digits as alpha first, so this badge is a
                    // translucent dark gray over the thumbnail.
                    cardVideoSecond.setCardBackgroundColor(Color.parseColor("#bb373737"));
                    cardVideoSecond.setRadius((int) (screenWidth * 0.015));
                    cardVideoSecond.setLayoutParams(layoutParams);
                    // Set after setLayoutParams on the same object, and still applied: the view
                    // holds that object by reference, and it has not been laid out yet.
                    layoutParams.bottomMargin = (int) (screenWidth * 0.02);
                    linkVideoCard.addView(cardVideoSecond);

                    TextView textSecond = new TextView(activity);
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    textSecond.setTextColor(Color.parseColor("#ffffff"));
                    textSecond.setLayoutParams(layoutParams);
                    cardVideoSecond.addView(textSecond);
                    textSecond.setText(linkVideo);
                    textSecond.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    // duration and formattedTime keep their defaults, 0 and 00:00, when any step
                    // below throws. That covers a file the retriever cannot open and a missing
                    // duration key, whose null makes parseLong throw.
                    long duration = 0;
                    String formattedTime = "00:00";
                    try {
                        // FileProvider.getUriForFile throws IllegalArgumentException for a file
                        // outside the provider's configured paths, which also leaves the badge at
                        // 00:00.
                        String authority = getString(R.string.file_provider_authority);

                        File sourceFile = new File(linkVideo);
                        FileProvider.getUriForFile(activity, authority,
                                sourceFile);

                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(linkVideo);

                        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        retriever.release();
                        // The metadata value is in milliseconds, and integer division truncates:
                        // 65400 ms becomes 65 s and shows as "01:05".
                        duration = Long.parseLong(durationStr) / 1000; // in seconds
                        formattedTime = VideoListFragment.formatDuration(duration);
                    } catch (Exception e) {

                    }
                    textSecond.setText(formattedTime);
                    // Tapping the badge goes to VideoLinkClickListener with this row's path.
                    textSecond.setOnClickListener(new VideoLinkClickListener(this, linkVideo));

                    String linkVideoTitle = "";

                    // The title is the file name, a blank line, then the modified time as
                    // yyyy-MM-dd HH:mm:ss in the default locale. It stays empty if the file no
                    // longer exists at this point.
                    File file = new File(linkVideo);

                    if (file.exists()) {
                        linkVideoTitle = file.getName();

                        File videoFile = new File(linkVideo);

                        Date lastModifiedDate = null;
                        if (videoFile.exists()) {
                            long lastModifiedMillis = videoFile.lastModified();
                            lastModifiedDate = new Date(lastModifiedMillis);
                        }

                        if (lastModifiedDate != null) {
                            String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                    .format(lastModifiedDate);
                            linkVideoTitle = linkVideoTitle + "\n\n" + formattedDate;
                        }
                    }

                    TextView textTitle = new TextView(activity);
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    // The title starts at 0.35 of the screen width, to the right of the thumbnail
                    // card.
                    layoutParams.leftMargin = (int) (screenWidth * 0.35);
                    textTitle.setTextColor(Color.parseColor("#000000"));
                    textTitle.setLayoutParams(layoutParams);
                    layout.addView(textTitle);
                    // replace removes every ".mp4" in the text, so clip.mp4 shows as clip.
                    textTitle.setText(linkVideoTitle.replace(".mp4", ""));
                    textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textTitle.setOnClickListener(new VideoPreviewListener(this, linkVideo));
                    ImageView delete = new ImageView(activity);
                    layoutParams = new FrameLayout.LayoutParams((int) (screenHeight * 0.03),
                            (int) (screenHeight * 0.03));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    layoutParams.rightMargin = (int) (screenWidth * 0.055);
                    delete.setLayoutParams(layoutParams);
                    delete.setBackgroundResource(R.drawable.bin);
                    // The bin icon hands TrimVideoClickListener both the row view and the path.
                    // showDeleteDialog takes the same pair and removes exactly that row.
                    delete.setOnClickListener(new TrimVideoClickListener(this, layout, linkVideo));
                    // Tapping the thumbnail goes to VideoPreviewOpenListener, while the title uses
                    // VideoPreviewListener, both with the same path.
                    linkVideoCard.setOnClickListener(new VideoPreviewOpenListener(this, linkVideo));

                    if (isNewest) {
                        // The flag is 0.1 by 0.05 of the screen width, 108 by 54 px at 1080: a red
                        // box with bold white NEW text.
                        FrameLayout layoutFlag = new FrameLayout(activity);
                        layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.1),
                                (int) (screenWidth * 0.05));
                        // The NEW flag sits in the thumbnail's top right corner.
                        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                        layoutFlag.setLayoutParams(layoutParams);
                        layoutFlag.setBackgroundColor(Color.parseColor("#F44336"));
                        linkVideoCard.addView(layoutFlag);
                        TextView textFlag = new TextView(activity);
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        textFlag.setLayoutParams(layoutParams);
                        textFlag.setText("NEW");
                        textFlag.setTextColor(Color.parseColor("#ffffff"));
                        textFlag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        textFlag.setTypeface(null, Typeface.BOLD);
                        layoutFlag.addView(textFlag);
                    }
                    listLayout.addView(layout, 0);
                    isNewest = false;
                }

            }
            if (listLayout.getChildCount() == 0) {
                layout_no_video.setVisibility(View.VISIBLE);
            }
        } else {
            // A missing folder leaves the list empty after removeAllViews, and the only report is
            // a line on stderr.
            System.err.println("Movies directory does not exist or is not a directory.");
        }
    }

    /**
     * Builds the delete confirmation in code inside the custom_show_music dialog layout. A gray
     * title band with the question sits at the top, Cancel at the bottom left and Ok at the bottom
     * right. Only Ok deletes: it removes the file at linkVideo and takes the given row view out of
     * listLayout.
     */
    public void showDeleteDialog(final FrameLayout layout, final String linkVideo) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        Window window = dialog.getWindow();
        // With screenWidth 1080 the window is 972 by 388 px (972 / 2.5 = 388.8). The content sizes
        // use a height of 972 / 3 = 324, giving a 97 px title band and 486 by 129 px buttons.
        window.setLayout((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 / 2.5));
        int layout_width = (int) (screenWidth * 0.9);
        int layout_height = (int) (screenWidth * 0.9 / 3);
        // custom_show_music must contain layout_root_dialog, or the calls on this view throw
        // NullPointerException.
        final FrameLayout layoutParentRoot = dialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams layout_Params = new FrameLayout.LayoutParams(layout_width, layout_height);
        layoutParentRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        final FrameLayout layoutMessageTitle = new FrameLayout(activity);
        layout_Params = new FrameLayout.LayoutParams(layout_width, (int) (layout_height * 0.3));
        layout_Params.gravity = Gravity.TOP;
        layoutMessageTitle.setLayoutParams(layout_Params);
        layoutMessageTitle.setBackgroundColor(Color.parseColor("#ece8ed"));
        layoutParentRoot.addView(layoutMessageTitle);

        final TextView textMessage = new TextView(activity);
        layout_Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_Params.gravity = Gravity.CENTER;
        textMessage.setLayoutParams(layout_Params);
        textMessage.setText("Are you sure delete this video?");
        textMessage.setTextColor(Color.parseColor("#000000"));
        textMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        layoutMessageTitle.addView(textMessage);

        final FrameLayout cancelLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(layout_width / 2,
                (int) (layout_height * 0.4));
        cancelParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        cancelLayout.setLayoutParams(cancelParams);
        layoutParentRoot.addView(cancelLayout);

        final TextView cancelText = new TextView(activity);
        final FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lParams.leftMargin = 0;
        lParams.topMargin = 0;
        lParams.gravity = Gravity.CENTER;
        cancelText.setTextColor(Color.parseColor("#000000"));
        cancelText.setLayoutParams(lParams);
        cancelText.setText("Cancel");
        cancelText.setTypeface(null, Typeface.BOLD);
        cancelLayout.addView(cancelText);

        // Cancel uses the shared CancelTouchListener. Ok below has an inline listener because it
        // also needs linkVideo, the row and the list.
        cancelLayout.setOnTouchListener(new CancelTouchListener(cancelLayout, dialog));

        final FrameLayout ok = new FrameLayout(activity);
        FrameLayout.LayoutParams okParams = new FrameLayout.LayoutParams(layout_width / 2,
                (int) (layout_height * 0.4));
        okParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        ok.setLayoutParams(okParams);
        layoutParentRoot.addView(ok);

        final TextView okText = new TextView(activity);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        params.gravity = Gravity.CENTER;
        okText.setTextColor(Color.parseColor("#000000"));
        okText.setLayoutParams(params);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
        options.priority(Priority.HIGH);
        okText.setText("Ok");
        okText.setTypeface(null, Typeface.BOLD);
        ok.addView(okText);
        ok.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on DOWN keeps the whole gesture at this view. The confirming UP
                // therefore arrives even if the finger slides off the button first.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ok.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ok.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();
                    // deleteRecursively reports nothing back, so the row is removed from
                    // listLayout whatever happened to the file.
                    deleteRecursively(new File(linkVideo));
                    listLayout.removeView(layout);
                    scrollView.invalidate();
                }
                return true;
            }
        });
        dialog.show();
    }
}
