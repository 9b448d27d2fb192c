/*
 * Holds one control-center tile and carries out its tap, chosen by actionId in the if chains of
 * perform and applyState. Most branches first call collapsePanel, which animates
 * ControlCenterService's shared panel closed. They then start an activity with
 * FLAG_ACTIVITY_NEW_TASK, or, for actions 13 to 16, enable ControlCenterService and send a local
 * broadcast for a global action. Action 4 toggles Torch, and applyState also repaints the tile's
 * card and icon to match. getIconRes maps the same ids to drawables, and CollapseListener shrinks
 * the window around the swipe card once the collapse animation ends.
 */
package app.controlcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calrinia.assitive_touch.R;
import com.google.android.gms.internal.ads.AppFlags;
import com.google.android.gms.internal.ads.ControlCenterAnimations;

import app.prefs.ScreenRecordPrefs;
import app.prefs.Torch;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One control-center tile. actionId selects the behaviour. packageName is read only for action 5, where
 * it is the package name to launch.
 */
public final class TileItem {

	public final int actionId;
	public final String packageName;
	/**
	 * Every launch and broadcast uses this context. Activities are started with
	 * FLAG_ACTIVITY_NEW_TASK, so it does not need to be an Activity.
	 */
	public final Context context;

	public TileItem(int actionId, Context context, String packageName) {
		this.actionId = actionId;
		this.packageName = packageName;
		this.context = context;
	}

	/**
	 * Animates the shared panel closed while showing the top swipe card. The CollapseListener on
	 * the returned animation hides the panel and shrinks the window once the animation ends. It
	 * reads ControlCenterService's static views, so that service must have built them first.
	 */
	public void collapsePanel() {
		Animation collapse = ControlCenterAnimations.animateCollapse(context, ControlCenterService.animatedPanel);
		collapse.setAnimationListener(new CollapseListener());
		ControlCenterAnimations.animateShow(context, ControlCenterService.topSwipeCard);
	}

	/** @noinspection deprecation*/
	public void perform() {

		// perform tests actionId against each id in turn. Ids 13 to 17 have no return, but none of
		// them can match a later test. Ids with no branch, such as 6, do nothing.
		if (actionId == 17) {
			try {
				collapsePanel();
				// The flag is set before startActivity, so it is already true when
				// ScreenCaptureActivity starts.
				AppFlags.skipNextAppOpenAd = true;
				Intent intent = new Intent(context, ScreenCaptureActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.getMessage();
			}
		}

		if (actionId == 16) {
			try {
				collapsePanel();
				// ControlCenterService is enabled before the global action is sent.
				// DONT_KILL_APP keeps the app process alive through the state change.
				ComponentName cn = new ComponentName(context, ControlCenterService.class);
				context.getPackageManager()
						.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_POWER_DIALOG");
				intent.putExtra("action", 6);
				// LocalBroadcastManager delivers only to receivers registered in this app's
				// process, so nothing happens unless one is registered for this action.
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (Exception e) {
				e.getMessage();
			}
		}

		// Actions 15, 14 and 13 repeat the enable-then-broadcast pattern of action 16, each with
		// its own intent action string and "action" extra.
		if (actionId == 15) {
			try {
				collapsePanel();
				ComponentName cn = new ComponentName(context, ControlCenterService.class);
				context.getPackageManager()
						.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_RECENTS");
				intent.putExtra("action", 3);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (Exception e) {
				e.getMessage();
			}
		}

		if (actionId == 14) {
			try {
				collapsePanel();
				ComponentName cn = new ComponentName(context, ControlCenterService.class);
				context.getPackageManager()
						.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_HOME");
				intent.putExtra("action", 2);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (Exception ignored) {
			}
		}

		if (actionId == 13) {
			try {
				collapsePanel();
				ComponentName cn = new ComponentName(context, ControlCenterService.class);
				context.getPackageManager()
						.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_LOCK_SCREEN");
				intent.putExtra("action", 8);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (Exception ignored) {
			}
		}

		if (actionId == 9) {
			try {
				collapsePanel();
				Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.getMessage();
			}
			return;
		}

		if (actionId == 3) {
			try {
				collapsePanel();
				// Finds a calculator by scanning installed packages whose lowercased name contains
				// "calcul", so org.example.Calculator would match. The first match in the package
				// manager's list order is launched; if nothing matches, nothing launches.
				ArrayList<HashMap<String, Object>> items = new ArrayList<>();
				PackageManager pm = context.getPackageManager();

				for (PackageInfo pi : pm.getInstalledPackages(0)) {
					String pkg = pi.packageName.toLowerCase();
					if (pkg.contains("calcul")) {
						HashMap<String, Object> item = new HashMap<>();
						item.put("appName", pi.applicationInfo.loadLabel(pm));
						item.put("packageName", pi.packageName);
						items.add(item);
					}
				}

				if (items.size() >= 1) {
					HashMap<String, Object> item = items.get(0);
					// A match with no launcher activity gives a null intent; the resulting
					// exception is swallowed and the tap does nothing.
					Intent intent = pm.getLaunchIntentForPackage((String) item.get("packageName"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch (Exception ignored) {
			}
			return;
		}

		if (actionId == 5) {
			try {
				collapsePanel();
				// A null intent, from an unknown or non-launchable package in packageName, is skipped
				// without feedback.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				if (intent != null) {
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch (Exception ignored) {
			}
			return;
		}

		if (actionId == 4) {
			try {
				// perform only flips the torch. The tile's colour and icon change only through
				// applyState.
				if (Torch.torchOn) {
					Torch.turnOff(context);
				} else {
					Torch.turnOn(context);
				}
			} catch (Exception ignored) {
			}
			return;
		}

		if (actionId == 2) {
			try {
				collapsePanel();
				Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception ignored) {
			}
			return;
		}

		if (actionId == 1) {
			// collapsePanel sits outside the try here, so an exception it throws reaches the
			// caller, unlike in the other branches.
			collapsePanel();
			try {
				Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				// resolveActivity returns null when no app handles still-image capture, and the
				// tap then only collapses the panel.
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	/**
	 * Counterpart of perform for tiles that change their own views; ActionClickListener sends only
	 * action 4 here. Actions 9, 5, 2 and 1 behave as in perform, while actions 3 and 13 to 17 have
	 * no branch and do nothing.
	 */
	public void applyState(CardView cardView, ImageView iconView) {

		if (actionId == 9) {
			try {
				collapsePanel();
				Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.getMessage();
			}
			return;
		}

		if (actionId == 5) {
			try {
				collapsePanel();
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				if (intent != null) {
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch (Exception ignored) {
			}
			return;
		}

		if (actionId == 4) {
			// Themes 0 and 1 use a dark translucent off colour and the stored flash colour for on.
			// Higher themes use a light translucent off colour and AppFlags.accentColor for on.
			int theme = ScreenRecordPrefs.getIndexThemeScreenRecord(context);
			// The torch toggles and the icon swaps before the colour is parsed. If
			// Color.parseColor rejects the colour string, the exception is swallowed and the card
			// keeps its old background.
			try {
				String color;
				if (theme <= 1) {
					if (Torch.torchOn) {
						Torch.turnOff(context);
						iconView.setBackgroundResource(R.drawable.icenter_flash_light);
						color = "#66000000";
					} else {
						Torch.turnOn(context);
						iconView.setBackgroundResource(R.drawable.icenter_flash_light_on);
						color = ScreenRecordPrefs.getColorFlash(context);
					}
				} else if (Torch.torchOn) {
					Torch.turnOff(context);
					iconView.setBackgroundResource(R.drawable.icenter_flash_light);
					color = "#30ffffff";
				} else {
					Torch.turnOn(context);
					iconView.setBackgroundResource(R.drawable.icenter_flash_light_on);
					ScreenRecordPrefs.getColorFlash(context);
					color = AppFlags.accentColor;
				}
				cardView.setCardBackgroundColor(Color.parseColor(color));
			} catch (Exception ignored) {
			}
			return;
		}

		if (actionId == 2) {
			try {
				collapsePanel();
				Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception ignored) {
			}
			return;
		}

		if (actionId == 1) {
			collapsePanel();
			try {
				Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	/**
	 * Maps actionId to its tile drawable. It returns -1 for action 5 and for any unlisted id; that
	 * is not a valid resource, so callers must check for it.
	 */
	@DrawableRes
	public int getIconRes() {

		if (actionId == 5) return -1;
		if (actionId == 1) return R.drawable.icenter_camera;
		if (actionId == 2) return R.drawable.icenter_clock;
		if (actionId == 3) return R.drawable.icenter_calculator;
		if (actionId == 4) return R.drawable.icenter_flash_light;
		if (actionId == 9) return R.drawable.icenter_mute_white;
		if (actionId == 13) return R.drawable.ab_lockscreen;
		if (actionId == 14) return R.drawable.ab_home;
		if (actionId == 15) return R.drawable.ab_app_switcher;
		if (actionId == 16) return R.drawable.ab_power;
		// The recording icon is chosen on each call from ScreenRecordPrefs.getRecording: red when
		// true, white otherwise. It reflects a pref change only when the icon is fetched again.
		if (actionId == 17) {
			return ScreenRecordPrefs.getRecording(context)
					? R.drawable.record_new_2_red
					: R.drawable.record_new_2_white;
		}
		return -1;
	}

	/**
	 * Finishes a collapse: hides the panel, shows the swipe card and shrinks the window to
	 * WRAP_CONTENT in both dimensions.
	 */
	public static final class CollapseListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			ControlCenterService.animatedPanel.setVisibility(View.GONE);
			ControlCenterService.topSwipeCard.setVisibility(View.VISIBLE);
			// With the panel gone, wrapping content sizes the window to the content that is still
			// visible.
			ControlCenterService.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			ControlCenterService.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			ControlCenterService.controlCenterView.setLayoutParams(ControlCenterService.layoutParams);
			// updateViewLayout pushes the new size to the window manager; setLayoutParams alone
			// would only change the params the view holds.
			ControlCenterService.windowManager.updateViewLayout(ControlCenterService.controlCenterView, ControlCenterService.layoutParams);
		}

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	}
}
