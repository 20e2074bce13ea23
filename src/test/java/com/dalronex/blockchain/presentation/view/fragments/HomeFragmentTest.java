/*
 * Drives MainActivity's home screen under Robolectric against the BackendServer held by the
 * AppRun.Backend rule, using synthetic touches, clicks and idle time rather than calling fragment
 * code directly. Each test stores its launched screen in activity, and the list, title, pull and
 * click helpers all read that field, so they only work after a launch. Tests that need paging
 * shrink the server's page size through its seed before launching, because the home lists ask for
 * their first pages while the screen starts. The checks cover the three state lists with their
 * tabs, paging by pull, the turning banner, the offline retry, the countdown threads and adapter
 * updates.
 */
package com.dalronex.blockchain.presentation.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.network.RequestManager;
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.model.HomeBannerBean;
import com.dalronex.blockchain.presentation.view.activities.LoginActivity_;
import com.dalronex.blockchain.presentation.view.activities.MainActivity;
import com.dalronex.blockchain.presentation.view.activities.MainActivity_;
import com.dalronex.blockchain.presentation.view.activities.MyStudentActivity_;
import com.dalronex.blockchain.presentation.view.activities.PlayGameActivity;
import com.dalronex.blockchain.presentation.view.activities.PlayGameActivity_;
import com.dalronex.blockchain.presentation.view.adapters.BannerAdapter;
import com.dalronex.blockchain.presentation.view.adapters.HomeEndListAdapter;
import com.dalronex.blockchain.presentation.view.adapters.HomeListAdapter;
import com.dalronex.blockchain.presentation.view.adapters.MyBannerAdapter;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshScrollView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** Games by state, tabs and paging, banners, and the network-error retry. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * JUnit makes a new test instance, and so a new rule object, for each test method; tests reach
     * the server through backend.server.
     */
    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    /**
     * Set by each test after launch; list, titles, drag, pull and click all dereference it.
     */
    private MainActivity activity;

    /** seed.json's page size is 10, more than the two games of each state: one a page shows paging. */
    private static void pageSize(BackendServer server, int size) throws Exception {
        // The server reads pageSize from this same object on every paged request (page and
        // totalPages), so the change applies to the next reply; set after launch, it would leave
        // the first pages at the old size. With size 1 and two ended games, totalPages gives
        // max(1, (2 + 1 - 1) / 1) = 2.
        seed(server).addProperty("pageSize", size);
    }

    private static JsonObject seed(BackendServer server) throws Exception {
        // seed is a private field with no accessor, so it is read by reflection; get returns the
        // server's own JsonObject, so edits to it change what the server replies.
        Field seed = BackendServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        return (JsonObject) seed.get(server);
    }

    /** Draws a frame, as the screen does, so pagers finish their scrolls. */
    private static void frame(Activity a) {
        // Idling first lets pending layout and scroll messages run; the bitmap takes the decor
        // view's current size, so the window must already be laid out, because Bitmap.createBitmap
        // rejects a zero width or height.
        AppRun.idleFor(1000);
        View v = a.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and meta state is 0; the idle after each
        // event lets queued work run before the next event of the gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        AppRun.idleFor(30);
    }

    /** Taps the middle of a view (a banner pager shows the page under it). */
    private static void tap(View v) {
        // Down and up at one point with no move between them, so the view sees a click, not a
        // drag.
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        // Lets the click's effects, such as a started activity or a request and its reply, finish
        // before the caller checks them.
        AppRun.idle();
    }

    /** Drags the home page down at its top (pull down) or up at its end (pull up), and lets the replies in. */
    private void pull(boolean down) {
        // drag alone leaves replies queued; this idle delivers them, which lets a test stop the
        // request queue and call drag to hold a request back.
        drag(down);
        AppRun.idle();
    }

    private void drag(boolean down) {
        PullToRefreshScrollView scroll = activity.findViewById(R.id.home_score_pullScrollView);
        // Draws first so the scroll view has a size and a content height to scroll within.
        frame(activity);
        // A pull down must begin at the very top; for a pull up, 100000 is past any content
        // height, so the inner view lands at its end.
        scroll.getRefreshableView().scrollTo(0, down ? 0 : 100000);
        // Down moves y 100 to 120 to 400; up moves y 400 to 380 to 100. The short first move comes
        // before the long one, and the up event ends where the last move did.
        float y0 = down ? 100 : 400, dy = down ? 1 : -1;
        touch(scroll, MotionEvent.ACTION_DOWN, 100, y0);
        touch(scroll, MotionEvent.ACTION_MOVE, 100, y0 + 20 * dy);
        touch(scroll, MotionEvent.ACTION_MOVE, 100, y0 + 300 * dy);
        touch(scroll, MotionEvent.ACTION_UP, 100, y0 + 300 * dy);
    }

    /** The game titles of a state's list (0 will begin, 1 on going, 2 ended). */
    private ListView list(int state) {
        // A state's page is the pager's child at that index, so this needs all three pages
        // attached in order 0, 1, 2; the list inside each is found by its id.
        return ((ViewPager) activity.findViewById(R.id.home_botoom_view_pager)).getChildAt(state).findViewById(R.id.home_of_list);
    }

    private String titles(int state) {
        ListView list = list(state);
        StringBuilder s = new StringBuilder();
        // Builds each row through the adapter with no view to reuse, so every item the adapter
        // holds is read, not only rows on screen; titles are joined by single spaces, and an empty
        // list gives an empty string.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name_tv)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    private void click(int id) {
        // Clicks without a touch event, then idles so the click's requests and replies finish.
        activity.findViewById(id).performClick();
        AppRun.idle();
    }

    private static int textColor(Activity a, int id) {
        // The ARGB color comes back as a signed int, so 0xFFFFFFFF compares as -1 and 0x80000000
        // as a negative value.
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void homeListsGamesByStateWithTabsPagingAndTurningBanner() throws Exception {
        // One game per page, set before launch, so each state's first request returns a single
        // game and the ended tab gets a second page.
        pageSize(backend.server, 1);
        activity = AppRun.launch(MainActivity_.class, null);
        assertEquals("链币新春场", titles(0));
        assertEquals("积分宝天天领", titles(1));
        assertEquals("积分宝开业场", titles(2));
        // Reads the laid-out row, not a fresh getView, so the countdown text is what the list
        // actually shows.
        View row = list(0).getChildAt(0);
        assertEquals("0D", ((TextView) row.findViewById(R.id.time_day_tv)).getText().toString());
        assertEquals("00", ((TextView) row.findViewById(R.id.time_hour_tv)).getText().toString());

        ViewPager banner = activity.findViewById(R.id.home_view_pager);
        // The banner starts on item 200; 7000 ms of idle time gives one automatic turn, to 201.
        assertEquals(200, banner.getCurrentItem());
        AppRun.idleFor(7000);
        assertEquals(201, banner.getCurrentItem());

        ViewPager pager = activity.findViewById(R.id.home_botoom_view_pager);
        // A frame first gives the pager its size; the swipe then goes left from x 300 to x 40 at y
        // 50, turning from page 0 to page 1.
        frame(activity);
        touch(pager, MotionEvent.ACTION_DOWN, 300, 50);
        touch(pager, MotionEvent.ACTION_MOVE, 280, 50);
        touch(pager, MotionEvent.ACTION_MOVE, 60, 50);
        touch(pager, MotionEvent.ACTION_UP, 40, 50);
        assertEquals(1, pager.getCurrentItem());
        // The selected tab's text turns white and the other tabs take 0x80000000.
        assertEquals(0xFFFFFFFF, textColor(activity, R.id.home_on_going_tv));
        assertEquals(0x80000000, textColor(activity, R.id.home_will_begin_tv));

        click(R.id.home_have_ended_tv);
        assertEquals(2, pager.getCurrentItem());
        // A pull up on the ended tab asks for its page 2 and appends that game after page 1.
        pull(false);
        assertEquals("积分宝开业场 链币首发场", titles(2));
        frame(activity);
        // After growing, the ended page must fit, so the pager must be at least as tall as that
        // page.
        assertTrue(pager.getHeight() >= pager.getChildAt(2).getHeight());
        // Ended has no page 3 (totalpage is 2), so a further pull up must show the no-more-data
        // toast.
        pull(false);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // A pull down on the ended tab loads page 1 again and drops the appended game; the
        // will-begin list must still show its own first page.
        pull(true);
        assertEquals("积分宝开业场", titles(2));
        assertEquals("链币新春场", titles(0));
    }

    @Test
    public void networkErrorRetryLoadsTheSelectedTabAtItsOwnPage() throws Exception {
        pageSize(backend.server, 1);
        // The active network is saved so it can be put back; setting it to null makes the app see
        // no connection while it launches.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = AppRun.launch(MainActivity_.class, null);
        View error = activity.findViewById(R.id.error_ll);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("当前没有网络,请联网后重试...", ShadowToast.getTextOfLatestToast());

        // With the network back, a tap on the error panel reloads, and the panel hides once data
        // comes.
        shadowOf(cm).setActiveNetworkInfo(network);
        tap(error);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("链币新春场", titles(0));
        // The retry must load the banners as well, not only the lists.
        assertTrue(((ViewPager) activity.findViewById(R.id.home_view_pager)).getAdapter().getCount() > 0);

        // Ended is left at page 2 and will-begin is refreshed back to page 1, so the tabs' page
        // counters differ when the retry below runs for the selected will-begin tab.
        click(R.id.home_have_ended_tv);
        pull(true);
        pull(false);
        assertEquals("积分宝开业场 链币首发场", titles(2));
        click(R.id.home_will_begin_tv);
        pull(true);
        // The panel shows only at start, when every counter is 1: its handler is driven to see the page it asks.
        click(R.id.error_ll);
        assertEquals("链币新春场", titles(0));
    }

    @Test
    public void aLoadMoreThatFailsIsAskedAgainAndItsPageStaysOnItsTab() throws Exception {
        // A load-more on the ended tab is made while offline, so it fails; the network is then
        // restored.
        pageSize(backend.server, 1);
        activity = AppRun.launch(MainActivity_.class, null);
        click(R.id.home_have_ended_tv);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(false);
        shadowOf(cm).setActiveNetworkInfo(network);
        // The next page is asked for again, and the user turns to another tab before it comes.
        RequestQueue queue = RequestManager.getRequestQueue();
        // With the queue stopped, drag's page 2 request waits; the tab switch comes before any
        // reply, and start plus idle then deliver it. The reply must land on the ended list and
        // leave will-begin at its first page.
        queue.stop();
        drag(false);
        activity.findViewById(R.id.home_will_begin_tv).performClick();
        queue.start();
        AppRun.idle();
        assertEquals("积分宝开业场 链币首发场", titles(2));
        assertEquals("链币新春场", titles(0));
    }

    private static int countdownThreads() {
        // Counts live threads whose class name ends with HomeNewsListFragment$MyThread;
        // getAllStackTraces lists only threads that are alive.
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().endsWith("HomeNewsListFragment$MyThread")).count();
    }

    @Test
    public void listsKeepOneCountdownThreadEachUntilLeftAndRepliesAfterLeavingAreQuiet() throws Exception {
        // Threads left by earlier tests in the same JVM make up the baseline.
        int before = countdownThreads();
        AppRun.idle();
        // Started as AppRun.launch does, once AppRun counts the requests, but kept by its controller to be left later.
        RequestQueue queue = RequestManager.getRequestQueue();
        queue.stop();
        ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = main.get();
        // Start-up work runs while the requests wait; start and idle then deliver them.
        AppRun.idleFor(20);
        queue.start();
        AppRun.idle();
        pull(true);
        pull(true);
        // Two refreshes must not add threads: two lists, one thread each, however often they
        // reload.
        assertEquals(before + 2, countdownThreads());
        // Destroying the activity must end the threads; the 200 ms real sleep gives them time to
        // stop, since they run on their own threads, not the looper.
        main.pause().stop().destroy();
        Thread.sleep(200);
        assertEquals(before, countdownThreads());

        // Left at once, the app gets its replies, a failing banner one among them, after its screens are gone: no crash.
        seed(backend.server).remove("banners");
        queue.stop();
        // The activity is built and destroyed while the queue is stopped, so all its replies
        // arrive only after its screens are gone; the test passes if idling does not crash.
        Robolectric.buildActivity(MainActivity_.class).setup().pause().stop().destroy();
        queue.start();
        AppRun.idle();
    }

    @Test
    public void bannerTapsOpenAWebPageAGameOrTheStudents() throws Exception {
        activity = AppRun.launch(MainActivity_.class, null);
        View banner = activity.findViewById(R.id.home_view_pager);
        frame(activity);
        // The first home banner leads to PlayGameActivity with a GameBean whose gid is -1 and
        // whose url is the agreement page.
        tap(banner);
        Intent web = AppRun.next();
        assertEquals(PlayGameActivity_.class.getName(), web.getComponent().getClassName());
        GameBean page = (GameBean) web.getSerializableExtra("bean");
        assertEquals(-1, page.getGid());
        assertEquals("http://appserver.example/company/togetUserargument", page.getUrl());
        // Opening that intent loads the page in the WebView with the pop-up image hidden.
        PlayGameActivity agreement = AppRun.launch(PlayGameActivity_.class, web);
        assertEquals(View.GONE, agreement.findViewById(R.id.pop_window_iv).getVisibility());
        assertEquals(page.getUrl(), shadowOf((WebView) agreement.findViewById(R.id.web)).getLastLoadedUrl());

        click(R.id.main_my_tv);
        frame(activity);
        // A tap on the my-tab banner while logged out opens login.
        tap(activity.findViewById(R.id.my_view_pager));
        assertEquals(LoginActivity_.class.getName(), AppRun.next().getComponent().getClassName());

        click(R.id.main_home_tv);
        // 7000 ms turns the home banner once, so the tap hits the next page, a game banner.
        AppRun.idleFor(7000);
        frame(activity);
        tap(banner);
        GameBean game = (GameBean) AppRun.next().getSerializableExtra("bean");
        assertEquals(1, game.getGid());
        // A game banner carries the server's game address: the web host switched to https, then
        // game/1 with gid=1 in the query.
        assertEquals("https://appserver.example/game/1?gid=1", game.getUrl());

        AppRun.login("13800138001");
        // The main screen is relaunched with the intent the login flow started; the same my-tab
        // banner must now open the students screen.
        activity = AppRun.launch(MainActivity_.class, AppRun.next());
        click(R.id.main_my_tv);
        frame(activity);
        tap(activity.findViewById(R.id.my_view_pager));
        assertEquals(MyStudentActivity_.class.getName(), AppRun.next().getComponent().getClassName());
    }

    @Test
    public void aRowReusedForAGameWithoutAPictureDropsTheLastGamesPicture() {
        activity = AppRun.launch(MainActivity_.class, null);
        frame(activity);
        GameBean bare = new GameBean();
        bare.setGameTitle("无图场");
        List<GameBean> games = Collections.singletonList(bare);
        // A game with only a title, so the adapters have no picture to show for it.
        BaseAdapter[] adapters = {new HomeListAdapter(activity, games), new HomeEndListAdapter(activity, games)};
        // Runs for states 0 and 2 only; state / 2 picks adapter 0 for the will-begin list and
        // adapter 1 for the ended list.
        for (int state = 0; state <= 2; state += 2) {
            ListView list = list(state);
            ImageView head = list.getChildAt(0).findViewById(R.id.head_iv);
            assertNotNull(head.getDrawable());
            // The list's first row is passed as the view to reuse; the picture it showed for the
            // earlier game must be cleared, not left on the new game.
            View row = adapters[state / 2].getView(0, list.getChildAt(0), list);
            assertEquals("无图场", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
            assertNull("list " + state, head.getDrawable());
        }
    }

    @Test
    public void bannersKeepTheirPagesWhenUpdatedWithNothingOrTheSameList() {
        activity = AppRun.launch(MainActivity_.class, null);
        ViewPager banner = activity.findViewById(R.id.home_view_pager);
        frame(activity);
        ((BannerAdapter) banner.getAdapter()).update(null);
        tap(banner);
        assertEquals(PlayGameActivity_.class.getName(), AppRun.next().getComponent().getClassName());

        List<HomeBannerBean> banners = new ArrayList<>(Collections.singletonList(new HomeBannerBean()));
        MyBannerAdapter mine = new MyBannerAdapter(activity);
        // The same list instance is passed twice; the caller's list must still hold one banner,
        // and the count must stay Integer.MAX_VALUE.
        mine.update(banners);
        mine.update(banners);
        assertEquals(1, banners.size());
        assertEquals(Integer.MAX_VALUE, mine.getCount());
    }
}
