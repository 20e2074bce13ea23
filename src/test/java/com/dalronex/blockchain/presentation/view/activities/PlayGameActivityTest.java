/*
 * Opens a game from the home page's on-going list in the game screen's WebView. The first test
 * checks that the page URL carries the saved token, that the JavaScript bridge toggles the share
 * banners, and that the WebViewClient routes ordinary, prize and pay links. The same test checks
 * that the menu starts the share screen. The second test saves a screenshot poster, decodes its QR
 * code with ZXing and shares it through QQ. All tests run with native graphics and with
 * SizedWebView as the WebView shadow.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.interfaces.JavaMethond;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** A game in the WebView, and the screenshot poster. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = PlayGameActivityTest.SizedWebView.class)
public class PlayGameActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    @org.robolectric.util.reflector.ForType(View.class)
    interface ViewFrame {
        @org.robolectric.util.reflector.Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /** Robolectric's WebView has no engine to size it; it takes the frame that its layout gives, as on a device. */
    @org.robolectric.annotation.Implements(WebView.class)
    public static class SizedWebView extends org.robolectric.shadows.ShadowWebView {
        /**
         * The WebView this shadow stands for, which the reflector calls into.
         */
        @org.robolectric.annotation.RealObject
        private WebView view;

        /**
         * Forwarding through the Direct reflector reaches View.setFrame without re-entering this
         * shadow method.
         */
        @org.robolectric.annotation.Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return org.robolectric.util.reflector.Reflector.reflector(ViewFrame.class, view).setFrame(left, top, right, bottom);
        }
    }

    /** Logs in and taps the start button of the first on-going game on the home page. */
    private PlayGameActivity openGame() {
        AppRun.login("13800138002");
        // The intent that follows login is used to launch the main screen.
        MainActivity main = AppRun.launch(MainActivity_.class, AppRun.next());
        main.findViewById(R.id.home_on_going_tv).performClick();
        AppRun.idle();
        // The pager's second child is taken as the on-going page, and its list's first row is
        // tapped, so this depends on child order and on at least one game being listed.
        ListView list = ((android.view.ViewGroup) main.findViewById(R.id.home_botoom_view_pager)).getChildAt(1).findViewById(R.id.home_of_list);
        list.getChildAt(0).findViewById(R.id.start_btn).performClick();
        return AppRun.launch(PlayGameActivity_.class, AppRun.next());
    }

    private static String fetch(String url) throws Exception {
        // The whole response is read as UTF-8, and any failure to open the URL throws and fails
        // the test.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The absolute target of a page's first link, as the WebView resolves a tap on it. */
    private static String link(String url) throws Exception {
        // Only a double-quoted href is matched, and the first one wins. assertTrue fails when the
        // page has none.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(url));
        assertTrue(m.find());
        // A relative href is resolved against the page's own URL, as the WebView would, so the
        // result is always absolute.
        return new URL(new URL(url), m.group(1)).toString();
    }

    private static PopupWindow menu(PlayGameActivity game) {
        game.findViewById(R.id.pop_window_iv).performClick();
        // The menu is the latest popup the application has shown after the icon tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void gamePageCarriesTheTokenAnswersItsBridgeAndOpensTheWalletForAPrize() throws Exception {
        PlayGameActivity game = openGame();
        WebView web = game.findViewById(R.id.web);
        String page = shadowOf(web).getLastLoadedUrl();
        // The loaded URL must end with the token currently saved under the "token" preference.
        assertEquals("https://appserver.example/game/2?gid=2&token=" + PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"), page);
        assertEquals("积分宝天天领", ((TextView) game.findViewById(R.id.game_title_tv)).getText().toString());

        JavaMethond js = (JavaMethond) shadowOf(web).getJavascriptInterface("android");
        View share = game.findViewById(R.id.share_rl), more = game.findViewById(R.id.share_get_more_rl);
        js.showToast();
        // Each bridge call is followed by AppRun.idle before its check, so the visibility change
        // is seen once queued UI work has run.
        AppRun.idle();
        assertEquals(View.VISIBLE, share.getVisibility());
        js.hide();
        // After hide, showShare must leave the share banner gone and show the get-more banner
        // instead.
        js.showShare();
        AppRun.idle();
        assertEquals(View.GONE, share.getVisibility());
        assertEquals(View.VISIBLE, more.getVisibility());
        js.noValueHide();
        AppRun.idle();
        assertEquals(View.GONE, more.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        String draw = link(page);
        client.shouldOverrideUrlLoading(web, draw);
        // An ordinary link loads in the same WebView, so the last loaded URL becomes that link.
        assertEquals(draw, shadowOf(web).getLastLoadedUrl());
        String prize = link(draw);
        assertTrue(prize.endsWith("&dbnewopen"));
        // A link ending in "&dbnewopen" is not loaded in place. The client starts the wallet
        // screen instead.
        client.shouldOverrideUrlLoading(web, prize);
        assertEquals(WalletActivity_.class.getName(), AppRun.next().getComponent().getClassName());
        // A WeChat pay link on a phone without WeChat: nothing answers the intent, the game stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1");
        assertTrue(!game.isFinishing());

        menu(game).getContentView().findViewById(R.id.share_url_pop_tv).performClick();
        Intent link = AppRun.next();
        assertEquals(GameShareActivity_.class.getName(), link.getComponent().getClassName());
        assertEquals("2", link.getStringExtra("gameId"));
        // The link share carries the game's id "2" and a from value of 1003.
        assertEquals(1003, link.getIntExtra("from", 0));
    }

    @Test
    public void screenshotPosterIsSavedWithTheInviteQrCodeAndSharedAsAnImage() throws Exception {
        PlayGameActivity game = openGame();
        menu(game).getContentView().findViewById(R.id.share_image_pop_tv).performClick();
        // AppRun.idle lets the screenshot be saved before the started intent and the file are
        // read.
        AppRun.idle();
        Intent intent = AppRun.next();
        assertEquals(GameShareActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("gameId"));

        // The poster is expected at test/test.jpeg under external storage.
        File poster = new File(Environment.getExternalStorageDirectory(), "test/test.jpeg");
        BufferedImage image = ImageIO.read(poster);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // TRY_HARDER makes the reader search the whole screenshot harder for the code.
        String qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.TRY_HARDER, true)).getText();
        // The decoded text is passed as the assertion message, so a failure shows what was read.
        assertTrue(qr, qr.startsWith("http://appserver.example/userInfo/page/?userid="));

        GameShareActivity share = AppRun.launch(GameShareActivity_.class, intent);
        share.findViewById(R.id.qq_ll).performClick();
        AppRun.idle();
        // The QQ share must name the saved poster as its image, and the toast reports the reward.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.endsWith("image=" + poster.getPath()));
        assertEquals("分享成功，获得20体能值", ShadowToast.getTextOfLatestToast());
    }
}
