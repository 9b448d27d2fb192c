package app.controlcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;

/** @noinspection unused*/
public class AdViews {

	public static final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		}
	}
	/**
	 * Updates the battery text and icon from the battery broadcast extras. Broadcasts arriving
	 * before layoutReady is true are ignored.
	 */
	public static final class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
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
	 * Same restore as TileItem.CollapseListener. -2 is WRAP_CONTENT for both dimensions.
	 */
	public static final class WidgetCollapseListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			animatedPanel.setVisibility(View.GONE);
			topSwipeCard.setVisibility(View.VISIBLE);
			layoutParams.height = -2;
			layoutParams.width = -2;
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
