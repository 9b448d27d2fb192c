/*
 * Runs as an accessibility service that builds one control-center overlay when connected, keeps
 * its views in static fields for the panel builders and listeners, and removes it on destroy.
 * Setting changes that affect the layout post a single rebuild to the main thread, which removes
 * the overlay and adds a fresh one. A sticky battery receiver keeps the battery text and icon
 * current while the overlay exists. The nested listeners send tile taps to TileItem and shrink the
 * window back to the handle once a collapse animation ends.
 */
package app.controlcenter;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.example.seebarcustom.VerticalSeekBar;
import com.google.android.gms.internal.ads.AppFlags;

import app.prefs.ScreenRecordPrefs;

import java.util.ArrayList;

/**
 * The control-centre accessibility service: one overlay window holding the swipe handle
 * (topSwipeCard) and the full-screen panel (animatedPanel). Collapsed, the window wraps the
 * handle; PanelSwipeListener opens it full screen and the collapse listeners shrink it back. The views
 * are static for the builders and listeners.
 */
public class ControlCenterService extends AccessibilityService {
	/**
	 * Set once in onServiceConnected, before the first build; buildOverlay, removeOverlay and the
	 * expand and collapse listeners all use it to add, remove or resize the overlay.
	 */
	public static WindowManager windowManager;
	/**
	 * Recreated on every build. PanelSwipeListener sets it to MATCH_PARENT and
	 * WidgetCollapseListener sets it back to WRAP_CONTENT, each pushing it to the window with
	 * updateViewLayout.
	 */
	public static WindowManager.LayoutParams layoutParams;
	/**
	 * Root of the inflated overlay, replaced on each build, so removeOverlay always removes the
	 * view that was added last.
	 */
	public static View controlCenterView;
	public static CardView topSwipeCard;
	public static FrameLayout animatedPanel;
	public static View mainPanel;
	/**
	 * panelBottom, brightnessPanel and volumePanel each take mainPanel's place while shown; the
	 * listeners switch visibility between them and mainPanel.
	 */
	public static View panelBottom, timeoutLayout, brightnessPanel, volumePanel;
	/**
	 * The sliders are filled in by the builders; PanelSwipeListener and
	 * LargePanelLongClickListener load the current values into them each time a panel opens.
	 */
	public static VerticalSeekBar brightnessPanelSeekBar, volumePanelSeekBar, brightnessSeekBar, volumeSeekBar;
	public static ImageView volumePanelIcon, soundIcon, wifiButtonIcon, bluetoothButtonIcon, backgroundImage;
	public static CardView rotationCard, airplaneButton, mobileButton, wifiButton, bluetoothButton;
	public static TextClock dayClock, dateClock;
	public static TextView timeLabel;
	/**
	 * These lists are static and outlive a single overlay, so their contents always belong to
	 * whichever build ran last.
	 */
	public static ArrayList<CardHolder> addedViews = new ArrayList<>();
	public static ArrayList<TileItem> tileItems = new ArrayList<>();
	public static Vibrator vibrator;
	// True while the overlay is built and in the window; the battery receiver ignores broadcasts
	// before that.
	public static boolean layoutReady;
	/**
	 * Only BatteryReceiver writes these views, and it runs on the main thread like the builds that
	 * replace them.
	 */
	public static TextView batteryPercentText;
	public static View chargingIcon;
	public static ImageView batteryIcon;

	/**
	 * Stays null until onServiceConnected runs, which is why onDestroy checks it before
	 * unregistering.
	 */
	public SharedPreferences preferences;
	public PrefsChangeListener prefsChangeListener;
	public BatteryReceiver batteryReceiver;
	/**
	 * Bound to the main looper, so posted rebuilds run on the UI thread that owns the overlay
	 * views.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A single instance, so the removeCallbacks calls in scheduleRebuild and onDestroy can cancel
	 * a pending rebuild before it runs.
	 */
	public final Runnable rebuildTask = new Runnable() {
		@Override
		public void run() {
			rebuildOverlay();
		}
	};

	// Connected once the user enables the service; only then may it add an accessibility overlay.
	@Override
	public void onServiceConnected() {
		super.onServiceConnected();
		// Both services must be fetched before buildOverlay, which uses windowManager;
		// PanelSwipeListener reads vibrator on every swipe down.
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		preferences = getSharedPreferences("screen_record", Context.MODE_PRIVATE);
		// The preferences hold listeners weakly, so the service keeps its own reference.
		prefsChangeListener = new PrefsChangeListener(this);
		preferences.registerOnSharedPreferenceChangeListener(prefsChangeListener);
		// The overlay is built before the receiver registers, so layoutReady is already true when
		// the first sticky battery broadcast is delivered, and that first update is applied.
		buildOverlay();
		// The battery broadcast is sticky, so the current level arrives right after registering.
		batteryReceiver = new BatteryReceiver();
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
	}

	@Override
	public void onInterrupt() {
	}

	@Override
	public void onDestroy() {
		// The pending rebuild is cancelled first so it cannot add the overlay again after
		// removeOverlay has taken it down.
		handler.removeCallbacks(rebuildTask);
		removeOverlay();
		// The null checks cover a service destroyed before onServiceConnected ran.
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		if (preferences != null) {
			preferences.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
		}
		super.onDestroy();
	}

	/** Collapses the open panel back to the handle. */
	public void collapsePanel() {
		ControlCenterPanels.collapsePanel(this);
	}

	/** Builds the overlay for the real screen size and adds it to the window, collapsed. */
	public void buildOverlay() {
		Point size = new Point();
		// getRealSize includes the system bars, so the panel is sized for the whole physical
		// display rather than the app area.
		windowManager.getDefaultDisplay().getRealSize(size);
		// AppFlags.accentColor is set when a theme is applied; after a restart it comes from the saved theme.
		AppFlags.accentColor = BluetoothHelper.accentColor(ScreenRecordPrefs.getIndexThemeScreenRecord(this), AppFlags.accentColor);
		// The builders append their tile holders, so a rebuild starts from empty lists.
		addedViews.clear();
		tileItems.clear();

		// Inflated with a null parent because the window manager becomes its parent; layoutParams
		// is applied to it at addView.
		controlCenterView = LayoutInflater.from(this).inflate(R.layout.layout_control_center, null);
		// buildPanel fills the static views from this tree; topSwipeCard has to be set by then,
		// because the gravity line below reads it.
		BluetoothHelper.buildPanel(this, controlCenterView, size.x, size.y);

		// NOT_FOCUSABLE leaves key input to the app below.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
		// The window takes the handle card's gravity, so the collapsed wrap-content window sits
		// where that card is placed; a card with TOP|RIGHT gravity puts the window in the
		// top-right corner.
		layoutParams.gravity = ((FrameLayout.LayoutParams) topSwipeCard.getLayoutParams()).gravity;
		windowManager.addView(controlCenterView, layoutParams);
		// Set only after addView returns; if addView throws, the flag stays false and
		// removeOverlay will not try to remove a view that was never added.
		layoutReady = true;
	}

	public void removeOverlay() {
		// The flag makes a repeated call do nothing, since removing a view that is not in the
		// window throws.
		if (layoutReady) {
			windowManager.removeView(controlCenterView);
			layoutReady = false;
		}
	}

	public void rebuildOverlay() {
		// Order matters: the old view must leave the window before buildOverlay replaces
		// controlCenterView, or the attached view could no longer be reached to remove it.
		removeOverlay();
		buildOverlay();
	}

	/** Several settings change together (a theme writes about 17 keys): they give one rebuild. */
	public void scheduleRebuild() {
		// Nothing is scheduled while no overlay exists, so a setting change before connection or
		// after destroy does not create one.
		if (layoutReady) {
			// Removing before posting keeps at most one task queued. Writes that all land before
			// the looper reaches it produce one rebuild, while writes spread over later passes can
			// still cause several.
			handler.removeCallbacks(rebuildTask);
			handler.post(rebuildTask);
		}
	}

	/**
	 * Rebuilds the overlay when a setting it is built from changes: the handle (hub,
	 * PositionActivity), the theme, the colours and the wallpaper switch. Tiles refresh on each
	 * swipe.
	 */
	public static final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		public final ControlCenterService service;

		public PrefsChangeListener(ControlCenterService service) {
			this.service = service;
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// A null key, which Android reports after the preferences are cleared on newer
			// versions, matches none of the names and is checked before startsWith.
			if ("show_top".equals(key) || "change_postion".equals(key) || "width_size_top".equals(key)
					|| "height_size_top".equals(key) || "alpha_size_top".equals(key) || "update_wallpaper".equals(key)
					|| "index_theme_screen_record".equals(key) || (key != null && key.startsWith("color_"))) {
				service.scheduleRebuild();
			}
		}
	}
	/**
	 * Updates the battery text and icon from the battery broadcast extras. Broadcasts arriving
	 * before layoutReady is true are ignored.
	 */
	public static final class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A rebuild sets the flag false and then true inside one main-thread task, and
			// broadcasts also arrive on the main thread, so a broadcast never sees the overlay
			// half rebuilt.
			if (layoutReady) {
				int level = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				// The percentage is truncated toward zero. Level 57 and scale 100 give 57; level 7
				// and scale 15 give 46.67, which becomes 46. Missing extras (-1/-1) give 100. A
				// zero scale gives infinity, cast to Integer.MAX_VALUE, or NaN, cast to 0.
				float batteryPct = (float)level / (float)scale * 100.0F;
				int status = intent.getIntExtra("status", -1);
				// FULL counts as charging, so a full battery still on power shows the charge
				// icons.
				boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
						|| status == BatteryManager.BATTERY_STATUS_FULL;

				// The icon thresholds compare this truncated value: 19.9% becomes 19 and picks
				// pin_20, while 20.0% picks pin_30.
				final int batteryProgress = (int)batteryPct;
				batteryPercentText.setText(batteryProgress + "%");

				if (charging) {
					chargingIcon.setVisibility(View.VISIBLE);
					// 0–19 maps to pin_20 and 20–39 to pin_30. Each further ten maps to its own
					// icon up to 90–99. 100 and above maps to pin_100. The non-charging ladder
					// uses the same thresholds, so change both together.
					if (batteryProgress < 20) {
						batteryIcon.setImageResource(R.drawable.pin_20_charge);
					} else if (batteryProgress < 40) {
						batteryIcon.setImageResource(R.drawable.pin_30_charge);
					} else if (batteryProgress < 50) {
						batteryIcon.setImageResource(R.drawable.pin_40_charge);
					} else if (batteryProgress < 60) {
						batteryIcon.setImageResource(R.drawable.pin_50_charge);
					} else if (batteryProgress < 70) {
						batteryIcon.setImageResource(R.drawable.pin_60_charge);
					} else if (batteryProgress < 80) {
						batteryIcon.setImageResource(R.drawable.pin_70_charge);
					} else if (batteryProgress < 90) {
						batteryIcon.setImageResource(R.drawable.pin_80_charge);
					} else if (batteryProgress < 100) {
						batteryIcon.setImageResource(R.drawable.pin_90_charge);
					} else {
						batteryIcon.setImageResource(R.drawable.pin_100_charge);
					}
				} else {
					// This branch mirrors the charging one with the plain drawables and no charge
					// icon; 45 picks pin_40, and a negative value picks pin_20.
					chargingIcon.setVisibility(View.GONE);
					if (batteryProgress < 20) {
						batteryIcon.setImageResource(R.drawable.pin_20);
					} else if (batteryProgress < 40) {
						batteryIcon.setImageResource(R.drawable.pin_30);
					} else if (batteryProgress < 50) {
						batteryIcon.setImageResource(R.drawable.pin_40);
					} else if (batteryProgress < 60) {
						batteryIcon.setImageResource(R.drawable.pin_50);
					} else if (batteryProgress < 70) {
						batteryIcon.setImageResource(R.drawable.pin_60);
					} else if (batteryProgress < 80) {
						batteryIcon.setImageResource(R.drawable.pin_70);
					} else if (batteryProgress < 90) {
						batteryIcon.setImageResource(R.drawable.pin_80);
					} else if (batteryProgress < 100) {
						batteryIcon.setImageResource(R.drawable.pin_90);
					} else {
						batteryIcon.setImageResource(R.drawable.pin_100);
					}
				}
			}
		}
	}
	/**
	 * Routes like ActionClickListener: id 4 goes to applyState so the card and icon update, and
	 * all other ids go to perform.
	 */
	public static final class WidgetActionClickListener implements View.OnClickListener {
		/**
		 * Fixed at construction, so a click always acts on the card and icon this tile was bound
		 * with.
		 */
		public final TileItem action;
		public final CardView cardView;
		public final ImageView iconView;

		public WidgetActionClickListener(TileItem tileItem, CardView cardView, ImageView imageView) {
			this.action = tileItem;
			this.cardView = cardView;
			this.iconView = imageView;
		}

		@Override
		public void onClick(View view) {
			// Only actionId 4 gets the card and icon, so it can redraw its own state; every other
			// action runs without touching the views.
			if (this.action.actionId == 4) {
				this.action.applyState(this.cardView, this.iconView);
			} else {
				this.action.perform();
			}
		}
	}
	/**
	 * Same routing as WidgetActionClickListener.
	 */
	public static final class WidgetActionClickListenerB implements View.OnClickListener {
		/**
		 * Holds the same three references as WidgetActionClickListener; the four variants differ
		 * only in name.
		 */
		public final TileItem action;
		public final CardView cardView;
		public final ImageView iconView;

		public WidgetActionClickListenerB(TileItem tileItem, CardView cardView, ImageView imageView) {
			this.action = tileItem;
			this.cardView = cardView;
			this.iconView = imageView;
		}

		@Override
		public void onClick(View view) {
			if (this.action.actionId == 4) {
				this.action.applyState(this.cardView, this.iconView);
			} else {
				this.action.perform();
			}
		}
	}
	/**
	 * Same routing as WidgetActionClickListener.
	 */
	public static final class WidgetActionClickListenerC implements View.OnClickListener {
		public final TileItem action;
		public final CardView cardView;
		public final ImageView iconView;

		public WidgetActionClickListenerC(TileItem tileItem, CardView cardView, ImageView imageView) {
			this.action = tileItem;
			this.cardView = cardView;
			this.iconView = imageView;
		}

		@Override
		public void onClick(View view) {
			if (this.action.actionId == 4) {
				this.action.applyState(this.cardView, this.iconView);
			} else {
				this.action.perform();
			}
		}
	}
	/**
	 * Same routing as WidgetActionClickListener.
	 */
	public static final class WidgetActionClickListenerD implements View.OnClickListener {
		public final TileItem action;
		public final CardView cardView;
		public final ImageView iconView;

		public WidgetActionClickListenerD(TileItem tileItem, CardView cardView, ImageView imageView) {
			this.action = tileItem;
			this.cardView = cardView;
			this.iconView = imageView;
		}

		@Override
		public void onClick(View view) {
			if (this.action.actionId == 4) {
				this.action.applyState(this.cardView, this.iconView);
			} else {
				this.action.perform();
			}
		}
	}
	/**
	 * Same restore as TileItem.CollapseListener.
	 */
	public static final class WidgetCollapseListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs only when the collapse animation ends, so the panel stays visible while the
			// animation plays and is then swapped back for the handle.
			animatedPanel.setVisibility(View.GONE);
			topSwipeCard.setVisibility(View.VISIBLE);
			// Both the view and the window manager get the params so the window itself shrinks
			// back, undoing PanelSwipeListener's MATCH_PARENT.
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			controlCenterView.setLayoutParams(layoutParams);
			windowManager.updateViewLayout(controlCenterView, layoutParams);
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	public static final class NoisyAudioReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("xxxxxxx", "listen");
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) || Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

			}
		}
	}
}
