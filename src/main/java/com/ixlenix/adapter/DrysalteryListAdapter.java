/*
 * Lists 干货 rows with an image, title and creation time. Row views are reused through a ViewHolder
 * kept in the row's tag.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.DrysalteryBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 干货列表
 * Row taps are handled by the screen's item click listener (JumpUtil.CmdJump with the command).
 */
public class DrysalteryListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty, so no rows show until setData. setData keeps the caller's list itself, so it
     * must not be null.
     */
    private List<DrysalteryBean> datas = new ArrayList<DrysalteryBean>();

    public DrysalteryListAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<DrysalteryBean> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the screen's item click listener the bean whose command it jumps to.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrysalteryBean bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_drysaltery_item, null);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the stored holder, so views are looked up only once per row.
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.loadImg(bean.getImg(), holder.ivHead);
        holder.tvName.setText(bean.getTitle());
        // The creation time is shown exactly as the bean holds it.
        holder.tvTime.setText(bean.getCreatetime());
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
    }
}
