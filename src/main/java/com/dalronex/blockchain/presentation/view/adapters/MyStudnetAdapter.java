/*
 * Lists students in a ListView with their name, today's value and total. The first three rows by
 * list order show their own icon, and later rows show a number such as "4、". Row views are reused
 * through a ViewHolder kept in each view's tag.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.StudentBean;

import java.util.ArrayList;
import java.util.List;

public class MyStudnetAdapter extends BaseAdapter{
    private Context mContext;
    private List<StudentBean> list;

    public MyStudnetAdapter(Context mContext,List<StudentBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the list reference without refreshing; the change shows only after
     * notifyDataSetChanged is called.
     */
    public void setList(ArrayList<StudentBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row inflates the layout and caches its child views in a holder stored as the tag;
        // a recycled row reads that holder back.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.my_student_list_item,viewGroup,false);
            holder.name = view.findViewById(R.id.student_name_tv);
            holder.today = view.findViewById(R.id.student_today_tv);
            holder.all = view.findViewById(R.id.student_all_tv);
            holder.numberIv = view.findViewById(R.id.student_number_iv);
            holder.numberTv = view.findViewById(R.id.student_number_tv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        StudentBean bean = list.get(i);
        // Indices 0 to 2 each pick their own icon by position.
        if (i == 0){
            holder.numberIv.setBackgroundResource(R.mipmap.apprentice_icon_1);
        }
        if (i == 1){
            holder.numberIv.setBackgroundResource(R.mipmap.apprentice_icon_2);
        }
        if (i == 2){
            holder.numberIv.setBackgroundResource(R.mipmap.apprentice_icon_3);
        }
        // Concatenation turns the values into Strings before display.
        holder.today.setText(""+bean.getToday());
        holder.all.setText(""+bean.getAll());
        holder.name.setText(bean.getName());
        // Because rows are recycled, both branches set both visibilities. From index 3 the icon is
        // hidden and the text shows the position plus one, so index 3 shows "4、".
        if (i >= 3){
            holder.numberIv.setVisibility(View.GONE);
            holder.numberTv.setVisibility(View.VISIBLE);
            holder.numberTv.setText((i+1)+"、");
        }else{
            holder.numberIv.setVisibility(View.VISIBLE);
            holder.numberTv.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
         public TextView name;
         public TextView today;
         public TextView all;
         public ImageView numberIv;
         public TextView numberTv;
    }
}
