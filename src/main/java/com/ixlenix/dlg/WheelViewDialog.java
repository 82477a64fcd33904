/*
 * Shows one hour from a wheel of 24 labels, "0:00" to "23:00", in an AlertDialog that starts on
 * the index from setmIndex, which is 3 unless set. Each show builds a new view and dialog. Moving
 * the wheel retitles the dialog, and OK passes the last index and label to the
 * DialogClickListener.
 */
package com.ixlenix.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlenix.R;

import java.util.ArrayList;
import java.util.List;

public class WheelViewDialog {

	private List<String> mList;
	private AlertDialog mDialog;
	private int mIndex=3;
	private DialogClickListener mListener;
	private Context mContext;
	private int mSelectIndex;
	private String mSelectItem;

	
	public WheelViewDialog (Context context){
		mContext=context;
		initList();
	}
	
	private void initList(){
		mList= new ArrayList<String>();
		for(int i=0;i<24;i++){
			mList.add(i+":"+"00");
		}
	}

	public void initDialog(){
		View outerView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view, null);
		 WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
	        wv.setOffset(2);
	        wv.setItems(mList);
	        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
	            public void onSelected(int selectedIndex, String item) {
	            	// Subtracts the same 2 that was given to setOffset before storing the index.
	            	mSelectIndex=selectedIndex-2;
	            	mSelectItem=item;
	            	if(mDialog!=null)
	            		mDialog.setTitle(item);
	            }
	        });
	        wv.setSeletion(mIndex);
	        mDialog = new AlertDialog.Builder(mContext)
	                .setTitle("请选择时间")
	                .setView(outerView)
	                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Unless onSelected has run, the index and item keep their earlier
							// values, 0 and null on the first show.
							if(mListener!=null){
								mListener.confirm(mSelectIndex, mSelectItem);
							}
						}
					})
	                .create();
	
	}
	
	public void show(){
		// The index is applied while the dialog is built here, so setmIndex takes effect only on
		// the next show.
		initDialog();
		if(mDialog!=null)
			mDialog.show();
	}

	public void setmIndex(int index) {
		this.mIndex = index;
	}

	public void setmListener(DialogClickListener lis) {
		this.mListener = lis;
	}
	
	public interface DialogClickListener {
		
		public void confirm(int index,String item);
		
	}
}
