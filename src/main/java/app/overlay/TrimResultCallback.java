package app.overlay;

import android.net.Uri;
import android.util.Log;

import com.calrinia.assitive_touch.recordscreen.TrimVideoActivity;
import com.google.android.gms.internal.ads.mi;

import java.io.File;

/**
 * Callback for the Video Trim Activity result.
 * Handles the return of the trimmed video path and loads the
 * trimmed content into the activity's player.
 */
public final class TrimResultCallback implements androidx.activity.result.b_2, m7.s.a_2 {

    public final Object target;

    public TrimResultCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void a(Object obj) {
        TrimVideoActivity activity = (TrimVideoActivity) this.target;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        // Only l == -1 with a non-null m is handled. Anything else is logged and leaves the player
        // untouched.
        if (result.l != -1 || result.m == null) {
            mi.k("videoTrimResultLauncher data is null");
            return;
        }
        Uri parse = Uri.parse(result.m.getStringExtra("trimmed_video_path"));

        Log.d("MainActivity", "Trimmed path:: " + parse);
        activity.player.z0();
        activity.player.a();
        x6.a0_2.b_2 sourceFactory = new x6.a0_2.b_2(new l7.q.a_2(activity));

        u5.l1.b_2 itemBuilder = new u5.l1.b_2();
        itemBuilder.b = parse;
        x6.a0_2 source = sourceFactory.a(itemBuilder.a());
        activity.player.f0(source);
        activity.player.c();
        activity.player.x0(true);

        // The logged size is bytes / 1024, e.g. 2,560,000 → 2500. File.length gives 0 when nothing
        // exists at that path string.
        Log.d("MainActivity", "Video size:: " + new File(String.valueOf(parse)).length() / 1024L);
    }

    @Override
    public final void b(Object obj) {
        ((v5.b_2) obj).getClass();
    }
}
