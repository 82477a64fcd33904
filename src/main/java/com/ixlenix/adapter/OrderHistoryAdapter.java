/*
 * Shows OrderHistoryBean records, one adapter_orderhistory row each, holding a confirmation time
 * and a start-course number. setData replaces the backing list by reference, addData appends to it
 * and Clear empties it, and each one calls notifyDataSetChanged so the list redraws. getData
 * returns that same list object. A null list stored by setData is handled by addData, Clear and
 * getCount, which replace it or treat it as empty.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.OrderHistoryBean;
import com.ixlenix.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrderHistoryBean> datas = new ArrayList<OrderHistoryBean>();

	public OrderHistoryAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<OrderHistoryBean> data){
		datas = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends to whatever list setData last stored, so the caller's list grows too. A null store
	 * is first replaced by a new empty list.
	 */
	public void addData(List<OrderHistoryBean> data){
		if (datas == null)
			datas = new ArrayList<>();
		datas.addAll(data);
		notifyDataSetChanged();
	}

	public void Clear(){
		if (datas != null)
			datas.clear();
		notifyDataSetChanged();
	}

	public List<OrderHistoryBean> getData(){
		return datas;
	}


	private class ViewHolder{
		TextView tvTime;
		TextView tvNumber;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderHistoryBean bean = datas.get(position);
		ViewHolder holder = null;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_orderhistory, null);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			holder.tvNumber = (TextView)convertView.findViewById(R.id.tvNumber);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
			convertView.setTag(holder);
		}
		// A null confirmation time shows a fixed waiting text in place of a formatted date.
		if (bean.getConfirmtime() == null){
			holder.tvTime.setText("等在确认中, ");
		}else{
			holder.tvTime.setText(DateUtil.Long2datetime2String(bean.getConfirmtime()));
		}

		// Joining with an empty string turns the count into text, so setText(CharSequence) is
		// used. An int count is therefore never read as a string resource id.
		holder.tvNumber.setText("" + bean.getStartcoursenum());
		return convertView;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list, because setData can store null.
		return datas == null ? 0: datas.size();
	}

	@Override
	public OrderHistoryBean getItem(int position) {

		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

}
