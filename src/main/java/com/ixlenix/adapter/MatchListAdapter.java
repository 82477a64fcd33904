/*
 * Binds match items into list rows that show a title, area, time, view count, two images and a
 * follow toggle. Tapping the toggle posts the item's id and its current flag through the HttpUtil
 * instance and the single response handler created in the constructor. On success, the row's icon
 * and the item's stored flag are switched, and the CollectOnClickListener is asked to refresh.
 * setImageH is a separate static sizing helper that row binding does not use.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.bean.MatchBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchListAdapter extends BaseAdapter {
    CollectOnClickListener mListener;
    Context mContext;
    /**
     * Starts as an empty list so getCount works before setData. After that it is whatever list
     * setData receives, which must not be null.
     */
    private List<MatchBean> datas = new ArrayList<>();

    /**
     * 请求接口辅助类
     */
    protected HttpUtil mHttpUtil = null;
    /**
     * A single handler is shared by every follow request. Each request replaces its listener
     * before posting.
     */
    protected MyAsyncHttpResponseHandler mAsyncHttpResponseHandler;

    public interface CollectOnClickListener {
        void refreshData();
    }

    public MatchListAdapter(Context context, CollectOnClickListener listener) {
        mListener = listener;
        mContext = context;
        mHttpUtil = HttpUtil.getInstance(mContext);
        mAsyncHttpResponseHandler = new MyAsyncHttpResponseHandler(mContext);
    }

    public void setData(List<MatchBean> data) {
        this.datas = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return datas.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MatchBean bean = datas.get(position);
        ViewHolder holder = new ViewHolder();
        View view;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.adapter_match_list_item, null);
            holder.ivHead = (ImageView) view.findViewById(R.id.iv_head);
            holder.ivImg = (ImageView) view.findViewById(R.id.iv_img);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvLocation = (TextView) view.findViewById(R.id.tv_location);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvWatcher = (TextView) view.findViewById(R.id.tv_Watcher);
            holder.ivCollect = (ImageView) view.findViewById(R.id.ivCollect);
            holder.rlCollect = (RelativeLayout) view.findViewById(R.id.rlCollect);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.tvTitle.setText(bean.getName());
        holder.tvLocation.setText(bean.getAreaName());
        holder.tvTime.setText(bean.getTime());
        holder.tvWatcher.setText(bean.getShownum() + "");
        ImageLoaderUtil.loadImg(bean.getImg(), holder.ivImg);
        ImageLoaderUtil.loadImg(bean.getIcon(), holder.ivHead);
        // A flag of 1 shows the weiguanzhu icon; any other value shows the guanzhu icon.
        // focusOrUnfocus keeps to the same pairing when it switches the flag.
        if (1 == bean.getIsFocus()) {
            holder.ivCollect.setBackgroundResource(R.mipmap.weiguanzhu);
        } else {
            holder.ivCollect.setBackgroundResource(R.mipmap.guanzhu);
        }
        // The icon view is captured in a final local so the click listener can change its
        // background after the request succeeds.
        final View ivCollect = holder.ivCollect;
        holder.rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关注
                focusOrUnfocus(bean.getMatchId(), bean.getIsFocus(), "40", ivCollect, position);
            }
        });
        return view;
    }

    class ViewHolder {
        public ImageView ivHead, ivImg, ivCollect;
        public TextView tvTime, tvLocation, tvTitle, tvWatcher;
        public RelativeLayout rlCollect;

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
     * Sets the image height to half the screen width; for example, a 1080 px wide screen gives a
     * height of 540. The image must already have layout params, or the height cannot be set.
     */
    public static void setImageH(ImageView image, Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = width * 1 / 2;
        ViewGroup.LayoutParams para;
        para = image.getLayoutParams();
        para.height = height;
        image.setLayoutParams(para);
    }

    /**
     * 关注与取消关注
     */
    private void focusOrUnfocus(int objectid, final int isfocus, String type, final View v, final int position) {
        String actionID = "trainApi/focus";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("objectid", objectid + "");
        paramsMap.put("isFocus", isfocus + "");
        paramsMap.put("type", type);
        mAsyncHttpResponseHandler
                .setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
                    @Override
                    public void onGetDate(Object bean, int totalCount) {

                        // Success with flag 0 shows the weiguanzhu icon and stores 1. Success with
                        // any other flag shows the guanzhu icon and stores 0. The row therefore
                        // matches getView on the next bind.
                        if (isfocus == 0) {
                            CToast.showToast(mContext, "取消关注", Toast.LENGTH_SHORT);
                            v.setBackgroundResource(R.mipmap.weiguanzhu);
                            // Writes to the item at the position captured when the click was
                            // bound, in the list held at the time the response arrives.
                            datas.get(position).setIsFocus(1);
                        } else {
                            CToast.showToast(mContext, "关注成功", Toast.LENGTH_SHORT);
                            v.setBackgroundResource(R.mipmap.guanzhu);
                            datas.get(position).setIsFocus(0);
                        }
                        // The host is notified only after a successful response. Failures and
                        // token errors do nothing here.
                        if (mListener != null) {
                            mListener.refreshData();
                        }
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

}
