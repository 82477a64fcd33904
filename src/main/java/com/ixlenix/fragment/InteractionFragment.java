/*
 * Shows the paged interaction feed from homeApi/getInteracts, either for the user in the TabItem's
 * value or with an empty userId, and lets list rows comment on, like or delete a post. Paging,
 * pull-to-refresh and the footer text follow one scheme: pageNo, hasMore and isLoading are shared
 * by the scroll listener, the refresh handler and the feed callbacks, and isLoading is set only
 * for a next-page request. The adapter reports row actions through InteractionItemfunction. Each
 * action posts with its own response handler and, on success, edits the adapter's beans and row
 * views in place instead of reloading. A result from the detail screen removes or replaces the row
 * whose position onClickToDetail last stored.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixlenix.R;
import com.ixlenix.adapter.InteractionListAdapter;
import com.ixlenix.avtivity.InteractionDetailsActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.CommentBean;
import com.ixlenix.bean.InteractionItemBean;
import com.ixlenix.bean.LikeUserBean;
import com.ixlenix.bean.LoginInfoBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.PPageSunPhotoWindow;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.SelectPicPopupWindow;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.util.UIUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private View mMainView;
    private SZTitleBar titleBar;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView listView;
    private List<InteractionItemBean> modelList;
    private InteractionListAdapter mAdapter;
    private SelectPicPopupWindow sPopWindow;
    private View footView;
    private int lastVisibleIndex;
    private ProgressBar foot_par;
    private TextView foot_text;
    /**
     * Request code that onActivityResult requires, checked together with the result codes from
     * InteractionDetailsActivity.
     */
    public static final int RequestCode_InterDetails = 11001;
    /**
     * Row of the post whose detail was last opened; written by onClickToDetail and read by
     * onActivityResult.
     */
    private int mPosition;
    private int pageNo = 1;
    private boolean hasMore = true;
    private boolean isLoading = false;
    private TabItem tag;
    @SuppressLint({"NewApi", "ValidFragment"})
    public InteractionFragment(TabItem tag){
        this.tag=tag;
        // Stored here so that keptTab in onCreate can return it after the system recreates the
        // fragment.
        keepTab(tag);
    }
    public InteractionFragment(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the fragment gets back the user whose feed it shows.
        if (tag == null) {
            tag = keptTab();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.activity_appoint_group, container, false);
        initViews(inflater);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void initViews(LayoutInflater inflater) {
        initTitleBar();
        // Created in initViews, so a rebuilt view starts from an empty list.
        modelList = new ArrayList<>();
        listView = (ListView) mMainView.findViewById(R.id.fg_second_listview);
        mAdapter = new InteractionListAdapter(this, new InteractionListAdapter.InteractionItemfunction() {
            @Override
            public void onClickToComment(String interactid, String content, String toid, int position, TextView textView) {
                Comment(interactid,content,toid,position,textView);
            }

            @Override
            public void onClickToDelete(final String interactid, final int position) {
                sPopWindow = new SelectPicPopupWindow(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the button with id btn_take_photo confirms the delete; any click in
                        // the popup dismisses it.
                        if (v.getId() == R.id.btn_take_photo) {
                            deleteInteract(interactid,position);
                        }
                        sPopWindow.dismiss();
                    }
                });
                sPopWindow.setSelectText("确认");
                // The popup is anchored to the activity's flt_container view, so the hosting
                // activity must contain that view.
                sPopWindow.showAtLocation(getActivity().findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void onClickToLike(String interactid, TextView textView, LinearLayout layout,int position) {
                praiseInteract(interactid,textView,layout,position);
            }

            @Override
            public void onClickToDetail(int position) {
                // Only the position is recorded here; onActivityResult uses it when the detail
                // screen returns.
                mPosition=position;
            }
        });
        listView.setAdapter(mAdapter);

        footView = LayoutInflater.from(mMainView.getContext()).inflate(R.layout.layout_foot_item, null);
        foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
        foot_text = (TextView) footView.findViewById(R.id.foot_text);
        listView.addFooterView(footView);
        listView.setOnScrollListener(this);
        initPulltoRefesh();
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) mMainView.findViewById(R.id.titleBar);
        titleBar.setVisibility(View.GONE);
    }
    private void initPulltoRefesh() {
        mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !isLoading && PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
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
    private void refresh() {
        // The null check covers a refresh that arrives through refreshData before onCreateView has
        // built the adapter.
        if(mAdapter!=null){
            mAdapter.Clear();
        }
        pageNo=1;
        loadData();
    }

    public void loadData() {
        if(isAdded()){
            String actionID = "homeApi/getInteracts";
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("pageNo", "" + pageNo);
            // userId is the tab's value when it is present and non-empty; a null tag or an empty
            // value sends an empty string.
            if(tag!=null&&tag.getValue()!=null&&!"".equals(tag.getValue())){
                paramsMap.put("userId", tag.getValue());
            } else {
                paramsMap.put("userId", "");
            }
            mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
                @Override
                public void onGetDate(Object data, int totalCount) {
                    isLoading = false;
                    modelList.addAll(HttpUtil.getResultBeans(data, InteractionItemBean.class));
                    if (modelList.size() >= totalCount) {
                        hasMore = false;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("没有更多数据!");
                    } else {
                        hasMore = true;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("上滑加载更多数据!");
                    }
                    mAdapter.setData(modelList);
                    // Checked after every successful page; the prompt logic decides whether
                    // anything is shown.
                    showPromptPage();
                    mPtrFrame.refreshComplete();
                }

                @Override
                public void onLoadFailed() {
                    // A failed next page is asked again on the next scroll.
                    if (isLoading) {
                        // Undoes the scroll listener's increment so the same page is asked for
                        // again. A failed page-1 request leaves pageNo unchanged.
                        pageNo--;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("上滑加载更多数据!");
                    }
                    isLoading = false;
                    mPtrFrame.refreshComplete();
                }

                @Override
                public void onErrorToken() {
                    onLoadFailed();
                }
            });
            mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
        }
    }
    //显示提示页面
    public void showPromptPage() {
        // A reply that comes after the fragment has left its screen (recreated, closed) shows nothing.
        if (getActivity() == null) {
            return;
        }
        //判断是否首次显示该提示页面
        boolean isFirstRun = SharedPreferencesUtil.getBoolean("FirstRunPromptPageSunphoto", true, getActivity().getApplicationContext());
        // Shown only while the app's current version string is exactly "2.1".
        if (isFirstRun && "2.1".equals(FunctionUtil.getCurrentVersion(getActivity()))) {
            PPageSunPhotoWindow sPopWindow = new PPageSunPhotoWindow(getActivity());
            sPopWindow.setImageResources(R.mipmap.ppage_sunphoto2);
            sPopWindow.setmFlage("FirstRunPromptPageSunphoto");
            sPopWindow.showAtLocation(getActivity().findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 动态详情的返回
         */
        if (resultCode == InteractionDetailsActivity.ResultCode_InterDetails_Delete && requestCode == RequestCode_InterDetails) { //删除动态

            // Removes the row at the position stored when the detail screen was opened.
            mAdapter.remove(mPosition);
        } else if (resultCode == InteractionDetailsActivity.ResultCode_InterDetails_Refresh && requestCode == RequestCode_InterDetails) {
            // The refresh result carries the updated bean under the extra "itemBeam", and it
            // replaces the row at mPosition.
            InteractionItemBean item= (InteractionItemBean) data.getSerializableExtra("itemBeam");
            mAdapter.replace(mPosition,item);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Gives an outside refreshData call the same reset as a pull: rows cleared and page 1
        // asked for.
        refresh();
    }

    /***********************************InteractionItemfunction*****************************************/
    public void Comment(final String interactid, final String content, String toid, final int position, final TextView textView){
        // Only plain spaces are removed before the emptiness check, so a comment made only of
        // spaces gets the same toast. The content is sent untrimmed.
        if ("".equals(content)) {
            CToast.showToast(mContext, "内容不能为空，说点什么吧", Toast.LENGTH_SHORT);
        } else {
            String s = content.replace(" ", "");
            if (s != null && !"".equals(s)) {
                String actionID = "homeApi/addInteractComment";
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("interactId", "" + interactid);
                paramsMap.put("toId", "" + toid);
                paramsMap.put("content", "" + content);
                MyAsyncHttpResponseHandler ownHandler = new MyAsyncHttpResponseHandler(mContext); // its own: loadData() replaces the shared one's listener
                ownHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
                    @Override
                    public void onGetDate(Object data,int totalCount) {
                        // The new comment is built locally from the login info stored under
                        // key_user_info, which is parsed with fastjson.
                        String s = SharedPreferencesUtil.getString(getActivity(), "key_user_info", "");
                        LoginInfoBean loginInfoBean = JSON.parseObject(s, LoginInfoBean.class);
                        List<CommentBean>  commentList=mAdapter.getData().get(position).getInteractComments();
                        CommentBean bean = new CommentBean();
                        bean.setSendId(loginInfoBean.getUser_id());
                        bean.setsNickname(loginInfoBean.getNickname());
                        bean.setContent(content);
                        // The newest comment goes to the top of the row's comment list.
                        commentList.add(0, bean);
                        int newcommentnunber=mAdapter.getData().get(position).getInteractCommentsTotalCount()+1;
                        mAdapter.getData().get(position).setInteractCommentsTotalCount(newcommentnunber);
                        // For example, if 3 comments are shown and the total was 7, the new one
                        // makes 4 entries and a total of 8. The entry at index 3 is dropped so 3
                        // stay, and the link reads 查看全部8条评论.
                        if (commentList.size()>3) {//只保留前3条评论，并显示查看全部评论
                            commentList.remove(3);
                            textView.setText("查看全部"+newcommentnunber+"条评论");
                            textView.setVisibility(View.VISIBLE);
                        }
                        mAdapter.getData().get(position).setInteractComments(commentList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onErrorToken() {

                    }
                });
                mHttpUtil.post(actionID, paramsMap, ownHandler);
            } else {
                CToast.showToast(mContext, "内容不能为空，说点什么吧", Toast.LENGTH_SHORT);
            }
        }
    }

    public void deleteInteract(String interactid, final int position){
        String actionID = "homeApi/deleteInteract";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("interactId",""+interactid);
        MyAsyncHttpResponseHandler ownHandler = new MyAsyncHttpResponseHandler(mContext); // its own: loadData() replaces the shared one's listener
        ownHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data,int totalCount) {
                // Removes the row at the position captured when delete was tapped, and only after
                // the server confirms.
                mAdapter.remove(position);
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onErrorToken() {

            }
        });
        mHttpUtil.post(actionID, paramsMap, ownHandler);
    }
    public void praiseInteract(String interactid, final TextView textView, final LinearLayout llLikeUserHead, final int position){
        String actionID = "homeApi/praiseInteract";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("interactId",""+interactid);
        MyAsyncHttpResponseHandler ownHandler = new MyAsyncHttpResponseHandler(mContext); // its own: loadData() replaces the shared one's listener
        ownHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data,int totalCount) {
                String s = textView.getText().toString();
                // The like count is taken from the label itself, so the label must hold a plain
                // integer; for example, "5" becomes "6", and the bean's total is set to match.
                int n = Integer.parseInt(s) + 1;
                textView.setText("" + n);
                mAdapter.getData().get(position).setInteractPraiseTotalCount(n);
                s = SharedPreferencesUtil.getString(getActivity(), "key_user_info", "");
                LoginInfoBean loginInfoBean = JSON.parseObject(s, LoginInfoBean.class);
                String headUrl = loginInfoBean.getHeadUrl();
                List<LikeUserBean> likeUsers = mAdapter.getData().get(position).getInteractPraise();

                // The count is raised on every success, but an avatar is added only when no
                // existing liker has the same head URL.
                if (!isPraised(likeUsers, headUrl)) {
                    RoundImageView riv = new RoundImageView(getActivity());
                    // Avatars are 31 dp squares with 5-pixel side margins.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(getActivity(), 31), UIUtil.dip2px(getActivity(), 31));
                    layoutParams.setMargins(5, 0, 5, 0);
                    riv.setLayoutParams(layoutParams);
                    ImageLoaderUtil.loadImg(headUrl, riv);
                    llLikeUserHead.addView(riv);
                    LikeUserBean bean = new LikeUserBean();
                    bean.setHead(loginInfoBean.getHeadUrl());
                    likeUsers.add(bean);
                    mAdapter.getData().get(position).setInteractPraise(likeUsers);
                }
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onErrorToken() {

            }
        });
        mHttpUtil.post(actionID, paramsMap, ownHandler);
    }
    /**
     * Scans the likers in order and stops at the first whose head equals headUrl; headUrl is the
     * receiver of equals, so it must not be null.
     */
    private boolean isPraised(List<LikeUserBean> likeUsers, String headUrl) {
        boolean isexit = false;
        for (int i = 0; i < likeUsers.size(); i++) {
            if (headUrl.equals(likeUsers.get(i).getHead())) {
                isexit = true;
                break;
            }
        }
        return isexit;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            lastVisibleIndex = view.getLastVisiblePosition();
            // Same footer test as the search list: with 10 posts at positions 0–9, the footer is
            // at 10, and stopping with position 10 visible asks for the next page.
            if (modelList.size() > 0 && modelList.size() == lastVisibleIndex && !isLoading) {
                if (hasMore) {
                    pageNo++;
                    isLoading = true;
                    loadData();
                    foot_par.setVisibility(View.VISIBLE);
                    foot_text.setText("正在加载更多数据!");
                } else {
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The idle check reads the last visible position from the view again, so paging does not
        // depend on this value.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
