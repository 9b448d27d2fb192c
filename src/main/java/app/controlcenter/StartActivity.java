package app.controlcenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;

/**
 * Launch screen that, two seconds after creation, checks whether the control center's
 * accessibility services are enabled (AccessUtils.isAccessibilityServiceEnabled) and opens the
 * hub (MenuActivity) if they are, otherwise the permission setup (SetupActivity); it then finishes, so Back does not return to it.
 */
public final class StartActivity extends Activity {
    public StartActivity activity;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        activity = this;
        Window window = getWindow();
        // Each flag change is guarded separately, so one failure does not skip the rest of the
        // window setup.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // new Handler() binds to the main thread's looper because onCreate runs there; the check
        // runs 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (AccessUtils.isAccessibilityServiceEnabled(activity)) {
                    activity.startActivity(new Intent(activity, MenuActivity.class));
                    activity.finish();
                    return;
                }
                activity.startActivity(new Intent(activity, SetupActivity.class));
                activity.finish();
            }
        }, 2000);
    }
}
