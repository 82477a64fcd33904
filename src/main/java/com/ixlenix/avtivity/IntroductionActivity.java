/*
 * Shows a swipeable series of full-screen intro images, one page per id in imgIds, and leaves it
 * for MainActivity when the start text is tapped. setViewpage builds one ImageView per id up
 * front. The pager adapter hands those same views out again for each position. The page-change
 * listener shows llStart only on the last page. onCreate must set the content view before
 * initView, because initView looks its views up in that layout.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.MainActivity;
import com.ixlenix.R;
import com.ixlenix.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@description 引导页
 *
 */
public class IntroductionActivity extends FragmentActivity {
	
	protected View mBaseView;
	protected IntroductionActivity mActivity;
	private ViewPager viewPage;
	private List<ImageView> imgs;
	private int[] imgIds;
	private ImageView imgpoints[];
	private int countIndex;
	private LinearLayout llStart;
	private TextView imgStart;
	public IntroductionActivity() {
        super();
        mBaseView = null;
        mActivity = null;
        // The page count follows this array's length; with three ids the pages are 0, 1 and 2.
        imgIds = new int[]{R.mipmap.introduction1, R.mipmap.introduction2,  R.mipmap.introduction3};
        imgpoints = null;
        countIndex = 0;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
        mBaseView = getBaseView();
        setContentView(mBaseView);
		// initView runs only after setContentView, since its findViewById calls need the inflated
		// layout.
		initView();
	}

	
	
	/**
	 * Inflates the layout fresh on each call.
	 */
	protected View getBaseView()
    {
        return View.inflate(this, R.layout.activity_instroduction, null);
    }

    
	public void initView() {
		llStart = (LinearLayout) findViewById(R.id.llStart);
		imgStart = (TextView) findViewById(R.id.imgStart);
		viewPage = (ViewPager) findViewById(R.id.viewPage);
		setViewpage();
		imgStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

		     	SharedPreferencesUtil.putBoolean("isFirstRunApp", false, IntroductionActivity.this);
				// finish() does not return early, so the next lines still start MainActivity and
				// this screen is replaced by it.
				finish();
				Intent intent = new Intent(IntroductionActivity.this,MainActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setViewpage() {
			
		imgs = new ArrayList<ImageView>();
		for (int i = 0; i < imgIds.length; i++) {
			// mActivity is set in onCreate before initView, so it is non-null here.
			ImageView imgview = new ImageView(mActivity);
			imgview.setImageResource(imgIds[i]);
			imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			imgs.add(imgview);
		}

		myViewPageAdapter adapter = new myViewPageAdapter();
		viewPage.setAdapter(adapter);
		viewPage.setCurrentItem(0);// 设置当前页面为第一页；第一页的索引值为0
		// The listener is attached after setCurrentItem(0), so it gets no callback for the first
		// page; llStart keeps its layout visibility until the user swipes.
		viewPage.setOnPageChangeListener(new onPageChangeListener());
	}

	class onPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			countIndex = position;
			 // With three images only position 2 shows llStart; positions 0 and 1 hide it.
			 if (position == imgs.size()-1) {
				llStart.setVisibility(View.VISIBLE);
			}else {
				llStart.setVisibility(View.GONE);
			}

		}
	}

	class myViewPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// A negative position is wrapped, and the modulo keeps the index in range; for
			// example, -1 with three images becomes 2.
			if (position < 0) {
				position += imgs.size();
			}
			ImageView img = imgs.get(position % imgs.size());
			// The views are reused and destroyItem never detaches them, so an image may still sit
			// in a parent; it is removed first because a View can have only one parent.
			ViewParent viewparant = img.getParent();
			if (viewparant != null) {
				ViewGroup vp = (ViewGroup) viewparant;
				vp.removeView(img);
			}
			container.addView(imgs.get(position % imgs.size()));
			return img;
		}

		/**
		 * Pages are left in the container here; instantiateItem detaches and re-adds them when
		 * needed.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
	}
}
