package com.ixlenix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlenix.bean.TabItem;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.UIUtil;

/**
 * Fragment的基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    public Context mContext;
    protected FragmentLoadingEnd mLoadingEnd;
    /**
     * 网络请求
     */
    protected HttpUtil mHttpUtil = null;
    protected MyAsyncHttpResponseHandler mAsyncHttpResponseHandler;

    protected boolean isTatistic=false;

    public BaseFragment() {

    }

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    public void FragmentLoadingEndListener(FragmentLoadingEnd inter) {
        mLoadingEnd = inter;
    }

    /**
     * Returns the default Fragment view, which is null, so a subclass that shows UI must override
     * this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Context, HttpUtil and the response handler are set here rather than in the constructor
        // because getActivity() is null until attach; before this callback they are null.
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mHttpUtil = HttpUtil.getInstance(getActivity());
        mAsyncHttpResponseHandler = new MyAsyncHttpResponseHandler(getActivity());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on onActivityCreated having run first, which the Fragment lifecycle ensures; the
        // HttpUtil is pointed back at this fragment's context on every resume.
        mHttpUtil.setContext(mContext);
    }

    public void refreshData() {

    }

    public void showLoading() {
        UIUtil.showWaitDialog(getActivity());

    }

    public void hideLoading() {
        UIUtil.dismissDlg();
    }

    /**
     * Keeps tab in the arguments too, so a fragment the system recreates through the no-arg
     * constructor gets it back from keptTab().
     */
    protected void keepTab(TabItem tab) {
        Bundle args = new Bundle();
        args.putSerializable("tab", tab);
        setArguments(args);
    }

    /** The tab keepTab stored, or null. */
    protected TabItem keptTab() {
        return getArguments() == null ? null : (TabItem) getArguments().getSerializable("tab");
    }

    /**
     * Keeps a search fragment's keyWord in the arguments too, so a fragment the system recreates
     * through the no-arg constructor gets it back from keptKeyWord().
     */
    protected void keepKeyWord(String keyWord) {
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        setArguments(args);
    }

    /** The keyWord keepKeyWord stored, or current when the fragment has no arguments. */
    protected String keptKeyWord(String current) {
        return getArguments() == null ? current : getArguments().getString("keyWord");
    }

    public void setItemData(TabItem tabItem) {


    }

    public void initData(Object obj) {
    }

    /**
     * 切换目标是否待请求
     *
     * @return boolean
     */
    public boolean isTatistic() {
        return isTatistic;
    }

    ;

    /**
     * 发送请求
     */
    public void Tatistic(Context context) {
    }

    ;

    public void setTatistic(boolean tatistic) {
        this.isTatistic = tatistic;
    }

    public interface FragmentLoadingEnd {
        public void FragmentLoadingEndSuccess();
    }

}
