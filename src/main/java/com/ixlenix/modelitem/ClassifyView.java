/*
 * Lays out a list of ModelChildItem entries as swipeable pages of up to eight tiles each. setDates
 * stores the list, rebuilds the page views in listview through loadTags and createTagItem, then
 * installs a fresh ViewpageAdapter that serves those prebuilt views by position. Tapping a tile
 * passes the entry's URL to JumpUtil.CmdJump. viewpage must be found by initView before setDates
 * is called.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixlenix.R;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.bean.ModelChildItem;
import com.ixlenix.util.JumpUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassifyView extends LinearLayout {
	Context context;
	ViewPager viewpage;
	/**
	 * Prebuilt pages, shared with ViewpageAdapter, which adds and removes these same instances.
	 */
	List<View> listview = new ArrayList<View>();
	List<ModelChildItem> list = new ArrayList<ModelChildItem>();
	Handler handler;

	public ClassifyView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ClassifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void setDates(List<ModelChildItem> list) {
		this.list = list;
		// Cleared first so a repeated call replaces the old pages rather than appending to them.
		listview.clear();
		loadTags();
		// A new adapter each time makes the pager drop its old pages and read the new count; a
		// null or empty list leaves zero pages.
		viewpage.setAdapter(new ViewpageAdapter());
		// Returns to the first page after every data change.
		viewpage.setCurrentItem(0);
	}

	private void initView() {
		inflate(context, R.layout.layout_classify_view, this);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		viewpage = (ViewPager) findViewById(R.id.viewpage);
	}

	// Builds one page of up to eight entries per group of the list
	private void loadTags() {
		// Page size; createTagItem has exactly eight slots, so this must stay 8.
		int num = 8;
		if (list != null && list.size() >= 1) {
			int viewnum;
			// Ceiling division: 16 items give 2 pages, while 19 give 19 / 8 + 1 = 3.
			if (list.size() % num == 0) {
				viewnum = list.size() / num;
			} else {
				viewnum = (list.size() / num) + 1;
			}

			for (int i = 0; i < viewnum; i++) {
				// Page i takes indices i*8 to i*8+7, passing null past the end; for 19 items page
				// 2 gets entries 16, 17 and 18 followed by five nulls.
				View view = createTagItem(
						((list.size() > (i * num)) ? list.get((i * num)) : null),
						((list.size() > (i * num + 1)) ? list.get((i * num + 1)) : null),
						((list.size() > (i * num + 2)) ? list.get((i * num + 2)) : null),
						((list.size() > (i * num + 3)) ? list.get((i * num + 3)) : null),
						((list.size() > (i * num + 4)) ? list.get((i * num + 4)) : null),
						((list.size() > (i * num + 5)) ? list.get((i * num + 5)) : null),
						((list.size() > (i * num + 6)) ? list.get((i * num + 6)) : null),
						((list.size() > (i * num + 7)) ? list.get((i * num + 7)) : null));
				if (view != null) {
					listview.add(view);
				}
			}
		}
	}

	private View createTagItem(
			final ModelChildItem bean1,
			final ModelChildItem bean2,
			final ModelChildItem bean3,
			final ModelChildItem bean4,
			final ModelChildItem bean5,
			final ModelChildItem bean6,
			final ModelChildItem bean7,
			final ModelChildItem bean8) {

		// Each call inflates a fresh page with no parent; the pager attaches it later in
		// instantiateItem.
		View v = View.inflate(context, R.layout.layout_classify_line, null);

		ClassifyViewItem item1 = (ClassifyViewItem) v.findViewById(R.id.item1);
		ClassifyViewItem item2 = (ClassifyViewItem) v.findViewById(R.id.item2);
		ClassifyViewItem item3 = (ClassifyViewItem) v.findViewById(R.id.item3);
		ClassifyViewItem item4 = (ClassifyViewItem) v.findViewById(R.id.item4);
		// The fifth to eighth entries go to the views with ids item6 to item9.
		ClassifyViewItem item5 = (ClassifyViewItem) v.findViewById(R.id.item6);
		ClassifyViewItem item6 = (ClassifyViewItem) v.findViewById(R.id.item7);
		ClassifyViewItem item7 = (ClassifyViewItem) v.findViewById(R.id.item8);
		ClassifyViewItem item8 = (ClassifyViewItem) v.findViewById(R.id.item9);
		// A null slot is set INVISIBLE, which still reserves its space on the page.
		if (bean1 != null) {
			item1.setVisibility(View.VISIBLE);
			// Concatenating with "" shows a null name or image as the text "null".
			item1.setTitle("" + bean1.getName());
			item1.setImg("" + bean1.getImg());
			// The listener captures the entry itself, so it keeps working after setDates swaps the
			// list.
			item1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpUtil.CmdJump(bean1.getUrl(), context);
				}
			});
		} else {
			item1.setVisibility(View.INVISIBLE);
		}

		if (bean2 != null) {
			item2.setVisibility(View.VISIBLE);
			item2.setTitle(bean2.getName());
			item2.setImg("" + bean2.getImg());
			item2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpUtil.CmdJump(bean2.getUrl(), context);
				}
			});
		} else {
			item2.setVisibility(View.INVISIBLE);
		}

		if (bean3 != null) {
			item3.setVisibility(View.VISIBLE);
			item3.setTitle("" + bean3.getName());
			item3.setImg("" + bean3.getImg());
			item3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpUtil.CmdJump(bean3.getUrl(), context);
				}
			});
		} else {
			item3.setVisibility(View.INVISIBLE);
		}
		if (bean4 != null) {
			item4.setTitle("" + bean4.getName());
			item4.setImg("" + bean4.getImg());

			item4.setVisibility(View.VISIBLE);
			item4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpUtil.CmdJump(bean4.getUrl(), context);
				}
			});
		} else {
			item4.setVisibility(View.INVISIBLE);
		}

		if (bean5 != null) {
			item5.setTitle("" + bean5.getName());
			item5.setImg("" + bean5.getImg());
			item5.setVisibility(View.VISIBLE);
			item5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpUtil.CmdJump(bean5.getUrl(), context);
				}
			});

		} else {
			item5.setVisibility(View.INVISIBLE);
		}
		if (bean6 != null) {
			item6.setTitle("" + bean6.getName());
			item6.setImg("" + bean6.getImg());
			item6.setVisibility(View.VISIBLE);
			item6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpUtil.CmdJump(bean6.getUrl(), context);
				}
			});

		} else {
			item6.setVisibility(View.INVISIBLE);
		}
		if (bean7 != null) {
			item7.setTitle("" + bean7.getName());
			item7.setImg("" + bean7.getImg());
			item7.setVisibility(View.VISIBLE);
			item7.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpUtil.CmdJump(bean7.getUrl(), context);
				}
			});

		} else {
			item7.setVisibility(View.INVISIBLE);
		}
		if (bean8 != null) {
			item8.setTitle("" + bean8.getName());
			item8.setImg("" + bean8.getImg());
			item8.setVisibility(View.VISIBLE);
			item8.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpUtil.CmdJump(bean8.getUrl(), context);
				}
			});

		} else {
			item8.setVisibility(View.INVISIBLE);
		}

		return v;

	}

	/**
	 * Opens WebSiteActivity with the given id in the categoryFirstId extra.
	 */
	public void startActivityFor(String id) {
		Intent it = new Intent();
		it.setClass(context, WebSiteActivity.class);
		it.putExtra("categoryFirstId", id);
		context.startActivity(it);
	}

	class ViewpageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Pages are prebuilt, so the count is simply how many there are.
			return listview.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Positions are always below getCount, so the modulo returns the position unchanged.
			container.removeView(listview.get(position % listview.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the prebuilt view and returns it as the key matched in isViewFromObject.
			container.addView(listview.get(position % listview.size()));
			return listview.get(position % listview.size());
		}
	}

}
