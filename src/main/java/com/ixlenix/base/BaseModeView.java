/*
 * A LinearLayout holding picNumber picture slots, each a MyImageView whose tag is its slot index.
 * A subclass sets picNumber, calls initView, and wires each view through findViewById(Rid, Vid).
 * On a click, clickWork stores the slot index in mChooseId and then either opens the single-image
 * selector or passes the index to the whenCilckItem callback, depending on the flag setClickable
 * keeps. onPictureChoosed shows a chosen file and records its path in the PicBean at mChooseId.
 */
package com.ixlenix.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlenix.bean.PicBean;
import com.ixlenix.div.MyImageView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseModeView extends LinearLayout implements View.OnClickListener {
    protected Activity mActivity;
    protected String modeId;
    protected int picNumber;
    protected List<PicBean> picList;
    protected MyImageView[] ImageViews;
    protected whenCilckItem mInter;

    /**
     * 标记当前点击的是第几个MyImageView
     */
    public int mChooseId;
    protected boolean mClick;
    public BaseModeView(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public String getModeId() {
        return modeId;
    }

    public int getPicNumber() {
        return picNumber;
    }

    /**
     * picNumber must be set before this call; with 0 the list stays empty and any later
     * picList.get throws IndexOutOfBoundsException.
     */
    protected void initView() {
        picList = new ArrayList<>();

        for (int i = 0; i < picNumber; i++) {
            picList.add(new PicBean());
        }
    }
    /**
     * The found view must be a MyImageView or the cast throws; Vid becomes the tag that clickWork
     * casts back to int, so it must lie in 0..picNumber-1 to index picList.
     */
    protected View findViewById(int Rid, int Vid) {
        MyImageView view = (MyImageView)findViewById(Rid);
        view.setTag(Vid);
        view.setOnClickListener(this);
        return view;
    }

    protected void clickWork(MyImageView imageView, int cropWidth, int cropHeight) {
        mChooseId = (int) imageView.getTag();
        if (mClick) {
            ImageSelectorActivity.start(mActivity, 1, ImageSelectorActivity.MODE_SINGLE, true, false, true, cropWidth, cropHeight);
        }else {
            // Reached when setClickable(false) was called or never called, since mClick starts
            // false; mInter must have been set through setmInter first.
            mInter.onClick(mChooseId);
        }
    }
    protected void clickWork(MyImageView imageView) {
        mChooseId = (int) imageView.getTag();
        if (mClick) {
            ImageSelectorActivity.start(mActivity, 1, ImageSelectorActivity.MODE_SINGLE, true, false, true);
        } else {
            mInter.onClick(mChooseId);
        }
    }
    @Override
    public void onClick(View v) {

    }
    public List<PicBean> getPicList() {
        return picList;
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    public void setDate(Object item) {

    }
    private void setViewDate() {

    }
    /**
     * Only stores the flag that clickWork reads; super is not called, so the view's own clickable
     * state is left as it was.
     */
    @Override
    public void setClickable(boolean clickable) {
        mClick=clickable;
    }
   public void setmInter(whenCilckItem mInter ) {
        this.mInter=mInter;
    }
    protected void onPictureChoosed(String filePath, ImageView view) {
        if (filePath == null || filePath.isEmpty()) {
            Toast.makeText(mActivity, "图片获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bmp= BitmapFactory.decodeFile(filePath);
        view.setImageBitmap(bmp);
        // Example: a click on the view tagged 2 sets mChooseId to 2, so the path lands in
        // picList.get(2).
        picList.get(mChooseId).setPath(filePath);
    }

    public interface whenCilckItem
    {
        public void onClick(int id);
    }
}
