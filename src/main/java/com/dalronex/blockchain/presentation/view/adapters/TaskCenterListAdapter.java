/*
 * Backs a task list in which each TaskBean row shows its name, reward and description, styled by
 * its status, with a button whose label and click action depend on the task id. A click can start
 * another screen, open a share or bind-phone popup, finish the hosting Activity with result 1000,
 * or start a Wechat authorization through ShareSDK. That authorization reports back through a
 * Handler, which parses the returned user data and posts it to the bind-Wechat endpoint, then
 * shows the outcome as a toast. Several actions cast the constructor's context to Activity, so an
 * Activity must be passed.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.TaskBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.activities.BindPhoneNumberActivity_;
import com.dalronex.blockchain.presentation.view.activities.IdentityActivity_;
import com.dalronex.blockchain.presentation.view.activities.InputInviteActivity_;
import com.dalronex.blockchain.presentation.view.activities.SetPasswordActivity_;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.SharePopWindowsUtils;
import com.dalronex.blockchain.util.ToastUtils;
import com.dalronex.blockchain.util.WeiXinDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Rows are shown in this list's order. The list may be null, which getCount treats as an empty
     * list.
     */
    private ArrayList<TaskBean> list;
    public static final String TAG = TaskCenterListAdapter.class.getSimpleName();

    public TaskCenterListAdapter(Context mContext, ArrayList<TaskBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Swaps the reference only; the ListView redraws after the caller invokes
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<TaskBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes a non-null list and a position inside it.
        return list.get(position);
    }

    /**
     * 重新规整一下数据，完成的放到未完成的后面
     */
    private ArrayList<TaskBean> sortData(ArrayList<TaskBean> tasks) {
        // Builds a new list and leaves the input untouched. Status 0 rows go to resultList and
        // every other status goes to secondList, each keeping its input order, so statuses [1, 0,
        // 2, 0] come out as [0, 0, 1, 2].
        ArrayList<TaskBean> resultList = new ArrayList<>();
        ArrayList<TaskBean> secondList = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            TaskBean bean = tasks.get(i);
            if (bean.getStatus() == 0) {
                resultList.add(bean);
            } else {
                secondList.add(bean);
            }
        }
        resultList.addAll(secondList);
        return resultList;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an item's id changes if the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its views only when no recycled view is offered; otherwise
        // it reuses the holder stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.task_center_list_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.value = (TextView) convertView.findViewById(R.id.value_tv);
            holder.value1 = (TextView) convertView.findViewById(R.id.value_tv1);
            holder.statu = (TextView) convertView.findViewById(R.id.statu_tv);
            holder.info = (TextView) convertView.findViewById(R.id.info_tv);
            holder.info1 = (TextView) convertView.findViewById(R.id.info_tv1);
            holder.loadMore = (ImageView) convertView.findViewById(R.id.show_more_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind. The final copy is captured by the click listener below, so a
        // recycled button always acts on the task it now shows.
        final TaskBean bean = list.get(position);

        // Task id 2 shows its share progress out of 5 and the reward earned so far out of 100. For
        // example, vitality 20 with share 3 gives a name ending in "(3/5)" and the value
        // "+60/100".
        if (bean.getId() == 2) {
            holder.name.setText(bean.getTaskname() + "(" + bean.getShare() + "/5)");
            holder.value.setText("+" + bean.getVitality() * bean.getShare() + "/100");
        } else {
            holder.name.setText(bean.getTaskname());
            holder.value.setText("+" + bean.getVitality());
        }
        // Picks the button label for unfinished tasks, because completed rows show the completed
        // label instead. Id 15 reads the stored identity status under "iden" and falls back to 4,
        // which getIdentityLabel maps to the generic action label.
        String content ="";
        switch (bean.getId()) {
            case 2:
                content = "去分享";
                break;
            case 3://邀请注册
                content = "去注册";
                break;
            case 7://签到
                content = "去操作";
                break;
            case 1://空投
                content = "去操作";
                break;
            case 15:
                content = getIdentityLabel(PreferencesUtils.getInt(BlockChainApplycation.getApplication(), "iden", 4));
                break;
            case 4://补填邀请码
                content = "去操作";
                break;
            case 5://微信登录
                content = "去绑定";
                break;
            case 6://海报分享
                content = "去操作";
                break;
            default:
                content = "去操作";
                break;
        }
        holder.info.setText(bean.getIntrduce());
        // Both branches set the same text, background and colours, so a recycled row never keeps
        // the other state's styling. Status 1 greys out the whole row, and any other status uses
        // dark text with a white-text action button.
        if (bean.getStatus() == 1) {
            holder.statu.setText("已完成");
            holder.statu.setBackgroundResource(R.drawable.task_ok_cicle_bg);
            holder.statu.setTextColor(Color.argb(255, 142, 154, 181));

            holder.name.setTextColor(Color.argb(255, 142, 154, 181));
            holder.value.setTextColor(Color.argb(255, 142, 154, 181));
            holder.value1.setTextColor(Color.argb(255, 142, 154, 181));
        } else {
            holder.statu.setBackgroundResource(R.drawable.sign_cicle_bg);
            holder.statu.setText(content);
            holder.statu.setTextColor(Color.argb(255, 255, 255, 255));

            holder.name.setTextColor(Color.argb(255, 52, 73, 85));
            holder.value.setTextColor(Color.argb(255, 52, 73, 85));
            holder.value1.setTextColor(Color.argb(255, 52, 73, 85));
        }
        // A new listener replaces the old one on every bind. Most cases skip the action when the
        // status is 1, but ids 2, 6, 7 and 15 act whatever the status.
        holder.statu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (bean.getId()) {
                    case 15://身份验证
                        // Identity verification needs a stored phone number. With one, the screen
                        // opens only when canClick allows the stored status; without one, the
                        // bind-phone popup is shown.
                        if (!TextUtils.isEmpty(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "phone"))) {
                            if (canClick(PreferencesUtils.getInt(BlockChainApplycation.getApplication(), "iden", 4))) {
                                IdentityActivity_.intent(mContext).start();
                            }
                        } else {
                            showBindPhoneWindow();
                        }
                        break;
                    case 13:
                        if (bean.getStatus() != 1) {
                            BindPhoneNumberActivity_.intent(mContext).start();
                        }
                        break;
                    case 16:
                        // The payment-password screen likewise needs a stored phone number, and
                        // this is checked before the task status.
                        if (TextUtils.isEmpty(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "phone"))) {
                            showBindPhoneWindow();
                        } else {
                            if (bean.getStatus() != 1) {//设置支付密码
                                SetPasswordActivity_.intent(mContext).start();
                            }
                        }
                        break;
                    case 17:
                    case 18:
                        // Finishing with result code 1000 returns from the hosting Activity to the
                        // screen that started it.
                        if (bean.getStatus() != 1) {
                            ((Activity) mContext).setResult(1000);
                            ((Activity) mContext).finish();
                        }
                        break;
                    case 6://去分享
                        goToShare();
                        break;
                    case 7:
                        goToShare();
                        break;
                    case 5:
                        if (bean.getStatus() != 1) {
                            thirdLogin();
                        }
                        break;
                    case 4:
                        if (bean.getStatus() != 1) {
                            InputInviteActivity_.intent(mContext).start();
                        }
                        break;
                    // Id 2 finishes with result 1000 even when the task is already complete.
                    case 2:
                        ((Activity) mContext).setResult(1000);
                        ((Activity) mContext).finish();
                        break;
                    default:
                        break;
                }
            }
        });

        return convertView;
    }

    private void thirdLogin() {
        // showUser(null) below starts authorization for the Wechat platform. The listener's
        // callbacks only forward results to handler as messages, so parsing, toasts and the bind
        // request run on the handler's thread.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Message message = new Message();
                message.what = wei_xin_login;
                Bundle bundle = new Bundle();
                // The export of the platform's database is the text later parsed for openid,
                // nickname, avatar, unionid and sex.
                bundle.putString("content", platform.getDb().exportData().toString());
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                handler.sendEmptyMessage(wei_xin_error);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i(TAG, "onCancel: ----------arg1------------" + platform);
                handler.sendEmptyMessage(wei_xin_cancle);
            }
        });

        wechat.showUser(null);
    }

    /**
     * Message codes sent by the listener in thirdLogin and read by handler.
     */
    public static final int wei_xin_cancle = 0;
    public static final int wei_xin_login = 1;
    public static final int wei_xin_error = 2;

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that created the adapter, where the toasts and the network call are then started.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case wei_xin_cancle:
                    Toast.makeText(BlockChainApplycation.getApplication(), "您已取消微信登录", Toast.LENGTH_SHORT).show();
                    break;
                case wei_xin_error:
                    Toast.makeText(BlockChainApplycation.getApplication(), "微信登录出错", Toast.LENGTH_SHORT).show();
                    break;
                case wei_xin_login:
                    // Keeps the raw data and its openid in fields, then sends the binding request.
                    weixinContent = msg.getData().getString("content");
                    openid = getOpenIdFromData(weixinContent);
                    bindWeixin(weixinContent);
                    break;
                default:
                    break;
            }
        }
    };
    private String weixinContent;
    private String nickName = "";
    private String openid = "";

    private String getOpenIdFromData(String weixinContent) {
        String openId = "";
        JSONObject object = null;
        try {
            object = new JSONObject(weixinContent);
            // Returns "" when the text is not valid JSON or lacks "openid"; the substring check
            // avoids the JSONException that getString throws for a missing key.
            if (weixinContent.contains("openid")) {
                openId = object.getString("openid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return openId;
    }


    private void bindWeixin(String content) {
        // Every field is pulled from the same exported text, and the map becomes the request body
        // for the bind-Wechat endpoint.
        Map<String, String> object = new HashMap<>();
        object.put("openid", WeiXinDataUtils.getOpneiddFromData(content));
        object.put("nickname", WeiXinDataUtils.getHeadNickNameFromData(content));
        object.put("wimg", WeiXinDataUtils.getHeadUrldFromData(content));
        object.put("unionid", WeiXinDataUtils.getunionidFromData(content));
        object.put("sex", WeiXinDataUtils.getSexFromData(content));
        RequestApiData.getInstance().reques(object, HttpServerConfig.bindWeixin, new NewHttpResponeCallBack() {
            @Override
            public void onFailure(String url, Throwable throwable, int statusCode, String message) {
                Log.i(TAG, "onFailure: ----------------");
                ToastUtils.show("微信绑定失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onLoading(String url, long current, long total) {

            }

            @Override
            public void onResponeStart(String url) {

            }

            @Override
            public void onSuccess(String url, Object result) {
                Log.i(TAG, "onSuccess: -----------------" + url);
                Log.i(TAG, "onSuccess: ----------------" + result.toString());
                // Only responses whose URL contains /bindingWechat are handled. A "success" status
                // toasts the vitality reward when data holds a non-zero one, and any other status
                // toasts the server's message. Malformed JSON is only logged.
                if (url.contains("/bindingWechat")) {
                    try {
                        JSONObject resultObject = new JSONObject(result.toString());
                        if ("success".equals(resultObject.getString("status"))) {
                            JSONObject dataObject = resultObject.getJSONObject("data");
                            if (dataObject.toString().contains("vitality")) {
                                int value = dataObject.getInt("vitality");
                                if (value != 0) {
                                    ToastUtils.show("恭喜您登录获取" + value + "体能值", Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            ToastUtils.show(resultObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void goToShare() {
        // A new share window is built for each share, on the list's Activity.
        SharePopWindowsUtils utils = new SharePopWindowsUtils((Activity) mContext, 1);
        utils.showShareWindow();
    }

    private String getIdentityLabel(int idStatue) {
        String content = "";
        // Maps the stored identity status to the button label: 1 means in progress, 2 means
        // completed, and 0, 3 or any other value gets the action label.
        switch (idStatue) {
            case 0://未认证通过
                content = "去操作";
                break;
            case 1://认证中
                content = "认证中";
                break;
            case 2:
                content = "已完成";
                break;
            case 3://失败
                content = "去操作";
                break;
            default:
                content = "去操作";
                break;
        }
        return content;
    }

    private boolean canClick(int idStatue) {
        boolean is = false;
        // Opening identity verification is allowed only for statuses 0 and 3. Statuses 1 and 2 and
        // any other value, including the fallback 4 used when nothing is stored, block the click,
        // even though unknown values show the action label.
        switch (idStatue) {
            case 0://未认证通过
                is =true;
                break;
            case 1://认证中
                is =false;
                break;
            case 2:
                is =false;
                break;
            case 3://失败
                is =true;
                break;
            default:
                is =false;
                break;
        }
        return is;
    }

    /**
     * 绑定手机号的提示框
     */
    private PopupWindow mPopupWindow;
    /**
     * Inflated once and reused, so its click listeners are attached only when the popup is first
     * built.
     */
    private View mWindowView;

    private void showBindPhoneWindow() {
        final Activity activity = (Activity) mContext;
        final WindowManager manger = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The popup and its listeners are built on first use only; later calls just dim the screen
        // and show it. Its width is three quarters of the display width, for example 810 px on a
        // 1080 px screen.
        if (mPopupWindow == null) {
            int width = (int) (manger.getDefaultDisplay().getWidth() * 0.75);
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setHeight(android.view.WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setWidth(width);
            // Because it is focusable, outside-touchable and has a background drawable, the popup
            // closes on a tap outside it or on the back key.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mWindowView == null) {
                mWindowView = LayoutInflater.from(mContext).inflate(R.layout.transfer_bindphone_dialog, null);
            }
            mPopupWindow.setContentView(mWindowView);
            // Undoes the dimming applied before each show, whatever closed the popup.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                    layoutParams.alpha = 1.0f;
                    activity.getWindow().setAttributes(layoutParams);
                }
            });
            mWindowView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindPhoneNumberActivity_.intent(mContext).start();
                    mPopupWindow.dismiss();
                }
            });
            mWindowView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
        }
        // Dims the whole Activity window to half opacity while the popup is up; the dismiss
        // listener restores full opacity.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        activity.getWindow().setAttributes(layoutParams);
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Caches a row's views so rebinding skips findViewById lookups; getView fills these fields
     * when it inflates a row.
     */
    static class ViewHolder {
        public ImageView loadMore;
        public TextView name;
        public TextView value;
        public TextView value1;
        public TextView statu;
        public TextView info;
        public TextView info1;
    }
}
