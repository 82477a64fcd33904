/*
 * Pop-up that shows a list of images in a swipeable pager, starting at a given index, with a save
 * action for the image currently on screen. Saving shows a wait dialog and downloads on a worker
 * thread. It then posts a result code to a Handler, which shows a toast and closes the dialog. A
 * touch release that reaches the root view closes the window.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.banner.RollingPicPager;
import com.ixlenix.bean.ModelChildItem;
import com.ixlenix.customview.CToast;
import com.ixlenix.modelitem.SaveImageUtils;
import com.ixlenix.util.FileHelp;
import com.ixlenix.util.UIUtil;

import java.io.File;
import java.util.List;

/***
 * 手转播放大图的对话框
 */
public class ShowRollingPicWindow extends PopupWindow {
	private View mMenuView;
	private Activity mActivity;
	private TextView tvSave;
	RollingPicPager mBanner; 
	private List<ModelChildItem> mList;
	private LinearLayout llParent,llSave;

	public ShowRollingPicWindow(Activity activity,
			List<ModelChildItem> list,int index) {
		super(activity);
		// Kept so saveCurrentPic can read the image URL at the pager's current index; it must stay
		// in step with the list given to the pager.
		this.mList = list;
		this.mActivity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.fc_popwin_showpic,
				null);
		llParent=(LinearLayout) mMenuView.findViewById(R.id.llParent);
		mBanner = new RollingPicPager(activity);
		mBanner.setBannerList(list,index);
		// Automatic rolling is stopped, so the pager moves only when the user swipes.
		mBanner.stopRolling();
		llParent.addView(mBanner);
		llSave=(LinearLayout) mMenuView.findViewById(R.id.llSave);
		llSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCurrentPic();
			}
		});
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
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}
	private void saveCurrentPic() {
		UIUtil.showWaitDialog(mActivity);
		// Created with the no-argument constructor during a click, so it is bound to the calling
		// thread's looper and the toast and dialog calls run there. Code 1 means saved and 2 means
		// failed. Both paths close the wait dialog, as does any other code.
		final Handler handler = new Handler(){	
			public void handleMessage(Message msg) {
				if(msg.what==1){
					CToast.showToast(mActivity, "保存成功", Toast.LENGTH_SHORT);
				}else if(msg.what==2){
					CToast.showToast(mActivity, "保存失败", Toast.LENGTH_SHORT);
				}
				UIUtil.dismissDlg();
			};
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The index is read on the worker thread at run time, so it reflects whichever
					// page is showing when the thread starts.
					String imgUrl=mList.get(mBanner.getIndex()).getImg();
					// A null or empty image URL skips the download and is reported as message 2.
					if(imgUrl!=null &&!"".equals(imgUrl)){
						handler.sendEmptyMessage(SaveImageUtils.downloadBitmap(imgUrl, new File(FileHelp.getSavePicFilePath(mActivity)), mActivity) ? 1 : 2);
					}else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		}).start();
	}
}
