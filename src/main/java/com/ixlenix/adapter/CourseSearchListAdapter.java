/*
 * Shows course search results with an image, title and content text. Row views are reused through
 * a ViewHolder kept in the row's tag.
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
import com.ixlenix.bean.CourseSBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索结果
 * Row taps are handled by the screen's item click listener (opens the course page).
 */
public class CourseSearchListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty, so no rows show until setData. setData keeps the caller's list itself, so it
     * must not be null.
     */
    private List<CourseSBean> datas = new ArrayList<CourseSBean>();

    public CourseSearchListAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<CourseSBean> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the screen's item click listener the course bean at that position.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseSBean bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_course_search_item, null);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the stored holder, so views are looked up only when a row is
            // first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.loadImg(bean.getImg(), holder.ivHead);
        holder.tvName.setText(bean.getTitle());
        // The full content is set as is; any shortening is left to the layout.
        holder.tvDesc.setText(bean.getContent());
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvDesc;
    }
}
