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
            String err = resultData.getString("errorReason");
            String onC = resultData.getString("onComplete");
            int start = resultData.getInt("onStart");
            int error = resultData.getInt("error");
            if (onC != null) {
                Intent intent1 = new Intent(
                        delayTask.clickListener.layoutRecorder,
                        TransparentActivity.class
                );
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("action", 0);
                delayTask.clickListener.layoutRecorder.startActivity(intent1);
            }
        }
        ScreenRecordPrefs.setChangeModeShow(delayTask.clickListener.layoutRecorder, 1);
    }
}
