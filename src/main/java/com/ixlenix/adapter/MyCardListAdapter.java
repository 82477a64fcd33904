/*
 * Shows the user's cards as list rows with a background image, name, count, per-day limit and
 * expiry date. On each getView call the card's expiry date decides whether it is treated as
 * usable. Usable cards show their own image, or a default one, and open CardDetailActivity with
 * the card id when tvUse is tapped; the others show a second default image and make tvUse not
 * clickable. Data comes only through setData, which keeps the caller's list.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.avtivity.CardDetailActivity;
import com.ixlenix.bean.CardListItemBean;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCardListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CardListItemBean> datas = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * mContext is kept because the tvUse click handler starts the detail activity through it.
     */
    public MyCardListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * mContext is the inflater's context; the tvUse click handler starts an activity through it.
     */
    public MyCardListAdapter(LayoutInflater mInflater) {
        this.mInflater = mInflater;
        mContext = mInflater.getContext();

    }

    public void setData(List<CardListItemBean> list) {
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
        final CardListItemBean bean = datas.get(position);
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_mycard_item, null);
            holder.ivBackground = (ImageView) convertView.findViewById(R.id.ivBackground);
            holder.tvCardName = (TextView) convertView.findViewById(R.id.tvCardName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvLimit = (TextView) convertView.findViewById(R.id.tvLimit);
            holder.tvTimeEnd = (TextView) convertView.findViewById(R.id.tvTimeEnd);
            holder.tvUse = (TextView) convertView.findViewById(R.id.tvUse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Appending " 23:59:59" makes the comparison use the last second of the expiry day, so a
        // card expiring today is checked against the end of today rather than its start.
        boolean isInEXP = DateUtil.compareCurrentDateTime(bean.getExpireDate() + " 23:59:59");
        if (isInEXP) {
            // TextUtils.isEmpty is true for both null and "", so either one falls back to the
            // cardlist1 resource.
            if (TextUtils.isEmpty(bean.getCardImg())) {
                holder.ivBackground.setImageResource(R.mipmap.cardlist1);
            } else {
                ImageLoaderUtil.loadImg(bean.getCardImg(), holder.ivBackground);
            }
            // A new listener is set on each bind so it captures this row's bean; a recycled row
            // opens the card it currently shows.
            holder.tvUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CardDetailActivity.class);
                    // The card id is turned into a String by concatenation before going into the
                    // "cardId" extra.
                    intent.putExtra("cardId", bean.getCardId() + "");
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.ivBackground.setImageResource(R.mipmap.cardlist2);
            holder.tvUse.setClickable(false);
        }
        holder.tvCardName.setText(bean.getCardName());
        holder.tvTime.setText(bean.getCount() + "");
        // Builds "一天限N次" ("limited to N times a day"); a daily limit of 2 reads 一天限2次.
        holder.tvLimit.setText("一天限" + bean.getLimitCountByDay() + "次");
        holder.tvTimeEnd.setText(bean.getExpireDate());
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not card ids.
        return position;
    }

    class ViewHolder {
        ImageView ivBackground;
        TextView tvCardName, tvTime, tvLimit, tvTimeEnd, tvUse;
    }
}
