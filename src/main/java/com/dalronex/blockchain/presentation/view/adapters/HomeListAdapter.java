/*
 * Fills list rows for games that have not opened yet. Each row shows the title, a picture, and a
 * countdown to getGameOpen, computed from the device clock at bind time. Tapping the row opens
 * GameDetailsActivity_ with type 0. The share and order buttons both open GameShareActivity_ with
 * from code 1003. Those buttons require the adapter's context to be MainActivity. The countdown
 * text only changes when rows are rebound, for example through refresheDate.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.view.activities.GameDetailsActivity_;
import com.dalronex.blockchain.presentation.view.activities.GameShareActivity_;
import com.dalronex.blockchain.presentation.view.activities.MainActivity;
import com.dalronex.blockchain.presentation.view.widgets.GlideCircleTransformFour;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter {
    public static final String TAG = HomeListAdapter.class.getSimpleName();

    // 填充数据的list
    private List<GameBean> list;
    // 上下文
    private Context mContext;


    /**
     * The list may be null; getCount then reports zero rows.
     */
    public HomeListAdapter(Context mContext, List<GameBean> list) {
        this.mContext = mContext;
        this.list = list;


    }

    /**
     * Replaces the data without notifying; call refresheDate or notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<GameBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Rebinding rows is also what advances the countdowns, because dealRemainTime reads the
     * current time only in getView; nothing here schedules the call.
     */
    public void refresheDate() {
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_list_item2, parent, false);
            holder.listItme = (LinearLayout) convertView.findViewById(R.id.list_item_ll);
            holder.timeRl = (RelativeLayout) convertView.findViewById(R.id.time_rl);
            holder.img = (ImageView) convertView.findViewById(R.id.head_iv);
            holder.day = (TextView) convertView.findViewById(R.id.time_day_tv);
            holder.hour = (TextView) convertView.findViewById(R.id.time_hour_tv);
            holder.min = (TextView) convertView.findViewById(R.id.time_min_tv);
            holder.second = (TextView) convertView.findViewById(R.id.time_seconds_tv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);

            holder.oderBtn = (Button) convertView.findViewById(R.id.oder_btn);
            holder.shareBtn = (Button) convertView.findViewById(R.id.share_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click handlers can capture it; every bind replaces the listeners with ones
        // for this row's game.
        final GameBean bean = list.get(position);

        holder.name.setText(bean.getGameTitle());

        // The result is ordered hours, minutes, seconds, days, so the days value comes from index
        // 3.
        String[] timeArray = dealRemainTime(bean.getGameOpen());

        holder.day.setText(timeArray[3] + "D");
        holder.hour.setText(timeArray[0]);
        holder.min.setText(timeArray[1]);
        holder.second.setText(timeArray[2]);

        // With no image URL, the picture is cleared and any pending load for this recycled view is
        // cancelled, so the previous game's image cannot appear.
        if (!TextUtils.isEmpty(bean.getGameimg())) {
            // GlideCircleTransformFour is built with -1 and 20, and setExceptCorner picks which
            // corners it leaves alone.
            GlideCircleTransformFour transformFour = new GlideCircleTransformFour(mContext, -1, 20);
            transformFour.setExceptCorner(false, false, true, true);// 左下，右下
            Glide.with(mContext)
                    .load(bean.getGameimg())
                    .placeholder(R.mipmap.banner_default)
                    .error(R.mipmap.game_bean_default)
                    .centerCrop()
                    .bitmapTransform(transformFour)
                    .into(holder.img);
        } else {
            Glide.clear(holder.img);
            holder.img.setImageDrawable(null);
        }

        holder.listItme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailsActivity_.intent(mContext).bean(bean).type(0).start();
            }
        });

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only inside MainActivity; any other hosting context throws
                // ClassCastException when the button is tapped.
                MainActivity activity = (MainActivity) mContext;
                GameShareActivity_.intent(activity)
                        .gameId("" + bean.getGid())
                        .from(1003)
                        .start();
                // Called right after start so the custom animation applies to this launch.
                activity.overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);


            }
        });

        // The order button launches the same share screen as the share button.
        holder.oderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) mContext;
                GameShareActivity_.intent(activity)
                        .gameId("" + bean.getGid())
                        .from(1003)
                        .start();
                activity.overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);

            }
        });


        return convertView;
    }

    /**
     * Converts the gap between endTime and the current time in milliseconds into zero-padded
     * hours, minutes and seconds plus an unpadded day count. Example: 90,061,000 ms left gives
     * h=25, m=1, s=1. Because 25 > 24, that becomes day "1" and hours "01", so the result is
     * ["01","01","01","1"].
     */
    private String[] dealRemainTime(long endTime) {
        String[] allTime = {"0", "0", "0", "0"};
        long now = System.currentTimeMillis();
        long remainTime = endTime - now;
        // If endTime has already passed, all four fields stay "0", without padding.
        if (remainTime >= 0) {
            long h = remainTime / (60 * 60 * 1000);
            long m = (remainTime % (60 * 60 * 1000)) / (60 * 1000);
            // Leftover milliseconds are truncated, so 1,999 ms shows as 1 second.
            long s = ((remainTime % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
            if (h < 10) {
                allTime[0] = "0" + h;
            } else {
                allTime[0] = "" + h;
            }
            if (m < 10) {
                allTime[1] = "0" + m;
            } else {
                allTime[1] = "" + m;
            }
            if (s < 10) {
                allTime[2] = "0" + s;
            } else {
                allTime[2] = "" + s;
            }

            // The strict comparison keeps exactly 24 hours as hours "24" with day "0". Only 25
            // hours or more roll over into days.
            if (Integer.parseInt(allTime[0]) > 24) {// 大于24小时
                allTime[3] = "" + Integer.parseInt(allTime[0]) / 24;

                // Hours left after removing whole days are padded again; for example, 50 hours
                // gives day "2" and hours "02".
                if (Integer.parseInt(allTime[0]) % 24 < 10) {
                    allTime[0] = "0" + Integer.parseInt(allTime[0]) % 24;
                } else {
                    allTime[0] = "" + Integer.parseInt(allTime[0]) % 24;
                }

            }
        }

        return allTime;
    }


    /**
     * Holds one row's views so that rebinding skips findViewById.
     */
    static class ViewHolder {
        public LinearLayout listItme;
        public Button shareBtn;
        public Button oderBtn;

        //时间
        public RelativeLayout timeRl;
        public TextView day1;
        public TextView day;
        public TextView hour;
        public TextView min;
        public TextView second;
        public TextView name;
        public ImageView img;

    }

}
