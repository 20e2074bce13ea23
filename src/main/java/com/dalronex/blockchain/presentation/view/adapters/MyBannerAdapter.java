/*
 * Supplies an endlessly scrolling banner pager. Each page is an ImageView that Glide fills from a
 * banner's picture, and tapping it opens a screen chosen by the banner's link type. update swaps
 * in a new list, and getCount reports a huge count when that list is non-empty. instantiateItem
 * and click both map the pager position onto the list with a modulo.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.model.HomeBannerBean;
import com.dalronex.blockchain.presentation.view.activities.LoginActivity_;
import com.dalronex.blockchain.presentation.view.activities.MyStudentActivity_;
import com.dalronex.blockchain.presentation.view.activities.PlayGameActivity_;
import com.dalronex.blockchain.presentation.view.widgets.GlideRoundTransform;
import com.dalronex.blockchain.util.UserInfoUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyBannerAdapter extends PagerAdapter {


    private Context mContext;
    private List<HomeBannerBean> resIds;


    public MyBannerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void update(List<HomeBannerBean> list){
        // Swapping to another list first empties the one the caller passed in last time; null or
        // the same list again keeps the pages shown.
        if (resIds!=null && list!=null && resIds!=list)
            resIds.clear();
        if (list!=null)
            this.resIds = list;
    }

    @Override
    public int getCount() {
        // An empty or unset list gives no pages. Otherwise Integer.MAX_VALUE lets swiping go on,
        // and positions wrap: with 3 banners, position 7 shows banner 1.
        if (resIds == null || resIds.size()==0) return 0;
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself as the page key, so comparing identity is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder and error both use the default banner; the image is center-cropped and then
        // passed through GlideRoundTransform with 5.
        Glide.with(mContext)
                .load(resIds.get(position%resIds.size()).getPic())
                .placeholder(R.mipmap.banner_default)
                .error(R.mipmap.banner_default)
                .centerCrop()
                .transform(new GlideRoundTransform(mContext, 5))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(position);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    private void click(int position){
        HomeBannerBean bean = resIds.get(position%resIds.size());
        // Link 1 opens the game page with gid -1, and link 2 uses the banner's id as gid. Link 3
        // opens the student list, or the login screen when no user is logged in. Any other value
        // does nothing.
        switch (bean.getLink()){
            case 1:
                GameBean gameBean = new GameBean();
                gameBean.setGameTitle(bean.getName());
                gameBean.setUrl(bean.getUrl());
                gameBean.setGid(-1);
                PlayGameActivity_.intent(mContext).bean(gameBean).start();
                break;
            case 2:
                GameBean gb = new GameBean();
                gb.setGid(bean.getId());
                gb.setUrl(bean.getUrl());
                gb.setGameTitle(bean.getName());
                PlayGameActivity_.intent(mContext).bean(gb).start();
                break;
            case 3:
                if (!UserInfoUtils.isLogin()){
                    LoginActivity_.intent(mContext).start();
                }else{
                    MyStudentActivity_.intent(mContext).start();
                }

                break;
        }
    }
}
