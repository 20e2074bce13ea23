/*
 * Loads one page of games of type 1 and shows them through a HomeOpenListAdapter. initViews first
 * attaches the adapter to the list view over gameList and then requests page 1. The fragment is
 * its own network callback. When the reply reports success, dealGetNews turns its game array into
 * a fresh list of GameBeans. setData then appends that list to the shared gameList and redraws the
 * adapter.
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
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.view.adapters.HomeOpenListAdapter;
import com.dalronex.blockchain.presentation.view.widgets.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(value = R.layout.fragment_home_of_open)
public class HomeOfOpenFragment extends Fragment implements NewHttpResponeCallBack {


    public static final String TAG = HomeOfOpenFragment.class.getSimpleName();

    /**
     * Filled from the layout by AndroidAnnotations before initViews runs.
     */
    @ViewById(R.id.home_of_opne_list)
    MyListView listView;

    private HomeOpenListAdapter adapter;

    /**
     * Sent as the "gameType" request parameter; this fragment always asks for type 1.
     */
    int gameType = 1;

    /**
     * The adapter holds this same list object and setData only ever appends to it, so every
     * successful reply adds to what is shown.
     */
    private ArrayList<GameBean> gameList = new ArrayList<GameBean>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Attaches the adapter before requesting, so the list view already has its adapter when the
     * reply is handled.
     */
    @AfterViews
    public void initViews() {

        setAdapterSetting();
        requestNews(gameType, 1);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setAdapterSetting() {
        adapter = new HomeOpenListAdapter(getActivity(), gameList);
        listView.setAdapter(adapter);
    }

    /**
     * Adds every item of data after the current ones, e.g. 5 shown plus 3 received gives 8. isAdd
     * does not change what happens.
     */
    public void setData(boolean isAdd, ArrayList<GameBean> data) {
        gameList.addAll(data);
        adapter.setList(gameList);
        adapter.notifyDataSetChanged();

    }


    private void requestNews(int gameType, int pageNumber) {
        Map<String, String> object = new HashMap<>();
        // Both parameters go as decimal text, e.g. page 1 becomes "1".
        object.put("pageNum", pageNumber + "");
        object.put("gameType", gameType + "");
        String url = HttpServerConfig.gameList;
        RequestApiData.getInstance().reques(object, url, this);
    }



    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    @Override
    public void onSuccess(String url, Object object) {
        String returnValue = object.toString();
        // Logs the full raw reply text on every successful response.
        Log.i(TAG, "onSuccess: -------------------" + returnValue);
        try {
            JSONObject jsonObject = new JSONObject(returnValue);
            // Only a "success" status adds items. A missing "status", "data" or "gameList" key
            // throws and is handled by the catch below.
            if ("success".equals(jsonObject.getString("status"))) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String gamelistjson = dataObject.getString("gameList");
                ArrayList<GameBean> list = dealGetNews(gamelistjson);
                // null means the list could not be parsed
                if (list != null) {
                    setData(false, list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request leaves the shown list unchanged.
     */
    @Override
    public void onFailure(String url, Throwable error,
                          int statusCode, String msg) {

    }

    /**
     * Returns a new list with one GameBean per array element, in array order. It returns null if
     * the text is not a JSON array or any item cannot be read. Each key is copied only when the
     * item has it, so absent keys keep the GameBean's defaults.
     */
    private ArrayList<GameBean> dealGetNews(String json) {

        ArrayList<GameBean> list = new ArrayList<GameBean>();

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                GameBean gamebean = new GameBean();
                JSONObject item = array.getJSONObject(i);
                // A key is read only when the item has it.
                if (item.has("gid")) {
                    gamebean.setGid(item.getInt("gid"));

                }
                if (item.has("gameTitle")) {
                    gamebean.setGameTitle(item.getString("gameTitle"));

                }
                if (item.has("gamedesc")) {
                    gamebean.setGamedesc(item.getString("gamedesc"));

                }
                if (item.has("gameimg")) {
                    gamebean.setGameimg(item.getString("gameimg"));

                }
                if (item.has("url")) {
                    gamebean.setUrl(item.getString("url"));

                }
                if (item.has("gamerule")) {
                    gamebean.setGamerule(item.getString("gamerule"));

                }
                if (item.has("gameOpen")) {
                    // gameOpen is read as a long, unlike the other numeric fields, which are ints.
                    gamebean.setGameOpen(item.getLong("gameOpen"));

                }
                if (item.has("prizeNumber")) {
                    gamebean.setPrizeNumber(item.getInt("prizeNumber"));

                }
                if (item.has("rmb")) {
                    gamebean.setRmb(item.getInt("rmb"));

                }
                if (item.has("onenum")) {
                    gamebean.setOnenum(item.getInt("onenum"));

                }
                if (item.has("snum")) {
                    gamebean.setSnum(item.getInt("snum"));

                }
                if (item.has("projectdesc")) {
                    gamebean.setProjectdesc(item.getString("projectdesc"));

                }
                list.add(gamebean);


            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any item that fails to parse discards the whole page, and onSuccess then appends
            // nothing.
            list = null;
        }
        return list;

    }


}
