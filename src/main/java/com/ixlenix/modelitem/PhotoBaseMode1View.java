/*
 * A BaseModeView template holding a single MyImageView. A click hands the view to clickWork. When
 * the image selector returns, the first chosen path goes to onPictureChoosed for that view.
 * setDate takes a list of PicBean and shows the first entry's image. Unlike the multi-image
 * templates, it keeps its own item list.
 */
package com.ixlenix.modelitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixlenix.R;
import com.ixlenix.base.BaseModeView;
import com.ixlenix.bean.PicBean;
import com.ixlenix.div.MyImageView;
import com.ixlenix.util.ImageLoaderUtil;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 图片模板 （1张图片）
 */
public class PhotoBaseMode1View extends BaseModeView {

    private  MyImageView myImageView1;

    /**
     * A list owned by this view, which setDate replaces. It starts empty, so setViewDate draws
     * nothing until data arrives.
     */
    private List<PicBean> item=new ArrayList<PicBean>();

    public PhotoBaseMode1View(Activity activity) {
        super(activity);
        // Runs after super(activity) returns, since initView inflates with mActivity.
        initView();
    }


    @Override
    protected void initView() {
        inflate(mActivity, R.layout.layout_photo_model_1, this);
        myImageView1 =(MyImageView)findViewById(R.id.myImageView1,0);
        // This view is its own click listener, and onClick dispatches on the clicked view's id.
        myImageView1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.myImageView1:
                clickWork(myImageView1);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with the image selector's request code is handled. Only the first path in
        // "outputList" is used.
        if (resultCode==Activity.RESULT_OK){
            if (requestCode==ImageSelectorActivity.REQUEST_IMAGE){
                // Assumes a non-null Intent with a non-empty "outputList". An empty list would
                // throw at get(0).
                ArrayList outputImageList = (ArrayList) data.getSerializableExtra("outputList");
                String imagePath = (String) outputImageList.get(0);
                onPictureChoosed(imagePath,myImageView1);
            }
        }
    }

    @Override
    public void setDate(Object item) {
        // An argument that is not a List throws ClassCastException here. The element type is not
        // checked until getImg is called.
        this.item= (List<PicBean>) item;
        setViewDate();
    }

    private void setViewDate(){
        // A null or empty list leaves the image untouched. Entries after the first are ignored.
        if (item!=null&&item.size()>0){
            ImageLoaderUtil.loadImg(item.get(0).getImg(),myImageView1);
        }
    }

}
