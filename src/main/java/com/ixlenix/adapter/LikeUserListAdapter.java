/*
 * Shows the users who liked a post, one row per LikeUserBean with an avatar and a nickname. The
 * list starts empty so the ListView can be attached before any data arrives. setData replaces the
 * list by reference and triggers a redraw. getItem hands the bean back to the screen's click
 * listener, which opens that user's posts.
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
import com.ixlenix.bean.LikeUserBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞过动态的用户列表
 * Row taps are handled by the screen's item click listener (opens that user's posts).
 */
public class LikeUserListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty rather than null, so getCount returns 0 before the first setData.
     */
    private List<LikeUserBean> datas = new ArrayList<LikeUserBean>();

    public LikeUserListAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is kept by reference. Passing null would make getCount throw on the next layout.
     */
    public void setData(List<LikeUserBean> list) {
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
        // Row ids are positions, not user ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LikeUserBean bean = datas.get(position);
        ViewHolder holder;
        // A row and its ViewHolder are created only when the ListView has no recycled row to
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_like_user_item, null);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Called on every bind, recycled or not, so a reused ImageView is always asked for the
        // current user's head image.
        ImageLoaderUtil.loadImg(bean.getHead(), holder.ivHead);
        holder.tvName.setText(bean.getNickname());
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
    }
}
