/*
 * Handles results sent through the receiver that StartRecordDelayTask hands to
 * ServiceTakeScreenshot. On RESULT_OK with a non-null onComplete string, TransparentActivity is
 * launched with action 0.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.prefs.ScreenRecordPrefs;

public final class StartRecordResultReceiver extends ResultReceiver {
    public final StartRecordDelayTask delayTask;

    public StartRecordResultReceiver(StartRecordDelayTask delayTask, Handler handler) {
        super(handler);
        this.delayTask = delayTask;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == Activity.RESULT_OK) {
            String errorReason = resultData.getString("errorReason");
            String message = resultData.getString("onComplete");
            int onStart = resultData.getInt("onStart");
            int error = resultData.getInt("error");
            // Only onComplete decides what happens next. A RESULT_OK bundle without it launches
            // nothing.
            if (message != null) {
                Intent intent = new Intent(
                        delayTask.clickListener.layoutRecorder,
                        TransparentActivity.class
                );
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("action", 0);
                delayTask.clickListener.layoutRecorder.startActivity(intent);
            }
        }
        // This runs for every result code. It restores ChangeModeShow to 1 after
        // StartRecordDelayTask set it to 0 before starting the service.
        ScreenRecordPrefs.setChangeModeShow(delayTask.clickListener.layoutRecorder, 1);
    }
}
