/*
 * Stand-in for HBRecorder's NotificationReceiver (com.hbisoft.hbrecorder, served by no registry
 * here): the recording notification's stop action. It stops ScreenRecordService, which closes the
 * file and reports the completed recording.
 */
package com.hbisoft.hbrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, ScreenRecordService.class));
    }
}
