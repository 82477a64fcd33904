/*
 * A variant tab bar for a discovery header, with its tab row placed between left and right
 * title-bar areas. setDate builds one item view per TabItem and passes each one a width reserved
 * for the side areas. That width is 90dp unless the right area is GONE, so calls to
 * GoneLeftAndRight must come before setDate to take effect. An INVISIBLE right area from hiddRight
 * still reserves the space. Selection is split into two methods: setSelect only moves the
 * highlight, while setSelected also notifies the listener.
 */
package com.ixlenix.div;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlenix.R;
import com.ixlenix.bean.TabItem;
import com.ixlenix.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class HeadTablet_Discovery extends RelativeLayout implements
		View.OnClickListener {

	private Context mContext;
	private LinearLayout llParent;
	private LinearLayout llleft, llright;
	private List<HeadTabItemView> viewList;
	private List<TabItem> tabList;
	private BottomTableItemClick listener;
	private View.OnClickListener mOnClickListener;
	private LinearLayout llsParent;
	private int mPrevIndex = 0;
	/**
	 * -1 means no icon width has been set yet. Any value of 0 or more is applied to each item
	 * built later by setDate.
	 */
	private int mIconWidth = -1;
	private int flag;

	
	public HeadTablet_Discovery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflate(context, R.layout.layout_bottomtab_discovery, this);
		llParent = (LinearLayout) findViewById(R.id.ll_parent);
		
		llleft = (LinearLayout) findViewById(R.id.ll_fctitlebar_left);
		llright = (LinearLayout) findViewById(R.id.ll_fctitlebar_right);
		llsParent = (LinearLayout) findViewById(R.id.llsParent);
		viewList = new ArrayList<HeadTabItemView>();
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setListener(BottomTableItemClick listener) {
		this.listener = listener;
	}

	public void setListener_Left_Right(View.OnClickListener listener) {
		// Only the right area gets the click listener. The left area is made non-clickable
		// instead.
		llleft.setClickable(false);
		llright.setOnClickListener(listener);
	}

	public void hiddRight() {
		llright.setVisibility(View.INVISIBLE);
	}

	public void GoneLeftAndRight(){
		llright.setVisibility(View.GONE);
		llleft.setVisibility(View.GONE);
	}

	public void setBG(int color){
		llsParent.setBackgroundColor(color);
	}
	public void showRight() {
		llright.setVisibility(View.VISIBLE);
	}
	public void setIconWidth(int w){
		// Resizes the items already in the row. Storing mIconWidth also covers items that a later
		// setDate builds.
		for (int i = 0; i < llParent.getChildCount(); i++) {
			((HeadTabItemView) llParent.getChildAt(i)).setIconWidth(w);
		}
		mIconWidth = w;
	}
	public void setDate(List<TabItem> list) {
		int leftRightWidth = 0;
		
		// Example: with the right area VISIBLE or INVISIBLE, 90dp is converted to pixels for the
		// current density. With it GONE, 0 is passed.
		if(View.GONE!=llright.getVisibility()){
			leftRightWidth = UIUtil.dip2px(mContext, 90.0f);
		}
		
		tabList = list;
		if (tabList == null || tabList.size() == 0) {
		} else {
			llParent.removeAllViews();
			viewList.clear();
			for (int i = 0; i < tabList.size(); i++) {
				
				HeadTabItemView view = new HeadTabItemView(mContext,
						tabList.get(i), tabList.size(),leftRightWidth);
				if (mIconWidth >= 0) {
					view.setIconWidth(mIconWidth);
				}
				llParent.addView(view);
				viewList.add(view);
				view.setTag(i);
				view.setOnClickListener(this);
				// Each new item is first marked unselected, and then only the first item is marked
				// selected after the loop.
				setItemSelected(i, false);
			}
			setItemSelected(0, true);
			mPrevIndex = 0;
		}
	}

	public void setSelect(int index) {
		// Selecting the current index again does nothing here. No range check is made, so the
		// index must be a valid position in viewList.
		if (mPrevIndex != index) {
			setItemSelected(mPrevIndex, false);
			setItemSelected(index, true);
			mPrevIndex = index;
		}
	}
	
	public void setSelected(int index) {
		setSelect(index);
		// The listener is called even when the index did not change, because setSelect only skips
		// the highlight update.
		if(listener!=null){
			listener.onItemClick(index);
		}
	}

	public void setItemSelected(int index, boolean isSelected) {
		viewList.get(index).setItemSelect_d(isSelected);

	}

	@Override
	public void onClick(View v) {
		int id = (Integer) v.getTag();
		setSelected(id);
	}
}
