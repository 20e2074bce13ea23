/*
 * Adapter that shows one placeholder row per list item by inflating a fixed layout and never
 * binding any data to it.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.GameBean;

import java.util.List;

/**
 * 首页游戏列表的预加载占位：每个 bean 一行未填数据、无点击的 home_list_item2，
 * 直到第一次返回游戏列表
 */
public class HomeListPreloadAdapter extends BaseAdapter {
    private Context mContext;
    private List<GameBean> list;

    /**
     * The list is kept by reference, so its size at each getCount call sets the row count.
     */
    public HomeListPreloadAdapter(Context mContext, List<GameBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are returned as they are, since no row differs from another.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_list_item2, parent, false);
        }
        return convertView;
    }
}
