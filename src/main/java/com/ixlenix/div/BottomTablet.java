/*
 * Horizontal tab bar that builds one BottomTabItemView per TabItem inside ll_parent and highlights
 * one at a time. Unlike setSelected, onClick notifies the listener on every click, including a
 * click on the tab already selected. A programmatic setSelected changes only the highlight and
 * stays silent. setDate must run before any selection call, because viewList stays empty until
 * then.
 */
package com.ixlenix.div;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlenix.R;
import com.ixlenix.bean.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义TabedView
 * 
 */
public class BottomTablet extends RelativeLayout implements View.OnClickListener  {

	private int mPrevIndex = 0;

	private List<TabItem> tabList;

	private Context mContext;
	private List<BottomTabItemView> viewList;
	private LinearLayout llParent;
	private BottomTableItemClick listener;

	public BottomTablet(Context context, AttributeSet attrs) {

		super(context, attrs);
		mContext = context;
		inflate(context, R.layout.layout_bottomtab, this);
		llParent = (LinearLayout) findViewById(R.id.ll_parent);
		viewList = new ArrayList<BottomTabItemView>();

	}

	public void setListener(BottomTableItemClick listener){
		this.listener = listener;
	}
	
	/**
	 * 设置数据源
	 * @param list
	 */
	public void setDate(List<TabItem> list) {
		this.tabList = list;

		// On a null or empty list, the old views and viewList stay as they were, although tabList
		// is still replaced.
		if (tabList == null || tabList.size() == 0) {
			return;
		}

		llParent.removeAllViews();
		viewList.clear();
		for (int i = 0; i < tabList.size(); i++) {
			BottomTabItemView view = new BottomTabItemView(mContext,tabList.get(i),tabList.size());
			llParent.addView(view);
			viewList.add(view);
			// The position is stored as an Integer tag, which onClick unboxes to find the tab.
			view.setTag(i);
			view.setOnClickListener(this);
		}
		
		//默认第一项被选中
		setItemSelected(0, true);
		mPrevIndex = 0;
	}

	
	/**
	 * 设置指定item为当前选中的
	 * @param index
	 */
	public void setSelected(int index) {
		// Choosing the tab already selected leaves the highlight untouched.
		if (mPrevIndex != index) {
			setItemSelected(mPrevIndex, false);
			setItemSelected(index, true);
			mPrevIndex = index;
		}
	}

	
	/**
	 * 设置指定tab是否选中
	 * @param index
	 * @param selected
	 */
	public void setItemSelected(int index, boolean selected) {
		// The index must lie between 0 and size-1, or viewList.get throws
		// IndexOutOfBoundsException.
		BottomTabItemView itemView = viewList.get(index);
        itemView.setItemSelect(selected);
	}

	@Override
	public void onClick(View v) {

		int id = (Integer) v.getTag();
		setSelected(id);
		// Runs even when the clicked tab was already selected. The listener is used without a null
		// check, so it must be set before the first click.
		listener.onItemClick(id);
	}

	
}
