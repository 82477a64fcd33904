/*
 * Shows a post's comments, one per row, with avatar, date, name and text; the text names the
 * replied-to user when there is one. Row views are reused through a ViewHolder stored as the row's
 * tag.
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
import com.ixlenix.bean.CommentBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情的评论列表，行的样子与详情页的评论一样（layout_comment_item）
 * Row taps are handled by the screen's item click listener (reply to the comment).
 */
public class CommentListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty, so no rows show until setData. setData keeps the caller's list itself, so it
     * must not be null.
     */
    private List<CommentBean> datas = new ArrayList<CommentBean>();

    public CommentListAdapter(Activity mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<CommentBean> list) {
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
        CommentBean bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_comment_item, null);
            holder.rivHead = (ImageView) convertView.findViewById(R.id.rivHead);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar is the sender's (the s-prefixed getters); the t-prefixed nickname below is
        // the one replied to.
        ImageLoaderUtil.loadImg(bean.getsHead(), holder.rivHead);
        holder.tvDate.setText(bean.getCreatetime());
        holder.tvName.setText(bean.getsNickname());
        // A reply names the user it answers, as in the detail screen's comment views.
        if (bean.gettNickname() == null || "".equals(bean.gettNickname())) {
            // A null or empty gettNickname counts as a plain comment, and only the content is
            // shown.
            holder.tvDesc.setText(bean.getContent());
        } else {
            // With a replied-to nickname "A" and content "ok", this shows "回复A: ok".
            holder.tvDesc.setText("回复" + bean.gettNickname() + ": " + bean.getContent());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView rivHead;
        TextView tvDate;
        TextView tvName;
        TextView tvDesc;
    }
}
