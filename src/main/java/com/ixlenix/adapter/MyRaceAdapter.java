/*
 * Lists MatchBean records as rows, each with a full-width left part and a right part of width
 * mRightWidth, showing title, area, time, show count and an image. Tapping the right part passes
 * the match id, as a string, to the listener set through setOnRightItemClickListener; with no
 * listener set the tap does nothing. Row views come from View.inflate and are reused through a
 * ViewHolder tag.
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
import com.ixlenix.bean.MatchBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRaceAdapter extends BaseAdapter {

    Context mContext;
    private List<MatchBean> datas = new ArrayList<MatchBean>();
    /**
     * Read when a tap happens, not when the row is bound, so a listener set after rows are shown
     * still receives clicks.
     */
    private onRightItemClickListener mListener = null;


    /**
     * Width used for the right part's layout params; the one-argument constructor leaves it 0,
     * which gives the right part no width.
     */
    private int mRightWidth = 0;

    public MyRaceAdapter(Context context) {
        mContext = context;
    }

    public MyRaceAdapter(Context context, int rightwidth) {
        mContext = context;
        mRightWidth = rightwidth;
    }

    public void setData(List<MatchBean> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The size is read with no null check, so setData must not be given null.
        return datas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MatchBean bean = datas.get(position);
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.adapter_myrace_list_item, null);

            holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvWatcher = (TextView) convertView.findViewById(R.id.tv_Watcher);
            holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            holder.item_left = (LinearLayout) convertView.findViewById(R.id.item_left);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Layout params for both parts are rebuilt on every bind, so a recycled row always gets
        // the current mRightWidth.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_left.setLayoutParams(leftParams);


        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(rightParams);
        // The listener is replaced on each bind so it captures this call's bean; a recycled row
        // then reports the match id of the item it now shows, not the one it was inflated for.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onRightItemClick(v, "" + bean.getMatchId());
            }
        });
        holder.tvTitle.setText(bean.getName());
        holder.tvLocation.setText(bean.getAreaName());
        holder.tvTime.setText(bean.getTime());

        // The + "" makes the value a String, so the String overload of setText is used.
        holder.tvWatcher.setText(bean.getShownum() + "");

        // The image is loaded on each bind so a recycled row replaces the previous item's picture.
        ImageLoaderUtil.loadImg(bean.getImg(), holder.ivHead);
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

    public interface onRightItemClickListener {
        void onRightItemClick(View v, String matchId);
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvTitle, tvTime, tvWatcher, tvLocation;
        RelativeLayout item_right;
        LinearLayout item_left;
    }
}
