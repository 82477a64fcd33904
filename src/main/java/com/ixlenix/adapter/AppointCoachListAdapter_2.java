/*
 * Coach rows with a second layout that adds qualification and a fans/orders line. It keeps the
 * parent's area view through super.bindMore.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.CoachBean;

/**
 * 教练列表（约教练、教练搜索）
 * Shows qualification, fans and orders besides the name and price. Row taps are handled by the
 * screen's item click listener (opens the coach detail).
 */
public class AppointCoachListAdapter_2 extends AppointCoachListAdapter {

    public AppointCoachListAdapter_2(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.adapter_appoint_coach_item_2;
    }

    @Override
    protected ViewHolder newHolder(View row) {
        // A ViewHolder2 is created here so the cast in bindMore holds. tvArea is still looked up
        // because super.bindMore writes to it.
        ViewHolder2 holder = new ViewHolder2();
        holder.tvArea = (TextView) row.findViewById(R.id.tvArea);
        holder.tvQualification = (TextView) row.findViewById(R.id.tvQualification);
        holder.tvNum = (TextView) row.findViewById(R.id.tvNum);
        return holder;
    }

    @Override
    protected void bindMore(ViewHolder holder, CoachBean bean) {
        super.bindMore(holder, bean);
        ViewHolder2 holder2 = (ViewHolder2) holder;
        holder2.tvQualification.setText(bean.getQualificationsName());
        // With 12 fans and 3 orders, this shows "粉丝 12  接单 3".
        holder2.tvNum.setText("粉丝 " + bean.getFocusNum() + "  接单 " + bean.getOrderNum());
    }

    class ViewHolder2 extends ViewHolder {
        TextView tvQualification;
        TextView tvNum;
    }
}
