/*
 * Shows a list of ClubBean rows in the same way as the coach list: views are cached in a tagged
 * ViewHolder, and getView fills the shared fields. getItemLayout, newHolder and bindMore let a
 * subclass swap the layout and the extra views. The extra view here is the area, which is
 * reformatted from a comma-separated string before it is shown.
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
import com.ixlenix.bean.ClubBean;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SocreUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部列表（发现页、我的社团）
 * Row taps are handled by the screen's item click listener (opens the club detail).
 */
public class AppointGroupListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getCount is 0 until setData is called. setData keeps the given list itself
     * and needs it to be non-null.
     */
    private List<ClubBean> datas = new ArrayList<ClubBean>();

    public AppointGroupListAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<ClubBean> list) {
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
        ClubBean bean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(getItemLayout(), null);
            // newHolder comes first, so a subclass's holder is the one tagged and later cast back.
            holder = newHolder(convertView);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ivScore = (ImageView) convertView.findViewById(R.id.ivScore);
            holder.tvProject = (TextView) convertView.findViewById(R.id.tvProject);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.loadImg(bean.getHead(), holder.ivHead);
        holder.tvName.setText(bean.getClubname());
        // The club score is cast to float for SocreUnit.setSocrePic.
        SocreUnit.setSocrePic((float) bean.getScore(), holder.ivScore);
        holder.tvProject.setText(bean.getProjectName());
        // Uses the group price; for example, 80 shows as "¥80/课时".
        holder.tvPrice.setText("¥" + bean.getGroupprice() + "/课时");
        // Called on every bind, so a recycled row's extra views are always rewritten.
        bindMore(holder, bean);
        return convertView;
    }

    /** The row layout; AppointGroupListAdapter_2 uses its own. */
    protected int getItemLayout() {
        return R.layout.adapter_appoint_group_item;
    }

    /** Makes the row's holder with the views beyond the common ones (the area). */
    protected ViewHolder newHolder(View row) {
        ViewHolder holder = new ViewHolder();
        holder.tvArea = (TextView) row.findViewById(R.id.tvArea);
        return holder;
    }

    /** Fills the views beyond the common ones. */
    protected void bindMore(ViewHolder holder, ClubBean bean) {
        // Same format as the club detail: ",中国,广东省,深圳市,南山区" shows as "广东省 深圳市 南山区".
        String areaName = bean.getAreaName() == null ? "" : bean.getAreaName().replaceAll(",", " ").replaceAll("中国 ", " ");
        // In the example, the two replacements leave two leading spaces, which substring(2)
        // removes. Strings of two characters or fewer are shown unchanged, and a null area shows
        // as empty.
        holder.tvArea.setText(areaName.length() > 2 ? areaName.substring(2) : areaName);
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        ImageView ivScore;
        TextView tvProject;
        TextView tvArea;
        TextView tvPrice;
    }
}
