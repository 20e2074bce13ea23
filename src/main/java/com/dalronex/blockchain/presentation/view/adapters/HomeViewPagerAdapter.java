/*
 * Pager adapter that serves fragments straight from a supplied list, one page per entry, in list
 * order.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以 Fragment 列表为页面的 ViewPager 适配器；任务中心和收徒页的适配器沿用它
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> list;

    public HomeViewPagerAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be within the list; index i is page i.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
