/*
 * Tap handler for the rotation tile. It reads the current auto-rotate state, writes the opposite,
 * swaps the icon and card colour, and spins the icon with an animator whose end listener writes
 * the same value again. Any exception on that path, whether from the settings write or from a
 * colour parse, lands in one catch. That catch opens the write-settings screen only when the app
 * lacks the permission. The card is the static ControlCenterService.rotationCard, so the overlay
 * must be built before the first tap.
 */
package app.controlcenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.calrinia.assitive_touch.R;

import app.prefs.AutoRotateSettings;
import app.prefs.BitmapUtils;
import app.prefs.ScreenRecordPrefs;

/**
 * Switches auto-rotate and animates the icon.
 */
public final class SavedColorRotationClickListener implements View.OnClickListener {

    public final ImageView iconView;

    public final Context context;

    public SavedColorRotationClickListener(Context context, ImageView iconView) {
        this.context = context;
        this.iconView = iconView;
    }

    @Override
    public final void onClick(View view) {
        ObjectAnimator animator;
        AnimatorListenerAdapter listener;
        try {
            // The state is read fresh on each tap, so every tap flips the actual system value
            // rather than a cached one.
            boolean enabled = AutoRotateSettings.isAutoRotateEnabled(context);
            if (enabled) {
                // Disabled right away, so a missing write-settings permission ends in the catch
                // below, and again when the animation ends.
                AutoRotateSettings.setAutoRotateEnabled(context, false);
                // When auto-rotate turns off, the icon becomes the icenter_rotation drawable and
                // the card takes the saved rotate colour.
                iconView.setBackgroundResource(R.drawable.icenter_rotation);
                // Color.parseColor throws on a malformed saved color. That also ends in the catch
                // below.
                ControlCenterService.rotationCard.setCardBackgroundColor(Color.parseColor(ScreenRecordPrefs.getColorRotate(context)));
                animator = BitmapUtils.createRotationAnimator(iconView);
                listener = new AnimatorListenerAdapter() {
                    @Override // android.animation.AnimatorListenerAdapter
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Writes false again after the spin, overwriting any change made elsewhere
                        // while the animation ran.
                        AutoRotateSettings.setAutoRotateEnabled(SavedColorRotationClickListener.this.context, false);
                    }
                };
            } else {
                // Enabled right away and again when the animation ends.
                AutoRotateSettings.setAutoRotateEnabled(context, true);
                iconView.setBackgroundResource(R.drawable.icenter_rotation_unclock);
                // When auto-rotate turns on, the card uses this fixed colour rather than a saved
                // one.
                ControlCenterService.rotationCard.setCardBackgroundColor(Color.parseColor("#66000000"));
                animator = BitmapUtils.createRotationAnimator(iconView);
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        AutoRotateSettings.setAutoRotateEnabled(SavedColorRotationClickListener.this.context, true);
                    }
                };
            }
            // The listener is attached before start, so onAnimationEnd is delivered for this run.
            animator.addListener(listener);
            animator.start();
        } catch (Exception e) {
            // Changing system settings failed; ask for the write-settings permission
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                // The context may not be an activity, and starting an activity from a non-activity
                // context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package URI opens this app's own entry on that screen.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        }
    }
}
