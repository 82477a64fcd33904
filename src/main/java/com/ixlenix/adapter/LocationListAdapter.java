/*
 * Lists nearby Baidu map POIs below the map picker, showing one PoiInfo name per row. setDatas
 * replaces the list by reference and redraws it. getItem returns the PoiInfo object itself, with
 * all its fields.
 */
package com.ixlenix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ixlenix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点下方的附近地点列表
 * The screen's item click listener reads the PoiInfo back with getItem and returns it.
 */
public class LocationListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty rather than null, so the list shows no rows until setDatas is called.
     */
    private List<PoiInfo> datas = new ArrayList<PoiInfo>();

    /**
     * Only the inflater is built from the Activity; the Activity itself is not stored.
     */
    public LocationListAdapter(Activity mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<PoiInfo> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are only meaningful for the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiInfo bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_location_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the POI's name is displayed. Its other fields travel with the object returned by
        // getItem.
        holder.tvName.setText(bean.name);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
