/*
 * Shows income entries grouped by day in a RecyclerView, where each row is either a date header or
 * an entry line, both built from the same layout. setDatas copies the input and duplicates the
 * first entry of each date run so that the copy can serve as the header. It then stores the result
 * and refreshes the list. onBindViewHolder decides whether a row is a header by comparing its date
 * with the row above, and shows only one part of the layout. Amounts go through formatFloatNumber,
 * and getOneDay adds the sign for daily totals.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.IncomeDetailsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IncomeDetailsAdapter extends RecyclerView.Adapter<IncomeDetailsAdapter.RecyclerViewHolder> {

    /**
     * Tag values set on each bound row's itemView: the first row of the list, a later header row,
     * or a plain entry row.
     */
    private static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    private LayoutInflater mInflate;

    private ArrayList<IncomeDetailsBean> datas = new ArrayList<>();


    public IncomeDetailsAdapter(Context context) {
        mInflate = LayoutInflater.from(context);
    }

    /**
     * 设置数据并刷新列表
     */
    public void setDatas(boolean isFirst, List<IncomeDetailsBean> datas) {
        // Whatever isFirst is, the input is copied in full and then replaces the current list
        // rather than being appended to it.
        ArrayList<IncomeDetailsBean> dataList = new ArrayList<>();
        if (isFirst){
            dataList.addAll(datas);
        }else {
            dataList.addAll(datas);
        }

        this.datas.clear();

        this.datas.addAll(secondDealData(dataList));

        notifyDataSetChanged();
    }

    /**
     * 二次处理数据：每个日期分组的第一项重复一次，作为粘性头部
     */
    private ArrayList<IncomeDetailsBean> secondDealData(ArrayList<IncomeDetailsBean> dataList) {
        // Example: dates [A, A, B] become [A, A, A, B, B]. On binding, positions 0 and 3 become
        // headers, while 1, 2 and 4 show as entries, so every entry still appears once under its
        // header.
        ArrayList<IncomeDetailsBean> beans = new ArrayList<>();

        for (int i=0;i<dataList.size();i++){
            if (i==0){
                beans.add(dataList.get(i));
                beans.add(dataList.get(i));
            }else{
                IncomeDetailsBean detailsBean = dataList.get(i);
                // Compares against the previous input item, so each run of equal dates adds
                // exactly one extra copy; equals here needs a non-null date.
                if (detailsBean.getDate_1().equals(dataList.get(i-1).getDate_1())){
                    beans.add(dataList.get(i));
                }else {
                    beans.add(dataList.get(i));
                    beans.add(dataList.get(i));
                }
            }
        }

        return beans;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflate.inflate(R.layout.item_ui, parent, false);
        return new RecyclerViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        IncomeDetailsBean stickyBean = datas.get(position);

        //公共的itemView数据
        String common_content = "";
        // Non-negative amounts get a plus, the increase icon and green text. Negative ones already
        // carry the formatter's minus and get the reduce icon and orange text. Both branches set
        // every property, so a recycled holder keeps nothing from its last row.
        if (stickyBean.getAveryshare()>=0){
            common_content = "+"+formatFloatNumber(stickyBean.getAveryshare());
            holder.typeTv.setText(common_content);
            holder.iV.setBackgroundResource(R.mipmap.wallet_icon_increase);
            holder.typeTv.setTextColor(Color.argb(255,26,207,149));
        }else {
            common_content = ""+formatFloatNumber(stickyBean.getAveryshare());
            holder.typeTv.setText(common_content);
            holder.iV.setBackgroundResource(R.mipmap.wallet_icon_reduce);
            holder.typeTv.setTextColor(Color.argb(255,246,137,56));
        }
        holder.itemDateTv.setText(stickyBean.getDate_1()+" "+stickyBean.getDate());
        holder.valueTv.setText(stickyBean.getTypename());



        // Mirrors secondDealData: a row is a header if it is first or its date differs from the
        // row above, which is exactly the first copy of each duplicated entry.
        if (position == 0) {
            //第一项要显示粘性头部
            holder.tvStickyHeader.setVisibility(View.VISIBLE);
            holder.mDateTv.setText(dealDateShow(stickyBean.getDate_1()));
            holder.mEveryDayIncoms.setText(getOneDay(stickyBean.getErvryIncome()));
            holder.itemView.setTag(FIRST_STICKY_VIEW);

        } else if (!TextUtils.equals(stickyBean.getDate_1(), datas.get(position - 1).getDate_1())) {
            //日期与上一项不同，这时也要显示粘性头部
            holder.tvStickyHeader.setVisibility(View.VISIBLE);
            holder.mDateTv.setText(dealDateShow(stickyBean.getDate_1()));
            holder.mEveryDayIncoms.setText(getOneDay(stickyBean.getErvryIncome()));
            holder.itemView.setTag(HAS_STICKY_VIEW);
        } else {
            holder.tvStickyHeader.setVisibility(View.GONE);
            holder.itemView.setTag(NONE_STICKY_VIEW);
        }
        // Header rows hide the entry part and entry rows hide the header, so each position shows
        // only one of the two.
        holder.rlContentWrapper.setVisibility(holder.tvStickyHeader.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        holder.itemView.setContentDescription(dealDateShow(stickyBean.getDate_1())+","+getOneDay(stickyBean.getErvryIncome()));

    }

    private String dealDateShow(String date_1) {
        // Example: "03-15" becomes "03月15日"; every dash is replaced, not only the first.
        String day = date_1.replace("-", "月") + "日";
        return day;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up both halves of item_ui, since any holder may later be bound as either a header or
     * an entry.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        //粘性头部
        RelativeLayout tvStickyHeader;
        TextView mDateTv;
        TextView mEveryDayIncoms;

        //普通的ItemView
        RelativeLayout rlContentWrapper;
        TextView typeTv;
        TextView itemDateTv;
        TextView valueTv;
        ImageView iV;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            /**粘性头部**/
            tvStickyHeader = (RelativeLayout) itemView.findViewById(R.id.tv_sticky_header_rl);
            mDateTv = itemView.findViewById(R.id.date_tv);
            mEveryDayIncoms = itemView.findViewById(R.id.ervry_day_tv);

            /**分类显示的ItemView**/
            rlContentWrapper = itemView.findViewById(R.id.rl_content_wrapper);
            typeTv = itemView.findViewById(R.id.type_tv);
            itemDateTv = itemView.findViewById(R.id.item_date_tv);
            valueTv = itemView.findViewById(R.id.value_tv);

            iV = itemView.findViewById(R.id.item_iv);
        }
    }


    //显示每天的收益（带正负号）
    private String getOneDay(double res) {
        String content = "";
        // Zero and positive values get an explicit plus, so 0 gives "+0.00"; negatives keep the
        // formatter's minus.
        if (res>=0){
            content = "+" + formatFloatNumber(res);
        }else {
            content = ""+formatFloatNumber(res);
        }
        return content;
    }

    public String formatFloatNumber(double value) {
        String str = "";
        if (value != 0.0D) {
            // Up to ten decimals, then trailing zeros and a bare dot are stripped: 1.5 gives
            // "1.5000000000" and then "1.5", and 2 ends as "2". Exactly zero skips this and
            // returns "0.00".
            DecimalFormat df = new DecimalFormat("########0.0000000000");
            str = df.format(value);
            while (str.endsWith("0")) {
                str = str.substring(0, str.length() - 1);
            }
            if (str.endsWith(".")) {
                str = str.substring(0, str.length() - 1);
            }
        } else {
            str = "0.00";
        }
        return str;
    }
}
