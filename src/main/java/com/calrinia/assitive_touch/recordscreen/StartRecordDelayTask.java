/*
 * Chooses how recording starts once the click delay has passed. If ScreenRecordService already
 * holds projection data or a nonzero result code, ServiceTakeScreenshot is started with both
 * values and a StartRecordResultReceiver. ChangeModeShow stays at 0 until that receiver sets it
 * back to 1. Otherwise the start-record card is shown dimmed and TransparentActivity is launched
 * with action 1.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.hbisoft.hbrecorder.ScreenRecordService;

import app.prefs.ScreenRecordPrefs;

public final class StartRecordDelayTask implements Runnable {
    public final RecordStartClickListener clickListener;

    public StartRecordDelayTask(RecordStartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // Either stored value alone takes this branch, so null data with a nonzero code still
        // starts the service.
        if (ScreenRecordService.projectionData != null || ScreenRecordService.projectionResultCode != 0) {
            Intent intent = new Intent(
                    clickListener.layoutRecorder.getApplicationContext(),
                    ServiceTakeScreenshot.class
            );
            intent.putExtra("data", ScreenRecordService.projectionData);
            intent.putExtra("code", ScreenRecordService.projectionResultCode);
            ScreenRecordPrefs.setChangeModeShow(clickListener.layoutRecorder, 0);
            intent.putExtra(
                    "listener",
                    new StartRecordResultReceiver(this, new Handler())
            );
            clickListener.layoutRecorder.startService(intent);
        } else {
            CardView startRecordCard = clickListener.layoutRecorder.rootView.findViewById(R.id.cardview_start_record);
            startRecordCard.setVisibility(View.VISIBLE);
            startRecordCard.setAlpha(0.2f);
            Intent intent2 = new Intent(
                    clickListener.layoutRecorder,
                    TransparentActivity.class
            );
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("action", 1);
            clickListener.layoutRecorder.startActivity(intent2);
        }
    }
}
