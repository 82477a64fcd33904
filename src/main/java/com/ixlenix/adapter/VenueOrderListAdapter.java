/*
 * Binds venue booking orders to swipe-style rows: a full-width left part with order details, and a
 * right action panel whose width comes from setmRightWidth. Rows are recycled through a ViewHolder
 * stored as the view tag, so every call resets layout params, text, icon and button state for the
 * current bean. The order's state number picks a status icon and whether an action button shows.
 * State 0 opens BookSiteActivity to pay, and state 3 hands the bean to the onReplyListener for
 * rating. Clicks on the right panel pass the order number to the same listener.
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
import com.ixlenix.avtivity.BookSiteActivity;
import com.ixlenix.bean.VenueOrderDetialBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class VenueOrderListAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    private List<VenueOrderDetialBean> datas = new ArrayList<>();
    private onReplyListener orListener;
    /**
     * Width of the right action panel; while it stays 0 the panel gets no width and only the left
     * part shows.
     */
    private int mRightWidth = 0;

    /**
     * The listener given here can later be replaced with setOrListener.
     */
    public VenueOrderListAdapter(Context context, onReplyListener inter) {
        orListener = inter;
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    public void setmRightWidth(int mRightWidth) {
        this.mRightWidth = mRightWidth;
    }

    public void setOrListener(onReplyListener orListener) {
        this.orListener = orListener;
    }

    /**
     * The list is stored as given, so clear() later empties the caller's list too.
     */
    public void setData(List<VenueOrderDetialBean> list) {
        datas = list;
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VenueOrderDetialBean bean = datas.get(position);
        // A new holder is created on each call but is replaced by the tagged one when convertView
        // is reused.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_venue_order_item, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tvCourseName);
            holder.ivState = (ImageView) convertView.findViewById(R.id.ivState);
            holder.tvOrder = (TextView) convertView.findViewById(R.id.tvOrder);
            holder.tvReply = (TextView) convertView.findViewById(R.id.tvReply);
            holder.tvProject = (TextView) convertView.findViewById(R.id.tvProject);
            holder.tvHour = (TextView) convertView.findViewById(R.id.tvHour);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.item_right = (RelativeLayout) convertView
                    .findViewById(R.id.item_right);
            holder.item_left = (LinearLayout) convertView
                    .findViewById(R.id.item_left);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Params are set on every bind, so a change to mRightWidth reaches recycled rows as well
        // as new ones.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_left.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(rightParams);
        // The listener captures this row's bean, so a recycled view reports the order currently
        // bound to it.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orListener != null) {
                    orListener.onRightItemClick(bean.getOrderNo());
                }
            }
        });

        ImageLoaderUtil.loadImg(bean.getVenueHead(), holder.ivIcon);
        holder.tvName.setText(bean.getSubject());
        holder.tvTime.setText(bean.getCreatetime());
        // tvName and tvCourseName both show the subject.
        holder.tvCourseName.setText(bean.getSubject());
        holder.tvAmount.setText("¥ " + bean.getAmount());
        holder.tvProject.setText(bean.getProjectName());
        // The hour count is turned into text by concatenation with an empty string.
        holder.tvHour.setText("" + bean.getVenueTotalHours());
        String date = bean.getVenuePlaceDate();
        // Any "00:00:00" time part is replaced by a single space, leaving the date part shown.
        date = date.replaceAll("00:00:00", " ");
        holder.tvDate.setText(date);
        holder.tvOrder.setText("订单号:" + bean.getOrderNo());

        // Each handled state sets both the icon and the reply button's visibility, because a
        // recycled row may still carry the previous order's button; a state outside 0 to 10
        // changes neither.
        switch (bean.getState()) {
            case 0://待支付
                holder.ivState.setImageResource(R.mipmap.yibaoming);
                holder.tvReply.setVisibility(View.VISIBLE);
                holder.tvReply.setText("支付");
                // Pay action: starts BookSiteActivity with the order number under the "orderNo"
                // extra.
                holder.tvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BookSiteActivity.class);
                        intent.putExtra("orderNo", bean.getOrderNo());
                        mContext.startActivity(intent);
                    }
                });


                break;
            case 1:
                holder.ivState.setImageResource(R.mipmap.yifukuan);
                holder.tvReply.setVisibility(View.GONE);
                break;
            case 2:
                holder.ivState.setImageResource(R.mipmap.chenggong);
                holder.tvReply.setVisibility(View.GONE);
                break;
            case 3:
                holder.ivState.setImageResource(R.mipmap.chenggong);
                holder.tvReply.setVisibility(View.VISIBLE);
                holder.tvReply.setText("评价");
                // Rate action: forwards the whole bean, and does nothing if no listener is set.
                holder.tvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orListener != null) {
                            orListener.btnRatedOnClick(bean);
                        }
                    }
                });


                break;
            case 4:
                holder.ivState.setImageResource(R.mipmap.yifukuan);
                holder.tvReply.setVisibility(View.GONE);
                break;
            case 5:
                holder.ivState.setImageResource(R.mipmap.chenggong);
                holder.tvReply.setVisibility(View.GONE);
                break;
            // Falls through: states 6 to 10 all show the closed icon with no action.
            case 6:
            case 7:

            case 8:
            case 9:
            case 10:
                holder.ivState.setImageResource(R.mipmap.yiguanbi);
                holder.tvReply.setVisibility(View.GONE);
                break;
        }
        return convertView;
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
    public int getCount() {
        return datas.size();
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvAmount;
        TextView tvTime;
        TextView tvCourseName;
        TextView tvOrder;
        TextView tvReply;
        ImageView ivState;
        LinearLayout item_left;
        RelativeLayout item_right;
        TextView tvProject;
        TextView tvHour;
        TextView tvDate;

    }

    /**
     * Callbacks for the right-panel click, which gets the order number, and for the rate button,
     * which gets the order bean.
     */
    public interface onReplyListener {
        void onRightItemClick(String OrderId);

        void btnRatedOnClick(VenueOrderDetialBean bean);
    }
}
