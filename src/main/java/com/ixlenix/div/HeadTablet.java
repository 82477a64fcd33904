/*
 * A tab bar that fills a horizontal row with one item view per TabItem and keeps exactly one item
 * marked as selected. setDate rebuilds the row and selects the first tab. A tap goes through
 * onClick to setSelected, using the position stored in the tapped view's tag. setSelected unmarks
 * the previous tab, marks the new one, then notifies the listener. When setIcon(true) has been
 * called, every selection change also swaps the left-hand icons of the first two tabs.
 */
package com.ixlenix.div;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.TabItem;

import java.util.ArrayList;
import java.util.List;

public class HeadTablet extends RelativeLayout implements View.OnClickListener {

	private Context mContext;
	private LinearLayout llParent;
	private List<HeadTabItemView> viewList;
	private List<TabItem> tabList;
	private BottomTableItemClick listener;
	boolean mSetIcon;

	/**
	 * Position of the tab currently shown as selected. setSelected compares against it to skip
	 * repeat taps and to know which tab to unmark.
	 */
	private int mPrevIndex = 0;

	public HeadTablet(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflate(context, R.layout.layout_bottomtab, this);
		llParent = (LinearLayout) findViewById(R.id.ll_parent);
		viewList = new ArrayList<HeadTabItemView>();
	}

	public void setListener(BottomTableItemClick listener) {
		this.listener = listener;
	}

	public void setDate(List<TabItem> list) {
		tabList = list;
		// A null or empty list returns without touching the row, so any previously built tabs stay
		// on screen.
		if (tabList == null || tabList.size() == 0) {
		} else {
			llParent.removeAllViews();
			viewList.clear();
			for (int i = 0; i < tabList.size(); i++) {
				HeadTabItemView view = new HeadTabItemView(mContext,
						tabList.get(i), tabList.size());
				llParent.addView(view);
				viewList.add(view);
				// The tag stores the tab's position, which onClick reads back as an Integer.
				view.setTag(i);
				view.setOnClickListener(this);
			}

			setItemSelected(0, true);
			mPrevIndex = 0;
		}
	}

	public void setSelected(int index) {
		if (mPrevIndex != index) {
			// Out-of-range indexes are ignored, so mPrevIndex and the listener stay unchanged.
			if (index < tabList.size() && index >= 0) {
				setItemSelected(mPrevIndex, false);
				setItemSelected(index, true);
				listener.onItemClick(index);
				mPrevIndex = index;
			}

		}
	}

	public void setItemSelected(int index, boolean isSelected) {
		viewList.get(index).setItemSelect(isSelected);
		chooseTab(index);

	}

	private void chooseTab(int i) {
		// This check covers the whole if/else chain below. Only indexes 0 and 1 change icons, and
		// either case reads both viewList.get(0) and get(1).
		if (mSetIcon)
          if(i==0){
			setIconRes(viewList.get(0).tvTitle,R.mipmap.xinwenxuanzhong);
			setIconRes(viewList.get(1).tvTitle,R.mipmap.hudong);
		}else if(i==1){
			  setIconRes(viewList.get(0).tvTitle,R.mipmap.xinwen);
			  setIconRes(viewList.get(1).tvTitle,R.mipmap.hudongxuanzhong);
		  }
	}

	public void setIconRes(TextView v,int resId){
		Resources res=getResources();
		Drawable img =res.getDrawable(resId);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
		// the image's minimum size.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		v.setCompoundDrawables(img, null, null, null);
	}

    public void setIcon(boolean b){
		mSetIcon=b;
	}

	@Override
	public void onClick(View v) {
		int id = (Integer) v.getTag();
		setSelected(id);
	}
}
