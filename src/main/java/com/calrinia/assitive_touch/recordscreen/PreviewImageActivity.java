/*
 * Shows one saved image full screen, building every view in code on top of the layoutRoot frame.
 * onCreate reads the path from the "linkvideo" extra and closes at once when it is missing.
 * Children are added in stacking order: a black backdrop, the Glide-loaded image, two gradient
 * scrims, then the back icon, file name, delete and share icons drawn over them. Every size and
 * margin is a fraction of the real screen size measured once at the start. The three icons hand
 * this activity to FinishActivityListener, DeleteImageClickListener and ShareClickListener.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrinia.assitive_touch.R;

import app.controlcenter.LayoutUtils;

import app.overlay.DeleteImageClickListener;
import app.overlay.FinishActivityListener;
import app.overlay.ShareClickListener;

import java.io.File;

public class PreviewImageActivity extends Activity {

    /**
     * Real display size in pixels, set in onCreate before any view is built; each width, height
     * and margin below derives from these two values.
     */
    public int screenWidth,screenHeight;
    /**
     * Taken from the "linkvideo" extra; its last path segment becomes the title text.
     */
    public String imagePath;
    public TextView fileNameText;
    public FrameLayout rootLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView below, or the window rejects it once
        // content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Only on Android 9 and later; LAYOUT_NO_LIMITS lets the window extend past the screen
        // decor, matching the real size measured below, which includes the system bars.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LayoutUtils.setShortEdgeCutout(getWindow().getAttributes());
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.layout_preview_video);
        // Portrait is requested on every release except Android 8.0 (API 26); there the
        // orientation is left as declared for the activity.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Includes window decorations (status bar/navigation bar)
        display.getRealSize(size);
        // On a 1080 x 2340 panel these become 1080 and 2340, and for example the back icon below
        // is then 59 px.
        screenWidth = size.x;
        screenHeight  = size.y;
        rootLayout = findViewById(R.id.layoutRoot);
        rootLayout.setBackgroundColor(Color.BLACK);

        // The assignment sits inside the test; finish() does not end onCreate, so the return is
        // what stops the rest of the layout code running with a null path.
        if ((imagePath = getIntent().getStringExtra("linkvideo")) == null) {
            finish();
            return;
        } else {
            // The root fills its parent and is pinned to the bottom edge.
            FrameLayout.LayoutParams parame = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            parame.gravity = Gravity.BOTTOM;
            rootLayout.setLayoutParams(parame);
        }
        FrameLayout.LayoutParams mask_param = new FrameLayout.LayoutParams(screenWidth, screenHeight);


        //set layout with gravity = bottom
        FrameLayout maskRootLayout = new FrameLayout(this);
        // A black layer the full measured size sits beneath the image, so letterboxed areas around
        // a smaller picture stay black.
        FrameLayout.LayoutParams param_layout_with_gravity_bottom = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        param_layout_with_gravity_bottom.gravity = Gravity.BOTTOM;
        maskRootLayout.setLayoutParams(param_layout_with_gravity_bottom);
        maskRootLayout.setBackgroundColor(Color.BLACK);
        rootLayout.addView(maskRootLayout);

        ImageView imageView = new ImageView(this);
        // Same full-screen size as the backdrop, so the image is centred within the whole display.
        FrameLayout.LayoutParams mask_param_img = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        mask_param_img.gravity = Gravity.BOTTOM;
        imageView.setLayoutParams(mask_param_img);
        rootLayout.addView(imageView);
        // Glide loads asynchronously and ties the request to the view's host lifecycle, so the
        // view is first shown empty.
        Glide.with(imageView).load(imagePath).into(imageView);


        //---------------------------------------Mask View---------------------------------------------

        FrameLayout maskViewTop = new FrameLayout(this);
        // Top scrim height is 40% of the width, e.g. 432 px at 1080 px wide.
        FrameLayout.LayoutParams mask_param_top = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.4));
        mask_param_top.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        maskViewTop.setLayoutParams(mask_param_top);
        // Three stops fade from black through a part-transparent middle to fully clear;
        // setAlpha(128) below then halves the whole gradient's opacity.
        int[] colors = {Color.BLACK, 0x77000000, Color.TRANSPARENT};

        GradientDrawable gradientDrawable =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(0f);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setAlpha(128);
        // The gradient is wrapped as the only layer of a LayerDrawable before becoming the
        // background.
        Drawable[] drawables = {gradientDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        maskViewTop.setBackground(layerDrawable);
        rootLayout.addView(maskViewTop);

        FrameLayout maskViewBottom = new FrameLayout(this);
        FrameLayout.LayoutParams mask_param_bottom = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.4));
        mask_param_bottom.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        maskViewBottom.setLayoutParams(mask_param_bottom);

        // The bottom scrim runs the other way, black at the bottom edge, with alpha 180 so it is
        // darker than the top one.
        int[] colors1 = {Color.BLACK, Color.TRANSPARENT};

        GradientDrawable gradientDrawable1 =
                new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors1);
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setCornerRadius(0f);
        gradientDrawable1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable1.setAlpha(180);
        Drawable[] drawables1 = {gradientDrawable1};
        LayerDrawable layerDrawable1 = new LayerDrawable(drawables1);
        maskViewBottom.setBackground(layerDrawable1);
        rootLayout.addView(maskViewBottom);
        //------------------------------------- END MASK ------------------------


        //---------------------------------BACK BUTTON------------------------
        int backWidth = (int) (screenWidth * 0.055);
        int backHeight = backWidth;

        ImageView backBtn = new ImageView(this);
        FrameLayout.LayoutParams backBtnParams = new FrameLayout.LayoutParams(backWidth, backHeight);
        // At 1080 px wide the icon sits 43 px from the left and 108 px from the top.
        backBtnParams.leftMargin = (int) (screenWidth * 0.04);
        backBtnParams.topMargin = (int) (screenWidth * 0.1);
        backBtnParams.gravity = Gravity.TOP | Gravity.LEFT;
        backBtn.setLayoutParams(backBtnParams);
        backBtn.setBackgroundResource(R.drawable.back_white);
        rootLayout.addView(backBtn);
        //---------------------------------BACK BUTTON------------------------


        //--------- TITLE VIDEO NAME-----------------

        String fileName = new File(imagePath).getName();
        fileNameText = new TextView(this);
        FrameLayout.LayoutParams fileNameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 13% of the width (140 px at 1080) starts the title just right of the back icon, which
        // ends at 43 + 59 = 102 px.
        fileNameParams.leftMargin = (int) (screenWidth * 0.13);
        fileNameParams.topMargin = (int) (screenWidth * 0.095);
        fileNameParams.gravity = Gravity.TOP | Gravity.LEFT;
        fileNameText.setLayoutParams(fileNameParams);
        fileNameText.setText(fileName);
        fileNameText.setTextColor(Color.WHITE);
        fileNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        fileNameText.setTypeface(null, Typeface.NORMAL);
        rootLayout.addView(fileNameText);
        //-----------------------------------------

        backBtn.setOnClickListener(new FinishActivityListener(this));

        //delete
        int deleteButtonWidth = (int) ((screenWidth) * 0.06);
        int deleteButtonHeight = deleteButtonWidth;

        ImageView deleteBtn = new ImageView(this);
        FrameLayout.LayoutParams deleteBtnParams = new FrameLayout.LayoutParams(deleteButtonWidth, deleteButtonHeight);
        deleteBtnParams.leftMargin = (int) (screenWidth * 0.1);
        deleteBtnParams.bottomMargin = (int) (screenWidth * 0.25);
        deleteBtnParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        deleteBtn.setLayoutParams(deleteBtnParams);
        deleteBtn.setBackgroundResource(R.drawable.delete_white);
        rootLayout.addView(deleteBtn);

        //share
        int shareButtonWidth = (int) ((screenWidth) * 0.06);
        int shareButtonHeight = shareButtonWidth;

        ImageView shareBtn = new ImageView(this);
        FrameLayout.LayoutParams shareBtnParams = new FrameLayout.LayoutParams(shareButtonWidth, shareButtonHeight);
        shareBtnParams.rightMargin = (int) ((screenWidth) * 0.1);
        shareBtnParams.bottomMargin = (int) ((screenWidth) * 0.25);
        shareBtnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        shareBtn.setLayoutParams(shareBtnParams);
        shareBtn.setBackgroundResource(R.drawable.share_white);
        rootLayout.addView(shareBtn);

        // Both listeners receive this activity rather than the path, so they work from the
        // activity itself.
        shareBtn.setOnClickListener(new ShareClickListener(this));
        deleteBtn.setOnClickListener(new DeleteImageClickListener(this));
        int position = getIntent().getIntExtra("pos", 0);

    }

}
