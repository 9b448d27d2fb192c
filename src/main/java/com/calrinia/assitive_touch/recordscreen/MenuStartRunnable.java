/*
 * Starts a screenshot when run. With no stored projection, it opens TransparentActivity with
 * action 1 so the user can grant screen capture. Otherwise it passes the stored projection from
 * ScreenRecordService to ServiceTakeScreenshot, along with a ResultReceiver. Change-mode-show is
 * set to 0 before the service starts and back to 1 when the service reports any result. A
 * RESULT_OK bundle carrying onComplete opens TransparentActivity with action 0, which shows the
 * saved notice.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.hbisoft.hbrecorder.ScreenRecordService;

import app.prefs.ScreenRecordPrefs;

public final class MenuStartRunnable implements Runnable {
    public final ServiceMainMenu menu;

    public MenuStartRunnable(ServiceMainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        // Capture permission is asked for only when both fields are unset; if either one is set,
        // the stored values are used as they are.
        if (ScreenRecordService.projectionData == null &&
                ScreenRecordService.projectionResultCode == 0) {
            Intent intentTrans = new Intent(menu, TransparentActivity.class);
            // Android requires NEW_TASK when the starting context is not an activity.
            intentTrans.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentTrans.putExtra("action", 1);
            menu.startActivity(intentTrans);
        } else {
            Intent intent =
                    new Intent(menu.getApplicationContext(),
                            ServiceTakeScreenshot.class);
            intent.putExtra("data",
                    ScreenRecordService.projectionData);

            intent.putExtra("code", ScreenRecordService.projectionResultCode);

            ScreenRecordPrefs.setChangeModeShow(
                    menu, 0);


            // The no-argument Handler ties onReceiveResult to the looper of the thread running
            // run(), so that thread must have one.
            ResultReceiver receiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);

                    if (resultCode == Activity.RESULT_OK) {


                        String error_reason =
                                resultData.getString("errorReason");
                        String message =
                                resultData.getString("onComplete");
                        int onStart =
                                resultData.getInt("onStart");
                        int error =
                                resultData.getInt("error");
                        if (message != null) {

                            Intent intentTrans =
                                    new Intent(menu, TransparentActivity.class);
                            intentTrans.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentTrans.putExtra("action", 0);
                            menu.startActivity(intentTrans);

                        }
                    }
                    ScreenRecordPrefs.setChangeModeShow(
                            menu, 1);
                }
            };

            intent.putExtra("listener", receiver);

            menu.startService(intent);

        }
    }
}
