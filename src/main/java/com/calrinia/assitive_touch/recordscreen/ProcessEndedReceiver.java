/*
 * On an ACTION_PACKAGE_RESTARTED broadcast, shows a short toast of the package name from the
 * intent data followed by "kill end"; other actions are ignored.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ProcessEndedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)) {
            Toast.makeText(context, intent.getData()
                    .getSchemeSpecificPart() + "kill end", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
