/*
 * Builds a full-screen popup from popwin_title_text_button whose texts and confirm action are
 * filled in later by setTitleTextBTN; the constructor only finds and wires the views. The confirm
 * button dismisses first and then calls the stored listener, if any. The close icon and a release
 * above the panel only dismiss. Callers construct it, call setTitleTextBTN, then show it; without
 * that call the texts are left untouched and confirm only closes.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlenix.R;

/**
 * Confirmation popup with a title, an explanation and one confirm button. The button calls the
 * OnClickConfirmBTN given to setTitleTextBTN and closes the popup; the close icon or a tap outside
 * the panel closes it without confirming.
 */
public class TitleTextButtonWindow extends PopupWindow {

	private View mMenuView;
	private TextView tvTitle, tvText;
	private Button btnConfirm;
	/**
	 * Set by setTitleTextBTN and null until then, in which case confirm only closes the popup.
	 */
	private OnClickConfirmBTN mListener;

	public interface OnClickConfirmBTN {
		void onClick();
	}

	public TitleTextButtonWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwin_title_text_button, null);
		tvTitle = (TextView) mMenuView.findViewById(R.id.tvTitle);
		tvText = (TextView) mMenuView.findViewById(R.id.tvText);
		btnConfirm = (Button) mMenuView.findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissing before the callback means the listener runs with this popup already
				// gone, so a listener that opens another window does not find this one on top.
				dismiss();
				if (mListener != null) {
					mListener.onClick();
				}
			}
		});
		ImageView ivCloseup = (ImageView) mMenuView.findViewById(R.id.ivCloseup);
		ivCloseup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// A release above pop_layout dismisses the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				// Only the area above pop_layout counts as outside here. A release below the panel
				// is consumed and ignored.
				if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
					dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * Can be called again while the popup is showing: the text views update at once and the new
	 * listener replaces the old one. A null listener makes confirm only close the popup.
	 */
	public void setTitleTextBTN(String title, String text, String btnText, OnClickConfirmBTN listener) {
		tvTitle.setText(title);
		tvText.setText(text);
		btnConfirm.setText(btnText);
		mListener = listener;
	}
}
