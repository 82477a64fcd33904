/*
 * Shows one HotNews entry as a row: image, title, view count, praise count and publish time. The
 * constructors inflate the layout and look up the views, and setDate stores the entry and fills
 * the views at once.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.HotNews;
import com.ixlenix.util.ImageLoaderUtil;

public class NewsItem1 extends LinearLayout {

    private ImageView ivHead;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvWatcher;
    private TextView tvComment;
    private LinearLayout llItemContainer;

    private HotNews item=new HotNews();
    private Context context;



    public NewsItem1(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewsItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public void setDate(HotNews item) {
        // Null is stored as given. setViewDate then skips the update, so the row keeps its
        // previous content.
        this.item = item;
        setViewDate();
    }

    private void initView() {
        View.inflate(context, R.layout.layout_news_item1, this);
        ivHead= (ImageView) findViewById(R.id.ivHead);
        tvTitle= (TextView) findViewById(R.id.tvTitle);
        tvWatcher= (TextView) findViewById(R.id.tvWatcher);
        tvComment= (TextView) findViewById(R.id.tvComment);
        tvTime= (TextView) findViewById(R.id.tvTime);
        llItemContainer= (LinearLayout) findViewById(R.id.ll_item_parent);

    }

    private void setViewDate() {
        if (item != null) {
            // Concatenating with "" turns each value into text whatever its type, and a null field
            // appears as the word null.
            tvTitle.setText(""+item.getTitle());
            tvWatcher.setText(""+item.getShownum());
            // The comment counter view is filled with getPraiseCount.
            tvComment.setText(""+item.getPraiseCount());
            tvTime.setText(""+item.getPublishtime());

            ImageLoaderUtil.loadImg(item.getImg(),ivHead);


        }

    }


}
