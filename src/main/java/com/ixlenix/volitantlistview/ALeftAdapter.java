/*
 * Adapter for the left-hand column of hour labels. It uses a fixed cell layout and puts one string
 * from the list into each row's text view.
 */
package com.ixlenix.volitantlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlenix.R;

import java.util.List;

/**
 * 左侧时间列的数据适配器
 * Each row is one hour label ("9:00") in the same cell layout as the grid, so the rows line up
 * with ARightAdapter's rows.
 */
public class ALeftAdapter extends BaseAdapter {

    /**
     * This is the caller's list object itself, so changes to it show on the next
     * notifyDataSetChanged.
     */
    private List<String> list;
    private Context mContext;

    public ALeftAdapter(Context context) {
        mContext = context;
    }

    /**
     * Passing null empties the column, because getCount then reports 0.
     */
    public void setData(List<String> models) {
        list = models;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view handed back for reuse is kept as is; only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_left_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.left_container_textview0);
        // The list is not null-checked here, since getView is called only for positions below
        // getCount.
        textView.setText(list.get(position));
        return convertView;
    }
}
