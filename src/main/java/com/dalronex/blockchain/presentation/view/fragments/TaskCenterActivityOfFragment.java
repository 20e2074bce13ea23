/*
 * Shows the task list for one task type in a pull-to-refresh scroll view. The type comes from the
 * "tpye" argument, is sent as the status parameter of the task-list request, and also decides
 * whether the apprentice entry is shown. Replies land in onSuccess, which stops any refresh,
 * parses data into mTaskList in place and refreshes the adapter. Pulling down repeats the same
 * request, and stopRefresh runs on both success and failure, so a pull always ends.
 */
package com.dalronex.blockchain.presentation.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.TaskBean;
import com.dalronex.blockchain.presentation.view.activities.MyStudentActivity_;
import com.dalronex.blockchain.presentation.view.adapters.TaskCenterListAdapter;
import com.dalronex.blockchain.presentation.view.widgets.MyListView;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshBase;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_task_center_activity_of)
public class TaskCenterActivityOfFragment extends Fragment implements NewHttpResponeCallBack{

    public static final String TAG=TaskCenterActivityOfFragment.class.getSimpleName();
    @ViewById(R.id.list)
    MyListView listView;
    @ViewById(R.id.home_score_pullScrollView)
    PullToRefreshScrollView mScorllView;
    @ViewById(R.id.my_student_rl)
    RelativeLayout mMyStudentRl;//我的学徒入口

    /**
     * Shared with the adapter; dealTaskData clears and refills it in place, so the adapter built
     * once in setAdapterSetting stays current.
     */
    ArrayList<TaskBean> mTaskList=new ArrayList<>();
    private TaskCenterListAdapter adapter;


    private int mTaskType=5;//传进来的任务类型，默认是5


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and its "tpye" string must parse as an int, or parseInt
        // throws NumberFormatException before any view exists.
        mTaskType=Integer.parseInt(getArguments().getString("tpye"));
    }

    @AfterViews
    public void initViews() {
        // setViews reads mTaskType set in onCreate; setAdapterSetting must have run before any
        // onSuccess, because that handler calls adapter.notifyDataSetChanged.
        setViews();
        requestTaskList(mTaskType);
        setAdapterSetting();
        setScrollView();
    }

    private void setViews() {
        // Only type 2 shows the entry and wires it to the apprentice screen; for other types the
        // entry keeps its layout visibility.
        if(mTaskType==2){
            mMyStudentRl.setVisibility(View.VISIBLE);
            mMyStudentRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyStudentActivity_.intent(getActivity()).start();
                }
            });
        }
    }

    private void setScrollView(){
        // Only pull-down is enabled, so the empty onPullUpToRefresh has no effect; a pull
        // re-requests the same type and the reply replaces the list.
        mScorllView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScorllView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestTaskList(mTaskType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    private void requestTaskList( int status) {
        Map<String, String> map=new HashMap<>();
        // The task type is sent as the "status" parameter in decimal string form; for example, 2
        // becomes "2".
        map.put("status",status+"");
        RequestApiData.getInstance().reques(map,HttpServerConfig.requestTaskList,this);
    }

    private void setAdapterSetting() {
        adapter=new TaskCenterListAdapter(getActivity(),mTaskList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        // Called first, so the refresh indicator stops even when parsing fails or the status is
        // not "success", which this handler otherwise ignores.
        stopRefresh();
        Log.i(TAG, "onSuccess: ---------------" + url);
        Log.i(TAG, "onSuccess: ---------------" + response);
        String json = response.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if ("success".equals(jsonObject.getString("status"))) {
                String data = jsonObject.getString("data");
                dealTaskData(data);
                Log.i(TAG, "onSuccess: ----------");
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String message) {
        Log.i(TAG, "onFailure: ------------------------");
        stopRefresh();
    }


    /**
     * Replaces the task list wholesale; a field is set only when the item has it.
     */
    private void dealTaskData(String data) {
        // On any JSONException, including a non-numeric id, vitality, status or share, all parsed
        // items are dropped and the list ends empty. For example, [{"id":7,"taskname":"x"}] yields
        // one task with id 7 and name "x".
        ArrayList<TaskBean> taskBeen=new ArrayList<>();
        try {

            JSONArray jsonArray=new JSONArray(data);
            for (int i=0;i<jsonArray.length();i++){
                TaskBean taskBean=new TaskBean();
                JSONObject object=jsonArray.getJSONObject(i);
                if (object.has("id")){
                    taskBean.setId(object.getInt("id"));
                }
                if (object.has("taskname")){
                    taskBean.setTaskname(object.getString("taskname"));
                }
                if (object.has("intrduce")){
                    taskBean.setIntrduce(object.getString("intrduce"));
                }
                if (object.has("vitality")){
                    taskBean.setVitality(object.getInt("vitality"));
                }
                if (object.has("status")){
                    taskBean.setStatus(object.getInt("status"));
                }
                if (object.has("share")){
                    taskBean.setShare(object.getInt("share"));
                }
                taskBeen.add(taskBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            taskBeen=null;
        }
        mTaskList.clear();
        if (taskBeen != null) {
            mTaskList.addAll(taskBeen);
        }
    }

    /**
     * Stable partition: tasks with status 0 come first, then all others, each group in its
     * original order; statuses [1,0,2,0] come back as [0,0,1,2] by position. The input list is
     * left unchanged.
     */
    private ArrayList<TaskBean> sortData(ArrayList<TaskBean> list) {
        Log.i(TAG, "sortData: ---------------1--------"+list.toString());
        ArrayList<TaskBean> resultList=new ArrayList<>();
        ArrayList<TaskBean> secondList=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            TaskBean taskBean=list.get(i);
            if(taskBean.getStatus()==0){
                resultList.add(taskBean);
            }else {
                secondList.add(taskBean);
            }
        }
        resultList.addAll(secondList);
        Log.i(TAG, "sortData: ----------2----"+resultList.toString());
        return resultList;
    }

    /**
     * 结束刷新
     */
    private void stopRefresh() {
        // Completes only while a refresh is in progress, so calls after a plain initial load do
        // nothing; the null check skips the call when the view is not bound.
        if (mScorllView != null && mScorllView.isRefreshing()) {
            mScorllView.onRefreshComplete();
        }
    }
}
