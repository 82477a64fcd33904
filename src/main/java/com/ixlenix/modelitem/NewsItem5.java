/*
 * A news row with three square thumbnails side by side. Their size is computed in initView from
 * the screen width, and their margins are set in code instead of taken from the layout. setDate
 * stores a HotNews bean, fills the title, counts and time, and loads the bean's three image URLs
 * into the three thumbnails in order.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.HotNews;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.UIUtil;

public class NewsItem5 extends LinearLayout{

    private  Context context;
    private  ImageView ivItem1;
    private  ImageView ivItem2;
    private  ImageView ivItem3;
    private  TextView tvTitle;
    private  TextView tvWatcher;
    private  TextView tvComment;
    private  TextView tvTime;
    private LinearLayout llItemContainer;

    /**
     * Starts as an empty bean, so nothing is drawn until setDate is called.
     */
    private HotNews item=new HotNews();

    public NewsItem5(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public NewsItem5(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public void setDate(HotNews item) {
        this.item=item;
        setViewDate();
    }



    private void initView(){
        inflate(context, R.layout.layout_news_item5, this);
        ivItem1 =(ImageView)findViewById(R.id.ivItem1);
        ivItem2 =(ImageView)findViewById(R.id.ivItem2);
        ivItem3 =(ImageView)findViewById(R.id.ivItem3);
        tvTitle =(TextView)findViewById(R.id.tvTitle);
        tvWatcher =(TextView)findViewById(R.id.tvWatcher);
        tvComment =(TextView)findViewById(R.id.tvComment);
        tvTime =(TextView)findViewById(R.id.tvTime);
        llItemContainer=(LinearLayout)findViewById(R.id.ll_item_parent);

        // Subtracts 40dp, which equals the sum of all the horizontal margins set below (10+5, 5+5,
        // 5+10), then splits the rest three ways. If 40dp is 120 px, a 1080 px screen gives 960/3
        // = 320 px per square, and integer division drops any remainder.
        int width=(UIUtil.getScreenWidth(context)-UIUtil.dip2px(context,2*10+2*10))/3;

        // Width and height are the same value, so each thumbnail is square.
        LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(width,width);
        // The outer edges get 10dp and the inner gaps get 5dp on each side, so the outer margins
        // match the 10dp between neighbours.
        layoutParams1.setMargins(UIUtil.dip2px(context,10),0,UIUtil.dip2px(context,5),0);
        ivItem1.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(width,width);
        layoutParams2.setMargins(UIUtil.dip2px(context,5),0,UIUtil.dip2px(context,5),0);
        ivItem2.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3=new LinearLayout.LayoutParams(width,width);
        // The mirror of the first thumbnail's margins, which keeps the row symmetric.
        layoutParams3.setMargins(UIUtil.dip2px(context,5),0,UIUtil.dip2px(context,10),0);
        ivItem3.setLayoutParams(layoutParams3);
    }



    private void setViewDate(){
        if (item!=null){
            // Prefixing "" turns each value into a String, so a null value shows as "null" and an
            // int never selects the setText(int) overload.
            tvTitle.setText(""+item.getTitle());
            tvWatcher.setText(""+item.getShownum());
            tvComment.setText(""+item.getPraiseCount());
            tvTime.setText(""+item.getPublishtime());
            // The three thumbnails take getImg, getImg2 and getImg3 respectively.
            ImageLoaderUtil.loadImg(item.getImg(),ivItem1);
            ImageLoaderUtil.loadImg(item.getImg2(),ivItem2);
            ImageLoaderUtil.loadImg(item.getImg3(),ivItem3);
        }
    }

}
