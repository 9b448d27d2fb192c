/*
 * Restyles every tab label to its unselected look on each tab selection, then moves the ViewPager2
 * to the chosen page and highlights that tab. Labels are rebuilt from titles by index, so titles
 * needs an entry for every tab.
 */
package app.controlcenter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionSyncListener implements TabLayout.OnTabSelectedListener {
    public final TabLayout tabLayout;
    public final String[] titles;
    public final ViewPager2 viewPager;

    public TabSelectionSyncListener(TabLayout tabLayout, String[] titles, ViewPager2 viewPager2) {
        this.tabLayout = tabLayout;
        this.titles = titles;
        this.viewPager = viewPager2;
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tab) {

        // Default state
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab t = tabLayout.getTabAt(i);
            if (t != null) {
                // Each tab needs a custom view holding a TextView with id android.R.id.text1;
                // styling goes on that view, not the default tab label.
                TextView tv = t.getCustomView().findViewById(android.R.id.text1);
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setTypeface(null, Typeface.NORMAL);
                tv.setText(titles[i]);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }
        }

        // Selected state
        int selectedPos = tab.getPosition();
        // If a page-change callback selects this tab again, TabLayout reports a reselect, which is
        // ignored below, so the two do not loop.
        viewPager.setCurrentItem(selectedPos);
        TextView tv = tab.getCustomView().findViewById(android.R.id.text1);
        tv.setTextColor(Color.parseColor("#F44336"));
        tv.setTypeface(null, Typeface.BOLD);
        // Text size is not set here, so the selected label keeps the 16sp applied in the loop
        // above.
        tv.setText(titles[tab.getPosition()]);
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
