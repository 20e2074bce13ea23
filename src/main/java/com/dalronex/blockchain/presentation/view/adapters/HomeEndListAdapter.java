/*
 * Fills list rows for ended games. Each row shows the game title and a picture with only some
 * corners shaped. Tapping the row opens GameDetailsActivity_ with type 2. Both buttons open
 * GameShareActivity_ with the game id as a string and from code 1003, then apply the gam_share_in
 * animation on the hosting Activity. Rows are recycled through ViewHolder. setList only swaps the
 * reference, so the caller must call notifyDataSetChanged to redraw.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.view.activities.GameDetailsActivity_;
import com.dalronex.blockchain.presentation.view.activities.GameShareActivity_;
import com.dalronex.blockchain.presentation.view.widgets.GlideCircleTransformFour;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HomeEndListAdapter extends BaseAdapter {
    public static final String TAG = HomeEndListAdapter.class.getSimpleName();

    // 填充数据的list
    private List<GameBean> list;
    // 上下文
    private Context mContext;


    /**
     * The list may be null; getCount then reports zero rows.
     */
    public HomeEndListAdapter(Context mContext, List<GameBean> list) {
        this.mContext = mContext;
        this.list = list;


    }

    /**
     * Swaps the data without notifying the list view; the caller must call notifyDataSetChanged.
     */
    public void setList(ArrayList<GameBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag for recycling.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_end_list_item2, parent, false);
            holder.listItme = (LinearLayout) convertView.findViewById(R.id.list_item_ll);
            holder.head = (ImageView) convertView.findViewById(R.id.head_iv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);

            holder.endBtn = (Button) convertView.findViewById(R.id.oder_btn);
            holder.shareBtn = (Button) convertView.findViewById(R.id.share_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click handlers below can capture it. Listeners are replaced on every bind,
        // so a recycled row always acts on its current game.
        final GameBean bean = list.get(position);
        // Tapping the row opens the ended game's details.
        holder.listItme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailsActivity_.intent(mContext).bean(bean).type(2).start();
            }
        });

        holder.name.setText(bean.getGameTitle());


        // With no image URL the picture is cleared, so a recycled row does not keep the previous
        // game's.
        if (!TextUtils.isEmpty(bean.getGameimg())) {
            // GlideCircleTransformFour is built with -1 and 20, and setExceptCorner then picks
            // which corners it leaves alone.
            GlideCircleTransformFour transformFour = new GlideCircleTransformFour(mContext, -1, 20);
            transformFour.setExceptCorner(false, false, true, true);// 左下，右下
            // banner_default shows while loading and game_bean_default if the load fails.
            Glide.with(mContext)
                    .load(bean.getGameimg())
                    .placeholder(R.mipmap.banner_default)
                    .error(R.mipmap.game_bean_default)
                    .centerCrop()
                    .bitmapTransform(transformFour)
                    .into(holder.head);
        } else {
            // Clearing also cancels any load still pending from the row's earlier bind, so a late
            // result cannot overwrite this row.
            Glide.clear(holder.head);
            holder.head.setImageDrawable(null);
        }

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GameShareActivity_.intent(mContext)
                        .gameId("" + bean.getGid())
                        .from(1003)
                        .start();
                // Requires the adapter's context to be an Activity; any other context throws
                // ClassCastException here, after the share screen has already been started.
                Activity activity = (Activity) mContext;
                // Called right after start so the custom animation applies to this launch.
                activity.overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);


            }
        });

        // The end button does exactly what the share button does.
        holder.endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameShareActivity_.intent(mContext)
                        .gameId("" + bean.getGid())
                        .from(1003)
                        .start();
                Activity activity = (Activity) mContext;
                activity.overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);

            }
        });


        return convertView;
    }


    /**
     * Holds one row's views so that rebinding skips findViewById.
     */
    static class ViewHolder {
        public LinearLayout listItme;
        public Button shareBtn;
        public Button endBtn;
        public ImageView head;
        public TextView name;

    }
}
