/*
 * This activity publishes a fixed-layout photo post. The "id" extra picks one of five template
 * views that the user fills with pictures, and the screen also takes text, tags and a place. The
 * tag screen and the map screen are opened for results, and every result is passed to the template
 * view before the activity reads its own. On publish, a worker thread loads text, tags, template
 * id, place and one file part per slot into the shared HttpUtilPic instance and posts it. A
 * Handler on the UI thread turns the reply code into a toast, a login screen or closing with
 * RESULT_OK.
 */
package com.ixlenix.avtivity;

import android.Manifest;
import android.content.Intent;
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
import com.ixlenix.base.BaseActivity;
import com.ixlenix.base.BaseModeView;
import com.ixlenix.bean.PicBean;
import com.ixlenix.div.MyViewGroup;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.modelitem.PhotoBaseMode2_1View;
import com.ixlenix.modelitem.PhotoBaseMode3_1View;
import com.ixlenix.modelitem.PhotoBaseMode4_1View;
import com.ixlenix.modelitem.PhotoBaseMode5_1View;
import com.ixlenix.modelitem.PhotoBaseMode6_1View;
import com.ixlenix.networkutil.HttpUtilPic;
import com.ixlenix.util.MyEasyPermissions;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.util.UIUtil;

import java.io.File;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;

public class SunPhoto2ModesActivity extends BaseActivity {

    private SZTitleBar titleBar;
    private TextView tvTag,tvLocation;
    /**
     * Request code for AddTagActivity; RequestCode_Location below uses the next value, so
     * onActivityResult can tell the two results apart.
     */
    protected static final int RequestCode_Tag = 1001;
    /**
     * Comma-separated tag string. It starts empty, is handed to AddTagActivity as the current
     * selection and is sent unchanged as "tags".
     */
    private String mTags = "";
    private MyViewGroup mvgTag;
    private LinearLayout llTags,llMode;
    private EditText etContext;
    private BaseModeView mView;
    /**
     * Template index read from the intent. A missing extra gives 0, which AddMode maps to the
     * two-picture template.
     */
    private int mId;
    private String location, latitude, longitude;
    protected static final int RequestCode_Location = 1002;
    /**
     * Placeholder place text shown when no saved city or district exists; dataPrepare swaps it for
     * the fallback text before sending.
     */
    private static final String LOCATION_FAILED = "定位失败,请点击重新选择位置";
    private Boolean mFristLocation = true;//第一次定位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView and initView because initView calls AddMode, which switches
        // on this value.
        mId = getIntent().getIntExtra("id",0);
        setContentView(R.layout.activity_sunphoto_mode);
        initTitleBar();
        initView();
        initSearchUnit();
    }
    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle("拼图传");
        titleBar.setRightTextButton(getResources().getColor(R.color.white), "发布 ",
                new View.OnClickListener() {// 发布

                    @Override
                    public void onClick(View v) {
                        // The handler in publish dismisses this wait dialog for every
                        // reply, including the local incomplete-data reply.
                        UIUtil.showWaitDialog(SunPhoto2ModesActivity.this);
                        publish();
                    }
                });
    }

    private void initSearchUnit() {
        // The saved city and district are joined with no separator, e.g. "A" and "B" give "AB";
        // only when both are empty does the placeholder appear.
        String city = SharedPreferencesUtil.getString(this, "address_city", "");
        String district = SharedPreferencesUtil.getString(this, "address_district", "");
        location = city + district;
        if (TextUtils.isEmpty(location)) {
            location = LOCATION_FAILED;
        }
        tvLocation.setText("" + location);
    }

    private void initView() {
        tvTag = (TextView) findViewById(R.id.tvTag);
        tvTag.setOnClickListener(this);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvLocation.setOnClickListener(this);
        etContext = (EditText) findViewById(R.id.etContext);
        llTags = (LinearLayout) findViewById(R.id.llTags);
        llTags.setOnClickListener(this);
        llMode = (LinearLayout) findViewById(R.id.llMode);
        AddMode();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tvLocation:
                // Request code 10001 is for location; if both permissions are already held the map
                // opens at once, otherwise onPermissionsGranted opens it after the grant.
                methodRequiresTwoPermission(10001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});

                break;
            case R.id.tvTag:
            case R.id.llTags:
                Intent intent = new Intent(SunPhoto2ModesActivity.this, AddTagActivity.class);
                intent.putExtra("tags", mTags);
                startActivityForResult(intent, RequestCode_Tag);
                break;
            default:
        }
    }


    /**
     * Clears the container so a repeat call replaces the template instead of stacking a second
     * one. Index 0 to 4 maps to the 2- to 6-picture views, e.g. id 2 builds PhotoBaseMode4_1View.
     */
    public void AddMode() {
        llMode.removeAllViews();
        switch (mId){
            case 0:
                mView = new PhotoBaseMode2_1View(SunPhoto2ModesActivity.this);
                break;
            case 1:
                mView = new PhotoBaseMode3_1View(SunPhoto2ModesActivity.this);
                break;
            case 2:
                mView = new PhotoBaseMode4_1View(SunPhoto2ModesActivity.this);
                break;
            case 3:
                mView = new PhotoBaseMode5_1View(SunPhoto2ModesActivity.this);
                break;
            case 4:
                mView = new PhotoBaseMode6_1View(SunPhoto2ModesActivity.this);
                break;
            default:
                break;

        }
        mView.setClickable(true);
        llMode.addView(mView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the template view first, whatever its request code, so picture
        // picks made from inside the template reach it.
        mView.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode==RequestCode_Location) {
            // A missing intent or extras throws here, and the catch then shows the fallback place
            // text instead.
            try{
                Bundle bundle = data.getExtras();
                location = bundle.getString("address");
                latitude = bundle.getString("latitude");
                longitude = bundle.getString("longitude");
                tvLocation.setText(location);
            }catch(Exception e){
                location="我隐身了。";
                tvLocation.setText(location);
            }

        }
        if (resultCode == RESULT_OK && requestCode == RequestCode_Tag) {
            try {
                mTags = data.getExtras().getString("tags");
                // Null or empty tags hide the chip strip and show the prompt again.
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
     * Rebuilds the tag chips from mTags in one new MyViewGroup: "a,b" gives two chips. Delete
     * icons are hidden, so tags change only through AddTagActivity.
     */
    public void setTagsReturn() {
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
        // Created on the UI thread, because publish runs from the title-bar click, so
        // handleMessage may touch views while the worker thread only sends messages.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Dismissed first so that every reply code, including the local code 3, closes the
                // wait dialog.
                UIUtil.dismissDlg();
                if (msg.what == 1) {
                    showToast("上传成功");
                    // The result is set before finish so the calling screen receives RESULT_OK.
                    SunPhoto2ModesActivity.this.setResult(RESULT_OK);
                    finish();
                } else if (msg.what == 3) {
                    showToast("信息未填写完整");
                } else if (msg.what == 2) {
                    showToast((String) msg.obj);
                    SunPhoto2ModesActivity.this.startActivity(new Intent(SunPhoto2ModesActivity.this, LoginActivity.class));
                } else {
                    showToast((String) msg.obj);
                }
            }

        };

        // Reading files and the network request run off the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtilPic httpUtilPic = HttpUtilPic.getInstance(mContext);
                // If the data is incomplete, no request is sent and code 3 gives the
                // incomplete-data toast.
                if (dataPrepare(httpUtilPic)) {
                    httpUtilPic.SubmitPost(handler, "homeApi/publishInteract");
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
        thread.start();
    }

    /**
     * Adds the text parameters, then attaches pictures only if the template reports as many
     * pictures as it has slots and every path is non-empty. It returns false otherwise, e.g. a
     * 4-slot template holding 3 pictures.
     */
    public boolean dataPrepare(HttpUtilPic httpUtilPic) {
        httpUtilPic.addParameter("content", etContext.getText().toString());
        httpUtilPic.addParameter("tags", mTags);
        httpUtilPic.addParameter("template", mView.getModeId());
        // This also overwrites the field, so the label on screen keeps the placeholder while the
        // fallback text is sent.
        if (location.equals(LOCATION_FAILED)) {
            location="我隐身了";
        }

        httpUtilPic.addParameter("place", location);
        List<PicBean> list=mView.getPicList();
        if(mView.getPicNumber()==list.size()) {
            // All slots are checked before any picture is added: the uploader is shared, so a
            // picture added by an incomplete try would go out with the next publish.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPath() == null || "".equals(list.get(i).getPath())) return false;
            }

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPath() == null || "".equals(list.get(i).getPath())) {
                    return false;
                }
                // Each picture is added in slot order under the same part name "files".
                FileBody fileBody = new FileBody(new File(list.get(i).getPath()));
                httpUtilPic.addPic("files", fileBody);
            }
        }else
            return false;
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only location uses this callback here, so the map is opened without checking
        // requestCode.
        startActivityForResult(new Intent(SunPhoto2ModesActivity.this, MapLocationActivity.class), RequestCode_Location);
    }

    //方法需要权限
    private void methodRequiresTwoPermission(int requestCode, String[] permessionArr) {
        if (MyEasyPermissions.hasPermissions(SunPhoto2ModesActivity.this, permessionArr)) {
            startActivityForResult(new Intent(SunPhoto2ModesActivity.this, MapLocationActivity.class), RequestCode_Location);
        } else {
            MyEasyPermissions.requestPermissions(SunPhoto2ModesActivity.this, "", requestCode, permessionArr);
        }
    }
}
