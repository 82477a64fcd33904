/*
 * Lists venues, one recycled row per VenuesBean, showing image, name, projects, distance, average
 * price, a score picture and the number of places. The list comes in through setData and is shown
 * as given, and clear empties it.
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
import com.ixlenix.bean.VenuesBean;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SocreUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 场地列表
 */
public class VenuseListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * setData replaces this with the caller's list, so clear() later empties that same list.
     */
    private List<VenuesBean> datas=new ArrayList<>();

    public VenuseListAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater=LayoutInflater.from(mContext);
    }

    public void setData(List<VenuesBean> list) {
        datas=list;
        notifyDataSetChanged();
    }

    public void clear() {
        // Guards against a null list left by setData(null) before clearing.
        if(datas==null){
            datas=new ArrayList<>();
        }
        datas.clear();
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
        VenuesBean bean = datas.get(position);
        // A fresh holder is built on each call but swapped for the tagged one when convertView is
        // reused.
        ViewHolder holder=new ViewHolder();
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.adapter_venuse_item,null);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.ivScore = (ImageView) convertView.findViewById(R.id.ivScore);
            holder.tvProject = (TextView) convertView.findViewById(R.id.tvProject);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            holder.tvTotal= (TextView) convertView.findViewById(R.id.tvTotal);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        ImageLoaderUtil.loadImg(bean.getVenueImg(),holder.ivHead);
        holder.tvName.setText(bean.getVenueName());
        holder.tvProject.setText(bean.getProjectNames());
        // The distance is divided by 1000 as a float for the km figure; for example 1500 becomes
        // "1.5km".
        float dis=bean.getDistance()/1000F;
        holder.tvDistance.setText(dis+"km");
        // The average price is shown between a ¥ sign and the 元 unit.
        holder.tvPrice.setText("¥"+bean.getAvgPrice()+"元");
        // SocreUnit picks the picture shown in ivScore from the average score.
        SocreUnit.setSocrePic(bean.getAvgScore(),holder.ivScore);
        // The place count is followed by the 个场地 label.
        holder.tvTotal.setText(bean.getTotalPlaceNums()+"个场地");
        return convertView;
    }


    class ViewHolder{
        ImageView ivHead;
        TextView tvName;
        TextView tvPrice;
        ImageView ivScore;
        TextView tvProject;
        TextView tvDistance;
        TextView tvTotal;
    }
}
