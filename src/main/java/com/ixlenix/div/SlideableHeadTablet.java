/*
 * Horizontal strip of tab views built from a list of tab items, where exactly one tab is shown as
 * selected at a time. setDate rebuilds the child views and selects the first tab. A click reads
 * the tapped view's tag as its index and passes it to setSelected, which moves the highlight and
 * notifies the listener. Size and icon visibility are read only while views are built, so they
 * must be set before setDate.
 */
package com.ixlenix.div;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlenix.R;
import com.ixlenix.bean.TabItem;
import com.ixlenix.bean.VenueProjectBean;

import java.util.ArrayList;
import java.util.List;

public class SlideableHeadTablet extends RelativeLayout implements
		View.OnClickListener {
	private BottomTableItemClick listener;
	/**
	 * Index of the highlighted tab. setSelected uses it to clear the old highlight and to skip
	 * re-selecting the same tab.
	 */
	private int mPrevIndex = 0;
	private List<HeadTabItemView> viewList;
	int mIconVisibility = View.VISIBLE;
	private Context mContext;
	private LinearLayout llParent;
	private List<TabItem> tabList;
	private int mSize;

	public SlideableHeadTablet(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		View.inflate(context, R.layout.layout_slideable_htab, this);
		llParent = (LinearLayout) findViewById(R.id.ll_parent);
		viewList = new ArrayList<HeadTabItemView>();
	}

	public void setListener(BottomTableItemClick listener) {
		this.listener = listener;
	}

	public void setIconvisibility(int v) {
		mIconVisibility = v;
	}

	public void setmSize(int mSize) {
		this.mSize = mSize;
	}

	public void setDate(List<TabItem> list) {
		this.tabList = list;
		// An empty or null list returns before the old views are removed, so the strip keeps
		// showing the previous tabs.
		if (tabList == null || tabList.size() == 0) {
			return;
		}
		llParent.removeAllViews();
		viewList.clear();
		for (int i = 0; i < tabList.size(); i++) {
			HeadTabItemView view = new HeadTabItemView(mContext, tabList.get(i),mSize);
			llParent.addView(view);
			viewList.add(view);
			view.setTag(i);// item的index
			view.setIconVisibility(mIconVisibility);
			view.setOnClickListener(this);
		}
		// The reset to the first tab does not call the listener; only later changes through
		// setSelected do.
		setItemSelected(0, true);
		mPrevIndex = 0;
	}
	/**
	 * Each project is converted to a tab item, taking its id from the venue id, its name from the
	 * project name and its value from the project code, and then goes through setDate.
	 */
	public void setDateForProject(List<VenueProjectBean> list){
		tabList=new ArrayList<>();
		for(int i=0;i<list.size();i++){
			TabItem bean=new TabItem();
			VenueProjectBean vbean=list.get(i);
			bean.setId(vbean.getVenueId());
			bean.setName(vbean.getProjectName());
			bean.setValue(vbean.getProjectCode());
			tabList.add(bean);
		}
		setDate(tabList);
	}

	/**
	 * Selecting the tab that is already current does nothing and does not notify. Any index from 0
	 * to size-1 works, while a larger one makes viewList.get throw.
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
		HeadTabItemView view = viewList.get(index);
		view.setItemSelect(isSelected);
	}

	@Override
	public void onClick(View v) {
		// The tag was set to the view's position in setDate, so it matches its index in viewList.
		int id = (Integer) v.getTag();
		setSelected(id);
	}
}
