/*
 * Sizes a ListView to the total height of its rows and dividers so it can sit fully expanded
 * inside a scroll container.
 */
package com.dalronex.blockchain.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让 ListView 在 ScrollView 中显示全部行
 */
public class ViewUtil {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        setListViewHeightBasedOnChildren1(listView);
    }

    /**
     * 逐行测量并加上分割线，把总高度设为 ListView 的高度并返回
     */
    public static int setListViewHeightBasedOnChildren1(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both axes, letting each row report its natural
            // height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        if (count > 1) {
            // Three rows of 48 px with 2 px dividers give 144 + 2 * 2 = 148; an empty adapter
            // gives 0.
            totalHeight += listView.getDividerHeight() * (count - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        return totalHeight;
    }
}
