/*
 * Shows a share sheet at the bottom of the screen with buttons for QQ, WeChat friends, WeChat
 * Moments and Weibo. A tap is routed to one of four share modes, chosen by the type passed to the
 * constructor: type 1 builds a QR-code poster, 2 shares a game link, 3 shares an app link and 4
 * shares a local game screenshot. Callers set the data each mode reads (bean, shareGamebean,
 * gameImagePath) before the user taps. The popup and its view are built on the first
 * showShareWindow call and reused after that. Each show dims the activity window, and the dismiss
 * listener restores it. A completed game share is reported to the server through requestShareGame,
 * which consumes the stored sharetowhere preference.
 */
package com.dalronex.blockchain.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.common.cache.CacheDirectory;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.model.ShareGameBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享弹出窗口工具类
 */
public class SharePopWindowsUtils {

    public static final String TAG = SharePopWindowsUtils.class.getSimpleName();
    /**
     * 分享布局
     */
    private View               mShareWindowView;
    /**
     * 分享布局窗口
     */

    private PopupWindow mSharePopupWindow;
    /**
     * 取消按钮
     */
    private TextView mCancleTv;
    /**
     * QQ按钮
     */
    private LinearLayout mQQLl;
    /**
     * 微信好友按钮
     */
    private LinearLayout mWeixinFriendLl;
    /**
     * 微信朋友圈按钮
     */
    private LinearLayout mWeixinLl;
    /**
     * 微博按钮
     */
    private LinearLayout mWeiboLl;
    /**
     * Used to inflate the sheet, to dim and restore its window's alpha, and to supply the decor
     * view the popup is anchored to.
     */
    private Activity     activity;
    /**
     * Share mode read when a button is tapped: 1 QR poster, 2 game link, 3 app link, 4 local
     * screenshot. Any other value leaves the platform buttons doing nothing but closing the sheet.
     */
    private int          type;
    /**
     * Supplies the game image for type 2 and the gid for the report that follows a completed game
     * share. For types 2 and 3 it must be non-null before the defaults below can be used without
     * shareGamebean.
     */
    private GameBean     bean;
    private String gameImagePath;
    private String plateName;
    /**
     * Default title and text for types 2 and 3 when no shareGamebean has been set.
     */
    private String appName    = "你收到一个269元糖果红包，快来领取！";
    private String appContent = "欢乐糖果互动游戏，好玩的根本停不下来，奖品仅限今日领取！";

    /**
     * Server-supplied share content. When non-null it takes priority over the defaults for types 2
     * and 3 and provides the title, link (surl) and text.
     */
    private ShareGameBean shareGamebean;

    public ShareGameBean getShareGamebean() {
        return shareGamebean;
    }

    public void setShareGamebean(ShareGameBean shareGamebean) {
        this.shareGamebean = shareGamebean;
    }

    /**
     * Default link for types 2 and 3 when shareGamebean is null.
     */
    private String gameUrl = "https://ads.example/addpostion/POSITION_ID";

    /**
     * Stores the activity and the mode only. No view is built until showShareWindow runs.
     */
    public SharePopWindowsUtils(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public GameBean getBean() {
        return bean;
    }

    public void setBean(GameBean bean) {
        this.bean = bean;
    }

    public String getGameImagePath() {
        return gameImagePath;
    }

    public void setGameImagePath(String gameImagePath) {
        this.gameImagePath = gameImagePath;
    }

    /**
     * 显示分享窗口
     */
    public void showShareWindow() {
        // Built once and reused on later calls. bean, shareGamebean, gameImagePath and type are
        // therefore read when a button is tapped, not captured here.
        if(mSharePopupWindow == null){
            mSharePopupWindow = new PopupWindow(activity);
            mSharePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSharePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Together with setFocusable, touches outside the sheet close it. That route goes
            // through the dismiss listener, like the buttons do.
            mSharePopupWindow.setOutsideTouchable(true);
            mSharePopupWindow.setFocusable(true);
            mSharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if(mShareWindowView == null){
                mShareWindowView = activity.getLayoutInflater().inflate(R.layout.share_dialog, null);
            }
            mSharePopupWindow.setContentView(mShareWindowView);
            // Runs on every dismissal, whether from cancel, a platform tap or an outside touch. It
            // undoes the 0.5 alpha that is set before each show.
            mSharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                   WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    params.alpha = 1f;
                    activity.getWindow().setAttributes(params);
                }
            });
            mCancleTv = (TextView)mShareWindowView.findViewById(R.id.cancle_tv);
            mQQLl = (LinearLayout)mShareWindowView.findViewById(R.id.qq_ll);
            mWeixinFriendLl = (LinearLayout)mShareWindowView.findViewById(R.id.weixin_friend_ll);
            mWeixinLl = (LinearLayout)mShareWindowView.findViewById(R.id.weixin_ll);
            mWeiboLl = (LinearLayout)mShareWindowView.findViewById(R.id.weibo_ll);

            // Each button gets its own MyClick. The instances share no state and act only on the
            // clicked view's id.
            mCancleTv.setOnClickListener(new MyClick());
            mQQLl.setOnClickListener(new MyClick());
            mWeixinFriendLl.setOnClickListener(new MyClick());
            mWeixinLl.setOnClickListener(new MyClick());
            mWeiboLl.setOnClickListener(new MyClick());

        }

           // Runs on every call, not only the first, because the dismiss listener resets alpha to
           // 1 each time the sheet closes.
           WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.5f;
            activity.getWindow().setAttributes(params);

        // Anchored to the decor view at bottom centre with zero offsets. Combined with the
        // MATCH_PARENT width, the sheet spans the bottom of the screen.
        mSharePopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

     /**
      * Dispatches first on button id, then on type. The four platform cases differ only in the
      * platform name they pass on, so a change to one mode's rules needs repeating in all four.
      */
     class MyClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.qq_ll:
                    if (type == 1) {
                        showImageShare(QQ.NAME, activity);
                    }
                    if (type == 2) {
                        // Priority rule, shown with type 2. With shareGamebean set, its title,
                        // surl and titlecontent go with bean's game image. With only bean set,
                        // appName, gameUrl and appContent are used. With neither, nothing is
                        // shared and the sheet just closes.
                        if (shareGamebean != null) {
                            shareGame(QQ.NAME,shareGamebean.getTitle(), shareGamebean.getSurl(), bean.getGameimg(),shareGamebean.getTitlecontent());
                        } else if (bean != null) {
                            shareGame(QQ.NAME,appName, gameUrl, bean.getGameimg(),appContent);
                        }
                    }
                    if (type == 3) {
                        // Type 3 uses a fixed icon instead of a game image, so here bean only
                        // decides whether the default texts may be used.
                        if (shareGamebean != null) {
                            shareApp(QQ.NAME, shareGamebean.getTitle(), shareGamebean.getSurl(),shareGamebean.getTitlecontent());
                        } else if (bean != null) {
                            shareApp(QQ.NAME,appName, gameUrl,appContent);
                        }
                    }
                    if (type == 4) {
                        showGameImageShare(QQ.NAME, gameImagePath);
                    }
                    break;
                case R.id.weixin_friend_ll:
                    if (type == 1) {
                        showImageShare(Wechat.NAME, activity);
                    }
                    if (type == 2) {
                        if (shareGamebean != null) {
                            shareGame(Wechat.NAME,shareGamebean.getTitle(), shareGamebean.getSurl(), bean.getGameimg(),shareGamebean.getTitlecontent());
                        } else if (bean != null) {
                            shareGame(Wechat.NAME,appName, gameUrl, bean.getGameimg(),appContent);
                        }
                    }
                    if (type == 3) {
                        if (shareGamebean != null) {
                            shareApp(Wechat.NAME, shareGamebean.getTitle(), shareGamebean.getSurl(),shareGamebean.getTitlecontent());
                        } else if (bean != null) {
                            shareApp(Wechat.NAME,appName, gameUrl, appContent);
                        }
                    }
                    if (type == 4) {
                        showGameImageShare(Wechat.NAME, gameImagePath);
                    }
                    break;

                case R.id.weixin_ll:
                    if (type == 1) {
                        showImageShare(WechatMoments.NAME, activity);
                    }
                    if (type == 2) {
                        // Records Moments as the destination for requestShareGame, which reads
                        // this preference and then clears it; a failed or cancelled share clears it
                        // too. Only this button on the type 2 path writes it, so other platforms
                        // send whatever value is stored, usually empty.
                        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "sharetowhere", "friendscircle");

                        if (shareGamebean != null) {
                            shareGame(WechatMoments.NAME,shareGamebean.getTitle(), shareGamebean.getSurl(), bean.getGameimg(),shareGamebean.getTitlecontent());
                        } else if (bean != null) {
                            shareGame(WechatMoments.NAME,appName, gameUrl, bean.getGameimg(),appContent);
                        }
                    }
                    if (type == 3) {
                        if (shareGamebean != null) {
                            shareApp(WechatMoments.NAME, shareGamebean.getTitle(), shareGamebean.getSurl(),shareGamebean.getTitlecontent());
                        } else if (bean != null) {
                            shareApp(WechatMoments.NAME,appName, gameUrl,appContent);
                        }
                    }
                    if (type == 4) {
                        showGameImageShare(WechatMoments.NAME, gameImagePath);
                    }
                    break;

                case R.id.weibo_ll:
                    if (type == 1) {
                        showImageShare(SinaWeibo.NAME, activity);
                    }
                    if (type == 2) {
                        if (shareGamebean != null) {
                            shareGame(SinaWeibo.NAME, shareGamebean.getTitle(), shareGamebean.getSurl(),bean.getGameimg(),shareGamebean.getTitlecontent());
                        } else if (bean != null) {
                            shareGame(SinaWeibo.NAME, appName, gameUrl,bean.getGameimg(),appContent);
                        }
                    }
                    if (type == 3) {
                        if (shareGamebean != null) {
                            shareApp(SinaWeibo.NAME, shareGamebean.getTitle(), shareGamebean.getSurl(),shareGamebean.getTitlecontent());
                        } else if (bean != null) {
                            shareApp(SinaWeibo.NAME, appName, gameUrl,appContent);
                        }
                    }
                    if (type == 4) {
                        showGameImageShare(SinaWeibo.NAME, gameImagePath);
                    }
                    break;
                case R.id.cancle_tv:
                    mSharePopupWindow.dismiss();
                    break;
            }
            // Reached after every case, including cancel, so each tap closes the sheet whether or
            // not a share was started.
            if (mSharePopupWindow != null) {
                mSharePopupWindow.dismiss();
            }

        }
    }

    /**
     * 显示分享图片
     */
    private void showImageShare(String platform, Activity activity) {
        // Only a WriterException from QR encoding is caught. In that case no poster is saved or
        // shared, and the user sees nothing.
        try {
            String invite = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "invite");
            // The QR code is 250 px and encodes HttpServerConfig.weblogin_url(). It is placed on the
            // er_bg background, and the stored invite text is drawn on the result.
            Bitmap qrCode = BitmapUtil.createQRCode(HttpServerConfig.weblogin_url(),250);// 获取要分享的网页地址的二维码
            Bitmap bg = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.er_bg);// 获取背景图片

            Bitmap poster = BitmapUtil.addBg(bg, qrCode);
            Bitmap	posterWithInvite = BitmapUtil.addStringToBg(poster, invite);
            // Saved at quality 100 as er.jpg in the crop cache directory. The next line rebuilds the
            // same path, so the name in both places must match. Each share overwrites the previous
            // file.
            ImageTools.savePhotoToSDCard(posterWithInvite, CacheDirectory.getCropCacheDir(BlockChainApplycation.getApplication()), "er.jpg", 100);// 将合成好的的图片保存到sdcard卡
            // Shared as a local file through ShareUtils.showShare. That call shows a toast on
            // completion and reports nothing to the server.
            ShareUtils.showShare(platform, CacheDirectory.getCropCacheDir(BlockChainApplycation.getApplication()) + "/er.jpg");

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享游戏图片截图
     */
    private void showGameImageShare(String platform, String gameImageSharePath) {
        // The path is passed through unchanged and no file is written here, so gameImagePath must
        // name an existing image before a type 4 tap.
        ShareUtils.showShare(platform, gameImageSharePath);
    }

    /**
     * 分享游戏
     **/
    private void shareGame(String plateName, String gameName, String url, String imgUrl, String content) {

        // ShareUtils takes the image URL before the link URL, the reverse of this method's
        // parameters. A completed share is reported only if a non-empty user_id is stored. Error
        // and cancel just reset sharetowhere, so a Moments mark is not carried into a later
        // report.
        ShareUtils.showShareLink(plateName, gameName, imgUrl, url,content, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String userId = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "user_id", "");
                if (!TextUtils.isEmpty(userId)) {
                    // The gid is read from bean when the share completes, not when it starts, and
                    // is turned into text by string concatenation.
                    requestShareGame("" + bean.getGid(), userId);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                PreferencesUtils.putString(BlockChainApplycation.getApplication(), "sharetowhere", "");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                PreferencesUtils.putString(BlockChainApplycation.getApplication(), "sharetowhere", "");
            }
        });
    }


    /**
     * Reports a finished game share to the gameShare endpoint with the parameters gid, type and
     * userid. The user only sees the outcome if the server returns a message.
     */
    private void requestShareGame(String gid, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        // For example, after a Moments tap the report sends type "friendscircle". A report from
        // any later share sends an empty type unless Moments is tapped again first.
        String where = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "sharetowhere", "");
        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "sharetowhere", "");
        params.put("type", where);
        params.put("userid", userId);
        // A failure is only logged. There is no retry and no message for the user.
        RequestApiData.getInstance().reques(params, HttpServerConfig.gameShare, new NewHttpResponeCallBack() {
            @Override
            public void onResponeStart(String url) {

            }

            @Override
            public void onFailure(String url, Throwable e, int errorNo, String strMsg) {
                Log.i(TAG, "onFailure:--------------------- ");

            }

            @Override
            public void onLoading(String url, long total, long current) {

            }

            @Override
            public void onSuccess(String url, Object msg) {
                android.util.Log.i(TAG, "onSuccess: ----------" + url);
                android.util.Log.i(TAG, "onSuccess: ----------" + msg);
                try {
                    // A message is shown only when status is "success" and data parses as a JSON
                    // object. When data holds both msg and msg1, they are shown as separate toasts.
                    JSONObject resultObject = new JSONObject(msg.toString());
                    // The data check runs on the raw response text, not on parsed keys. If data is
                    // absent or is not a JSON object, getString or the JSONObject constructor
                    // throws, and the catch below drops the response without a toast.
                    if ("success".equals(resultObject.getString("status"))) {
                        if (msg.toString().contains("data")) {
                            String data = resultObject.getString("data");
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.has("msg")) {
                                String message = jsonObject.getString("msg");
                                ToastUtils.show(message, Toast.LENGTH_SHORT);
                            }
                            if (jsonObject.has("msg1")) {
                                String message = jsonObject.getString("msg1");
                                ToastUtils.show(message, Toast.LENGTH_SHORT);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });

    }

    /**
     * 分享app
     *
     * @param title    分享标题
     * @param url      分享url
     */
    private void shareApp(String plateName, String title, String url,String content) {
        // Every app share uses the same remote icon. Completion shows a success toast, error and
        // cancel do nothing, and no server report is made.
        ShareUtils.showShareLink(plateName, title, "http://www.game-service.example/images/icon.png", url,content, new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.show("分享成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }
}
