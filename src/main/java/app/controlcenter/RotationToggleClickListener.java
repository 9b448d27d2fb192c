/*
 * Toggles the system auto-rotate setting from a control-center tile. A click reads the current
 * state, writes the opposite value at once, updates the icon and the rotationCard color, and runs
 * a rotation animation that writes the same value again when it ends. If any step throws while the
 * app lacks write-settings permission, it opens the system screen to grant it.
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

import app.prefs.AutoRotateSettings;
import app.prefs.BitmapUtils;
import app.prefs.ScreenRecordPrefs;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.internal.ads.AppFlags;

public final class RotationToggleClickListener implements View.OnClickListener {
    public final Context context;
    public final ImageView imageView;

    public RotationToggleClickListener(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View v) {
        try {
            // True means rotation is currently automatic, so this click turns it off.
            boolean isAutoRotate = AutoRotateSettings.isAutoRotateEnabled(context);

            // Disabling is written at the click too, so a missing write-settings permission ends
            // in the catch below rather than in the animation's end.
            if (isAutoRotate) {
                AutoRotateSettings.setAutoRotateEnabled(context, false);
                imageView.setBackgroundResource(R.drawable.icenter_rotation);
                ScreenRecordPrefs.getColorRotate(context);
                // The accent color string from AppFlags is parsed here; a malformed value throws
                // and lands in the catch, where nothing happens if the permission is already
                // granted.
                ControlCenterService.rotationCard.setCardBackgroundColor(Color.parseColor(AppFlags.accentColor));

                ObjectAnimator animator = BitmapUtils.createRotationAnimator(imageView);
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Writes false again after the animation; with the earlier write this is a
                        // repeat that leaves the setting unchanged unless something altered it in
                        // between.
                        AutoRotateSettings.setAutoRotateEnabled(RotationToggleClickListener.this.context, false);
                    }
                };
                animator.addListener(listener);
                animator.start();
            } else {
                AutoRotateSettings.setAutoRotateEnabled(context, true);
                imageView.setBackgroundResource(R.drawable.icenter_rotation_unclock);
                // #66000000 is ARGB: black at alpha 0x66, so the card is translucent while
                // auto-rotate is on.
                ControlCenterService.rotationCard.setCardBackgroundColor(Color.parseColor("#66000000"));

                ObjectAnimator animator = BitmapUtils.createRotationAnimator(imageView);
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        AutoRotateSettings.setAutoRotateEnabled(RotationToggleClickListener.this.context, true);
                    }
                };
                animator.addListener(listener);
                animator.start();
            }
        } catch (Exception e) {
            // On failure, ask for the write-settings permission if it is missing
            if (!Settings.System.canWrite(context)) {
                // When the permission is already granted the exception is dropped, and the
                // setting, icon and card stay as the steps before the throw left them.
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package: URI opens the permission page for this app rather than the general
                // list of apps.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        }
    }
}
