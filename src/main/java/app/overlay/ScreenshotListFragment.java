/*
 * Fragment for ScreenCaptureActivity that shows saved captures as a grid and offers a round
 * capture button. Each resume starts a LoadImagesTask, which scans the app's external
 * CaptureRecord/Image folder on a worker thread and then, on the main thread, refills the shared
 * static path list and tells the ImageGridAdapter to redraw. The adapter turns each path into a
 * Glide thumbnail that opens PreviewImageActivity when tapped. onPostExecute reads imageAdapter
 * and rootView, which onCreateView sets; onResume follows onCreateView in the fragment lifecycle,
 * so both exist by the time a task finishes.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import app.controlcenter.ScreenCaptureActivity;
import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.PreviewImageActivity;
import com.hbisoft.hbrecorder.ScreenRecordService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Captured image grid screen.
 *
 * <p>Layout: {@code list_image_record.xml}
 * <ul>
 *   <li>{@code gridView @id=gridView} - asynchronously loads image thumbnails from
 *       the {@code CaptureRecord/Image} directory via Glide.
 *       Files are sorted by last-modified ascending and each is inserted at the front,
 *       hence newest = first.</li>
 *   <li>{@code empty_layout @id=empty_layout} - shown when no images exist</li>
 *   <li>{@code cardview_start_record @id=cardview_start_record} - card button;
 *       tapping it requests screen capture permission or starts recording.</li>
 * </ul>
 *
 * <p>On {@link #onResume()}, {@link LoadImagesTask} is re-executed to refresh the grid.
 */
public final class ScreenshotListFragment extends Fragment {

    /**
     * This list is static, so every instance and its adapter share one list. The load task clears
     * and refills it on the main thread, and the adapter reads it by reference.
     */
    public static final ArrayList<String> screenshotPaths = new ArrayList<>();

    /**
     * Set by the constructor and overwritten in onAttach; used as the context, as the launcher of
     * the capture and preview screens, and as the owner of the projection manager.
     */
    public ScreenCaptureActivity activity;

    public GridView gridView;
    public View rootView;
    /**
     * Null until onCreateView, yet onPostExecute dereferences it.
     */
    public ImageGridAdapter imageAdapter;

    public ScreenshotListFragment(final ScreenCaptureActivity activity) {
        this.activity = activity;
    }

    /** The system recreates the fragment through this one; onAttach then gives it its activity. */
    public ScreenshotListFragment() {
        this(null);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the fragment is attached to any other activity
        // type; it also replaces whatever the constructor stored.
        activity = (ScreenCaptureActivity) context;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fresh task is made each time, because an AsyncTask instance can be executed only once.
        new LoadImagesTask().execute(new Void[0]);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to the container itself.
        rootView = inflater.inflate(R.layout.list_image_record, container, false);

        gridView = rootView.findViewById(R.id.gridView);
        imageAdapter = new ImageGridAdapter(screenshotPaths);
        gridView.setAdapter(imageAdapter);
        // A rebuilt screen makes a new fragment of its own, but shows the one the system restored.
        activity.screenshotFragment = this;

        CardView cardView = rootView.findViewById(R.id.cardview_start_record);
        // The card is 16% of screen width on each side, e.g. 1080 px → 172 px. Its radius of 8%
        // (86 px) is half the side, so it draws as a circle.
        cardView.getLayoutParams().width = (int)(ScreenCaptureActivity.screenWidth * 0.16);
        cardView.getLayoutParams().height = (int)(ScreenCaptureActivity.screenWidth * 0.16);
        cardView.setRadius((int)(ScreenCaptureActivity.screenWidth * 0.08));

        // The icon view is built in code and centred in the card; its image is the capture
        // drawable set as background, so it stretches to fill the 7% square.
        ImageView iconView = new ImageView(this.activity);
        // The icon is 7% of screen width on each side, e.g. 1080 px → 75 px.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams((int)(ScreenCaptureActivity.screenWidth * 0.07D), (int)(ScreenCaptureActivity.screenWidth * 0.07D));
        iconParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(iconParams);
        cardView.addView(iconView);
        iconView.setBackgroundResource(R.drawable.capture);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With no stored pair (projectionData null and projectionResultCode 0), screen-capture consent is asked for first.
                // Otherwise the stored pair is reused.
                if (ScreenRecordService.projectionData == null && ScreenRecordService.projectionResultCode == 0) {
                    // The consent result returns to the activity's onActivityResult with request
                    // code 13434; this tap does nothing more.
                    activity.startActivityForResult(
                            activity.projectionManager.createScreenCaptureIntent(), 13434);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                                "android.permission.FOREGROUND_SERVICE") != PackageManager.PERMISSION_GRANTED) {
                    // On Android 10 and later without FOREGROUND_SERVICE granted, the permission
                    // is requested with code 0 and no capture starts on this tap.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.FOREGROUND_SERVICE"}, 0);
                } else {
                    // Only the case where both stored values are unset asks for consent, so a null
                    // projectionData with a nonzero code, or the reverse, reaches this call as
                    // stored.
                    activity.takeScreenshot(ScreenRecordService.projectionData, ScreenRecordService.projectionResultCode);
                }
            }
        });

        return rootView;
    }

    /** Async task to load image path strings from the capture directory. */
    public final class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        /** The paths found in the background, handed to screenshotPaths once back on the main thread. */
        public final ArrayList<String> found = new ArrayList<>();

        /**
         * Works only on the file system and its own found list, leaving the shared list to
         * onPostExecute on the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // getExternalFilesDir may return null when shared storage is unavailable; the string
            // concatenation then yields "null/Image" instead of throwing.
            String imagePath = activity.getApplicationContext()
                    .getExternalFilesDir("CaptureRecord") + "/Image";
            File dir = new File(imagePath);
            // A missing folder, or a plain file at that path, skips the scan and leaves found
            // empty.
            if (dir.exists() && dir.isDirectory()) {
                // Subfolders are walked too, so images in nested folders land in the same grid.
                ArrayList<File> files = listFilesRecursive(dir);
                // An oldest-first sort followed by insertion at index 0 reverses the order: files
                // modified at 1, 2, 3 → [3, 2, 1].
                Collections.sort(files, new FileModifiedComparator());
                for (File file : files) {
                    // Absolute paths are kept so Glide and the preview screen can reopen each file
                    // as a File.
                    found.add(0, file.getAbsolutePath());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The list is cleared first, so a missing directory leaves an empty grid rather than
            // stale paths. The adapter holds this same list, so notifying is enough. The empty view
            // shows only when no file was found.
            screenshotPaths.clear();
            screenshotPaths.addAll(found);
            imageAdapter.notifyDataSetChanged();
            rootView.findViewById(R.id.empty_layout)
                    .setVisibility(screenshotPaths.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Recursively collects all leaf files under a directory. */
    public static ArrayList<File> listFilesRecursive(File root) {
        ArrayList<File> files = new ArrayList<>();
        // listFiles returns null on an I/O error or for a non-directory, which yields an empty
        // list. Entries that are neither file nor directory are skipped.
        File[] children = root.listFiles();
        if (children == null) return files;
        for (File child : children) {
            if (child.isFile()) {
                files.add(child);
            } else if (child.isDirectory()) {
                // A subfolder's files are appended after the entries already met, so the result
                // follows listFiles order, which is unspecified; the caller sorts it.
                files.addAll(listFilesRecursive(child));
            }
        }
        return files;
    }

    /**
     * GridView adapter that loads each path into a square thumbnail with Glide.
     * The first item gets a "NEW" badge.
     */
    public final class ImageGridAdapter extends BaseAdapter {

        /**
         * The same object as screenshotPaths, so a refill there shows here without copying.
         */
        public final ArrayList<String> paths;

        public ImageGridAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            // The grid draws exactly as many cells as the shared list holds at that moment.
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            // Cells read paths directly, so items are never fetched through getItem and null is
            // returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0; the adapter does not claim stable ids, so the grid does not
            // rely on them.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused: each call inflates a fresh cell, so a badge added at
            // position 0 cannot carry over to a recycled cell at another position.
            LayoutInflater inflater = getLayoutInflater();
            // With a null parent the root's layout params from XML are dropped, so the image size
            // is set in code below.
            View v = inflater.inflate(R.layout.grid_image_item, null);

            ImageView img = v.findViewById(R.id.image);
            // Thumbnails are a third of screen width on each side, e.g. 1080 px → 360 px.
            img.setLayoutParams(new FrameLayout.LayoutParams(
                    ScreenCaptureActivity.screenWidth / 3,
                    ScreenCaptureActivity.screenWidth / 3));

            // The badge for the newest item is added into this card.
            CardView cardRoot = v.findViewById(R.id.cardRoot);

            // Glide is not started for a finishing activity, and the cell then shows no image.
            if (!activity.isFinishing()) {
                // centerCrop fills the square thumbnail and trims the overflow while keeping the
                // aspect ratio, e.g. a 1080 × 2340 capture shows its middle band.
                BaseRequestOptions<RequestOptions> reqOpts = new RequestOptions();
                reqOpts.centerCrop();
                // Glide.with(view) ties the request to the lifecycle of the fragment or activity
                // that holds the view, pausing or clearing it with that owner.
                RequestManager requestManager = Glide.with(img);
                File file = new File(paths.get(position));

                requestManager.asDrawable()
                        .load(file)
                        .apply(reqOpts)
                        .into(img);
            }

            // Given the load order, position 0 is the newest file, so only it gets the badge. The
            // badge is 10% by 5% of screen width, e.g. 1080 px → 108 × 54 px.
            if (position == 0) {
                // The badge is a red frame pinned to the cell's top-right corner, with the label
                // centred inside.
                FrameLayout badgeLayout = new FrameLayout(activity);
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                        (int)(ScreenCaptureActivity.screenWidth * 0.1D),
                        (int)(ScreenCaptureActivity.screenWidth * 0.05D));
                badgeParams.gravity = Gravity.RIGHT | Gravity.TOP;
                badgeLayout.setLayoutParams(badgeParams);
                badgeLayout.setBackgroundColor(Color.parseColor("#F44336"));
                cardRoot.addView(badgeLayout);

                TextView badgeText = new TextView(activity);
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                textParams.gravity = Gravity.CENTER;
                badgeText.setLayoutParams(textParams);
                badgeText.setText("NEW");
                badgeText.setTextColor(Color.WHITE);
                // The label's 11 sp size follows the user's font scale, while the frame's pixel
                // size does not.
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                badgeText.setTypeface(null, Typeface.BOLD);
                badgeLayout.addView(badgeText);
            }

            // A new listener is attached to each new cell, capturing its position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // outerFragment reaches the enclosing fragment from inside the anonymous
                    // listener, whose own this is the listener.
                    Intent intent = new Intent(ImageGridAdapter.this.outerFragment().activity, PreviewImageActivity.class);
                    // The path goes under "linkvideo" and the index under "pos". The index follows
                    // the newest-first order.
                    intent.putExtra("linkvideo", paths.get(position));
                    intent.putExtra("pos", position);
                    // Fragment.startActivity needs the fragment to be attached to its activity at
                    // click time, or it throws IllegalStateException.
                    ImageGridAdapter.this.outerFragment().startActivity(intent);
                }
            });

            return v;
        }

        private ScreenshotListFragment outerFragment() {
            return ScreenshotListFragment.this;
        }
    }
}
