/*
 * Binds MessageItemBean records to list rows as system messages, each showing an icon, a time and
 * content text. The owner fills the list through setData or empties it through clear. getView
 * inflates the row layout once per row view, keeps its child views in a ViewHolder tag and rebinds
 * time, content and icon on every call.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.MessageItemBean;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageSysListAdapter extends BaseAdapter {

    Context mContext;
    private LayoutInflater mInflater;

    /**
     * After setData this is the caller's own list, so clear() empties that same list.
     */
    private List<MessageItemBean> datas = new ArrayList<MessageItemBean>();
    public MessageSysListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<MessageItemBean> list) {
        datas = list;
        notifyDataSetChanged();
    }
    public void clear(){
        // setData(null) leaves datas null; this guard lets clear run on a fresh list instead, and
        // getCount reports 0 for null.
        if (datas == null)
            datas = new ArrayList<>();
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageItemBean bean = datas.get(position);
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_message_system_item, null);

            holder.ivIcon = (RoundImageView) convertView.findViewById(R.id.ivIcon);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            // The length check runs only when a row is inflated, using the item that row is first
            // built for; a recycled row keeps the width and gravity it got then. For example
            // content "OK" (length 2) gets the width from UIUtil.dip2px(mContext, 100) and
            // centered text, while "Hello" (length 5) keeps the layout's own width.
            String content = bean.getContent();
            // Short content gets a fixed, centered width
            if (content.length() < 4) {
                ViewGroup.LayoutParams params = holder.tvContent.getLayoutParams();
                params.width = UIUtil.dip2px(mContext, 100);
                holder.tvContent.setLayoutParams(params);
                holder.tvContent.setGravity(Gravity.CENTER);
                holder.tvContent.requestLayout();

            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Time, content and icon are set on every call, whether the row was just inflated or
        // recycled.
        holder.tvTime.setText(bean.getCreatetime());

        holder.tvContent.setText(bean.getContent());

        ImageLoaderUtil.loadImg(bean.getHead(), holder.ivIcon);

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the data is replaced.
        return position;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder {
        RoundImageView ivIcon;
        TextView tvName, tvTime, tvContent, tvAmount;
    }
}
