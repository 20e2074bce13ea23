/*
 * Lists games for game type 2, requesting page 1 when its views are injected. The reply is parsed
 * by dealGetNews and appended through setData to gameList, the list the adapter was built on.
 * After that, the list view is measured and its height is posted on EventBus as a
 * HomeListViewHeight event. Replies that fail to parse leave the list unchanged.
 */
package com.dalronex.blockchain.presentation.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.evenbus.HomeListViewHeight;
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.view.adapters.HomeEndListAdapter;
import com.dalronex.blockchain.presentation.view.widgets.MyListView;
import com.dalronex.blockchain.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_home_of_end)
public class HomeOfEndFragment extends Fragment implements NewHttpResponeCallBack {
    public static final String TAG = HomeOfEndFragment.class.getSimpleName();
    @ViewById(R.id.home_of_end_list)
    MyListView listView;
    private HomeEndListAdapter adapter;
    /**
     * Fixed at 2, the same value the first fragment uses to choose its end-list adapter.
     */
    int gameType = 2;

    private ArrayList<GameBean> gameList = new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Attaches the adapter to the empty list before the request, so the reply only needs a notify.
     */
    @AfterViews//注入后调用该方法，类似于init方法
    public void initViews(){
        setAdapterSetting();
        requestNews(gameType, 1);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void setAdapterSetting() {
        adapter = new HomeEndListAdapter(getActivity(), gameList);
        listView.setAdapter(adapter);
    }
    public void setData(boolean isAdd,ArrayList<GameBean> games){
        // Both branches append, so a call with isAdd false adds to the list rather than replacing
        // it.
        if (isAdd) {
            gameList.addAll(games);
            adapter.setList(gameList);
        } else {
            gameList.addAll(games);
            adapter.setList(gameList);
        }
        // Once the adapter knows of the new rows, the list view is measured with ViewUtil. That
        // height is posted together with 2, the same value as gameType.
        adapter.notifyDataSetChanged();
        int listViewHeight = ViewUtil.setListViewHeightBasedOnChildren1(listView);
        EventBus.getDefault().post(new HomeListViewHeight(listViewHeight,2));
    }
    /**
     * Sends pageNum and gameType as strings, for example "1" and "2". The reply arrives in
     * onSuccess with this fragment as the listener.
     */
    private void requestNews(int gameType,int pageNumber){
        Map<String,String> object = new HashMap<>();
        object.put("pageNum",""+pageNumber);
        object.put("gameType",""+gameType);
        RequestApiData.getInstance().reques(object, HttpServerConfig.gameList,this);
    }

    /**
     * A failed request does nothing, so the list keeps whatever it already showed.
     */
    @Override
    public void onFailure(String url, Throwable throwable, int statusCode, String responseString) {

    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        // There is no URL check, so every successful reply to this listener is parsed as a game
        // list.
        String json = response.toString();
        Log.i(TAG, "onSuccess: -------------------" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if ("success".equals(jsonObject.getString("status"))) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // getString throws when data has no gameList key, and the catch below turns that
                // into no change.
                String listString = dataObject.getString("gameList");
                // null means the list could not be parsed; the shown games then stay.
                ArrayList<GameBean> list = dealGetNews(listString);
                if (list != null) {
                    setData(false, list);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the first fragment's parser, this one reads "rmb" rather than "totalrmb". It reads
     * "rmb" and "onenum" with getInt, so both come out as whole numbers, and it skips "overtime"
     * and "name".
     */
    private ArrayList<GameBean> dealGetNews(String json){
        ArrayList<GameBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            Log.i(TAG, "dealGetNews: -------array.length--------"+array.length());
            for (int i = 0;i<array.length();i++){
                GameBean bean = new GameBean();
                JSONObject object = array.getJSONObject(i);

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
                if (object.has("prizeNumber")){
                    bean.setPrizeNumber(object.getInt("prizeNumber"));
                }
                if (object.has("rmb")){
                    bean.setRmb(object.getInt("rmb"));
                }
                if (object.has("onenum")){
                    bean.setOnenum(object.getInt("onenum"));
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
            // One bad entry drops the whole page: the partial list is discarded and null is
            // returned, so onSuccess skips setData.
            e.printStackTrace();
            return null;

        }
        return list;

    }

}
