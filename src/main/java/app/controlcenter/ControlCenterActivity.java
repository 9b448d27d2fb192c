/*
 * Lets the user pick control-center features from built-in features and user-installed apps, shown
 * in two grids: chosen items on top and available ones below. onCreate sizes both grids as
 * fractions of the screen, shows a progress dialog and starts LoadItemsTask, whose constructor
 * swaps in fresh allItems and unselectedItems lists. The task builds the item list in the
 * background. On the main thread it then restores the saved choice from ScreenRecordPrefs or picks
 * the first eight, splits allItems into selectedItems and unselectedItems, and binds a new adapter
 * to each grid. The three lists are static and shared with click listeners such as
 * AddItemClickListener, which change them and rebind the grids.
 */
package app.controlcenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.dynamic.DynamicGridView;

import app.adapter.ItemArrayAdapter;
import app.prefs.BitmapUtils;
import app.prefs.ModifySystemDialog;
import app.prefs.ScreenRecordPrefs;

import java.util.ArrayList;
import java.util.Iterator;

public final class ControlCenterActivity extends AppCompatActivity {
    /**
     * Set in onCreate from the default display; every adapter and view holder sizes its views as
     * fractions of screenWidth, so no getView may run before onCreate.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Static, so a new instance of this screen and the click listeners all see the same lists;
     * allItems and unselectedItems are replaced by each LoadItemsTask constructor, while
     * selectedItems is created once and after that only cleared.
     */
    public static ArrayList<AppItem> unselectedItems;
    public static ArrayList<AppItem> selectedItems;
    /**
     * Master list in display order; each entry's selected flag decides which of the other two
     * lists it lands in when they are rebuilt.
     */
    public static ArrayList<AppItem> allItems;
    /**
     * Replaced whenever the lists change, so listeners reach the adapter currently bound through
     * these fields.
     */
    public AvailableAdapter availableAdapter;
    public DynamicGridView allGrid;
    public FrameLayout allAppLayout;
    public DynamicGridView selectedGrid;
    public ProgressDialog progressDialog;
    public SelectedAdapter selectedAdapter;
    public Switch enableSwitch;
    /**
     * Kept so onDestroy can cancel the load started in onCreate.
     */
    public LoadItemsTask loadTask;

    // Marks the first item matching name and label as selected and moves it to the front.
    public static void selectItem(String name, String label) {
        boolean foundInAllItems = false;
        AppItem itemToSelect = null;

        // Only the first match is flagged; a later entry with the same name and label stays
        // unselected.
        for (AppItem item : allItems) {
            if (item.name.equals(name) && item.label.equals(label)) {
                foundInAllItems = true;
                item.selected = true;
                itemToSelect = item;
                break;
            }
        }

        // If nothing matches, for example a saved app that is no longer installed, allItems is
        // left as it was and nothing is selected.
        if (foundInAllItems) {
            allItems.remove(itemToSelect);
            allItems.add(0, itemToSelect);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123432433) {
            Settings.System.canWrite(this);
        }
        // The switch follows a fresh check of the accessibility service, not resultCode, so it
        // matches the real state even if the user backed out of the settings screen.
        if (requestCode == 12345612) {
            if (!AccessUtils.isAccessibilityServiceEnabled(this)) {
                enableSwitch.setChecked(false);
            } else {
                enableSwitch.setChecked(true);
                Toast.makeText(this, "Accessibility Permission was granted", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 13) {
            AccessUtils.hasStorageAccess(this);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#6e6e6e"));
        getWindow().setNavigationBarColor(Color.parseColor("#cbcbcb"));
        // The light flags make the status and navigation bar icons dark, so they stay readable on
        // the gray bars set just above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        setContentView(R.layout.custom_center_control_layout);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        enableSwitch = findViewById(R.id.switch_enable_contrl);
        ImageView backButton = findViewById(R.id.btn_back);
        // The back button is a square 5% of the screen width, 54 px on a 1080 px wide screen.
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.05), (int) (screenWidth * 0.05));
        backParams.gravity = Gravity.CENTER_VERTICAL;
        backButton.setLayoutParams(backParams);
        backButton.setOnClickListener(new FinishActivityListener(this));
        CardView cardView = findViewById(R.id.layout_list_show);
        cardView.setElevation(0.0f);
        // On a 2000 px tall screen the card is 1040 px tall (0.52) with a 140
        // px top margin (0.07).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.52));
        layoutParams.topMargin = (int) (screenHeight * 0.07);
        layoutParams.gravity = Gravity.TOP;
        cardView.setLayoutParams(layoutParams);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setBackgroundColor(Color.TRANSPARENT);
        // selectedItems is static and may already exist from an earlier instance; it is cleared so
        // the top grid starts empty until LoadItemsTask fills it.
        if (selectedItems == null) {
            selectedItems = new ArrayList();
        }
        selectedItems.clear();
        selectedGrid = findViewById(R.id.drag_list_view);
        // The top grid gets an adapter over the empty list at once, before the task has finished.
        selectedGrid.setAdapter(selectedAdapter = new SelectedAdapter(this, selectedItems));
        selectedGrid.setColumnWidth(100);
        selectedGrid.setOnDragListener(new GridDragListener(this));
        selectedGrid.setOnItemLongClickListener(new DragLongClickListener(this));
        allAppLayout = findViewById(R.id.layoutListAllApp);
        // The available-items panel is 40% of the screen height and pinned to the bottom, 800 px
        // on a 2000 px tall screen.
        int allAppsHeight = (int) (screenHeight * 0.1d * 4.0d);
        FrameLayout.LayoutParams allAppsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, allAppsHeight);
        allAppsParams.gravity = Gravity.BOTTOM;
        allAppsParams.bottomMargin = 0;
        allAppLayout.setLayoutParams(allAppsParams);
        allGrid = findViewById(R.id.drag_list_view2);
        try {
            // Any earlier dialog is dismissed and dropped before a new one is made; a failure
            // while dismissing is ignored.
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception unused) {
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        // Showing is skipped when the activity is already finishing, since the dialog would go
        // over a window that is going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
        (loadTask = new LoadItemsTask()).execute(new Void[0]);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before the dialog is built, so the write-settings dialog is offered
        // once each time the flag is set.
        if (ScreenRecordPrefs.getFlagChangeSystemPermission(this)) {
            ScreenRecordPrefs.setFlagChangeSystemPermission(this, false);
            getResources().getDrawable(R.drawable.bg_defalut);
            new ModifySystemDialog(this, new NoOpDialogListener(), new ControlCenterWriteSettingsListener(this)).show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A recreated screen has started its own task on the shared lists, so this one must not
        // bind its result.
        if (loadTask != null) {
            // With false, a running doInBackground is not interrupted; AsyncTask then calls
            // onCancelled instead of onPostExecute, so the lists it built are not bound to this
            // destroyed screen.
            loadTask.cancel(false);
        }
    }


    /**
     * Adapter for the bottom grid of unselected items; each cell shows the item and a plus button
     * whose AddItemClickListener holds the cell's position.
     */
    public final class AvailableAdapter extends ItemArrayAdapter {
        public final ArrayList<AppItem> items;
        public final ControlCenterActivity activity;

        public AvailableAdapter(ControlCenterActivity activity, ArrayList list) {
            super(activity, list);
            items = list;
            // The activity field comes from the enclosing instance; the constructor argument is
            // passed only to the superclass.
            this.activity = ControlCenterActivity.this;
        }

        @Override
        public final android.view.View getView(int position, android.view.View view, android.view.ViewGroup viewGroup) {
            AvailableViewHolder availableViewHolder;
            // A new cell is inflated and its holder stored as the view tag, while a recycled cell
            // reuses the holder from its tag. The sizing and the added button in the holder's
            // constructor therefore happen once per cell.
            if (view == null) {
                view = android.view.LayoutInflater.from(context).inflate(R.layout.item_grid, null);
                availableViewHolder = new AvailableViewHolder(view);
                view.setTag(availableViewHolder);
            } else {
                availableViewHolder = (AvailableViewHolder) view.getTag();
            }
            AvailableAdapter adapter = availableViewHolder.adapter;
            // Positions at or past the list size leave the cell without new content.
            if (position < adapter.items.size()) {
                ArrayList<AppItem> items = adapter.items;
                String name = items.get(position).name;
                availableViewHolder.title.setText(name);
                ImageView imageView = availableViewHolder.icon;
                // Views are recycled, so the image sources and the background are cleared first.
                // Otherwise an earlier item's icon could remain.
                imageView.setImageBitmap(null);
                imageView.setImageResource(0);
                imageView.setBackgroundResource(0);
                // Installed apps carry a bitmap, drawn at 16% of the width (172 px on a 1080 px
                // screen). Built-in features carry a drawable resource in index, drawn as the
                // background at 7% (75 px). An item with both ends up at the smaller size.
                if (items.get(position).icon != null) {
                    imageView.getLayoutParams().width = (int) (screenWidth * 0.16d);
                    imageView.getLayoutParams().height = (int) (screenWidth * 0.16d);
                    imageView.setImageBitmap(items.get(position).icon);
                }
                if (items.get(position).index != -1) {
                    imageView.getLayoutParams().width = (int) (screenWidth * 0.07d);
                    imageView.getLayoutParams().height = (int) (screenWidth * 0.07d);
                    imageView.setBackgroundResource(items.get(position).index);
                }

                ImageView addImageView = availableViewHolder.addButton;
                addImageView.setImageResource(R.drawable.plus);
                // A new listener is set on each bind, so the stored position matches the item this
                // recycled cell now shows.
                addImageView.setOnClickListener(new AddItemClickListener(availableViewHolder, position));
            }
            return view;
        }

        public final class AvailableViewHolder {
            public final TextView title;
            public final ImageView icon;
            public final ImageView addButton;
            public final AvailableAdapter adapter;

            public AvailableViewHolder(android.view.View itemView) {
                adapter = AvailableAdapter.this;
                title = itemView.findViewById(R.id.item_title);
                title.setTextColor(Color.BLACK);

                CardView cardView = itemView.findViewById(R.id.card_circle);
                // The circle card is a square 15% of the width with a corner radius of 9%, 162 px
                // and 97 px on a 1080 px screen.
                cardView.getLayoutParams().width = (int) (screenWidth * 0.15d);
                cardView.getLayoutParams().height = (int) (screenWidth * 0.15d);
                cardView.setRadius((int) (screenWidth * 0.09d));
                cardView.setCardElevation(0.0f);
                cardView.setElevation(0.0f);
                cardView.setCardBackgroundColor(Color.parseColor("#848484"));

                icon = itemView.findViewById(R.id.item_img);
                icon.getLayoutParams().width = (int) (screenWidth * 0.15d);
                icon.getLayoutParams().height = (int) (screenWidth * 0.15d);

                FrameLayout frameLayout = itemView.findViewById(R.id.layoutContain);

                // The plus button is created here and added to the top-right corner of
                // layoutContain at 6.5% of the width, 70 px on a 1080 px screen. Holders are made
                // only for newly inflated cells, so each cell gets exactly one button.
                addButton = new ImageView(ControlCenterActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.065d), (int) (screenWidth * 0.065d));

                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                addButton.setLayoutParams(layoutParams);
                frameLayout.addView(addButton);
            }
        }
    }

    /**
     * Adapter for the top grid of selected items. It is built like AvailableAdapter, but with
     * white titles, a remove button wired to RemoveItemClickListener and a card radius of 8% (86
     * px on a 1080 px screen).
     */
    public final class SelectedAdapter extends ItemArrayAdapter {
        public final ArrayList<AppItem> items;
        public final ControlCenterActivity activity;

        public SelectedAdapter(Context context, ArrayList list) {
            super(context, list);
            items = list;
            this.activity = ControlCenterActivity.this;
        }

        @Override
        public final android.view.View getView(int position, android.view.View view, android.view.ViewGroup viewGroup) {
            SelectedViewHolder selectedViewHolder;
            if (view == null) {
                view = android.view.LayoutInflater.from(context).inflate(R.layout.item_grid, null);
                selectedViewHolder = new SelectedViewHolder(view);
                view.setTag(selectedViewHolder);
            } else {
                selectedViewHolder = (SelectedViewHolder) view.getTag();
            }
            SelectedAdapter adapter = selectedViewHolder.adapter;
            // Same bind rules as the bottom grid: out-of-range positions are skipped, old images
            // are cleared first, and a bitmap or a resource index picks the icon size.
            if (position < adapter.items.size()) {
                ArrayList<AppItem> items = adapter.items;
                String name = items.get(position).name;
                selectedViewHolder.title.setText(name);
                ImageView imageView = selectedViewHolder.icon;
                imageView.setImageBitmap(null);
                imageView.setImageResource(0);
                imageView.setBackgroundResource(0);
                if (items.get(position).icon != null) {
                    imageView.getLayoutParams().width = (int) (screenWidth * 0.16d);
                    imageView.getLayoutParams().height = (int) (screenWidth * 0.16d);
                    imageView.setImageBitmap(items.get(position).icon);
                }
                if (items.get(position).index != -1) {
                    imageView.getLayoutParams().width = (int) (screenWidth * 0.07d);
                    imageView.getLayoutParams().height = (int) (screenWidth * 0.07d);
                    imageView.setBackgroundResource(items.get(position).index);
                }

                ImageView removeImageView = selectedViewHolder.removeButton;
                removeImageView.setImageResource(R.drawable.remove);
                // Each bind sets a fresh listener holding the current position, since the cell may
                // have shown another item before.
                removeImageView.setOnClickListener(new RemoveItemClickListener(selectedViewHolder, position));
            }
            return view;
        }

        public final class SelectedViewHolder {
            public final TextView title;
            public final ImageView icon;
            public final ImageView removeButton;
            public final SelectedAdapter adapter;

            public SelectedViewHolder(android.view.View itemView) {
                adapter = SelectedAdapter.this;
                title = itemView.findViewById(R.id.item_title);
                title.setTextColor(Color.WHITE);

                CardView cardView = itemView.findViewById(R.id.card_circle);
                cardView.getLayoutParams().width = (int) (screenWidth * 0.15d);
                cardView.getLayoutParams().height = (int) (screenWidth * 0.15d);
                cardView.setRadius((int) (screenWidth * 0.08d));
                cardView.setCardElevation(0.0f);
                cardView.setElevation(0.0f);
                cardView.setCardBackgroundColor(Color.parseColor("#848484"));

                icon = itemView.findViewById(R.id.item_img);
                icon.getLayoutParams().width = (int) (screenWidth * 0.15d);
                icon.getLayoutParams().height = (int) (screenWidth * 0.15d);

                FrameLayout frameLayout = itemView.findViewById(R.id.layoutContain);

                removeButton = new ImageView(ControlCenterActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.065d), (int) (screenWidth * 0.065d));
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                removeButton.setLayoutParams(layoutParams);
                frameLayout.addView(removeButton);
            }
        }
    }

    public final class LoadItemsTask extends android.os.AsyncTask {
        // The list this task fills, which stays its own if a later task replaces allItems.
        public final ArrayList<AppItem> items;

        /**
         * Runs on the thread that creates the task, the main thread in onCreate, so allItems
         * already points at this task's empty list before any background work starts.
         */
        public LoadItemsTask() {
            unselectedItems = new ArrayList();
            allItems = items = new ArrayList();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Void[] voids = (Void[]) params;
            ControlCenterActivity context = ControlCenterActivity.this;
            ArrayList<AppItem> allItems = items;
            // The eight built-in features go in first, so with nothing saved, the default pick of
            // the first eight items selects exactly these.
            AppItem clockItem = new AppItem(2, "Alarm", R.drawable.icenter_clock);
            allItems.add(clockItem);
            AppItem cameraItem = new AppItem(1, "Camera", R.drawable.icenter_camera);
            allItems.add(cameraItem);
            AppItem recorderItem = new AppItem(17, "Screen Recorder", R.drawable.record_new_2_white);
            allItems.add(recorderItem);
            AppItem flashItem = new AppItem(4, "Flashlight", R.drawable.icenter_flash_light);
            allItems.add(flashItem);
            AppItem lockItem = new AppItem(13, "Lock Screen", R.drawable.ab_lockscreen);
            allItems.add(lockItem);
            AppItem homeItem = new AppItem(14, "Home Screen", R.drawable.ab_home);
            allItems.add(homeItem);
            AppItem recentAppsItem = new AppItem(15, "Recent Apps", R.drawable.ab_app_switcher);
            allItems.add(recentAppsItem);
            AppItem powerItem = new AppItem(16, "Power", R.drawable.ab_power);
            allItems.add(powerItem);
            PackageManager packageManager = context.getPackageManager();
            java.util.List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            int packageIndex = 0;
            // Walks the installed packages by index and returns null once all have been seen.
            while (true) {
                if (packageIndex < installedPackages.size()) {
                    boolean exclude = false;
                    PackageInfo packageInfo = installedPackages.get(packageIndex);
                    // Only user-installed apps that are not listed yet
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        ArrayList<AppItem> items = allItems;
                        // A package already present as some item's label is skipped; the scan
                        // checks every item even after a match.
                        for (int i = 0; i < items.size(); i++) {
                            if (packageInfo.packageName.equals(items.get(i).label)) {
                                exclude = true;
                            }
                        }
                        if (!exclude) {
                            try {
                                String packageNameStr = packageInfo.packageName;
                                String label = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                                android.graphics.Bitmap bitmap = null;
                                // On Android O and later the icon comes from BitmapUtils. On older
                                // versions a non-bitmap icon makes the cast fail, which is caught
                                // and leaves bitmap null, so the app is listed without an image.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    bitmap = BitmapUtils.loadIconBitmap(packageManager, packageNameStr);
                                } else {
                                    try {
                                        android.graphics.drawable.BitmapDrawable bitmapDrawable = (android.graphics.drawable.BitmapDrawable) packageManager.getApplicationIcon(packageNameStr);
                                        bitmap = bitmapDrawable.getBitmap();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The name is the app label and the label is the package name, the
                                // same order selectItem(savedName, savedPackage) uses.
                                AppItem appItem = new AppItem(label, packageNameStr, bitmap);
                                allItems.add(appItem);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }
                    packageIndex++;
                } else {
                    return null;
                }
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            Void voidResult = (Void) result;
            ControlCenterActivity context = ControlCenterActivity.this;
            super.onPostExecute(voidResult);
            try {
                context.progressDialog.dismiss();
            } catch (Exception e) {
            }
            try {
                int appCount = ScreenRecordPrefs.getNumberApp(context);
                if (appCount != -1) {
                    // Slots are read from the highest down to 1, and each match is moved to the
                    // front, so slot 1 ends up first. With slot 1 Camera and slot 2 Alarm, Alarm
                    // is moved first, then Camera in front of it, giving Camera, Alarm.
                    for (int i = appCount; i >= 1; i--) {
                        int type = ScreenRecordPrefs.getTypeApp(context, i);

                        // Types without a case keep the Camera default. Types 3, 6, 7, 8, 9 and 12
                        // map to names that no built-in entry added in doInBackground carries, so
                        // they select nothing.
                        String name = "Camera";

                        // Type 5 is an installed app; the other types are built-in features
                        if (type == 5) {
                            String savedPackage = ScreenRecordPrefs.getPackageApp(context, i);
                            String savedName = ScreenRecordPrefs.getNameApp(context, i);
                            android.content.pm.PackageManager packageManager = context.getPackageManager();
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                BitmapUtils.loadIconBitmap(packageManager, savedPackage);
                            } else {
                                try {
                                    android.graphics.drawable.BitmapDrawable bitmapDrawable = (android.graphics.drawable.BitmapDrawable) packageManager.getApplicationIcon(savedPackage);
                                    bitmapDrawable.getBitmap();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            selectItem(savedName, savedPackage);
                        } else {
                            if (type == 6) {
                                name = "Bluetooth";
                            }
                            if (type == 7) {
                                name = "Airplane";
                            }
                            if (type == 8) {
                                name = "Lock Portrait";
                            }
                            if (type == 9) {
                                name = "Mute";
                            }
                            if (type == 2) {
                                name = "Alarm";
                            }
                            if (type == 1) {
                                name = "Camera";
                            }
                            if (type == 3) {
                                name = "Calculator";
                            }
                            if (type == 4) {
                                name = "Flashlight";
                            }
                            if (type == 12) {
                                name = "Hotspot";
                            }
                            if (type == 14) {
                                name = "Home Screen";
                            }
                            if (type == 15) {
                                name = "Recent Apps";
                            }
                            if (type == 16) {
                                name = "Power";
                            }
                            if (type == 13) {
                                name = "Lock Screen";
                            }
                            if (type == 17) {
                                name = "Screen Recorder";
                            }
                            // Built-in features are matched with an empty label.
                            selectItem(name, "");
                        }                    }
                } else {
                    // Nothing saved yet: select the first 8 items
                    Iterator<AppItem> it = allItems.iterator();
                    // Marks the first eight entries of allItems and stops there, however many
                    // items exist.
                    int count = 0;
                    while (it.hasNext()) {
                        AppItem next = it.next();
                        if (count >= 8) {
                            break;
                        }
                        next.selected = true;
                        count++;
                    }
                }
                // Both lists are rebuilt from the flags in allItems order, so the top grid shows
                // the restored items in the order selectItem arranged.
                unselectedItems.clear();
                selectedItems.clear();
                for (AppItem appItem : allItems) {
                    if (appItem.selected) {
                        selectedItems.add(appItem);
                    } else {
                        unselectedItems.add(appItem);
                    }
                }
                // New adapters are stored in the activity fields before binding, so later click
                // listeners refresh the adapters that are actually shown.
                AvailableAdapter availableAdapter = new AvailableAdapter(context, unselectedItems);
                context.availableAdapter = availableAdapter;
                context.allGrid.setAdapter(availableAdapter);
                SelectedAdapter selectedAdapter = new SelectedAdapter(context, selectedItems);
                context.selectedAdapter = selectedAdapter;
                context.selectedGrid.setAdapter(selectedAdapter);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }
}
