/*
 * A news row that inflates a fixed layout and caches its image and text views once, when it is
 * constructed. It then fills those views from a HotNews bean each time setDate is called. Both
 * constructors run initView, so every view reference exists before any data can be bound.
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

public class NewsItem2 extends LinearLayout{

    private  Context context;
    private ImageView ivHead;
    private  TextView tvTitle;
    private  TextView tvWatcher;
    private  TextView tvComment;
    private  TextView tvTime;
    private LinearLayout llItemContainer;

    /**
     * Starts as an empty bean, so the field is not null before setDate is first called. Nothing is
     * drawn until setDate runs.
     */
    private HotNews item=new HotNews();

    public NewsItem2(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public NewsItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    /**
     * Replaces the bound bean and redraws at once. Passing null leaves the previous text and image
     * on screen, because setViewDate skips a null item.
     */
    public void setDate(HotNews item) {
        this.item=item;
        setViewDate();
    }


    private void initView(){
        inflate(context, R.layout.layout_news_item2, this);
        ivHead =(ImageView)findViewById(R.id.ivHead);
        tvTitle =(TextView)findViewById(R.id.tvTitle);
        tvWatcher =(TextView)findViewById(R.id.tvWatcher);
        tvComment =(TextView)findViewById(R.id.tvComment);
        tvTime =(TextView)findViewById(R.id.tvTime);
        llItemContainer=(LinearLayout)findViewById(R.id.ll_item_parent);
    }


    private void setViewDate(){
        if (item!=null){
            // Prefixing "" turns every value into a String, and a null value shows as the text
            // "null". If a getter returns an int, passing it bare would pick the setText(int)
            // overload, which reads the number as a resource id.
            tvTitle.setText(""+item.getTitle());
            tvWatcher.setText(""+item.getShownum());
            tvComment.setText(""+item.getPraiseCount());
            tvTime.setText(""+item.getPublishtime());
            ImageLoaderUtil.loadImg(item.getImg(),ivHead);
        }
    }

}
