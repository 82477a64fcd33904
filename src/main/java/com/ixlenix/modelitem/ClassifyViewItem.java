/*
 * Vertical LinearLayout that inflates layout_classify_view_item into itself and offers setters for
 * the title text and for an image loaded from a url through ImageLoaderUtil.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.util.ImageLoaderUtil;

/**
 * One entry of a ClassifyView page: an icon loaded from a url above its title.
 */
public class ClassifyViewItem extends LinearLayout {
	private ImageView ivImg;
	private TextView tvTitle;

	public ClassifyViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		// Inflates with this view as root, so the layout's views become its children and the
		// findViewById calls below find them.
		inflate(context, R.layout.layout_classify_view_item, this);
		ivImg = (ImageView) findViewById(R.id.ivItemImg);
		tvTitle = (TextView) findViewById(R.id.tvItemTitle);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setImg(String url) {
		ImageLoaderUtil.loadImg(url, ivImg);
	}
}
