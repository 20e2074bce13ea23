/*
 * Runs a home screen: an auto-playing banner carousel sits above three paged game lists, all
 * inside a pull-to-refresh scroll view. initViews runs once the views are bound. It shows or hides
 * the network error layout, wires the pull gestures and the lower pager, then asks for banners.
 * Game lists are asked for only by pull gestures and by tapping the error layout. Every request
 * goes through RequestApiData with this fragment as the callback, and onSuccess routes each reply
 * by URL to the banner parser or the game-list parser. The gesture handlers and the reply handlers
 * share the per-tab page counters and totals, the selected tab, the tab of the last game-list
 * request and the isAdd flag.
 */
package com.dalronex.blockchain.presentation.view.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.FunctionUtils;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.model.HomeBannerBean;
import com.dalronex.blockchain.presentation.view.adapters.BannerAdapter;
import com.dalronex.blockchain.presentation.view.adapters.HomeViewPagerAdapter;
import com.dalronex.blockchain.presentation.view.widgets.MyTransformer;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshBase;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshScrollView;
import com.dalronex.blockchain.presentation.view.widgets.self.AutoPlayViewPager;
import com.dalronex.blockchain.presentation.view.widgets.self.MyViewPager;
import com.dalronex.blockchain.presentation.view.widgets.self.TabView;
import com.dalronex.blockchain.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@EFragment(R.layout.fragment_home_page)
public class HomeFragment extends Fragment implements NewHttpResponeCallBack {
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Tab strip whose indicator follows the lower pager's scroll offset.
     */
    @ViewById(R.id.tab_view)
    TabView mTabView;
    /**
     * Banner carousel. onResume starts it, onPause stops it, and every banner reply gives it a new
     * adapter.
     */
    @ViewById(R.id.home_view_pager)
    AutoPlayViewPager autoPlayViewPage;
    @ViewById(R.id.home_banner_rl)
    RelativeLayout mBannerRl;
    /**
     * Tab buttons inside the scrolled content. Their top edge is the scroll offset past which the
     * second copy is shown.
     */
    @ViewById(R.id.home_buttons_group_ll)
    RelativeLayout mHomeBtnsGroupLl;
    /**
     * Second copy of the tab buttons, shown only while the scroll view is scrolled past the first
     * copy.
     */
    @ViewById(R.id.home_buttons_group_ll1)
    RelativeLayout mHomeBtnsGroupLl1;
    /**
     * Holds the three game-list fragments. Its height is reset to the selected page's measured
     * height.
     */
    @ViewById(R.id.home_botoom_view_pager)
    MyViewPager mBotoomViewPager;
    @ViewById(R.id.home_score_pullScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;
    //待揭晓
    @ViewById(R.id.home_will_begin_tv)
    TextView mBeginTv;
    /**
     * The views ending in 1 belong to the second button group, which is restyled by text size and
     * color rather than by background.
     */
    @ViewById(R.id.home_will_begin_tv1)
    TextView mBeginTv1;
    //进行中 上部分
    @ViewById(R.id.home_on_going_tv)
    TextView mOnGoingTv;
    @ViewById(R.id.home_on_going_tv1)
    TextView mOnGoingTv1;
    //已结束 上部分
    @ViewById(R.id.home_have_ended_tv)
    TextView mHaveEndTv;
    @ViewById(R.id.home_have_ended_tv1)
    TextView mHaveEndTv1;
    //广告轮播滑动点
    @ViewById(R.id.guide_ll)
    LinearLayout mGuideLl;
    //网络连接错误界面
    @ViewById(R.id.error_ll)
    LinearLayout mErrorLl;


    private int mCurrentPositon = 0;
    /**
     * Holds the latest parsed page of games. dealGetNews replaces its contents, and this same list
     * object is handed to the list fragment.
     */
    private ArrayList<GameBean> gamesList = new ArrayList<GameBean>();
    //底部的fragment
    ArrayList<Fragment> mFragmetlist = new ArrayList<Fragment>();


    //广告轮播列表数据
    private List<HomeBannerBean> mBanerDataList = new ArrayList<>();
    //广告轮播线可选择的list
    private ArrayList<TextView> listGuideViews = new ArrayList<>();
    //待揭晓的总页数
    private int pageNumberSum0 = 2;
    //进行中的总页数
    private int pageNumberSum1 = 2;
    //已结束的总页数
    private int pageNumberSum2 = 2;
    /**
     * Last page asked for per tab, counted from 1. Pull-down resets it to 1. Pull-up adds 1 and
     * takes it back when it passes the total or when the request fails. The totals above start at
     * 2 until a game-list reply sets them.
     */
    private int pageNumberCurrent0 = 1;
    private int pageNumberCurrent1 = 1;
    private int pageNumberCurrent2 = 1;

    //待揭晓
    public static final int GAME_TYPE_WILL = 0;
    //进行中
    public static final int GAME_TYPE_OPEN = 1;
    //已结束
    public static final int GAME_TYPE_END = 2;

    //选择的页
    private int selectedGameType = 0;
    //最近请求游戏列表的页，回复归它
    private int requestedGameType = 0;

    int type = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void initViews() {

        //判断网络
        setNetError();
        //上拉加载
        setPullToScrollView();
        //下部分的view pager
        setmBotoomViewPager();
        //开始请求banner数据
        requestBannerData();

    }

    /**
     * Checks connectivity once and shows the error layout when offline. The check runs again only
     * when the error layout is tapped.
     */
    private void setNetError() {
        boolean isAvailable = FunctionUtils.isNetworkAvailable();
        if (isAvailable) {
            mErrorLl.setVisibility(View.GONE);
        } else {
            mErrorLl.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play runs only while the fragment is resumed, and onPause stops it again.
        autoPlayViewPage.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        autoPlayViewPage.stop();

    }

    /**
     * 设置下部分的view pager
     */
    private void setmBotoomViewPager() {
        // A limit of 2 keeps all three pages attached whichever page is shown, so every list
        // fragment keeps its view and its state.
        mBotoomViewPager.setOffscreenPageLimit(2);
        mBotoomViewPager.setPageMargin(50);
        HomeViewPagerAdapter viewPagerAdapter = new HomeViewPagerAdapter(getFragmentManager(), createFragmentList());
        mBotoomViewPager.setAdapter(viewPagerAdapter);

        mBotoomViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Feeds the page index plus the fractional offset to the tab strip. For example,
                // halfway from page 0 to page 1 passes (0, 0.5).
                mTabView.setScroll(position, positionOffset);

            }

            @Override
            public void onPageSelected(int position) {
                // The pager height is set to the selected page's measured height, so it can sit
                // inside the scroll view. The pager's children come in attach order, so the page's
                // view is taken from its fragment, as the students screen does.
                View view = mFragmetlist.get(position).getView();
                if (mBotoomViewPager != null) {
                    int height = view.getMeasuredHeight();
                    // The cast requires the pager's parent to use LinearLayout params. The new
                    // height makes the scroll view measure the pager at the selected list's full
                    // length.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBotoomViewPager.getLayoutParams();
                    layoutParams.height = height;
                    mBotoomViewPager.setLayoutParams(layoutParams);
                    Log.i(TAG, "onPageScrolled: --------" + position);
                    // Keeps the buttons and selectedGameType in step when the page is changed by
                    // swiping, not only by a tap.
                    type = position;
                    changeBtnsStatueAndViews(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * 把fragment添加到viewpager
     *
     * @return added fragment list
     */
    private ArrayList<Fragment> createFragmentList() {
        // Builds exactly three pages whose list index equals their type argument, 0, 1 and 2,
        // matching GAME_TYPE_WILL, GAME_TYPE_OPEN and GAME_TYPE_END. onSuccess relies on this to
        // pick the fragment by requestedGameType. The fragments are appended to the mFragmetlist
        // field, which is also the returned list.
        for (int i = 0; i < 3; i++) {
            HomeNewsListFragment_ fragment = new HomeNewsListFragment_();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            mFragmetlist.add(fragment);
        }
        return mFragmetlist;
    }

    private void setPullToScrollView() {
        // BOTH enables pull-down, which reloads page 1 and the banners, and pull-up, which loads
        // the next page of the selected tab.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Both replies of a pull-down call stopRefresh, and whichever arrives first ends
                // the refresh indicator.
                isAdd = false;
                if (selectedGameType == GAME_TYPE_WILL) {
                    pageNumberCurrent0 = 1;
                    requestGames(selectedGameType, pageNumberCurrent0);
                }
                if (selectedGameType == GAME_TYPE_OPEN) {
                    pageNumberCurrent1 = 1;
                    requestGames(selectedGameType, pageNumberCurrent1);
                }
                if (selectedGameType == GAME_TYPE_END) {
                    pageNumberCurrent2 = 1;
                    requestGames(selectedGameType, pageNumberCurrent2);
                }
                requestBannerData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the next page only while it stays within the known total. Example: with
                // a total of 2 and a current page of 2, the counter becomes 3, which is past the
                // total. It goes back to 2, a toast says there is no more data, and the indicator
                // is stopped because no reply will come.
                isAdd = true;
                if (selectedGameType == GAME_TYPE_WILL) {
                    pageNumberCurrent0++;
                    if (pageNumberCurrent0 <= pageNumberSum0)
                        requestGames(selectedGameType, pageNumberCurrent0);
                    else {
                        pageNumberCurrent0--;
                        ToastUtils.show("没有更多数据", Toast.LENGTH_SHORT);
                        stopRefresh();

                    }
                }
                if (selectedGameType == GAME_TYPE_OPEN) {
                    pageNumberCurrent1++;
                    if (pageNumberCurrent1 <= pageNumberSum1)
                        requestGames(selectedGameType, pageNumberCurrent1);
                    else {
                        pageNumberCurrent1--;
                        ToastUtils.show("没有更多数据", Toast.LENGTH_SHORT);
                        stopRefresh();

                    }
                }
                if (selectedGameType == GAME_TYPE_END) {
                    pageNumberCurrent2++;
                    if (pageNumberCurrent2 <= pageNumberSum2)
                        requestGames(selectedGameType, pageNumberCurrent2);
                    else {
                        pageNumberCurrent2--;
                        ToastUtils.show("没有更多数据", Toast.LENGTH_SHORT);
                        stopRefresh();

                    }
                }
            }
        });
        // Shows the second tab group once the scroll offset passes the top of the first group. For
        // example, with the group at top 600 px, scrollY 601 shows it and scrollY 600 hides it.
        mPullToRefreshScrollView.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int top = mHomeBtnsGroupLl.getTop();
                if (scrollY > top) {
                    mHomeBtnsGroupLl1.setVisibility(View.VISIBLE);
                } else {
                    mHomeBtnsGroupLl1.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * 按钮点击
     *
     * @param view view
     */
    @Click({R.id.home_on_going_tv, R.id.home_will_begin_tv, R.id.home_have_ended_tv, R.id.home_on_going_tv1, R.id.home_will_begin_tv1, R.id.home_have_ended_tv1, R.id.error_ll})
    public void click(View view) {
        // Both button groups map to the same three tab indexes. Restyling sets selectedGameType at
        // once, and setCurrentItem then fires onPageSelected, which restyles again when the page
        // actually changes.
        switch (view.getId()) {
            case R.id.home_will_begin_tv://待揭晓点击
                changeBtnsStatueAndViews(0);
                mBotoomViewPager.setCurrentItem(0);
                break;
            case R.id.home_on_going_tv: //进行中
                changeBtnsStatueAndViews(1);
                mBotoomViewPager.setCurrentItem(1);
                break;
            case R.id.home_have_ended_tv: //已结束
                changeBtnsStatueAndViews(2);
                mBotoomViewPager.setCurrentItem(2);
                break;
            case R.id.home_will_begin_tv1://待揭晓点击
                changeBtnsStatueAndViews(0);
                mBotoomViewPager.setCurrentItem(0);
                break;
            case R.id.home_on_going_tv1: //进行中
                changeBtnsStatueAndViews(1);
                mBotoomViewPager.setCurrentItem(1);
                break;
            case R.id.home_have_ended_tv1: //已结束
                changeBtnsStatueAndViews(2);
                mBotoomViewPager.setCurrentItem(2);
                break;
            case R.id.error_ll:
                setNetError();
                requestBannerData();
                // Retries the current tab's current page, choosing the counter by index. With tab
                // 1 selected and counters 1, 3, 1, page 3 is requested. isAdd keeps whatever value
                // the last pull gesture left.
                requestGames(selectedGameType, new int[]{pageNumberCurrent0, pageNumberCurrent1, pageNumberCurrent2}[selectedGameType]);
                break;


            default:
                break;
        }
    }

    /**
     * Styles both button groups for the given tab and stores the tab as selectedGameType. In the
     * first group, the selected button gets the drawable background and opaque white text, and the
     * others get the white color background and black text at alpha 128. In the second group, the
     * selected button gets dark gray text at size 22 sp and the others lighter gray at 15 sp. A
     * position other than 0, 1 or 2 changes nothing.
     */
    private void changeBtnsStatueAndViews(int position) {
        switch (position) {
            case 0:// 待揭晓 点击
                mBeginTv.setBackgroundResource(R.drawable.home_list_itme_selected_cicle_bg);
                mBeginTv.setTextColor(Color.argb(255, 255, 255, 255));
                mOnGoingTv.setBackgroundResource(R.color.color_ffffff);
                mOnGoingTv.setTextColor(Color.argb(128, 0, 0, 0));
                mHaveEndTv.setBackgroundResource(R.color.color_ffffff);
                mHaveEndTv.setTextColor(Color.argb(128, 0, 0, 0));
                mBeginTv1.setTextColor(Color.argb(255, 34, 34, 34));
                mOnGoingTv1.setTextColor(Color.argb(255, 102, 102, 102));
                mHaveEndTv1.setTextColor(Color.argb(255, 102, 102, 102));
                mBeginTv1.setTextSize(22);
                mOnGoingTv1.setTextSize(15);
                mHaveEndTv1.setTextSize(15);

                selectedGameType = GAME_TYPE_WILL;
                break;
            case 1:// 进行中 点击

                mBeginTv.setBackgroundResource(R.color.color_ffffff);
                mBeginTv.setTextColor(Color.argb(128, 0, 0, 0));
                mOnGoingTv.setBackgroundResource(R.drawable.home_list_itme_selected_cicle_bg);
                mOnGoingTv.setTextColor(Color.argb(255, 255, 255, 255));
                mHaveEndTv.setBackgroundResource(R.color.color_ffffff);
                mHaveEndTv.setTextColor(Color.argb(128, 0, 0, 0));

                mBeginTv1.setTextColor(Color.argb(255, 102, 102, 102));
                mOnGoingTv1.setTextColor(Color.argb(255, 34, 34, 34));
                mHaveEndTv1.setTextColor(Color.argb(255, 102, 102, 102));
                mBeginTv1.setTextSize(15);
                mOnGoingTv1.setTextSize(22);
                mHaveEndTv1.setTextSize(15);

                selectedGameType = GAME_TYPE_OPEN;
                break;
            case 2:// 已结束 点击
                mBeginTv.setBackgroundResource(R.color.color_ffffff);
                mBeginTv.setTextColor(Color.argb(128, 0, 0, 0));
                mOnGoingTv.setBackgroundResource(R.color.color_ffffff);
                mOnGoingTv.setTextColor(Color.argb(128, 0, 0, 0));
                mHaveEndTv.setBackgroundResource(R.drawable.home_list_itme_selected_cicle_bg);
                mHaveEndTv.setTextColor(Color.argb(255, 255, 255, 255));

                mBeginTv1.setTextColor(Color.argb(255, 102, 102, 102));
                mOnGoingTv1.setTextColor(Color.argb(255, 102, 102, 102));
                mHaveEndTv1.setTextColor(Color.argb(255, 34, 34, 34));
                mBeginTv1.setTextSize(15);
                mOnGoingTv1.setTextSize(15);
                mHaveEndTv1.setTextSize(22);
                selectedGameType = GAME_TYPE_END;
                break;
        }
    }


    /**
     * 轮播
     */
    private void setTopViewPager() {
        // Rebuilds the carousel from mBanerDataList on every banner reply, with a new adapter,
        // transformer and page listener each time.
        BannerAdapter bannerAdapter = new BannerAdapter(getActivity());
        bannerAdapter.update(mBanerDataList);
        autoPlayViewPage.setPageTransformer(false, new MyTransformer());
        autoPlayViewPage.setAdapter(bannerAdapter);

        autoPlayViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager position onto a banner index for the dots. For example, position
                // 200 with 3 banners selects dot 2, since 200 % 3 = 2.
                changeLinesStatu(position % mBanerDataList.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPlayViewPage.getLayoutParams();
        //高度
        params.height = (int) (autoPlayViewPage.getWidth() / 2.1);
        autoPlayViewPage.setLayoutParams(params);
        //滚动的方向
        autoPlayViewPage.setDirection(AutoPlayViewPager.Direction.LEFT);
        // Starts at item 200, which the listener set above maps to a dot by modulo.
        autoPlayViewPage.setCurrentItem(200);
        //时间
        autoPlayViewPage.setShowTime(7000);
        autoPlayViewPage.getWidth();
    }


    /**
     * Records the tab before sending. onSuccess does not read the tab from the reply, so it files
     * the reply under the tab recorded here, and a second call made before the first reply arrives
     * overwrites it.
     */
    private void requestGames(int gameType, int pageNumber) {
        Map<String, String> params = new HashMap<String, String>();
        // Both values go as strings, and pageNum counts from 1 like the counters.
        params.put("pageNum", "" + pageNumber);
        params.put("gameType", "" + gameType);
        requestedGameType = gameType;
        RequestApiData.getInstance().reques(params, HttpServerConfig.gameList, this);

    }

    /**
     * 轮播图
     */
    private void requestBannerData() {
        Map<String, String> params = new HashMap<String, String>();
        // btype is always sent as 1.
        params.put("btype", "1");
        RequestApiData.getInstance().reques(params, HttpServerConfig.getHomeBannerList, this);


    }

    /**
     * Ends the indicator only while a refresh is running, so a second reply or the no-more-data
     * path does nothing once the refresh has ended.
     */
    private void stopRefresh() {
        if (mPullToRefreshScrollView.isRefreshing()) {
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, Throwable ex, int errorNo, String strMsg) {
        // A reply that comes after the user has left the screen has no views to show in.
        if (getView() == null) return;
        stopRefresh();
        // A load-more that fails gives its page back, so the next pull asks for it again. Only a
        // pull-up sets isAdd, and it sends the game list alone.
        if (isAdd) {
            // Example: a pull-up on tab 1 moved pageNumberCurrent1 from 1 to 2 and the request
            // failed, so the counter goes back to 1.
            if (requestedGameType == GAME_TYPE_WILL) pageNumberCurrent0--;
            if (requestedGameType == GAME_TYPE_OPEN) pageNumberCurrent1--;
            if (requestedGameType == GAME_TYPE_END) pageNumberCurrent2--;
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onResponeStart(String url) {
    }


    private boolean isAdd = false;

    @Override
    public void onSuccess(String url, Object obj) {
        // A reply that comes after the user has left the screen has no views to show in.
        if (getView() == null) return;
        // The indicator stops on any reply, banner or game list, before the URL is checked.
        stopRefresh();
        Log.i(TAG, "onSuccess: --------------" + url);
        Log.i(TAG, "onSuccess: --------------" + obj);
        //广告轮播数据
        if (url.contains("/selectbanlist")) {
            try {
                JSONObject object = new JSONObject(obj.toString());
                // getString throws JSONException when status is missing, and the catch below
                // prints it and otherwise ignores it.
                String status = object.getString("status");
                if ("success".equals(status)) {
                    JSONArray bannerList = object.getJSONArray("data");
                    dealBannerData(bannerList);
                } else {
                    String message = object.getString("message");
                    // On a non-success status, the server message is shown as a toast when it is
                    // not empty.
                    if (!TextUtils.isEmpty(message)) Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //游戏列表
        if (url.contains("gamestatus/gamelist")) {

            try {
                JSONObject object = new JSONObject(obj.toString());
                String status = object.getString("status");

                if ("success".equals(status)) {
                    // gameList is read as text, since getString returns an array's JSON text, and
                    // dealGetNews parses it again. totalpage becomes the tab's page total for the
                    // pull-up check.
                    JSONObject jsonObject = object.getJSONObject("data");
                    String json = jsonObject.getString("gameList");
                    // The page total and the games go to the tab that made the request, even when
                    // the user has switched tabs since.
                    if (requestedGameType == GAME_TYPE_WILL)
                        pageNumberSum0 = jsonObject.getInt("totalpage");
                    if (requestedGameType == GAME_TYPE_OPEN)
                        pageNumberSum1 = jsonObject.getInt("totalpage");
                    if (requestedGameType == GAME_TYPE_END)
                        pageNumberSum2 = jsonObject.getInt("totalpage");
                    dealGetNews(json);
                    // isAdd, set by the last pull gesture, tells the list fragment whether to
                    // append the page or replace the list.
                    HomeNewsListFragment_ fragment = (HomeNewsListFragment_) mFragmetlist.get(requestedGameType);
                    fragment.setData(isAdd, gamesList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 处理轮播图数据
     *
     * @param bannerList
     */
    private void dealBannerData(JSONArray bannerList) {
        // Both lists are cleared first, so a reload replaces the banners and their dots rather
        // than adding to them. mBanerDataList and listGuideViews are rebuilt together to the same
        // length, which changeLinesStatu relies on.
        mBanerDataList.clear();
        listGuideViews.clear();
        for (int i = 0; i < bannerList.length(); i++) {
            HomeBannerBean bean = new HomeBannerBean();
            try {
                JSONObject jsonObject = bannerList.getJSONObject(i);
                // A key is read only when the object has it. A type mismatch throws, which drops
                // only this entry.
                if (jsonObject.has("id"))
                    bean.setId(jsonObject.getInt("id"));
                if (jsonObject.has("pic"))
                    bean.setPic(jsonObject.getString("pic"));
                if (jsonObject.has("url"))
                    bean.setUrl(jsonObject.getString("url"));
                if (jsonObject.has("link"))
                    bean.setLink(jsonObject.getInt("link"));
                if (jsonObject.has("name"))
                    bean.setName(jsonObject.getString("name"));

                mBanerDataList.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // One dot is built per parsed banner. For example, four entries where one has a
        // non-numeric id give three banners and three dots.
        createGuideViews(mBanerDataList.size());
        mGuideLl.removeAllViews();
        for (int i = 0; i < listGuideViews.size(); i++) {
            mGuideLl.addView(listGuideViews.get(i));
        }

        // The carousel is rebuilt only after the dots exist, because its page listener restyles
        // them.
        setTopViewPager();

    }

    /**
     * 创建轮播滚动线
     *
     * @param size
     */
    private void createGuideViews(int size) {
        // Makes one 15 x 15 px dot per banner with 10 px margins on the left and right, all
        // starting unselected. The selected style appears at the first onPageSelected.
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = 15;
            layoutParams.height = 15;
            layoutParams.setMargins(10, 0, 10, 0);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.banner_cicle_n_bg);
            listGuideViews.add(textView);
        }
    }

    /**
     * 解析请求的游戏列表数据
     *
     * @param json
     */
    private void dealGetNews(String json) {
        // Parses into a fresh list and only then replaces gamesList. A gameList that is not a JSON
        // array therefore leaves gamesList empty.
        ArrayList<GameBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                GameBean bean = new GameBean();
                JSONObject object = jsonArray.getJSONObject(i);
                // A key is read only when the entry has it, as for banners. A JSONException in any
                // entry ends the whole loop, so only the entries parsed before it are kept.
                if (object.has("gid")) bean.setGid(object.getInt("gid"));
                if (object.has("gameTitle")) bean.setGameTitle(object.getString("gameTitle"));
                if (object.has("gamedesc")) bean.setGamedesc(object.getString("gamedesc"));
                if (object.has("gameimg")) bean.setGameimg(object.getString("gameimg"));
                if (object.has("url")) bean.setUrl(object.getString("url"));
                if (object.has("gamerule")) bean.setGamerule(object.getString("gamerule"));
                if (object.has("gameOpen")) bean.setGameOpen(object.getLong("gameOpen"));
                if (object.has("overtime")) bean.setOvertime(object.getLong("overtime"));
                if (object.has("status")) {
                }
                if (object.has("prizeNumber")) bean.setPrizeNumber(object.getInt("prizeNumber"));
                if (object.has("onenum")) bean.setOnenum(object.getDouble("onenum"));
                if (object.has("snum")) bean.setSnum(object.getInt("snum"));
                if (object.has("projectdesc"))
                    bean.setProjectdesc(object.getString("projectdesc"));
                if (object.has("name")) bean.setName(object.getString("name"));
                if (object.has("totalrmb")) bean.setRmb(object.getDouble("totalrmb"));
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        gamesList.clear();
        gamesList.addAll(list);

    }

    /**
     * Gives the dot at this position the selected drawable and every other dot the unselected one.
     * The loop runs over the banner count, which equals the dot count because dealBannerData
     * rebuilds both together.
     */
    private void changeLinesStatu(int position) {
        for (int i = 0; i < mBanerDataList.size(); i++) {
            TextView textView = listGuideViews.get(i);
            if (i == position) {
                textView.setBackgroundResource(R.drawable.banner_cicle_y_bg);
            } else {
                textView.setBackgroundResource(R.drawable.banner_cicle_n_bg);
            }
        }


    }

    /**
     * Returns false for a null argument or when the reflective read throws. Otherwise it returns
     * OverScroller.computeScrollOffset, which is true while a scroll animation is still running.
     * The field named mScroller is looked up on the superclass of this object's runtime class.
     */
    public boolean isScrollOver(ScrollView observableScrollView) {
        boolean isScrollOver = false;
        if (observableScrollView != null)
            try {
                Field scrollerField = this.getClass().getSuperclass().getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                OverScroller scroller = (OverScroller) scrollerField.get(this);
                isScrollOver = scroller.computeScrollOffset();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                Log.i(TAG, "isScrollOver: ---------NoSuchFieldException-");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.i(TAG, "isScrollOver: ---------IllegalAccessException-");
            }

        return isScrollOver;
    }

}
