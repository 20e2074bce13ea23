/*
 * Declares a fragment inflated from fragment_task_center; its onCreate only calls the base class
 * and adds no state or behaviour.
 */
package com.dalronex.blockchain.presentation.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dalronex.blockchain.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_task_center)
public class TaskCenterFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
