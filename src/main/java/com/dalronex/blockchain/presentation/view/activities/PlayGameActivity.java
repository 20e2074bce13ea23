/*
 * Hosts a web game in a WebView and, once a round ends, turns a screenshot of it into a shareable
 * image. initViews builds the game URL from the GameBean extra and configures the WebView, and
 * onResume loads that URL. After each page load, injected scripts call back through the JavaScript
 * bridge, and messages on handler show or hide the two share overlays. showShareViews captures the
 * WebView and passes the bitmap to savePicture, which composes it with a background and QR code,
 * writes /test/test.jpeg, registers it with the gallery and opens the share screen. The share
 * buttons in click read that same file, and onSuccess fills shareGameBean from the share-content
 * request.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.FunctionUtils;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.interfaces.JavaMethond;
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.model.ShareGameBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.BitmapUtil;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.SharePopWindowsUtils;
import com.dalronex.blockchain.util.ShareUtils;
import com.dalronex.blockchain.util.ToastUtils;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_play_game)
public class PlayGameActivity extends BaseActivity implements NewHttpResponeCallBack{

    public static final String TAG = PlayGameActivity.class.getSimpleName();

    /**
     * Stays empty until initViews builds it; onResume and the refresh menu item both load whatever
     * is stored here.
     */
    private String url="";

    @ViewById(R.id.web)
    WebView mWebView;

    @ViewById(R.id.paly_game)
    RelativeLayout mPlayGameRl;

    @ViewById(R.id.pop_window_iv)
    ImageView mPopWindowIv;

    @ViewById(R.id.show_share_page_rl)
    RelativeLayout mShowSharePageRl;

    @ViewById(R.id.share_get_more_rl)
    RelativeLayout mShareGetMoreRl;
    private PopupWindow mGetMorePopupWindow;
    private View mGetMoreWindowView;

    @ViewById(R.id.game_title_tv)
    TextView mTitleTv;

    /**
     * Required: initViews, initWeb and several click paths dereference it without a null check, so
     * starting the activity without this extra fails at the first view setup.
     */
    @Extra
    GameBean bean;

    @ViewById(R.id.share_rl)
    RelativeLayout mShareRl;

    @ViewById(R.id.share_resouce_bg)
    ImageView mShareResourceBg;

    @ViewById(R.id.share_image_rl)
    RelativeLayout mShareImageRl;

    @ViewById(R.id.show_share_get_more_page_rl)
    RelativeLayout mShowShareGetMorePageRl;

    private ScaleAnimation animation;

    /**
     * Filled asynchronously by onSuccess; any reader before the response arrives sees an empty
     * bean.
     */
    ShareGameBean shareGameBean=new ShareGameBean();

    /**
     * Each of these strings is injected as a javascript: URL and calls methods on the object
     * registered as "android" in initWeb; they use $, so the game page must provide jQuery.
     */
    String js42="$('.btn-close').click(function(){ window.android.hide(); });";
    String js31="$('.msg-modal-close').click(function(){ window.android.noValueHide(); });";
    String js32="$('.msg-btn').click(function(){ window.android.noValueHide(); });";
    /**
     * Waits for the prize dialog's CSS animation to finish, calls showToast once, and only then
     * binds the close-button handler from js42, because the button exists only after the dialog
     * appears.
     */
    String js1 = "$(document.body).on('animationend','.prize-dialog-wrapper', function () {window.android.showToast();"+js42+"})";
    /**
     * Runs on every DOM mutation: it reads the text of the first msg-btn element, calls showShare
     * when it equals the fixed label, and binds the js31/js32 close handlers each time.
     */
    String js3 = "document.addEventListener('DOMSubtreeModified', function(){    obj = document.getElementsByClassName('db-msg-modal');    if (obj){    var btns = document.getElementsByClassName('msg-btn');    var text = btns[0].innerText;        if (text == '知道了') {           window.android.showShare();        };"+js31+js32+"    }    }, false);";
    /**
     * Created on the main thread during construction, so runnables posted here run on the UI
     * thread, where the WebView drawing cache may be read.
     */
    private Handler mHandler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onCreatePresenter() {

    }

    @AfterViews
    public void initViews(){
        mTitleTv.setText(bean.getGameTitle());
        // A gid of -1 marks a game with no share content: the menu icon is hidden and the raw URL
        // is used, so no share request or token is involved.
        if(bean.getGid()==-1){
            mPopWindowIv.setVisibility(View.GONE);
            url=bean.getUrl();
        }else{
            requestShareContent(bean.getGid()+"");
            // The token is appended with '&', so the game URL must already carry a query string;
            // for a URL ending in ?id=5 and gid 7, the request goes out with gid "7" and the page
            // loads with ?id=5&token=<stored token>.
            url=bean.getUrl()+"&token="+PreferencesUtils.getString(BlockChainApplycation.getApplication(),"token");
        }

        // One animation instance is shared by both overlays in handleMessage, so starting it on
        // one view restarts it from the beginning.
        animation = (ScaleAnimation) AnimationUtils.loadAnimation(this,R.anim.share_scale);
        //WebView 初始化
        initWeb();
        // Enables the cache here so the first capture has a cache ready; showShareViews rebuilds
        // it before each capture.
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("玩游戏");
        MobclickAgent.onResume(this);
        // The page is reloaded on every resume, including the return from the share screen, and
        // both overlays are reset to hidden.
        loadUrl(url);
        mWebView.clearHistory();
        mShareRl.setVisibility(View.GONE);
        mShareGetMoreRl.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("玩游戏");
        MobclickAgent.onPause(this);
    }

    @Click({R.id.argument_back_iv,R.id.qq_ll,R.id.weixin_ll,R.id.weixin_friend_ll,R.id.weibo_ll,R.id.load_ll,R.id.cancle_tv,R.id.argument_close_iv,R.id.pop_window_iv,R.id.show_share_page_rl,R.id.show_share_get_more_page_rl})
    public void click(View view){
        switch (view.getId()){
            case R.id.argument_back_iv:
                finish();
                break;
            case R.id.qq_ll:
                // Each platform button shares the file that savePicture wrote; the path must match
                // the folder and the name "test.jpeg" passed from showShareViews.
                ShareUtils.showShare(QQ.NAME, Environment.getExternalStorageDirectory().getAbsolutePath() + "/test/test.jpeg");
                closeSecondPage();
                break;
            case R.id.weixin_friend_ll:
                ShareUtils.showShare(Wechat.NAME, Environment.getExternalStorageDirectory().getAbsolutePath() + "/test/test.jpeg");
                closeSecondPage();
                break;
            case R.id.weixin_ll:
                ShareUtils.showShare(WechatMoments.NAME, Environment.getExternalStorageDirectory().getAbsolutePath() + "/test/test.jpeg");
                closeSecondPage();
                break;
            case R.id.weibo_ll:
                ShareUtils.showShare(SinaWeibo.NAME, Environment.getExternalStorageDirectory().getAbsolutePath() + "/test/test.jpeg");
                closeSecondPage();
                break;
            case R.id.load_ll:
                // Only shows a confirmation toast and hides the overlay; this branch writes no
                // file.
                ToastUtils.show("保存成功",Toast.LENGTH_SHORT);
                closeSecondPage();
                break;
            case R.id.cancle_tv:
                closeSecondPage();
                break;
            case R.id.argument_close_iv:
                webBack();
                break;
            case R.id.pop_window_iv:
                showPopWindow();
                break;
            case R.id.show_share_page_rl:
                //展示第二个模块
                showShareViews();
                break;
            //点击查看更多赠送弹框的查看更多
            case R.id.show_share_get_more_page_rl:
                //隐藏获取更多弹框
                mShareGetMoreRl.setVisibility(View.GONE);
                //跳转到游戏分享页面
                GameShareActivity_.intent(this).gameId(bean.getGid()+"").from(1003).start();
                // The same animation resource is used for both the entering and the exiting
                // transition.
                overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);
                break;
        }
    }


    /**
     * Builds a new dropdown menu on each call, with no cached instance, and dims the activity
     * window while the menu is open.
     */
    private void showPopWindow() {
        //加载弹出框的布局
        View popUpWindowView = getLayoutInflater().inflate(R.layout.game_popupwindow, null);
        // The last argument makes the popup focusable, so it takes key and touch focus and a touch
        // outside dismisses it.
        final PopupWindow popUpWindow = new PopupWindow(popUpWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        //设置布局的监听
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.refresh_pop_tv:
                        loadUrl(url);
                        break;
                    case R.id.share_url_pop_tv:
                        //跳转到分享页面
                        GameShareActivity_.intent(PlayGameActivity.this).gameId(bean.getGid()+"").from(1003).start();
                        overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);
                        break;
                    case R.id.share_image_pop_tv:
                        //展示第二个模块
                        showShareViews();
                        break;
                    default:
                        break;
                }
                // Every item, including an unknown id, dismisses the menu, and the dismiss
                // listener below then restores the window brightness.
                popUpWindow.dismiss();
            }
        };
        //为弹出框中的条目设置点击监听
        popUpWindowView.findViewById(R.id.refresh_pop_tv).setOnClickListener(listener);
        popUpWindowView.findViewById(R.id.share_url_pop_tv).setOnClickListener(listener);
        popUpWindowView.findViewById(R.id.share_image_pop_tv).setOnClickListener(listener);
        //设置PopupWindow可以触摸
        popUpWindow.setTouchable(true);
        //设置PopupWindow的背景
        popUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置PopupWindow是否能响应外部点击事件
        popUpWindow.setOutsideTouchable(true);

        //设置在PopupWindow消失的时候添加一个监听
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {    //恢复背景亮度
                WindowManager.LayoutParams params =PlayGameActivity.this.getWindow().getAttributes();
                // An alpha of 1 restores full opacity after the 0.5 dimming applied when the menu
                // opened.
                params.alpha =1f;
                PlayGameActivity.this.getWindow().setAttributes(params);
            }
        });
        //设置背景颜色变暗
        WindowManager.LayoutParams params =getWindow().getAttributes();
        // Halves the window opacity to dim the game behind the menu; the dismiss listener undoes
        // this.
        params.alpha =0.5f;
        getWindow().setAttributes(params);
        // Anchors the menu below the top-bar icon.
        popUpWindow.showAsDropDown(mPopWindowIv);
    }

    /**
     * 跳转到分享详情页面
     * @param bean
     */
    private void goToShare(GameBean bean){
        // Passes the share content loaded in onSuccess to the popup helper, so the popup shows
        // empty share fields if the request has not answered yet.
        SharePopWindowsUtils mPopWindowsUtils = new SharePopWindowsUtils(this,2);
        mPopWindowsUtils.setShareGamebean(shareGameBean);
        mPopWindowsUtils.setBean(bean);
        mPopWindowsUtils.showShareWindow();
    }

    private void showShareViews(){
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        // A delay of 0 still defers the capture to the next pass of the main looper, after the
        // current click or popup dismissal has been handled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = mWebView.getDrawingCache();
                savePicture(bmp,"test.jpeg");
                // savePicture uses the bitmap synchronously before returning, so the cache can be
                // freed right after it.
                mWebView.destroyDrawingCache();
            }
        },0);
    }


    private void webBack(){

        // The back key and the close icon both step back through WebView history first and close
        // the activity only when no history is left.
        if(mWebView.canGoBack()){
            mWebView.goBack();

            Log.i(TAG, "backerror: ---------1---------");
        }else{

            Log.i(TAG, "backerror: ---------2-------");
            finish();
        }
    }
    private void initWeb() {
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The bridge object receives this activity and the Message handler, and the injected
        // scripts reach it under the name "android".
        mWebView.addJavascriptInterface(new JavaMethond(this,handler), "android");
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A record link ending in "&dbnewopen" opens the wallet screen instead, and the
                // WebView does not navigate.
                if (url.contains("recordId=") && url.endsWith("&dbnewopen")) {
                    Log.i("backerror", "shouldInterceptRequest: -------------------" + url);
                    WalletActivity_.intent(PlayGameActivity.this).start();
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // All other links load inside the same WebView, so navigation never leaves the
                    // app.
                    view.loadUrl(url);
                }
                // Returning true tells the WebView that each URL was handled here, which is why
                // the else branch must call loadUrl itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injected on every finished page load: js3 goes first so its DOM listener is
                // active before js1 binds its prize-dialog handler.
                mWebView.loadUrl("javascript:"+js3);
                mWebView.loadUrl("javascript:"+js1);
            }

            //只记录请求，不拦截
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.i("xingerchuang", "shouldInterceptRequest: --------------------------"+url);
                // Returning null lets the WebView load each resource normally; the method only
                // logs the URL.
                return null;
            }

        });
        Log.i(TAG, "initWeb: -------------"+bean.getUrl());
    }

    private void loadUrl(String url){
        // With no network, the current page stays as it is and only a toast is shown.
        boolean networkAvailable = FunctionUtils.isNetworkAvailable();
        if(networkAvailable) {
            mWebView.loadUrl(url);
        }else{
            Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        webBack();
    }

    /**
     * 保存分享图片到相册
     * @param bm
     * @param fileName
     */
    public void savePicture(Bitmap bm, String fileName) {

        Bitmap QRCode = null;
        try {
            // On an encoding failure QRCode stays null and is still passed on to the composition
            // step below.
            QRCode = BitmapUtil.createQRCode(HttpServerConfig.weblogin_url(), 250);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        Bitmap bg = BitmapFactory.decodeResource(getResources(),R.mipmap.prize_pop_bj);
        // The screenshot is drawn onto the prize background first, then the QR code onto the
        // result, so the order of these two calls sets the layering.
        Bitmap bitmap = BitmapUtil.addShareGameBg(bg,bm);
        bitmap = BitmapUtil.addShareGameQrToBg(bitmap,QRCode);


        // If composition yields nothing, the method returns before writing a file, updating the
        // gallery or opening the share screen.
        if(bitmap==null){
            Log.i("xing", "savePicture: ------------------图片为空------");
            return;
        }
        // The output folder is fixed to /test under external storage, the same path the share
        // buttons read.
        File foder = new File(Environment.getExternalStorageDirectory() + "/test");
        if (!foder.exists()) {
            foder.mkdirs();
        }
        File myCaptureFile = new File(foder,fileName);
        Log.i("xing", "savePicture: -------------"+myCaptureFile.getAbsolutePath().toString());
        try {
            if(!myCaptureFile.exists()){
                myCaptureFile.createNewFile();
            }
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
                // Quality 100 is the highest JPEG setting, and an existing file is overwritten
                // through the new output stream.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The gallery copy is made before the share screen opens; unlike the other share paths,
        // this launch sets no from value.
        savePhotoToMedia(this,myCaptureFile,"tangguopu");
        GameShareActivity_.intent(this).gameId(bean.getGid()+"").start();
        overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);
    }

    /*************************** 分享 ******************************/
    /**
     * 展示分享模块
     */
    private void showGetMoreWindow() {

        // The popup and its view are built once and reused, so the listeners are attached only on
        // the first call.
        if (mGetMorePopupWindow == null) {
            mGetMorePopupWindow = new PopupWindow(this);
            mGetMorePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mGetMorePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mGetMorePopupWindow.setOutsideTouchable(true);
            mGetMorePopupWindow.setFocusable(true);
            //点击空白区域隐藏弹框
            mGetMorePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mGetMoreWindowView == null) {
                mGetMoreWindowView = getLayoutInflater().inflate(R.layout.game_get_more_dialog, null);
            }
            mGetMorePopupWindow.setContentView(mGetMoreWindowView);
            mGetMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });

            mGetMoreWindowView.findViewById(R.id.dialog_show_share_page_rl).setOnClickListener(new View.OnClickListener() {
                //展示分享二维码弹框
                @Override
                public void onClick(View v) {
                    closeChangeSexPopupWindow();
                    showShareViews();
                }
            });

        }
        // The dimming is reapplied on every show because the dismiss listener resets alpha to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // Shown against the decor view, anchored at the bottom and centered horizontally with no
        // offset.
        mGetMorePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    private void closeChangeSexPopupWindow() {
        // Dismisses only a popup that exists and is showing, so calling it at any other time does
        // nothing.
        if (mGetMorePopupWindow != null && mGetMorePopupWindow.isShowing()) {
            mGetMorePopupWindow.dismiss();
        }
    }
    private void closeSecondPage(){
        // Hides the share overlay together with its background and image layers, leaving the game
        // page visible.
        mShareRl.setVisibility(View.GONE);
        mShareResourceBg.setVisibility(View.GONE);
        mShareImageRl.setVisibility(View.GONE);
    }

    /**
     * 保存一个图片文件到系统相册
     * @param context Context
     * @param file File
     * @param fileName String
     */
    public static void savePhotoToMedia(Context context, File file, String fileName) {
        String uriString = null;
        try {
            // insertImage copies the file into the media store, using fileName as the title, and
            // returns the new content URI as a string, or null on failure.
            uriString = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Without a content URI there is no gallery entry to scan, so the method stops there.
        if (uriString == null) {
            return;
        }
        // 刷新相册
        File fn = new File(getRealPathFromURI(Uri.parse(uriString), context));
        // Resolves the content URI back to its file path and broadcasts a media scan for that path
        // so the gallery lists the copy.
        updatePhotoMedia(fn, context);
    }

    /**
     * 刷新相册
     * @param file File
     * @param context Context
     */
    private static void updatePhotoMedia(File file, Context context) {

        Intent intent = new Intent();
        // Asks the media scanner to index the single file given by the Uri.
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private static String getRealPathFromURI(Uri contentUri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries only the DATA column of the given content URI and reads the file path from its
        // first row.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null,
                null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // The first row is selected before reading the column, because a new cursor starts before
        // the first row.
        cursor.moveToFirst();
        String fileStr = cursor.getString(column_index);
        cursor.close();

        return fileStr;
    }

    /**********************************  js回掉 **************************************/
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // This handler is passed to the JavaScript bridge in initWeb; 100 and 200 reveal the
            // QR overlay and the gift overlay with the scale animation, 300 and 400 hide them
            // again, and any other code is ignored.
            switch (msg.what){
                case 100://游戏结束展示二维码模块
                    mShareRl.setVisibility(View.VISIBLE);
                    // The animation plays on the inner page view, while visibility is set on the
                    // outer container.
                    mShowSharePageRl.startAnimation(animation);
                    break;
                case 200://展示可以赠送的弹框
                    mShareGetMoreRl.setVisibility(View.VISIBLE);
                    mShowShareGetMorePageRl.startAnimation(animation);
                    break;
                case 300:
                    mShareRl.setVisibility(View.GONE);
                    break;
                case 400:
                    mShareGetMoreRl.setVisibility(View.GONE);
                    break;
            }
        }

    };


    private void requestShareContent(String gid) {
        Map<String, String> object = new HashMap<>();
        // The request carries only the game id; the answer comes back through onSuccess, with this
        // activity as the callback.
        object.put("gid", gid);
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestShareContent, this);
    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object object) {
        Log.i(TAG, "onSuccess: ----------"+url);
        Log.i(TAG, "onSuccess: ----------"+object.toString());
        try {

            JSONObject jsonObject = new JSONObject(object.toString());

            // Only responses from the share-content endpoint are parsed, and any other URL
            // reaching this callback is only logged.
            if(url.contains("gamestatus/sharegameRandom")){
                if("success".equals(jsonObject.getString("status"))){
                    // "data" is found by searching the raw response text, while "title" is checked
                    // with has and the other keys by searching the data text; a JSONException at
                    // any step ends parsing and keeps the fields already set.
                    if(object.toString().contains("data")){
                        String result = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(result);
                        if(jsonObject1.has("title")){
                            String title =jsonObject1.getString("title");
                            shareGameBean.setTitle(title);
                        }

                        if(result.contains("titlecontent")){
                            String title =jsonObject1.getString("titlecontent");
                            shareGameBean.setTitlecontent(title);
                        }

                        if(result.contains("surl")){
                            String title =jsonObject1.getString("surl");
                            shareGameBean.setSurl(title);
                        }

                        if(result.contains("gameimg")){
                            String title =jsonObject1.getString("gameimg");
                            shareGameBean.setGameimg(title);
                        }
                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int code, String errorMsg) {

    }


}
