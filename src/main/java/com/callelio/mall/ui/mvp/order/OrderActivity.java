/*
 * Shows the user's orders in a tab strip over a ViewPager, one OrderFragment per tab. Each tab's
 * order status comes from the STATUS array. Its title comes from TITLES at the same index. The
 * "position" extra chooses which tab is shown first.
 */
package com.callelio.mall.ui.mvp.order;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * My orders in five tabs (all, wait pay, wait send, wait receipt, after sale), opened on the tab
 * given as extra "position".
 */
public class OrderActivity extends BaseActivity {
    /**
     * Parallel to STATUS: index i gives the title of the tab that lists status STATUS[i], so both
     * arrays must keep the same length and order.
     */
    private static final int[] TITLES = {R.string.order_all, R.string.order_wait_pay, R.string.order_wait_send, R.string.order_wait_receipt, R.string.order_after_sale};
    /**
     * Status codes sent to OrderFragment; 0 is the all-orders tab, and the others match the wait
     * pay, wait send, wait receipt and after sale cases in OrderFragment.statusText.
     */
    private static final int[] STATUS = {0, 1, 4, 5, 9};
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.mine_order);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed;
        // neighbouring pages stay at most started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return OrderFragment.getInstance(STATUS[position]);
            }

            @Override
            public int getCount() {
                // The tab count follows STATUS, so a status added there also needs a title at the
                // same index in TITLES.
                return STATUS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        // Tabs are created from the adapter's page titles, so this must run after the adapter is
        // set.
        tabLayout.setupWithViewPager(viewPager);
        // The extra is a tab index, not a status: position 2 opens STATUS[2] = 4, the wait send
        // tab; false jumps there without a scroll animation.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }
}
