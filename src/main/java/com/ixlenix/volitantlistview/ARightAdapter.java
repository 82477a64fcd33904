/*
 * Backs the right-hand grid of a venue booking table: each list row is one hour (a
 * VenuePlaceHourBean) holding mSize cells, one per venue place, which show a price and colour by
 * state and toggle a choice when tapped. A row view is inflated once with mSize child cells and
 * reused through the ViewHold tag, while cell data is rebound on every getView. Taps go through
 * OnchooseListener, whose boolean answer decides whether the cell's choose flag flips and the list
 * redraws. Each row's placeInfo must hold at least mSize entries in column order.
 */
package com.ixlenix.volitantlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.bean.VenuePHitemBean;
import com.ixlenix.bean.VenuePlaceHourBean;
import com.ixlenix.customview.CToast;

import java.util.List;

/**
 * 右侧场地时段列表的数据适配器
 * 1。数据的配置
 * 2.按项目个数动态生成每行的格子
 */
public class ARightAdapter extends BaseAdapter {

    /**
     * Hour rows shown by the list; until setData or the two-argument constructor supplies them,
     * getCount reports 0 rows.
     */
    List<VenuePlaceHourBean> list;
    /**
     * Caches the row's cell container so recycled rows skip findViewById.
     */
    static class ViewHold {
        LinearLayout llParent;
    }

    /**
     * Without a listener every tap on an open cell is refused, because both helper methods then
     * return false.
     */
    public void setmListener(OnchooseListener mListener) {
        this.mListener = mListener;
    }
    
    /**
     * Cells per row; read when a row view is first built and on every bind, so a recycled row
     * keeps the child count it was built with.
     */
    public void setmSize(int mSize) {
        this.mSize = mSize;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it are seen on the next
     * redraw.
     */
    public void setData(List<VenuePlaceHourBean> models) {
        list = models;
        this.notifyDataSetChanged();
    }

    public ARightAdapter(Context context) {
        mContext = context;
    }
    public ARightAdapter(Context context, List<VenuePlaceHourBean> models) {
        mContext = context;
        list = models;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VenuePlaceHourBean bean = (VenuePlaceHourBean) getItem(position);
        ViewHold viewHold = null;
        // A new row gets mSize cells added up front; later binds only fill them.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_right_item_a, parent, false);
            viewHold.llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
            //根据项目个数添加view
            for (int i = 0; i < mSize; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_left_item, null);
                viewHold.llParent.addView(view);
            }
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        
        //对view添加数据
        List<VenuePHitemBean> placeInfo = bean.getPlaceInfo();
        // Cell i shows placeInfo.get(i), so a row with fewer than mSize entries throws here.
        for (int i = 0; i < mSize; i++) {
            final VenuePHitemBean ptbean = placeInfo.get(i);
            TextView textView = (TextView) viewHold.llParent.getChildAt(i).findViewById(R.id.left_container_textview0);
            // State 0 is an open place showing its price, blue when chosen and green otherwise;
            // any other state is shown grey with blank text.
            if (ptbean.getPlaceState() == 0) {
                textView.setText(ptbean.getPlacePrice() + " ");
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                if (1 == ptbean.getIsChoose()) {
                    textView.setBackgroundResource(R.color.common_blue);
                } else {
                    textView.setBackgroundResource(R.color.color_green);
                }
                
            } else {
                textView.setText(" ");
                textView.setBackgroundResource(R.color.bg_grey_deep2);
            }
            
            // A fresh listener is set on every bind so the click acts on the item this cell shows
            // now, not the one it showed before recycling.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed places only show a toast; open ones toggle, and only when the
                    // listener agrees.
                    if (ptbean.getPlaceState() != 0) {
                        CToast.showToast(mContext, "只能选择已上架的场地", Toast.LENGTH_SHORT);
                    } else if (1 == ptbean.getIsChoose()) {
                        // The listener can veto the change by returning false, leaving the flag
                        // and display untouched.
                        if (onListenerUnChoose(ptbean))
                        {
                            ptbean.setIsChoose(0);
                            // Redraw so the cell's colour follows the new choose flag.
                            notifyDataSetChanged();
                        }
                    } else {
                        if (onListenerChoose(ptbean))
                        {
                            ptbean.setIsChoose(1);
                            notifyDataSetChanged();
                        }
                    }
                    
                }
            });
        }
        
        return convertView;
    }

    private OnchooseListener mListener;
    private Context mContext;
    private int mSize;
    
    /**
     * Callers return true to accept a choose or unchoose and let the adapter flip the flag.
     */
    public interface OnchooseListener {
        boolean onChoose(VenuePHitemBean bean);
        boolean onUnChoose(VenuePHitemBean bean);
    }

    
    /**
     * 选取该位置的listener
     */
    private boolean onListenerChoose(VenuePHitemBean bean) {
        return mListener != null ? mListener.onChoose(bean) : false;
    }
    /**
     * 取消该位置的listener
     */
    private boolean onListenerUnChoose(VenuePHitemBean bean) {
        return mListener != null ? mListener.onUnChoose(bean) : false;
    }
}
