/*
 * Lets the user build a list of up to three text tags and returns them joined by commas. Tags
 * arriving in the "tags" extra are split, and each is shown as a chip inside mvgTag. The last
 * child of mvgTag is always an add button that opens an input dialog, and tapping a past tag in
 * the grid adds it the same way. Past tags come from a server call whose reply fills the grid
 * adapter. The title bar's right button reads every chip's view tag, joins them, and hands them
 * back through setResult before finishing. The limit checks rely on mvgTag's child count including
 * the add button.
 */
package com.ixlenix.avtivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.HistoryTagBean;
import com.ixlenix.div.MyViewGroup;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.dlg.CustomDialog;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择标签
 */
public class AddTagActivity extends BaseActivity {
	/**
	 * Comma-separated tags passed in by the caller; null when the extra is absent, which
	 * initTagView treats the same as an empty string.
	 */
	private String mTags;
	private SZTitleBar		titleBar;
	private gvPastRecordsAdapter mPastAdapter;
	private GridView gvPastRecords;
	List<HistoryTagBean> records;
	
	private LinearLayout llView;
	private TextView 	tvAddTag;
	private MyViewGroup mvgTag;
	/**
	 * One builder is shared by every add-tag dialog, so each ShowAddTagViewDialog call sets its
	 * title and buttons again before creating a new dialog.
	 */
	CustomDialog.Builder builder = new CustomDialog.Builder(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtag);
		mTags=getIntent().getStringExtra("tags");
		
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("选择标签");


		titleBar.setRightTextButton(getResources().getColor(R.color.white), "确定 ", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String Tags = "";
				// Only chips are given a string view tag here, so the null check skips the add
				// button. With chips "run" and "swim" the loop builds "run,swim,", and the
				// trailing comma is cut below. With no chips an empty string is returned.
				for (int i = 0; i < mvgTag.getChildCount(); i++) {
					View view = mvgTag.getChildAt(i);
					String tag = (String) view.getTag();
					if (tag==null||"".equals(tag))
						continue;
					Tags += tag + ",";
					}
				if (!"".equals(Tags)) {
					Tags = Tags.substring(0, Tags.length() - 1);
					}

						Intent intent = new Intent();
						intent.putExtra("tags", Tags);
						setResult(RESULT_OK , intent);
						finish();
					}
				});
	}

	private void initView() {
		llView = (LinearLayout) findViewById(R.id.llView);
		initTagView();

		tvAddTag = (TextView) findViewById(R.id.tvAddTag);
		tvAddTag.setOnClickListener(this);

		gvPastRecords = (GridView) findViewById(R.id.gvPastRecords);
		// records is not filled at this point, so the adapter starts with a null list. getCount
		// reports that as zero rows until loadData's reply calls setData.
		mPastAdapter = new gvPastRecordsAdapter(mContext, records);
		gvPastRecords.setAdapter(mPastAdapter);
		gvPastRecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryTagBean bean=(HistoryTagBean) mPastAdapter.getItem(position);
				AddTagView(""+bean.getTag());
			}
		});

		loadData();
	}


	public void initTagView() {
		// The add button is added first and every chip is later inserted before it, so it stays
		// the last child.
		mvgTag = new MyViewGroup(mContext);
		mvgTag.addView(getFootTagView());
		llView.addView(mvgTag);

		if(mTags!=null&&!"".equals(mTags)){
			// Each part goes through AddTagView, so duplicates and anything past the third tag are
			// dropped with a toast.
			String[] arr=mTags.split(",");
			for(int i=0;i<arr.length;i++){
				AddTagView(arr[i]);
			}
		}
	}

	public View getFootTagView() {
		View foot = LayoutInflater.from(mContext).inflate(R.layout.layout_tag_add, null);
		ImageView ivDelete = (ImageView) foot.findViewById(R.id.ivDelete);
		ivDelete.setVisibility(View.GONE);
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAddTagViewDialog();
			}
		});
		return foot;
	}

	private void ShowAddTagViewDialog() {
		// More than three children means three chips plus the add button, which is the maximum.
		if (mvgTag.getChildCount() > 3)
			showToast("最多三个标签");
		else {

			builder.setTitle("添加标签");
			builder.setNegativeButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// This is the text typed into the dialog. An empty entry or one longer
							// than ten characters is refused, so exactly ten characters is still
							// accepted.
							String tagtext=builder.getMessage();
							if ("".equals(tagtext)){
								showToast("您的输入为空");
								dialog.dismiss();
							}
							else if(tagtext.length()>10){
								showToast("单个标签最多10个字");
								dialog.dismiss();
							}
							else {
								AddTagView(tagtext);
								dialog.dismiss();
							}
						}

					});

			builder.setPositiveButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
			builder.setMessageHint("最多10个字");

		}
	}

	/**
	 * Returns true as soon as any child of mvgTag has a view tag equal to s. The add button's
	 * missing tag never matches, and s must not be null because equals is called on it.
	 */
	public boolean isSame(String s) {
		boolean isSame = false;
		for(int i = 0;i<mvgTag.getChildCount();i++){
			View view = mvgTag.getChildAt(i);
			String tag=(String) view.getTag();
			if(s.equals(tag)){
				isSame=true;
				break;
			}
			else isSame=false;
		}
		return isSame;
	}

	private void AddTagView(String tagtext) {
		if (mvgTag.getChildCount() > 3)
			showToast("最多三个标签");
		else if(isSame(tagtext))
			showToast("该标签已经添加");
		else {
			// mvgTag is detached from llView here and attached again after the chip is inserted.
			// The delete handler follows the same detach and re-attach after removing its chip.
			llView.removeAllViews();
			final View tagview =LayoutInflater.from(mContext).inflate(R.layout.layout_tag, null);
			tagview.setTag(tagtext);
			TextView tvTag =(TextView) tagview.findViewById(R.id.tvTag);
			tvTag.setText(tagtext);
			ImageView ivDelete=(ImageView) tagview.findViewById(R.id.ivDelete);
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mvgTag.removeView(tagview);
					llView.removeAllViews();
					llView.addView(mvgTag);
				}
			});
			// Inserting at childCount - 1 puts the chip just before the add button: [add] becomes
			// [a, add], then [a, b, add].
			mvgTag.addView(tagview, mvgTag.getChildCount() - 1);
			llView.addView(mvgTag);
		}
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

		public void loadData() {
		String actionID = "homeApi/getInteractHistoryTag";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The handler comes from the base class, and its listener is set before the post so the
		// reply fills this grid. Failures and token errors leave the grid as it was.
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			
			@Override
			public void onGetDate(Object data, int totalCount) {
				
				List<HistoryTagBean> dataList = HttpUtil.getResultBeans(data, HistoryTagBean.class);
				if (dataList != null)
					mPastAdapter.setData(dataList);
			}
			
			@Override
			public void onLoadFailed() {
				
			}

			@Override
			public void onErrorToken() {
				
			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	public class gvPastRecordsAdapter extends BaseAdapter {
		private List<HistoryTagBean> listRecords;
		private LayoutInflater inflater;

		public gvPastRecordsAdapter(Context p_context, List<HistoryTagBean> p_listRecords) {
			listRecords = p_listRecords;
			inflater = LayoutInflater.from(p_context);
		}

		/**
		 * Replaces the list reference and asks the grid to redraw with the new rows.
		 */
		public void setData(List<HistoryTagBean> p_listRecords) {
			listRecords = p_listRecords;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.search_pastrecords_item, null);
				holder.button = (Button) convertView.findViewById(R.id.btn_RecordsItem);
				holder.button.setBackgroundResource(R.drawable.register_ed_bg);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the Button.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.

			String itemRecords = listRecords.get(position).getTag();
			holder.button.setText(itemRecords);
			return convertView;
		}

		@Override
		public int getCount() {
			return listRecords == null ? 0 : listRecords.size();
		}

		@Override
		public Object getItem(int position) {
			return listRecords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			Button button;
		}
	}

    static class RecordBean {
		public String content;
		public int tagId;
		public String tag;
		public String type;
	}


}
