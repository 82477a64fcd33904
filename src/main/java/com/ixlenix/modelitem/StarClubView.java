/*
 * Fills a card with a header icon and name, an optional more link, and up to four rows, each with
 * a square head image, a club name and an introduction taken from the ModelItem's child list.
 * setDate stores the item and calls setViewDate, which sets row visibility and text by child
 * count. Each visible row gets a listener that calls goToCmdJump with its index. goToCmdJump reads
 * the current item when the tap happens, so it opens the command of the child at that index in
 * whichever item was set last.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.ModelChildItem;
import com.ixlenix.bean.ModelItem;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.JumpUtil;
import com.ixlenix.util.UIUtil;

public class StarClubView extends LinearLayout{
	
	Handler handler;
	private TextView tvTitle1,tvTitle2,tvTitle3,tvTitle4,tvContent1,tvContent2,tvContent3,
	tvContent4,tvModelTitle;
	private LinearLayout ll1,ll2,ll3,ll4,llMore;
	ImageView ivIcon,ivImg1,ivImg2,ivImg3,ivImg4,ivMore;
	/**
	 * The field starts as an empty ModelItem, and setDate never stores null into it.
	 */
	ModelItem item = new ModelItem();
	Context context;
	public StarClubView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public StarClubView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}
	
	/**
	 * A null item is not stored, and every view is left as it was.
	 */
	public void setDate(ModelItem item){
		if (item != null)
			this.item = item;
		setViewDate();
	}
	
	private void initView(){
		View.inflate(context, R.layout.layout_model_coach_view2, this);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		ivMore =  (ImageView) findViewById(R.id.ivMore);
		tvModelTitle = (TextView) findViewById(R.id.tv_item_title);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		ll4 = (LinearLayout) findViewById(R.id.ll4);
		llMore = (LinearLayout) findViewById(R.id.ll_more);
		ivImg1 = (ImageView) findViewById(R.id.iv_img1);
		ivImg2 = (ImageView) findViewById(R.id.iv_img2);
		ivImg3 = (ImageView) findViewById(R.id.iv_img3);
		ivImg4 = (ImageView) findViewById(R.id.iv_img4);
		// Each head image is a square of half the screen width less 30 dp. For example, a width of
		// 1080 and a 30 dp conversion of 90 give (1080 - 90) / 2 = 495 pixels per side. All four
		// views share the one LayoutParams object.
		int imageH = (UIUtil.getScreenWidth(context)-UIUtil.dip2px(context, 30))/2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageH, imageH);
        ivImg1.setLayoutParams(layoutParams);
        ivImg2.setLayoutParams(layoutParams);
        ivImg3.setLayoutParams(layoutParams);
        ivImg4.setLayoutParams(layoutParams);
		tvTitle1 = (TextView) findViewById(R.id.tv_name1);
		tvContent1 = (TextView) findViewById(R.id.tv_content1);
		tvTitle2 = (TextView) findViewById(R.id.tv_name2);
		tvContent2 = (TextView) findViewById(R.id.tv_content2);
		tvTitle3 = (TextView) findViewById(R.id.tv_name3);
		tvContent3 = (TextView) findViewById(R.id.tv_content3);
		tvTitle4 = (TextView) findViewById(R.id.tv_name4);
		tvContent4 = (TextView) findViewById(R.id.tv_content4);
	}
	
	
	private void setViewDate(){
		if(item !=null){
			String listcommand = item.getListcommand();
            // With no list command the more arrow is hidden, but a listener set on llMore by an
            // earlier item is not removed.
            if (listcommand!=null&&!"".equals(listcommand)) {
            	llMore.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						// item.getListcommand() is read again at tap time, so the tap follows the
						// item current then, not the one seen when the listener was set.
						JumpUtil.CmdJump(item.getListcommand(), context);
					}});
            	ivMore.setVisibility(View.VISIBLE);
			}else{
				ivMore.setVisibility(View.GONE);
			}
			// The header icon and title are refreshed on every call, whatever the child count.
			ImageLoaderUtil.loadImg(item.getIcon(), ivIcon);
			tvModelTitle.setText(item.getName());
			// The branch is chosen by child count: 1, 2, 3, or 4 and more, where only the first
			// four are shown. A null or empty child list hides all four rows.
			if (item.getModuleChild()!=null&&item.getModuleChild().size() == 1) {
				// One child: only the first row shows. Row 2 is INVISIBLE, so it still takes its
				// space, while rows 3 and 4 are GONE and take none.
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.INVISIBLE);
				ll3.setVisibility(View.GONE);
				ll4.setVisibility(View.GONE);
				ll1.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						goToCmdJump(0);
					}});
				ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getHead(), ivImg1);
				tvTitle1.setText(item.getModuleChild().get(0).getClubname());
				tvContent1.setText(item.getModuleChild().get(0).getIntroduction());
			}else if (item.getModuleChild()!=null&&item.getModuleChild().size() == 2) {
				// Two children fill rows 1 and 2 from indices 0 and 1, and rows 3 and 4 take no
				// space.
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.GONE);
				ll4.setVisibility(View.GONE);
				ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getHead(), ivImg1);
				tvTitle1.setText(item.getModuleChild().get(0).getClubname());
				tvContent1.setText(item.getModuleChild().get(0).getIntroduction());
				ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getHead(), ivImg2);
				tvTitle2.setText(item.getModuleChild().get(1).getClubname());
				tvContent2.setText(item.getModuleChild().get(1).getIntroduction());
				ll1.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						goToCmdJump(0);
					}});
				ll2.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						goToCmdJump(1);
					}});
			}else if (item.getModuleChild()!=null&&item.getModuleChild().size() == 3) {
				// Three children: row 4 is INVISIBLE and keeps its space, the same way row 2 is
				// kept in the one-child case.
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.INVISIBLE);
				ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getHead(), ivImg1);
				tvTitle1.setText(item.getModuleChild().get(0).getClubname());
				tvContent1.setText(item.getModuleChild().get(0).getIntroduction());
				ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getHead(), ivImg2);
				tvTitle2.setText(item.getModuleChild().get(1).getClubname());
				tvContent2.setText(item.getModuleChild().get(1).getIntroduction());
				ImageLoaderUtil.loadImg(item.getModuleChild().get(2).getHead(), ivImg3);
				tvTitle3.setText(item.getModuleChild().get(2).getClubname());
				tvContent3.setText(item.getModuleChild().get(2).getIntroduction());
				ll1.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						goToCmdJump(0);
					}});
				ll2.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						goToCmdJump(1);
					}});
				ll3.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						goToCmdJump(2);
					}});
			}else if (item.getModuleChild()!=null&&item.getModuleChild().size() >= 4) {
				// Each row's listener passes a fixed index, so row 4 always opens child 3 even
				// when the list has more entries.
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getHead(), ivImg1);
				tvTitle1.setText(item.getModuleChild().get(0).getClubname());
				tvContent1.setText(item.getModuleChild().get(0).getIntroduction());
				ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getHead(), ivImg2);
				tvTitle2.setText(item.getModuleChild().get(1).getClubname());
				tvContent2.setText(item.getModuleChild().get(1).getIntroduction());
				ImageLoaderUtil.loadImg(item.getModuleChild().get(2).getHead(), ivImg3);
				tvTitle3.setText(item.getModuleChild().get(2).getClubname());
				tvContent3.setText(item.getModuleChild().get(2).getIntroduction());
				ImageLoaderUtil.loadImg(item.getModuleChild().get(3).getHead(), ivImg4);
				tvTitle4.setText(item.getModuleChild().get(3).getClubname());
				tvContent4.setText(item.getModuleChild().get(3).getIntroduction());
				ll1.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						goToCmdJump(0);
					}});
				ll2.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						goToCmdJump(1);
					}});
				ll3.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						goToCmdJump(2);
					}});
				ll4.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View src) {
						goToCmdJump(3);
					}});
			}else {
				// Rows hidden with GONE take no space. Their earlier listeners stay set but cannot
				// be tapped while the rows are hidden.
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);
				ll4.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * i must be below the current child count, or get throws. The row listeners only pass 0 to 3
	 * for rows that the count at that time made visible.
	 */
	public void goToCmdJump(int i){
		JumpUtil.CmdJump(item.getModuleChild().get(i).getCommand(), context);
	}
}
