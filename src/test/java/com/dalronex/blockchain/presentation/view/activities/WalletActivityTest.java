/*
 * Robolectric tests of the wallet list and a currency's details page, plus static helpers that the
 * other activity tests import. Data comes from the per-test AppRun.Backend rule. draw() credits a
 * game prize through the same request a game page makes, and invite codes entered by new accounts
 * add reward records. The tests cover balances and pull-to-refresh, paging of records under a
 * sticky day header (including a load tried while offline), and a row bound again to another
 * currency.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.CurrencyBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.adapters.WalletListViewAdapter;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    /** Logs the phone in and drops the MainActivity_ start that the login leaves. */
    static void login(String phone) {
        AppRun.login(phone);
        AppRun.next();
    }

    /** Takes a game's prize as the game page in PlayGameActivity's WebView does: the page's draw link. */
    static void draw(int gid) throws Exception {
        // The token stored by login identifies the account that gets the prize.
        String token = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token");
        // The game id goes into both the path and the query, and the token is added to the query.
        try (InputStream in = new URL("https://appserver.example/game/" + gid + "/draw?gid=" + gid + "&token=" + token).openStream()) {
            // Reading the whole body makes sure the request has finished before the caller checks
            // balances.
            in.readAllBytes();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The row index counts the list's child views; row 0 is the first currency and row 1 the chain
     * coin. The started intent is launched as the details screen.
     */
    static WalletDetailsActivity openDetails(WalletActivity wallet, int row) {
        ((XRecyclerView) wallet.findViewById(R.id.recycle)).getChildAt(row).findViewById(R.id.wallet_item).performClick();
        return AppRun.launch(WalletDetailsActivity_.class, shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void walletListsTheBalancesRefreshesOnPullAndOpensACurrency() throws Exception {
        login("13800138017");
        draw(1);
        WalletActivity wallet = AppRun.launch(WalletActivity_.class, null);
        XRecyclerView list = wallet.findViewById(R.id.recycle);
        // After one draw the total is 2.50, all of it from the 5 chain coins valued at ¥2.50.
        assertEquals("2.50", wallet.mAllIncometV.getText().toString());
        assertEquals(3, list.getChildCount());
        assertEquals("体能", text(list.getChildAt(0), R.id.wallet_item_name_tv));
        assertEquals("40", text(list.getChildAt(0), R.id.wallet_item_value_tv));
        assertEquals("5", text(list.getChildAt(1), R.id.wallet_item_value_tv));
        assertEquals("￥2.50", text(list.getChildAt(1), R.id.wallet_item_rmb_tv));
        assertEquals("0.00", text(list.getChildAt(2), R.id.wallet_item_value_tv));

        // The second draw credits 100 of the third currency, worth ¥2.00, so the total becomes
        // 2.50 + 2.00 = 4.50 after the pull refresh.
        draw(2);
        Shown.pullDown(list);
        assertEquals("4.50", wallet.mAllIncometV.getText().toString());
        assertEquals("100", text(list.getChildAt(2), R.id.wallet_item_value_tv));
        assertEquals("￥2.00", text(list.getChildAt(2), R.id.wallet_item_rmb_tv));

        list.getChildAt(1).findViewById(R.id.wallet_item).performClick();
        Intent details = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletDetailsActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals("链币", details.getStringExtra("title"));
        // The details intent carries title, type, yuan text, value and the whole CurrencyBean.
        assertEquals(1, details.getIntExtra("type", 0));
        assertEquals("≈￥2.50", details.getStringExtra("rmb"));
        assertEquals("5", details.getStringExtra("value"));
        assertEquals(0.1, ((CurrencyBean) details.getSerializableExtra("bean")).getMiner(), 1e-9);
    }

    @Test
    public void detailsPageThroughTheRecordsUnderTheirDayHeader() throws Exception {
        login("13800138018");
        String invite = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "invite");
        // Five new accounts each enter the first account's invite code, which gives the first
        // account invite reward records for today.
        for (int i = 0; i < 5; i++) {
            login("1390000000" + i);
            InputInviteActivity student = AppRun.launch(InputInviteActivity_.class, null);
            ((EditText) student.findViewById(R.id.invite_number_et)).setText(invite);
            student.findViewById(R.id.input_lead_tv).performClick();
            AppRun.idle();
        }
        login("13800138018");
        WalletDetailsActivity details = openDetails(AppRun.launch(WalletActivity_.class, null), 0);
        XRecyclerView list = details.recyclerView;
        String day = new SimpleDateFormat("MM月dd日").format(new Date());
        // The first page has 11 items: the day header row at position 0 and the records after it.
        assertEquals(11, list.getAdapter().getItemCount());
        View header = list.getChildAt(0);
        assertEquals(day, text(header, R.id.date_tv));
        assertEquals("+1550", text(header, R.id.ervry_day_tv));
        // The header row hides its record content, and record rows hide their own header part.
        assertEquals(View.GONE, header.findViewById(R.id.rl_content_wrapper).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.rl_content_wrapper).getVisibility());
        assertEquals("+300", text(list.getChildAt(1), R.id.type_tv));
        assertEquals("邀请奖励", text(list.getChildAt(1), R.id.value_tv));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_sticky_header_rl).getVisibility());

        // Once the list scrolls 60 px, the floating sticky header shows the same day and day total
        // as the row it covers.
        list.scrollBy(0, 60);
        assertEquals(View.VISIBLE, details.tvStickyHeaderView.getVisibility());
        assertEquals(day, details.mDateTv.getText().toString());
        assertEquals("+1550", details.mEveryAllIncomTv.getText().toString());

        ConnectivityManager cm = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, scrolling to the end loads nothing. After the network is
        // restored, scrolling up and down again loads the next page, taking the count from 11 to
        // 12.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.scrollBy(0, 10000);
        shadowOf(cm).setActiveNetworkInfo(network);
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        AppRun.idle();
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollBy(0, 10000);
        // The day total shown grows from +1550 to +1560 once the extra login reward record is on
        // screen.
        assertEquals("+1560", details.mEveryAllIncomTv.getText().toString());
        assertEquals("登录奖励", text(list.getChildAt(list.getChildCount() - 1), R.id.value_tv));
        list.scrollBy(0, 10000);
        // Scrolling past the last page gives the no-more-data toast.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        list.scrollBy(0, -100000);
        draw(1);
        // After a new draw, pulling down reloads the first page: 11 items again, the +30 game
        // record on top, and a day total of +1570.
        Shown.pullDown(list);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("+30", text(list.getChildAt(1), R.id.type_tv));
        assertEquals("参与游戏", text(list.getChildAt(1), R.id.value_tv));
        assertEquals("+1570", text(list.getChildAt(0), R.id.ervry_day_tv));
    }

    @Test
    public void aCurrencyRowBuiltOrReusedShowsItsOwnYuanValue() {
        login("13800138019");
        WalletActivity wallet = AppRun.launch(WalletActivity_.class, null);
        XRecyclerView list = wallet.findViewById(R.id.recycle);
        View row = list.getChildAt(0);
        // The first currency row hides its yuan text. Binding the same holder to position 1 must
        // turn it back on, so a reused view never keeps the old row's visibility.
        assertEquals(View.GONE, row.findViewById(R.id.wallet_item_rmb_tv).getVisibility());
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals("链币", text(row, R.id.wallet_item_name_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.wallet_item_rmb_tv).getVisibility());

        CurrencyBean bean = new CurrencyBean();
        bean.setName("积分宝");
        bean.setOneprice(0.02);
        bean.setVitality(10);
        // The ListView adapter builds a new row from a single bean; 10 at a price of 0.02 gives
        // ¥0.20.
        View built = new WalletListViewAdapter(wallet, Collections.singletonList(bean)).getView(0, null, new ListView(wallet));
        assertEquals("￥0.20", text(built, R.id.wallet_item_rmb_tv));
    }
}
