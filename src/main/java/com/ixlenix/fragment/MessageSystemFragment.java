/*
 * Shows a list of messages of one kind, chosen by the TabItem given through setItemData, and opens
 * a detail screen when a row is tapped. loadData posts the tab's value as "type" to the
 * message-list action and hands the parsed MessageItemBean list to the adapter. It runs every time
 * the fragment resumes and on each pull-down refresh, and every response path closes the refresh
 * header.
 */
package com.ixlenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlenix.R;
import com.ixlenix.adapter.MessageSysListAdapter;
import com.ixlenix.avtivity.MessageActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.MessageItemBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSystemFragment extends BaseFragment {
    private View mMainView;
    private ListView mListview;
    private PtrClassicFrameLayout mPtrFrame;
    private MessageSysListAdapter mAdapter;
    /**
     * Set only through setItemData. It must be set before onResume, because loadData reads its
     * value without a null check.
     */
    private TabItem mTab;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_message_private,container,false);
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
        // Runs on every resume, not only the first, so the list is fetched again each time the
        // fragment comes back to the foreground.
        loadData();
    }

    @Override
    public void setItemData(TabItem tabItem) {
        mTab=tabItem;
    }

    private void initView(LayoutInflater inflater) {
        initPulltoRefesh();
        mListview= (ListView) mMainView.findViewById(R.id.mListview);
        mAdapter=new MessageSysListAdapter(mMainView.getContext());
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows live only in the adapter, so the bean is read back from it by the
                // clicked position. The three extras carry time, nickname and content to
                // MessageActivity.
                MessageItemBean bean = (MessageItemBean) mAdapter.getItem(position);
                Intent intent = new Intent(mMainView.getContext(), MessageActivity.class);
                intent.putExtra("date", bean.getCreatetime());
                intent.putExtra("name", bean.getNickname());
                intent.putExtra("desc", bean.getContent());
                mMainView.getContext().startActivity(intent);
            }
        });
    }


    private void loadData(){
        final String actionID="myApi/getImMsgList";
        Map<String,String>paramsMap=new HashMap<>();
        paramsMap.put("type",mTab.getValue());
        // The same response handler is reused for every request, so its listener is replaced here
        // before each post.
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                List<MessageItemBean> list=HttpUtil.getResultBeans(data,MessageItemBean.class);
                // A null parse result leaves the adapter untouched, which after refresh means the
                // cleared, empty list.
                if (list!=null){
                    mAdapter.setData(list);
                }
               mPtrFrame.refreshComplete();
            }

            @Override
            public void onLoadFailed() {
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onErrorToken() {
                // A token error closes the host activity, and the header is still closed
                // afterwards.
                getActivity().finish();
                mPtrFrame.refreshComplete();
            }
        });
        mHttpUtil.post(actionID,paramsMap,mAsyncHttpResponseHandler);
    }

    /**
     * 刷新
     */
    public void refresh(){
        // Emptying the adapter first means a failed or null response leaves an empty list rather
        // than stale rows.
        mAdapter.clear();
        loadData();
    }


    private void initPulltoRefesh() {

        mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when mListview itself is scrolled to its top, rather
                // than the content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });

        // Finger travel is damped by 1.7, the header must be pulled past 1.2 times its height and
        // released to refresh, and it stays shown while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

}
