/*
 * Shows one module as a header (icon and name) above a single banner image and introduction text
 * taken from the first child, plus an optional "more" row. initView inflates the layout and fixes
 * the banner height from the screen width. setDate stores the item, and setViewDate fills the
 * views and attaches taps. The taps call JumpUtil.CmdJump with a command read from the item that
 * is current when tapped.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.ModelItem;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.JumpUtil;
import com.ixlenix.util.UIUtil;

public class CoachView extends LinearLayout {
    Context context;
    ModelItem item=new ModelItem();
    ImageView ivIcon;
    ImageView ivImg;

    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llContainer;
    private LinearLayout llMore;
    ImageView ivMore;


    public CoachView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CoachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public void setDate(ModelItem item) {
        this.item = item;
        setViewDate();
    }

    private void initView() {
        View.inflate(context, R.layout.layout_model_coach_view, this);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivImg= (ImageView) findViewById(R.id.iv_img);
        setImageH(ivImg, context);
        tvTitle= (TextView) findViewById(R.id.tv_coach_title);
        tvContent= (TextView) findViewById(R.id.tv_content);
        llContainer= (LinearLayout) findViewById(R.id.ll_container);
        llMore= (LinearLayout) findViewById(R.id.ll_more);
        ivMore= (ImageView) findViewById(R.id.ivMore);
    }
    /**
     * Sets only the height and keeps the image's existing width param, so the image must already
     * hold layout params from being inflated into its parent. The height follows a 320:690 ratio
     * of the display width less 20 dp. For a width of 1000 px after the subtraction, the height is
     * 1000*320/690 = 463 with integer division.
     */
    public static void setImageH(ImageView image, Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth()-UIUtil.dip2px(context, 20);
        int height=width*320/690;
        ViewGroup.LayoutParams para;
        para = image.getLayoutParams();
        para.height = height;
        image.setLayoutParams(para);
    }
    private void setViewDate() {
        if (item != null) {
            ImageLoaderUtil.loadImg(item.getIcon(), ivIcon);
            tvTitle.setText(item.getName());
            // With no children, only the icon and title are refreshed; the banner, the text and
            // the more row keep their earlier state.
            if(item.getModuleChild()!=null&&item.getModuleChild().size()>0){
                ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(),ivImg);
                tvContent.setText(item.getModuleChild().get(0).getSpintroduction());
                ivImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is checked again at tap time because the handler reads the
                        // current item, which setDate may have replaced with one that has no
                        // children.
                        if(item.getModuleChild()!=null&&item.getModuleChild().size()!=0){
                            JumpUtil.CmdJump(item.getModuleChild().get(0).getCommand(),context);
                        }
                    }
                });
                if(!"".equals(item.getListcommand())&&item.getListcommand()!=null){
                    llMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.CmdJump(item.getListcommand(), context);
                        }
                    });
                }else {
                    ivMore.setVisibility(View.GONE);
                }
            }


        }
    }


}
