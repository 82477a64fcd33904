/*
 * Strip of date tabs with one selected at a time, built the same way as the project tab strip but
 * from date items and with no icon setting. setDate rebuilds the views and selects the first one
 * without notifying. A click passes the view's tag index to setSelected, which moves the highlight
 * and calls the listener only when the index changes.
 */
package com.ixlenix.div;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlenix.R;
import com.ixlenix.bean.DateBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 日期选择
 * 
 */
public class SlideableHeadTablet_Date extends RelativeLayout implements
		View.OnClickListener {
	private BottomTableItemClick listener;
	private int mPrevIndex = 0;
	private List<HeadTabItemView_Date> viewList;
	private Context mContext;
	private LinearLayout llParent;
	private List<DateBean> tabList;
	/**
	 * Passed to each tab view's constructor, so it must be set before setDate to affect the tabs.
	 */
	private int mSize;

	public SlideableHeadTablet_Date(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		View.inflate(context, R.layout.layout_slideable_htab, this);
		llParent = (LinearLayout) findViewById(R.id.ll_parent);
		viewList = new ArrayList<HeadTabItemView_Date>();
	}

	public void setListener(BottomTableItemClick listener) {
		this.listener = listener;
	}

	public void setmSize(int mSize) {
		this.mSize = mSize;
	}

	public void setDate(List<DateBean> list) {
		this.tabList = list;
		// With null or empty input the method returns before the views are cleared, so earlier
		// tabs stay on screen.
		if (tabList == null || tabList.size() == 0) {
			return;
		}
		llParent.removeAllViews();
		viewList.clear();
		for (int i = 0; i < tabList.size(); i++) {
			HeadTabItemView_Date view = new HeadTabItemView_Date(mContext, tabList.get(i),
					mSize);
			llParent.addView(view);
			viewList.add(view);
			view.setTag(i);// item的index
			view.setOnClickListener(this);
		}
		setItemSelected(0, true);
		mPrevIndex = 0;
	}

	/**
	 * A negative index is ignored. An index equal to mPrevIndex also does nothing, so re-tapping
	 * the current date fires no callback. An index of size or more throws from viewList.get.
	 */
	public void setSelected(int index) {
		if (index < 0) {
			return;
		}
		if (mPrevIndex != index) {
			setItemSelected(mPrevIndex, false);
			setItemSelected(index, true);
			if (listener != null) {
				listener.onItemClick(index);
			}
			mPrevIndex = index;
		}
	}

	public void setItemSelected(int index, boolean isSelected) {
		HeadTabItemView_Date view = viewList.get(index);
		view.setItemSelect(isSelected);
	}

	@Override
	public void onClick(View v) {
		int id = (Integer) v.getTag();
		setSelected(id);
	}
}
