package app.overlay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calrinia.assitive_touch.recordscreen.ServiceMainMenu;
import com.calrinia.assitive_touch.recordscreen.TransparentActivity;
import com.hbisoft.hbrecorder.ScreenRecordService;

/**
 * Record button of the floating menu: hides the menu, then opens TransparentActivity with action 2
 * or 3.
 */
public final class RecordToggleListener implements View.OnClickListener {
    public final ServiceMainMenu menu;

    public RecordToggleListener(ServiceMainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.hideMenu();
        // Either ScreenRecordService static being set counts as a stored capture grant; when neither
        // is, action 2 (ask for the grant) is sent at once.
        boolean running = ScreenRecordService.projectionData != null || ScreenRecordService.projectionResultCode != 0;
        if (!running) {
            Intent i = new Intent(menu, TransparentActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("action", 2);
            menu.startActivity(i);
            return;
        }
        // isShowing is reused to hold whether every permission this SDK level needs is
        // granted.
        menu.isShowing = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean notificationGranted = ContextCompat.checkSelfPermission(menu, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
            boolean audioGranted = ContextCompat.checkSelfPermission(menu, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
            menu.isShowing = notificationGranted && audioGranted;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean audioGranted = ContextCompat.checkSelfPermission(menu, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
            menu.isShowing = audioGranted;
        } else {
            // Below API 29, storage write access is needed on top of audio.
            boolean audioGranted = ContextCompat.checkSelfPermission(menu, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
            if (audioGranted) {
                boolean storageGranted = ContextCompat.checkSelfPermission(menu, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
                if (storageGranted) {
                    menu.isShowing = true;
                }
            }
        }
        if (!menu.isShowing) {
            Intent intent = new Intent(menu, TransparentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("action", 2);
            menu.startActivity(intent);
            return;
        }
        // Action 3 (count down, then record with the stored grant) goes out only when a grant is
        // stored and all permissions are granted.
        Intent i = new Intent(menu, TransparentActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("action", 3);
        menu.startActivity(i);
    }
}
