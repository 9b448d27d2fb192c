/*
 * Runs a floating volume bar for the music stream over other apps. onCreate adds an overlay
 * window, builds the bar for the stored style with buildSeebarViews, and registers a preference
 * listener that recolors, rebuilds, shows, hides or moves the bar when its keys change. Dragging a
 * bar sets the stream volume and cancels pending hides, and releasing it posts a delayed task.
 * showVolumeBar reveals the bar and schedules its fade-out. Whether the shared handler field is
 * null picks between an instant show and a slide-in, and the two fade paths either keep or clear
 * that field.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import callback.ProgressChangeListener;

import com.calrinia.assitive_touch.R;
import com.example.seebarcustom.VerticalSeekBar;

import app.prefs.ScreenRecordPrefs;

public class ServiceSeebarSound extends Service {
    public WindowManager windowManager;
    public View overlayView;
    /**
     * Kept after addView so the pos_y preference can change y and push it with updateViewLayout.
     */
    public WindowManager.LayoutParams overlayParams;
    /**
     * Container inside the overlay that buildSeebarViews empties and refills, so each rebuild
     * replaces the previous bar instead of stacking a second one.
     */
    public FrameLayout defaultLayout;
    public AudioManager audioManager;
    public ImageView volumeIcon;
    /**
     * One seek bar per style, each found by the same id verticalSeekBar inside its own inflated
     * layout. applyBarColors and showVolumeBar pick among them by seebarStyle.
     */
    public com.example.seebarcustom.VerticalSeekBar seekBarStyle1;
    public com.example.seebarcustom.VerticalSeekBar seekBarStyle2,
            seekBarStyle3, seekBarStyle4;
    /**
     * Outer transparent card that holds the whole bar. The show and fade animations run on it, and
     * it is what gets set VISIBLE or GONE.
     */
    public CardView barContainer;
    /**
     * Inner card that holds the four style layouts and the volume icon. Its color, radius and
     * elevation change per style.
     */
    public CardView seebarCard;
    /**
     * Overwritten from ScreenRecordPrefs at the start of buildSeebarViews, applyBarColors and
     * showVolumeBar. Only 1 to 4 select a bar; any other value skips every style branch.
     */
    public int seebarStyle = 2;
    /**
     * Inflated roots of the four style layouts. showVolumeBar hides all of them and shows the one
     * matching seebarStyle.
     */
    public View styleLayout1;
    public View styleLayout2;
    public View styleLayout3;
    public View styleLayout4;

    /**
     * Shared by this service and the fade and release classes for posting and cancelling delayed
     * tasks. It starts non-null. DelayedFadeOutEndListener sets it to null, and showVolumeBar and
     * the release listeners recreate it. In showVolumeBar, a non-null handler shows the bar at
     * once and a null one plays the slide-in.
     */
    public Handler handler = new Handler();
    /**
     * Milliseconds the bar stays up before fading. showVolumeBar sets it and
     * ShowAnimationEndListener reads it, so it must be set before the show animation ends.
     */
    public int hideDelayMs;
    /**
     * Held in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Full display width in pixels, set in onCreate. Every size and radius in buildSeebarViews is
     * a fraction of it, so it must be set before that method runs.
     */
    public static int screenWidth;

    @Override
    public final void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated with no parent, so the root's own layout attributes are not applied;
        // overlayParams below sizes the window instead.
        overlayView = LayoutInflater.from(this).inflate(R.layout.layout_volumn_service, null);

        // Set layout params for the view
        overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // The window wraps its content, never takes key focus, and lets touches outside it reach
        // the windows behind. TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission,
        // or addView below fails. A windowAnimations value of 0 turns off the system window
        // animation, leaving only the bar's own animations.
        overlayParams.windowAnimations = 0;

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize counts the system bars, so the width is the full physical width in the
        // current rotation.
        display.getRealSize(size);
        screenWidth = size.x;

        overlayParams.gravity = Gravity.LEFT;
        // With gravity LEFT, x is measured from the left edge. On a 1080 px wide screen, x = 756,
        // which places the overlay at 70% of the width.
        overlayParams.x = (int) ( screenWidth * 0.7);
        overlayParams.y = 0;
        // Add the overlay view to the window
        windowManager.addView(overlayView, overlayParams);

        // Initialize the audio manager
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Must run after screenWidth and audioManager are set, because it sizes every view from
        // screenWidth and reads the music stream volume.
        buildSeebarViews();
        // Runs on every preference change. Each key is compared against all five branches, and a
        // key matches at most one of them.
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Each of the three color keys recolors the current style's bar through
                // applyBarColors.
                if (key.equals("color_end_seebar")) {
                    applyBarColors();
                }
                if (key.equals("color_start_seebar")) {
                    applyBarColors();
                }
                if (key.equals("background_seebar")) {
                    applyBarColors();
                }
                if (key.equals("style_seebar_sound")) {
                    int value = sharedPreferences.getInt(key, 0);

                    // getInt returns 0 both for a stored 0 and for a missing key. In either case
                    // the bar is left as it is.
                    if (value == 0) {
                        return;
                    }
                    ScreenRecordPrefs.getHidenSeebar(ServiceSeebarSound.this);
                    // Rebuilding replaces the old views and starts the new bar hidden, so
                    // showVolumeBar is called right after to reveal it.
                    buildSeebarViews();
                    showVolumeBar();
                }
                if (key.equals("hiden_seebar")) {
                    int value = sharedPreferences.getInt(key, 0);
                    // A 0 or missing value hides the bar at once, with no fade. Any other value
                    // shows the bar and schedules the usual hide.
                    if (value == 0) {
                        barContainer.setVisibility(View.GONE);
                    } else {
                        showVolumeBar();
                    }
                }
                // Moves the overlay window to the stored y and reapplies the params. An exception
                // from the read or from updateViewLayout is caught, and the window keeps its old
                // place.
                if (key.equals("pos_y")) {
                    try {
                        int value = sharedPreferences.getInt(key, 0);
                        overlayParams.y = value;
                        windowManager.updateViewLayout(overlayView, overlayParams);
                    } catch (Exception e) {
                    }
                }
            }
        };
        // The next statement reads the static ScreenRecordPrefs.prefs, so that field must be
        // non-null once this constructor returns.
        new ScreenRecordPrefs(this);
        ScreenRecordPrefs.prefs.
                registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Rebuilds the bar for the stored style from scratch. It clears defaultLayout and nests a
     * hidden barContainer card, a seebarCard card and all four inflated style layouts. It then
     * sizes, colors and wires only the seek bar of seebarStyle, with a progress listener that sets
     * the volume and a release listener that posts a delayed task. The starting progress and icon
     * come from the current music volume, and the bar stays GONE until showVolumeBar makes it
     * visible.
     */
    public final void buildSeebarViews() {
        seebarStyle = ScreenRecordPrefs.getStyleSeebarSound(ServiceSeebarSound.this);
        defaultLayout = overlayView.findViewById(R.id.layout_default);
        // Clearing first drops the previous barContainer, so calling this again, as the style
        // listener does, still leaves a single bar.
        defaultLayout.removeAllViews();

        // Create the FrameLayout for the bars
        barContainer = new CardView(this, null);
        // Sizes are fractions of screenWidth. On a 1080 px wide screen the container is 162 x 756
        // px, and the radius below is (int) 37.8 = 37 px.
        FrameLayout.LayoutParams barContainerParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.15),
                (int) (screenWidth * 0.7));
        barContainerParams.gravity=Gravity.CENTER;
        barContainer.setLayoutParams(barContainerParams);
        barContainer.setCardBackgroundColor(Color.TRANSPARENT);
        barContainer.setRadius((int) (screenWidth * 0.035));
        barContainer.setElevation(0);
        defaultLayout.addView(barContainer);
        // Starts hidden; only showVolumeBar or the hiden_seebar preference makes it visible.
        barContainer.setVisibility(View.GONE);
        seebarCard = new CardView(this, null);
        // On a 1080 px screen this inner card is 108 x 594 px, centered inside the 162 x 756
        // container. The style 4 branch replaces these params with a shorter height.
        FrameLayout.LayoutParams barLayoutParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.1),
                (int) (screenWidth * 0.55));
        barLayoutParams.gravity = Gravity.CENTER;
        barLayoutParams.leftMargin = (int) (screenWidth * 0);
        seebarCard.setLayoutParams(barLayoutParams);
        barContainer.addView(seebarCard);

        int maxVolume = 0;
        int currentVolume = 0;

        // Read once here to set the chosen bar's starting progress and icon. The listeners read
        // the volume again after each change.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seebarCard.setCardBackgroundColor(Color.TRANSPARENT);
        seebarCard.setRadius((int) (screenWidth * 0.035));
        seebarCard.setElevation((int) (screenWidth * 0.005));

        // A single icon view serves every style. Its size and drawable are set in the style
        // branch, and it is added to seebarCard at the end of this method.
        volumeIcon = new ImageView(this);
        // This one params object is shared by all four style layouts.
        FrameLayout.LayoutParams styleLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        styleLayoutParams.gravity = Gravity.CENTER;
        styleLayout1 = LayoutInflater.from(this).inflate(R.layout.processbar_layout, null);
        styleLayout1.setLayoutParams(styleLayoutParams);
        seebarCard.addView(styleLayout1);
        seekBarStyle1 = styleLayout1.findViewById(R.id.verticalSeekBar);

        styleLayout2 = LayoutInflater.from(this).inflate(R.layout.processbar_layout_style2, null);
        styleLayout2.setLayoutParams(styleLayoutParams);
        seebarCard.addView(styleLayout2);
        seekBarStyle2 = styleLayout2.findViewById(R.id.verticalSeekBar);

        styleLayout3 = LayoutInflater.from(this).inflate(R.layout.processbar_layout_style3, null);
        styleLayout3.setLayoutParams(styleLayoutParams);
        seebarCard.addView(styleLayout3);
        seekBarStyle3 = styleLayout3.findViewById(R.id.verticalSeekBar);

        styleLayout4 = LayoutInflater.from(this).inflate(R.layout.processbar_layout_style4, null);
        styleLayout4.setLayoutParams(styleLayoutParams);
        seebarCard.addView(styleLayout4);
        seekBarStyle4 = styleLayout4.findViewById(R.id.verticalSeekBar);
        // Layouts 1 to 3 start hidden here. showVolumeBar later hides all four and shows only the
        // chosen one.
        styleLayout1.setVisibility(View.GONE);
        styleLayout2.setVisibility(View.GONE);
        styleLayout3.setVisibility(View.GONE);

        volumeIcon.setVisibility(View.VISIBLE);
        // Style 1: transparent card, grey track, and a 108 x 615 px bar on a 1080 px screen. The
        // 48 px icon sits 32 px above the bottom and uses the non-white drawables.
        if (seebarStyle == 1) {
            styleLayout1.setVisibility(View.VISIBLE);
            seebarCard.setCardBackgroundColor(Color.TRANSPARENT);
            seebarCard.setRadius((int) (screenWidth * 0.035));
            seebarCard.setElevation((int) (screenWidth * 0.002));
            seebarCard.setCardElevation((int) (screenWidth * 0.002));

            FrameLayout.LayoutParams volumeIconParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.045),
                    (int) (screenWidth * 0.045));
            volumeIconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            volumeIconParams.bottomMargin = (int) (screenWidth * 0.03);
            volumeIcon.setLayoutParams(volumeIconParams);

            seekBarStyle1.setBarWidth((int) (screenWidth * 0.1));
            seekBarStyle1.setBarCornerRadius((int) (screenWidth * 0.035));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.1),
                    (int) (screenWidth * 0.57));
            seekBarStyle1.setLayoutParams(params);
            seekBarStyle1.setBarBackgroundStartColor(Color.parseColor("#bdbdbd"));
            seekBarStyle1.setBarBackgroundEndColor(Color.parseColor("#bdbdbd"));

            // Runs as the bar moves. It first cancels every pending task on the shared handler, so
            // a hide or release task queued earlier cannot fire mid-drag. It then sets the music
            // volume to the new progress with flags 0, which shows no system volume UI and plays
            // no sound. The value passed in must be an Integer, or the cast throws.
            seekBarStyle1.setOnProgressChangeListener(new ProgressChangeListener() {
                @Override
                public Object invoke(Object o) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            (Integer) o,
                            0);
                    // Update volume icon image
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // The icon follows the volume read back after setStreamVolume, not the
                    // requested value. The thresholds use integer division; with maxVolume 15 they
                    // are: above 10 shows full, 6 to 10 shows level two, 1 to 5 shows level one,
                    // and 0 shows muted.
                    if (currentVolume > maxVolume * 2 / 3) {
                        volumeIcon.setBackgroundResource(R.drawable.volume_full);
                    } else if (currentVolume <= maxVolume * 2 / 3
                            && currentVolume > maxVolume * 1 / 3) {
                        volumeIcon.setBackgroundResource(R.drawable.volume_2);
                    } else if (currentVolume <= maxVolume * 1 / 3 && currentVolume > 0) {
                        if (currentVolume < maxVolume / 7) {
                            volumeIcon.setBackgroundResource(R.drawable.volume_1);
                        } else {
                            volumeIcon.setBackgroundResource(R.drawable.volume_1);
                        }
                    } else {
                        volumeIcon.setBackgroundResource(R.drawable.no_sound);
                    }
                    return null;
                }
            });
            // Releasing the bar posts a delayed task on the shared handler through
            // ProgressBarStyle1ReleaseListener.
            seekBarStyle1.setOnReleaseListener(new ProgressBarStyle1ReleaseListener(ServiceSeebarSound.this));
            // Update volume icon image
            if (currentVolume > maxVolume * 2 / 3) {
                volumeIcon.setBackgroundResource(R.drawable.volume_full);
            } else if (currentVolume <= maxVolume * 2 / 3 && currentVolume > maxVolume * 1 / 3) {
                volumeIcon.setBackgroundResource(R.drawable.volume_2);
            } else if (currentVolume <= maxVolume * 1 / 3 && currentVolume > 0) {
                if (currentVolume < maxVolume / 7) {
                    volumeIcon.setBackgroundResource(R.drawable.volume_1);
                } else {
                    volumeIcon.setBackgroundResource(R.drawable.volume_1);
                }
            } else {
                volumeIcon.setBackgroundResource(R.drawable.no_sound);
            }
            // The starting progress is the volume read above. The icon set just before uses the
            // same thresholds as the listener.
            seekBarStyle1.setProgress(currentVolume);
            seekBarStyle1.setMaxValue(maxVolume);
        }
        // Style 2: transparent card with no elevation, a light grey track, and a taller 108 x 702
        // px bar on a 1080 px screen. It uses the white icon drawables; the listener and
        // thresholds otherwise match style 1.
        if (seebarStyle == 2) {
            styleLayout2.setVisibility(View.VISIBLE);
            seebarCard.setCardBackgroundColor(Color.TRANSPARENT);
            seebarCard.setRadius((int) (screenWidth * 0.04));
            seebarCard.setElevation((int) (screenWidth * 0));

            FrameLayout.LayoutParams volumeIconParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.04),
                    (int) (screenWidth * 0.04));
            volumeIconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            volumeIconParams.bottomMargin = (int) (screenWidth * 0.03);
            volumeIcon.setLayoutParams(volumeIconParams);
            FrameLayout.LayoutParams volumeIconParams2 = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.055),
                    (int) (screenWidth * 0.055));
            volumeIconParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            volumeIconParams2.topMargin = (int) (screenWidth * 0.05);
            seekBarStyle2.setBarWidth((int) (screenWidth * 0.1));
            seekBarStyle2.setBarCornerRadius((int) (screenWidth * 0.04));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.1),
                    (int) (screenWidth * 0.65));
            seekBarStyle2.setLayoutParams(params);
            seekBarStyle2.setBarBackgroundStartColor(Color.parseColor("#dadada"));
            seekBarStyle2.setBarBackgroundEndColor(Color.parseColor("#dadada"));

            // Same steps as style 1's listener: cancel pending tasks, set the volume, then pick
            // the icon from the volume read back, here from the white set.
            seekBarStyle2.setOnProgressChangeListener(new ProgressChangeListener() {
                @Override
                public Object invoke(Object o) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            (Integer) o,
                            0);
                    // Update volume icon image
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (currentVolume > maxVolume * 2 / 3) {
                        volumeIcon.setBackgroundResource(R.drawable.volume_full_white);
                    } else if (currentVolume <= maxVolume * 2 / 3 && currentVolume > maxVolume * 1 / 3) {
                        volumeIcon.setBackgroundResource(R.drawable.volume_2_white);
                    } else if (currentVolume <= maxVolume * 1 / 3 && currentVolume > 0) {
                        if (currentVolume < maxVolume / 7) {
                            volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                        } else {
                            volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                        }
                    } else {
                        volumeIcon.setBackgroundResource(R.drawable.no_sound_white);
                    }
                    return null;
                }
            });
            seekBarStyle2.setOnReleaseListener(new ProgressBarStyle2ReleaseListener(ServiceSeebarSound.this));
            // Update volume icon image
            if (currentVolume > maxVolume * 2 / 3) {
                volumeIcon.setBackgroundResource(R.drawable.volume_full_white);
            } else if (currentVolume <= maxVolume * 2 / 3 && currentVolume > maxVolume * 1 / 3) {
                volumeIcon.setBackgroundResource(R.drawable.volume_2_white);
            } else if (currentVolume <= maxVolume * 1 / 3 && currentVolume > 0) {
                if (currentVolume < maxVolume / 7) {
                    volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                } else {
                    volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                }
            } else {
                volumeIcon.setBackgroundResource(R.drawable.no_sound_white);
            }
            seekBarStyle2.setProgress(currentVolume);
            seekBarStyle2.setMaxValue(maxVolume);
        }
        // Style 3: black card, a thin 16 px track on a 1080 px screen, and no icon, because
        // volumeIcon is set GONE at the end of this branch.
        if (seebarStyle == 3) {
            seebarCard.setCardBackgroundColor(Color.BLACK);
            styleLayout3.setVisibility(View.VISIBLE);
            seebarCard.setRadius((int) (screenWidth * 0.02));
            seebarCard.setElevation((int) (screenWidth * 0.002));

            FrameLayout.LayoutParams volumeIconParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.04),
                    (int) (screenWidth * 0.04));
            volumeIconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            volumeIconParams.bottomMargin = (int) (screenWidth * 0.04);
            volumeIcon.setLayoutParams(volumeIconParams);
            seekBarStyle3.setBarWidth((int) (screenWidth * 0.015));
            seekBarStyle3.setBarCornerRadius((int) (screenWidth * 0.04));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.1),
                    (int) (screenWidth * 0.54));
            seekBarStyle3.setLayoutParams(params);
            seekBarStyle3.setBarBackgroundStartColor(Color.parseColor("#dadada"));
            seekBarStyle3.setBarBackgroundEndColor(Color.parseColor("#dadada"));

            seekBarStyle3.setOnProgressChangeListener(new ProgressChangeListener() {
                @Override
                public Object invoke(Object o) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            (Integer) o,
                            0);
                    // Update volume icon image
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (currentVolume > maxVolume * 2 / 3) {
                        volumeIcon.setBackgroundResource(R.drawable.volume_full_white);
                    } else if (currentVolume <= maxVolume * 2 / 3 && currentVolume > maxVolume * 1 / 3) {
                        volumeIcon.setBackgroundResource(R.drawable.volume_2_white);
                    } else if (currentVolume <= maxVolume * 1 / 3 && currentVolume > 0) {
                        if (currentVolume < maxVolume / 7) {
                            volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                        } else {
                            volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                        }
                    } else {
                        volumeIcon.setBackgroundResource(R.drawable.no_sound_white);
                    }
                    return null;
                }
            });
            seekBarStyle3.setOnReleaseListener(new ProgressBarStyle3ReleaseListener(ServiceSeebarSound.this));
            // Update volume icon image
            if (currentVolume > maxVolume * 2 / 3) {
                volumeIcon.setBackgroundResource(R.drawable.volume_full_white);
            } else if (currentVolume <= maxVolume * 2 / 3 && currentVolume > maxVolume * 1 / 3) {
                volumeIcon.setBackgroundResource(R.drawable.volume_2_white);
            } else if (currentVolume <= maxVolume * 1 / 3 && currentVolume > 0) {
                if (currentVolume < maxVolume / 7) {
                    volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                } else {
                    volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                }
            } else {
                volumeIcon.setBackgroundResource(R.drawable.no_sound_white);
            }
            seekBarStyle3.setProgress(currentVolume);
            seekBarStyle3.setMaxValue(maxVolume);
            // Hiding the icon after its drawable is set leaves only the bar visible. The icon is
            // still added to seebarCard at the end of this method.
            volumeIcon.setVisibility(View.GONE);
        }
        // Style 4: white card shortened to 108 x 540 px on a 1080 px screen, with a 5 px
        // square-cornered track and no icon.
        if (seebarStyle == 4) {
            barLayoutParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.1),
                    (int) (screenWidth * 0.5));
            barLayoutParams.gravity = Gravity.CENTER;
            barLayoutParams.leftMargin = (int) (screenWidth * 0);
            // Replaces the card params set earlier, so only style 4 gets the shorter card.
            seebarCard.setLayoutParams(barLayoutParams);

            styleLayout4.setVisibility(View.VISIBLE);
            seebarCard.setCardBackgroundColor(Color.WHITE);
            seebarCard.setRadius((int) (screenWidth * 0.02));
            seebarCard.setElevation((int) (screenWidth * 0.002));

            FrameLayout.LayoutParams volumeIconParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.04),
                    (int) (screenWidth * 0.04));
            volumeIconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            volumeIconParams.bottomMargin = (int) (screenWidth * 0.04);
            volumeIcon.setLayoutParams(volumeIconParams);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            seekBarStyle4.setLayoutParams(params);
            seekBarStyle4.setBarWidth((int) (screenWidth * 0.005));
            seekBarStyle4.setBarCornerRadius((int) (screenWidth * 0.0));
            // These params replace the MATCH_PARENT ones set just above, so the bar ends up 108 x
            // 518 px and centered in the card.
            params = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.1),
                    (int) (screenWidth * 0.48));
            params.gravity = Gravity.CENTER;
            seekBarStyle4.setLayoutParams(params);
            seekBarStyle4.setBarBackgroundStartColor(Color.parseColor("#1e74f6"));
            seekBarStyle4.setBarBackgroundEndColor(Color.parseColor("#1e74f6"));

            seekBarStyle4.setOnProgressChangeListener(new ProgressChangeListener() {
                @Override
                public Object invoke(Object o) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            (Integer) o,
                            0);
                    // Update volume icon image
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (currentVolume > maxVolume * 2 / 3) {
                        volumeIcon.setBackgroundResource(R.drawable.volume_full_white);
                    } else if (currentVolume <= maxVolume * 2 / 3 && currentVolume > maxVolume * 1 / 3) {
                        volumeIcon.setBackgroundResource(R.drawable.volume_2_white);
                    } else if (currentVolume <= maxVolume * 1 / 3 && currentVolume > 0) {
                        if (currentVolume < maxVolume / 7) {
                            volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                        } else {
                            volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                        }
                    } else {
                        volumeIcon.setBackgroundResource(R.drawable.no_sound_white);
                    }
                    return null;
                }
            });
            seekBarStyle4.setOnReleaseListener(new ProgressBarStyle4ReleaseListener(ServiceSeebarSound.this));
            // Update volume icon image
            if (currentVolume > maxVolume * 2 / 3) {
                volumeIcon.setBackgroundResource(R.drawable.volume_full_white);
            } else if (currentVolume <= maxVolume * 2 / 3 && currentVolume > maxVolume * 1 / 3) {
                volumeIcon.setBackgroundResource(R.drawable.volume_2_white);
            } else if (currentVolume <= maxVolume * 1 / 3 && currentVolume > 0) {
                if (currentVolume < maxVolume / 7) {
                    volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                } else {
                    volumeIcon.setBackgroundResource(R.drawable.volume_1_white);
                }
            } else {
                volumeIcon.setBackgroundResource(R.drawable.no_sound_white);
            }
            seekBarStyle4.setProgress(currentVolume);
            seekBarStyle4.setMaxValue(maxVolume);
            volumeIcon.setVisibility(View.GONE);
        }
        // Added last, so FrameLayout draws it above the style layouts. It stays hidden for styles
        // 3 and 4.
        seebarCard.addView(volumeIcon);
    }

    /**
     * The background color goes to both track ends for a solid track, and the progress gets a
     * gradient from the start and end colors. Color.parseColor throws on a string it cannot parse,
     * e.g. anything not shaped like "#RRGGBB". The local color holds each of the three
     * colors in turn.
     */
    public final void applyBarColors() {
        // Reads the style again instead of relying on the field, so the colors go to the bar
        // showVolumeBar would show. A style outside 1 to 4 changes nothing.
        seebarStyle = ScreenRecordPrefs.getStyleSeebarSound(ServiceSeebarSound.this);
        if (seebarStyle == 1) {
            String color = ScreenRecordPrefs.getBackgroundSeebar(this);
            seekBarStyle1.setBarBackgroundEndColor(Color.parseColor(color));
            seekBarStyle1.setBarBackgroundStartColor(Color.parseColor(color));
            color = ScreenRecordPrefs.getColorStartSeebar(this);
            seekBarStyle1.setBarProgressStartColor(Color.parseColor(color));
            color = ScreenRecordPrefs.getColorEndSeebar(this);
            seekBarStyle1.setBarProgressEndColor(Color.parseColor(color));
        }
        if (seebarStyle == 2) {
            String color = ScreenRecordPrefs.getBackgroundSeebar(this);
            seekBarStyle2.setBarBackgroundEndColor(Color.parseColor(color));
            seekBarStyle2.setBarBackgroundStartColor(Color.parseColor(color));
            color = ScreenRecordPrefs.getColorStartSeebar(this);
            seekBarStyle2.setBarProgressStartColor(Color.parseColor(color));
            color = ScreenRecordPrefs.getColorEndSeebar(this);
            seekBarStyle2.setBarProgressEndColor(Color.parseColor(color));
        }
        if (seebarStyle == 3) {
            String color = ScreenRecordPrefs.getBackgroundSeebar(this);
            seekBarStyle3.setBarBackgroundEndColor(Color.parseColor(color));
            seekBarStyle3.setBarBackgroundStartColor(Color.parseColor(color));
            color = ScreenRecordPrefs.getColorStartSeebar(this);
            seekBarStyle3.setBarProgressStartColor(Color.parseColor(color));
            color = ScreenRecordPrefs.getColorEndSeebar(this);
            seekBarStyle3.setBarProgressEndColor(Color.parseColor(color));
        }
        if (seebarStyle == 4) {
            String color = ScreenRecordPrefs.getBackgroundSeebar(this);
            seekBarStyle4.setBarBackgroundEndColor(Color.parseColor(color));
            seekBarStyle4.setBarBackgroundStartColor(Color.parseColor(color));
            color = ScreenRecordPrefs.getColorStartSeebar(this);
            seekBarStyle4.setBarProgressStartColor(Color.parseColor(color));
            color = ScreenRecordPrefs.getColorEndSeebar(this);
            seekBarStyle4.setBarProgressEndColor(Color.parseColor(color));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The check avoids calling removeView on a view the window manager does not hold, which
        // would throw.
        if (overlayView.isAttachedToWindow()) {
            windowManager.removeView(overlayView);
        }
        // Unregistering stops preference callbacks into this destroyed service, which would
        // otherwise touch the views removed above.
        ScreenRecordPrefs.prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    /**
     * Shows the current style's bar, synced to the music volume, and schedules its hide. With a
     * live handler the bar appears at once and FadeOutRunnable hides it after hideDelayMs. With a
     * null handler it slides down 100 px and fades in over 700 ms, and ShowAnimationEndListener
     * schedules the hide.
     */
    public final void showVolumeBar() {
        seebarStyle = ScreenRecordPrefs.getStyleSeebarSound(ServiceSeebarSound.this);
        // Loads the "screen_record" preferences into the static field if it is still null, so the
        // getInt below has a file to read.
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = getSharedPreferences(
                    "screen_record",
                    Context.MODE_PRIVATE);
        }
        ScreenRecordPrefs.prefs.edit();
        // The stored value plus 2 gives the delay in seconds. A stored 3 gives 5 s and hideDelayMs
        // 5000; a missing key reads 1, giving 3000 ms.
        int timeOut = ScreenRecordPrefs.prefs.getInt("timout_seebar", 1) + 2;
        hideDelayMs = timeOut * 1000;
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // All four layouts are hidden first, so a style change never leaves an old layout showing
        // next to the new one.
        styleLayout1.setVisibility(View.GONE);
        styleLayout2.setVisibility(View.GONE);
        styleLayout3.setVisibility(View.GONE);
        styleLayout4.setVisibility(View.GONE);
        if (seebarStyle == 1) {
            styleLayout1.setVisibility(View.VISIBLE);
            // Syncs the chosen bar with the current volume, which may have changed since the bar
            // was built.
            seekBarStyle1.setMaxValue(maxVolume);
            seekBarStyle1.setProgress(currentVolume);
        }

        if (seebarStyle == 2) {
            styleLayout2.setVisibility(View.VISIBLE);
            seekBarStyle2.setMaxValue(maxVolume);
            seekBarStyle2.setProgress(currentVolume);
        }

        if (seebarStyle == 3) {
            styleLayout3.setVisibility(View.VISIBLE);
            seekBarStyle3.setMaxValue(maxVolume);
            seekBarStyle3.setProgress(currentVolume);
        }
        if (seebarStyle == 4) {
            styleLayout4.setVisibility(View.VISIBLE);
            seekBarStyle4.setMaxValue(maxVolume);
            seekBarStyle4.setProgress(currentVolume);
        }
        // A live handler means no entrance animation. Dropping pending hides makes repeated calls
        // restart the countdown: with hideDelayMs 3000, calls at 0 s and 2 s start the fade at 5
        // s, not 3 s.
        if (handler != null) {
            // Remove any scheduled fade-out tasks
            handler.removeCallbacksAndMessages(null);

            // Create a new fade-out task
            FadeOutRunnable fadeOut = new FadeOutRunnable(this);
            barContainer.setVisibility(View.VISIBLE);
            // Schedule the fade-out task after a delay
            handler.postDelayed(fadeOut, hideDelayMs);
        } else {
            // This branch is reached only after DelayedFadeOutEndListener has cleared the handler,
            // since the field starts non-null. A bar that faded that way comes back with the
            // slide-in.
            handler = new Handler();
            barContainer.setVisibility(View.VISIBLE);
            // The bar starts 100 px above its place and slides down while fading in, both over 700
            // ms. The true flag makes both animations share the set's interpolator.
            TranslateAnimation slideDown = new TranslateAnimation(0, 0,
                    -100, 0);
            slideDown.setDuration(700);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(700);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(slideDown);
            animationSet.addAnimation(alphaAnimation);
            barContainer.startAnimation(animationSet);
            // When the set ends, ShowAnimationEndListener posts the delayed fade-out using the
            // hideDelayMs set above.
            animationSet.setAnimationListener(new ShowAnimationEndListener(this));
        }
    }

}
