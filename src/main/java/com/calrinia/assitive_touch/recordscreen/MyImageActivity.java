/*
 * Shows the captured images as a grid of square thumbnails and opens a preview when one is tapped.
 * On each resume, LoadImagesTask walks the image folder on a background thread and orders the
 * files. Back on the main thread, it swaps the results into the static imagePaths list. The
 * adapter reads that same list, so notifyDataSetChanged redraws the grid with the new contents,
 * and the empty placeholder shows only when nothing was found. Cells are sized from the screen
 * width read in onCreate, which must run before any cell is built.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.calrinia.assitive_touch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyImageActivity extends Activity {

    public GridView gridView;
    public ImageGridAdapter adapter; // Khai báo adapter là biến thành viên riêng biệt
    public int screenWidth; // Khai báo biến chiều rộng màn hình

    /**
     * Shared by every instance and kept after the activity is gone. The adapter holds this same
     * list object, so the task's clear and refill in onPostExecute are what the grid shows after
     * notifyDataSetChanged.
     */
    public static final ArrayList<String> imagePaths = new ArrayList<>();

    // Thu thập đệ quy tất cả các tệp trong thư mục và các thư mục con
    public static ArrayList<File> collectFiles(File directory) {
        // Works depth-first. Files are added in the order listFiles returns them, which the
        // platform does not guarantee, and each subfolder's files are spliced in where that folder
        // appears. listFiles gives null for an unreadable path or a non-directory, and that yields
        // an empty list rather than an error.
        ArrayList<File> files = new ArrayList<>();
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    files.add(child);
                } else if (child.isDirectory()) {
                    files.addAll(collectFiles(child));
                }
            }
        }
        return files;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int dark =  Color.parseColor("#FF9800");

        getWindow().setStatusBarColor(dark);

        setContentView(R.layout.list_image_record);

        // Lấy chiều rộng màn hình
        Display newDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = newDisplay.getWidth();
        newDisplay.getHeight();

        gridView = findViewById(R.id.gridView);

        // The adapter receives the static list object itself, so every later clear and refill of
        // imagePaths is exactly what getCount and getView see.
        adapter = new ImageGridAdapter(imagePaths); // Khởi tạo adapter
        gridView.setAdapter(adapter);

        //Back ve man hinh truoc do
        ImageView back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including on return from the preview, so files added or removed
        // while the activity was hidden appear without recreating it.
        new LoadImagesTask().execute();
    }

    public final class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread. imagePaths, which the grid reads, changes only in
        // onPostExecute.
        private final ArrayList<String> found = new ArrayList<>();

        @Override
        public final Void doInBackground(Void... voids) {
            // getExternalFilesDir can return null when external storage is unavailable.
            // Concatenation then yields a path starting with "null", which does not exist, so the
            // grid ends up empty.
            String directoryPath = getApplicationContext().getExternalFilesDir("CaptureRecord") + "/Image";
            File directory = new File(directoryPath);

            // Kiểm tra xem thư mục có tồn tại không
            if (directory.exists() && directory.isDirectory()) {
                // Thu thập tất cả các tệp trong các thư mục con (bao gồm cả thư mục con của thư mục con)
                ArrayList<File> imageList = collectFiles(directory);
                // Inserting each path at index 0 reverses the comparator's order, so the file it
                // sorts last lands at position 0, which getView marks NEW. For sorted files A, B,
                // C, found becomes C, B, A.
                Collections.sort(imageList, new FileAgeComparator());
                for (File imageFile : imageList) {
                    found.add(0, imageFile.getAbsolutePath());
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);
            // Clearing and refilling here on the main thread, right before notifyDataSetChanged,
            // keeps getCount from disagreeing with the list the grid is drawing.
            imagePaths.clear();
            imagePaths.addAll(found);
            adapter.notifyDataSetChanged();

            FrameLayout empty_layout = findViewById(R.id.empty_layout);
            if(imagePaths.size() != 0) empty_layout.setVisibility(View.GONE);
            else empty_layout.setVisibility(View.VISIBLE);
        }
    }

    public final class ImageGridAdapter extends BaseAdapter {

        public final ArrayList<String> paths;

        public ImageGridAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public final int getCount() {
            return paths.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            // convertView is never reused and each call inflates a fresh cell, so the badge added
            // for position 0 cannot appear on a recycled cell of another position.
            @SuppressLint({"SetTextI18n", "ViewHolder"}) View imageView = getLayoutInflater().inflate(R.layout.grid_image_item, null);

            ImageView icon = imageView.findViewById(R.id.image);

            // Đặt mặt cách ô trong gridview bằng 1/3 màn hình
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
            icon.setLayoutParams(layoutParams);

            final CardView cardView = imageView.findViewById(R.id.cardRoot);

            // Skips the Glide load once the activity is finishing, leaving the image empty for
            // cells built during teardown.
            if(!isFinishing()) {
                // Sử dụng Glide để tải hình ảnh
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop();

                RequestManager requestManager = Glide.with(icon);
                // Reads imagePaths directly; it is the same object as paths, so the position
                // matches getCount.
                File file = new File(imagePaths.get(position));
                requestManager.asDrawable()
                        .load(file).apply(requestOptions).into(icon);
            }
            // Position 0 holds the file the sort put last, and it gets a red NEW tag in the card's
            // top-right corner.
            if(position == 0)
            {
                FrameLayout frameLayout = new FrameLayout(MyImageActivity.this);
                // The tag is 10% by 5% of the screen width; 1080 px gives 108 by 54 px.
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (screenWidth*0.1), (int) (screenWidth*0.05));
                layoutParams2.gravity = Gravity.RIGHT | Gravity.TOP;
                frameLayout.setLayoutParams(layoutParams2);
                frameLayout.setBackgroundColor(Color.parseColor("#F44336"));
                cardView.addView(frameLayout);
                TextView textView = new TextView(MyImageActivity.this);
                FrameLayout.LayoutParams layoutParamsTextView2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsTextView2.gravity = Gravity.CENTER;
                textView.setLayoutParams(layoutParamsTextView2);
                textView.setText("NEW");
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setTypeface(null, Typeface.BOLD);
                frameLayout.addView(textView);
            }

            imageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    Intent intent = new Intent(MyImageActivity.this, PreviewImageActivity.class);
                    // The preview gets the absolute path under the key linkvideo, plus the grid
                    // position. The path is looked up at tap time, so it reflects the list as it
                    // is then.
                    intent.putExtra("linkvideo", imagePaths.get(position));
                    intent.putExtra("pos", position);
                    startActivity(intent);
                }
            });

            return imageView;
        }
    }
}
