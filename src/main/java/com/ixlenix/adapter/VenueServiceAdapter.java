/*
 * Shows venue services, each with an icon and a name whose look depends on the bean's choose flag.
 * The two-argument setData marks services as chosen from a comma-separated id string, then passes
 * the list to the one-argument setData, which stores it and refreshes the view.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.ServicesBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VenueServiceAdapter extends BaseAdapter {
    Context mContext;
    private List<ServicesBean> datas = new ArrayList<>();

    public void setData(List<ServicesBean> list) {
        datas = list;
        notifyDataSetChanged();

    }

    /**
     * Splits choosed on commas and sets choose to true on each service whose id, as text, equals
     * one of the pieces; for example "3,7" marks the services with ids 3 and 7. Flags that are
     * already true stay as they are, and the services list is changed in place.
     */
    public void setData(List<ServicesBean> services, String choosed) {
        List<String> chooselist = Arrays.asList(choosed.split(","));

        for (int i = 0; i < services.size(); i++) {
            if(chooselist!=null&& chooselist.size()>0){
                for (int j = 0; j < chooselist.size(); j++) {
                    if (chooselist.get(j).equals(services.get(i).getId()+"")) {
                        services.get(i).setChoose(true);
                        // One match is enough, so the inner loop stops at the first equal id.
                        break;
                    }
                }
            }
            else{
                break;
            }
        }


        setData(services);
        notifyDataSetChanged();
    }


    public VenueServiceAdapter(Context context) {
        mContext = context;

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
    public View getView(int position, View view, ViewGroup parent) {
        ServicesBean bean = datas.get(position);
        ViewHolder holder = new ViewHolder();


        // Inflates and looks up the child views only for a new row; a recycled row brings its
        // holder in its tag.
        if(view==null){
            view=View.inflate(mContext,R.layout.adapter_service_item,null);
            holder.ivPic = (ImageView) view.findViewById(R.id.ivPic);
            holder.textView = (TextView) view.findViewById(R.id.textView);
            view.setTag(holder);

        }else {
             holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(bean.getServiceName());
        // Chosen services get the selected image and orange text, others the normal image and grey
        // text; both are set on every bind so recycled rows don't keep the old look.
        if(bean.isChoose()){
            ImageLoaderUtil.loadImg(bean.getServiceSelectImg(),holder.ivPic);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.color_txt_orange_tint1));
        }
        else {
            ImageLoaderUtil.loadImg(bean.getServiceImg(),holder.ivPic);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.color_txt_grey));

        }

        return view;
    }

    class ViewHolder {
        ImageView ivPic;
        TextView textView;
    }
}
