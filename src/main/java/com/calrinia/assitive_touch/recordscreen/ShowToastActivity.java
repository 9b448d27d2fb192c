package com.calrinia.assitive_touch.recordscreen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.internal.ads.NoticeToast;

/**
 * Transparent activity that passes the title and message extras to NoticeToast.show and closes itself after 2
 * seconds.
 */
public class ShowToastActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window is created.
        setTheme(R.style.Theme_Transparent);
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
            NoticeToast.show(this, title, message);
            new Handler().postDelayed(this::finish, 2000);

    }




}
