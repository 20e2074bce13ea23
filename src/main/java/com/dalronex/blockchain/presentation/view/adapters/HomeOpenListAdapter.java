/*
 * Fills list rows for games that are currently open. Each row shows the title, a picture, and a
 * countdown to getOvertime, computed from the device clock at bind time. Tapping the row and
 * tapping the start button both call playGame, which opens PlayGameActivity_ with the whole bean.
 * The share button opens GameShareActivity_ with the game id and from code 1003, then applies the
 * gam_share_in animation on the hosting Activity. Countdowns only change when rows rebind, for
 * example through refresheDate.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import com.dalronex.blockchain.presentation.view.activities.GameShareActivity_;
import com.dalronex.blockchain.presentation.view.activities.PlayGameActivity_;
import com.dalronex.blockchain.presentation.view.widgets.GlideCircleTransformFour;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HomeOpenListAdapter extends BaseAdapter {
    public static final String TAG = HomeOpenListAdapter.class.getSimpleName();

    // 填充数据的list
    private List<GameBean> list;
    // 上下文
    private Context mContext;


    public HomeOpenListAdapter(Context mContext, List<GameBean> list) {
        this.mContext = mContext;
        this.list = list;
        // Unlike getCount, which tolerates a null list, this log line needs a non-null list.
        Log.i(TAG, "HomeOpenListAdapter: -------------"+list.toString());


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
     * current time only in getView.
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_open_list_item2, parent, false);
            holder.listItme = (LinearLayout) convertView.findViewById(R.id.list_item_ll);
            holder.timeRl = (RelativeLayout) convertView.findViewById(R.id.time_rl);

            holder.head = (ImageView) convertView.findViewById(R.id.head_iv);

            holder.day = (TextView) convertView.findViewById(R.id.time_day_tv);
            holder.hour = (TextView) convertView.findViewById(R.id.time_hour_tv);
            holder.min = (TextView) convertView.findViewById(R.id.time_min_tv);
            holder.second = (TextView) convertView.findViewById(R.id.time_seconds_tv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);

            holder.startBtn = (Button) convertView.findViewById(R.id.start_btn);
            holder.shareBtn = (Button) convertView.findViewById(R.id.share_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the three click handlers can capture it; every bind replaces them with ones for
        // this row's game.
        final GameBean bean = list.get(position);
        holder.listItme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playGame(bean);

            }
        });

        // The start button does the same as tapping the row.
        holder.startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playGame(bean);


            }
        });
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameShareActivity_.intent(mContext)
                        .gameId("" + bean.getGid())
                        .from(1003)
                        .start();
                // Requires an Activity context; otherwise ClassCastException is thrown after the
                // share screen has been started. The animation call follows start so that it
                // applies to this launch.
                Activity activity = (Activity) mContext;
                activity.overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);


            }
        });

        holder.name.setText(bean.getGameTitle());

        // The countdown runs to getOvertime, not to the opening time used by HomeListAdapter.
        String[] timeArray = dealRemainTime(bean.getOvertime());

        holder.day.setText(timeArray[3] + "D");
        holder.hour.setText(timeArray[0]);
        holder.min.setText(timeArray[1]);
        holder.second.setText(timeArray[2]);

        // With no image URL the picture is cleared, so a recycled row does not keep the previous
        // game's.
        if (!TextUtils.isEmpty(bean.getGameimg())) {
            // GlideCircleTransformFour is built with -1 and 20, and setExceptCorner picks which
            // corners it leaves alone. banner_default shows while loading and game_bean_default on
            // failure.
            GlideCircleTransformFour transformFour = new GlideCircleTransformFour(mContext, -1, 20);
            transformFour.setExceptCorner(false, false, true, true);// 左下，右下
            Glide.with(mContext)
                    .load(bean.getGameimg())
                    .placeholder(R.mipmap.banner_default)
                    .error(R.mipmap.game_bean_default)
                    .centerCrop()
                    .bitmapTransform(transformFour)
                    .into(holder.head);
        } else {
            Glide.clear(holder.head);
            holder.head.setImageDrawable(null);
        }


        return convertView;
    }

    /**
     * Returns hours, minutes, seconds and days as strings, with the first three zero-padded.
     * Example: 3,725,000 ms left gives h=1, m=2, s=5, so the result is ["01","02","05","0"]. A
     * time already passed leaves all four fields as "0".
     */
    private String[] dealRemainTime(long endTime) {
        String[] allTime = {"0", "0", "0", "0"};
        long now = System.currentTimeMillis();
        long remainTime = endTime - now;
        if (remainTime >= 0) {
            long h = remainTime / (60 * 60 * 1000);
            long m = (remainTime % (60 * 60 * 1000)) / (60 * 1000);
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

            // Only more than 24 hours rolls over; for example, 50 hours becomes day "2" and hours
            // "02", while exactly 24 hours stays hours "24" with day "0".
            if (Integer.parseInt(allTime[0]) > 24) {// 大于24小时
                allTime[3] = "" + Integer.parseInt(allTime[0]) / 24;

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
     * Hands the whole bean to PlayGameActivity_, whereas the share screen receives only the game
     * id as a string.
     */
    private void playGame(GameBean bean) {
        // 跳转游戏详情
        PlayGameActivity_.intent(mContext)
                .bean(bean)
                .start();
    }


    /**
     * Holds one row's views so that rebinding skips findViewById.
     */
    static class ViewHolder {
        public LinearLayout listItme;
        public Button shareBtn;
        public Button startBtn;

        //时间
        public RelativeLayout timeRl;
        public TextView day1;
        public TextView day;
        public TextView hour;
        public TextView min;
        public TextView second;
        public TextView name;
        public ImageView head;

    }
}
