/*
 * Club rows with a second layout that shows the address and a fans/orders line.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.ClubBean;

/**
 * 俱乐部列表（约俱乐部、俱乐部搜索）
 * Shows fans, orders and the address besides the name and price. Row taps are handled by the
 * screen's item click listener (opens the club detail).
 */
public class AppointGroupListAdapter_2 extends AppointGroupListAdapter {

    public AppointGroupListAdapter_2(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.adapter_appoint_group_item_2;
    }

    /** This layout has the address and the fans/orders line instead of the area. */
    @Override
    protected ViewHolder newHolder(View row) {
        // tvArea is never found here and stays null, so this bindMore must not call
        // super.bindMore, which writes to tvArea.
        ViewHolder2 holder = new ViewHolder2();
        holder.tvAddress = (TextView) row.findViewById(R.id.tvAddress);
        holder.tvNum = (TextView) row.findViewById(R.id.tvNum);
        return holder;
    }

    @Override
    protected void bindMore(ViewHolder holder, ClubBean bean) {
        // The cast holds because newHolder above always makes a ViewHolder2.
        ViewHolder2 holder2 = (ViewHolder2) holder;
        holder2.tvAddress.setText(bean.getAddress());
        // With 5 fans and 2 orders, this shows "粉丝 5  接单 2".
        holder2.tvNum.setText("粉丝 " + bean.getFocusNum() + "  接单 " + bean.getOrderNum());
    }

    class ViewHolder2 extends ViewHolder {
        TextView tvAddress;
        TextView tvNum;
    }
}
