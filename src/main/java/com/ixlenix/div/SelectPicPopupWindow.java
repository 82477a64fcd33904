/*
 * Fills the screen with a dark backdrop holding the button panel pop_layout. Besides the two
 * choice buttons and cancel, a release on the backdrop above the panel also closes it, and the
 * setSelectText overloads switch between one and two choices after construction.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixlenix.R;

/**
 * Bottom popup with two choices and a cancel button (by default 拍照 / 从相册选择). The two choice
 * buttons, btn_take_photo and btn_pick_photo, report to the caller's listener, which reads the id
 * and dismisses the popup; cancel only dismisses.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private Button btnTakePhoto, btnPickPhoto, btnCancel;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwin_select_pic, null);
		btnTakePhoto = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btnPickPhoto = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		btnTakePhoto.setOnClickListener(itemsOnClick);
		btnPickPhoto.setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// A release above the button panel dismisses the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is measured from pop_layout's parent, so comparing it with a touch y in
				// mMenuView coordinates holds when that parent is mMenuView itself.
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
					dismiss();
				}
				// Consuming ACTION_DOWN keeps the gesture on this view, so the later ACTION_UP
				// arrives here for the check above.
				return true;
			}
		});
	}

	/**
	 * One choice only: btn_take_photo shows the text (e.g. "确认") and btn_pick_photo is hidden.
	 */
	public void setSelectText(String text) {
		btnTakePhoto.setText(text);
		// GONE rather than INVISIBLE, so the panel shrinks to one choice without a blank row.
		btnPickPhoto.setVisibility(View.GONE);
	}

	/**
	 * Relabels both choices: first is btn_take_photo, second is btn_pick_photo.
	 */
	public void setSelectText(String first, String second) {
		btnTakePhoto.setText(first);
		btnPickPhoto.setText(second);
		// Made visible again, so this form undoes the one-text form on a reused popup.
		btnPickPhoto.setVisibility(View.VISIBLE);
	}
}
