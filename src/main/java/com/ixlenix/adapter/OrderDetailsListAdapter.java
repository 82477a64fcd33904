/*
 * Binds a list of OrderItemBean orders to rows inflated from adapter_orderdetail_item. Each row
 * has a left content area that fills the row and a right panel whose width comes from
 * setmRightWidth. getView reuses a recycled row through the ViewHolder stored in its tag, fills
 * the texts and images from the bean, and picks the state image and the reply text's label and
 * visibility from the bean's state and type. A tap on the right panel sends the order number to
 * the onBtnClick callback given to the constructor, and a tap on the reply text sends the whole
 * bean. A null callback makes both taps do nothing.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.OrderItemBean;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsListAdapter extends BaseAdapter{
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Receives both tap events of every row. It may be null, and each listener checks for that
	 * before calling it.
	 */
	private onBtnClick mOnReplyInterface;
	/**
	 * Width in pixels given to the right panel on each bind. It stays 0 until setmRightWidth is
	 * called, and at 0 the panel has zero width.
	 */
	private int mRightWidth = 0;

	public OrderDetailsListAdapter(Context context, onBtnClick inter) {
		mOnReplyInterface = inter;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Only rows bound after this call pick up the new width. Rows already on screen keep the old
	 * width until the list redraws them.
	 */
	public void setmRightWidth(int mRightWidth) {
		this.mRightWidth = mRightWidth;
	}


    private List<OrderItemBean> datas = new ArrayList<>();

	/**
	 * Stores the given list itself rather than a copy. Later changes to the caller's list show on
	 * the next redraw, and clear() empties the caller's list as well.
	 */
	public void setData(List<OrderItemBean> list) {

		datas = list;
		notifyDataSetChanged();
	}

	public void clear(){
		datas.clear();
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderItemBean bean = datas.get(position);
		View contentView;
		// This holder is only filled when a new row is inflated. A recycled row replaces it with
		// the holder kept in its tag.
		ViewHolder holder = new ViewHolder();
		if (convertView != null) {
			contentView = convertView;
			holder = (ViewHolder) contentView.getTag();

		} else {
			contentView = mInflater.inflate(R.layout.adapter_orderdetail_item, null);

			holder.ivIcon = (ImageView)contentView.findViewById(R.id.ivIcon);
			holder.ivTag = (ImageView)contentView.findViewById(R.id.ivTag);
            holder.tvName = (TextView) contentView
                    .findViewById(R.id.tvName);
            holder.tvContent = (TextView) contentView
                    .findViewById(R.id.tvContent);
            holder.tvAmount = (TextView)contentView.findViewById(R.id.tvAmount);
            holder.tvTime = (TextView)contentView.findViewById(R.id.tvTime);
			holder.tvCourseName = (TextView)contentView.findViewById(R.id.tvCourseName);
			holder.tvLessionsnum = (TextView)contentView.findViewById(R.id.tvLessionsnum);
			holder.ivState = (ImageView)contentView.findViewById(R.id.ivState);
			holder.tvState = (TextView)contentView.findViewById(R.id.tvState);
			holder.tvReply = (TextView)contentView.findViewById(R.id.tvReply);
			holder.tvOrderNo = (TextView)contentView.findViewById(R.id.tvOrderNo);
			holder.item_right = (RelativeLayout)contentView.findViewById(R.id.item_right);
			holder.item_left = (LinearLayout)contentView.findViewById(R.id.item_left);
            // Keeping the holder on the row lets a recycled row skip all the findViewById lookups.
            contentView.setTag(holder);
		}

		holder.tvName.setText(bean.getTitle());
		// Both sets of layout params are rebuilt on every bind, so a changed mRightWidth reaches
		// recycled rows as well as new ones.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(leftParams);
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
				mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(rightParams);
		// The listener is replaced on each bind so that it captures the bean at this position, not
		// the bean the recycled row showed before.
		holder.item_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (null != mOnReplyInterface) {
					mOnReplyInterface.onRightItemClick(bean.getOrderNo());
				}
			}

		});
		// Type "10" gets the sijiao_tag image. Any other type, including null, gets tuangou_tag.
		if("10".equals(bean.getType())){
			holder.ivTag.setImageResource(R.mipmap.sijiao_tag);
		}else{
			holder.ivTag.setImageResource(R.mipmap.tuangou_tag);
		}

		holder.tvTime.setText(bean.getCreatetime());
		holder.tvCourseName.setText(bean.getSubject());
		holder.tvContent.setText(bean.getBody());
		holder.tvAmount.setText(bean.getAmount());
		holder.tvLessionsnum.setText(bean.getLessionsnum());
		holder.tvOrderNo.setText(bean.getOrderNo());

		ImageLoaderUtil.loadImg(bean.getSphead(),holder.ivIcon);

		// Like the right panel's listener, this one is set again on every bind so that a tap
		// reports the current bean.
		holder.tvReply.setClickable(true);
		holder.tvReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != mOnReplyInterface) {
					mOnReplyInterface.leftbtnOnClick(bean);
				}
			}
		});

		 // The state picks the state image and the reply text's label and visibility. States 0 to
		 // 4 show the reply text and states 5 to 10 hide it. Any other value leaves both the image
		 // and the reply text as the recycled row last had them.
		 switch (bean.getState()) {
		    case 0:
				holder.ivState.setImageResource(R.mipmap.yibaoming);
				holder.tvReply.setVisibility(View.VISIBLE);
				holder.tvReply.setText("待付款");
		    	break;
		    case 1:
		    	// For types "20" and "32", a paid order depends on its start time. When
		    	// DateUtil.compareCurrentDateTime returns true, the row gets the yifukuan image
		    	// and the same label as other paid types. Otherwise it gets the yikaike image and
		    	// the same label as state 2.
		    	if ("20".equals(bean.getType()) || "32".equals(bean.getType())){
		    		if (DateUtil.compareCurrentDateTime(bean.getStarttime())){
			    		holder.ivState.setImageResource(R.mipmap.yifukuan);
			    		holder.tvReply.setVisibility(View.VISIBLE);
						holder.tvReply.setText("申请退款");
		    		}else{
			    		holder.ivState.setImageResource(R.mipmap.yikaike);
			    		holder.tvReply.setVisibility(View.VISIBLE);
						holder.tvReply.setText("确认开课");
		    		}
		    	}else {
		    		holder.ivState.setImageResource(R.mipmap.yifukuan);
		    		holder.tvReply.setVisibility(View.VISIBLE);
					holder.tvReply.setText("申请退款");
		    	}

		    	break;
		    case 2:
				holder.ivState.setImageResource(R.mipmap.yikaike);
				holder.tvReply.setVisibility(View.VISIBLE);
				holder.tvReply.setText("确认开课");
		    	break;
		    case 3:
				holder.ivState.setImageResource(R.mipmap.chenggong);
				holder.tvReply.setVisibility(View.VISIBLE);
				holder.tvReply.setText("待评价");
				break;
			case 4:
				holder.ivState.setImageResource(R.mipmap.yifukuan);
				holder.tvReply.setVisibility(View.VISIBLE);
				holder.tvReply.setText("退款中");
				break;
			case 5:
				holder.ivState.setImageResource(R.mipmap.chenggong);
				holder.tvReply.setVisibility(View.GONE);
				break;
			case 6:
				holder.ivState.setImageResource(R.mipmap.yiguanbi);
				holder.tvReply.setVisibility(View.GONE);
				break;
			case 7:
				holder.ivState.setImageResource(R.mipmap.chenggong);
				holder.tvReply.setVisibility(View.GONE);
				break;
			case 8:
				holder.ivState.setImageResource(R.mipmap.yiguanbi);
				holder.tvReply.setVisibility(View.GONE);
				break;
			case 9:
				holder.ivState.setImageResource(R.mipmap.yiguanbi);
				holder.tvReply.setVisibility(View.GONE);
				break;
			case 10:
				holder.ivState.setImageResource(R.mipmap.yiguanbi);
				holder.tvReply.setVisibility(View.GONE);
				break;
		}
		return contentView;
	}
	class ViewHolder {
		ImageView ivIcon;
		ImageView ivTag;
		ImageView ivState;
		TextView tvName;
		TextView tvContent;
		TextView tvAmount;
		TextView tvTime;
		TextView tvState;
		TextView tvReply;
		TextView tvCourseName;
		TextView tvOrderNo;
		TextView tvLessionsnum;
		RelativeLayout item_right;
		LinearLayout item_left;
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

	/**
	 * Callbacks for the two tap targets of a row. onRightItemClick receives only the order number,
	 * while leftbtnOnClick receives the whole bean.
	 */
	public interface onBtnClick {
		void onRightItemClick(String orderId);
		void leftbtnOnClick(OrderItemBean bean);
	}
}
