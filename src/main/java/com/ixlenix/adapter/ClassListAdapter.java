/*
 * Fills class rows with image, name, coach, project and area, the time span, sign-up count and
 * price. Row views are reused through a ViewHolder stored as the row's tag.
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
import com.ixlenix.bean.ClassBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级（团课）列表
 * Row taps are handled by the screen's item click listener (opens the class detail).
 */
public class ClassListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getCount is 0 until setData is called. setData keeps the list it is given,
     * not a copy, and the list must not be null.
     */
    private List<ClassBean> datas = new ArrayList<ClassBean>();

    public ClassListAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<ClassBean> list) {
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
        ClassBean bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_class_item, null);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvCoach = (TextView) convertView.findViewById(R.id.tvCoach);
            holder.tvProject = (TextView) convertView.findViewById(R.id.tvProject);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored when the row was inflated, so findViewById
            // runs only once per row.
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.loadImg(bean.getClassHead(), holder.ivHead);
        holder.tvName.setText(bean.getClassesname());
        holder.tvCoach.setText(bean.getRealname());
        // Project and area share one line, separated by two spaces.
        holder.tvProject.setText(bean.getProjectName() + "  " + bean.getAreaName());
        // Start and end are shown as the bean holds them, joined by " ~ ".
        holder.tvTime.setText(bean.getStarttime() + " ~ " + bean.getEndtime());
        // With 8 signed up out of 20, this shows "已报名8/20人".
        holder.tvNum.setText("已报名" + bean.getNownum() + "/" + bean.getTotalnum() + "人");
        // With a price of 99 and 10 lessons, this shows "¥99/人(共10课时)".
        holder.tvPrice.setText("¥" + bean.getPrice() + "/人(共" + bean.getClassesnum() + "课时)");
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvCoach;
        TextView tvProject;
        TextView tvTime;
        TextView tvNum;
        TextView tvPrice;
    }
}
