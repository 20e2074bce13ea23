/*
 * Adds nothing to HomeViewPagerAdapter; pages come from the supplied fragment list in order.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 我的学徒的两页列表
 */
public class MyStudentPagerFragmentAdapter extends HomeViewPagerAdapter {

    public MyStudentPagerFragmentAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm, list);
    }
}
