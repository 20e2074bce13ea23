/*
 * Collects feedback text and screenshots and posts them to the feedback endpoint. Tapping the
 * grid's trailing add cell opens the gallery. The picked image is copied into the crop cache,
 * cropped to a 200x200 square, read back, Base64-encoded and appended to list. The GridViewAdapter
 * displays list and updates the count. Submit sends the text and the first three entries of list
 * as picture1 to picture3, and onSuccess closes the screen when the feedback url reports success.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.common.cache.CacheDirectory;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.interfaces.GridViewItemNumberChange;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.adapters.GridViewAdapter;
import com.dalronex.blockchain.util.Albu;
import com.dalronex.blockchain.util.FileUtils;
import com.dalronex.blockchain.util.ImageTools;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.TakePhoto;
import com.dalronex.blockchain.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements NewHttpResponeCallBack {

    public static final String TAG = FeedbackActivity.class.getCanonicalName();
    @ViewById(R.id.feedback_et)
    EditText mExitText;
    @ViewById(R.id.feedback_remaining)
    TextView mRemainingTv;
    @ViewById(R.id.imgs_info_tv)
    TextView mRemainingImgsTv;
    @ViewById(R.id.grid)
    GridView gridView;
    GridViewAdapter adapter;
    /**
     * Base64 strings of the cropped images, in the order they were added. The adapter shares this
     * list, so each add must be followed by notifyDataSetChanged for the grid and the count label
     * to update.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * ALBU_CUT, together with PHOTO, ALBU and PHOTO_CUT below, is a request code matched in
     * onActivityResult.
     */
    private static final int ALBU_CUT = 4;
    /**
     * Holds the destination file for the picked image. jumpToAlbu and albuCut both read its name,
     * so it must be set before either of them runs.
     */
    private Albu albu;
    private String mAvatarFileName;
    /**
     * File name part of the camera photo path. jumpToPhoto uses it to name the thumb_ crop output,
     * and photoCut uses it to read that output back.
     */
    private String imageName;
    private final int PHOTO = 1;
    private final int ALBU = 2;
    private final int PHOTO_CUT = 3;
    /**
     * The last Base64 string read back from preferences and appended to list.
     */
    private String phtoData1 = "";
    private int mCurrentIv = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();

    }

    /**
     * 子类实现创建对应的P层实现类
     */
    @Override
    public void onCreatePresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("意见反馈");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈");
        MobclickAgent.onPause(this);
    }

    @AfterViews
    public void initViews() {
        mExitText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length, e.g. 12 characters gives (12/50). The watcher only
                // updates the counter and does not cut the text.
                mRemainingTv.setText("(" + s.toString().length() + "/50)");
            }
        });
        setGridView();
    }

    private void setGridView() {
        // The adapter calls change() when its item count changes, which refreshes the n/3 label
        // from list.size().
        adapter = new GridViewAdapter(this, list, new GridViewItemNumberChange() {
            @Override
            public void change() {
                mRemainingImgsTv.setText("您也可截图把出现的 bug 发送给我们 (" + list.size() + "/3)");
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing "add" cell opens the picker
                if (position >= list.size()) {
                    choseScreenShots();

                }
            }
        });
    }

    @Click({R.id.feedback_back_iv, R.id.feedback_submit_tv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.feedback_back_iv:
                this.finish();
                break;
            case R.id.feedback_submit_tv:
                submitFeedBack();
                break;
        }
    }


    private void submitFeedBack() {
        String content = mExitText.getText().toString();
        String pic1 = "";
        String pic2 = "";
        String pic3 = "";

        // Empty text blocks the request with a toast; pictures are optional.
        if (TextUtils.isEmpty(content))
            Toast.makeText(this, "意见不能为空", Toast.LENGTH_SHORT).show();
        else {
            // Copies at most the first three images. With two images pic3 stays "", and entries
            // past index 2 are not sent.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    pic1 = list.get(i);
                }
                if (i == 1) {
                    pic2 = list.get(i);
                }
                if (i == 2) {
                    pic3 = list.get(i);
                }
            }
            submit(content, pic1, pic2, pic3);
        }
    }


    private void choseScreenShots(){
        // A fresh Albu is built for each pick. setIntent is given the crop cache directory, and
        // the intent it returns starts the gallery under request code ALBU.
        albu = new Albu(ALBU);
        Intent it = albu.setIntent(CacheDirectory.getCropCacheDir(this));
        startActivityForResult(it, ALBU);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The steps chain: ALBU leads to jumpToAlbu, which starts the crop with ALBU_CUT, handled
        // by albuCut. PHOTO leads to jumpToPhoto, which starts PHOTO_CUT, handled by photoCut.
        // Only the two cut handlers check resultCode.
        switch (requestCode){
            case PHOTO :
                jumpToPhoto();

                break;
            case ALBU :
                jumpToAlbu(data);
                break;
            case PHOTO_CUT:
                photoCut(data, resultCode);

                break;
            case ALBU_CUT:
                albuCut(resultCode, data);
                break;
        }
    }

    /* 截取 intent*/
    private Intent getCropImageIntent( Uri fromPhotoUri ,Uri toPhotoUri ) {
        // Builds a request for the system crop action: 1:1 aspect, 200x200 JPEG output written to
        // toPhotoUri. return-data is false, so the result is read from that file and not from the
        // returned intent.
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


    private void jumpToPhoto() {
        // The source path comes from the preference key photourl, and imageName is its last path
        // segment. For example, /a/b/img.jpg gives img.jpg and a crop target of thumb_img.jpg. If
        // the file does not exist, nothing is started.
        mAvatarFileName = PreferencesUtils.getString(this, "photourl");
        imageName = mAvatarFileName.substring( mAvatarFileName.lastIndexOf("/")+1);
        if(new File(mAvatarFileName).exists()) {
            Intent intent = getCropImageIntent(Uri.fromFile(new File(mAvatarFileName)) ,
                    Uri.fromFile(new File(CacheDirectory.getCropCacheDir(this) + "/" + "thumb_" + imageName)));
            startActivityForResult(intent, PHOTO_CUT );
        }
    }


    private void jumpToAlbu(Intent data) {
        Intent intent;
        if (data != null) {
            ContentResolver resolver = getContentResolver();
            Uri originalUri = data.getData();
            if (originalUri != null) {
                // Resolves the picked content uri to a file path through the DATA column. A null
                // cursor or a null path shows the access toast instead of starting the crop.
                String[] imgs = {MediaStore.Images.Media.DATA};
                Cursor cursor = resolver.query(originalUri, imgs, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    if( cursor.getString(index) != null ) {
                        if (albu == null) {//页面重建后没有 albu，另建一个
                            albu = new Albu(ALBU);
                            albu.setIntent(CacheDirectory.getCropCacheDir(this));
                        }
                        // The picked file is copied to Albu's file, and that copy is the crop
                        // source. The crop writes thumb_ plus albu.getName() in the crop cache
                        // directory, which albuCut later reads.
                        FileUtils.copyFile(cursor.getString(index), albu.getFileName());
                        intent = getCropImageIntent(Uri.fromFile(new File(albu.getFileName())),
                                Uri.fromFile(new File(CacheDirectory.getCropCacheDir(this) + "/" + "thumb_" + albu.getName())));
                        startActivityForResult(intent, ALBU_CUT );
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

    private void photoCut(Intent data , int resultCode) {
        if (data != null && resultCode == RESULT_OK) {
            // Reads back the crop output named in jumpToPhoto; nothing is added if it cannot be
            // decoded.
            Bitmap bitmap = TakePhoto.getThumbPhoto(CacheDirectory.getCropCacheDir(this) + "/",
                    "thumb_" + imageName);
            if(bitmap != null){
                byte[] photos =  ImageTools.bitmapToBytes(bitmap);
                Log.v("设置图像", "图像地址" + bitmap);
                // The Base64 text is stored under photo_data and then read back, so the value
                // added to list is the one held in preferences. Each new image overwrites that
                // key.
                PreferencesUtils.putString(this, "photo_data", Base64.encodeToString(photos,Base64.DEFAULT));
                phtoData1 = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "photo_data");

                list.add(phtoData1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void albuCut(int resultCode , Intent data) {
        if (data != null && resultCode == RESULT_OK) {
            // Decodes the thumb_ file written by the ALBU_CUT crop, converts it to bytes and
            // Base64 text, and appends it the same way photoCut does.
            byte[] photos =  ImageTools.bitmapToBytes(ImageTools.getPhotoFromSDCard(CacheDirectory.getCropCacheDir(this) + "/"
                    + "thumb_" + albu.getName()));
            Log.v("设置图像", "图像地址" + CacheDirectory.getCropCacheDir(this) + "/"
                    + "thumb_" + albu.getName());
            PreferencesUtils.putString(this, "photo_data", Base64.encodeToString(photos,Base64.DEFAULT));
            phtoData1 = PreferencesUtils.getString(this, "photo_data");

            list.add(phtoData1);
            adapter.notifyDataSetChanged();
        }
    }

    private void submit(String content, String picture1, String picture2, String picture3) {
        // Request keys as sent: token from preferences, the text under conten, and a Base64 string
        // or empty string for each picture slot. The reply comes back to this activity's
        // callbacks.
        Map<String, String> object = new HashMap<>();
        object.put("token", PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));
        object.put("conten", content);
        object.put("picture1", picture1);
        object.put("picture2", picture2);
        object.put("picture3", picture3);
        RequestApiData.getInstance().reques(object, HttpServerConfig.feedback, this);
    }


    @Override
    public void onFailure(String url, Throwable error, int statusCode, String content) {
        // Failures are only logged; the screen stays open and the user sees no message.
        Log.i(TAG, "onFailure: ------------" + url);
    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onSuccess(String url, Object response) {

        Log.i(TAG, "onSuccess: ---------------" + url);
        Log.i(TAG, "onSuccess: ---------------" + response);

        // Only replies whose url contains addReview are handled. Any status other than success is
        // ignored, and a malformed body is printed and otherwise ignored.
        if (url.contains("addReview")) {
            try {
                JSONObject object = new JSONObject(response.toString());
                if ("success".equals(object.getString("status"))) {
                    ToastUtils.show("提交成功", Toast.LENGTH_SHORT);
                    this.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
