/*
 * Shows one module as a header (icon and name), up to three image tiles taken from the module's
 * children, and an optional "more" row. The constructors inflate the layout and size the tiles
 * once through initView. setDate then swaps the current ModelItem and calls setViewDate to fill
 * the views and attach tap handlers. Each handler reads the item field when tapped, not when
 * attached, so a tap acts on the item that is current at that moment. Tile taps pass the child's
 * command to JumpUtil.CmdJump, and the more row passes the module's list command.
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

public class ClubView extends LinearLayout {
    Context context;
    /**
     * Starts as an empty ModelItem, and setDate never stores null, so this field is never null
     * within this class.
     */
    ModelItem item=new ModelItem();
    ImageView ivIcon;
    ImageView ivItem1;
    ImageView ivItem2;
    ImageView ivItem3;
    TextView tvTitle;
    private LinearLayout llItemContainer;
    private LinearLayout llMore;
    ImageView ivMore;

    Handler handler;

    public ClubView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ClubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    /**
     * Replaces the shown item and redraws at once. A null item is not kept and leaves whatever was
     * drawn before.
     */
    public void setDate(ModelItem item) {
        if (item != null)
            this.item = item;
        setViewDate();
    }

    private void initView() {
        View.inflate(context, R.layout.layout_model_club_view, this);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivItem1 = (ImageView) findViewById(R.id.iv_item1);
        ivItem2= (ImageView) findViewById(R.id.iv_item2);
        ivItem3= (ImageView) findViewById(R.id.iv_item3);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        llItemContainer= (LinearLayout) findViewById(R.id.ll_item_parent);
        llMore= (LinearLayout) findViewById(R.id.ll_more);
        ivMore= (ImageView) findViewById(R.id.ivMore);

        // Tile width is the screen width less 40 dp, split in three. The tiles' horizontal margins
        // add up to 10+5+5+5+5+10 = 40 dp, the same amount taken off, so the row spans the screen.
        // For example, if the screen is 1080 px and dip2px(40) gives 120, width is (1080-120)/3 =
        // 320, and each tile is 320 by (int)(320*0.98) = 313 px.
        int width=(UIUtil.getScreenWidth(context)-UIUtil.dip2px(context, 40))/3;
        // Each tile gets its own LayoutParams because the margins differ: the outer tiles have 10
        // dp on their outer edge, and every inner gap is 5 dp on each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, (int) (width*0.98));
        lp.setMargins(UIUtil.dip2px(context, 10), 0, UIUtil.dip2px(context, 5), 0);
        ivItem1.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, (int) (width*0.98));
        lp2.setMargins(UIUtil.dip2px(context, 5), 0, UIUtil.dip2px(context, 5), 0);
        ivItem2.setLayoutParams(lp2);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(width, (int) (width*0.98));
        lp3.setMargins(UIUtil.dip2px(context, 5), 0, UIUtil.dip2px(context, 10), 0);
        ivItem3.setLayoutParams(lp3);
    }

    private void setViewDate() {
        if (item != null) {
            ImageLoaderUtil.loadImg(item.getIcon(), ivIcon);
            tvTitle.setText(item.getName());
            // A null or empty child list hides the whole tile row. Otherwise the first one, two or
            // three children fill the tiles in order.
            if(item.getModuleChild()!=null&&item.getModuleChild().size()!=0){
                if(item.getModuleChild().size()==1){
                    llItemContainer.setVisibility(View.VISIBLE);
                    ivItem1.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(),ivItem1);
                    ivItem1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.CmdJump(item.getModuleChild().get(0).getCommand(),context);
                        }
                    });
                    // Unused tiles are INVISIBLE rather than GONE, so they keep their layout space
                    // and the shown tiles stay in their fixed slots.
                    ivItem2.setVisibility(View.INVISIBLE);
                    ivItem3.setVisibility(View.INVISIBLE);
                }else if(item.getModuleChild().size()==2){
                    llItemContainer.setVisibility(View.VISIBLE);
                    ivItem1.setVisibility(View.VISIBLE);
                    ivItem2.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(),ivItem1);
                    ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getSphead(),ivItem2);
                    ivItem1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.CmdJump(item.getModuleChild().get(0).getCommand(),context);
                        }
                    });
                    ivItem2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.CmdJump(item.getModuleChild().get(1).getCommand(),context);

                        }
                    });
                    ivItem3.setVisibility(View.INVISIBLE);
                }else if(item.getModuleChild().size()>=3){
                    llItemContainer.setVisibility(View.VISIBLE);
                    ivItem1.setVisibility(View.VISIBLE);
                    ivItem2.setVisibility(View.VISIBLE);
                    ivItem3.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadImg(item.getModuleChild().get(0).getSphead(),ivItem1);
                    ImageLoaderUtil.loadImg(item.getModuleChild().get(1).getSphead(),ivItem2);
                    ImageLoaderUtil.loadImg(item.getModuleChild().get(2).getSphead(),ivItem3);
                    ivItem1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.CmdJump(item.getModuleChild().get(0).getCommand(),context);
                        }
                    });
                    ivItem2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.CmdJump(item.getModuleChild().get(1).getCommand(),context);

                        }
                    });
                    ivItem3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.CmdJump(item.getModuleChild().get(2).getCommand(),context);
                        }
                    });
                }
            }else {
                llItemContainer.setVisibility(View.GONE);
            }

            // A non-empty list command gets a tap handler on the more row. A null or blank one
            // hides the arrow instead.
            if(!"".equals(item.getListcommand())&&item.getListcommand()!=null){
                llMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.CmdJump(item.getListcommand(),context);
                    }
                });
            }else {
                ivMore.setVisibility(View.GONE);
            }



        }

    }


}
