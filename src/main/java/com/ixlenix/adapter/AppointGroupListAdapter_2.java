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
 * 俱乐部列表（约俱乐部、俱乐部搜索）
 * Shows fans, orders and the address besides the name and price. Row taps are handled by the
 * screen's item click listener (opens the club detail).
 */
public class AppointGroupListAdapter_2 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ClubBean> datas = new ArrayList<ClubBean>();

    public AppointGroupListAdapter_2(Context mContext) {
        this.mContext = mContext;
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
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_appoint_group_item_2, null);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ivScore = (ImageView) convertView.findViewById(R.id.ivScore);
            holder.tvProject = (TextView) convertView.findViewById(R.id.tvProject);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.loadImg(bean.getHead(), holder.ivHead);
        holder.tvName.setText(bean.getClubname());
        SocreUnit.setSocrePic((float) bean.getScore(), holder.ivScore);
        holder.tvProject.setText(bean.getProjectName());
        holder.tvAddress.setText(bean.getAddress());
        holder.tvNum.setText("粉丝 " + bean.getFocusNum() + "  接单 " + bean.getOrderNum());
        holder.tvPrice.setText("¥" + bean.getGroupprice() + "/课时");
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        ImageView ivScore;
        TextView tvProject;
        TextView tvAddress;
        TextView tvNum;
        TextView tvPrice;
    }
}
