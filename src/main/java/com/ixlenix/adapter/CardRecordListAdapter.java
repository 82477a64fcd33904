/*
 * Fills each row with the venue name and time of one card record, reusing row views through a
 * tagged ViewHolder.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.CardRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会馆卡使用记录：在哪个场馆、什么时候用了卡
 */
public class CardRecordListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty, so the list shows no rows until setData is called. setData keeps the given
     * list itself, so the list must not be null.
     */
    private List<CardRecordBean> datas = new ArrayList<CardRecordBean>();

    public CardRecordListAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<CardRecordBean> list) {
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
        CardRecordBean bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row root's layout attributes are not applied.
            convertView = mInflater.inflate(R.layout.adapter_card_record_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(bean.getVenueName());
        // The creation time is shown exactly as the bean holds it, without formatting.
        holder.tvTime.setText(bean.getCreatetime());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvTime;
    }
}
