/*
 * Click handler for a floating-menu button: it hides the service's menu and then opens the system
 * set-alarm screen in a new task.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.ServiceDeviceAssitive;

public final class AlarmSettingsListener implements View.OnClickListener {
    public final ServiceDeviceAssitive service;

    public AlarmSettingsListener(ServiceDeviceAssitive serviceDeviceAssitive) {
        this.service = serviceDeviceAssitive;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        service.hideMenu();
        Intent intent = new Intent("android.intent.action.SET_ALARM");
        // The intent is started from a Service context, not an Activity, so it needs a task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
