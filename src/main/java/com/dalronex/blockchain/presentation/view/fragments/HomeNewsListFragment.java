/*
 * Shows one page of games for the game type passed in the fragment arguments: first as three
 * placeholder rows, then as the list the server returns. initViews puts up the placeholders and
 * sends a page-1 request. onSuccess parses the reply through dealGetNews into setData, which
 * attaches the adapter for the type and changes the shared arrayList in place. For types 0 and 1,
 * the first setData also starts a background thread that asks the handler to refresh the current
 * adapter every five seconds. isWork and thread tie that loop to onDestroy.
 */
package com.dalronex.blockchain.presentation.view.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.view.adapters.HomeEndListAdapter;
import com.dalronex.blockchain.presentation.view.adapters.HomeListAdapter;
import com.dalronex.blockchain.presentation.view.adapters.HomeListPreloadAdapter;
import com.dalronex.blockchain.presentation.view.adapters.HomeOpenListAdapter;
import com.dalronex.blockchain.presentation.view.widgets.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_home_of)
public class HomeNewsListFragment extends Fragment implements NewHttpResponeCallBack {
    public static final String TAG = HomeNewsListFragment.class.getSimpleName();
    @ViewById(R.id.home_of_list)
    MyListView mListView;
    @ViewById(R.id.no_data_rl)
    RelativeLayout mNoDataRl;

    private HomeListPreloadAdapter preAdapter;
    private HomeListAdapter adapter;
    private HomeOpenListAdapter opneAdapter;
    private HomeEndListAdapter endAdapter;
    /**
     * The game type read from the arguments. Types 0, 1 and 2 each pick their own adapter, and
     * only 0 and 1 get the periodic refresh. Any other value attaches no list adapter, so the
     * placeholders stay.
     */
    int type = 0;

    /**
     * The one list that every list adapter is built on. setData changes it in place and then
     * notifies, and it is never reassigned.
     */
    private ArrayList<GameBean> arrayList = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set. getInt gives 0 when the "type" key is absent, so a missing
        // key acts as type 0.
        type = getArguments().getInt("type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh thread ends now rather than after its next wait.
        isWork = false;
        if (thread != null) thread.interrupt();
    }
    /**
     * Runs once the views are injected. The placeholders go up before the request so the list is
     * not blank while the request is in flight.
     */
    @AfterViews//注入后调用该方法，类似于init方法
    public void initViews(){
        initPreload();
        requestGames(type,1);
    }



    /**
     * Builds three rows that all share one empty GameBean, so the preload adapter has a fixed
     * count and no real data.
     */
    private void initPreload() {
        GameBean bean = new GameBean();
        List<GameBean> preList = new ArrayList<>();
        preList.add(bean);
        preList.add(bean);
        preList.add(bean);
        preAdapter = new HomeListPreloadAdapter(getActivity(), preList);
        mListView.setAdapter(preAdapter);

    }
    /**
     * Adapters are made once and reused; types 0 and 1 start their one MyThread on the first call.
     */
    private void initListView(){
        if (type==0){
            if (adapter==null) {
                adapter = new HomeListAdapter(getActivity(), arrayList);
            }
            mListView.setAdapter(adapter);

            if (thread == null) {
                thread = new MyThread();
                thread.start();
            }
        }
        if (type==1){
            if (opneAdapter==null){
                opneAdapter = new HomeOpenListAdapter(getActivity(),arrayList);
            }
            mListView.setAdapter(opneAdapter);
            if (thread == null) {
                thread = new MyThread();
                thread.start();
            }
        }
        if (type==2){
            if (endAdapter==null){
                endAdapter = new HomeEndListAdapter(getActivity(),arrayList);
            }
            mListView.setAdapter(endAdapter);
        }
    }
    /**
     * Called from onSuccess with a full page. initListView runs first so the right adapter is
     * attached before it is notified, and on the first call this also replaces the placeholder
     * adapter.
     */
    public void setData(boolean isAdd,ArrayList<GameBean> games){
        initListView();

        // When isAdd is true the page is appended, and when it is false the list is replaced. The
        // same list is what the adapter reads.
        if (isAdd){
            arrayList.addAll(games);
        }else {
            arrayList.clear();
            arrayList.addAll(games);
        }
        // An empty result hides the list and shows the no-data layout. For example, a reply whose
        // gameList is [] ends here.
        if (arrayList.size() == 0 || arrayList == null) {
            mNoDataRl.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mNoDataRl.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        if (type==0 && adapter!=null) {
            adapter.notifyDataSetChanged();
        }
        if (type==1 && opneAdapter!=null) {
            opneAdapter.notifyDataSetChanged();
        }
        if (type==2&& endAdapter!=null) {
            endAdapter.notifyDataSetChanged();
        }

    }



    /**
     * Sends the form fields as strings: type 1 on page 1 sends pageNum "1" and gameType "1". The
     * reply comes back through the callbacks below, with this fragment as the listener.
     */
    private void requestGames(int gameType,int pageNumber){
        Map<String,String> object = new HashMap<>();
        object.put("pageNum",""+pageNumber);
        object.put("gameType",""+gameType);
        RequestApiData.getInstance().reques(object, HttpServerConfig.gameList,this);
    }
    /**
     * A failed request is only logged, so whatever the list showed stays on screen.
     */
    @Override
    public void onFailure(String url, Throwable throwable, int statusCode, String responseString) {
        Log.i(TAG, "onFailure: ------------");
    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    @Override
    public void onResponeStart(String url) {
    }

    @Override
    public void onSuccess(String url, Object response) {
        // A reply that comes after the user has left the screen has no views to show in.
        if (getView() == null) return;
        // Only replies whose URL holds "gamelist" are handled. A status other than "success"
        // leaves the screen as it is.
        if (url.contains("gamelist")){
            Log.i(TAG, "onSuccess: ---------getNewsList-------------" + response);
            Log.i(TAG, "onSuccess: ---------type-------------" + type);
            JSONObject object = null;
            try {
                object = new JSONObject(response.toString());
                if ("success".equals(object.getString("status"))) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    if (jsonObject.has("gameList")) {
                        String json = jsonObject.getString("gameList");
                        setData(false, dealGetNews(json));
                    }else {
                        // Without a gameList key, setData is not called. No list adapter is
                        // attached, and the placeholders stay set but hidden.
                        mNoDataRl.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Turns the JSON array text into beans, one per entry and in the same order. Any field whose
     * key is missing keeps its default.
     */
    private ArrayList<GameBean> dealGetNews(String json){
        ArrayList<GameBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0;i<array.length();i++){
                GameBean bean = new GameBean();
                JSONObject object = array.getJSONObject(i);

                // A key is read only when the entry has it. A value of the wrong type throws, and
                // the rest of the array is lost.
                if (object.has("gid")){
                    bean.setGid(object.getInt("gid"));
                }
                if (object.has("gameTitle")){
                    bean.setGameTitle(object.getString("gameTitle"));
                }
                if (object.has("gamedesc")){
                    bean.setGamedesc(object.getString("gamedesc"));
                }
                if (object.has("gameimg")){
                    bean.setGameimg(object.getString("gameimg"));
                }
                if (object.has("url")){
                    bean.setUrl(object.getString("url"));
                }
                if (object.has("gamerule")){
                    bean.setGamerule(object.getString("gamerule"));
                }
                if (object.has("gameOpen")){
                    bean.setGameOpen(object.getLong("gameOpen"));
                }
                if (object.has("overtime")){
                    bean.setOvertime(object.getLong("overtime"));
                }
                if (object.has("prizeNumber")){
                    bean.setPrizeNumber(object.getInt("prizeNumber"));
                }
                if (object.has("name")){
                    bean.setName(object.getString("name"));
                }
                if (object.has("totalrmb")){
                    bean.setRmb(object.getDouble("totalrmb"));
                }
                if (object.has("onenum")){
                    bean.setOnenum(object.getDouble("onenum"));
                }
                if (object.has("snum")){
                    bean.setSnum(object.getInt("snum"));
                }
                if (object.has("projectdesc")){
                    bean.setProjectdesc(object.getString("projectdesc"));
                }
                list.add(bean);
            }
        } catch (JSONException e) {
            // On a parse error the shown list is emptied, but the entries read before the error
            // are still returned, and setData(false, ...) then shows only those.
            e.printStackTrace();
            arrayList.clear();

        }
        return list;

    }
    /**
     * Created at most once per fragment, on the first setData for type 0 or 1.
     */
    private MyThread thread;

    /**
     * Volatile because MyThread reads it while onDestroy clears it from another thread.
     */
    private volatile boolean isWork = true;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. Refreshes therefore run there and not on MyThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "handleMessage: -------1-------");
            // 666 is the code MyThread sends. Only types 0 and 1 refresh, which are the same types
            // that start the thread.
            if (msg.what == 666) {
                if (type==0 && adapter != null) {
                    adapter.refresheDate();
                }
                if (type==1 && opneAdapter != null) {
                    opneAdapter.refresheDate();
                }
            }
        }
    };


    // Posts a refresh message to the handler every five seconds while isWork is set
    private class MyThread extends Thread {
        @Override
        public void run() {
            // onDestroy clears isWork and interrupts the wait, so the loop ends with the fragment.
            while (isWork) {
                try {
                    MyThread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After an interrupt the message is still sent once more before isWork is checked
                // again, and the handler then refreshes the adapter, which still exists.
                handler.sendEmptyMessage(666);
            }

        }
    }
}
