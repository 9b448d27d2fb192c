/*
 * Shows a transparent activity whose only content is an untitled dialog that counts down the
 * number of seconds read from ScreenRecordPrefs.getCountDown. A CountDownTimer rewrites the
 * dialog's text once a second. When the timer finishes, it dismisses the dialog and closes the
 * activity, so the activity stays open only for the length of the countdown.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.TextView;

import com.calrinia.assitive_touch.R;

import app.prefs.ScreenRecordPrefs;

public class CountDownActivity extends Activity {
    public Dialog countDownDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the transparent style applies to this
        // activity's window, which leaves only the dialog visible.
        setTheme(R.style.Theme_Transparent);
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        int timeCountDown = ScreenRecordPrefs.getCountDown(CountDownActivity.this);
        // Khởi tạo Dialog
        countDownDialog = new Dialog(this);
        countDownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Không hiển thị tiêu đề mặc định
        countDownDialog.setContentView(R.layout.layout_count_down);

        // Tùy chỉnh cửa sổ Dialog
        Window window = countDownDialog.getWindow();
        if (window != null) {
            // A zero animation resource turns off the dialog's enter and exit animations.
            window.setWindowAnimations(0);
        }
        countDownDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final TextView countDownText = countDownDialog.findViewById(R.id.textViewToUpdate);
        countDownDialog.show();
        // Tạo CountDownTimer
        new CountDownTimer(timeCountDown * 1000, 1000) {

            // Ticks arrive every 1000 ms across getCountDown seconds; the label shows the
            // remaining whole seconds modulo 60, e.g. 2500 ms left gives 2 and the text "2".
            @Override
            public void onTick(long millisUntilFinished) {
                // Tính toán thời gian còn lại
                int secondsRemaining = (int) (millisUntilFinished / 1000);
                int minutes = secondsRemaining / 60;
                int seconds = secondsRemaining % 60;

                // Hiển thị số giây còn lại
                String formattedTime = "" + String.format("%01d", seconds);
                countDownText.setText(formattedTime);
            }

            @Override
            public void onFinish() {
                // Errors from dismissing are ignored so that finish() is still reached.
                try {
                    countDownDialog.dismiss();
                    countDownDialog = null;
                } catch (Exception e) {
                }
                // The transparent activity has nothing left to show.
                finish();
            }
        }.start();
    }
}
