/*
 * Single tab cell that shows a TabItem's name above an icon. Its width is an equal share of the
 * screen width, split among mSize tabs. The selected state shows blue text and loads the image
 * from getValue(). The unselected state, which is also the initial one, shows gray text and loads
 * the image from getValue2().
 */
package com.ixlenix.div;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.TabItem;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.UIUtil;

public class BottomTabItemView extends LinearLayout {

	TextView tvTitle;
	ImageView ivIcon;
	LinearLayout ll_container;
	Handler handler;
	TabItem tabBean;
	Context context;
	private int mSize;

	public BottomTabItemView(Context context, TabItem bean) {
		super(context);
		this.context = context;
		tabBean = bean;
		// Without an explicit count, the screen width is split into 4 slots.
		mSize = 4;
		initView();
	}

	public BottomTabItemView(Context context, TabItem bean, int size) {
		super(context);
		this.context = context;
		tabBean = bean;
		mSize = size;
		initView();
	}

	public BottomTabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Each call reloads the icon for the new state rather than caching both images.
	 */
	public void setItemSelect(boolean isSelect) {
		if (isSelect) {
			tvTitle.setTextColor(getResources().getColor(R.color.common_blue));
			ImageLoaderUtil.loadImg(tabBean.getValue(), ivIcon);// 填充
		} else {
			tvTitle.setTextColor(getResources().getColor(R.color.gray));
			ImageLoaderUtil.loadImg(tabBean.getValue2(), ivIcon);// 填充
		}
	}

	private void initView() {
		View.inflate(context, R.layout.layout_tab_item_view, this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);

		// Integer division: a 1080 px screen with 4 tabs gives 270 px each, and with 7 tabs gives
		// 154 px, leaving 2 px unused.
		int screenWidth = UIUtil.getScreenWidth(context);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				screenWidth / mSize, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_container.setLayoutParams(params);

		tvTitle.setText(tabBean.getName());

		ImageLoaderUtil.loadImg(tabBean.getValue2(), ivIcon);// 填充
	}
}
