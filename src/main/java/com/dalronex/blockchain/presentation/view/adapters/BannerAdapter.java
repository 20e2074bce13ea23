/*
 * Shows an endlessly swipeable pager of banner images taken from the list given to update. Once
 * that list is non-empty, getCount reports Integer.MAX_VALUE, and every page index is folded back
 * onto the list with position modulo its size. Each page is an ImageView that Glide loads with a
 * default banner image and rounded corners. Its click handler sends the user to a screen chosen by
 * the banner's link code. Until update supplies a non-empty list, getCount returns 0, so the pager
 * asks for no pages.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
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

public class BannerAdapter extends PagerAdapter {
    public static final String TAG = BannerAdapter.class.getSimpleName();


    /**
     * Null until update passes a list. Page creation and the click handlers read this field when
     * they run, so a click on an existing page uses whatever list is current at that moment.
     */
    private List<HomeBannerBean> resIds;
    private Context mContext;

    public BannerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears the old list before swapping to another, so a caller still holding that list sees it
     * emptied; a null argument or the same list again keeps the pages shown.
     */
    public void update(List<HomeBannerBean> resIds) {
        // The identity check stops a caller who passes the same list again from having it emptied.
        if (this.resIds != null && resIds != null && this.resIds != resIds) {
            this.resIds.clear();
        }
        if (resIds != null) {
            this.resIds = resIds;
        }
    }

    @Override
    public int getCount() {
        // With no list or an empty list there are zero pages, so instantiateItem's modulo never
        // runs against a size of 0.
        int count = 0;
        if (resIds != null && resIds.size() != 0) {
            Log.i(TAG, "getCount: ---------resIds.size()------" + resIds.size());
            // A huge count keeps the pager from reaching a last page. The real banner comes from
            // position % size; for example, with 3 banners, page 7 shows banner 1.
            count = Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The default banner image is shown both while loading and on failure. The image is
        // center-cropped before GlideRoundTransform with argument 7 is applied.
        Glide.with(mContext)
                .load(resIds.get(position % resIds.size()).getPic())
                .placeholder(R.mipmap.banner_default)
                .error(R.mipmap.banner_default)
                .centerCrop()
                .transform(new GlideRoundTransform(mContext, 7))
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final HomeBannerBean bean = resIds.get(position % resIds.size());
                // Link code 1 and link code 2 both open PlayGameActivity_ with a new GameBean.
                // Link code 3 goes to the login screen or to MyStudentActivity_ depending on login
                // state. Any other code does nothing.
                switch (bean.getLink()) {
                    case 1://跳转其他网页
                        GameBean gameBean = new GameBean();
                        gameBean.setGameTitle(bean.getName());
                        gameBean.setUrl(bean.getUrl());
                        // Unlike case 2, the banner's id is not used here; the gid is set to -1.
                        gameBean.setGid(-1);
                        PlayGameActivity_.intent(mContext)
                                .bean(gameBean)
                                .start();
                        break;
                    case 2://跳转游戏Activity
                        GameBean game = new GameBean();
                        // Here the banner id becomes the game id handed to PlayGameActivity_.
                        game.setGid(bean.getId());
                        game.setUrl(bean.getUrl());
                        game.setGameTitle(bean.getName());
                        PlayGameActivity_.intent(mContext)
                                .bean(game)
                                .start();
                        break;
                    case 3://我的授课Activity
                        if (!UserInfoUtils.isLogin()) {
                            LoginActivity_.intent(mContext).start();
                        } else {
                            MyStudentActivity_.intent(mContext).start();
                        }
                        break;
                }
            }
        });
        // The pager does not add pages itself, so the view must be attached here before it is
        // returned as the key.
        container.addView(imageView);
        return imageView;

    }
}
