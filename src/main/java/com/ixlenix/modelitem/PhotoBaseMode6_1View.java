/*
 * Shows a six-slot photo template, with each slot being a MyImageView from the inflated layout and
 * listed in ImageViews in slot order 0 to 5. A tap on a slot passes that view to clickWork. A
 * picture picked in the image selector comes back through onActivityResult, where mChooseId routes
 * it to the slot with the same index. setDate fills all six slots from a list of items that carry
 * images, so the slot order must match in initView, onActivityResult and ImageViews.
 */
package com.ixlenix.modelitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixlenix.R;
import com.ixlenix.base.BaseModeView;
import com.ixlenix.div.MyImageView;
import com.ixlenix.util.ImageLoaderUtil;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoBaseMode6_1View extends BaseModeView {
    private MyImageView myImageView1;
    private MyImageView myImageView2;
    private MyImageView myImageView3;
    private MyImageView myImageView4;
    private MyImageView myImageView5;
    private MyImageView myImageView6;

    public PhotoBaseMode6_1View(Activity activity) {
        super(activity);
        // picNumber and modeId are set after the superclass constructor has run and before
        // initView, so they already hold 6 and "6.1" when initView and super.initView run.
        picNumber = 6;
        modeId = "6.1";
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        View.inflate(mActivity, R.layout.layout_photo_model_6_1, this);
        // The second argument is the slot index, which matches the case value for the same view in
        // onActivityResult and its position in ImageViews.
        myImageView1 = (MyImageView) findViewById(R.id.myImageView1, 0);
        myImageView2 = (MyImageView) findViewById(R.id.myImageView2, 1);
        myImageView3 = (MyImageView) findViewById(R.id.myImageView3, 2);
        myImageView4 = (MyImageView) findViewById(R.id.myImageView4, 3);
        myImageView5 = (MyImageView) findViewById(R.id.myImageView5, 4);
        myImageView6 = (MyImageView) findViewById(R.id.myImageView6, 5);
        ImageViews = new MyImageView[]{myImageView1, myImageView2, myImageView3, myImageView4, myImageView5, myImageView6};
    }

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.myImageView2:
                clickWork(myImageView2);
                break;
            case R.id.myImageView3:
                clickWork(myImageView3);
                break;
            case R.id.myImageView4:
                clickWork(myImageView4);
                break;
            case R.id.myImageView5:
                clickWork(myImageView5);
                break;
            case R.id.myImageView6:
                clickWork(myImageView6);
                break;
            case R.id.myImageView1:
                clickWork(myImageView1);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the image selector's request code is handled. Only the first path in outputList is
        // used, and it goes to the slot held in mChooseId.
        if (resultCode == Activity.RESULT_OK
                && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            ArrayList<String> returnData = (ArrayList<String>) data
                    .getSerializableExtra("outputList");
            // mChooseId picks the slot: 0 goes to myImageView1, up to 5 for myImageView6, and any
            // other value drops the result. The code assumes data is present and that the list
            // holds at least one path.
            switch (mChooseId) {
                case 0:
                    onPictureChoosed(returnData.get(0), myImageView1);
                    break;
                case 1:
                    onPictureChoosed(returnData.get(0), myImageView2);
                    break;
                case 2:
                    onPictureChoosed(returnData.get(0), myImageView3);
                    break;
                case 3:
                    onPictureChoosed(returnData.get(0), myImageView4);
                    break;
                case 4:
                    onPictureChoosed(returnData.get(0), myImageView5);
                    break;
                case 5:
                    onPictureChoosed(returnData.get(0), myImageView6);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setDate(Object item) {
        // The unchecked cast expects a List whose elements have getImg. A null item clears picList
        // and leaves the shown images as they were.
        picList = (List) item;
        setViewDate();
    }

    private void setViewDate() {
        if (picList != null) {
            // picList.get(i) is read for each of the six slots, so the list needs at least six
            // entries. Entry i goes to slot i; for example, entry 2 goes to myImageView3.
            for (int i = 0; i < ImageViews.length; i++) {
                ImageLoaderUtil.loadImg(picList.get(i).getImg(), ImageViews[i]);
            }
        }
    }
}
