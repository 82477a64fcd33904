/*
 * Title-less dialog from dialog_list that lists getName() of each FilterItem in a ListView and
 * returns the tapped item. Items come either directly from the caller or from the filter list read
 * through SharedPreferencesUtil at a given index. Both constructors fill mItems before initView
 * builds the adapter from it. A tap dismisses the dialog and then passes the item at that position
 * to OnChooseBack.
 */
package com.ixlenix.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlenix.R;
import com.ixlenix.bean.FilterItem;
import com.ixlenix.bean.FilterListItem;
import com.ixlenix.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing FilterItem names. A tap closes the dialog and hands the chosen item to
 * OnChooseBack.
 */
public class ListDialog extends Dialog {

	private List<FilterItem> mItems;
	private OnChooseBack mChooseBack;

	public interface OnChooseBack {
		void OnItemClick(FilterItem item);
	}

	public ListDialog(Context context, ArrayList<FilterItem> items, OnChooseBack chooseBack) {
		super(context);
		// A null list becomes an empty one, so initView and the click handler can use mItems
		// without checks.
		mItems = items != null ? items : new ArrayList<FilterItem>();
		mChooseBack = chooseBack;
		initView(context);
	}

	/**
	 * Lists the values of the saved match filter at filterIndex (the system settings' matchFilters:
	 * 0 location, 1 project, 2 level); an index with no saved filter gives an empty list.
	 */
	public ListDialog(Context context, int filterIndex, OnChooseBack chooseBack) {
		super(context);
		List<FilterListItem> filters = SharedPreferencesUtil.getFilterList(context);
		mItems = new ArrayList<FilterItem>();
		// An index out of range, or a filter whose value list is null, gives an empty list; with
		// three saved filters, filterIndex 3 shows nothing.
		if (filterIndex >= 0 && filterIndex < filters.size()
				&& filters.get(filterIndex).getFilterValue() != null) {
			// The values are added into this dialog's own list, so later changes to the list
			// object returned by getFilterValue() do not move its positions.
			mItems.addAll(filters.get(filterIndex).getFilterValue());
		}
		mChooseBack = chooseBack;
		initView(context);
	}

	private void initView(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_list);
		List<String> names = new ArrayList<String>();
		// names is built in mItems order, so adapter position i maps to mItems.get(i) in the click
		// handler.
		for (int i = 0; i < mItems.size(); i++) {
			names.add(mItems.get(i).getName());
		}
		ListView lvList = (ListView) findViewById(R.id.lvList);
		lvList.setAdapter(new ArrayAdapter<String>(context, R.layout.dialog_list_item, R.id.tvName, names));
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (mChooseBack != null) {
					// position indexes mItems directly, so mItems must not change while the dialog
					// is shown.
					mChooseBack.OnItemClick(mItems.get(position));
				}
			}
		});
	}
}
