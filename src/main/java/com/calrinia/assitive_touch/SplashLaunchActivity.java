/*
 * Splash screen that shows the start panel, hides the loading panel and colours the status bar. It
 * hands the start button and the privacy text to click listeners that receive this activity.
 */
package com.calrinia.assitive_touch;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.controlcenter.PolicyClickListener;
import app.controlcenter.SplashClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class SplashLaunchActivity extends AppCompatActivity {

    /**
     * Both panels are kept as public fields, so code that holds this activity, such as the
     * listeners it is passed to, can reach them.
     */
    public RelativeLayout loadingLayout;
    public RelativeLayout startLayout;
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_launch);
        Window window = getWindow();
        // setStatusBarColor has no effect without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        this.loadingLayout = findViewById(R.id.rlloading);
        this.startLayout = findViewById(R.id.rlstart);
        // INVISIBLE rather than GONE, so rlloading keeps its layout space while hidden.
        loadingLayout.setVisibility(View.INVISIBLE);
        startLayout.setVisibility(View.VISIBLE);
        RelativeLayout start = findViewById(R.id.start);
        start.setOnClickListener(new SplashClickListener(this));
        ImageView imageView = findViewById(R.id.xos_ad);
        TextView privacyText = findViewById(R.id.privacy);
        privacyText.setOnClickListener(new PolicyClickListener(this));
    }

}
