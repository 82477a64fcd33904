/*
 * Shows and edits the signed-in user's profile. On creation it fetches the profile from the server
 * and fills the rows. Each row opens a text, list or date dialog that changes only the on-screen
 * value or a code field, and the title-bar save button sends everything at once. Codes that are
 * not plain text (sex, area id, interest code) live in mSexFlag, mAreaId and mInterested, which
 * are set both by the profile load and by list picks. A new head picture goes through the storage
 * permission check, the image selector, onActivityResult and onPictureChoosed, which leaves its
 * path in file_path; saving runs on a worker thread that posts a signed multipart request and
 * reports back through a main-thread Handler.
 */
package com.ixlenix.avtivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.FilterItem;
import com.ixlenix.bean.LoginInfoBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.SelectPicPopupWindow;
import com.ixlenix.dlg.CustomDialog;
import com.ixlenix.dlg.ListDialog;
import com.ixlenix.networkutil.HttpResult;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.FileHelp;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.MD5Security;
import com.ixlenix.util.MyEasyPermissions;
import com.ixlenix.util.SharedPreferencesUtil;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SelfInfoActivity extends BaseActivity {
    private SZTitleBar sztitlebar;
    private boolean BTNflag = true;
    private Button bt_exit;
    //头像
    private RoundImageView roundImage_head;
    //昵称
    private TextView tvNickname;
    //真是姓名
    private TextView tvRealname;
    //身高
    private TextView tvHeight;
    //体重
    private TextView tvWeight;
    //性别
    private TextView tvSex;
    //地区
    private TextView tvArea;
    /**
     * Area path text built during one area pick: it is reset to empty on each tap of the area row,
     * then each chosen level's name is appended after a space, so picking 广东 then 深圳 gives " 广东
     * 深圳".
     */
    private String areaString;
    //生日
    private TextView tvBirthday;
    private TextView tvfollow;
    //日历对话框
    private Dialog dialogDate;

    /**
     * Last profile returned by getUserInfo; null until that response arrives or when the response
     * could not be turned into a bean.
     */
    LoginInfoBean loginbean;

    /**
     * Area id sent as "area"; taken from the loaded profile and overwritten by each area pick, so
     * after a two-level pick it holds the second level's id.
     */
    String mAreaId;
    /**
     * Interest code sent as "interested", kept in step with the name shown in tvfollow.
     */
    String mInterested;

    /**
     * Sex code sent as "sex": "1" for 男 and "2" for 女, matching both showSexDialog and
     * setPersonDate.
     */
    String mSexFlag;

    /**
     * Popup offering camera or album; itemsOnClick dismisses it before starting either path.
     */
    SelectPicPopupWindow sPopWindow;

    //请求码
    protected static final int RequestCode_LaunchCamera = 1000;
    /**
     * Request codes for the album picker and for cropping a camera shot; onActivityResult acts
     * only on the image selector's request code.
     */
    protected static final int RequestCode_LaunchChoosePicture = 1001;
    protected static final int RequestCode_LaunchChoosePicture_Camera = 1002;


    //是否裁剪选择照片
    private boolean mIsChoosePhotoCrop;

    //是否压缩选择照片
    protected boolean mIsChoosePhotoCompression = true;
    /**
     * Target width and height handed to FileHelp.compressBitmapFile whenever
     * mIsChoosePhotoCompression is true.
     */
    protected int mChoosePhotoReqWidth = 102;
    protected int mChoosePhotoReqHeight = 102;

    /**
     * Local path of the newly chosen head picture; stays empty until onPictureChoosed accepts a
     * path, and SubmitPost attaches the file only when it is non-empty.
     */
    private String file_path = "";


    /**
     * 选择照片（拍照、相册）弹出窗口点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed first; dissmissPopup afterwards checks isShowing, so its
            // second dismiss does nothing.
            sPopWindow.dismiss();
            int id = v.getId();
            if (id == R.id.btn_take_photo) {// 拍照
                // The camera path asks for cropping; the album path passes true so the picker
                // intent carries the crop extras.
                launchCamera(false, true);
                dissmissPopup();
            } else if (id == R.id.btn_pick_photo) {// 相册选择
                launchPictureChoose(true);
                dissmissPopup();
            }
        }

    };

    //提交修改时的请求参数
    Map<String, String> mParameters = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfinfo);
        initViews();
    }

    /**
     * Binds each row and attaches its editor; the code fields are not set here, only by the
     * profile load and by the list pickers.
     */
    private void initViews() {
        sztitlebar = (SZTitleBar) findViewById(R.id.titleBar);
        sztitlebar.setTitleBarBgColor(Color.TRANSPARENT);
        sztitlebar.setBottomLineVisibity(View.INVISIBLE);
        sztitlebar.setLeftClickFinish(this);
        sztitlebar.setTitle("个人信息", R.color.white);

        // Saving is the only step that sends edits to the server; every row dialog below changes
        // only the screen and the code fields.
        sztitlebar.setRightTextButton("保存 ", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyPersonalInfo();
            }
        });

        bt_exit = (Button) findViewById(R.id.bt_exit);
        bt_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Logging out empties the stored token that prepare later reads, then closes the
                // screen without any server call.
                SharedPreferencesUtil.setString(mContext, "token", "");
                finish();
            }
        });
        roundImage_head = (RoundImageView) findViewById(R.id.roundImage_head);
        roundImage_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The head picture needs read access to storage; the selector starts at once if
                // that is already granted, otherwise after onPermissionsGranted.
                methodRequiresTwoPermission(10000, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        });

        tvNickname = (TextView) findViewById(R.id.tvNickname);
        findViewById(R.id.reNickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm copies whatever the builder reports as its message into the nickname
                // row; the new value stays local until 保存 runs modifyPersonalInfo.
                final CustomDialog.Builder builder = new CustomDialog.Builder(SelfInfoActivity.this);
                builder.setTitle("修改昵称");
                builder.setNegativeButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                tvNickname.setText("" + builder.getMessage());
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
                builder.setMessage(tvNickname.getText().toString());

            }
        });

        tvRealname = (TextView) findViewById(R.id.tvRealname);
        findViewById(R.id.reRealname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CustomDialog.Builder builder = new CustomDialog.Builder(SelfInfoActivity.this);
                builder.setTitle("修改姓名");
                builder.setNegativeButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Same flow as the nickname row; the "" + prefix turns a null
                                // message into the text "null" rather than throwing.
                                tvRealname.setText("" + builder.getMessage());
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();

                builder.setMessage(tvRealname.getText().toString());
            }
        });


        tvHeight = (TextView) findViewById(R.id.tvHeight);
        findViewById(R.id.reHeight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CustomDialog.Builder builder = new CustomDialog.Builder(SelfInfoActivity.this);
                builder.setTitle("修改身高(cm)");
                builder.setNegativeButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Height and weight are free text here; prepare sends the row text
                                // as it stands.
                                tvHeight.setText(builder.getMessage());
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();

                builder.setMessage(tvHeight.getText().toString());
            }
        });


        tvWeight = (TextView) findViewById(R.id.tvWeight);
        findViewById(R.id.reWeight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CustomDialog.Builder builder = new CustomDialog.Builder(SelfInfoActivity.this);
                builder.setTitle("修改体重(KG)");
                builder.setNegativeButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                tvWeight.setText(builder.getMessage());
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
                builder.setMessage(tvWeight.getText().toString());
            }
        });


        tvSex = (TextView) findViewById(R.id.tvSex);
        findViewById(R.id.reSex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSexDialog();
            }
        });

        tvArea = (TextView) findViewById(R.id.tvArea);
        findViewById(R.id.reArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset so a new pick starts a fresh path instead of appending to the previous
                // one; the empty id asks the server for the top level.
                areaString = "";
                getArea("");
            }
        });

        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        findViewById(R.id.reBirthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthdayDialog();
            }
        });

        tvfollow = (TextView) findViewById(R.id.tvfollow);
        findViewById(R.id.refollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Interest choices come from ListDialog's own list selected by the 1 argument; the
                // picked item's name is shown and its value kept in mInterested.
                new ListDialog(mContext, 1, new ListDialog.OnChooseBack() {
                    @Override
                    public void OnItemClick(FilterItem item) {
                        tvfollow.setText(item.getName());
                        mInterested = item.getValue();
                    }
                }).show();
            }
        });
        // The profile load is started last, so every row exists before setPersonDate fills them
        // asynchronously.
        getUserInfo();
    }

    /**
     * Builds the two fixed sex options; their codes are the same ones setPersonDate derives from
     * the loaded profile.
     */
    public void showSexDialog() {
        ArrayList<FilterItem> list = new ArrayList<>();
        FilterItem man = new FilterItem();
        man.setName("男");
        man.setValue("1");
        FilterItem woman = new FilterItem();
        woman.setName("女");
        woman.setValue("2");
        list.add(man);
        list.add(woman);
        new ListDialog(mContext, list, new ListDialog.OnChooseBack() {
            @Override
            public void OnItemClick(FilterItem item) {
                tvSex.setText(item.getName());
                mSexFlag = item.getValue();
            }
        }).show();
    }

    /**
     * Fetches the areas under areaId and shows them in a list. Called with "" it lists the top
     * level and, after a pick, calls itself once with the chosen id; called with a non-empty id it
     * does not recurse, so a pick stops at two levels. Example: tap area, pick id 44,
     * getArea("44") runs, pick 4403, and mAreaId ends as "4403".
     */
    private void getArea(final String areaId) {
        String actionID = "mobileAppUser/getArea";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("areaId", "" + areaId);
        // mAsyncHttpResponseHandler is also used by getUserInfo; setListener replaces whatever
        // listener was set there before this request is posted.
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                // A null or empty result opens no dialog; the area text keeps the levels picked so
                // far.
                ArrayList<FilterItem> list = (ArrayList) HttpUtil.getResultBeans(data, FilterItem.class);
                if (list != null && list.size() > 0) {
                    new ListDialog(mContext, list, new ListDialog.OnChooseBack() {
                        @Override
                        public void OnItemClick(FilterItem item) {
                            areaString = areaString + " " + item.getName();
                            tvArea.setText(areaString);
                            mAreaId = item.getAreaId() + "";
                            // The captured areaId, not mAreaId, decides whether to go deeper, so
                            // only the top-level call fetches children.
                            if ("".equals(areaId)) {
                                getArea(mAreaId);
                            }
                        }
                    }).show();
                }

            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onErrorToken() {

            }
        });
        mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    private void getUserInfo() {
        String actionID = "mobileAppUser/getUserInfo";
        Map<String, String> paramsMap = new HashMap<>();
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                // A null bean leaves the rows as they were and shows a retry toast instead of
                // filling them.
                loginbean = HttpUtil.getResultBean(data, LoginInfoBean.class);
                if (loginbean != null) {
                    setPersonDate(loginbean);
                } else {
                    CToast.showToast(mContext, "数据异常，请重试", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onErrorToken() {
            }
        });
        mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
    }


    /**
     * Copies the profile into the rows and seeds the code fields, so a save without edits sends
     * back the loaded codes. Any sex value other than "1" is shown as 女 with code "2". Height and
     * weight are turned into text with + "".
     */
    private void setPersonDate(LoginInfoBean bean) {
        tvNickname.setText(bean.getNickname());
        tvRealname.setText(bean.getRealname());
        tvHeight.setText(bean.getHeight() + "");
        tvWeight.setText(bean.getWeight() + "");
        if ("1".equals(bean.getSex())) {
            tvSex.setText("男");
            mSexFlag = "1";
        } else {
            tvSex.setText("女");
            mSexFlag = "2";
        }
        tvArea.setText(bean.getAreaName());
        mAreaId = bean.getAreaId();

        tvBirthday.setText(bean.getBirthday());
        tvfollow.setText(bean.getInterestedName());
        mInterested = bean.getInterestedCode();
        // Only the displayed picture comes from the URL; file_path is left alone, so a save after
        // loading sends no file unless a new one was chosen.
        ImageLoaderUtil.loadImg(bean.getHeadUrl(), roundImage_head);
    }

    /**
     * Opens a date dialog. Confirm writes the picked date as year-month-day without zero padding,
     * for example year 1990, month index 2, day 7 becomes "1990-3-7". Any change to a day after
     * today snaps the picker back to today and shows a toast.
     */
    public void showBirthdayDialog() {
        dialogDate = new Dialog(mContext, R.style.commonDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choosedate, null);
        Button choosedatedialog_commit; //确定
        Button choosedatedialog_cancel; // 取消
        final DatePicker choosedatedialog_datepicker;
        choosedatedialog_commit = (Button) view.findViewById(R.id.choosedatedialog_commit);
        choosedatedialog_cancel = (Button) view.findViewById(R.id.choosedatedialog_cancel);
        choosedatedialog_datepicker = (DatePicker) view
                .findViewById(R.id.choosedatedialog_datepicker);

        choosedatedialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDate.dismiss();
            }
        });

        choosedatedialog_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int y = choosedatedialog_datepicker.getYear();
                // DatePicker months run from 0, so 1 is added for the displayed text.
                int m = choosedatedialog_datepicker.getMonth() + 1;
                int d = choosedatedialog_datepicker.getDayOfMonth();
                tvBirthday.setText(y + "-" + m + "-" + d);
                dialogDate.dismiss();
            }
        });

        Calendar c = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date(); // 获取当前日期Date对象
        c.setTime(myDate);// 为Calendar对象设置时间为当前日期
        int year = c.get(Calendar.YEAR); // 获取Calendar对象中的年
        int month = c.get(Calendar.MONTH);// 获取Calendar对象中的月
        final int day = c.get(Calendar.DAY_OF_MONTH);

        choosedatedialog_datepicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                // The listener passes itself to init again, so later changes are still checked
                // after a reset.
                boolean isAfter = isDateAfter(view);
                if (isAfter) {
                    Calendar mCalendar = Calendar.getInstance();
                    view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
                    showToast("不能超过当前时间");
                }
            }
        });
        dialogDate.setContentView(view);

        dialogDate.show();
    }

    /**
     * Compares the picked day at 00:00:00 with the current moment. Today counts as not after,
     * because its midnight is earlier than now, while tomorrow counts as after.
     */
    private boolean isDateAfter(DatePicker mDatePicker) {
        Calendar mCalendar = Calendar.getInstance();
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(mDatePicker.getYear(), mDatePicker.getMonth(),
                mDatePicker.getDayOfMonth(), 0, 0, 0);
        return tempCalendar.after(mCalendar);
    }


    private void dissmissPopup() {
        if (sPopWindow != null && sPopWindow.isShowing())
            sPopWindow.dismiss();
    }

    /**
     * Starts the camera app with its shot written to getCameraSaveFilePath, after making sure that
     * directory exists; the crop flag is kept for onCameraResult. Failures, such as no app
     * handling the intent, are only logged.
     */
    @SuppressLint("NewApi")
    protected void launchCamera(boolean bVideo, boolean bCrop) {
        mIsChoosePhotoCrop = bCrop;
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            FileHelp.checkOrCreateDirectory(getCameraSaveFilePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCameraSaveFilePath())));
            startActivityForResult(intent, RequestCode_LaunchCamera);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @SuppressLint("NewApi")
    protected void launchPictureChoose(boolean bCrop) {
        // The album path never records cropping in mIsChoosePhotoCrop; when bCrop is true, the
        // crop extras are put on the picker intent itself.
        mIsChoosePhotoCrop = false;
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            FileHelp.checkOrCreateDirectory(FileHelp.getPictureChooseFilePath(this));
            if (bCrop) {
                onSetCropExtra(intent);
            }
            startActivityForResult(intent, RequestCode_LaunchChoosePicture);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getCameraSaveFilePath() {
        return FileHelp.getCameraSaveFilePath(this);
    }

    /**
     * Adds the crop extras: a square 1:1 frame, 300 by 300 output, JPEG format, and output written
     * to the picture-choose file rather than returned in the Intent, since return-data is false.
     */
    protected void onSetCropExtra(Intent intent) {
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileHelp.getPictureChooseFilePath(this))));// 路径

        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());// 返回格式
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 图片选择器返回
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            // The selector returns its paths as a serializable list under "outputList"; in single
            // mode only the first entry is used.
            ArrayList<String> mImageList = (ArrayList<String>) data.getSerializableExtra("outputList");
            onPictureChoosed(mImageList.get(0), null);
        }
    }

    /**
     * With cropping, the old picture-choose file is deleted first, so the crop output later
     * written there is the only file at that path, and the crop runs with the camera shot as
     * input. Without cropping, the shot is compressed in place when compression is on and then
     * used directly.
     */
    protected void onCameraResult(Intent data) {
        if (mIsChoosePhotoCrop) {// 需要裁剪
            try {
                Intent intent_Cropper = new Intent("com.android.camera.action.CROP");
                intent_Cropper.setDataAndType(Uri.fromFile(new File(getCameraSaveFilePath())), "image/*");

                FileHelp.deleteFile(FileHelp.getPictureChooseFilePath(this));

                onSetCropExtra(intent_Cropper);
                startActivityForResult(intent_Cropper, RequestCode_LaunchChoosePicture_Camera);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
            }
        } else {// 不需要裁剪
            String path = getCameraSaveFilePath();
            if (mIsChoosePhotoCompression)
                FileHelp.compressBitmapFile(path, path, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
            onPictureChoosed(path, null);
        }
    }

    /**
     * Decodes the file to show it in the round head view and keeps the path for the next save; a
     * null path shows a failure toast instead.
     */
    protected void onPictureChoosed(String filePath, String displayName) {
        if (filePath != null && filePath != "") {
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            roundImage_head.setImageBitmap(bmp);
            file_path = filePath;
        } else
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
    }


    /**
     * 选择照片Intent返回处理
     *
     * @param data 返回的Intent，照片的URI在 data.getData() 中
     */
    private void onPictureChooseResult(Intent data) {
        // A crop result already written to the picture-choose file takes priority over anything
        // carried in the Intent.
        if (data != null) {
            File file = new File(FileHelp.getPictureChooseFilePath(this));
            if (file.exists()) {
                onPictureChoosed(FileHelp.getPictureChooseFilePath(this), null);
            } else {
                // With no crop file, the content URI is resolved through MediaStore to a display
                // name and a file path.
                Uri uri = data.getData();
                if (uri != null) {
                    Cursor cursor = getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DATA}, null,
                            null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String displayName = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        // With compression on, the source at DATA is compressed into the
                        // picture-choose file and that copy is shown, so the original file is not
                        // rewritten.
                        if (mIsChoosePhotoCompression) {
                            FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(this),
                                    cursor.getString(cursor
                                            .getColumnIndex(MediaStore.Images.Media.DATA)),
                                    mChoosePhotoReqWidth, mChoosePhotoReqHeight);
                            onPictureChoosed(
                                    FileHelp.getPictureChooseFilePath(this),
                                    displayName);
                        } else {
                            onPictureChoosed(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                                    displayName);
                        }
                    }

                    // This block reads the path again, falling back between the two DATA columns.
                    // A null path means there is no local file, so the bitmap is read through the
                    // content resolver and saved at quality 90 into the picture-choose file.
                    if (cursor != null && cursor.moveToFirst()) {
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        String picPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                        if (picPath == null)
                            picPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        if (picPath == null) {// 是否是web上的图片
                            try {
                                picPath = FileHelp.getPictureChooseFilePath(this);
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                FileHelp.saveBitmapToFile(picPath, bitmap, 90);
                                onPictureChoosed(picPath, displayName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure while loading such a picture is rethrown as an
                                // unchecked exception carrying its own message.
                                throw new NullPointerException("从相册获取图片失败");
                            }
                        } else {
                            if (mIsChoosePhotoCompression) {
                                FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(this), picPath, mChoosePhotoReqWidth, mChoosePhotoReqHeight);
                                onPictureChoosed(FileHelp.getPictureChooseFilePath(this), displayName);

                            } else {
                                onPictureChoosed(picPath, displayName);
                            }
                        }
                    }
                } else {
                    // With no URI, a Bitmap in the "data" extra is first written to the
                    // picture-choose file, because compressBitmapFile and onPictureChoosed both
                    // work on file paths.
                    Parcelable extra = data.getParcelableExtra("data");
                    if (extra != null && extra instanceof Bitmap) {
                        Bitmap bmp = (Bitmap) extra;
                        FileHelp.saveBitmapToFile(FileHelp.getPictureChooseFilePath(this), bmp);// 写文件之后在进行取出
                        if (mIsChoosePhotoCompression)
                            FileHelp.compressBitmapFile(FileHelp.getPictureChooseFilePath(this),
                                    FileHelp.getPictureChooseFilePath(this), mChoosePhotoReqWidth,
                                    mChoosePhotoReqHeight);
                        onPictureChoosed(FileHelp.getPictureChooseFilePath(this), null);
                    }
                }
            }
        }
    }


    /**
     * The Handler is created here on the calling UI thread, so the worker thread's messages are
     * handled there: what 1 closes the screen with result 1, what 5 shows the server's message,
     * and what 0 shows a generic server error.
     */
    private void modifyPersonalInfo() {
        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    showToast("修改成功");
                    setResult(1);
                    finish();
                } else if (msg.what == 5) {
                    showToast("" + msg.obj);
                } else if (msg.what == 0) {
                    showToast("服务器异常，请稍后再试");
                }
            }

            ;
        };

        // The HTTP call blocks, so SubmitPost runs on its own thread and reports only through the
        // Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SubmitPost(handler);
            }
        }).start();

    }

    /**
     * Fills the shared mParameters map with the profile fields and the client metadata sent with
     * every save. Every field value is written with "" +, so a null code such as an unset mAreaId
     * becomes the text "null". The map is reused between saves, but the same keys are rewritten
     * each time, so no value from an earlier save is left behind.
     */
    public void prepare() {
        mParameters.put("nickName", "" + tvNickname.getText().toString());
        mParameters.put("realName", "" + tvRealname.getText().toString());
        mParameters.put("height", "" + tvHeight.getText().toString());
        mParameters.put("weight", "" + tvWeight.getText().toString());
        mParameters.put("sex", "" + mSexFlag);
        mParameters.put("birthday", "" + tvBirthday.getText().toString());
        mParameters.put("area", "" + mAreaId);
        mParameters.put("interested", "" + mInterested);

        // The timestamp is fourteen digits, year through second, always in GMT+8 whatever the
        // device zone is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mParameters.put("authTimespan", sdf.format(Calendar.getInstance().getTime()));
        mParameters.put("clientType", "A");
        mParameters.put("deviceId", FunctionUtil.getDeviceID(mContext));
        mParameters.put("cityCode", "");
        mParameters.put("lat", "");
        mParameters.put("lng", "");
        mParameters.put("netWorkType", FunctionUtil.getNetworkType(mContext));
        mParameters.put("versionCode", FunctionUtil.getCurrentVersion(mContext));
        mParameters.put("clientSystemName", "");
        mParameters.put("clientSystemVersion", "");
        // The token read here is the one the logout button clears, so after logout an empty token
        // is sent.
        mParameters.put("token", SharedPreferencesUtil.getString(mContext, "token", ""));
    }


    /**
     * Runs on the worker thread. It builds a multipart body from mParameters and the optional head
     * picture, signs the text fields, posts the request and turns the outcome into a Handler
     * message. A non-200 status and I/O or parse errors all map to what 0; a 200 reply is parsed
     * with Gson as HttpResult and mapped to 1 or 5.
     */
    public void SubmitPost(final Handler handler) {
        prepare();
        String url = "http://api.example:8080/ApiServer/mobileAppUser/modifyPersonalInfo";
        HttpClient httpclient = new DefaultHttpClient();

        try {
            HttpPost httppost = new HttpPost(url);
            // The FileBody is created even when file_path is empty, but it is added to the body
            // only when a path exists, and the file never enters the signature.
            FileBody fileBody = new FileBody(new File(file_path));
            MultipartEntity reqEntity = new MultipartEntity();
            if (!FunctionUtil.isEmpty(file_path))//如果存在本地图片路径，将图片也放进参数里去
                reqEntity.addPart("file", fileBody);
            String prestr = "";
            List<String> keys = new ArrayList<String>(mParameters.keySet());
            // Keys are sorted so the signing string has a fixed order: for {b=2, a=1} it is
            // "a=1b=2", with no separator between pairs.
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = mParameters.get(key);
                reqEntity.addPart(key + "", new StringBody(("" + value), Charset.forName("UTF-8")));
                // Only non-null values enter the signing string, while every key still becomes a
                // form part, with a null value sent as "null".
                if (value != null)
                    prestr = prestr + key + "=" + value;
            }

            String mysign = "";
            try {
                String prestr1 = new String(prestr.getBytes(), "UTF-8");
                // The signature is the MD5 of that string with a fixed suffix appended; if hashing
                // throws, authSign is sent empty.
                mysign = MD5Security.EncoderByMd5(prestr1 + "API_SIGN_SALT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // authSign is added after the loop, so it is never part of the string it signs.
            reqEntity.addPart("authSign", new StringBody(("" + mysign), Charset.forName("UTF-8")));
            httppost.setEntity(reqEntity);
            HttpResponse response;
            response = httpclient.execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(response.getEntity(), "UTF_8");
                Gson gson = new Gson();
                HttpResult httpResult = gson.fromJson(result, HttpResult.class);

                if (httpResult.isSuccess()) {
                    handler.sendEmptyMessage(1);//操作成功
                } else {
                    Message msg = new Message();
                    msg.obj = httpResult.getMessage();
                    msg.what = 5;//操作失败
                    handler.sendMessage(msg);
                }
            } else {
                handler.sendEmptyMessage(0);//网络错误
            }
        } catch (ParseException e) {
            handler.sendEmptyMessage(0);
            e.printStackTrace();
        } catch (IOException e) {
            handler.sendEmptyMessage(0);
            e.printStackTrace();
        } finally {
            try {
                // The connection manager is shut down on every path, including after errors; any
                // failure while closing is ignored.
                httpclient.getConnectionManager().shutdown();
            } catch (Exception ignore) {
            }
        }
    }



    /**
     * Called once the storage permission is granted; opens the same single-image selector as the
     * already-granted branch in methodRequiresTwoPermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        ImageSelectorActivity.start(SelfInfoActivity.this, 1, ImageSelectorActivity.MODE_SINGLE,
                true, false, true);
    }

    /**
     * Starts the image selector at once when all perms are held; otherwise it requests them with
     * an empty rationale and leaves the start to onPermissionsGranted.
     */
    private void methodRequiresTwoPermission(int requestCode, String[] perms) {
        if (MyEasyPermissions.hasPermissions(this, perms)) {
            ImageSelectorActivity.start(SelfInfoActivity.this, 1, ImageSelectorActivity.MODE_SINGLE,
                    true, false, true);
        } else {
            MyEasyPermissions.requestPermissions(this, "",
                    requestCode, perms);
        }
    }


}
