/*
 * Shows a share panel for a game with QQ, WeChat, WeChat Moments, Sina Weibo, a load row and a
 * cancel button, all sliding in on staggered animations. The `from` extra picks the mode. With
 * 1003 the panel hides the picture and load row, fetches share text and a link for `gameId` from
 * the server into `shareGameBean`, and shares a link through ShareSDK. After ShareSDK reports
 * completion and a user id is stored, the share is reported back to the server. Any other value
 * shows a local image with Glide and shares that image. Every button finishes the activity right
 * after starting its action.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.ShareGameBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.widgets.self.CustomRoundAngleImageView;
import com.dalronex.blockchain.util.Log;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.ShareUtils;
import com.dalronex.blockchain.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_game_share)
public class GameShareActivity extends BaseActivity implements NewHttpResponeCallBack {
    /**
     * Log tag used by both success callbacks and the report failure handler.
     */
    public static final String TAG = GameShareActivity.class.getSimpleName();
    @ViewById(R.id.share_ll)
    LinearLayout mShareLl;
    @ViewById(R.id.share_resouce_bg)
    CustomRoundAngleImageView mShareResourceBg;
    @ViewById(R.id.title_tv1)
    TextView mTitleTv1;
    @ViewById(R.id.title_tv2)
    TextView mTitleTv2;
    /**
     * Mode selector: 1002 keeps the caller's imageUrl, 1003 switches to link sharing, and any
     * other value shares a fixed file on external storage.
     */
    @Extra
    int from;
    /**
     * Kept as passed only when from is 1002; otherwise replaced in inintViews, and set to empty in
     * link mode.
     */
    @Extra
    String imageUrl;
    @ViewById(R.id.qq_ll)
    LinearLayout mQqLl;
    @ViewById(R.id.weixin_friend_ll)
    LinearLayout mWeixinFriendLl;
    @ViewById(R.id.weixin_ll)
    LinearLayout mWeixinLl;
    @ViewById(R.id.weibo_ll)
    LinearLayout mWeiboLl;
    /**
     * Sent as gid in both server requests and handed to ShareUtils.showShareGameImage in image
     * mode.
     */
    @Extra
    String gameId;
    @ViewById(R.id.load_ll)
    LinearLayout mLoadLl;
    /**
     * Filled field by field in onSuccess from the share-content response. If a platform is tapped
     * before that response arrives, shareGame receives whatever values the bean was constructed
     * with.
     */
    ShareGameBean shareGameBean = new ShareGameBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is set only after super.onCreate has run.
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        setStatusBar();
    }

    /**
     * Left empty; this screen sends requests through RequestApiData, with itself or an inline
     * callback receiving the responses.
     */
    @Override
    public void onCreatePresenter() {

    }

    /**
     * Runs once the injected views are bound. It forces the window fully opaque, starts the entry
     * animations, then picks the mode. For example, from = 1002 loads the caller's path, from =
     * 1001 loads the external-storage test.jpeg path, and from = 1003 blanks the picture and
     * requests content.
     */
    @AfterViews
    public void inintViews() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 1.0f;
        getWindow().setAttributes(attributes);
        setAnimation();
        // Any mode except 1002 overrides the passed imageUrl, so callers can only supply their own
        // image with 1002.
        if (from != 1002) {
            imageUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test/test.jpeg";
        }
        // Link mode: the image and the load row are hidden, and the title becomes a reminder to
        // come back after sharing.
        if (from == 1003) {
            mTitleTv1.setText("分享完成后记得返回糖果铺哦");
            mTitleTv2.setVisibility(View.GONE);
            mLoadLl.setVisibility(View.GONE);
            imageUrl = "";
            mShareResourceBg.setVisibility(View.GONE);
            //请求数据
            requestShareContent(gameId);
        } else {//加载图片
            // The signature is built from the current Date text, so each opening uses a new cache
            // key and rereads the file at this path. If the file can't be loaded, the prize_pop_bj
            // placeholder is shown instead.
            Glide.with(this).load(Uri.fromFile(new File(imageUrl))).error(R.mipmap.prize_pop_bj).signature(new StringSignature(String.valueOf(new Date()))).into(mShareResourceBg);
        }
    }

    /**
     * 设置动画
     */
    private void setAnimation() {

        // The panel pops in as a whole, and each of the five rows gets its own instance of
        // share_item_pop_in, because a single Animation object can hold only one start offset.
        AnimationSet in = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.pop_in);
        final AnimationSet oneSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.share_item_pop_in);
        AnimationSet twoSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.share_item_pop_in);
        AnimationSet threeSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.share_item_pop_in);
        AnimationSet fourSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.share_item_pop_in);
        AnimationSet fiveSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.share_item_pop_in);
        // Offsets of 0, 100, 200, 300 and 400 ms make the rows enter one after another: QQ,
        // WeChat, Moments, Weibo, then load.
        twoSet.setStartOffset(100);
        threeSet.setStartOffset(200);
        fourSet.setStartOffset(300);
        fiveSet.setStartOffset(400);
        mShareLl.startAnimation(in);
        mQqLl.startAnimation(oneSet);
        mWeixinFriendLl.startAnimation(twoSet);
        mWeixinLl.startAnimation(threeSet);
        mWeiboLl.startAnimation(fourSet);
        mLoadLl.startAnimation(fiveSet);
        // When a row's first stage ends, a freshly loaded share_item_sencond_pop_in is started on
        // that row; the four listeners below repeat this for their own rows.
        oneSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet secondSet = (AnimationSet) AnimationUtils.loadAnimation(GameShareActivity.this, R.anim.share_item_sencond_pop_in);
                mQqLl.startAnimation(secondSet);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        twoSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet secondSet = (AnimationSet) AnimationUtils.loadAnimation(GameShareActivity.this, R.anim.share_item_sencond_pop_in);
                mWeixinFriendLl.startAnimation(secondSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        threeSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet secondSet = (AnimationSet) AnimationUtils.loadAnimation(GameShareActivity.this, R.anim.share_item_sencond_pop_in);
                mWeixinLl.startAnimation(secondSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fourSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet secondSet = (AnimationSet) AnimationUtils.loadAnimation(GameShareActivity.this, R.anim.share_item_sencond_pop_in);
                mWeiboLl.startAnimation(secondSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fiveSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet secondSet = (AnimationSet) AnimationUtils.loadAnimation(GameShareActivity.this, R.anim.share_item_sencond_pop_in);
                mLoadLl.startAnimation(secondSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 各种点击事件的实现
     */
    @Click({R.id.qq_ll, R.id.weixin_friend_ll, R.id.weixin_ll, R.id.weibo_ll, R.id.load_ll, R.id.cancle_tv})
    public void click(View view) {
        // One handler serves all six clickable ids and dispatches on the clicked view's id.
        switch (view.getId()) {
            // Only shows a success toast and closes; no file is written on this path.
            case R.id.load_ll://保存
                ToastUtils.show("保存成功", Toast.LENGTH_SHORT);
                closePage();
                break;
            case R.id.qq_ll://QQ
                // In link mode the bean's title, link, image and text are shared; otherwise the
                // image path is shared along with gameId.
                if (from == 1003) {
                    shareGame(QQ.NAME, shareGameBean.getTitle(), shareGameBean.getSurl(), shareGameBean.getGameimg(), shareGameBean.getTitlecontent());
                } else {
                    ShareUtils.showShareGameImage(QQ.NAME, imageUrl, gameId);
                }
                // The page is finished immediately after the share is handed to ShareSDK, without
                // waiting for its result.
                closePage();
                break;
            case R.id.weixin_friend_ll://微信
                if (from == 1003) {
                    shareGame(Wechat.NAME, shareGameBean.getTitle(), shareGameBean.getSurl(), shareGameBean.getGameimg(), shareGameBean.getTitlecontent());
                } else {
                    ShareUtils.showShareGameImage(Wechat.NAME, imageUrl, gameId);
                }
                closePage();
                break;
            case R.id.weixin_ll://微信朋友圈
                // Only the Moments button writes this marker. requestShareGame sends it as the
                // type and then resets it to empty, so a later QQ share that gets reported sends
                // an empty type.
                PreferencesUtils.putString(BlockChainApplycation.getApplication(), "sharetowhere", "friendscircle");
                if (from == 1003) {
                    shareGame(WechatMoments.NAME, shareGameBean.getTitle(), shareGameBean.getSurl(), shareGameBean.getGameimg(), shareGameBean.getTitlecontent());
                } else {
                    ShareUtils.showShareGameImage(WechatMoments.NAME, imageUrl, gameId);
                }
                closePage();
                break;
            case R.id.weibo_ll://新浪微博
                if (from == 1003) {
                    shareGame(SinaWeibo.NAME, shareGameBean.getTitle(), shareGameBean.getSurl(), shareGameBean.getGameimg(), shareGameBean.getTitlecontent());
                } else {
                    ShareUtils.showShareGameImage(SinaWeibo.NAME, imageUrl, gameId);
                }
                closePage();
                break;
            case R.id.cancle_tv:
                closePage();
                break;
        }
    }

    private void closePage() {
        finish();
    }

    /**
     * 请求分享内容
     */
    private void requestShareContent(String gid) {

        // The response comes back to this activity's own onSuccess, which recognises it by its
        // URL.
        Map<String, String> object = new HashMap<>();
        object.put("gid", gid);
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestShareContent, this);
    }

    /**
     * ShareUtils.showShareLink takes the image before the link, so the url and imgUrl arguments
     * change places here. A report is made only on completion and only when a non-empty user_id is
     * stored; errors and cancellations are dropped.
     */
    private void shareGame(String plateName, String gameName, String url, String imgUrl, String content) {
        ShareUtils.showShareLink(plateName, gameName, imgUrl, url, content, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String userId = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "user_id", "");
                if (!TextUtils.isEmpty(userId)) {
                    requestShareGame("" + gameId, userId);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    private void requestShareGame(String gid, String userId) {

        Map<String, String> object = new HashMap<>();
        object.put("gid", gid);
        // The value is read and then cleared straight away, so one marker applies to exactly one
        // report.
        String sharetowhere = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "sharetowhere", "");
        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "sharetowhere", "");
        object.put("type", sharetowhere);
        object.put("userid", userId);
        // A separate inline callback handles this response, so it never reaches the activity's
        // onSuccess, which only processes the sharegameRandom URL.
        RequestApiData.getInstance().reques(object, HttpServerConfig.gameShare, new NewHttpResponeCallBack() {
            @Override
            public void onResponeStart(String url) {

            }

            @Override
            public void onLoading(String url, long count, long current) {

            }

            @Override
            public void onSuccess(String url, Object responseString) {
                android.util.Log.i(TAG, "onSuccess: ----------" + url);
                android.util.Log.i(TAG, "onSuccess: ----------" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString.toString());
                    String status = jsonObject.getString("status");
                    if ("success".equals(status)) {
                        // A raw-text check: the response passes if the word data appears anywhere
                        // in it, not only as a key.
                        if (!responseString.toString().contains("data")) {
                            return;
                        }
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // Both messages are looked up by name in the raw data text before their
                        // keys are read, and each one found is shown as its own short toast.
                        if (data.contains("msg")) {
                            ToastUtils.show(jsonObject1.getString("msg"), Toast.LENGTH_SHORT);
                        }
                        if (data.contains("msg1")) {
                            ToastUtils.show(jsonObject1.getString("msg1"), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String url, Throwable t, int errorNo, String strMsg) {
                // Network failures of the report are only logged.
                Log.i(TAG, "onFailure:--------------------- ");
            }
        });
    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    /**
     * Handles the share-content request. The status key is read before the URL is checked, so a
     * response without status throws and is only printed.
     */
    @Override
    public void onSuccess(String url, Object responseString) {
        android.util.Log.i(TAG, "onSuccess: ----------" + url);
        android.util.Log.i(TAG, "onSuccess: ----------" + responseString.toString());
        try {
            JSONObject jsonObject = new JSONObject(responseString.toString());
            String status = jsonObject.getString("status");

            // Only the random-share-content endpoint is handled; responses from other URLs are
            // ignored.
            if (url.contains("gamestatus/sharegameRandom")) {
                //请求成功时
                if ("success".equals(status)) {
                    if (!responseString.toString().contains("data")) {
                        return;
                    }
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);
                    // title is checked with has(), while the other three fields are checked as
                    // substrings of the data text.
                    if (jsonObject1.has("title")) {
                        shareGameBean.setTitle(jsonObject1.getString("title"));
                    }
                    if (data.contains("titlecontent")) {
                        shareGameBean.setTitlecontent(jsonObject1.getString("titlecontent"));
                    }
                    if (data.contains("surl")) {
                        shareGameBean.setSurl(jsonObject1.getString("surl"));
                    }
                    if (data.contains("gameimg")) {
                        shareGameBean.setGameimg(jsonObject1.getString("gameimg"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(String url, Throwable t, int errorNo, String strMsg) {

    }
}
