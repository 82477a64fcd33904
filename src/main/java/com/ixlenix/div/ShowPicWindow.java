/*
 * Full-width pop-up that loads one image from the given path into its view and closes on the next
 * touch release. Because any ACTION_UP that reaches the root view dismisses it, a single tap on
 * the picture or the surrounding area closes it. Loading starts in the constructor, before the
 * window is shown.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixlenix.R;
import com.ixlenix.util.ImageLoaderUtil;

public class ShowPicWindow extends PopupWindow{
	private View mMenuView;
	private ImageView ivPic;
	public ShowPicWindow(Activity context, String path) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.fc_popwin_showimage, null);
		ivPic=(ImageView) mMenuView.findViewById(R.id.ivPic);
		ImageLoaderUtil.loadImg(path, ivPic);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽高
		this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// No position check is made, unlike the payment pop-up, so a release anywhere on
				// the root closes the window.
				if (event.getAction() == MotionEvent.ACTION_UP) {
						dismiss();
				}
				return true;
			}
		});
	}
}
