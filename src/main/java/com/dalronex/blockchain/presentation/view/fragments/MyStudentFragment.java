/*
 * Shows one page of the user's apprentice list, chosen by the "type" argument, in a list view
 * sized to its full content height. After the views are bound, the adapter is built on
 * mStudentList and page "1" is requested with this fragment as the callback. onSuccess parses the
 * reply into that same list object, refreshes the adapter, and swaps the empty-state layout for
 * the list once rows exist. Each re-measure posts the resulting height on the default EventBus as
 * MyStudnetListViewHeight. Tapping the empty-state layout builds an invite poster and opens the
 * share screen.
 */
package com.dalronex.blockchain.presentation.view.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.common.cache.CacheDirectory;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.evenbus.MyStudnetListViewHeight;
import com.dalronex.blockchain.presentation.model.StudentBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.activities.GameShareActivity_;
import com.dalronex.blockchain.presentation.view.activities.MyStudentActivity;
import com.dalronex.blockchain.presentation.view.adapters.MyStudnetAdapter;
import com.dalronex.blockchain.presentation.view.widgets.MyListView;
import com.dalronex.blockchain.util.BitmapUtil;
import com.dalronex.blockchain.util.ImageTools;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.ToastUtils;
import com.dalronex.blockchain.util.ViewUtil;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的学徒
 */
@EFragment(R.layout.fragment_my_studnet)
public class MyStudentFragment extends Fragment implements NewHttpResponeCallBack {
    public static final String TAG = MyStudentFragment.class.getSimpleName();


    @ViewById(R.id.list)
    MyListView listView;

    /**
     * Rebuilt in setAdapterSetting; onSuccess and addStudentList call notifyDataSetChanged on it,
     * so it must exist before any reply is handled.
     */
    private MyStudnetAdapter adapter;

    /**
     * The list the adapter is built on; dealStudentData and addStudentList change its contents in
     * place rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<StudentBean> mStudentList=new ArrayList<>();
    private String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and carry "type"; the value is sent as disType and
        // compared with MyStudentActivity.SELECT_PAGE_STUDENT_PAGE to decide whether this page
        // re-measures after loading.
        type=getArguments().getString("type");
    }

    @ViewById(R.id.no_rl)
    LinearLayout mNoRl;

    private int numPager=0;


    /**
     * Builds the invite poster: a 250-pixel QR code of the web login URL is drawn onto the er_bg
     * image, the stored "invite" string is written on top, and the result is saved as er.jpg at
     * quality 100 in the crop cache directory.
     */
    private void goToShare() {
        String invite = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "invite");
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.createQRCode(HttpServerConfig.weblogin_url(), 250);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        Bitmap poster = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.er_bg);
        poster=BitmapUtil.addBg(poster,bitmap);
        Bitmap invitePoster=BitmapUtil.addStringToBg(poster,invite);
        ImageTools.savePhotoToSDCard(invitePoster, CacheDirectory.getCropCacheDir(BlockChainApplycation.getApplication()), "er.jpg", 100);
        // The share screen receives the saved file's path, so the save on the line above must come
        // first; gameId and from are fixed values for this entry point.
        GameShareActivity_.intent(this).gameId("-1").imageUrl(CacheDirectory.getCropCacheDir(BlockChainApplycation.getApplication()) + "/er.jpg").from(1002).start();
        getActivity().overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);

    }
    @AfterViews
    public void initViews(){
        // The adapter is created before the request goes out, so the response handler has one to
        // refresh.
        setAdapterSetting();
        requestData("1",type);
        mNoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToShare();
            }
        });
    }

    /**
     * Replaces the list reference and builds the adapter on the new list, sized to its rows.
     */
    public void setStudentList(List<StudentBean> mStudentList) {
        this.mStudentList = mStudentList;
        setAdapterSetting();
    }
    /**
     * With isAdd true the rows are appended, otherwise the list is replaced; for example, 3
     * existing rows and 2 given rows give 5 when appending and 2 when replacing. A null list
     * leaves the rows untouched but still re-measures, which onSuccess uses to resize without
     * changing data.
     */
    public void addStudentList(boolean isAdd,List<StudentBean> mStudentList) {
        if(mStudentList!=null){
            if(isAdd){
                this.mStudentList.addAll(mStudentList);
            }else {
                this.mStudentList.clear();
                this.mStudentList.addAll(mStudentList);
            }

            adapter.notifyDataSetChanged();
        }
        // totalHeight comes from setListViewHeightBasedOnChildren1, is posted on the EventBus, and
        // is then written into the list's layout params.
        int totalHeight = ViewUtil.setListViewHeightBasedOnChildren1(listView);
        ViewUtil.setListViewHeightBasedOnChildren(listView);
        EventBus.getDefault().post(new MyStudnetListViewHeight(totalHeight));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight ;
        listView.setLayoutParams(params);
    }


    /**
     * 请求学徒数据
     */
    private void requestData(String pageNmuber,String type){
        // initViews only requests page "1"; disType carries the argument type and pageNum carries
        // the page string.
        Map<String, String> object=new HashMap<>();
        object.put("disType",type);
        object.put("pageNum",pageNmuber);
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestStudentList, this);
    }

    private void setAdapterSetting(){
        // Builds a new adapter on the current list reference, so after setStudentList replaces the
        // list the adapter follows the new one; the height steps below match those in
        // addStudentList.
        adapter=new MyStudnetAdapter(getActivity(),mStudentList);
        listView.setAdapter(adapter);
        int totalHeight = ViewUtil.setListViewHeightBasedOnChildren1(listView);
        ViewUtil.setListViewHeightBasedOnChildren(listView);
        EventBus.getDefault().post(new MyStudnetListViewHeight(totalHeight));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight ;
        listView.setLayoutParams(params);
    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        // A reply that comes after the user has left the screen has no views to show in.
        if (getView() == null) return;
        Log.i(TAG, "onSuccess: --------------" + url);
        Log.i(TAG, "onSuccess: --------------" + response.toString());
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // Any status other than "success" shows the server's message as a short toast. A
            // missing status, data or message key throws JSONException, which is printed and
            // leaves the screen as it was.
            if ("success".equals(jsonObject.getString("status"))) {
                String data = jsonObject.getString("data");
                dealStudentData(data);
                adapter.notifyDataSetChanged();
                // The list is only revealed here; an empty result leaves the visibility unchanged.
                if(mStudentList.size()>0){
                    mNoRl.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                // 显示中的这一页按新的行数重新量高，通知宿主调整 ViewPager 的高度
                if (type.equals("" + MyStudentActivity.SELECT_PAGE_STUDENT_PAGE)) {
                    addStudentList(false, null);
                }
            } else {
                ToastUtils.show(jsonObject.getString("message"), Toast.LENGTH_SHORT);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String message) {
        // Failures are only logged; the list and the empty-state view stay as they were.
        Log.i(TAG, "onFailure: ----------------");
    }


    /**
     * Rebuilds the whole list from the data array; fields are read only when the item has them.
     */
    private void dealStudentData(String data) {
        // A JSONException anywhere, including a non-numeric day or sum, discards every parsed
        // item, so the list ends empty rather than partial. For example, [{"disname":"a","day":2}]
        // yields one bean with name "a", today 2 and all left unset.
        ArrayList<StudentBean> students=new ArrayList<>();
        try {
            JSONArray jsonArray=new JSONArray(data);
            for (int i=0;i<jsonArray.length();i++){
                StudentBean studentBean=new StudentBean();
                JSONObject object=jsonArray.getJSONObject(i);
                if (object.has("disname")){
                    studentBean.setName(object.getString("disname"));
                }
                if (object.has("day")){
                    studentBean.setToday(object.getInt("day"));
                }
                if (object.has("sum")){
                    studentBean.setAll(object.getInt("sum"));
                }

                students.add(studentBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            students=null;
        }
        // Clearing in place keeps the adapter's list reference valid; onSuccess calls
        // notifyDataSetChanged afterwards.
        mStudentList.clear();
        if (students != null) {
            mStudentList.addAll(students);
        }
    }
}
