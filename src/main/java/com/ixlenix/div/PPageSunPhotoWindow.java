/*
 * Built with the image and key unset: callers set them with setImageResources and setmFlage before
 * showing it. This class only writes the preference and never reads it, so deciding whether the
 * prompt appears is left to the caller.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixlenix.R;
import com.ixlenix.util.SharedPreferencesUtil;

/**
 * Full-screen prompt page (an image over a dark backdrop). A tap closes it and stores false under
 * the preference key given by setmFlage, so the prompt is shown only once.
 */
public class PPageSunPhotoWindow extends PopupWindow {

	private View mMenuView;
	private ImageView ivPrompt;
	private Context mContext;
	private String mFlage;

	public PPageSunPhotoWindow(Activity context) {
		super(context);
		// Kept as the application context so the preference write in dismiss does not depend on
		// the activity.
		mContext = context.getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwin_ppage_sun_photo, null);
		ivPrompt = (ImageView) mMenuView.findViewById(R.id.ivPrompt);
		mMenuView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// Semi-transparent black behind the prompt image; being focusable with a background, the
		// popup also closes on the back key, which goes through dismiss.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	public void setImageResources(int resId) {
		ivPrompt.setImageResource(resId);
	}

	/**
	 * The preference key that is set to false once the prompt has been closed.
	 */
	public void setmFlage(String flage) {
		mFlage = flage;
	}

	@Override
	public void dismiss() {
		// Every close passes here, tap or otherwise; without a key nothing is stored and the
		// prompt may show again.
		if (mFlage != null) {
			SharedPreferencesUtil.putBoolean(mFlage, false, mContext);
		}
		super.dismiss();
	}
}
