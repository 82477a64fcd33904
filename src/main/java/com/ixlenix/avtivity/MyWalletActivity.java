/*
 * Shows the user's wallet balance and bill history, both from one request. getWalletInfo is called
 * from initViews and posts with no parameters through the inherited handler, without a wait
 * dialog. A parsed reply goes to setWalletData, which fills the balance text and, when the reply
 * has a bill list, sets a new ListViewaAdapter on the list view. A reply that cannot be parsed, or
 * a failed request, shows a toast; a token error does nothing here.
 */
package com.ixlenix.avtivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.BillDetailBean;
import com.ixlenix.bean.WalletDetailBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包详情
 *
 */
public class MyWalletActivity extends BaseActivity {

	private SZTitleBar sztitlebar;
	private Button mBtnCash, mBtnRecharge;
	private ListView mLvBillDetails;
	private TextView mTvSumOfMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		initViews();
	}

	private void initViews() {
		sztitlebar = (SZTitleBar) findViewById(R.id.titleBar);
		sztitlebar.setLeftClickFinish(this);
		sztitlebar.setTitle("我的钱包", R.color.white);
		mBtnCash = (Button) findViewById(R.id.btn_cash);
		mLvBillDetails = (ListView) findViewById(R.id.lv_billDetails);
		mTvSumOfMoney = (TextView) findViewById(R.id.tv_sumofmoney);
		// The request starts as soon as the views are found, so the balance and list are filled
		// only when the reply arrives.
		getWalletInfo();
	}

	/**
	 * 获取钱包信息
	 */
	private void getWalletInfo() {
		String actionID = "myApi/getMyWallet";
		Map<String, String> paramsMap = new HashMap<String, String>();
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalCount) {
						// A null result from getResultBean counts as unusable data and is reported
						// with a toast instead of being bound.
						WalletDetailBean bean = HttpUtil
								.getResultBean(data, WalletDetailBean.class);
						if (bean != null) {
							setWalletData(bean);
						} else {
							CToast.showToast(mContext, "数据异常，请重试", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onLoadFailed() {
						CToast.showToast(mContext, "onLoadFailed", Toast.LENGTH_SHORT);
					}

					@Override
					public void onErrorToken() {

					}
				});
		mHttpUtil.postNoWaitDlg(actionID, paramsMap,
				mAsyncHttpResponseHandler);
	}

	/**
	 * 本页面的钱包数据绑定
	 */
	private void setWalletData(WalletDetailBean bean) {
		mTvSumOfMoney.setText(bean.getAmount());
		// Without a bill list the list view keeps whatever adapter it already had, which on the
		// first load is none.
		if (bean.getBill() != null) {
			ListViewaAdapter adapter = new ListViewaAdapter(MyWalletActivity.this,
					bean.getBill());
			mLvBillDetails.setAdapter(adapter);
		}

	}

	/**
	 * Binds bill rows. It is built only from setWalletData, and only with a non-null bill list.
	 */
	public class ListViewaAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<BillDetailBean> bean;

		public ListViewaAdapter(Context context, List<BillDetailBean> beans) {
			bean = beans;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row carries its ViewHolder as its tag, so the child views are looked up
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.billdetail_list_item,
						null);
				holder.imageview = (ImageView) convertView.findViewById(R.id.iv_billdetailitem_icon);
				holder.tag = (TextView) convertView.findViewById(R.id.tv_billdetailitem_tag);
				holder.time = (TextView) convertView.findViewById(R.id.tv_billdetailitem_time);
				holder.money = (TextView) convertView.findViewById(R.id.tv_billdetailitem_money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (bean != null) {
				// Bill types "1" and "9" show the income icon and a plus sign. Every other value,
				// unknown ones included, shows the expenditure icon and a minus sign. For example,
				// an amount of 12.5 with type "1" reads "+12.5元". billtype must not be null,
				// because switching on a null String throws NullPointerException.
				String sAmount = bean.get(position).getAmount() + "元";
				String billtype = bean.get(position).getBilltype();
				// 按账单类型设置图标和金额正负号
				switch (billtype) {
					case "0":
						holder.imageview.setBackgroundResource(R.mipmap.expenditure);
						holder.money.setText("-" + sAmount);
						break;
					case "1":
						holder.imageview.setBackgroundResource(R.mipmap.income);
						holder.money.setText("+" + sAmount);
						break;
					case "2":
						holder.imageview.setBackgroundResource(R.mipmap.expenditure);
						holder.money.setText("-" + sAmount);
						break;
					case "3":
						holder.imageview.setBackgroundResource(R.mipmap.expenditure);
						holder.money.setText("-" + sAmount);
						break;
					case "4":
						holder.imageview.setBackgroundResource(R.mipmap.expenditure);
						holder.money.setText("-" + sAmount);
						break;
					case "9":
						holder.imageview.setBackgroundResource(R.mipmap.income);
						holder.money.setText("+" + sAmount);
						break;
					case "10":
						holder.imageview.setBackgroundResource(R.mipmap.expenditure);
						holder.money.setText("-" + sAmount);
						break;
					default:
						holder.imageview.setBackgroundResource(R.mipmap.expenditure);
						holder.money.setText("-" + sAmount);
						break;
				}

				holder.tag.setText(bean.get(position).getBillname());
				holder.time.setText(bean.get(position).getCreatetime());
			}

			return convertView;
		}

		@Override
		public int getCount() {
			// The row count comes straight from the bill list, which must not be null here.
			return bean.size();
		}

		@Override
		public Object getItem(int position) {
			return bean.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so an id does not stay with its bill if the list
			// changes.
			return position;
		}

		/**
		 * Holds one row's four child views and is kept as that row view's tag.
		 */
		private class ViewHolder {
			ImageView imageview;
			TextView tag;
			TextView time;
			TextView money;
		}
	}

}
