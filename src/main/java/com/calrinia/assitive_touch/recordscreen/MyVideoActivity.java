/*
 * Builds a scrolling list of the recorded .mp4 videos once, in onCreate: it walks the video
 * folder, sorts the files, and inserts one hand-built row per video at the top of the container.
 * Each row shows a 4:3 thumbnail card with a duration chip and the file name with its modified
 * time, and it hands the path to separate click listeners. showDeleteDialog asks for confirmation;
 * on OK, it deletes the file and removes the row from the same container. Sizes are fractions of
 * the screen dimensions read early in onCreate, so those must be set before any row is built.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import app.overlay.LastModifiedComparator;
import app.overlay.OpenPreviewClickListener;
import app.overlay.PreviewVideoClickListener;
import app.overlay.ThumbnailLoader;
import app.overlay.TrimClickListener;
import app.overlay.VideoPreviewOpener;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.calrinia.assitive_touch.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class MyVideoActivity extends Activity {

    /**
     * Rows are inserted at index 0 while building, and showDeleteDialog removes them by reference,
     * so row order and indices are not tracked anywhere else.
     */
    public LinearLayout container;
    public int screenWidth;
    public int screenHeight;
    public ScrollView scrollView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int dark =  Color.parseColor("#FF6456");

        getWindow().setStatusBarColor(dark);

        setContentView(R.layout.list_video_record);

        // Lấy LinearLayout chứa danh sách video
        container = findViewById(R.id.layoutContain);
        scrollView = findViewById(R.id.scroll);
        // Lấy chiều rộng màn hình
        Display newDisplay = getWindowManager().getDefaultDisplay();
        // Width and height drive every size below. The examples that follow assume 1080 by 2400
        // px.
        screenWidth = newDisplay.getWidth();
        screenHeight = newDisplay.getHeight();

        // The list is built only here, in onCreate, not on resume, so files that change after
        // creation show up only when the activity is recreated.
        container.removeAllViews();

        // This folder path is built from getExternalFilesDir("") plus a fixed suffix. The image
        // screen uses a different root, so the two folders must stay in step with whatever writes
        // them.
        String directoryPath = getApplicationContext().getExternalFilesDir("") + "/CaptureRecord/Video";
        File directory = new File(directoryPath);

        // Kiểm tra xem thư mục có tồn tại không
        if (!directory.exists() || !directory.isDirectory()) {
            // Only a log line is written on this path; no rows are added and the back button is
            // still wired below.
            System.err.println("Movies directory does not exist or is not a directory.");
        }
        else
        {
            // Thu thập tất cả các tệp trong các thư mục con (bao gồm cả thư mục con của thư mục con)
            ArrayList<File> videoList = collectFiles(directory);
            FrameLayout empty_layout = findViewById(R.id.empty_layout);
            // Only files that get a row count. When the directory is missing, the placeholder
            // keeps its layout default.
            int videoCount = 0;
            // The test is a substring match on the whole absolute path, so a name such as
            // a.mp4.tmp, or any file under a folder whose name contains .mp4, also counts. The row
            // loop below uses the same test, so videoCount matches the rows added.
            for (File file : videoList) if (file.getAbsolutePath().contains(".mp4")) videoCount++;
            if(videoCount != 0) empty_layout.setVisibility(View.GONE);
            else empty_layout.setVisibility(View.VISIBLE);
            // Each row is inserted at the top, so on screen the rows appear in the reverse of this
            // sorted order.
            Collections.sort(videoList, new LastModifiedComparator());

            int mp4Seen = 0;
            boolean isNewest = false;
            for (File videoFile : videoList) {
                if(videoFile.getAbsolutePath().contains(".mp4")) {
                    mp4Seen++;
                    // mp4Seen counts .mp4 files, so isNewest becomes true only on the last .mp4.
                    // That row is inserted at index 0, so it sits at the top with the NEW badge.
                    if(mp4Seen > videoCount - 1) isNewest = true;

                    String path = videoFile.getAbsolutePath();

                    FrameLayout frameLayout = new FrameLayout(this);
                    // Each row is 12% of the screen height; 2400 px gives 288 px.
                    frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight*0.12)));
                    frameLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));

                    FrameLayout frameBorderThumb = new FrameLayout(this);
                    LinearLayout.LayoutParams layoutParamsFrameBorderThumb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight*0.117));
                    layoutParamsFrameBorderThumb.gravity = Gravity.CENTER;
                    frameBorderThumb.setLayoutParams(layoutParamsFrameBorderThumb);
                    frameLayout.addView(frameBorderThumb);

                    // Tạo CardView
                    CardView cardView = new CardView(this, null);
                    // The card is 4:3: 10% of the height gives 240 px tall and 320 px wide.
                    LinearLayout.LayoutParams layoutParamsCardview = new LinearLayout.LayoutParams((int) (screenHeight*0.1 * 4f / 3), (int) (screenHeight*0.1));
                    layoutParamsCardview.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    layoutParamsCardview.leftMargin = (int) (screenWidth*0.03);
                    int halfMarginThumb = (int) (screenWidth*0.02);
                    // setMargins sets all four sides, left included, to 2% of the width (21 px at
                    // 1080), replacing the left margin assigned on the line above.
                    layoutParamsCardview.setMargins(halfMarginThumb, halfMarginThumb, halfMarginThumb, halfMarginThumb);
                    cardView.setLayoutParams(layoutParamsCardview);
                    frameLayout.addView(cardView);
                    cardView.setCardBackgroundColor(Color.parseColor("#d3d3d3"));
                    cardView.setRadius((int) (screenWidth*0.025));

                    // Tạo ImageView
                    ImageView video_thumbnail =  new ImageView(this);
                    // The thumbnail is slightly smaller than its card (235 by 313 px versus 240 by
                    // 320 px), so the grey card background shows as a thin frame around it.
                    FrameLayout.LayoutParams layoutParamsThumbnail = new FrameLayout.LayoutParams((int) ((screenHeight*0.098) * 4f / 3), (int) (screenHeight*0.098));
                    layoutParamsThumbnail.gravity = Gravity.CENTER;
                    video_thumbnail.setLayoutParams(layoutParamsThumbnail);
                    cardView.addView(video_thumbnail);
                    // onCreate already runs on the UI thread, so runOnUiThread runs this loader at
                    // once rather than posting it for later.
                    runOnUiThread(new ThumbnailLoader(MyVideoActivity.this,video_thumbnail, path));

                    CardView cvTime = new CardView(this, null);
                    FrameLayout.LayoutParams layoutParamsCvTime = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParamsCvTime.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    layoutParamsCvTime.leftMargin = (int) (screenWidth*0.02);
                    // The leading bb byte is the alpha, making the duration chip semi-transparent
                    // over the thumbnail.
                    cvTime.setCardBackgroundColor(Color.parseColor("#bb373737"));
                    int halfRadiusThumb = (int) (screenWidth*0.015);
                    cvTime.setRadius(halfRadiusThumb);
                    cvTime.setLayoutParams(layoutParamsCvTime);
                    // This changes the params object already attached to cvTime, before the first
                    // layout, so the bottom margin still applies.
                    layoutParamsCvTime.bottomMargin = (int) (screenWidth*0.02);
                    cardView.addView(cvTime);

                    TextView textView = new TextView(this);
                    FrameLayout.LayoutParams layoutParamsTextView = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParamsTextView.gravity = Gravity.CENTER;
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setLayoutParams(layoutParamsTextView);
                    cvTime.addView(textView);

                    // The path set here is overwritten with the duration a few lines down.
                    textView.setText(path);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                    // This default stays whenever any step in the try block throws.
                    String durationStr = "00:00";

                    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                    try {
                        String authority = getString(R.string.file_provider_authority);
                        File vid =new File(path);
                        // The returned Uri is not kept. If the file lies outside the provider's
                        // configured paths, getUriForFile throws, and the catch leaves the
                        // duration at 00:00.
                        FileProvider.getUriForFile(this,authority,vid);

// lấy nguồn dữ liệu trực tiếp từ đường dẫn tập tin
                        metaRetriever.setDataSource(path);

                        // The value is a millisecond count as text, or null if the file has no
                        // duration. Null makes parseLong throw, which also falls back to 00:00.
                        String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                        // Integer division drops the milliseconds: "125900" becomes 125 seconds,
                        // which formatDuration turns into 02:05.
                        long durationMs = Long.parseLong(duration) / 1000;
                        durationStr = formatDuration(durationMs);
                    } catch (Exception e) {

                    } finally {
                        // Release has its own try so a failure there cannot escape the finally
                        // block.
                        try {
                            metaRetriever.release();
                        } catch (Exception e) {
                        }
                    }

                    textView.setText(durationStr);

                    textView.setOnClickListener(new PreviewVideoClickListener(MyVideoActivity.this, path));

// Tạo chuỗi tổng hợp mới
                    String text = "";

// Tạo đối tượng File với đường dẫn tệp
                    File file = new File(path);

                    // If the file is gone, text stays empty and the row shows no name.
                    if(file.exists()) {
                        // Lấy tên tệp và thêm vào chuỗi tổng hợp
                        String fileName = file.getName();
                        text = fileName;

                        // Lấy thời gian sửa đổi của tệp
                        File file1 = new File(path);
                        // file1 is a second File object for the same path. creationTime is null
                        // only if the file vanished between the two exists checks, and then the
                        // name is shown without a time.
                        Date creationTime;
                        if (file1.exists()) {
                            // Lấy lastModified của tệp
                            long lastModifiedTime = file1.lastModified();
                            creationTime = new Date(lastModifiedTime);
                        } else {
                            creationTime = null;
                        }

                        // Chuyển đổi lastModified thành thời gian
                        if (creationTime != null) {
                            // The pattern gives a zero-padded 24-hour timestamp, placed two lines
                            // under the name.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            String creationTimeString = sdf.format(creationTime);
                            // Thêm vào chuỗi tổng hợp với tên tệp và thời gian sửa đổi
                            text = fileName + "\n\n" + creationTimeString;
                        }
                    }

// Hiển thị chuỗi tổng hợp trong TextView
                    TextView textViewName = new TextView(this);
                    FrameLayout.LayoutParams layoutParamsTextViewName = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParamsTextViewName.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    // The name starts at 35% of the width (378 px at 1080), just right of the
                    // thumbnail card and its margins.
                    layoutParamsTextViewName.leftMargin = (int) (screenWidth*0.35);
                    textViewName.setTextColor(Color.BLACK);
                    textViewName.setLayoutParams(layoutParamsTextViewName);
                    frameLayout.addView(textViewName);
                    // Every .mp4 occurrence is stripped, not only the extension at the end.
                    textViewName.setText(text.replace(".mp4",""));
                    textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                    textViewName.setOnClickListener(new OpenPreviewClickListener(MyVideoActivity.this,path));


                    ImageView ivBin = new ImageView(this);
                    FrameLayout.LayoutParams layoutParamsIvBin = new FrameLayout.LayoutParams((int)(screenHeight * 0.03), (int)(screenHeight * 0.03));
                    layoutParamsIvBin.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    layoutParamsIvBin.rightMargin = (int) (screenWidth*0.055);
                    ivBin.setLayoutParams(layoutParamsIvBin);
                    ivBin.setBackgroundResource(R.drawable.bin);

                    ivBin.setOnClickListener(new TrimClickListener(this,frameLayout, path));


                    cardView.setOnClickListener(new VideoPreviewOpener(this, path));

                    // At most one row carries the badge. isNewest is set only on the last .mp4,
                    // and resetting it here keeps any later row from inheriting it.
                    if(isNewest)
                    {
                        FrameLayout frameLayout1 = new FrameLayout(this);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenWidth*0.1), (int) (screenWidth*0.05));
                        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                        frameLayout1.setLayoutParams(layoutParams);
                        frameLayout1.setBackgroundColor(Color.parseColor("#F44336"));
                        cardView.addView(frameLayout1);
                        TextView textView2 = new TextView(this);
                        FrameLayout.LayoutParams layoutParamsTextView2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParamsTextView2.gravity = Gravity.CENTER;
                        textView2.setLayoutParams(layoutParamsTextView2);
                        textView2.setText("NEW");
                        textView2.setTextColor(Color.WHITE);
                        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        textView2.setTypeface(null, Typeface.BOLD);
                        frameLayout1.addView(textView2);
                        isNewest = false;
                    }

                    // Thêm item vào đầu LinearLayout
                    container.addView(frameLayout,0);
                }
            }
        }
        ImageView back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Hiển thị hộp thoại xác nhận xoá video
    public final void showDeleteDialog(FrameLayout itemLayout, String path) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        Window window = dialog.getWindow();
        // The window is 90% of the screen width wide and that width divided by 2.5 tall: 972 by
        // 388 px at 1080. The children are sized from dialogHeight (width divided by 3, 324 px)
        // instead.
        window.setLayout((int) (screenWidth*0.9), (int) (screenWidth*0.9 / 2.5));
        int dialogWidth = (int) (screenWidth*0.9);
        int dialogHeight = (int) (screenWidth*0.9 / 3);
        FrameLayout layoutRoot = dialog.findViewById(R.id.layout_root_dialog);
        new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        // Tiêu đề hộp thoại
        FrameLayout frameTitle = new FrameLayout(this);
        // The title band is 30% of dialogHeight (97 px at 1080), pinned to the top.
        FrameLayout.LayoutParams layoutParamsTitle = new FrameLayout.LayoutParams(dialogWidth, (int) (dialogHeight*0.3));
        layoutParamsTitle.gravity = Gravity.TOP;
        frameTitle.setLayoutParams(layoutParamsTitle);
        frameTitle.setBackgroundColor(Color.parseColor("#ece8ed"));
        layoutRoot.addView(frameTitle);
        TextView textTitle = new TextView(this);
        FrameLayout.LayoutParams layoutParamsTextTitle = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTextTitle.gravity = Gravity.CENTER;
        textTitle.setLayoutParams(layoutParamsTextTitle);
        textTitle.setText("Are you sure delete this video?");
        textTitle.setTextColor(Color.parseColor("#000000"));
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        frameTitle.addView(textTitle);

        // Nút Cancel
        FrameLayout frameCancel = new FrameLayout(this);
        // The two buttons split the width in half (486 px each) and are 40% of dialogHeight tall
        // (129 px). They sit at the bottom-left and bottom-right.
        int buttonWidth = dialogWidth / 2;
        int buttonHeight = (int) (dialogHeight*0.4);
        FrameLayout.LayoutParams layoutParamsCancel = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        layoutParamsCancel.gravity = Gravity.LEFT | Gravity.BOTTOM;
        frameCancel.setLayoutParams(layoutParamsCancel);
        layoutRoot.addView(frameCancel);
        TextView textCancel = new TextView(this);
        FrameLayout.LayoutParams layoutParamsTextCancel = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTextCancel.leftMargin = 0;
        layoutParamsTextCancel.topMargin = 0;
        layoutParamsTextCancel.gravity = Gravity.CENTER;
        textCancel.setTextColor(Color.BLACK);
        textCancel.setLayoutParams(layoutParamsTextCancel);
        textCancel.setText("Cancel");
        textCancel.setTypeface(null, Typeface.BOLD);
        frameCancel.addView(textCancel);
        // Cancel only tints and dismisses; nothing is deleted.
        frameCancel.setOnTouchListener(new DialogButtonTouchListener(frameCancel, dialog));

        // Nút Ok
        FrameLayout frameOk = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParamsOk = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        layoutParamsOk.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        frameOk.setLayoutParams(layoutParamsOk);
        layoutRoot.addView(frameOk);
        TextView textOk = new TextView(this);
        FrameLayout.LayoutParams layoutParamsTextOk = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTextOk.leftMargin = 0;
        layoutParamsTextOk.topMargin = 0;
        layoutParamsTextOk.gravity = Gravity.CENTER;
        textOk.setTextColor(Color.BLACK);
        textOk.setLayoutParams(layoutParamsTextOk);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
        requestOptions.priority(Priority.HIGH);
        textOk.setText("Ok");
        textOk.setTypeface(null, Typeface.BOLD);
        frameOk.addView(textOk);
        // On release, this handler dismisses first, then deletes the file, then detaches the row.
        // Because the event is consumed, no click listener on frameOk runs.
        frameOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        frameOk.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        frameOk.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog.dismiss();
                        // Xoá tệp video và gỡ item khỏi danh sách
                        deleteRecursive(new File(path));
                        // Only this row leaves the container; the other rows stay in place. The
                        // empty placeholder's visibility is not re-evaluated here.
                        container.removeView(itemLayout);
                        scrollView.invalidate();
                        break;
                }
                return true;
            }
        });
        dialog.show();
    }

    // Xoá tệp hoặc thư mục cùng toàn bộ nội dung bên trong
    public static void deleteRecursive(File file) {
        // Any exception, including a null listing for an unreadable directory, ends the call
        // silently. The boolean results of delete are ignored, so the caller cannot tell whether
        // anything was removed.
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        // Subdirectories recurse and delete themselves at the end of their own
                        // call, so by the time the parent is deleted it should be empty.
                        if (files[i].isDirectory()) {
                            deleteRecursive(files[i]);
                        } else {
                            files[i].delete();
                        }
                    }
                }
                // File.delete only removes a directory once it is empty, which is why the children
                // are handled first.
                file.delete();
            }
        } catch (Exception e) {}
    }

    // Định dạng số giây thành mm:ss hoặc hh:mm:ss
    public static String formatDuration(long seconds) {
        // Hours are shown only when nonzero: 3725 gives 01:02:05, while 125 gives 02:05. Minutes
        // come from the remainder after whole hours, so they stay below 60 whenever hours are
        // shown.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    // Thu thập đệ quy tất cả các tệp trong thư mục và các thư mục con
    public static ArrayList<File> collectFiles(File directory) {
        // Works depth-first. Each subfolder's files are spliced in where listFiles, whose order is
        // not guaranteed, lists that folder. A null listing, from an unreadable path or a
        // non-directory, gives an empty list.
        ArrayList<File> files = new ArrayList<>();
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    files.add(child);
                } else if (child.isDirectory()) {
                    files.addAll(collectFiles(child));
                }
            }
        }
        return files;
    }
}
