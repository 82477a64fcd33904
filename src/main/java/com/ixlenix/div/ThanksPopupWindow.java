/*
 * Builds a full-screen popup from popwin_thanks that shows the reward amount inside a fixed
 * sentence and the given tip, using a fixed thank-you text when the tip is null or empty.
 * Everything is wired in the constructor. The close button and a release above or below pop_layout
 * both call dismiss(), so a caller only constructs the popup and shows it.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlenix.R;

/**
 * Thanks shown after a reward: the amount given and the author's thank-you tip. 关闭 or a tap
 * outside the panel closes it.
 */
public class ThanksPopupWindow extends PopupWindow {

	/**
	 * Root of the inflated layout. The touch listener looks up pop_layout in it on every event, so
	 * the bounds it compares against are the current laid-out ones.
	 */
	private View mMenuView;

	public ThanksPopupWindow(Activity context, String money, String tip) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwin_thanks, null);
		TextView tvMoney = (TextView) mMenuView.findViewById(R.id.tvMoney);
		TextView tvTip = (TextView) mMenuView.findViewById(R.id.tvTip);
		tvMoney.setText("您打赏了" + money + "元");
		if (TextUtils.isEmpty(tip)) {
			tvTip.setText("感谢您的打赏！");
		} else {
			tvTip.setText(tip);
		}
		Button btnClose = (Button) mMenuView.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setContentView(mMenuView);
		// MATCH_PARENT in both directions makes the popup cover the window, so taps around the
		// panel land on mMenuView and reach the touch listener below.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the popup takes key input, including back, while it is shown.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// A release above or below pop_layout dismisses the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
				int y = (int) event.getY();
				// Only a release counts, and it is compared with getY(). With pop_layout spanning
				// 300 to 900, a release at y 100 or y 950 dismisses, and one at y 500 does not.
				if (event.getAction() == MotionEvent.ACTION_UP && (y < top || y > bottom)) {
					dismiss();
				}
				// Always consumes the event, so touches that reach the root never pass on to the
				// views behind the popup.
				return true;
			}
		});
	}
}
