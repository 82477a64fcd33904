/*
 * Compound view that builds a scrollable booking table: a header row of place names, a left column
 * of hour labels, and a right grid of price cells drawn by ARightAdapter. The constructor inflates
 * the layout, gives each horizontal scroller the other, and attaches both adapters. setData
 * rebuilds the header, then rewrites each hour row's placeInfo so its items line up one-to-one
 * with the titles, filling gaps with unavailable placeholders and flagging cells found in
 * chooseList. It then hands the rows to the right adapter and hour labels to the left one, and
 * calls UIUtil on both lists after their data changes. The beans passed in are changed in place
 * and matched chooseList entries are removed.
 */
package com.ixlenix.volitantlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.PDPDetailBean;
import com.ixlenix.bean.VenuePHitemBean;
import com.ixlenix.bean.VenuePlaceHourBean;
import com.ixlenix.bean.VenueProjectItemBean;
import com.ixlenix.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class VolitantListView extends LinearLayout {

	/**
	 * Hour labels rebuilt on each setData, one per stock row.
	 */
	private List<String> leftList;
	/**
	 * Hour rows from the latest setData; their placeInfo lists are replaced during alignment.
	 */
	private List<VenuePlaceHourBean> stockList;
    /**
     * Column order; every row's cells are rearranged to match this list.
     */
    List<VenueProjectItemBean> titles;//标题，即各个场地
	private Context mContext;

	// 显示列头，场地名称
	private LinearLayout right_title_container;
	// 让右侧列头和主体内容一起自由滚动的MyHorizontalScrollView
	private MyHorizontalScrollView title_horsv;
	// 显示左边的时间列
	private ListView left_container_listview;
	// 自定义的MyHorizontalScrollView
	private MyHorizontalScrollView content_horsv;
	// 内容主体
	private ListView right_container_listview;
	private ALeftAdapter leftAdapter;
	private ARightAdapter rightAdapter;

    /**
     * Only picked up in initView, so it must be given at construction.
     */
    private ARightAdapter.OnchooseListener mListener;

    public VolitantListView(Context context, ARightAdapter.OnchooseListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        titles = new ArrayList<VenueProjectItemBean>();
        findView();
        initView();
	}

	/**
	 * 获取控件对象以及初始化变量
	 */
	private void findView() {
		View.inflate(mContext, R.layout.activity_testlv, this);

		title_horsv = (MyHorizontalScrollView) this.findViewById(R.id.title_horsv);
		left_container_listview = (ListView) this.findViewById(R.id.left_container_listview);
		content_horsv = (MyHorizontalScrollView) this.findViewById(R.id.content_horsv);
		right_container_listview = (ListView) this.findViewById(R.id.right_container_listview);
        right_title_container = (LinearLayout) findViewById(R.id.right_title_container);
	}

	private void initView() {
		// Each scroller is linked to the other so the header and grid scroll together.
		title_horsv.setScrollView(content_horsv);
		content_horsv.setScrollView(title_horsv);

		rightAdapter = new ARightAdapter(mContext);
		// The listener is set before the adapter is attached to the list.
		rightAdapter.setmListener(mListener);
		right_container_listview.setAdapter(rightAdapter);

		leftAdapter = new ALeftAdapter(mContext);
		left_container_listview.setAdapter(leftAdapter);
	}

    /**
     * A null PDbean is ignored and the table keeps its previous content; chooseList is consumed as
     * cells are matched.
     */
    public void setData(PDPDetailBean PDbean, List<VenuePHitemBean> chooseList) {
        if (PDbean != null)
        {
            // Titles are set first because both the header and the alignment below read them.
            titles = PDbean.getVenueBasePlaceInfos();
            //设置标题
            refreshTitleView();
            stockList = PDbean.getVenuePlaceDetailInfos();//场地使用详情信息
            
            //整理数据：按标题的场地重排每行数据，过滤掉无关场地，缺失的场地补上不可选的数据
            for (int i = 0; i < stockList.size(); i++) {
                VenuePlaceHourBean vphlist = stockList.get(i);
                List<VenuePHitemBean> itemsold = vphlist.getPlaceInfo();
                List<VenuePHitemBean> items = new ArrayList<VenuePHitemBean>();
                
                for (int j = 0; j < titles.size(); j++) {//遍历动态添加的标题
                    VenuePHitemBean phbean = null;
                    // A null itemsold skips matching, so the whole row becomes placeholders.
                    for (int k = 0; itemsold!= null && k < itemsold.size(); k++) {//遍历每行场地并匹配ID
                        if (titles.get(j).getVenuePlaceId() == itemsold.get(k).getVenuePlaceId()) {
                            phbean = itemsold.get(k);
                            // isChoosed consumes entries from chooseList, so each chosen entry
                            // marks at most one cell.
                            if (isChoosed(phbean, chooseList))//若是已选择的场地，则置为选择状态
                            {
                                phbean.setIsChoose(1);
                            }
                            
                        }
                    }
                    
                    // Placeholders use state 1, which the adapter draws grey and refuses to
                    // select.
                    if (phbean == null) {
                        //该行没有与标题匹配的场地时，填入不可选的数据
                        phbean = new VenuePHitemBean();
                        phbean.setPlacePrice(titles.get(j).getPlacePrice());
                        phbean.setVenuePlaceId(titles.get(j).getVenuePlaceId());
                        phbean.setPlaceHour(vphlist.getPlaceHour());
                        phbean.setPlaceState(1);
                    }
                  //填入动态/常量 标题
                    phbean.setPlaceName(titles.get(j).getPlaceName());
                    
                    items.add(phbean);
                }
                //修改后的正确list集合
                vphlist.setPlaceInfo(items);
            }
            
            //设置右面的数据
            rightAdapter.setmSize(titles.size());
            rightAdapter.setData(stockList);
            // Called after setData so it works on the new rows, and again below for the left list.
            UIUtil.setListViewHeightBasedOnChildren(right_container_listview);
            
    		//设置左边的数据
    		leftList = new ArrayList<String>();
    		for (int i = 0; i < stockList.size(); i++) {
    			// An hour of 9 becomes the label "9:00".
    			leftList.add(stockList.get(i).getPlaceHour()+":00");
    		}
    		leftAdapter.setData(leftList);
    		//更新数据后调用以适应高度
    		UIUtil.setListViewHeightBasedOnChildren(left_container_listview);
        }
    }

    /**
     * Matches by venuePlaceHourId; a null chooseList matches nothing, and a match removes that
     * entry from the caller's list.
     */
    private boolean isChoosed(VenuePHitemBean bean, List<VenuePHitemBean> chooseList) {
        int venuePlaceHourId = bean.getVenuePlaceHourId();
        for (int i = 0; chooseList!= null && i < chooseList.size(); i++) {
            if (venuePlaceHourId == chooseList.get(i).getVenuePlaceHourId())
            {
                chooseList.remove(i);
                return true;
            }
        }
        return false;
    }
    
    /***
    * @MethodName:     refreshTitleView
    * @Description:    设置标题TV
     */
    private void refreshTitleView() {
        // Cleared first so repeated setData calls don't stack extra headers.
        right_title_container.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Header cells use the same cell layout as the grid cells.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_left_item, null);
            TextView textView = (TextView) view.findViewById(R.id.left_container_textview0);
            textView.setText(titles.get(i).getPlaceName());
            textView.setBackgroundResource(R.color.white);
            right_title_container.addView(view);
        }
    }
}
