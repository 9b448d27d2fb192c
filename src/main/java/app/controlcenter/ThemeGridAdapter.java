/*
 * Supplies the theme grid with one cell per drawable resource id in colors. Each cell is sized
 * from MenuActivity.screenWidth, and the cell whose position equals the theme index in
 * ScreenRecordPrefs is highlighted. getItem returns null and getItemId returns 0 for every
 * position, so a theme is identified by its position alone.
 */
package app.controlcenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.MenuActivity;
import com.calrinia.assitive_touch.R;

import app.prefs.ScreenRecordPrefs;

public final class ThemeGridAdapter extends BaseAdapter {

    public final int[] colors;

    public final LayoutInflater inflater;

    public final Context context;

    public ThemeGridAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.colors.length;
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
        // A new cell is inflated on each call and convertView is not used, so the highlight is
        // worked out afresh for every position.
        View cell = this.inflater.inflate(R.layout.activity_gridview_theme, null);
        CardView cardView = cell.findViewById(R.id.layoutCardView);
        // The width is 40% of the screen width, and the height keeps a 400:480 ratio. For example,
        // a screenWidth of 1080 gives 432 by 518, because 518.4 is truncated.
        cardView.getLayoutParams().width = (int) (MenuActivity.screenWidth * 0.4d);
        cardView.getLayoutParams().height = (int) (MenuActivity.screenWidth * 0.4d * 480.0d / 400.0d);
        // Highlight the currently selected theme
        if (ScreenRecordPrefs.getIndexThemeScreenRecord(this.context) == position) {
            // The selected cell gets a pink background and elevation 5, while every other cell is
            // transparent with elevation 0. If the stored index is outside 0 to count-1, no cell
            // is highlighted.
            cardView.setCardBackgroundColor(Color.parseColor("#fb47dc"));
            cardView.setElevation(5.0f);
        } else {
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setElevation(0.0f);
        }
        ImageView imageView = cell.findViewById(R.id.icon);
        // The image gets the same size as the card, so it fills the card.
        imageView.getLayoutParams().width = (int) (MenuActivity.screenWidth * 0.4d);
        imageView.getLayoutParams().height = (int) (MenuActivity.screenWidth * 0.4d * 480.0d / 400.0d);
        imageView.setImageResource(this.colors[position]);
        return cell;
    }
}
