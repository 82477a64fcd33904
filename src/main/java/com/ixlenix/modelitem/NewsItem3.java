/*
 * A news row with one wide image whose height is set to half of the display width, less 20dp of
 * padding. initView inflates the layout and caches the views, then resizes the image before any
 * data arrives. setDate stores a HotNews bean and writes the title, the two counts and the time as
 * text, then loads the image.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.HotNews;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.UIUtil;

public class NewsItem3 extends LinearLayout{

    private  Context context;
    private  ImageView ivImg;
    private  TextView tvTitle;
    private  TextView tvWatcher;
    private  TextView tvComment;
    private  TextView tvTime;
    private LinearLayout llItemContainer;

    /**
     * Starts as an empty bean, so nothing is drawn until setDate supplies data.
     */
    private HotNews item=new HotNews();

    public NewsItem3(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public NewsItem3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public void setDate(HotNews item) {
        this.item=item;
        setViewDate();
    }


    private void initView(){
        inflate(context, R.layout.layout_news_item3, this);
        ivImg =(ImageView)findViewById(R.id.ivImg);
        tvTitle =(TextView)findViewById(R.id.tvTitle);
        tvWatcher =(TextView)findViewById(R.id.tvWatcher);
        tvComment =(TextView)findViewById(R.id.tvComment);
        tvTime =(TextView)findViewById(R.id.tvTime);
        llItemContainer=(LinearLayout)findViewById(R.id.ll_item_parent);
        // The resize must come after inflate, because setImageH edits the layout params that the
        // inflated ImageView already carries.
        setImageH(ivImg,context);
    }

    /**
     *
     * 设置图片大小 根据长度*1/2
     * @param image
     * @param context
     */
    public static void setImageH(ImageView image,Context context){
        //获取宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //减去padding 的左右20
        int width=wm.getDefaultDisplay().getWidth()- UIUtil.dip2px(context,20);

        // The multiplication runs before the integer division. If dip2px(context,20) yields 60 px,
        // a 1080 px display gives a width of 1020 and a height of 510. Writing width*(1/2) would
        // always produce 0.
        int height=width*1/2;

        // Only the height is replaced, and the width stays as the layout declares it. This relies
        // on the view already having params from inflation.
        ViewGroup.LayoutParams para=image.getLayoutParams();
        para.height=height;
        // The edited params are set again so that the view requests a new layout with the new
        // height.
        image.setLayoutParams(para);

    }

    private void setViewDate(){
        if (item!=null){
            // Prefixing "" turns every value into a String, so a null value shows as "null" and an
            // int is never treated as a resource id.
            tvTitle.setText(""+item.getTitle());
            tvWatcher.setText(""+item.getShownum());
            tvComment.setText(""+item.getPraiseCount());
            tvTime.setText(""+item.getPublishtime());
            ImageLoaderUtil.loadImg(item.getImg(),ivImg);
        }
    }

}
