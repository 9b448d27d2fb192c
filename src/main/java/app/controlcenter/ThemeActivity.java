/*
 * Theme picker screen that shows seven theme previews in a grid. A tap records the chosen position
 * and refreshes the grid. It then either shows the interstitial in adHelper with a
 * StyleAppliedTask callback, or, with no ad, runs ThemeApplyTask and shows a toast. Before
 * building the grid, onCreate styles the status bar, sizes the back button from the screen width
 * and registers an ads request configuration.
 */
package app.controlcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrinia.assitive_touch.R;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.RequestConfiguration;
import x7.t2_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ThemeActivity extends Activity {
	/**
	 * A null value means no ad is ready, and onItemClick then applies the theme directly.
	 */
	public InterstitialAd adHelper;
	public GridView gridView;
	/**
	 * Grid position of the last tapped theme. It is 0 until the first tap, and the adapter is
	 * refreshed after each change.
	 */
	public int selectedIndex = 0;
	public final ArrayList<String> previousColors = new ArrayList<>();
	public final int[] themeIcons = new int[]{
			R.drawable.theme0,
			R.drawable.theme1,
			R.drawable.theme2,
			R.drawable.theme3,
			R.drawable.theme4,
			R.drawable.theme5,
			R.drawable.theme6
	};

	/**
	 * Adds a press effect: the view scales to 95% on touch down and back to full size on release.
	 * Returning false leaves the event unconsumed, so the view's click listener still fires.
	 */
	public static void buttonEffect(View button) {
		button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						v.setScaleX(0.95f);
						v.setScaleY(0.95f);
						v.invalidate();
						break;
					}
					case MotionEvent.ACTION_UP: {
						v.setScaleX(1f);
						v.setScaleY(1f);
						v.invalidate();
						break;
					}
				}

				return false;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_phone_theme);

		// If status bar styling fails, the exception is printed and onCreate carries on.
		try {
			getWindow();
			Window window = getWindow();
			window.setStatusBarColor(Color.parseColor("#f2f2f2"));

			View decorView = getWindow().getDecorView();
			// The light status bar flag draws dark status bar icons, which stay readable on the
			// light #f2f2f2 background.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} catch (Exception e) {
			e.printStackTrace();
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;

		ImageView backButton = findViewById(R.id.btn_back);
		// The back button is a square 5% of the screen width on each side; on a 1080-pixel-wide
		// screen, (int)(1080*0.05) gives 54 px.
		FrameLayout.LayoutParams backButtonLayout = new FrameLayout.LayoutParams((int) (screenWidth * 0.05D),
				(int) (screenWidth * 0.05D));

		backButtonLayout.gravity = Gravity.CENTER_VERTICAL;
		backButton.setLayoutParams(backButtonLayout);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		List<String> testDevices = Arrays.asList("C5678033C973BD2A6B3DED6CCCA9B89E");

		ArrayList<String> deviceList = new ArrayList<>();
		deviceList.clear();
		if (testDevices != null) {
			deviceList.addAll(testDevices);
		}
		RequestConfiguration config = new RequestConfiguration(deviceList, 1);
		// Store the test device configuration in the ads SDK
		t2_2 sdk = t2_2.c();
		synchronized (sdk.e) {
			sdk.g = config;
		}

		gridView = findViewById(R.id.simpleGridView);
		gridView.setVerticalScrollBarEnabled(false);
		// Create GridView Adapter
		ThemeGridAdapter gridAdapter = new ThemeGridAdapter(getApplicationContext(), themeIcons);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
				selectedIndex = position;
				gridAdapter.notifyDataSetChanged();

				// When an interstitial is loaded, it is shown and StyleAppliedTask becomes its
				// full-screen callback. The toast appears only on the no-ad path.
				if (adHelper != null) {
					adHelper.show(ThemeActivity.this);
					adHelper.setFullScreenContentCallback(new StyleAppliedTask(ThemeActivity.this));
				} else {
					// onItemClick already runs on the UI thread, so runOnUiThread executes the
					// task at once.
					runOnUiThread(new ThemeApplyTask(ThemeActivity.this));
					Toast.makeText(ThemeActivity.this, "Style was applied.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		getSharedPreferences("TAI_NOKIA_LAUNCHER", Context.MODE_PRIVATE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
