/*
 * Lists the private messages for one tab, fetched from the getImMsgList action with the tab's
 * value as type, and opens a reply screen addressed to the other party of a tapped message. The
 * tab must be supplied through setItemData before the fragment resumes, because loadData reads it
 * on every onResume, so coming back from a reply screen reloads the list. The logged-in user's id
 * is read once from the stored login info when the views are built, then given to the adapter and
 * used by the click handler. Pull-to-refresh empties the adapter and loads again, and every
 * response path closes the refresh header.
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

import com.alibaba.fastjson.JSON;
import com.ixlenix.R;
import com.ixlenix.adapter.MessagePriListAdapter;
import com.ixlenix.avtivity.ReplyMessageActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.LoginInfoBean;
import com.ixlenix.bean.MessageItemBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.SharedPreferencesUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePrivateFragment extends BaseFragment{

    private View mMainView;
    private ListView mListview;

    private MessagePriListAdapter mAdapter;
    private TabItem mTab;

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Stays 0 when reading or parsing the stored login info throws, because initView catches the
     * exception and carries on.
     */
    private int mUserID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_message_private, container, false);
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
        // Loading here rather than in onActivityCreated fetches the list again each time the
        // fragment comes back into view.
        loadData();
    }

    @Override
    public void setItemData(TabItem tabItem) {
        mTab=tabItem;
    }

    private void initView(LayoutInflater inflater) {
        // Runs before mListview is assigned; this works because checkCanDoRefresh reads mListview
        // only when a pull happens.
        initPulltoRefesh();
        try {
            String str=SharedPreferencesUtil.getString(getActivity(),"key_user_info","");
            LoginInfoBean loginInfoBean= JSON.parseObject(str,LoginInfoBean.class);
            mUserID=loginInfoBean.getUser_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListview= (ListView) mMainView.findViewById(R.id.mListview);
        mAdapter =new MessagePriListAdapter(mMainView.getContext());
        mAdapter.setUseId(mUserID);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageItemBean bean=mAdapter.getItem(position);
                Intent intent=new Intent(mMainView.getContext(),ReplyMessageActivity.class);
                // The reply goes to whoever is not the current user: the recipient if the user
                // sent the message, otherwise the sender. Example: user 7 tapping a message sent
                // from 3 to 7 replies to 3.
                if(mUserID==bean.getSendid()){
                    intent.putExtra("toId",mAdapter.getItem(position).getToid());
                }else {
                    intent.putExtra("toId",mAdapter.getItem(position).getSendid());
                }

                mMainView.getContext().startActivity(intent);
            }
        });

        mListview.setAdapter(mAdapter);

    }

    private void loadData() {
        String actionID = "myApi/getImMsgList";
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Throws if setItemData has not been called, since mTab is only assigned there.
        paramsMap.put("type", "" + mTab.getValue());

        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

            @Override
            public void onLoadFailed() {
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onGetDate(Object data, int totalCount) {
                List<MessageItemBean> beans = HttpUtil.getResultBeans(data, MessageItemBean.class);
                // A null result leaves the messages already shown unchanged.
                if (beans != null)
                    mAdapter.setData(beans);

                mPtrFrame.refreshComplete();
            }

            @Override
            public void onErrorToken() {
                // A token error closes the hosting activity.
                getActivity().finish();
                mPtrFrame.refreshComplete();
            }
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    public void refresh() {
        // Because the adapter is emptied first, a failed reload leaves the list empty.
        mAdapter.clear();
        loadData();
    }

    private void initPulltoRefesh() {
        mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Checks the message list rather than the content view, so a pull only refreshes
                // when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListview, header);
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

        mPtrFrame.setPullToRefresh(false);

        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
}
