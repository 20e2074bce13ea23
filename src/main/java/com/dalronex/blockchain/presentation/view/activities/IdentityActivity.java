/*
 * Collects a real name, an ID number and a picture, then posts all three to the identity endpoint.
 * Tapping the picture opens an album pick through Albu, and onActivityResult sends each result to
 * a handler by request code. Every picture handler ends the same way: the bitmap bytes are
 * Base64-encoded, stored under "photo_data" in preferences, read back into picString, and shown as
 * the image view's background. Submitting needs the name, ID and picture checks to pass in that
 * order. A success response sets the "iden" preference to 1.
 */
package com.dalronex.blockchain.presentation.view.activities;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.common.cache.CacheDirectory;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.Albu;
import com.dalronex.blockchain.util.FileUtils;
import com.dalronex.blockchain.util.ImageTools;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.TakePhoto;
import com.dalronex.blockchain.util.ToastUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_identity)
/**
 * 实名认证页面
 */
public class IdentityActivity extends BaseActivity implements NewHttpResponeCallBack {

    public static final String TAG = IdentityActivity.class.getSimpleName();

    @ViewById(R.id.id_iv)
    ImageView mIv;
    @ViewById(R.id.name_et)
    EditText mNameEt;
    @ViewById(R.id.id_number_et)
    EditText mIdNumberEt;


    /**
     * Filled at submit time by isName and isIdNumber; picString is set only by the picture
     * handlers, and an empty value means no picture has been chosen yet.
     */
    private String name = "";
    private String idNmuber = "";
    private String picString = "";

    private View mWindowView;
    private PopupWindow mPopupWindow;
    /**
     * Path read from the "photourl" preference in jumpToPhoto; imageName is its last path segment,
     * which names the crop output "thumb_" + imageName that photoCut later reads back.
     */
    private String mAvatarFileName;
    /**
     * Built in choseScreenShots; jumpToAlbu builds a new one if the activity was recreated, and
     * albuCut reads its name to find the crop output.
     */
    private Albu albu;
    private String imageName;



    /**
     * Request codes for startActivityForResult; they must stay distinct because onActivityResult
     * tells results apart only by these values.
     */
    private final int PHOTO = 1;

    private final int ALBU = 2;

    private final int PHOTO_CUT = 3;

    private final static int ALBU_CUT = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onCreatePresenter() {

    }

    @Click({R.id.identity_back_iv, R.id.look_demo_tv, R.id.id_iv,R.id.transfer_accounts_click_tv})
    public void click(View view) {
        switch (view.getId()) {
            //返回
            case R.id.identity_back_iv:
                finish();
                break;
            //查看例图
            case R.id.look_demo_tv:
                showLookDemoWindow();
                break;
            //选择图片
            case R.id.id_iv:
                choseScreenShots();
                break;
            //点击提交
            case R.id.transfer_accounts_click_tv:
                // The && chain stops at the first failing check, so only one toast shows. With an
                // empty name, for example, the ID field is not read and picString is not tested.
                if (isName()&&isIdNumber()&&isPic()) {
                    requestIdentity(name,idNmuber,picString);
                }
                break;

        }
    }

    /**
     * 检测图片
     */
    private boolean isPic() {
        boolean mContainsPic = false;
        // Reads no view; it relies on a picture handler having set picString earlier.
        if (TextUtils.isEmpty(picString)) {
            ToastUtils.show("请上传图片", Toast.LENGTH_SHORT);
        }else {
            mContainsPic = true;
        }
        return mContainsPic;
    }

    /**
     * 检测身份证
     */
    private boolean isIdNumber() {
        boolean mContainsIdNumber = false;
        idNmuber = mIdNumberEt.getText().toString();
        // Only emptiness and a length of exactly 18 characters are tested, so any 18-character
        // text passes, e.g. 17 digits followed by X.
        if (TextUtils.isEmpty(idNmuber)||idNmuber.length()!=18) {
            ToastUtils.show("请输入正确的身份证号", Toast.LENGTH_SHORT);
        }else {
            mContainsIdNumber = true;
        }
        return mContainsIdNumber;
    }

    /**
     * 检测名字
     */
    private boolean isName() {
        boolean mContainsName = false;
        name = mNameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("名字不能为空", Toast.LENGTH_SHORT);
        }else {
            mContainsName = true;
        }
        return mContainsName;
    }


    private void requestIdentity(String name,String indentity,String picture) {
        // The picture field carries the Base64 text built by the picture handlers. Passing this
        // routes the result to onSuccess or onFailure below.
        Map<String, String> object = new HashMap<>();
        object.put("name", name);
        object.put("identity", indentity);
        object.put("picture", picture);
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestIdentity, this);
    }

    @Override
    protected void setStatusBar() {
        // Lollipop and later draw the layout under a transparent status bar, while KitKat uses the
        // translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // On M and later this call replaces the visibility flags set above, so LAYOUT_STABLE is
        // dropped and dark status-bar icons are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onFailure(String URL, Throwable error, int statusCode, String msg) {
        // Failures are only logged; the user sees no message and the page stays open.
        Log.i(TAG, "onFailure: ------------------" + URL);
    }

    @Override
    public void onLoading(String URL, long count, long current) {

    }

    @Override
    public void onResponeStart(String URL) {

    }

    @Override
    public void onSuccess(String URL, Object msg) {
        Log.i(TAG, "onSuccess: ---------------" + URL);
        Log.i(TAG, "onSuccess: ---------------" + msg.toString());
        try {
            // Only the identity upload response is handled. Under an outer status of "success", a
            // data status of 0 shows success and stores "iden" = 1, and any other data status
            // shows a failure toast.
            if (URL.contains("identity/toIdentity")) {
                JSONObject resultObject = new JSONObject(msg.toString());
                if ("success".equals(resultObject.getString("status"))) {
                    JSONObject dataObject = resultObject.getJSONObject("data");
                    // The text check keeps getInt from throwing when data has no status key.
                    if (dataObject.toString().contains("status")) {
                        if (dataObject.getInt("status") == 0) {
                            ToastUtils.show("上传成功", Toast.LENGTH_SHORT);
                            PreferencesUtils.putInt(BlockChainApplycation.getApplication(), "iden", 1);
                            finish();
                        } else {
                            ToastUtils.show("上传失败", Toast.LENGTH_SHORT);
                        }
                    }
                    // This runs for every outer "success" response, so the page closes after
                    // either toast.
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PHOTO and ALBU are handled without checking resultCode. Their handlers fall back on a
        // file-existence check or a null-data check, while the two crop handlers test RESULT_OK
        // themselves.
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
            default:
                break;
        }
    }

    /**
     * 裁剪功能实现
     */
    private Intent getCropImageIntent(Uri fromPhotoUri, Uri toPhotoUri) {
        // Requests a 1:1 crop scaled to 200x200. Because return-data is false, the JPEG is written
        // to toPhotoUri and must be read from that file rather than from the result intent.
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
     * 拍照后裁剪
     */
    private void jumpToPhoto() {
        Log.i(TAG, "jumpToPhoto: ------------1---");
        mAvatarFileName = PreferencesUtils.getString(this, "photourl");
        // For "/a/b/IMG_1.jpg" this gives "IMG_1.jpg", so the crop writes "<crop cache
        // dir>/thumb_IMG_1.jpg".
        imageName = mAvatarFileName.substring(mAvatarFileName.lastIndexOf("/") + 1);
        // The crop starts only when the photo file exists; otherwise nothing happens and no
        // message is shown.
        if (new File(mAvatarFileName).exists()) {
            Intent intent = getCropImageIntent(Uri.fromFile(new File(mAvatarFileName)), Uri.fromFile(new File(CacheDirectory.getCropCacheDir(this) + "/thumb_" + imageName)));
            startActivityForResult(intent, PHOTO_CUT);
        }
    }

    /**
     * 相册选择后复制图片并直接显示，不裁剪
     */
    private void jumpToAlbu(Intent data) {
        Log.i(TAG, "jumpToPhoto: ------------2---");
        if (data != null) {
            ContentResolver resolver = getContentResolver();
            Uri originalUri = data.getData();
            if (originalUri != null) {
                // Turns the picked content URI into a file path through the DATA column. A null
                // path or null cursor is reported as having no access to the image.
                String[] imgs = {MediaStore.Images.Media.DATA};
                Cursor cursor = resolver.query(originalUri, imgs, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    if (cursor.getString(index) != null) {
                        // albu is lost when the page is rebuilt, so a new one with the same cache
                        // directory supplies the destination file name.
                        if (albu == null) {//页面重建后没有 albu，另建一个
                            albu = new Albu(ALBU);
                            albu.setIntent(CacheDirectory.getCropCacheDir(this));
                        }
                        // The picked file is copied into the cache first, and the displayed and
                        // encoded image is read from that copy.
                        FileUtils.copyFile(cursor.getString(index), albu.getFileName());
                        photoNoCut(albu.getFileName());
                    } else {
                        ToastUtils.show("无权限访问选定的图片", Toast.LENGTH_SHORT);
                    }
                    cursor.close();
                } else {
                    ToastUtils.show("无权限访问选定的图片", Toast.LENGTH_SHORT);
                }
            }
        }
    }


    /**
     * 拍照裁剪后，根据返回结果设置图片
     */
    private void photoCut(Intent data, int resultCode) {
        Log.i(TAG, "jumpToPhoto: ------------3---");
        if (data != null) {
            if (resultCode == RESULT_OK) {
                // Reads the file whose name jumpToPhoto built, so imageName must still hold the
                // value from that call.
                Bitmap bitmap = TakePhoto.getThumbPhoto(CacheDirectory.getCropCacheDir(this) + "/", "thumb_" + imageName);
                if (bitmap != null) {
                    byte[] photos = ImageTools.bitmapToBytes(bitmap);
                    Log.i(TAG, "photoCut:------------------bitmapsize--------"+photos.length);
                    Log.v("设置图像", "图像地址" + bitmap);
                    // The value written here is read straight back, so picString always matches
                    // the stored "photo_data", and each new picture overwrites the last.
                    PreferencesUtils.putString(this, "photo_data", Base64.encodeToString(photos,Base64.DEFAULT));
                    picString = PreferencesUtils.getString(BlockChainApplycation.getApplication(),"photo_data");
                    mIv.setBackground(ImageTools.byteToDrawable(Base64.decode(picString, Base64.DEFAULT)));
                }
            }
        }
    }


    /**
     * 相册不裁剪
     */
    private void photoNoCut(String pathAndName) {
        Log.i(TAG, "jumpToPhoto: ------------4---");
        // Splits the path at its last "/": "/cache/crop/a.jpg" becomes "/cache/crop/" and "a.jpg".
        Bitmap bitmap = TakePhoto.getThumbPhoto(pathAndName.substring(0, pathAndName.lastIndexOf("/")) + "/",
                pathAndName.substring((pathAndName.lastIndexOf("/") + 1), pathAndName.length()));
        if (bitmap != null) {
            byte[] photos = ImageTools.bitmapToBytes(bitmap);
            Log.i(TAG, "photoNoCut: -----------------"+photos.length);
            // Logs the uncompressed pixel byte count next to the encoded length above, to compare
            // the two sizes.
            Log.i(TAG, "photoNoCut: -----------------"+ByteBuffer.allocate(bitmap.getByteCount()).array().length);
            Log.v("设置图像", "图像地址" + bitmap);
            PreferencesUtils.putString(this, "photo_data", Base64.encodeToString(photos,Base64.DEFAULT));
            picString = PreferencesUtils.getString(BlockChainApplycation.getApplication(),"photo_data");
            mIv.setBackground(ImageTools.byteToDrawable(Base64.decode(picString, Base64.DEFAULT)));
        }
    }


    /**
     * 相册裁剪后，根据返回结果设置图片
     */
    private void albuCut(int resultCode, Intent data) {
        Log.i(TAG, "jumpToPhoto: ------------5---");
        if (data != null) {
            if (resultCode == RESULT_OK) {

                // Reads "thumb_" plus albu's name from the crop cache directory, so albu must have
                // been set by choseScreenShots or jumpToAlbu.
                byte[] photos = ImageTools.bitmapToBytes(ImageTools.getPhotoFromSDCard(CacheDirectory
                        .getCropCacheDir(this) + "/thumb_" + albu.getName()));
                Log.v("设置图像", "图像地址" + CacheDirectory.getCropCacheDir(this) + "/thumb_" + albu.getName());
                PreferencesUtils.putString(this, "photo_data", Base64.encodeToString(photos,Base64.DEFAULT));
                picString = PreferencesUtils.getString(this,"photo_data");
                mIv.setBackground(ImageTools.byteToDrawable(Base64.decode(picString, Base64.DEFAULT)));
            }
        }

    }

    private void choseScreenShots() {
        // A new Albu for every pick gives each selection a fresh destination name; the intent it
        // returns is started under ALBU.
        albu = new Albu(ALBU);
        Intent it = albu.setIntent(CacheDirectory.getCropCacheDir(this));
        startActivityForResult(it, ALBU);
    }

    private void showLookDemoWindow() {
        WindowManager manger = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The popup is built once and reused. Its width is 90% of the display width, e.g. 1080 px
        // gives 972 px.
        if (mPopupWindow == null) {
            int width = (int) (manger.getDefaultDisplay().getWidth() * 0.9);
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setWidth(width);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mWindowView == null) {
                mWindowView = this.getLayoutInflater().inflate(
                        R.layout.transfer_look_demo_dialog, null);
            }
            mPopupWindow.setContentView(mWindowView);
            // Puts the window alpha back to 1, undoing the 0.5 dimming applied before each show.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1;
                    getWindow().setAttributes(params);
                }
            });
        }
        // The window is dimmed on every show, not just the first, because the dismiss listener
        // resets it each time.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


}
