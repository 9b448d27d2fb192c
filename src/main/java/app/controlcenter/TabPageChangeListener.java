/*
 * Keeps a TabLayout in step with a ViewPager2 by selecting the tab whose index matches each newly
 * selected page.
 */
package app.controlcenter;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final TabLayout tabLayout;

    public TabPageChangeListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int position) {
        TabLayout.Tab tab = this.tabLayout.getTabAt(position);
        // getTabAt returns null for an out-of-range index; such pages change nothing.
        if (tab != null) {
            tab.select();
        }
    }
}
