/*
 * Turns HotNews records into list rows by building a fresh view of one of five NewsItem classes,
 * chosen by each record's titletype, and handing it the record through setDate. No row view is
 * recycled, because convertView is overwritten on every call. Data comes through setData, which
 * keeps the caller's list.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlenix.bean.HotNews;
import com.ixlenix.modelitem.NewsItem1;
import com.ixlenix.modelitem.NewsItem2;
import com.ixlenix.modelitem.NewsItem3;
import com.ixlenix.modelitem.NewsItem4;
import com.ixlenix.modelitem.NewsItem5;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list after setData; getCount reads its size with no null check, so
     * setData must not be given null.
     */
    private List<HotNews> datas = new ArrayList<HotNews>();

    private Context mContext;
    private LayoutInflater mInflater;

    public NewsListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * mContext is the inflater's context, from which every row view is constructed.
     */
    public NewsListAdapter(LayoutInflater mInflater) {
        this.mInflater = mInflater;
        mContext = mInflater.getContext();
    }

    public void setData(List<HotNews> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Since the incoming convertView is never reused, rows of different titletypes never
        // receive each other's views.
        HotNews bean = datas.get(position);

        // Title type 2 maps to NewsItem3 and type 3 to NewsItem2
        if (1 == bean.getTitletype()) {
            NewsItem1 n1 = new NewsItem1(mContext);
            n1.setDate(bean);
            convertView = n1;
        } else if (2 == bean.getTitletype()) {
            NewsItem3 n3 = new NewsItem3(mContext);
            n3.setDate(bean);
            convertView = n3;
        } else if (3 == bean.getTitletype()) {
            NewsItem2 n2 = new NewsItem2(mContext);
            n2.setDate(bean);
            convertView = n2;
        } else if (4 == bean.getTitletype()) {
            // Types 1, 4 and 5 map to the NewsItem class of the same number.
            NewsItem4 n4 = new NewsItem4(mContext);
            n4.setDate(bean);
            convertView = n4;
        } else if (5 == bean.getTitletype()) {
            NewsItem5 n5 = new NewsItem5(mContext);
            n5.setDate(bean);
            convertView = n5;
        } else {
            // Any titletype outside 1 to 5 gets an empty row view.
            convertView = new View(mContext);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change whenever the list is replaced.
        return position;
    }
}
