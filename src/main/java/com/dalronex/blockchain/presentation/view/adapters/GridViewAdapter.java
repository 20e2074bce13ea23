/*
 * Backs a grid of pictures stored as Base64 strings, followed by an "add" cell. getCount reports
 * one cell per string plus the add cell, except that exactly three strings give three cells and no
 * add cell. getView decodes each string into a background drawable. The cell at index list.size()
 * shows only the add icon. A delete button removes its entry from the shared list and refreshes
 * the grid. The listener is told on every getCount call.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.interfaces.GridViewItemNumberChange;
import com.dalronex.blockchain.util.ImageTools;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    public static final String TAG = GridViewAdapter.class.getSimpleName();


    // 填充数据的list
    private ArrayList<String> list;
    /**
     * Invoked from getCount, so it fires on every count query, including the ones that follow a
     * delete.
     */
    private GridViewItemNumberChange listener;
    // 上下文
    private Context mContext;

    public GridViewAdapter(Context context, ArrayList<String> list, GridViewItemNumberChange listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        listener.change();
        // Examples: a null list gives 1 cell (only add), 0 strings give 1, 2 strings give 3 (two
        // pictures plus add), and 3 strings give 3 (pictures only, no add).
        int count = 1;
        if (list != null) {
            if (list.size() != 3) {
                count = list.size() + 1;
            } else {
                count = 3;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the three image views only for a fresh cell; recycled cells reuse
        // the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_list_item, parent, false);
            holder.add = (ImageView) convertView.findViewById(R.id.add_iv);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete_iv);
            holder.src = (ImageView) convertView.findViewById(R.id.src_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.i(TAG, "getView: ------------" + position);
        Log.i(TAG, "getView: ---list.size()---------" + list.size());

        // The index one past the last string is the add cell; with three strings getCount never
        // asks for it.
        if (position == list.size()) {
            holder.src.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
        } else {
            String entity = list.get(position);

            holder.src.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);

            // The string is Base64-decoded into bytes, turned into a drawable, and set as the
            // background rather than the image source.
            holder.src.setBackground(ImageTools.byteToDrawable(Base64.decode(list.get(position).getBytes(), Base64.DEFAULT)));
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this cell was bound. The refresh then
                    // rebinds every cell, so the remaining entries get listeners with their new
                    // positions.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });

        }

        return convertView;
    }

    /**
     * Caches a cell's three image views so that findViewById runs only when the cell is inflated.
     */
    static class ViewHolder {
        public ImageView src;// 显示的图片
        public ImageView add;
        public ImageView delete;//删除按钮
    }

}
