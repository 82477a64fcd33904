/*
 * Backs the filter popup's ListView with a list of FilterItem and draws each row as a single name
 * whose colour shows whether isSelect is set. The list passed in is held by reference and not
 * copied. Flipping isSelect on its items and then calling notifyDataSetChanged (or setData)
 * repaints the popup. setData replaces the whole list.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.FilterItem;

import java.util.ArrayList;

/**
 * 筛选弹窗的选项列表，选中项（isSelect）用蓝色字
 * Selection is changed by the popup's item click listener.
 */
public class FilterPopAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Must not be null, because getCount and getView use it directly.
     */
    private ArrayList<FilterItem> datas;

    public FilterPopAdapter(Context mContext, ArrayList<FilterItem> list) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        datas = list;
    }

    public void setData(ArrayList<FilterItem> list) {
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
        // Row ids are just positions, so they change meaning when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterItem bean = datas.get(position);
        ViewHolder holder;
        // Rows are recycled. A new row is inflated, and its TextView cached in a ViewHolder tag,
        // only when the ListView has no row to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the ListView does not apply the layout params of the
            // item layout's root.
            convertView = mInflater.inflate(R.layout.adapter_filter_pop_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both the text and the colour are set on every bind, because a recycled row still carries
        // the previous item's values.
        holder.tvName.setText(bean.getName());
        holder.tvName.setTextColor(mContext.getResources().getColor(
                bean.isSelect ? R.color.common_blue : R.color.color_txt_grey));
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
