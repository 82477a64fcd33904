/*
 * Fills a club's activity rows with image, title, time span, address, sign-up count and fee. Row
 * views are reused through a ViewHolder stored as the row's tag.
 */
package com.ixlenix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.ClubEventBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部详情里的活动列表
 * Row taps are handled by the screen's item click listener (opens the activity detail).
 */
public class ClubEventListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getCount is 0 before setData. setData keeps the given list itself, so it
     * must not be null.
     */
    private List<ClubEventBean> datas = new ArrayList<ClubEventBean>();

    /**
     * Only the inflater is kept from the Activity.
     */
    public ClubEventListAdapter(Activity mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<ClubEventBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubEventBean bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_club_event_item, null);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.loadImg(bean.getClubActivityImg(), holder.ivHead);
        holder.tvName.setText(bean.getClubActivityTitle());
        // Start and end times are shown as the bean holds them, joined by " ~ ".
        holder.tvTime.setText(bean.getStartTime() + " ~ " + bean.getEndTime());
        holder.tvAddress.setText(bean.getDetailAddress());
        // With 6 signed up and a limit of 30, this shows "已报名6/30人".
        holder.tvNum.setText("已报名" + bean.getNownum() + "/" + bean.getLimitPersonNums() + "人");
        // The fee gets only the "¥" prefix and no per-unit suffix.
        holder.tvPrice.setText("¥" + bean.getClubActivityAmount());
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvAddress;
        TextView tvNum;
        TextView tvPrice;
    }
}
