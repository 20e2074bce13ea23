/*
 * Adds nothing to HomeViewPagerAdapter; pages come from the supplied fragment list in order.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 任务中心的三页任务列表
 */
public class TaskCenterPagerFragmentAdapter extends HomeViewPagerAdapter {

    public TaskCenterPagerFragmentAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm, list);
    }
}
