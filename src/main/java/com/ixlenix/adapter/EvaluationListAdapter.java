/*
 * Binds a list of EvaluationItemBean records to list rows, one inflated row per record, with a
 * ViewHolder kept in each row's tag so recycled rows skip the view lookups. setData replaces the
 * records, addData appends a page, and clear empties them, and each of these calls
 * notifyDataSetChanged so the list redraws. For each row, getView fills the reviewer's name, head
 * image, score picture, subject, time and content, and shows the reply block only when the record
 * has reply text.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.EvaluationItemBean;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SocreUnit;

import java.util.ArrayList;
import java.util.List;

public class EvaluationListAdapter extends BaseAdapter {
	Context mContext;
	private List<EvaluationItemBean> datas = new ArrayList<EvaluationItemBean>();
	private LayoutInflater mInflater;

	public EvaluationListAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later addData calls append into that same
	 * list. A null list becomes an empty one, so getView and getCount never see null.
	 */
	public void setData(List<EvaluationItemBean> datas) {
		this.datas = datas;
		if(this.datas==null){
			this.datas = new ArrayList<EvaluationItemBean>();
		}
		notifyDataSetChanged();
	}
	/**加载更多*/
	public void addData(List<EvaluationItemBean> datas) {
		if(this.datas==null){
			this.datas = new ArrayList<EvaluationItemBean>();
		}
		// A null page returns early without a redraw, and the current records stay as they are.
		if(datas==null||datas.size()<0){
			return;
		} 	
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	public void clear(){
		// Swaps in a fresh list instead of clearing the old one, so a list passed earlier to
		// setData is left untouched.
		this.datas = new ArrayList<EvaluationItemBean>();
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EvaluationItemBean bean = datas.get(position);
		ViewHolder h = null;
		View v = null;
		if (convertView == null) {
			v = mInflater.inflate(R.layout.adapter_evaluation_item, null);
			h = new ViewHolder();
			h.rivHead = (RoundImageView) v.findViewById(R.id.rivHead);
			h.rivCoachHead = (RoundImageView) v.findViewById(R.id.rivCoachHead);
			h.tvScore = (TextView) v.findViewById(R.id.tvScore);
			h.tvName = (TextView) v.findViewById(R.id.tvName);
			h.tvContext = (TextView) v.findViewById(R.id.tvContext);
			h.tvCourseName = (TextView) v.findViewById(R.id.tvCourseName);
			h.tvTime = (TextView) v.findViewById(R.id.tvTime);
			h.tvReply = (TextView) v.findViewById(R.id.tvReply);
			h.tvRBTime = (TextView) v.findViewById(R.id.tvRBTime);
			h.tvCoachName = (TextView) v.findViewById(R.id.tvCoachName);
			h.tvReplyConrext = (TextView) v.findViewById(R.id.tvReplyConrext);
			h.rlReply = (RelativeLayout) v.findViewById(R.id.rlReply);
			h.llReplied = (LinearLayout) v.findViewById(R.id.llReplied);
			h.ivScore = (ImageView) v.findViewById(R.id.ivScore);
			v.setTag(h);
		} else {
			v = convertView;
			h = (ViewHolder) convertView.getTag();
		}
		// Empty or null reply text hides the reply block. Otherwise llReplied is shown, while
		// rlReply stays hidden in both branches.
		if(TextUtils.isEmpty(bean.getReply())){
			h.llReplied.setVisibility(View.GONE);
			h.rlReply.setVisibility(View.GONE);
		}
		else{
			h.llReplied.setVisibility(View.VISIBLE);
			h.rlReply.setVisibility(View.GONE);
			h.tvReplyConrext.setText(bean.getReply());
			if(!TextUtils.isEmpty(bean.getReplytime())){
				h.tvRBTime.setText(bean.getReplytime());
			}
			ImageLoaderUtil.loadImg(bean.getReplyHead(), h.rivCoachHead);
			h.tvCoachName.setText(bean.getReplyName());
		}
		SocreUnit.setSocrePic(bean.getScore(), h.ivScore);
		h.tvName.setText(bean.getRealname());
		h.tvCourseName.setText(bean.getSubject());
		h.tvTime.setText(bean.getCreatetime());
		// Without a reply time, tvRBTime falls back to the creation time. A record with createtime
		// set and replytime empty shows createtime in both tvTime and tvRBTime, which also
		// overwrites any reply time a recycled row still shows.
		if(TextUtils.isEmpty(bean.getReplytime())){
			h.tvRBTime.setText(bean.getCreatetime());
		}
		h.tvContext.setText(bean.getContent());	
		ImageLoaderUtil.loadImg(bean.getUserHead(), h.rivHead);
		return v;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever setData or addData changes the
		// list.
		return position;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	/**
	 * Caches the row's child views, found once at inflation, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	class ViewHolder {
		RoundImageView rivHead;
		RoundImageView rivCoachHead;
		TextView tvScore;
		TextView tvName;
		TextView tvContext;
		TextView tvCourseName;
		TextView tvTime;
		TextView tvReply;
		TextView tvRBTime;
		TextView tvCoachName;
		TextView tvReplyConrext;
		RelativeLayout rlReply;
		LinearLayout llReplied;
		ImageView ivScore;
	}
}
