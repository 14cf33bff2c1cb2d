/*
 * Lets a ViewPager build each page's real fragment only once that page has been current, showing
 * an empty Placeholder fragment until then. getItem and getItemId both ask isReal, so a page's id
 * moves from -1-position to position when it becomes real. After the host calls
 * notifyDataSetChanged, getItemPosition drops placeholders and the pager builds the page again
 * under its new id.
 */
package com.callelio.mall.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashSet;
import java.util.Set;

/**
 * 懒加载的FragmentPagerAdapter：只有当前页才通过lazyGetItem创建真正的Fragment，其他页先放空白占位，
 * 切到该页后调用notifyDataSetChanged即换成真正的Fragment
 */
public abstract class LLFragmentPagerAdapter extends FragmentPagerAdapter {
    private final ViewPager viewPager;
    /**
     * Positions that have been handed a real fragment; entries are never removed, so those pages
     * stay real.
     */
    private final Set<Integer> loaded = new HashSet<>();

    public LLFragmentPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.viewPager = viewPager;
    }

    public abstract Fragment lazyGetItem(int position);

    public boolean hasLoaded(int position) {
        return loaded.contains(position);
    }

    private boolean isReal(int position) {
        return loaded.contains(position) || position == viewPager.getCurrentItem();
    }

    @Override
    public Fragment getItem(int position) {
        if (isReal(position)) {
            loaded.add(position);
            return lazyGetItem(position);
        }
        return new Placeholder();
    }

    @Override
    public long getItemId(int position) {
        // 占位页与真正页面使用不同的id，替换时FragmentManager不会复用占位Fragment
        return isReal(position) ? position : -1 - position;
    }

    @Override
    public int getItemPosition(Object object) {
        return object instanceof Placeholder ? POSITION_NONE : POSITION_UNCHANGED;
    }

    public static class Placeholder extends Fragment {
    }
}
