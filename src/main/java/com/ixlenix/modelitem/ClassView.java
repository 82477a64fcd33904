/*
 * Renders a titled module card with up to four image tiles taken from a ModelItem's children.
 * initView inflates the layout and looks up every view once; setDate stores the item, and
 * setViewDate fills the header, chooses which tiles show by child count and attaches click
 * handlers. The header and each tile navigate by passing a command string to JumpUtil.CmdJump, the
 * tiles through goToCourseDetail.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.ModelItem;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.JumpUtil;

public class ClassView extends LinearLayout {
	Context context;
	private LinearLayout llClass;
	ImageView ivIcon;
	private TextView tvModelTitle;
	ImageView ivMore;

	private RelativeLayout ll1;
	private RelativeLayout ll2;
	private RelativeLayout ll3;
	private RelativeLayout ll4;
	ImageView ivImg1;
	ImageView ivImg2;
	ImageView ivImg3;
	ImageView ivImg4;
	private TextView tvTitle1;
	private TextView tvTitle2;
	private TextView tvTitle3;
	private TextView tvTitle4;

	/**
	 * Replaced by setDate; goToCourseDetail reads this field when a tile is tapped, so taps always
	 * act on the latest item.
	 */
	ModelItem item = new ModelItem();
	Handler handler;

	public ClassView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ClassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void setDate(ModelItem item) {
		this.item = item;
		setViewDate();
	}

	private void initView() {
		inflate(context, R.layout.layout_model_class_view, this);

		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		ivMore = (ImageView) findViewById(R.id.ivMore);
		tvModelTitle = (TextView) findViewById(R.id.tv_item_title);

		llClass = (LinearLayout) findViewById(R.id.ll_classtab);
		ll1 = (RelativeLayout) findViewById(R.id.ll1);
		ll2 = (RelativeLayout) findViewById(R.id.ll2);
		ll3 = (RelativeLayout) findViewById(R.id.ll3);
		ll4 = (RelativeLayout) findViewById(R.id.ll4);
		ivImg1 = (ImageView) findViewById(R.id.iv_img1);
		ivImg2 = (ImageView) findViewById(R.id.iv_img2);
		ivImg3 = (ImageView) findViewById(R.id.iv_img3);
		ivImg4 = (ImageView) findViewById(R.id.iv_img4);
		tvTitle1 = (TextView) findViewById(R.id.tv_name1);
		tvTitle2 = (TextView) findViewById(R.id.tv_name2);
		tvTitle3 = (TextView) findViewById(R.id.tv_name3);
		tvTitle4 = (TextView) findViewById(R.id.tv_name4);

		// Background alpha runs from 0 to 255, so 150 leaves the caption backgrounds about 59
		// percent opaque; every caption must have a non-null background.
		int alpha = 150;
		tvTitle1.getBackground().setAlpha(alpha);
		tvTitle2.getBackground().setAlpha(alpha);
		tvTitle3.getBackground().setAlpha(alpha);
		tvTitle4.getBackground().setAlpha(alpha);
	}

	private void setViewDate() {
		if (item != null) {
			String listcommand = item.getListcommand();
			// A null or empty list command hides the more arrow; any other value makes the whole
			// header tappable.
			if (listcommand == null || "".equals(listcommand)) {
				ivMore.setVisibility(View.GONE);
			} else {
				llClass.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the command again at tap time rather than using the value checked
						// above.
						JumpUtil.CmdJump(item.getListcommand(), context);
					}
				});
				ivMore.setVisibility(View.VISIBLE);
			}

			ImageLoaderUtil.loadImg(item.getIcon(), ivIcon);
			tvModelTitle.setText(item.getName());

			// Child count picks the layout: 1 shows ll1 and keeps ll2 INVISIBLE, which still takes
			// its space, while ll3 and ll4 are GONE and take none. A null or empty child list
			// matches no branch, so the tiles keep whatever visibility and content they had
			// before.
			if (item.getModuleChild() != null && item.getModuleChild().size() == 1) {
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.INVISIBLE);
				ll3.setVisibility(View.GONE);
				ll4.setVisibility(View.GONE);

				// Tile images come from getSphead and captions from getClassesname of the matching
				// child.
				ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(), ivImg1);
				tvTitle1.setText(item.getModuleChild().get(0).getClassesname());

				// Each tile's listener passes a fixed index, so tile n always opens child n of the
				// current item.
				ll1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToCourseDetail(0);
					}
				});

			} else if (item.getModuleChild() != null && item.getModuleChild().size() == 2) {
				// Two children fill ll1 and ll2; ll3 and ll4 are removed from the layout.
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.GONE);
				ll4.setVisibility(View.GONE);

				ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(), ivImg1);
				tvTitle1.setText(item.getModuleChild().get(0).getClassesname());

				ll1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToCourseDetail(0);
					}
				});

				ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getSphead(), ivImg2);
				tvTitle2.setText(item.getModuleChild().get(1).getClassesname());

				ll2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToCourseDetail(1);
					}
				});

			} else if (item.getModuleChild() != null && item.getModuleChild().size() == 3) {
				// Three children: ll4 stays INVISIBLE rather than GONE, so its slot still takes up
				// space.
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.INVISIBLE);

				ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(), ivImg1);
				tvTitle1.setText(item.getModuleChild().get(0).getClassesname());

				ll1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToCourseDetail(0);
					}
				});

				ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getSphead(), ivImg2);
				tvTitle2.setText(item.getModuleChild().get(1).getClassesname());

				ll2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToCourseDetail(1);
					}
				});

				ImageLoaderUtil.loadImg(item.getModuleChild().get(2).getSphead(), ivImg3);
				tvTitle3.setText(item.getModuleChild().get(2).getClassesname());

				ll3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToCourseDetail(2);
					}
				});

			} else if (item.getModuleChild() != null && item.getModuleChild().size() >= 4) {
				// Only the first four children are displayed; any further entries are ignored.
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.VISIBLE);

				ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(), ivImg1);
				tvTitle1.setText(item.getModuleChild().get(0).getClassesname());

				ll1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						goToCourseDetail(0);
					}
				});

				ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getSphead(), ivImg2);
				tvTitle2.setText(item.getModuleChild().get(1).getClassesname());

				ll2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToCourseDetail(1);
					}
				});

				ImageLoaderUtil.loadImg(item.getModuleChild().get(2).getSphead(), ivImg3);
				tvTitle3.setText(item.getModuleChild().get(2).getClassesname());

				ll3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToCourseDetail(2);
					}
				});

				ImageLoaderUtil.loadImg(item.getModuleChild().get(3).getSphead(), ivImg4);
				tvTitle4.setText(item.getModuleChild().get(3).getClassesname());

				ll4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToCourseDetail(3);
					}
				});
			}

		}
	}

	/**
	 * Index i must be below the current child count; the command is read at tap time from
	 * whichever item is current.
	 */
	public void goToCourseDetail(int i) {
		JumpUtil.CmdJump(item.getModuleChild().get(i).getCommand(), context);
	}

}
