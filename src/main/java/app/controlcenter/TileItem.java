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
 * One control-center tile. actionId selects the behaviour. value2 is read only for action 5, where
 * it is the package name to launch.
 */
public final class TileItem {

	public final int actionId;
	public final String value2;
	public final Context context;

	public TileItem(int i, Context context, String str) {
		this.actionId = i;
		this.value2 = str;
		this.context = context;
	}

	/**
	 * The listener is attached to the Animation returned for animatedPanel, so the overlay shrinks
	 * back only when that animation ends.
	 */
	public void collapsePanel() {
		Animation a = ControlCenterAnimations.animateCollapse(context, ControlCenterService.animatedPanel);
		a.setAnimationListener(new CollapseListener());
		ControlCenterAnimations.animateShow(context, ControlCenterService.topSwipeCard);
	}

	/** @noinspection deprecation*/
	public void perform() {
		// Runs the tile's action by actionId. Branches 13 to 17 do not return, but no later check
		// matches those ids, so exactly one branch runs. Exceptions are swallowed, so a failed
		// launch only leaves the panel collapsed.
		Context ctx = context;
		int i = actionId;

		if (i == 17) {
			try {
				collapsePanel();
				AppFlags.skipNextAppOpenAd = true;
				Intent intent = new Intent(ctx, ScreenCaptureActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			} catch (Exception e) {
				e.getMessage();
			}
		}

		if (i == 16) {
			try {
				collapsePanel();
				// ControlCenterService is enabled before the global action is sent. Flag 1 is
				// PackageManager.DONT_KILL_APP, so the app process survives the state change.
				ComponentName cn = new ComponentName(ctx, ControlCenterService.class);
				ctx.getPackageManager()
						.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
				// The action string and the "action" extra code travel together. Keep each pair
				// matched when adding or changing a global action.
				Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_POWER_DIALOG");
				intent.putExtra("action", 6);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
			} catch (Exception e) {
				e.getMessage();
			}
		}

		if (i == 15) {
			try {
				collapsePanel();
				ComponentName cn = new ComponentName(ctx, ControlCenterService.class);
				ctx.getPackageManager()
						.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
				Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_RECENTS");
				intent.putExtra("action", 3);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
			} catch (Exception e) {
				e.getMessage();
			}
		}

		if (i == 14) {
			try {
				collapsePanel();
				ComponentName cn = new ComponentName(ctx, ControlCenterService.class);
				ctx.getPackageManager()
						.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
				Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_HOME");
				intent.putExtra("action", 2);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
			} catch (Exception ignored) {
			}
		}

		if (i == 13) {
			try {
				collapsePanel();
				ComponentName cn = new ComponentName(ctx, ControlCenterService.class);
				ctx.getPackageManager()
						.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
				Intent intent = new Intent("com.calrinia.capture_control_center.GLOBAL_ACTION_LOCK_SCREEN");
				intent.putExtra("action", 8);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
			} catch (Exception ignored) {
			}
		}

		if (i == 9) {
			try {
				collapsePanel();
				Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			} catch (Exception e) {
				e.getMessage();
			}
			return;
		}

		if (i == 3) {
			try {
				collapsePanel();
				ArrayList<HashMap<String, Object>> items = new ArrayList<>();
				PackageManager pm = ctx.getPackageManager();

				// Any package whose lowercased name contains "calcul" qualifies. The first match
				// in getInstalledPackages order is launched. With no match nothing opens, though
				// the panel has already collapsed.
				for (PackageInfo pi : pm.getInstalledPackages(0)) {
					String pkg = pi.packageName.toString().toLowerCase();
					if (pkg.contains("calcul")) {
						HashMap<String, Object> item = new HashMap<>();
						item.put("appName", pi.applicationInfo.loadLabel(pm));
						item.put("packageName", pi.packageName);
						items.add(item);
					}
				}

				if (items.size() >= 1) {
					HashMap<String, Object> item = items.get(0);
					// getLaunchIntentForPackage returns null for a package without a launcher
					// activity. The resulting NullPointerException lands in the catch below.
					Intent intent = pm.getLaunchIntentForPackage((String) item.get("packageName"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				}
			} catch (Exception ignored) {
			}
			return;
		}

		if (i == 5) {
			try {
				collapsePanel();
				// A null intent, from an unknown or non-launchable package in value2, is skipped
				// without feedback.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(value2);
				if (intent != null) {
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				}
			} catch (Exception ignored) {
			}
			return;
		}

		if (i == 4) {
			try {
				// The toggle reads Torch.torchOn only. This path does not touch the tile's icon or
				// card colour, unlike applyState.
				if (Torch.torchOn) {
					Torch.turnOff(ctx);
				} else {
					Torch.turnOn(ctx);
				}
			} catch (Exception ignored) {
			}
			return;
		}

		if (i == 2) {
			try {
				collapsePanel();
				Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			} catch (Exception ignored) {
			}
			return;
		}

		if (i == 1) {
			// collapsePanel sits outside the try here, so an exception from it reaches the caller.
			collapsePanel();
			try {
				Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				// resolveActivity avoids ActivityNotFoundException on devices with no camera app.
				if (intent.resolveActivity(ctx.getPackageManager()) != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	/**
	 * Only action 4 uses cardView and iconView. Ids 1, 2, 5 and 9 repeat perform, and ids 3 and 13
	 * to 17 do nothing here.
	 */
	public void applyState(CardView cardView, ImageView iconView) {
		Context ctx = context;
		int i = actionId;

		if (i == 9) {
			try {
				collapsePanel();
				Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			} catch (Exception e) {
				e.getMessage();
			}
			return;
		}

		if (i == 5) {
			try {
				collapsePanel();
				Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(value2);
				if (intent != null) {
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				}
			} catch (Exception ignored) {
			}
			return;
		}

		if (i == 4) {
			// Themes 0 and 1 use a dark translucent off colour and the stored flash colour for on.
			// Higher themes use a light translucent off colour and AppFlags.accentColor for on.
			int theme = ScreenRecordPrefs.getIndexThemeScreenRecord(ctx);
			try {
				String color;
				if (theme <= 1) {
					if (Torch.torchOn) {
						Torch.turnOff(ctx);
						iconView.setBackgroundResource(R.drawable.icenter_flash_light);
						color = "#66000000";
					} else {
						Torch.turnOn(ctx);
						iconView.setBackgroundResource(R.drawable.icenter_flash_light_on);
						color = ScreenRecordPrefs.getColorFlash(ctx);
					}
				} else if (Torch.torchOn) {
					Torch.turnOff(ctx);
					iconView.setBackgroundResource(R.drawable.icenter_flash_light);
					color = "#30ffffff";
				} else {
					Torch.turnOn(ctx);
					iconView.setBackgroundResource(R.drawable.icenter_flash_light_on);
					ScreenRecordPrefs.getColorFlash(ctx);
					color = AppFlags.accentColor;
				}
				// Color.parseColor throws on a malformed string. The catch then leaves the torch
				// toggled and the icon changed, but the card colour unchanged.
				cardView.setCardBackgroundColor(Color.parseColor(color));
			} catch (Exception ignored) {
			}
			return;
		}

		if (i == 2) {
			try {
				collapsePanel();
				Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			} catch (Exception ignored) {
			}
			return;
		}

		if (i == 1) {
			collapsePanel();
			try {
				Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				if (intent.resolveActivity(ctx.getPackageManager()) != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	/**
	 * -1 is returned for action 5 and for unknown ids. Callers must treat it as "no drawable",
	 * since it is not a valid resource id.
	 */
	@DrawableRes
	public int getIconRes() {
		int i = actionId;

		if (i == 5) return -1;
		if (i == 1) return R.drawable.icenter_camera;
		if (i == 2) return R.drawable.icenter_clock;
		if (i == 3) return R.drawable.icenter_calculator;
		if (i == 4) return R.drawable.icenter_flash_light;
		if (i == 9) return R.drawable.icenter_mute_white;
		if (i == 13) return R.drawable.ab_lockscreen;
		if (i == 14) return R.drawable.ab_home;
		if (i == 15) return R.drawable.ab_app_switcher;
		if (i == 16) return R.drawable.ab_power;
		// The recording flag is read on every call, so the icon only reflects a change when this
		// is called again.
		if (i == 17) {
			return ScreenRecordPrefs.getRecording(context)
					? R.drawable.record_new_2_red
					: R.drawable.record_new_2_white;
		}
		return -1;
	}

	/**
	 * Ends the collapse by hiding the panel, showing the swipe card and sizing the window to
	 * WRAP_CONTENT (-2) both ways. updateViewLayout pushes the new params to the window the view
	 * was added to.
	 */
	public static final class CollapseListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			ControlCenterService.animatedPanel.setVisibility(View.GONE);
			ControlCenterService.topSwipeCard.setVisibility(View.VISIBLE);
			ControlCenterService.layoutParams.height = -2;
			ControlCenterService.layoutParams.width = -2;
			ControlCenterService.controlCenterView.setLayoutParams(ControlCenterService.layoutParams);
			ControlCenterService.windowManager.updateViewLayout(ControlCenterService.controlCenterView, ControlCenterService.layoutParams);
		}

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	}
}
