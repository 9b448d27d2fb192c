/*
 * Builds the recording settings tab. Each control reads its starting state from the screen_record
 * preferences and writes changes back. Toggles that need overlay or camera permission hand their
 * switch to the host ScreenCaptureActivity and open the permission screen or request instead of
 * storing anything. A child preference fragment is put in layoutContain each time the view is
 * created, and onResume refreshes the mode label and face-cam switch kept in fields. The countdown
 * picker lives in two nested listener classes that map a dialog row to seconds.
 */
package app.overlay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.controlcenter.ScreenCaptureActivity;
import app.prefs.ScreenRecordPrefs;
import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.CustomSettingActivity;
import com.calrinia.assitive_touch.recordscreen.ServiceCameraLayout;

/**
 * Settings tab fragment.
 *
 * <p>Contains:
 * <ul>
 *   <li>Recording mode selector (Quick vs Custom)</li>
 *   <li>Floating ball toggle ({@code switch_floating_ball})</li>
 *   <li>Face-cam toggle ({@code switch_floating_face_cam})</li>
 *   <li>Countdown timer picker ({@code btn_count_down} / {@code count_value})</li>
 *   <li>Hide-ball-while-record toggle ({@code switch_hiden_ball_while_record})</li>
 *   <li>Settings sub-fragment ({@code CustomSettingActivity.RecordSettingsFragment}) embedded in
 *       {@code R.id.layoutContain}</li>
 *   <li>Privacy policy link ({@code privatev})</li>
 *   <li>Rate us link ({@code rate})</li>
 * </ul>
 */
public final class SettingsFragment extends Fragment {

    /**
     * Set by the constructor and overwritten in onAttach with the attached context, so after
     * attachment it is the host activity even when the no-argument constructor passed null.
     */
    public ScreenCaptureActivity activity;

    /**
     * Assigned in onCreateView and read in onResume, which the fragment lifecycle runs after the
     * view exists.
     */
    public TextView modeText;
    /**
     * Kept as a field so onResume can bring the switch in line with the stored face-cam flag.
     */
    public Switch   faceCamSwitch;

    public SettingsFragment(final ScreenCaptureActivity activity) {
        this.activity = activity;
    }

    /** The system recreates the fragment through this one; onAttach then gives it its activity. */
    public SettingsFragment() {
        this(null);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a ScreenCaptureActivity; any other host throws
        // ClassCastException here. Later code reaches serviceSwitch, cameraSwitch and
        // cameraPermissionRequest through this type.
        activity = (ScreenCaptureActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.setting_new_record, container, false);

        modeText = root.findViewById(R.id.text_setting_mode);
        ScrollView scrollMain  = root.findViewById(R.id.scoll_main);
        FrameLayout layoutCont = root.findViewById(R.id.layoutContain);

        FragmentManager childManager = getChildFragmentManager();
        // Pops the top entry of the child back stack, if there is one, before the preference
        // fragment is put in place again. The pop is asynchronous and is queued like the
        // transaction below.
        childManager.popBackStack();

        // Embed the preference screen as a child fragment
        CustomSettingActivity.RecordSettingsFragment mainFragment = new CustomSettingActivity.RecordSettingsFragment();
        // replace removes whatever child already sits in layoutContain, so recreating the view
        // leaves one preference fragment under the tag MainPreferenceFragment. The transaction is
        // not added to the back stack.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layoutContain, mainFragment, "MainPreferenceFragment")
                .commit();

        // Mode label tap: open the custom-setting activity
        modeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(requireContext(), CustomSettingActivity.class));
            }
        });

        // Floating ball toggle
        final Switch switchFloatingBall = root.findViewById(R.id.switch_floating_ball);
        // Read once and shared by the initial state of both the floating-ball and face-cam
        // switches. The listeners check permission again at tap time instead of using this value.
        boolean hasOverlay = Settings.canDrawOverlays(requireContext());
        Context context = requireContext();
        if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
        }
        ScreenRecordPrefs.prefs.edit();
        // Defaults to 1 when the key is absent, so on a fresh install the switch starts on if
        // overlay permission is already granted.
        int changeModeShow = ScreenRecordPrefs.prefs.getInt("change_mode_show", 1);
        // The initial state is set before the listener is attached, so this call neither stores
        // anything nor asks for permission. Example: a stored 1 with overlay permission revoked
        // gives unchecked.
        switchFloatingBall.setChecked(hasOverlay && changeModeShow == 1);
        switchFloatingBall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores 1 only when overlay permission is already held; otherwise the
                // switch is reverted and the system overlay-permission screen is opened.
                // Unchecking always stores 0.
                if (isChecked) {
                    if (Settings.canDrawOverlays(requireContext())) {
                        ScreenRecordPrefs.setChangeModeShow(requireContext(), 1);
                    } else {
                        // setChecked(false) from inside this listener does not run it again, so
                        // nothing is stored until the settings screen's result (1212) comes back.
                        switchFloatingBall.setChecked(false);
                        activity.serviceSwitch = switchFloatingBall;
                        if (!Settings.canDrawOverlays(activity)) {
                            activity.startActivityForResult(
                                    new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                            Uri.parse("package:" + activity.getPackageName())),
                                    1212);
                        }
                    }
                } else {
                    ScreenRecordPrefs.setChangeModeShow(requireContext(), 0);
                }
            }
        });

        // Face-cam toggle
        faceCamSwitch = root.findViewById(R.id.switch_floating_face_cam);
        // Checked only when the stored face-cam flag is true and overlay permission was held at
        // creation. It is set before the listener is attached, so no service starts here.
        if (ScreenRecordPrefs.getFacecameShow(requireContext()) && hasOverlay) {
            faceCamSwitch.setChecked(true);
        } else {
            faceCamSwitch.setChecked(false);
        }
        faceCamSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on needs both camera and overlay permission; only then is the flag
                // stored as true and ServiceCameraLayout started. Turning off only stores false
                // and does not stop the service here.
                if (isChecked) {
                    boolean cameraGranted = ContextCompat.checkSelfPermission(activity,
                            "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
                    if (cameraGranted) {
                        if (Settings.canDrawOverlays(requireContext())) {
                            ScreenRecordPrefs.setFacecameShow(requireContext(), true);
                            requireContext().startService(new Intent(requireContext(), ServiceCameraLayout.class));
                        } else {
                            // Reverting from inside this listener does not run it again, so the
                            // stored face-cam flag is left as it was.
                            faceCamSwitch.setChecked(false);
                        }
                    } else {
                        // The switch stays checked and nothing is stored yet. The activity keeps
                        // the switch until its permission request with cameraPermissionRequest
                        // comes back.
                        activity.cameraSwitch = faceCamSwitch;
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{"android.permission.CAMERA"},
                                    activity.cameraPermissionRequest);
                        }
                    }
                } else {
                    ScreenRecordPrefs.setFacecameShow(requireContext(), false);
                }
            }
        });

        // Countdown timer
        LinearLayout layoutCountdown = root.findViewById(R.id.btn_count_down);
        TextView countValue          = root.findViewById(R.id.count_value);
        // Shows the stored number of seconds with an s suffix, so a stored 5 shows as 5s.
        countValue.setText(ScreenRecordPrefs.getCountDown(activity) + "s");
        // The listener gets this fragment and the label so the dialog can store a choice and then
        // refresh the text.
        layoutCountdown.setOnClickListener(new CountdownClickListener(this, countValue));

        // Hide-ball while recording toggle
        final Switch switchHidenBall = root.findViewById(R.id.switch_hiden_ball_while_record);
        // The initial state comes from preferences before the listener is set, so it is not
        // written back.
        switchHidenBall.setChecked(ScreenRecordPrefs.getHidenBallWhenRecord(activity));
        switchHidenBall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the hiden_ball_when_record key directly instead of through a
                // ScreenRecordPrefs setter, creating the shared preferences handle first if no
                // other code has.
                if (ScreenRecordPrefs.prefs == null) {
                    ScreenRecordPrefs.prefs = activity.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
                }
                ScreenRecordPrefs.prefs.edit()
                        .putBoolean("hiden_ball_when_record", isChecked)
                        .apply();
            }
        });

        LinearLayout menuRate    = root.findViewById(R.id.rate);
        LinearLayout menuPrivate = root.findViewById(R.id.privatev);

        // Privacy policy link
        menuPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("http://203.0.113.10/policy/policy.html")));
            }
        });

        // Rate app - open Google Play listing
        menuRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + requireActivity().getPackageName())));
            }
        });

        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This is re-read here rather than once in onCreateView, so a mode changed elsewhere shows up. Mode 1
        // shows Quick, and any other value shows Custom.
        int mode = ScreenRecordPrefs.getModeSettingRecord(requireContext());
        if (mode == 1) {
            modeText.setText("Quick Settings");
        } else {
            modeText.setText("Custom Settings");
        }

        // faceCamSwitch is null until onCreateView has inflated the layout. Changing its state here
        // runs the listener set in onCreateView, so turning it on can start ServiceCameraLayout.
        if (ScreenRecordPrefs.getFacecameShow(requireContext())) {
            if (faceCamSwitch != null) faceCamSwitch.setChecked(true);
        } else {
            if (faceCamSwitch != null) faceCamSwitch.setChecked(false);
        }
    }

    // -----------------------------------------------------------------------
    // Inner classes
    // -----------------------------------------------------------------------

    /**
     * Opens a dialog to select the countdown duration before recording starts.
     * Saves the selected value to preferences and updates the UI.
     */
    public final class CountdownClickListener implements View.OnClickListener {

        /**
         * Passed in explicitly so the nested dialog listener can reach the fragment's activity for
         * reading and storing the countdown.
         */
        public final SettingsFragment fragment;
        public final TextView         countValueText;

        public CountdownClickListener(SettingsFragment fragment, TextView countValueText) {
            this.fragment       = fragment;
            this.countValueText = countValueText;
        }

        @Override
        public final void onClick(View v) {
            // The row order here fixes the index the dialog listener receives: 0s is 0, 3s is 1,
            // 5s is 2 and 10s is 3.
            final CharSequence[] sequences = new CharSequence[]{"0s", "3s", "5s", "10s"};
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
            // Tapping a row dismisses the dialog and calls the listener with the row index. No
            // buttons are added.
            builder.setItems(sequences, new CountdownDialogListener(this, sequences));
            builder.create().show();
        }

        public final class CountdownDialogListener
                implements DialogInterface.OnClickListener {

            public final CountdownClickListener countdownClickListener;
            public final CharSequence[]         sequences;

            public CountdownDialogListener(CountdownClickListener countdownClickListener,
                                    CharSequence[] sequences) {
                this.countdownClickListener = countdownClickListener;
                this.sequences              = sequences;
            }

            @Override
            public final void onClick(DialogInterface dialog, int item) {
                sequences[item].toString();

                // Each index stores its seconds value, and an index outside 0 to 3 stores nothing.
                // Example: tapping 10s gives item 3, so 10 is stored.
                if (item == 0) {
                    ScreenRecordPrefs.setCountDown(countdownClickListener.fragment.activity, 0);
                }
                if (item == 1) {
                    ScreenRecordPrefs.setCountDown(countdownClickListener.fragment.activity, 3);
                }
                if (item == 2) {
                    ScreenRecordPrefs.setCountDown(countdownClickListener.fragment.activity, 5);
                }
                if (item == 3) {
                    ScreenRecordPrefs.setCountDown(countdownClickListener.fragment.activity, 10);
                }

                // The label is read back from preferences rather than taken from the tapped row,
                // so it shows what was stored, such as 10s after the example above.
                countdownClickListener.countValueText
                        .setText(ScreenRecordPrefs.getCountDown(
                                countdownClickListener.fragment.activity) + "s");
            }
        }
    }
}
