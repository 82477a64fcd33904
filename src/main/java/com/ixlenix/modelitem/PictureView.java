/*
 * Shows one image whose height is fixed at two thirds of the screen width minus 20 dp and loads a
 * ModelItem's icon into it. When the item has child entries, a tap opens the first child's url
 * through JumpUtil.CmdJump.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlenix.R;
import com.ixlenix.bean.ModelChildItem;
import com.ixlenix.bean.ModelItem;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.JumpUtil;
import com.ixlenix.util.UIUtil;

import java.util.List;

public class PictureView extends LinearLayout{
	Handler handler;
	ImageView ivImg;
	ModelItem item = new ModelItem();
	Context context;
	public PictureView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public PictureView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}
	
	public void setDate(ModelItem item){
		// A null item is stored and setViewDate then does nothing, so the previous image and click
		// listener stay.
		this.item = item;
		setViewDate();
	}
	
	private void initView(){
		View.inflate(context, R.layout.layout_model_picture_view, this);
		ivImg = (ImageView) findViewById(R.id.iv_img);
		setImageH(ivImg, context);
	}	
	
	private void setViewDate(){
		if(item !=null){
			ImageLoaderUtil.loadImg(item.getIcon(), ivImg);
			final List<ModelChildItem> childList = item.getModuleChild();
	        if (childList != null&&childList.size()>0) {
	        	// The listener is only ever set here and never cleared, so an item without
	        	// children keeps any listener from an earlier call.
	        	ivImg.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						JumpUtil.CmdJump(childList.get(0).getUrl(), context);
					}});
			}
		}
	}
	private void setImageH(ImageView image,Context context) {  
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width=wm.getDefaultDisplay().getWidth()-UIUtil.dip2px(context, 20);
		// Only the height is changed. For example, a display width of 1080 and a 20 dp conversion
		// of 60 give a width of 1020 and a height of 1020*2/3 = 680.
		int height=width*2/3;
		ViewGroup.LayoutParams para;
		para = image.getLayoutParams();  
		para.height = height; 
		image.setLayoutParams(para); 
	} 
}
