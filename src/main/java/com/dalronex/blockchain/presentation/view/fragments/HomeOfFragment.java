/*
 * Loads one page of games of type 0 from the server and shows them in a list. initViews sends the
 * request for page 1 and attaches a HomeListAdapter to the list view. The fragment is its own
 * network callback, so the reply arrives in onSuccess. There dealGetNews parses the games into
 * gameList, which is the same list object the adapter was built with. setData then tells the
 * adapter to redraw.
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
import com.dalronex.blockchain.presentation.view.adapters.HomeListAdapter;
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

@EFragment(value = R.layout.fragment_home_of)
public class HomeOfFragment extends Fragment implements NewHttpResponeCallBack {

    public static final String TAG = HomeOfFragment.class.getSimpleName();

    @ViewById(R.id.home_of_list)
    MyListView listView;

    private HomeListAdapter adapter;

    /**
     * Sent as the "gameType" request parameter; this fragment always asks for type 0.
     */
    int gameType = 0;

    /**
     * Shared by reference with the adapter. dealGetNews replaces its contents in place, so the
     * adapter always sees the current games.
     */
    private ArrayList<GameBean> gameList = new ArrayList<GameBean>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "setUserVisibleHint: ---onCreate--homeof-");
    }


    /**
     * Runs once, after views are injected, because setAdapterSetting needs listView.
     */
    @AfterViews
    public void initViews() {
        // Always asks for the first page; no other page is requested in this class.
        requestGames(gameType, 1);
        setAdapterSetting();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setAdapterSetting() {
        adapter = new HomeListAdapter(getActivity(), gameList);
        listView.setAdapter(adapter);
    }

    /**
     * Appends data to the backing list unless data is that list, then hands the list to the
     * adapter and redraws. isAdd does not change what happens.
     */
    public void setData(boolean isAdd, ArrayList<GameBean> data) {
        // the list may already be the backing list; adding it to itself would duplicate every entry
        if (data != gameList) {
            gameList.addAll(data);
        }
        adapter.setList(gameList);
        adapter.notifyDataSetChanged();

    }


    private void requestGames(int gameType, int pageNumber) {
        Map<String, String> object = new HashMap<>();
        // Both parameters go as decimal text, e.g. page 1 becomes "1" and type 0 becomes "0".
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

        // The reply is expected as JSON text like {"status":"success","data":{"gameList":[...]}}.
        String returnValue = object.toString();
        try {
            JSONObject jsonObject = new JSONObject(returnValue);
            // Any other status leaves the list and the screen as they were. A missing "status" or
            // "data" key throws and ends in the catch below.
            if ("success".equals(jsonObject.getString("status"))) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String gamelistjson = dataObject.getString("gameList");
                // Refills gameList in place. It is emptied even if parsing fails.
                dealGetNews(gamelistjson);
                // Passing gameList itself makes setData skip its addAll and only refresh the
                // adapter.
                setData(false, gameList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request changes nothing, so the list keeps whatever it showed before.
     */
    @Override
    public void onFailure(String url, Throwable error,
                          int statusCode, String msg) {

    }

    /**
     * Parses a JSON array of game objects into GameBeans and puts them into gameList in place of
     * its old contents.
     */
    private void dealGetNews(String json) {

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
            // One bad item drops the whole page. For example, with three items where the second
            // has a "gid" that is not a number, getInt throws and none of the three is kept.
            list = null;
        }
        // Cleared on both paths, so a parse error leaves an empty list rather than the previous
        // page.
        gameList.clear();
        if (list != null) {
            gameList.addAll(list);
        }

    }

}
