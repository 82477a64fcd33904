/*
 * Shows the user's cards in a list filled by MyCardListAdapter, with a banner counting cards close
 * to expiry. Data comes from the "mobileAppUser/myCards" action, loaded once in onCreate and again
 * on each pull-down refresh. loadData puts a new listener on the inherited
 * mAsyncHttpResponseHandler before posting, so the latest request's callbacks decide what the
 * views show. Every callback ends the pull header's refresh state, so the header closes on
 * success, failure and token errors alike.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.MyCardListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.MyCardsBean;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

public class MyCardActivity extends BaseActivity {

	private ListView listView;
	private MyCardListAdapter mAdapter;
	SZTitleBar titleBar;
	/**
	 * Parsed result of the last reply; null before the first reply, once a refresh starts, or when
	 * parsing gives nothing.
	 */
	private MyCardsBean mCardsbean;
	private PtrClassicFrameLayout mPtrFrame;
	private TextView tvAmount;
	private LinearLayout llExpiring;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard);
		initViews();
		loadData();
	}

	private void initViews() {
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		llExpiring = (LinearLayout) findViewById(R.id.llExpiring);
        listView = (ListView) findViewById(R.id.fg_second_listview);
        mAdapter = new MyCardListAdapter(mContext);
        listView.setAdapter(mAdapter);
        initTitleBar();
        initPulltoRefesh();
	}
	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("卡券");
		titleBar.setLeftClickFinish(this);
	}
	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(MyCardActivity.this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull may start only when listView is at its top; the list is checked rather
				// than the content view the frame passes in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		// With pull-to-refresh off, a refresh starts when the finger is released past 1.2 times
		// the header height, not while pulling; the header then stays shown until refreshComplete.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
	private void refresh() {
		// The old bean is dropped, but the views keep their previous content until a new reply
		// arrives.
		mCardsbean = null;
		loadData();
	}
	public  void loadData() {
        String actionID = "mobileAppUser/myCards";
        // The request carries no parameters.
        Map<String, String> paramsMap = new HashMap<String, String>();
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data,int totalCount) {
            	mCardsbean = HttpUtil.getResultBean(data, MyCardsBean.class);
            	// A reply that parses to null leaves the banner and list as they were.
            	if(mCardsbean!=null){
            		// A count of 0 hides the banner; any other count, for example 3, shows it with
            		// the text "3".
            		if(mCardsbean.getCardExpiringCount()==0){
            			llExpiring.setVisibility(View.GONE);
            		}else{
            			llExpiring.setVisibility(View.VISIBLE);
            			tvAmount.setText("" + mCardsbean.getCardExpiringCount());
            		}
            		mAdapter.setData(mCardsbean.getMyCardList());
            	}
               
                mPtrFrame.refreshComplete();
            }

             @Override
             public void onLoadFailed() {
            	mPtrFrame.refreshComplete();
             }
             
    		@Override
    		public void onErrorToken() {
    			// A rejected token closes the screen.
    			finish();
    			mPtrFrame.refreshComplete();
    		}
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }
}
