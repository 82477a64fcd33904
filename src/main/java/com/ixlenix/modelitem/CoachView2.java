/*
 * Shows one module as a header (icon and name), an optional "more" row, and up to four tiles, each
 * holding a child's image, realname and introduction. initView inflates the layout, looks up every
 * view and sizes the four images as equal squares. setDate replaces the item, and setViewDate
 * fills the tiles and binds taps. A tile tap calls goToCmdJump with that tile's index, which reads
 * the item current at tap time. The more row calls JumpUtil.CmdJump with the list command. Tiles
 * beyond the child count are hidden, and children after the fourth are not shown.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.ModelItem;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.JumpUtil;
import com.ixlenix.util.UIUtil;

public class CoachView2 extends LinearLayout {
    Context context;
    /**
     * Starts as an empty ModelItem, and setDate never stores null, so setViewDate and goToCmdJump
     * always find an item here.
     */
    ModelItem item=new ModelItem();
    ImageView ivIcon;
    ImageView ivImg1;
    ImageView ivImg2;
    ImageView ivImg3;
    ImageView ivImg4;
    private TextView tvTitle1;
    private TextView tvContent1;
    private TextView tvTitle2;
    private TextView tvContent2;
    private TextView tvTitle3;
    private TextView tvContent3;
    private TextView tvTitle4;
    private TextView tvContent4;
    private TextView tvModelTitle;

    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;

    private LinearLayout llMore;
    ImageView ivMore;

    Handler handler;

    public CoachView2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CoachView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    /**
     * Redraws immediately. A null item is not kept, so the previous content and its taps stay.
     */
    public void setDate(ModelItem item) {
        if (item != null)
            this.item = item;
        setViewDate();
    }

    private void initView() {
        View.inflate(context, R.layout.layout_model_coach_view2, this);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivMore= (ImageView) findViewById(R.id.ivMore);
        tvModelTitle= (TextView) findViewById(R.id.tv_item_title);

        ll1= (LinearLayout) findViewById(R.id.ll1);
        ll2= (LinearLayout) findViewById(R.id.ll2);
        ll3= (LinearLayout) findViewById(R.id.ll3);
        ll4= (LinearLayout) findViewById(R.id.ll4);

        llMore= (LinearLayout) findViewById(R.id.ll_more);

        ivImg1= (ImageView) findViewById(R.id.iv_img1);
        ivImg2= (ImageView) findViewById(R.id.iv_img2);
        ivImg3= (ImageView) findViewById(R.id.iv_img3);
        ivImg4= (ImageView) findViewById(R.id.iv_img4);

        // Two square tiles fit per row: the screen width less 30 dp, halved. For example, if the
        // screen is 1080 px and dip2px(30) gives 90, each image is (1080-90)/2 = 495 px square.
        int width=(UIUtil.getScreenWidth(context)-UIUtil.dip2px(context, 30))/2;
        // All four images share one LayoutParams instance, so a later change to it affects every
        // tile at once.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        ivImg1.setLayoutParams(lp);
        ivImg2.setLayoutParams(lp);
        ivImg3.setLayoutParams(lp);
        ivImg4.setLayoutParams(lp);

        tvTitle1= (TextView) findViewById(R.id.tv_name1);
        tvContent1= (TextView) findViewById(R.id.tv_content1);
        tvTitle2= (TextView) findViewById(R.id.tv_name2);
        tvContent2= (TextView) findViewById(R.id.tv_content2);
        tvTitle3= (TextView) findViewById(R.id.tv_name3);
        tvContent3= (TextView) findViewById(R.id.tv_content3);
        tvTitle4= (TextView) findViewById(R.id.tv_name4);
        tvContent4= (TextView) findViewById(R.id.tv_content4);



    }


    private void setViewDate() {
        if (item != null) {

            String listcommand = item.getListcommand();
            // The arrow is made visible or gone on every call, so it follows the current item's
            // list command in both directions.
            if(listcommand!=null&&!"".equals(listcommand)){
                llMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.CmdJump(item.getListcommand(),context);

                    }
                });
                ivMore.setVisibility(View.VISIBLE);
            }else {
                ivMore.setVisibility(View.GONE);
            }


            ImageLoaderUtil.loadImg(item.getIcon(), ivIcon);
            tvModelTitle.setText(item.getName());

            // A null or empty child list hides all four tiles in the last branch.
            if(item.getModuleChild()!=null&&item.getModuleChild().size()==1){

                // With one child, ll2 is INVISIBLE and keeps its layout space next to ll1. ll3 and
                // ll4 are GONE and take no space.
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.INVISIBLE);
                ll3.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);


                // Each handler passes a fixed index, and goToCmdJump resolves that index against
                // the current item when tapped.
                ll1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCmdJump(0);
                    }
                });

                // Each tile shows the child's sphead image, its realname as the title and its
                // spintroduction as the text. The same mapping repeats for every tile below.
                ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(),ivImg1);
                tvTitle1.setText(item.getModuleChild().get(0).getRealname());
                tvContent1.setText(item.getModuleChild().get(0).getSpintroduction());


            }else if(item.getModuleChild()!=null&&item.getModuleChild().size()==2){

                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);

                ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(),ivImg1);
                tvTitle1.setText(item.getModuleChild().get(0).getRealname());
                tvContent1.setText(item.getModuleChild().get(0).getSpintroduction());

                ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getSphead(),ivImg2);
                tvTitle2.setText(item.getModuleChild().get(1).getRealname());
                tvContent2.setText(item.getModuleChild().get(1).getSpintroduction());


                ll1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCmdJump(0);
                    }
                });

                ll2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCmdJump(1);
                    }
                });


            }else if(item.getModuleChild()!=null&&item.getModuleChild().size()==3){
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.INVISIBLE);

                ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(),ivImg1);
                tvTitle1.setText(item.getModuleChild().get(0).getRealname());
                tvContent1.setText(item.getModuleChild().get(0).getSpintroduction());

                ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getSphead(),ivImg2);
                tvTitle2.setText(item.getModuleChild().get(1).getRealname());
                tvContent2.setText(item.getModuleChild().get(1).getSpintroduction());

                ImageLoaderUtil.loadImg(item.getModuleChild().get(2).getSphead(),ivImg3);
                tvTitle3.setText(item.getModuleChild().get(2).getRealname());
                tvContent3.setText(item.getModuleChild().get(2).getSpintroduction());

                ll1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCmdJump(0);
                    }
                });

                ll2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCmdJump(1);
                    }
                });

                ll3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCmdJump(2);
                    }
                });

            }else if(item.getModuleChild()!=null&&item.getModuleChild().size()>=4){

                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.VISIBLE);

                ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(),ivImg1);
                tvTitle1.setText(item.getModuleChild().get(0).getRealname());
                tvContent1.setText(item.getModuleChild().get(0).getSpintroduction());

                ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getSphead(),ivImg2);
                tvTitle2.setText(item.getModuleChild().get(1).getRealname());
                tvContent2.setText(item.getModuleChild().get(1).getSpintroduction());

                ImageLoaderUtil.loadImg(item.getModuleChild().get(2).getSphead(),ivImg3);
                tvTitle3.setText(item.getModuleChild().get(2).getRealname());
                tvContent3.setText(item.getModuleChild().get(2).getSpintroduction());

                ImageLoaderUtil.loadImg(item.getModuleChild().get(3).getSphead(),ivImg4);
                tvTitle4.setText(item.getModuleChild().get(3).getRealname());
                tvContent4.setText(item.getModuleChild().get(3).getSpintroduction());


                ll1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCmdJump(0);
                    }
                });

                ll2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCmdJump(1);
                    }
                });

                ll3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCmdJump(2);
                    }
                });

                ll4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCmdJump(3);
                    }
                });

            }else {
                // Reached when the child list is null or empty. All four tiles are removed from
                // layout, while the header and the more row stay.
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
            }



        }
    }

    /**
     * Looks up child i of the current item at tap time, so i must be below the current child
     * count. The tile handlers pass only the indices of the tiles shown by the last setViewDate,
     * and setDate redraws at once.
     */
    public void goToCmdJump(int i){
        JumpUtil.CmdJump(item.getModuleChild().get(i).getCommand(),context);
    }


}
