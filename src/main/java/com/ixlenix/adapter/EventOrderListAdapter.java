/*
 * Binds EventOrderBean orders to rows that each hold a left content area and a right action area.
 * The host sets the right area's width through setmRightWidth and receives clicks through
 * onReplyListener. Tapping the right area reports the order number, and the rating button hands
 * over the whole bean. getView fills in the order's image, subject, time, amount, address and
 * order number. It then switches on the order state to pick a status icon and to decide whether a
 * button is shown and what it does.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.avtivity.BookEventActivity;
import com.ixlenix.bean.EventOrderBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class EventOrderListAdapter extends BaseAdapter {
    Context mContext;
    /**
     * This is the width in pixels given to each row's right area. At the default of 0, that area
     * takes no space.
     */
    private int mRightWidth = 0;
    private List<EventOrderBean> datas = new ArrayList<EventOrderBean>();
    private onReplyListener orListener;
    private LayoutInflater mInflater;

    public EventOrderListAdapter(Context mContext, onReplyListener listener) {
        this.orListener = listener;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    /**
     * This does not call notifyDataSetChanged, so the new width reaches only rows bound
     * afterwards.
     */
    public void setmRightWidth(int mRightWidth) {
        this.mRightWidth = mRightWidth;
    }


    /**
     * Stores the caller's list itself, not a copy, so clear() empties that same list.
     */
    public void setData(List<EventOrderBean> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void clear(){
        this.datas.clear();
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EventOrderBean bean = datas.get(position);
        ViewHolder h = null;
        View v = null;
        if (convertView == null) {
            v = mInflater.inflate(R.layout.adapter_event_order_item, null);
            h = new ViewHolder();
            h.ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
            h.tvName = (TextView) v.findViewById(R.id.tvName);
            h.tvAmount = (TextView) v.findViewById(R.id.tvAmount);
            h.tvTime = (TextView) v.findViewById(R.id.tvTime);
            h.tvCourseName = (TextView) v.findViewById(R.id.tvCourseName);
            h.ivState = (ImageView) v.findViewById(R.id.ivState);
            h.tvOrder = (TextView) v.findViewById(R.id.tvOrder);
            h.tvReply = (TextView) v.findViewById(R.id.tvReply);
            h.tvSite = (TextView) v.findViewById(R.id.tvSite);
            h.item_right  = (RelativeLayout) v.findViewById(R.id.item_right);
            h.item_left = (LinearLayout) v.findViewById(R.id.item_left);
            v.setTag(h);
        } else {
            v = convertView;
            h = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because recycled rows keep old params. The left area fills the row
        // and the right area takes mRightWidth.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        h.item_left.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        h.item_right.setLayoutParams(rightParams);
        // The listener is set again on each bind so the click captures this row's bean. Otherwise
        // a recycled row would report the order number of the record it showed before.
        h.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orListener != null) {
                    orListener.onRightItemClick(bean.getOrderno());
                }
            }
        });

        ImageLoaderUtil.loadImg(bean.getClubActivityImg(), h.ivIcon);
        h.tvName.setText(bean.getSubject());
        h.tvTime.setText(bean.getCreatetime());
        h.tvCourseName.setText(bean.getSubject());
        // The amount is prefixed with the yen sign and a space, so an amount of 120 shows "¥ 120".
        h.tvAmount.setText("¥ "+bean.getAmount());
        h.tvSite.setText(bean.getDetailAddress());
        // The order number follows a fixed label, so order "A1" shows the label followed by "A1".
        h.tvOrder.setText("订单号:"+bean.getOrderno());
        // Each listed case sets both the status icon and the visibility of tvReply, because a
        // recycled row still carries the previous record's icon and button. Only states 0 and 3
        // show the button, and each installs a fresh click listener, so a hidden button never acts
        // on an old record.
        switch (bean.getState()){
            case 0:
                h.ivState.setImageResource(R.mipmap.yibaoming);
                // State 0 shows a button that opens BookEventActivity with the order number under
                // the "orderNo" extra.
                h.tvReply.setText("支付");
                h.tvReply.setVisibility(View.VISIBLE);
                h.tvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext , BookEventActivity.class);
                        intent.putExtra("orderNo",bean.getOrderno());
                        mContext.startActivity(intent);
                    }
                });
                break;
            // States 1, 2 and 4 to 10 only change the icon and keep the button hidden.
            case 1:
                h.ivState.setImageResource(R.mipmap.yifukuan);
                h.tvReply.setVisibility(View.GONE);
                break;
            case 2:
                h.ivState.setImageResource(R.mipmap.chenggong);
                h.tvReply.setVisibility(View.GONE);
                break;
            case 3:
                h.ivState.setImageResource(R.mipmap.chenggong);
                // State 3 shows a button that passes the whole bean to btnRatedOnClick, but only
                // when a listener was given.
                h.tvReply.setText("评价");
                h.tvReply.setVisibility(View.VISIBLE);
                h.tvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orListener != null) {
                            orListener.btnRatedOnClick(bean);
                        }
                    }
                });
                break;
            case 4:
                h.ivState.setImageResource(R.mipmap.yifukuan);
                h.tvReply.setVisibility(View.GONE);
                break;
            case 5:
                h.ivState.setImageResource(R.mipmap.chenggong);
                h.tvReply.setVisibility(View.GONE);
                break;
            case 6:
                h.ivState.setImageResource(R.mipmap.yiguanbi);
                h.tvReply.setVisibility(View.GONE);
                break;
            case 7:
                h.ivState.setImageResource(R.mipmap.yiguanbi);
                h.tvReply.setVisibility(View.GONE);
                break;
            case 8:
                h.ivState.setImageResource(R.mipmap.yiguanbi);
                h.tvReply.setVisibility(View.GONE);
                break;
            case 9:
                h.ivState.setImageResource(R.mipmap.yiguanbi);
                h.tvReply.setVisibility(View.GONE);
                break;
            case 10:
                h.ivState.setImageResource(R.mipmap.yiguanbi);
                h.tvReply.setVisibility(View.GONE);
                break;
        }

        return v;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * These are the host callbacks. btnRatedOnClick receives the full order bean from the state 3
     * button, and onRightItemClick receives only the order number from the right area.
     */
    public interface onReplyListener {
        public void btnRatedOnClick(EventOrderBean ev);
        public void onRightItemClick( String orderno);
    }

    /**
     * Holds the row's child views, looked up once at inflation. item_left and item_right get new
     * layout params on each bind.
     */
    class ViewHolder {
        LinearLayout item_left;
        RelativeLayout item_right;
        ImageView ivIcon;
        ImageView ivState;
        TextView tvName;
        TextView tvAmount;
        TextView tvTime;
        TextView tvCourseName;
        TextView tvOrder;
        TextView tvReply;
        TextView tvSite;
    }
}
