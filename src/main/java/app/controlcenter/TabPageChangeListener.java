package app.controlcenter;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps the tab strip in step when the pager page changes. A position with no tab is ignored.
 */
public final class TabPageChangeListener extends ViewPager2.e_2 {
    public final TabLayout tabLayout;

    public TabPageChangeListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.e_2
    public final void c(int position) {
        TabLayout.f tab = this.tabLayout.f(position);
        if (tab != null) {
            tab.a();
        }
    }
}
