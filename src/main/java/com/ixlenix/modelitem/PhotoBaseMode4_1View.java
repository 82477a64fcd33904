/*
 * A four-image template on BaseModeView. The constructor sets picNumber to 4 and modeId to "4.1"
 * before initView. initView inflates the layout, registers the four views with indices 0 to 3 and
 * collects them in ImageViews. On a click, only the first view passes extra numbers to clickWork,
 * and the other three use the one-argument form. A selector result goes to the view indexed by
 * mChooseId. setDate binds picList to ImageViews in order.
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

public class PhotoBaseMode4_1View extends BaseModeView {

    private  MyImageView myImageView1;
    private  MyImageView myImageView2;
    private  MyImageView myImageView3;
    private  MyImageView myImageView4;


    public PhotoBaseMode4_1View(Activity activity) {
        super(activity);
        // Assigned before initView, so values read during initialisation belong to this template.
        picNumber=4;
        modeId="4.1";
        initView();
    }


    @Override
    protected void initView() {
        // Base setup precedes inflating this template's layout.
        super.initView();
        inflate(mActivity, R.layout.layout_photo_model_4_1, this);
        myImageView1 =(MyImageView)findViewById(R.id.myImageView1,0);
        myImageView2 =(MyImageView)findViewById(R.id.myImageView2,1);
        myImageView3 =(MyImageView)findViewById(R.id.myImageView3,2);
        myImageView4 =(MyImageView)findViewById(R.id.myImageView4,3);
        // The array order equals the findViewById indices, so position i, mChooseId i and picList
        // entry i all refer to the same view.
        ImageViews=new MyImageView[]{myImageView1,myImageView2,myImageView3,myImageView4};


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myImageView2:
                // The second, third and fourth views call clickWork without numbers.
                clickWork(myImageView2);
                break;
            case R.id.myImageView3:
                clickWork(myImageView3);
                break;
            case R.id.myImageView4:
                clickWork(myImageView4);
                break;
            case R.id.myImageView1:
                // Only the first view passes a number pair, 216 and 325.
                clickWork(myImageView1, 216, 325);
                break;

        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==Activity.RESULT_OK){
            if (requestCode==ImageSelectorActivity.REQUEST_IMAGE){
                // Only the first returned path is used, and the list must not be empty.
                ArrayList outputImageList = (ArrayList) data.getSerializableExtra("outputList");
                // Cases 0 to 3 cover the four views. An mChooseId outside that range leaves every
                // image unchanged.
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
                    case 3:
                        onPictureChoosed((String) outputImageList.get(0),myImageView4);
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
            // Indexes picList up to ImageViews.length, so fewer than four entries throws
            // IndexOutOfBoundsException. Extras are ignored, and an empty but non-null list is not
            // skipped.
            for (int i=0;i<ImageViews.length;i++){
                ImageLoaderUtil.loadImg(picList.get(i).getImg(),ImageViews[i]);
            }
        }
    }

}
