/*
 * Shows the signed-in user's profile (nickname, sex, birthday and avatar) from stored preferences
 * and lets the user change each one. Every edit ends in requestChangeUserInfo, which posts only
 * the non-empty field with this activity as the callback. onSuccess then hands the returned data
 * to UserInfoUtils and redraws the views from preferences. Sex and avatar choices come from two
 * lazily built bottom popups, birthday from a date dialog, and nickname from a child activity's
 * result. Avatar changes chain activity results: camera or gallery (codes 1 and 2), then a crop (3
 * and 4), then a Base64 upload, with imageName and albu carrying file names between those steps.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.common.cache.CacheDirectory;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.widgets.UserRoundHeadImage;
import com.dalronex.blockchain.util.Albu;
import com.dalronex.blockchain.util.FileUtils;
import com.dalronex.blockchain.util.ImageTools;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.TakePhoto;
import com.dalronex.blockchain.util.ToastUtils;
import com.dalronex.blockchain.util.UserInfoUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人详情
 */
@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, NewHttpResponeCallBack {

    /**
     * These views are injected by AndroidAnnotations once the layout is set, so they can be used
     * from initViews onward but not earlier.
     */
    @ViewById(R.id.user_info_head_go_iv)
    UserRoundHeadImage mHeadIv;

    @ViewById(R.id.user_info_sex_tv)
    TextView mUserSexTv;

    @ViewById(R.id.user_info_birthday_tv)
    TextView mUserBirthdayTv;

    @ViewById(R.id.user_info_nickname_tv)
    TextView mUserNickNameTv;

    /**
     * The sex popup and its three option views are created on the first showChangeSexWindow call
     * and reused afterwards; the option views send their clicks to onClick.
     */
    private View mChangeSexWindowView;
    private TextView mChangeSexMenTv, mChangeSexWoMenTv, mChangeSexCancleTv;
    private PopupWindow mChangeSexPopupWindow;

    /**
     * The avatar source popup is built and reused the same way as the sex popup, with its three
     * options also routed to onClick.
     */
    private TextView mHeadImageTvTakePhoto, mHeadImageTvAlbum, mHeadImageTvCancel;
    private PopupWindow mHeadImagePopupWindow;
    private View mHeadImageWindowView;

    private boolean flag;

    TakePhoto function;
    /**
     * These are the request codes that onActivityResult matches; 1000 is used separately for the
     * nickname screen.
     */
    private final int PHOTO = 1, ALBU = 2, PHOTO_CUT = 3;

    /**
     * phtoData holds the Base64 avatar last sent. mAvatarFileName is the camera photo path and
     * stays null until a camera result arrives.
     */
    private String phtoData = "", mAvatarFileName;

    /**
     * albu is created when the gallery option is tapped, or by jumpToAlbu in an activity recreated
     * meanwhile. albuCut reads its file name, so it depends on jumpToAlbu having run in this
     * activity instance.
     */
    private Albu albu;
    private static final int ALBU_CUT = 4;
    boolean isChangeHead = false;
    /**
     * imageName is the file-name part of the camera photo. jumpToPhoto sets it, and photoCut
     * reuses it to find the cropped thumb_ file.
     */
    private String imageName;

    public static final String TAG = UserInfoActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the status bar styling from the override below, once per creation.
        setStatusBar();
    }

    @Override
    public void onCreatePresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人详情");//页面统计开始
        MobclickAgent.onResume(this);//统计应用运行情况
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人详情"); // onPageEnd 在 MobclickAgent.onPause() 之前调用
        MobclickAgent.onPause(this);//统计应用运行情况
    }

    @AfterViews
    public void initViews() {

            setUserInfoView();
    }

    /**
     * Fills the views from the preference keys username, sex, birthday and headurl. An empty value
     * leaves the view's current text or image in place instead of blanking it. onSuccess calls
     * this again to refresh the screen after an update.
     */
    private void setUserInfoView() {
        String name = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "username", "");
        String sex = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "sex", "");
        String birthday = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "birthday", "");
        String headUrl = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "headurl", "");

        if (!TextUtils.isEmpty(name)) {
            mUserNickNameTv.setText(name);
        }

        if (!TextUtils.isEmpty(sex)) {
            mUserSexTv.setText(sex);
        }

        if (!TextUtils.isEmpty(birthday)) {
            mUserBirthdayTv.setText(birthday);
        }

        if (!TextUtils.isEmpty(headUrl)) {
            // Both memory and network caches are skipped so that an avatar replaced at the same
            // URL is fetched again. The default head image shows while loading and on error.
            Picasso.with(BlockChainApplycation.getApplication()).load(headUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.mipmap.head_default).error(R.mipmap.head_default).into(mHeadIv);
        }

    }

    @Click({R.id.user_info_head_rl, R.id.user_info_nickname_rl, R.id.user_info_back_iv, R.id.user_info_sex_rl, R.id.user_info_birthday_rl, R.id.user_info_account_bind_rl})
    public void click(View view) {
        // Each row id maps to one edit path. The nickname screen is started with request code
        // 1000, and onActivityResult turns its result into an update request.
        switch (view.getId()) {
            case R.id.user_info_head_rl:
                showHeadImagePopupWindow();
                break;
            case R.id.user_info_nickname_rl:
                ChangeNickNameActivity_.intent(this).startForResult(1000);
                break;
            case R.id.user_info_back_iv:
                finish();
                break;
            case R.id.user_info_sex_rl:
                showChangeSexWindow();
                break;
            case R.id.user_info_birthday_rl:
                showDateChoice();
                break;
            case R.id.user_info_account_bind_rl:
                AccountBindActivity_.intent(this).start();
                break;
        }
    }

    private void showDateChoice() {
        // The dialog opens on today's date and the picker is not bounded, so future dates are
        // filtered later in requestChangeBirthday.
        Calendar c = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, so 1 is added before checking and formatting;
                // for example, month index 2 becomes 3.
                requestChangeBirthday(year, (month + 1), dayOfMonth);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        dialog.show();
    }

    /**
     * Accepts only dates up to and including today, comparing year first, then month, then day. In
     * the current year and month, picking tomorrow's day falls through to the error toast.
     * Accepted dates are sent as year-month-day without zero padding, so the fifth day of the
     * third month ends in "-3-5".
     */
    private void requestChangeBirthday(int year, int month, int dayOfMonth) {

        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based as well, so it gets the same +1 to be comparable with the
        // picked month.
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DATE);

        if (year < mYear) {
            requestChangeUserInfo("", year + "-" + month + "-" + dayOfMonth, "", "");
        } else if (year == mYear && month < mMonth) {
            requestChangeUserInfo("", year + "-" + month + "-" + dayOfMonth, "", "");
        } else if (year == mYear && month == mMonth && dayOfMonth <= mDay) {
            requestChangeUserInfo("", year + "-" + month + "-" + dayOfMonth, "", "");
        } else {
            ToastUtils.show("请选择正确的时间", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Each of these three helpers fills one slot of requestChangeUserInfo and leaves the rest
     * empty, so every request changes exactly one field.
     */
    private void requestChangeSex(String sex) {
        requestChangeUserInfo(sex, "", "", "");
    }

    private void requestChangeNickName(String name) {
        requestChangeUserInfo("", "", "", name);
    }

    private void requestChangeHead(String head) {
        requestChangeUserInfo("", "", head, "");
    }

    /**
     * Builds the form map from non-empty arguments only. TextUtils.isEmpty skips both null and
     * empty strings, so a field can never be cleared through this call. The avatar goes under the
     * key img. The reply arrives in onSuccess or onFailure below, matched by URL.
     */
    private void requestChangeUserInfo(String sex, String birthday, String head, String username) {
        Map<String, String> object = new HashMap<>();
        if (!TextUtils.isEmpty(username)) {
            object.put("username", username);
        }

        if (!TextUtils.isEmpty(sex)) {
            object.put("sex", sex);
        }

        if (!TextUtils.isEmpty(birthday)) {
            object.put("birthday", birthday);
        }

        if (!TextUtils.isEmpty(head)) {
            object.put("img", head);
        }

        RequestApiData.getInstance().reques(object, HttpServerConfig.upDateUserInfo, this);
    }

    private void showChangeSexWindow() {
        // 一个自定义的布局，作为显示的内容
        if (mChangeSexPopupWindow == null) {
            // Wrap-content height and full width make the popup a sheet across the bottom of the
            // screen. Making it focusable lets it receive the back key and outside taps.
            mChangeSexPopupWindow = new PopupWindow(this);
            mChangeSexPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mChangeSexPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mChangeSexPopupWindow.setOutsideTouchable(true);
            mChangeSexPopupWindow.setFocusable(true);
            // A transparent background is set so that outside touches and the back key can dismiss
            // the popup on platform versions that need a background for that.
            mChangeSexPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (mChangeSexWindowView == null) {
                mChangeSexWindowView = getLayoutInflater().inflate(R.layout.change_sex_dialog, null);
            }
            // 设置弹窗内容
            mChangeSexPopupWindow.setContentView(mChangeSexWindowView);

            // Restores full window opacity whenever the popup closes, whether by a choice, by
            // cancel or by tapping outside. The dimming below is reapplied on every show.
            mChangeSexPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });

            mChangeSexMenTv = (TextView) mChangeSexWindowView.findViewById(R.id.change_sex_men_tv);
            mChangeSexWoMenTv = (TextView) mChangeSexWindowView.findViewById(R.id.change_sex_women_tv);
            mChangeSexCancleTv = (TextView) mChangeSexWindowView.findViewById(R.id.change_sex_cancle_tv);

            mChangeSexMenTv.setOnClickListener(this);
            mChangeSexWoMenTv.setOnClickListener(this);
            mChangeSexCancleTv.setOnClickListener(this);
        }
        // Dims the activity to half opacity behind the popup. This runs on every call, not only
        // when the popup is first built.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mChangeSexPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void closeChangeSexPopupWindow() {
        // The check keeps dismiss from running on a popup that was never built or is already
        // hidden.
        if (mChangeSexPopupWindow != null && mChangeSexPopupWindow.isShowing()) {
            mChangeSexPopupWindow.dismiss();
        }
    }

    private void showHeadImagePopupWindow() {
        // 一个自定义的布局，作为显示的内容
        if (mHeadImagePopupWindow == null) {
            // Built exactly like the sex popup, with its own dismiss listener that undoes the
            // half-opacity dim applied below.
            mHeadImagePopupWindow = new PopupWindow(this);
            mHeadImagePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeadImagePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mHeadImagePopupWindow.setOutsideTouchable(true);
            mHeadImagePopupWindow.setFocusable(true);
            mHeadImagePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (mHeadImageWindowView == null) {
                mHeadImageWindowView = getLayoutInflater().inflate(R.layout.head_image_dialog, null);
            }
            // 设置弹窗内容
            mHeadImagePopupWindow.setContentView(mHeadImageWindowView);

            mHeadImagePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });

            mHeadImageTvTakePhoto = (TextView) mHeadImageWindowView.findViewById(R.id.tv_head_image_take_photo);
            mHeadImageTvAlbum = (TextView) mHeadImageWindowView.findViewById(R.id.tv_head_image_album);
            mHeadImageTvCancel = (TextView) mHeadImageWindowView.findViewById(R.id.tv_head_image_cancel);

            mHeadImageTvTakePhoto.setOnClickListener(this);
            mHeadImageTvAlbum.setOnClickListener(this);
            mHeadImageTvCancel.setOnClickListener(this);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mHeadImagePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void closeHeadImagePopupWindow() {
        if (mHeadImagePopupWindow != null && mHeadImagePopupWindow.isShowing()) {
            mHeadImagePopupWindow.dismiss();
        }
    }

    /**
     * Handles clicks from the views inside both popups, while row clicks go through click above.
     * The sex choices send fixed strings and then close the popup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_sex_men_tv:
                requestChangeSex("男");
                closeChangeSexPopupWindow();
                break;
            case R.id.change_sex_women_tv:
                requestChangeSex("女");
                closeChangeSexPopupWindow();
                break;
            case R.id.change_sex_cancle_tv:
                closeChangeSexPopupWindow();
                break;
            case R.id.tv_head_image_take_photo:
                flag = false;
                // TakePhoto builds the camera intent aimed at the avatar directory. jumpToPhoto
                // later reads the photo path back from the photourl preference.
                function = new TakePhoto(PHOTO, this);
                String path = CacheDirectory.getAvatarDir();
                Intent takePhoto = function.setIntent(path + "/");
                startActivityForResult(takePhoto, PHOTO);
                closeHeadImagePopupWindow();
                break;
            case R.id.tv_head_image_album:
                flag = true;
                // The gallery intent is given the crop cache directory. The albu instance is kept
                // in a field because later steps need its file names.
                albu = new Albu(ALBU);
                Intent it = albu.setIntent(CacheDirectory.getCropCacheDir(this));
                startActivityForResult(it, ALBU);
                closeHeadImagePopupWindow();
                break;
            case R.id.tv_head_image_cancel:
                closeHeadImagePopupWindow();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 go ahead without checking resultCode and rely on the file-exists and
        // null-data checks inside their helpers. Codes 3 and 4 require RESULT_OK, and code 1000
        // reads the name extra returned by the nickname screen.
        switch (requestCode) {
            case PHOTO:
                jumpToPhoto();
                break;
            case ALBU:
                jumpToAlbu(data);
                break;
            case PHOTO_CUT:
                photoCut(data, resultCode);
                break;
            case ALBU_CUT:
                albuCut(resultCode, data);
                break;
            case 1000:
                if (data != null) {
                    requestChangeNickName(data.getStringExtra("name"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a system crop request for a 1:1 square scaled to 200 by 200 pixels and written as
     * JPEG to toPhotoUri. Because return-data is false, the image is not sent back in the result,
     * so callers read it from the output file.
     */
    private Intent getCropImageIntent(Uri fromPhotoUri, Uri toPhotoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fromPhotoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("output", toPhotoUri);
        return intent;
    }

    /**
     * 跳转到拍照截图
     */
    private void jumpToPhoto() {
        // Reads the path of the captured photo as stored under the photourl key.
        mAvatarFileName = PreferencesUtils.getString(this, "photourl");
        // have photo, do crop

        imageName = mAvatarFileName.substring(
                mAvatarFileName.lastIndexOf("/") + 1);
        // The crop starts only when the capture file exists. For a path ending in /abc.jpg,
        // imageName is abc.jpg and the crop writes thumb_abc.jpg into the crop cache directory.
        if (new File(mAvatarFileName).exists()) {
            Intent intent = getCropImageIntent(Uri.fromFile(new File(mAvatarFileName)), Uri.fromFile(new File(CacheDirectory.getCropCacheDir(this) + "/" + "thumb_" + imageName)));
            startActivityForResult(intent, PHOTO_CUT);
        }
    }

    /**
     * 跳转到相册截图
     */
    private void jumpToAlbu(Intent data) {
        // When data is null no crop starts and nothing is shown.
        if (data != null) {
            ContentResolver resolver = getContentResolver();
            // 照片的原始资源地址
            Uri originalUri = data.getData();
            if (originalUri != null) {
                // 使用ContentProvider通过URI获取原始图片
                String[] imgs = {MediaStore.Images.Media.DATA};
                // Resolves the picked content URI to a file path through the DATA column. A null
                // cursor or a null path means the file cannot be read, and a toast is shown
                // instead.
                Cursor cursor = resolver.query(originalUri, imgs, null, null,
                        null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    if (cursor.getString(index) != null) {
                        // A recreated activity has no albu yet, so it makes its own.
                        if (albu == null) {
                            albu = new Albu(ALBU);
                            albu.setIntent(CacheDirectory.getCropCacheDir(this));
                        }
                        // The picked image is first copied to albu's own file, and the crop reads
                        // that copy and writes thumb_ plus albu's name. albuCut later reads
                        // exactly that name.
                        FileUtils.copyFile(cursor.getString(index), albu.getFileName());
                        Intent albuIntent = getCropImageIntent(Uri.fromFile(new File(albu.getFileName())), Uri
                                .fromFile(new File(CacheDirectory.getCropCacheDir(this) + "/" + "thumb_" + albu.getName())));
                        startActivityForResult(albuIntent, ALBU_CUT);
                    } else {
                        ToastUtils.show("无权限访问选定的图片", Toast.LENGTH_SHORT);
                    }
                    // The cursor is closed only on the branch where the query returned one.
                    cursor.close();
                } else {
                    ToastUtils.show("无权限访问选定的图片", Toast.LENGTH_SHORT);
                }
            }

        }
    }

    /**
     * 照片截图
     */
    private void photoCut(Intent data, int resultCode) {
        // Reads the cropped file using the same directory and thumb_ name that jumpToPhoto passed
        // as the crop output, so imageName must still hold the value set there.
        if (data != null && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = TakePhoto.getThumbPhoto(
                    CacheDirectory.getCropCacheDir(this) + "/",
                    "thumb_" + imageName);
            if (bitmap != null) {
                byte[] photos = ImageTools.bitmapToBytes(bitmap);
                Log.v("设置图像", "图像地址" + bitmap);
                mHeadIv.setImageBitmap(bitmap);
                // The image bytes are stored as Base64 under photo_data and read straight back, so
                // the string sent to the server is the stored one.
                PreferencesUtils.putString(this, "photo_data", Base64.encodeToString(photos, Base64.DEFAULT));

                phtoData = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "photo_data");
                Log.i(TAG, "photoCut: ---------------" + phtoData);
                requestChangeHead(phtoData);
                isChangeHead = true;
            }
        }
    }

    /**
     * 相册截图
     */
    private void albuCut(int resultCode, Intent data) {
        // Works like photoCut for gallery crops, reading thumb_ plus albu's name. The file is
        // decoded twice, once for the upload bytes and once for the view.
        if (data != null && resultCode == Activity.RESULT_OK) {
            byte[] photos = ImageTools.bitmapToBytes(ImageTools
                    .getPhotoFromSDCard(CacheDirectory.getCropCacheDir(this) +
                            "/" + "thumb_" + albu.getName()));
            Log.v("设置图像", "图像地址"
                    + CacheDirectory.getCropCacheDir(this) + "/"
                    + "thumb_" + albu.getName());
            mHeadIv.setImageBitmap(ImageTools.getPhotoFromSDCard(
                    CacheDirectory.getCropCacheDir(this) + "/"
                            + "thumb_" + albu.getName()));
            PreferencesUtils.putString(this, "photo_data", Base64.encodeToString(photos, Base64.DEFAULT));

            phtoData = PreferencesUtils.getString(this, "photo_data");

            requestChangeHead(phtoData);
            isChangeHead = true;
        }
    }


    @Override
    public void onFailure(String url, Throwable e, int code, String error) {
        // Failures are only logged, so the views keep the values from the last successful load.
        Log.i(TAG, "onFailure: ---------------------");
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onSuccess(String url, Object response) {

        // Only replies from the update endpoint are handled, and the URL is matched by substring.
        if (url.contains("/user/update")) {
            try {
                JSONObject resultObject = new JSONObject(response.toString());
                // On success the data object is saved locally and the views are reloaded from
                // preferences; otherwise the server message, if there is one, is shown. A missing
                // status, data or message key throws JSONException, which is printed and otherwise
                // ignored.
                if ("success".equals(resultObject.getString("status"))) {
                    JSONObject dataJson = resultObject.getJSONObject("data");
                    UserInfoUtils.saveUserInfoToLocal(dataJson);
                    Toast.makeText(this, "修改资料成功", Toast.LENGTH_SHORT).show();
                    setUserInfoView();
                } else {
                    if (!TextUtils.isEmpty(resultObject.getString("message"))) {
                        Toast.makeText(this, resultObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置状态栏
     */
    @Override
    protected void setStatusBar() {
        // From Lollipop onward the layout extends under a transparent status bar. On API 19 and 20
        // the translucent status flag is added to the window attributes instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
//5.0以上修改状态栏
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
//4.4-5.0设置透明状态栏
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
        // On API 23 and up this replaces the flags set above. It keeps the fullscreen layout,
        // drops LAYOUT_STABLE, and switches the status bar icons to dark for a light background.
        if (Build.VERSION.SDK_INT >= 23) {
            //设置状态栏字体以及图标颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

}
