/*
 * Binds MessageItemBean records to list rows, one per message, each showing a head image, name,
 * time, content and an unread-count badge. The owner fills the list through setData, empties it
 * through clear and sets mUseId through setUseId. getView compares each message's sender id with
 * mUseId to pick which head image and nickname to show. Row child views are found once at
 * inflation and reused through a ViewHolder stored as the view's tag.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.MessageItemBean;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MessagePriListAdapter extends BaseAdapter {

    Context mContext;
    private LayoutInflater mInflater;

    /**
     * After setData this holds the caller's own list, not a copy, so clear() also empties the list
     * the caller passed in.
     */
    private List<MessageItemBean> datas = new ArrayList<MessageItemBean>();

    public MessagePriListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<MessageItemBean> list) {
        datas = list;
        notifyDataSetChanged();
    }

    public void clear() {
        // setData(null) leaves datas null; this guard gives clear a fresh list so the clear call
        // does not throw, while getCount already reports 0 for null.
        if (datas == null)
            datas = new ArrayList<>();
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Compared with each message's getSendid in getView; it stays 0 until setUseId is called.
     */
    private int mUseId;

    public void setUseId(int id) {
        mUseId = id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MessageItemBean bean = datas.get(position);
        // A new holder is built on every call but only filled when inflating; for a recycled view
        // it is replaced by the holder tagged at inflation.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_message_private_item, null);
            holder.rivHead = (RoundImageView) convertView.findViewById(R.id.rivHead);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A count of 0 hides the badge; any other value, e.g. 3, is shown as the text "3" and the
        // badge is made visible again in case a recycled row had hidden it.
        if (bean.getUnReadNum() == 0) {
            holder.tvAmount.setVisibility(View.GONE);
        } else {
            holder.tvAmount.setText("" + bean.getUnReadNum());
            holder.tvAmount.setVisibility(View.VISIBLE);

        }
        // When the message's sender id equals mUseId the row shows getThead and gettNickname;
        // otherwise it shows getShead and getsNickname.
        if (mUseId == bean.getSendid()) {
            ImageLoaderUtil.loadImg(bean.getThead(), holder.rivHead);
            holder.tvName.setText(bean.gettNickname());
        } else {
            ImageLoaderUtil.loadImg(bean.getShead(), holder.rivHead);
            holder.tvName.setText(bean.getsNickname());
        }
        holder.tvTime.setText(bean.getCreatetime());
        holder.tvContent.setText(bean.getContent());
        return convertView;
    }

    @Override
    public MessageItemBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder {
        RoundImageView rivHead;
        TextView tvName, tvTime, tvContent, tvAmount;
    }
}
