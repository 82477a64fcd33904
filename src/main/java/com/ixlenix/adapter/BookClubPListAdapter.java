/*
 * Lists the venues where a card can be used: name, address and contact phone. Each row opens
 * CardVenueDetailActivity with that row's bean.
 */
package com.ixlenix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.avtivity.CardVenueDetailActivity;
import com.ixlenix.bean.ClubPhoneItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会馆卡可用场馆列表
 * The screen sets no item click listener, so a row tap opens the venue's card detail here.
 */
public class BookClubPListAdapter extends BaseAdapter {
    /**
     * Kept as an Activity because the click handler calls startActivity on it.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ClubPhoneItemBean> datas = new ArrayList<ClubPhoneItemBean>();

    public BookClubPListAdapter(Activity mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given list itself; it must not be null, because getCount calls size on it.
     */
    public void setData(List<ClubPhoneItemBean> list) {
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
        // Declared final so the click listener below captures this row's bean.
        final ClubPhoneItemBean bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_book_clubp_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(bean.getVenueName());
        holder.tvAddress.setText(bean.getDetailAddress());
        holder.tvPhone.setText(bean.getContacttel());
        // A new listener is set on every bind and replaces the recycled row's old one, so a tap
        // always opens the bean now shown, not the one bound first.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, CardVenueDetailActivity.class);
                // The bean goes in under the key "bean". This compiles only because
                // ClubPhoneItemBean is Serializable or Parcelable.
                it.putExtra("bean", bean);
                mContext.startActivity(it);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvAddress;
        TextView tvPhone;
    }
}
