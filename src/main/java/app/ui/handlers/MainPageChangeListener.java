/*
 * Makes the ads pager loop. When scrolling settles in the idle state (0), landing on the first
 * page jumps to page count minus 2 without animation, and landing on the last page jumps to page
 * 1. The other two callbacks do nothing.
 */
package app.ui.handlers;

import com.v2s.r1v2.activities.MainActivity;
import com.v2s.r1v2.utils.AutoScrollViewPager;

import androidx.viewpager.widget.ViewPager;

import app.ViewIds;
import app.adapter.FragmentPageAdapter;

public final class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;
    public final FragmentPageAdapter adapter;

    public MainPageChangeListener(
            final MainActivity activity,
            final FragmentPageAdapter adapter
    ) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        if (state == 0) {
            final int currentItem = ((AutoScrollViewPager) activity.findViewById(ViewIds.adsViewPager)).getCurrentItem();
            // Example: with 6 pages, settling on page 0 jumps to page 4 and settling on page 5
            // jumps to page 1, so the end pages serve as copies that the user passes through.
            if (currentItem == 0) {
                ((AutoScrollViewPager) activity.findViewById(ViewIds.adsViewPager)).setCurrentItem(
                        adapter.getCount() - 2, false
                        );
            } else if (currentItem == adapter.getCount() - 1) {
                ((AutoScrollViewPager) activity.findViewById(ViewIds.adsViewPager)).setCurrentItem(
                        1, false
                        );
            }
        }
    }

    @Override
    public void onPageSelected(final int position) {

    }

}
