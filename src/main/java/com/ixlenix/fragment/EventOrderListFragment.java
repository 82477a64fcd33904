/*
 * Shows the user's club activity orders for one state and reloads the list on every resume and on
 * pull-to-refresh. The state comes from the TabItem passed to setItemData, which must happen
 * before onResume because getOrderList reads mTab. Rows can be swiped to reveal a delete action. A
 * rate button opens an EvaluateWindow whose submission posts a comment. A successful delete or
 * comment clears the adapter and reloads. Each request sets its own listener on the inherited
 * mAsyncHttpResponseHandler right before posting.
 */
package com.ixlenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.adapter.EventOrderListAdapter;
import com.ixlenix.avtivity.EventOrderDetailsActivity;
import com.ixlenix.avtivity.SwipeListView;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.EventOrderBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.customview.CToast;
import com.ixlenix.div.EvaluateWindow;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventOrderListFragment  extends BaseFragment {
    private  View mMainView;
    private SwipeListView mListview;
    /**
     * Latest list returned by getOrderList; each successful load replaces it as a whole rather
     * than appending to it.
     */
    private List<EventOrderBean> mOrderList;
    private EventOrderListAdapter mAdapter;
    /**
     * Tab whose getValue() is sent as the state filter; it is null until setItemData is called.
     */
    private TabItem mTab;
    private PtrClassicFrameLayout mPtrFrame; //下拉加载刷新
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_orderlist,container, false);

        initView(inflater);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onActivityCreated also reloads the list when the user
        // comes back from the details activity opened by a row tap.
        getOrderList();
    }

    @Override
    public void setItemData(TabItem tabItem) {
        // Only stores the tab; nothing loads until onResume, which reads it.
        mTab = tabItem;
    }
    private void initView(LayoutInflater inflater){
        // This runs before mListview is assigned. That works because checkCanDoRefresh reads
        // mListview only when the user pulls, after initView has finished.
        initPulltoRefesh();
        mListview = (SwipeListView)mMainView.findViewById(R.id.fg_second_listview);
        mAdapter =  new EventOrderListAdapter(mMainView.getContext(), new EventOrderListAdapter.onReplyListener() {
            @Override
            public void btnRatedOnClick(EventOrderBean item) {
                Evaluate(item.getAppointId(),item.getOrderno());
            }

            @Override
            public void onRightItemClick(String order) {
                // Closes the revealed right-side view first, then asks the server to delete the
                // order; the list reloads only if the delete succeeds.
                mListview.hiddenRight();
                deleteMyTrain(order);
            }
        });
        // The adapter is given the width of the list's swipe-revealed right view.
        mAdapter.setmRightWidth(mListview.getRightViewWidth());
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens EventOrderDetailsActivity and passes the row's order number under the key
                // orderNo.
                EventOrderBean item = (EventOrderBean) mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("orderNo", item.getOrderno());
                intent.setClass(mMainView.getContext(),EventOrderDetailsActivity.class);
                mMainView.getContext().startActivity(intent);
            }
        });
    }
    private void getOrderList(){
        String actionID = "myApi/getMyClubActivityOrderList";
        Map<String, String> paramsMap = new HashMap<String, String>();
        // This throws a NullPointerException if setItemData was not called first, since mTab would
        // be null.
        paramsMap.put("state",mTab.getValue());
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener(){

            @Override
            public void onGetDate(Object data, int total) {
                // Replaces the whole list with the decoded beans; total is not used here.
                mOrderList = HttpUtil.getResultBeans(data, EventOrderBean.class);
                mAdapter.setData(mOrderList);
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onLoadFailed() {
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onErrorToken() {
                // A token error closes the hosting activity, then closes the header.
                getActivity().finish();
                mPtrFrame.refreshComplete();
            }
        });
        mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
    }
    /**
     * 评价
     *
     * @param id
     * @param orderNo
     */
    private void Evaluate(final int id, final String orderNo) {
        // 实例化EvaluateWindow
        EvaluateWindow.onSubmitInterface submitListener = new EvaluateWindow.onSubmitInterface() {
            @Override
            public void btnSubmitOnClick(String content, int score) {
                // id and orderNo are captured from the row that was rated, so the comment is
                // posted against that order.
                publishComment(content, score, id, orderNo);
            }
        };
        EvaluateWindow evaluateWindow = new EvaluateWindow(getActivity(),
                submitListener);
        // 显示窗口
        evaluateWindow.showAtLocation(getActivity().findViewById(R.id.flt_container),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * 评论
     *
     * @param content
     *            内容
     * @param score
     *             评分
     */
    private void publishComment(String content, int score, int appointId, String orderNo) {
        String actionID = "myApi/publishComment";
        Map<String, String> paramsMap = new HashMap<String, String>();
        // All parameters travel as strings, so the int appointId and score are sent as their
        // decimal text.
        paramsMap.put("appointId", "" + appointId);
        paramsMap.put("orderNo", orderNo);
        paramsMap.put("content", content);
        paramsMap.put("score", "" + score);
        paramsMap.put("type","80");


        mAsyncHttpResponseHandler
                .setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

                    @Override
                    public void onGetDate(Object data, int total) {

                        CToast.showToast(getActivity(),
                                "评价成功", Toast.LENGTH_SHORT);
                        // A successful comment reloads the list, so the rated order's row is
                        // fetched again from the server.
                        refresh();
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
    public void deleteMyTrain(String orderNo){
        String actionID = "myApi/deleteMyTrain";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderNo",""+orderNo);
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener(){

            @Override
            public void onGetDate(Object data, int total) {
                // refresh clears the adapter and reloads, so the deleted order is gone once the
                // server's list comes back.
                refresh();
            }

            @Override
            public void onLoadFailed() {
                // Only closes the header; the list is left as it was.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onErrorToken() {
                mPtrFrame.refreshComplete();
            }
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

    }
    /**
     * Shared by pull-to-refresh, delete success and comment success. It empties the adapter at
     * once, and getOrderList fills it again when the reply arrives.
     */
    public void refresh(){
        mAdapter.clear();
        getOrderList();
    }

    //下拉加载初始化
    private void initPulltoRefesh() {

        mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // Same settings as in DrysalteryFragment: a heavier drag, 1.2 header heights to trigger,
        // refresh on release, and the header held open until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

}
