/*
 * Activity that adds nothing of its own; onCreate only defers to BaseActivity's onCreate.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.os.Bundle;

import base.BaseActivity;

public class VideoTrimmerActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
