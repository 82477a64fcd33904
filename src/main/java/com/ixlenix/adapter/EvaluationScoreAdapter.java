/*
 * Draws a fixed row of five star images and lights each star whose number is at or below the
 * current score. initData stores that score and triggers a redraw, and getView compares each row's
 * star number against it.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlenix.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluationScoreAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * The list is static, so all instances share it, and each constructor rebuilds it as 1 to 5.
	 */
	private static List<Integer> datas;
	private LayoutInflater mInflater;
	private int mScore;

	private void setmScore(int mScore) {
		this.mScore = mScore;
	}

	public void initData(int score) {
		setmScore(score);
		notifyDataSetChanged();
	}

	public EvaluationScoreAdapter(Context mContext) {
		initList();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	private void initList() {
		datas = new ArrayList<Integer>();
		datas.add(1);
		datas.add(2);
		datas.add(3);
		datas.add(4);
		datas.add(5);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int star = datas.get(position);
		ViewHolder h = null;
		View v = null;
		if (convertView == null) {
			v = mInflater.inflate(R.layout.layout_score_item, null);
			h = new ViewHolder();
			h.ivScore = (ImageView) v.findViewById(R.id.ivScore);
			v.setTag(h);
		} else {
			v = convertView;
			h = (ViewHolder) convertView.getTag();
		}
		// With mScore 3, stars 1–3 get score1f and stars 4–5 get score0f. A score of 0 or less
		// leaves all five unlit, and 5 or more lights all of them.
		if(star<=mScore){
			h.ivScore.setImageResource(R.mipmap.score1f);
		}
		else
		{
			h.ivScore.setImageResource(R.mipmap.score0f);
		}
		return v;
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

	class ViewHolder {
		ImageView ivScore;
	}

	public interface onClickReturnScore {
		public void ClickScore(int score);
	}
}
