/*
 * Shows the sign-in rules screen as a list filled through TaskCenterListAdapter, bound once the
 * annotated views are ready.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.os.Bundle;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.TaskBean;
import com.dalronex.blockchain.presentation.view.adapters.TaskCenterListAdapter;
import com.dalronex.blockchain.presentation.view.widgets.MyListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 *  签到规则
 */
@EActivity(R.layout.activity_sign_role)
public class SignRoleActivity extends BaseActivity {
    @Override
    public void onCreatePresenter() {

    }

    /**
     * The adapter is built on this same list instance, which starts empty.
     */
    private ArrayList<TaskBean> list = new ArrayList<TaskBean>();

    @ViewById(R.id.list)
    MyListView listView;
    private TaskCenterListAdapter adapter;


    @AfterViews
    public void initViews() {
        // Runs only after listView is bound; calling it before that would hit a null view.
        setAdapterSetting();
    }

    private void setAdapterSetting() {
        adapter = new TaskCenterListAdapter(this, list);
        listView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
