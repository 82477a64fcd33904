/*
 * This activity publishes a free-form photo post. Images chosen in ImageSelectorActivity fill a
 * grid through UploadPhotoListdefaultAdapter, and the screen also takes text, tags and a place
 * from the tag and map screens. Request code 10000 asks for storage access and opens the selector;
 * 10001 asks for location and opens the map. The same branch runs whether the permission was
 * already held or was just granted. On publish, a worker thread scales each chosen image to width
 * 620, saves it, and attaches it to the shared HttpUtilPic instance. It also sends a template id
 * derived from the picture count, and a UI-thread Handler reports the reply.
 */
package com.ixlenix.avtivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.UploadPhotoListdefaultAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.PicBean;
import com.ixlenix.div.MyViewGroup;
import com.ixlenix.div.NoScrollGridView;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtilPic;
import com.ixlenix.util.FileHelp;
import com.ixlenix.util.FileHelpMore;
import com.ixlenix.util.MyEasyPermissions;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.util.UIUtil;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;

public class SunPhotoActivity extends BaseActivity {

    private SZTitleBar titleBar;
    private NoScrollGridView gvPic;
    private LinearLayout llTags;
    private TextView tvTag, tvLocation;
    private MyViewGroup mvgTag;
    private EditText etContext;
    private String mTags = "";
    private UploadPhotoListdefaultAdapter mAdapter;
    protected static final int RequestCode_Tag = 1001;
    protected static final int RequestCode_Location = 1002;
    private static final String LOCATION_FAILED = "定位失败,请点击重新选择位置";
    /**
     * Fallback place text, which initSearchUnit replaces with the saved city and district, or the
     * placeholder, during onCreate.
     */
    private String location = "我隐身了", latitude, longitude;
    private Boolean mFristLocation = true;//第一次定位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sunphoto);
        initTitleBar();
        initView();
        initSearchUnit();
    }

    /**
     * Same place setup as the template screen: city and district joined directly, and the
     * placeholder when both are empty.
     */
    private void initSearchUnit() {
        String city = SharedPreferencesUtil.getString(this, "address_city", "");
        String district = SharedPreferencesUtil.getString(this, "address_district", "");
        location = city + district;
        if (TextUtils.isEmpty(location)) {
            location = LOCATION_FAILED;
        }
        tvLocation.setText("" + location);
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle("晒照片");
        titleBar.setRightTextButton(getResources().getColor(R.color.white), "发布 ",
                new View.OnClickListener() {// 发布

                    @Override
                    public void onClick(View v) {
                        // Publishing is refused while the adapter reports one item or none.
                        if (mAdapter.getCount() <= 1) {
                            showToast("图片不能少于一张");
                        } else {
                            publish();
                        }
                    }
                });
    }

    private void initView() {
        llTags = (LinearLayout) findViewById(R.id.llTags);
        llTags.setOnClickListener(this);
        tvTag = (TextView) findViewById(R.id.tvTag);
        tvTag.setOnClickListener(this);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvLocation.setOnClickListener(this);
        etContext = (EditText) findViewById(R.id.etContext);
        gvPic = (NoScrollGridView) findViewById(R.id.gvPic);
        mAdapter = new UploadPhotoListdefaultAdapter(mContext);
        // Tapping the add-photo cell asks for storage read permission under code 10000, which
        // leads to the image selector.
        mAdapter.setmInterface(new UploadPhotoListdefaultAdapter.addPhotoCilck() {
            @Override
            public void onCilck() {
                methodRequiresTwoPermission(10000, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        });

        // The grid starts empty; pictures come only from image selector results.
        List<PicBean> list = new ArrayList<PicBean>();

        mAdapter.setData(list);
        gvPic.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvLocation:
                methodRequiresTwoPermission(10001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});

                break;
            case R.id.tvTag:
            case R.id.llTags:
                Intent intent = new Intent(SunPhotoActivity.this, AddTagActivity.class);
                intent.putExtra("tags", mTags);
                startActivityForResult(intent, RequestCode_Tag);
                break;
            default:
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image selector results (REQUEST_IMAGE) carry the chosen file paths in "outputList". Each path
        // becomes a PicBean with flag 0 and is appended to the grid.
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            // Appended with addListData, so repeated picks add to the images already chosen rather
            // than replacing them.
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
            List<PicBean> list = new ArrayList<PicBean>();
            for (int i = 0; i < images.size(); i++) {
                PicBean picBean = new PicBean();
                picBean.setFlag(0);
                picBean.setPath(images.get(i));
                list.add(picBean);
            }
            mAdapter.addListData(list);
        }
        if (resultCode == RESULT_OK && requestCode == RequestCode_Location) {

            try {
                Bundle bundle = data.getExtras();
                location = bundle.getString("address");
                latitude = bundle.getString("latitude");
                longitude = bundle.getString("longitude");
                // A null or empty address from the map falls back to the hidden-place text instead
                // of showing a blank label.
                if (location == null || "".equals(location)) {
                    location = "我隐身了";
                }
                tvLocation.setText(location);
            } catch (Exception e) {
                location = "我隐身了";
                tvLocation.setText(location);
            }

        }
        /** 设置标签
         */
        if (resultCode == RESULT_OK && requestCode == RequestCode_Tag) {
            try {
                // Null or empty tags hide the chip strip and show the prompt; otherwise
                // setTagsReturn rebuilds the chips.
                mTags = data.getExtras().getString("tags");
                if (mTags == null || "".equals(mTags)) {
                    tvTag.setText("设置个标签吧!");
                    llTags.setVisibility(View.GONE);
                } else {
                    tvTag.setText("");
                    llTags.setVisibility(View.VISIBLE);
                    setTagsReturn();
                }
            } catch (Exception e) {

            }

        }
    }


        /**
         * Splits mTags on commas into read-only chips inside a fresh MyViewGroup, e.g. "a,b" gives
         * two chips with delete icons hidden.
         */
        public void setTagsReturn () {
            llTags.removeAllViews();
            mvgTag = new MyViewGroup(mContext);
            String[] arr = mTags.split(",");
            for (int i = 0; i < arr.length; i++) {
                View tagview = LayoutInflater.from(mContext).inflate(R.layout.layout_tag, null);
                TextView tvTag = (TextView) tagview.findViewById(R.id.tvTag);
                tvTag.setText(arr[i]);
                ImageView ivDelete = (ImageView) tagview.findViewById(R.id.ivDelete);
                ivDelete.setVisibility(View.GONE);
                mvgTag.addView(tagview);
            }
            llTags.addView(mvgTag);
        }
    private void publish() {
        // Shown before the worker starts; handleMessage closes it after the toast for every reply
        // code.
        UIUtil.showWaitDialog(this);
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    showToast("上传成功");
                    SunPhotoActivity.this.setResult(RESULT_OK);
                    finish();
                } else if (msg.what == 2) {
                    showToast((String) msg.obj);
                    // Code 2 shows the server text and opens the login screen without finishing
                    // this one.
                    SunPhotoActivity.this.startActivity(new Intent(SunPhotoActivity.this, LoginActivity.class));
                } else {
                    showToast((String) msg.obj);
                }
                UIUtil.dismissDlg();

            }

        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtilPic httpUtilPic = HttpUtilPic.getInstance(mContext);
                // dataPrepare returns nothing, so the request is always sent; the only picture
                // check is the count test on the title-bar button.
                dataPrepare(httpUtilPic);
                httpUtilPic.SubmitPost(handler, "homeApi/publishInteract");
            }
        });
        thread.start();
    }

    /**
     * Adds content, tags and place, then for each entry not flagged 1 scales the image, saves it
     * and attaches it as a "files" part. The number attached picks the template.
     */
    public void dataPrepare(HttpUtilPic httpUtilPic) {
        httpUtilPic.addParameter("content", "" + etContext.getText().toString());
        httpUtilPic.addParameter("tags", mTags);
        // The placeholder never reaches the server: it is swapped for the fallback place text, and
        // the field keeps the new value.
        if (location.equals(LOCATION_FAILED)) {
            location="我隐身了";
        }
        httpUtilPic.addParameter("place",  location);
        List<PicBean> list = mAdapter.getData();
        int picCount = 0;

        for (int i = 0; i < list.size(); i++) {
            // Images from the selector are stored with flag 0, so each of them is attached;
            // entries flagged 1 are skipped and not counted.
            if (list.get(i).getFlag() != 1) {

                // Scaled down by width to 620 before upload, to keep the parts small.
                Bitmap bitmap = FileHelpMore.compressBitmapFileByWidth(list.get(i).getPath(), 620);
                // The file name uses the list index, so skipped entries leave gaps (entries 0 and
                // 2 give "0.jpg" and "2.jpg"). Each publish writes over the same names.
                String saveCompresspath = FileHelp.getSaveCompressPicFilePath(this) + "/" + i + ".jpg";
                FileHelpMore.saveBitmapToFile(saveCompresspath, bitmap);
                FileBody fileBody = new FileBody(new File(saveCompresspath));
                httpUtilPic.addPic("files", fileBody);
                picCount++;
            }
        }
        // The template is "<count>.1" for 1 to 6 pictures, e.g. 3 gives "3.1"; a count of 0 or
        // above 6 keeps the default "1.1".
        String template="1.1";
        switch (picCount){
            case 1:
                template = "1.1";
                break;
            case 2:
                template = "2.1";
                break;
            case 3:
                template = "3.1";
                break;
            case 4:
                template = "4.1";
                break;
            case 5:
                template = "5.1";
                break;
            case 6:
                template = "6.1";
                break;
            default:
                break;
        }
        httpUtilPic.addParameter("template", template);
    }
    @Override
     public void onPermissionsGranted(int requestCode, List<String> perms) {
         super.onPermissionsGranted(requestCode, perms);
         // Code 10000 opens the selector in multiple mode, limited to mAdapter.getNeedMax()
         // images; 10001 opens the map for a place.
         if (requestCode == 10000)
             ImageSelectorActivity.start(SunPhotoActivity.this, mAdapter.getNeedMax(), ImageSelectorActivity.MODE_MULTIPLE, true, false, true);
         else if (requestCode == 10001)
             startActivityForResult(new Intent(SunPhotoActivity.this, MapLocationActivity.class), RequestCode_Location);
     }

    //方法需要权限
    private void methodRequiresTwoPermission(int requestCode, String[] permessionArr) {
        // The same code split as onPermissionsGranted, so each request leads to the same screen
        // whether or not it needed a permission prompt.
        if (MyEasyPermissions.hasPermissions(SunPhotoActivity.this, permessionArr)) {
            if (requestCode == 10000)
                ImageSelectorActivity.start(SunPhotoActivity.this, mAdapter.getNeedMax(), ImageSelectorActivity.MODE_MULTIPLE, true, false, true);
            else if (requestCode == 10001)
                startActivityForResult(new Intent(SunPhotoActivity.this, MapLocationActivity.class), RequestCode_Location);
        } else {
            MyEasyPermissions.requestPermissions(SunPhotoActivity.this, "", requestCode, permessionArr);
        }
    }
}
