/*
 * Vertical picker built on ScrollView. setItems pads the list with offset blank rows at each end,
 * adds one fixed-height TextView per row to a single vertical LinearLayout, and sizes the view to
 * offset*2+1 rows. Scrolling recolors the rows through onScrollChanged so the middle one stands
 * out. When a touch ends, scrollerTask polls getScrollY every CHECK_DELAY ms until it stops
 * changing, then snaps to the nearest row and reports it. selectedIndex and items share the padded
 * indexing, so the reported item is items.get(selectedIndex). Call setOffset, then setItems, then
 * setSeletion.
 */
package com.ixlenix.dlg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: a ScrollView of text rows showing offset*2+1 rows, the middle one being
 * the selection. offset empty rows pad both ends, so selectedIndex counts from the first padding
 * row (the real item index is selectedIndex - offset). After a drag the wheel snaps to the nearest
 * row and reports it to OnWheelViewListener; setSeletion scrolls without reporting.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	/**
	 * Row height in dp. init converts it to pixels once, and every row calculation uses that pixel
	 * value.
	 */
	private static final int ITEM_HEIGHT_DP = 40;
	private static final int CHECK_DELAY = 50;

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	/**
	 * Index into the padded items, so the value offset is the first real item.
	 */
	private int selectedIndex = 1;
	private int itemHeight;
	/**
	 * Scroll position seen at the last poll; two equal polls in a row mean the scroll has stopped.
	 */
	private int lastScrollY;
	private OnWheelViewListener onWheelViewListener;

	/** Re-posted until the scroll has stopped, then snaps to the nearest row. */
	private Runnable scrollerTask = new Runnable() {
		public void run() {
			int newY = getScrollY();
			if (lastScrollY != newY) {
				lastScrollY = newY;
				postDelayed(scrollerTask, CHECK_DELAY);
				return;
			}
			// Nearest row by rounding: with itemHeight 120, a stop at 170 gives round(1.42) = 1,
			// and a stop at 190 gives round(1.58) = 2.
			int index = Math.round((float) newY / itemHeight);
			smoothScrollTo(0, index * itemHeight);
			// Scroll row index puts padded row index+offset in the middle. With offset 1, index 2
			// selects items[3], the third real item.
			selectedIndex = index + offset;
			refreshItemView(index * itemHeight);
			if (onWheelViewListener != null) {
				onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		// With a density of 3, 40 dp gives 120 px; the cast truncates to whole pixels.
		itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	/** Number of rows shown above and below the selection; set it before setItems. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = new ArrayList<String>();
		// The blank padding rows let the first and last real items reach the middle position.
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			tv.setText(items.get(i));
			views.addView(tv);
		}
		// When the view has no layout params yet, its height is not changed here.
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			// With offset 1 and itemHeight 120, the view becomes 360 px tall, which is three rows.
			lp.height = itemHeight * (offset * 2 + 1);
			setLayoutParams(lp);
		}
		// Resets to the first real item at scroll 0 without calling the listener.
		selectedIndex = offset;
		refreshItemView(0);
	}

	/** Scrolls to item position of the list given to setItems (0 is its first item). */
	public void setSeletion(int position) {
		final int p = position;
		// The selection is stored and highlighted at once, but the scroll is posted so that it
		// runs after pending layout has given the rows their height.
		selectedIndex = p + offset;
		refreshItemView(p * itemHeight);
		post(new Runnable() {
			public void run() {
				scrollTo(0, p * itemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.onWheelViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t is the new scroll y, so the highlight follows drags and flings as they happen.
		refreshItemView(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastScrollY = getScrollY();
			// Polling starts only on finger up. If a fling is still moving, the first comparisons
			// differ and the task re-posts itself until the position settles.
			postDelayed(scrollerTask, CHECK_DELAY);
		}
		return super.onTouchEvent(ev);
	}

	/** The row in the middle at scroll position y is dark, the others grey. */
	private void refreshItemView(int y) {
		// Uses the same rounding as the snap: y 0 with offset 1 highlights child 1, the first real
		// item.
		int middle = Math.round((float) y / itemHeight) + offset;
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			tv.setTextColor(i == middle ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
		}
	}
}
