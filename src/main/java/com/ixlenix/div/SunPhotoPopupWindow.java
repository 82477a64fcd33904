/*
 * Only as tall as its content, and it closes on a touch outside it. Both choices share this
 * class's onClick, so the fragment must handle the ids tvSunPhoto and tvSunPhotoType in its own
 * onClick.
 */
package com.ixlenix.div;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseFragment;

/**
 * Drop-down under the discovery tab bar with the two ways to post: tvSunPhoto (晒照片) and
 * tvSunPhotoType (模板拼图). A choice closes the popup and is handed to the fragment's own
 * onClick, which tells the two apart by id.
 */
public class SunPhotoPopupWindow extends PopupWindow implements View.OnClickListener {

	private View mMenuView;
	private BaseFragment mFragment;

	public SunPhotoPopupWindow(BaseFragment fragment) {
		// Needs the fragment attached, since its activity is used both for the popup and for
		// inflating the layout.
		super(fragment.getActivity());
		mFragment = fragment;
		LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
		mMenuView = inflater.inflate(R.layout.popwin_sun_photo, null);
		TextView tvSunPhoto = (TextView) mMenuView.findViewById(R.id.tvSunPhoto);
		TextView tvSunPhotoType = (TextView) mMenuView.findViewById(R.id.tvSunPhotoType);
		tvSunPhoto.setOnClickListener(this);
		tvSunPhotoType.setOnClickListener(this);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A background is needed for a touch outside the popup to dismiss it.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		// Closed before the fragment reacts, so whatever the fragment opens next is not covered by
		// this popup.
		dismiss();
		mFragment.onClick(v);
	}
}
