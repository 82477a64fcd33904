/*
 * Shows StudyOnlineBean items two per row. setData pairs the incoming list into MyStudyOnLineBean
 * wrappers, and getView fills the left and right halves of an adapter_study_oline_item row from
 * each pair's first and second item. A half with no item is made invisible. Tapping a visible half
 * opens WebSiteActivity with a detail address built from that item's learn id. The pairs list
 * belongs to the adapter and is rebuilt on each non-empty setData.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.bean.StudyOnlineBean;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyOnlineListAdapter extends BaseAdapter{


	/**
	 * Holds one entry per displayed row, and each entry wraps up to two source items. getMyList
	 * clears and refills it.
	 */
	private List<MyStudyOnLineBean> datas = new ArrayList<>();
	Context mContext;
	
	/**
	 * Keeps the context both for inflating rows and for starting WebSiteActivity from the tap
	 * listeners.
	 */
	public StudyOnlineListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<StudyOnlineBean> list) {
		getMyList(list);
	}

	// Groups the items in pairs, one pair per list row
	private void getMyList(List<StudyOnlineBean> lists){
		// A null or empty list returns before clearing. The rows from the previous call stay on
		// screen, and no redraw is requested.
		if (lists == null || lists.size() == 0)
			return ;
		datas.clear();
		// (size + 1) / 2 rounds up. For example, 5 items give 3 rows, pairing indexes 0-1 and 2-3
		// and leaving 4 alone, with the third row's second slot null.
		for (int i = 0;i < ((lists.size() + 1) / 2);i ++){
			MyStudyOnLineBean online = new MyStudyOnLineBean();
			if (i * 2 < lists.size())
				online.setBean1(lists.get(i *2));
			// Fails only on the last row of an odd-sized list. That row's bean2 then stays null.
			if (i * 2 + 1 < lists.size())
				online.setBean2(lists.get(i * 2 + 1));
			datas.add(online);
		}
		notifyDataSetChanged();
	}



	
	

	@Override
	public int getCount() {
		return datas.size();
	}

	




	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyStudyOnLineBean bean = datas.get(position);
		// This holder is only filled for a newly inflated row. A recycled row swaps in the holder
		// from its tag.
		ViewHolder holder = new ViewHolder();
		View contentView = null;
		if (convertView != null) {
			contentView = convertView;
			holder = (ViewHolder) convertView.getTag();
			
		} else {
			contentView = View.inflate(mContext, R.layout.adapter_study_oline_item, null);

			holder.ivPic = (ImageView)contentView.findViewById(R.id.iv_img);
            holder.tvTitle = (TextView) contentView
                    .findViewById(R.id.tv_title);
            holder.tvContent = (TextView) contentView
                    .findViewById(R.id.tv_content);
            holder.tvCount = (TextView)contentView.findViewById(R.id.tv_zan);
			holder.tvGuanzhu = (TextView)contentView.findViewById(R.id.tv_guanzhu);
			holder.ll1 = (LinearLayout)contentView.findViewById(R.id.ll_item1);
			holder.ivPic2 = (ImageView)contentView.findViewById(R.id.iv_img2);
			holder.tvTitle2 = (TextView)contentView.findViewById(R.id.tv_title2);
			holder.tvContent2 = (TextView)contentView.findViewById(R.id.tv_content2);
			holder.tvCount2 = (TextView)contentView.findViewById(R.id.tv_zan2);
			holder.tvGuanzhu2 = (TextView)contentView.findViewById(R.id.tv_guanzhu2);
			holder.ll2 = (LinearLayout)contentView.findViewById(R.id.ll_item2);


            contentView.setTag(holder);
		}

		// Visibility is set in both directions on every bind, so a recycled row that hid a half
		// shows it again when the new pair fills that half.
		if (bean.getBean1() != null){
			holder.ll1.setVisibility(View.VISIBLE);
			StudyOnlineBean bean1 = bean.getBean1();
			ImageLoaderUtil.loadImg(bean1.getImg(),holder.ivPic);
			holder.tvTitle.setText(bean1.getTitle());
			holder.tvContent.setText(bean1.getContent());
			holder.tvCount.setText(bean1.getGoodnum());
			// The listener is reset on each bind, so a recycled row opens its current item. The
			// key_web_url extra carries the detail address with the item's learn id appended.
			holder.ll1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent it = new Intent(mContext, WebSiteActivity.class);
					it.putExtra("key_web_url","http://www.sportsite.example:8080/ApiServer/trainApi/onlineLearnDetail/" + bean.getBean1().getLearnId());
					mContext.startActivity(it);
				}
			});
			holder.tvGuanzhu.setText(bean1.getShownum());
		}else{
			// INVISIBLE rather than GONE keeps the empty half's space in the row, so a lone item
			// in the last row does not stretch into it.
			holder.ll1.setVisibility(View.INVISIBLE);
		}
		if (bean.getBean2() != null){
			holder.ll2.setVisibility(View.VISIBLE);
			StudyOnlineBean bean2 = bean.getBean2();
			ImageLoaderUtil.loadImg(bean2.getImg(),holder.ivPic2);
			holder.tvTitle2.setText(bean2.getTitle());
			holder.tvContent2.setText(bean2.getContent());
			holder.tvCount2.setText(bean2.getGoodnum());
			holder.tvGuanzhu2.setText(bean2.getShownum());
			// Mirrors the left half's listener, but reads the learn id from the pair's second
			// item.
			holder.ll2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent it = new Intent(mContext, WebSiteActivity.class);
					it.putExtra("key_web_url","http://www.sportsite.example:8080/ApiServer/trainApi/onlineLearnDetail/" + bean.getBean2().getLearnId());
					mContext.startActivity(it);
				}
			});
		}else{
			holder.ll2.setVisibility(View.INVISIBLE);
		}

		return contentView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvContent;
		TextView tvCount;
		TextView tvGuanzhu;
		ImageView ivPic;
		ImageView ivPic2;
		TextView tvTitle2;
		TextView tvContent2;
		TextView tvCount2;
		TextView tvGuanzhu2;
		LinearLayout ll1;
		LinearLayout ll2;
	}


	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Row model with the left item in bean1 and the right item in bean2. getMyList sets bean1 on
	 * every row it builds, and bean2 is null on the last row of an odd-sized list.
	 */
	class MyStudyOnLineBean{

		private StudyOnlineBean bean1;

		public StudyOnlineBean getBean1() {
			return bean1;
		}

		public void setBean1(StudyOnlineBean bean1) {
			this.bean1 = bean1;
		}

		public StudyOnlineBean getBean2() {
			return bean2;
		}

		public void setBean2(StudyOnlineBean bean2) {
			this.bean2 = bean2;
		}

		private StudyOnlineBean bean2;

	}
}
