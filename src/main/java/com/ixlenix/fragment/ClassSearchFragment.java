/*
 * Shows search results from trainApi/getSearchList one page at a time, sending pageNo, type and
 * keyWord. Each reply is appended to list and given to the adapter. The footer row then reads "no
 * more" or "scroll for more", depending on whether list has reached the reply's total count.
 * Coming to rest on the footer requests the next page, and pulling down resets to page 1.
 * isLoading is true only while a next-page request runs; it blocks pull-to-refresh and further
 * paging, and it tells onLoadFailed to step pageNo back.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.ClassListAdapter;
import com.ixlenix.avtivity.CourseDetailActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.ClassBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment") 
public class ClassSearchFragment extends BaseFragment implements AbsListView.OnScrollListener{
    
    private View mMainView;
    private TabItem tag;//底部标签对象
    private List<ClassBean> list;
    private String objectId;
    private SZTitleBar titleBar;

    private PtrClassicFrameLayout mPtrFrame;
    private View footView;
    private TextView foot_text;
    private ProgressBar foot_par;
    /**
     * Page counted from 1 and read by loadData; it is raised before a next-page load and reset to
     * 1 by refresh.
     */
    private int pageNo=1;
    private int lastVisibleIndex=0;
    /**
     * Set from each reply by comparing the list size with the total count; it decides whether
     * reaching the footer loads or only shows the end text.
     */
    private boolean hasMore=true;
    /**
     * refresh does not set it, so a pull-down request runs with it false.
     */
    private boolean isLoading=false;
    private String keyWord;
    private String type="20";

    private ListView listView;
    private ClassListAdapter adapter;
    
	public ClassSearchFragment(){
	}



    @SuppressLint({ "NewApi", "ValidFragment" })  
	public ClassSearchFragment(TabItem tag) {  
		this.tag=tag;
    }  
    
    /**
     * Both are kept in the arguments too, so onCreate reads them back when the system rebuilds
     * the fragment with the no-arg constructor.
     */
    @SuppressLint("ValidFragment") 
    public ClassSearchFragment(String keyWord,String type){
    	
    	this.keyWord=keyWord;
    	this.type=type;
    	Bundle args=new Bundle();
    	args.putString("keyWord", keyWord);
    	args.putString("type", type);
    	setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Arguments win over the constructor fields; the TabItem and no-argument constructors set
    	// none, which leaves type "20" and keyWord null.
    	if (getArguments()!=null) {
    		keyWord=getArguments().getString("keyWord");
    		type=getArguments().getString("type");
    	}
    }

	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
    	mMainView = inflater.inflate(R.layout.activity_class_list, container, false);
    	initViews (inflater);
        return mMainView;

    	
    }
    
    @Override  
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	list=new ArrayList<ClassBean>();
    	loadData();
    }
    

	private void initViews(LayoutInflater inflater) {
		initTitleBar();
		
		listView=(ListView)mMainView.findViewById(R.id.fg_second_listview);
		
    	adapter=new ClassListAdapter(inflater.getContext());
    	listView.setAdapter(adapter);
    	
    	footView=LayoutInflater.from(mMainView.getContext()).inflate(R.layout.layout_foot_item, null);
    	foot_par=(ProgressBar)footView.findViewById(R.id.foot_par);
    	foot_text=(TextView)footView.findViewById(R.id.foot_text);
    	// The footer takes position list.size(), right after the last course, and both the scroll
    	// check and the click check rely on that.
    	listView.addFooterView(footView);
    	
    	listView.setOnScrollListener(this);
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 底部加载提示项不对应课程
				if(position>=list.size())
					return;

				Intent it=new Intent(mContext,CourseDetailActivity.class);
				it.putExtra("classId", ""+list.get(position).getpId());
				it.putExtra("type", type);
				startActivity(it);
				
			}
    		
		});
    	
    	initPulltoRefesh();

    	
	}
	

	private void initTitleBar() {

		titleBar = (SZTitleBar)mMainView.findViewById(R.id.titleBar);
		titleBar.setVisibility(View.GONE);
	}
	
	
	private void initPulltoRefesh(){
		
		mPtrFrame=(PtrClassicFrameLayout)mMainView.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Blocked while a next page loads, so a refresh cannot clear list and reset pageNo
				// under a running page request.
				return !isLoading&&PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}
		});
		// 下拉阻力，数值越大越难拉动
		mPtrFrame.setResistance(1.7f);
		// 触发刷新所需下拉高度与头部高度之比
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		// 释放后回弹到刷新位置的时间(ms)
		mPtrFrame.setDurationToClose(200);
		// 刷新完成后头部收回的时间(ms)
		mPtrFrame.setDurationToCloseHeader(500);
		// 释放后才开始刷新
		mPtrFrame.setPullToRefresh(false);
		// 刷新时保持头部显示
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
	

	private void refresh(){
		list.clear();
		// An empty list together with page 1 makes the next reply the whole first page again.
		pageNo=1;
		loadData();
	}
	

	public  void loadData() {
		if (!isAdded())
			return;
		String actionID="trainApi/getSearchList";
		Map<String,String> paramsMap=new HashMap<String,String>();
		paramsMap.put("pageNo", ""+pageNo);
		paramsMap.put("type", ""+type);
		paramsMap.put("keyWord", ""+keyWord);
	

		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object data, int totalCount) {
				// Cleared first, so both branches below and the next scroll see no load running.
				isLoading=false;

					List<ClassBean> dataList =HttpUtil.getResultBeans(data, ClassBean.class);
					
				    list.addAll(dataList);

				   // Example: with totalCount 25, the ten rows from page 1 give 10 < 25, so there
				   // are more pages; once page 3 brings list to 25, the end text shows.
				   if(list.size()>=totalCount){
				    	hasMore=false;
						foot_par.setVisibility(View.GONE);
						foot_text.setText("没有更多数据!");
				   }else{
					   
					   hasMore=true;
						foot_par.setVisibility(View.GONE);
						foot_text.setText("上滑加载更多数据!");
				   }
					 adapter.setData(list);

				mPtrFrame.refreshComplete();
			}

			@Override
			public void onLoadFailed() {
				// A failed next page is asked again on the next scroll.
				if(isLoading) {
					// isLoading being true means this was a next-page request, so its pageNo++ is
					// undone here; a failed refresh leaves pageNo at 1.
					pageNo--;
					foot_par.setVisibility(View.GONE);
					foot_text.setText("上滑加载更多数据!");
				}
				isLoading=false;
				mPtrFrame.refreshComplete();
			}
			
			@Override
			public void onErrorToken() {
				// A token error is handled exactly as a load failure.
				onLoadFailed();
			}
		});
		
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			
			lastVisibleIndex=view.getLastVisiblePosition();
			
			// 滚动到底部提示项时加载下一页
			if(list.size()>0&&list.size()==lastVisibleIndex&&!isLoading){
				// Example: 10 courses fill positions 0 to 9 and the footer sits at 10, so when
				// position 10 is the last visible one, page 2 is requested.
				if(hasMore){
					pageNo++;
					isLoading=true;
					loadData();
					// The footer switches to its loading state after the request is posted, and
					// both reply paths hide the progress bar again.
					foot_par.setVisibility(View.VISIBLE);
					foot_text.setText("正在加载更多数据!");
				}else{
					foot_par.setVisibility(View.GONE);
					foot_text.setText("没有更多数据!");
				}
			}
			
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, footer included; onScrollStateChanged reads the list view
		// again rather than relying on this value.
		lastVisibleIndex=firstVisibleItem+visibleItemCount-1;
	}
}
