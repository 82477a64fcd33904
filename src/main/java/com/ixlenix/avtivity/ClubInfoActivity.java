/*
 * Builds a club detail page from the ClubBean passed in the launching Intent under "clubbean".
 * onCreate reads the bean first, then sets up the title bar, then initView looks up every view and
 * calls initViewData to fill them, so the bean must be set before initView runs. Each image
 * section is hidden when its data is empty. The licence and certificate sections are also hidden
 * when their publish flag is not "1".
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ClubBean;
import com.ixlenix.bean.ClubInsidePhoBean;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.List;

public class ClubInfoActivity extends BaseActivity {

	private SZTitleBar titleBar;
	private ImageView ivHeadPic;
	private LinearLayout llInteriorPic;

	private TextView tvIntroduce;
	private TextView tvName;
	private ImageView ivPicyy;
	private LinearLayout llZizhizhengshu;
	private ClubBean mClubBean;
	private TextView tvmenliantu;
	private LinearLayout llneibuhuanjingtu;
	private LinearLayout llYingyezhizhao;
	private LinearLayout llzzzstitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clubinfo);
		// The cast needs the extra to be a ClubBean. It is read before initView because
		// initViewData dereferences it straight away.
		mClubBean=(ClubBean) getIntent().getSerializableExtra("clubbean");
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("俱乐部图文详情");
		titleBar.setLeftClickFinish(this);
	}

	private void initView() {
		llZizhizhengshu = (LinearLayout) findViewById(R.id.llZizhizhengshu);
		llInteriorPic = (LinearLayout) findViewById(R.id.llInteriorPic);
		tvIntroduce=(TextView) findViewById(R.id.tvIntroduce);
		tvName=(TextView) findViewById(R.id.tvName);
		ivHeadPic=(ImageView) findViewById(R.id.ivHeadPic);
		ivPicyy=(ImageView) findViewById(R.id.ivPicyy);
		tvmenliantu=(TextView) findViewById(R.id.tvmenliantu);
		llneibuhuanjingtu=(LinearLayout) findViewById(R.id.llneibuhuanjingtu);
		llYingyezhizhao=(LinearLayout) findViewById(R.id.llYingyezhizhao);
		llzzzstitle=(LinearLayout) findViewById(R.id.llzzzstitle);
		// Must come after all lookups above, since initViewData touches every one of these views.
		initViewData();
	}

	private void initViewData() {
		// Only an exact empty string hides the front image and its label tvmenliantu; any other
		// value is passed to the loader.
		if(!"".equals(mClubBean.getOutimage())){
		ImageLoaderUtil.loadImgForFullScreenWidth(mClubBean.getOutimage(), ivHeadPic, ClubInfoActivity.this);
		}else{
			tvmenliantu.setVisibility(View.GONE);
			ivHeadPic.setVisibility(View.GONE);
		}
        // Both conditions are required: a non-empty licence URL with Ispublicbl "0" still hides
        // the whole licence block and its image.
        if(!"".equals(mClubBean.getBusinesslicense())&&"1".equals(mClubBean.getIspublicbl())){
		ImageLoaderUtil.loadImgForFullScreenWidth(mClubBean.getBusinesslicense(), ivPicyy, ClubInfoActivity.this);
        }else{
        	llYingyezhizhao.setVisibility(View.GONE);
        	ivPicyy.setVisibility(View.GONE);
        }
		List<ClubInsidePhoBean> listcp=mClubBean.getCertificatePhotos();
		// Certificates show only when the list has at least one entry and Ispubliccf is "1";
		// otherwise just the section title container is hidden.
		if(listcp!=null&&listcp.size()>0&&"1".equals(mClubBean.getIspubliccf())){
			// Clearing first stops stale children from staying in front of the one inflated
			// layout_iv row added per photo below.
			llZizhizhengshu.removeAllViews();
			for(int i=0;i<listcp.size();i++){
				  View v=LayoutInflater.from(this).inflate(R.layout.layout_iv, null);
				   ImageView ivPic=(ImageView) v.findViewById(R.id.ivPic);
				   ImageLoaderUtil.loadImgForFullScreenWidth(listcp.get(i).getImg(), ivPic, ClubInfoActivity.this);
				   TextView tvTag=(TextView) v.findViewById(R.id.tvTag);
				  tvTag.setText(listcp.get(i).getTag());
				   llZizhizhengshu.addView(v);
				 }
		}else{
			llzzzstitle.setVisibility(View.GONE);
		}
		List<ClubInsidePhoBean> list=mClubBean.getClubInsidePhotos();
		// Interior photos have no publish flag; the section is hidden only for a null or empty
		// list.
		if(list==null||list.size()<=0){
			llneibuhuanjingtu.setVisibility(View.GONE);
		}else{
		 llInteriorPic.removeAllViews();
		 for(int i=0;i<list.size();i++){
			 View v=LayoutInflater.from(this).inflate(R.layout.layout_iv, null);
			 ImageView ivPic=(ImageView) v.findViewById(R.id.ivPic);
			 ImageLoaderUtil.loadImgForFullScreenWidth(list.get(i).getImg(), ivPic, ClubInfoActivity.this);
			 TextView tvTag=(TextView) v.findViewById(R.id.tvTag);
             tvTag.setText(list.get(i).getTag());
			 llInteriorPic.addView(v);
		 }
		}
		// The four leading spaces indent the first line of the introduction.
		tvIntroduce.setText("    "+mClubBean.getIntroduction());
		tvName.setText(mClubBean.getClubname());
	}

}
