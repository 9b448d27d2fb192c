/*
 * Previews a recorded video and offers actions on it, building its whole UI in code. onCreate
 * takes the file path from the "linkvideo" extra, finishing when it is absent, then puts a scroll
 * view over the layout holding a vertical list with a video area above an ad area. The video plays
 * in a VideoView with a MediaController inside a square frame, overlaid by a gradient, back icon,
 * title and a row of five action icons whose listeners each receive this activity.
 * createTrimIntent builds the intent for the trimmer screen, and onActivityResult handles request
 * code 1242 by replacing videoPath and restarting playback. A native ad request is sent last, for
 * adContainer.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.android.gms.internal.ads.c00;
import com.google.android.gms.internal.ads.y60;
import com.google.android.gms.internal.ads.zw;
import com.gowtham.library.ui.ActVideoTrimmer;

import java.io.File;

import app.overlay.CloseActivityListener;
import app.overlay.DeleteConfirmClickListener;
import app.overlay.LoopingPreparedListener;
import app.overlay.NativeAdLoadedCallback;
import app.overlay.TrimOpenClickListener;
import app.overlay.SaveVideoDialogListener;
import app.overlay.ShareVideoClickListener;
import app.overlay.ShareVideoMoreClickListener;

import trimmer.TrimOptions;

public class PreviewVideoActivity extends Activity {

    /**
     * Taken from Display.getWidth and getHeight, which report the application display area rather
     * than the real panel size, so system bars may be left out.
     */
    public int screenWidth, screenHeight;

    /**
     * Starts as the "linkvideo" extra and is replaced by the trimmed file path when a trim
     * succeeds.
     */
    public String videoPath;
    public TrimOptions trimOptions;
    /**
     * Kept as a field so onActivityResult can swap its source after trimming.
     */
    public VideoView videoView;
    public FrameLayout rootLayout;
    public FrameLayout videoContainer;
    public LinearLayout contentLayout;
    public ScrollView scrollView;

    public FrameLayout adContainer;

    /**
     * Has a side effect: the passed activity's trimOptions is replaced by fresh options with
     * trimType 1 before they are serialised with Gson. The bundle carries the source uri under
     * "trim_video_uri" and the JSON options under "trim_video_option", and the intent targets
     * ActVideoTrimmer from the given context; starting it is left to the caller.
     */
    public static Intent createTrimIntent(PreviewVideoActivity activity, PreviewVideoActivity context, String uri) {

        activity.trimOptions = new TrimOptions();
        activity.trimOptions.trimType = 1;

        Intent intent = new Intent(context, ActVideoTrimmer.class);
        Gson serializer = new Gson();
        Bundle tmpBundle = new Bundle();
        tmpBundle.putString("trim_video_uri", uri);
        tmpBundle.putString("trim_video_option", serializer.toJson(activity.trimOptions));
        intent.putExtras(tmpBundle);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1242 with RESULT_OK is handled; cancelled or other results leave the
        // current video playing.
        if (requestCode == 1242) {
            if (resultCode == RESULT_OK) {
                Uri resultUri = Uri.parse(data.getStringExtra("trimmed_video_path"));
                videoPath = resultUri.getPath();

                videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
                // This listener replaces the one set in onCreate; once the new file is prepared it
                // starts playback and loops it.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoView.start();
                        mp.setLooping(true);
                    }
                });
            }
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flag and feature requests must come before setContentView; any failure here is printed
        // and the screen is still built.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Exception exception){
            exception.printStackTrace();

        }
        setContentView(R.layout.layout_preview_video);

        // Portrait is requested on every release except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        rootLayout = findViewById(R.id.layoutRoot);


        // finish() does not end onCreate, so the return stops the rest of the setup when no path
        // was supplied.
        if ((videoPath = getIntent().getStringExtra("linkvideo")) == null) {
            finish();
            return;
        }


        // create scrollview and content layout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        params.gravity=Gravity.TOP;
        params.topMargin =0;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(params);
        rootLayout.addView(scrollView);

        // The vertical list is as wide as the screen and grows with its children.
        contentLayout = new LinearLayout(this);
        FrameLayout.LayoutParams paramContentLayout = new FrameLayout.LayoutParams(screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentLayout.setLayoutParams(paramContentLayout);
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);


        //show video and ad on content layout
        ViewGroup.LayoutParams paramVideoAndAdsLayout = new LinearLayout.LayoutParams(screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //create video container  frame layout
        videoContainer = new FrameLayout(this);
        adContainer = new FrameLayout(this);
        videoContainer.setLayoutParams(paramVideoAndAdsLayout);
        adContainer.setLayoutParams(paramVideoAndAdsLayout);

        contentLayout.addView(videoContainer);
        contentLayout.addView(adContainer);


        //get width and height of video
        int v_width = 0;
        int v_height = 0;
        // Reads the video's pixel size; an unreadable file, a missing key or parseInt on a null
        // string is swallowed and leaves both values at 0, and the retriever is released in
        // finally whatever happens.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String width = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            v_width = Integer.parseInt(width);
            v_height = Integer.parseInt(height);
        }
        catch (Exception exception){}
        finally {
            try {
                retriever.release();
            } catch (Exception exception) {
            }
        }


        //---------------------------------------------------------VIEW-VIDEO --------------------------------------------------
        //create frame layout -> contain video view
        FrameLayout frameLayoutVideo = new FrameLayout(this);
        // A square frame as wide as the screen, pushed down 10% of the width, e.g. 1080 x 1080 px
        // starting 108 px from the top.
        FrameLayout.LayoutParams paramFrameLayout = new FrameLayout.LayoutParams(screenWidth, screenWidth);

        paramFrameLayout.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramFrameLayout.topMargin = (int) (screenWidth * 0.1);
        frameLayoutVideo.setLayoutParams(paramFrameLayout);
        frameLayoutVideo.setBackgroundColor(Color.parseColor("#000000"));
        videoContainer.addView(frameLayoutVideo);

        // create Video view

        videoView = new VideoView(this);
        // The video view gets the same square and is centred in it; the frame's black background
        // shows around a video whose shape differs from the square.
        FrameLayout.LayoutParams paramsVideoview = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        paramsVideoview.gravity = Gravity.CENTER;
        videoView.setLayoutParams(paramsVideoview);
        frameLayoutVideo.addView(videoView);
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
        MediaController mediacontroller = new MediaController(this);
        videoView.setMediaController(mediacontroller);

        // LoopingPreparedListener gets this activity and runs once the file is prepared.
        videoView.setOnPreparedListener(new LoopingPreparedListener(this));

        //---------------------------------------------------------END VIDEO --------------------------------------------------

        //---------------------------------------------------------TOP-MASK --------------------------------------------------
        FrameLayout topMask = new FrameLayout(this);

        // Added after the video frame so it draws over it: 20% of the width tall (216 px at 1080),
        // covering the top 108 px of the video.
        FrameLayout.LayoutParams topMaskParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.2));

        topMaskParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        topMask.setLayoutParams(topMaskParams);

        int[] colors = {Color.BLACK, Color.TRANSPARENT};

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(0f);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setAlpha(128);

        Drawable[] drawables = {gradientDrawable};

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        topMask.setBackground(layerDrawable);

        videoContainer.addView(topMask);
        //---------------------------------------------------------END TOP-MASK --------------------------------------------------


        //----------------------------------- BACK BUTTON THAT INSIDE TOP MASK --------------------------


        int size = (int) (screenWidth * 0.03);
        // At 1080 px wide the exit icon is 48 px square with 32 px margins on the left and top.
        int backIconWith = (int) (screenWidth * 0.045);
        int backIconHeight = backIconWith;

        ImageView backIcon = new ImageView(this);
        FrameLayout.LayoutParams paramsBackIcon = new FrameLayout.LayoutParams(backIconWith, backIconHeight);
        paramsBackIcon.leftMargin = size;
        paramsBackIcon.topMargin = size;
        paramsBackIcon.gravity = Gravity.TOP | Gravity.LEFT;


        backIcon.setLayoutParams(paramsBackIcon);
        backIcon.setBackgroundResource(R.drawable.exit_white);
        videoContainer.addView(backIcon);

        //----------- TITLE VIDEO SAVED - INSIDE TOP MASK-----------------------------------

        TextView videoTitleName = new TextView(this);
        FrameLayout.LayoutParams paramTxtContent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 13% of the width (140 px at 1080) starts the title right of the exit icon, which ends at
        // 32 + 48 = 80 px.
        paramTxtContent.leftMargin = (int) (screenWidth * 0.13);
        paramTxtContent.topMargin = (int) ((screenWidth) * 0.02);
        paramTxtContent.gravity = Gravity.TOP | Gravity.LEFT;
        videoTitleName.setLayoutParams(paramTxtContent);
        videoTitleName.setText("Video Saved");
        videoTitleName.setTextColor(Color.WHITE);
        videoTitleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        videoTitleName.setTypeface(null, Typeface.NORMAL);
        videoContainer.addView(videoTitleName);

        backIcon.setOnClickListener(new CloseActivityListener(this));

        //---------------------------------------------------------BOTTOM MASK --------------------------------------------------
        FrameLayout bottomMask = new FrameLayout(this);
        // The action bar is 10% of the screen height tall.
        FrameLayout.LayoutParams bottomMaskParams = new FrameLayout.LayoutParams(
                screenWidth, (int) (((screenHeight)) * 0.1));

        bottomMaskParams.rightMargin = 0;
        // placed below the square video frame
        bottomMaskParams.topMargin = (int) (screenHeight * 0.02 + screenWidth + (int) (screenWidth * 0.07));
        // Example at 1080 x 2160: 43.2 + 1080 + 75 = 1198.2, truncated to 1198, while the video
        // square ends at 108 + 1080 = 1188, leaving a 10 px gap.
        bottomMaskParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        bottomMask.setLayoutParams(bottomMaskParams);

        videoContainer.addView(bottomMask);
        //---------------------------------------------------------END BOTTOM MASK--------------------------------------------------

        //---------------------------------------------------------BOTTOM ACTION BLOCK--------------------------------------------------

        // FACEBOOK

        ImageView facebookBtn = new ImageView(this);
        facebookBtn.setBackgroundResource(R.drawable.facebook);
        // Every action icon is 10% of the width square (108 px at 1080); this one and delete are
        // pinned 5% (54 px) in from the left and right edges.
        FrameLayout.LayoutParams paramsShareFacebook = new FrameLayout.LayoutParams((int) (screenWidth * 0.1), (int) (screenWidth * 0.1));
        paramsShareFacebook.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        paramsShareFacebook.leftMargin = (int) (screenWidth * 0.05);
        facebookBtn.setLayoutParams(paramsShareFacebook);
        facebookBtn.setOnClickListener(new ShareVideoClickListener(this));
        bottomMask.addView(facebookBtn);

        //---------------------------------------------------------CutBtn --------------------------------------------------

        ImageView cutBtn = new ImageView(this);
        cutBtn.setBackgroundResource(R.drawable.crop_video);
        FrameLayout.LayoutParams cutBtnParam =
                new FrameLayout.LayoutParams((int) (screenWidth * 0.1),
                        (int) (screenWidth * 0.1));
        // With CENTER gravity a FrameLayout adds leftMargin to the centred position, so a negative
        // margin moves the icon left; at 1080 px the trim icon sits 205 px left of centre, save
        // exactly at centre, and more 205 px right.
        cutBtnParam.gravity = Gravity.CENTER;
        cutBtnParam.leftMargin = -(int) (screenWidth * 0.19);
        cutBtn.setLayoutParams(cutBtnParam);


        cutBtn.setOnClickListener(new TrimOpenClickListener(this));
        bottomMask.addView(cutBtn);

        //---------------------------------------------------------END CutBtn --------------------------------------------------

        //---------------------------------------------------------SAVE BUTTON --------------------------------------------------

        ImageView saveBtn = new ImageView(this);
        saveBtn.setBackgroundResource(R.drawable.download_white);
        FrameLayout.LayoutParams saveBtnParam =
                new FrameLayout.LayoutParams((int) (screenWidth * 0.1),
                        (int) (screenWidth * 0.1));
        saveBtnParam.gravity = Gravity.CENTER;
        saveBtnParam.leftMargin = (int) (screenWidth * 0.0);
        saveBtn.setLayoutParams(saveBtnParam);

        saveBtn.setOnClickListener(new SaveVideoDialogListener(this));
        bottomMask.addView(saveBtn);

        //---------------------------------------------------------END  SAVE BUTTON --------------------------------------------------


        //---------------------------------------------------------MORE BUTTON --------------------------------------------------
        ImageView moreBtn = new ImageView(this);
        moreBtn.setBackgroundResource(R.drawable.more);
        FrameLayout.LayoutParams moreBtnParam =
                new FrameLayout.LayoutParams((int) (screenWidth * 0.1),
                        (int) (screenWidth * 0.1));
        moreBtnParam.gravity = Gravity.CENTER;
        moreBtnParam.leftMargin = (int) (screenWidth * 0.19);
        moreBtn.setLayoutParams(moreBtnParam);

        moreBtn.setOnClickListener(new ShareVideoMoreClickListener(this));
        bottomMask.addView(moreBtn);

        //---------------------------------------------------------END MORE BUTTON --------------------------------------------------


        //---------------------------------------------------------DELETE BUTTON --------------------------------------------------
        ImageView deleteBtn = new ImageView(this);
        deleteBtn.setBackgroundResource(R.drawable.delete_video);
        FrameLayout.LayoutParams deleteBtnParams =
                new FrameLayout.LayoutParams((int) (screenWidth * 0.1),
                        (int) (screenWidth * 0.1));

        deleteBtnParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        deleteBtnParams.rightMargin = (int) (screenWidth * 0.05);
        deleteBtn.setLayoutParams(deleteBtnParams);
        deleteBtn.setOnClickListener(new DeleteConfirmClickListener(this));
        // add button to custom layout
        bottomMask.addView(deleteBtn);
        //---------------------------------------------------------END DELETE BUTTON --------------------------------------------------

        //---------------------------------------------------------AD --------------------------------------------------
        LinearLayout.LayoutParams paramsAdsExample = new LinearLayout.LayoutParams((int) (screenWidth * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAdsExample.gravity = Gravity.CENTER;
        paramsAdsExample.topMargin = (int) (screenWidth * 0.05);
        adContainer.setLayoutParams(paramsAdsExample);
        adContainer.setMinimumHeight((int) (screenWidth * 0.3));
        adContainer.setBackgroundColor(Color.parseColor("#262626"));
        x7.t2_2.c().d(this, null);

        // load a native ad into the ad container
        x7.n_2 adsHelper = x7.p_2.f.b;
        zw adapterCreator = new zw();
        x7.g0_2 builderClient = (x7.g0_2) new x7.j(adsHelper, this,
                "ca-app-pub-0000000000000000/0000000000", adapterCreator).d(this, false);
        // NativeAdLoadedCallback receives this activity.
        NativeAdLoadedCallback adLoadedCallback = new NativeAdLoadedCallback(this);
        // Each RemoteException is caught separately: a failure here still lets the loader be
        // built, and a failure while building falls back to a second AdLoader construction, so
        // loadAd below always has a loader to run on.
        try {
            builderClient.r4(new c00(adLoadedCallback));
        } catch (RemoteException e) {
            y60.h("Failed to add google native ad listener", e);
        }
        AdLoader adLoader;
        try {
            adLoader = new AdLoader(this, builderClient.b());
        } catch (RemoteException e) {
            y60.e("Failed to build AdLoader.", e);
            x7.d3_2 fallbackStub = new x7.d3_2();
            adLoader = new AdLoader(this, new x7.c3_2(fallbackStub));
        }
        // The request is built from a default Builder with nothing else set.
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        adLoader.loadAd(new AdRequest(requestBuilder));
    }


}
