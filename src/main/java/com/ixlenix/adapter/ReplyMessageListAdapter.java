/*
 * Renders a conversation of MessageItemBean messages. Each message gets one of two row layouts,
 * chosen by comparing its getToid with the id set through setOtherId. Matching messages use the
 * coach layout, whose llkuang bubble is resized to the text width, and all others use the system
 * layout. getView ignores convertView and inflates a fresh row on every call, so the tag it sets
 * is not read back here. Short content gets a fixed 100dp text width with centered gravity.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.MessageItemBean;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyMessageListAdapter extends BaseAdapter{
	Context mContext;
	private LayoutInflater mInflater;
    public ReplyMessageListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Takes the context from the inflater, so dp conversion uses the inflater's context.
	 */
	public ReplyMessageListAdapter(LayoutInflater inflater) {
		mInflater = inflater;
		mContext = inflater.getContext();
	}


    private List<MessageItemBean> datas = new ArrayList<>();

	public void setData(List<MessageItemBean> list) {

		datas = list;
		notifyDataSetChanged();
	}

	/**
	 * Defaults to 0 until setOtherId is called. Until then, only messages whose getToid is 0 take
	 * the coach layout.
	 */
	private int OtherId;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageItemBean bean = datas.get(position);
		View contentView;
		ViewHolder holder = new ViewHolder();

		// For example, with OtherId 7, a message whose getToid is 7 inflates the coach layout, and
		// any other id takes the system layout.
		if(OtherId == bean.getToid()){
			contentView = mInflater.inflate(R.layout.adapter_message_interact_item_coach, null);
			holder.ivIcon = (RoundImageView)contentView.findViewById(R.id.ivIcon);
            holder.tvContent = (TextView) contentView
                    .findViewById(R.id.tvContent);
            holder.tvTime = (TextView)contentView.findViewById(R.id.tvTime);
			holder.tvName = (TextView)contentView.findViewById(R.id.tvName);
			holder.llkuang = (LinearLayout)contentView.findViewById(R.id.llkuang);
			String content = bean.getContent();
			// Content shorter than five characters, such as a three-character reply, gets a 100dp
			// width with centered text. The system branch uses eight characters as its limit.
			// getContent must not return null here, because length() is called on it.
			if (content.length() < 5){
				ViewGroup.LayoutParams ps = holder.tvContent.getLayoutParams();
				ps.width = UIUtil.dip2px(mContext,100);
				holder.tvContent.setLayoutParams(ps);
				holder.tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
				holder.tvContent.requestLayout();
			}
		}else{
			contentView = mInflater.inflate(R.layout.adapter_message_system_item, null);
			holder.ivIcon = (RoundImageView)contentView.findViewById(R.id.ivIcon);
            holder.tvContent = (TextView) contentView
                    .findViewById(R.id.tvContent);
            holder.tvTime = (TextView)contentView.findViewById(R.id.tvTime);
			holder.tvName = (TextView)contentView.findViewById(R.id.tvName);
			String content = bean.getContent();
			if (content.length() < 8){
				ViewGroup.LayoutParams ps = holder.tvContent.getLayoutParams();
				ps.width = UIUtil.dip2px(mContext,100);
				holder.tvContent.setLayoutParams(ps);
				holder.tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
				holder.tvContent.requestLayout();
			}
		}
		// The holder is attached only for consistency with recycling, since a fresh row is built
		// on every call.
		contentView.setTag(holder);
		holder.tvTime.setText(bean.getCreatetime());
		holder.tvContent.setText(bean.getContent());
		// Runs under the same test as the coach branch, the only branch that finds llkuang. It
		// copies the text's width onto the bubble container: the fixed pixel width for short
		// content, or otherwise whatever width the layout file declares.
		if(OtherId == bean.getToid()){
			ViewGroup.LayoutParams ps = holder.tvContent.getLayoutParams();

			ViewGroup.LayoutParams plp = holder.llkuang.getLayoutParams();
			plp.width = ps.width;

			holder.llkuang.setLayoutParams(plp);
			holder.llkuang.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
			holder.llkuang.requestLayout();
		}

		holder.tvName.setText(bean.getNickname());
		ImageLoaderUtil.loadImg(bean.getHead(),holder.ivIcon);

		return contentView;
	}
	class ViewHolder {
		RoundImageView ivIcon;
		TextView tvName;
		TextView tvContent;
		TextView tvTime;
		LinearLayout llkuang;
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
	 * Set this before the list binds rows, because each call to getView compares against the
	 * current value.
	 */
	public void setOtherId(int otherId) {
		OtherId = otherId;
	}
}
