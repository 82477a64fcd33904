/*
 * A three-image template on BaseModeView. The constructor fixes picNumber at 3 and modeId at
 * "3.1", then initView inflates the layout, registers the three views with indices 0 to 2 and
 * gathers them into ImageViews. A click passes the view and a per-view number pair to clickWork.
 * An image-selector result is routed by mChooseId to the view with that index. setDate binds
 * picList entries to ImageViews by position.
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

public class PhotoBaseMode3_1View extends BaseModeView {

    private  MyImageView myImageView1;
    private  MyImageView myImageView2;
    private  MyImageView myImageView3;


    public PhotoBaseMode3_1View(Activity activity) {
        super(activity);
        // Set before initView, so initView and the base setup it calls see this template's values.
        picNumber=3;
        modeId="3.1";
        initView();
    }


    @Override
    protected void initView() {
        // Base initialisation runs before this layout is inflated.
        super.initView();
        inflate(mActivity, R.layout.layout_photo_model_3_1, this);
        myImageView1 =(MyImageView)findViewById(R.id.myImageView1,0);
        myImageView2 =(MyImageView)findViewById(R.id.myImageView2,1);
        myImageView3 =(MyImageView)findViewById(R.id.myImageView3,2);
        // The array positions 0, 1 and 2 match the indices given to findViewById, and setViewDate
        // and the mChooseId switch both depend on that.
        ImageViews=new MyImageView[]{myImageView1,myImageView2,myImageView3};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myImageView2:
                // The second and third views share the first value 136 and differ in the second
                // (161 and 162). The first view uses 187 and 325.
                clickWork(myImageView2, 136, 161);
                break;
            case R.id.myImageView3:
                clickWork(myImageView3, 136, 162);
                break;
            case R.id.myImageView1:
                clickWork(myImageView1, 187, 325);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==Activity.RESULT_OK){
            if (requestCode==ImageSelectorActivity.REQUEST_IMAGE){
                // Only get(0) is read, so the Intent must carry a non-empty "outputList".
                ArrayList outputImageList = (ArrayList) data.getSerializableExtra("outputList");
                // Indices 0, 1 and 2 map to the three views in order. Any other mChooseId ignores
                // the selection.
                switch (mChooseId){
                    case 0:
                        onPictureChoosed((String) outputImageList.get(0),myImageView1);
                        break;
                    case 1:
                        onPictureChoosed((String) outputImageList.get(0),myImageView2);
                        break;
                    case 2:
                        onPictureChoosed((String) outputImageList.get(0),myImageView3);
                        break;
                }

            }
        }
    }

    @Override
    public void setDate(Object item) {
        picList= (List<PicBean>) item;
        setViewDate();
    }

    private void setViewDate(){
        if (picList!=null){
            // Loops by ImageViews.length, so picList must hold at least three items or get(i)
            // throws IndexOutOfBoundsException. Only a null list is skipped, not an empty one.
            for (int i=0;i<ImageViews.length;i++){
                ImageLoaderUtil.loadImg(picList.get(i).getImg(),ImageViews[i]);
            }
        }
    }

}
