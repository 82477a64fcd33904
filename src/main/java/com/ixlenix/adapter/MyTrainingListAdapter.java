/*
 * Lists MyTrainingBean orders as rows, each with a full-width left part and a right part of width
 * mRightWidth, showing subject, body, project, amount, lesson count and two state labels. The type
 * string picks the tag image and the label before the body text, and the integer state indexes two
 * fixed label arrays. Tapping the right part passes the row position to the listener set through
 * setOnRightItemClickListener, which can then fetch the order with getItem.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.MyTrainingBean;

import java.util.ArrayList;
import java.util.List;

public class MyTrainingListAdapter extends BaseAdapter {

    Context mContext;
    private List<MyTrainingBean> datas = new ArrayList<MyTrainingBean>();
    /**
     * Checked when a tap happens, so a listener set after rows are bound still receives clicks.
     */
    private onRightItemClickListener mListener = null;


    /**
     * Width of the right part; the one-argument constructor leaves it 0, so that part gets no
     * width.
     */
    private int mRightWidth = 0;

    public MyTrainingListAdapter(Context context) {
        mContext = context;
    }

    public MyTrainingListAdapter(Context context, int rightwidth) {
        mContext = context;
        mRightWidth = rightwidth;
    }

    public void setData(List<MyTrainingBean> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The size is read with no null check, so setData must not be given null.
        return datas.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyTrainingBean bean = datas.get(position);
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.adapter_mytraining_item, null);

            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_tag);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvBelongHead = (TextView) convertView
                    .findViewById(R.id.tv_belongHead);
            holder.tvBelong = (TextView) convertView
                    .findViewById(R.id.tv_belong);
            holder.tvProject = (TextView) convertView.findViewById(R.id.tv_project);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvPeriod = (TextView) convertView
                    .findViewById(R.id.tv_period);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tvState2 = (TextView) convertView.findViewById(R.id.tv_state2);

            holder.item_right = (RelativeLayout) convertView
                    .findViewById(R.id.item_right);
            holder.item_left = (LinearLayout) convertView
                    .findViewById(R.id.item_left);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both parts get fresh layout params on every bind, so recycled rows follow the current
        // mRightWidth.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_left.setLayoutParams(leftParams);


        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(rightParams);
        // A new listener per bind captures this call's final position, so a recycled row reports
        // its current position rather than the one it was inflated at.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onRightItemClick(v, position);
            }
        });
        // Only type "10" gets the personal-trainer image and the label "教练:" (coach); any other
        // value, null included, gets the group-class image and "俱乐部:" (club), since
        // "10".equals(null) is false.
        if ("10".equals(bean.getType())) {
            holder.imageView.setBackgroundResource(R.mipmap.personaltrainer);
            holder.tvBelongHead.setText("教练:");
        } else {
            holder.imageView.setBackgroundResource(R.mipmap.groupclass);
            holder.tvBelongHead.setText("俱乐部:");
        }
        holder.tvTitle.setText(bean.getSubject());
        holder.tvBelong.setText(bean.getBody());
        holder.tvProject.setText(bean.getProjectName());

        holder.tvMoney.setText(bean.getAmount());
        holder.tvPeriod.setText(bean.getLessionsnum());

        // getState is used directly as an index into both arrays below, so it must be 0 to 3; any
        // other value throws ArrayIndexOutOfBoundsException.
        int stateid = bean.getState();
        // Entries pair up by index: state 1 shows 已预约 (booked) in tvState2 and 已支付 (paid) in
        // tvState, while state 3 shows 已关闭 (closed) and, its tvState entry being empty, hides
        // tvState.
        String[] states2 = {"待支付", "已预约", "已结束", "已关闭"};
        String[] states = {"待支付", "已支付", "待评价", ""};
        holder.tvState2.setText(states2[stateid]);
        if ("".equals(states[stateid])) {
            holder.tvState.setVisibility(View.GONE);
        } else {
            // Setting VISIBLE here restores a label that a recycled row had hidden while it showed
            // state 3.
            holder.tvState.setText(states[stateid]);
            holder.tvState.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public MyTrainingBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; the right-part listener also reports positions, not order ids.
        return position;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    class ViewHolder {
        ImageView imageView;
        TextView tvTitle, tvProject, tvBelong, tvPeriod, tvBelongHead;
        TextView tvMoney;
        TextView tvState, tvState2;
        RelativeLayout item_right;
        LinearLayout item_left;
    }
}
