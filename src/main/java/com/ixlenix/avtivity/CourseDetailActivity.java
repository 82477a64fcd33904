/*
 * Shows one class or club lesson, fetched from the server using the type and classId extras, and
 * offers share, follow, contact and sign-up actions. initViews binds the views and click handlers,
 * then calls getClassInfo to post the detail request. The reply goes through setClassDate, which
 * fills the views and sets the follow state, dial number, sign-up flag and share texts that the
 * click handlers read later. Every request replaces the listener on the shared
 * mAsyncHttpResponseHandler, so the listener set last handles the reply. A follow or unfollow
 * refetches the details so the page redraws.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.banner.BannerRollingPager;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ClassBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.SelectPicPopupWindow;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.share.UmengShareUtil;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailActivity extends BaseActivity {
	private SZTitleBar sztitlebar;
	
	private TextView tvClass_title;
	private TextView tvClass;
	private TextView tvCoach;
	private TextView tvCoach_detail;
	private TextView tvCategory;
	private TextView tvSaddress;
	private TextView tvCtime;
	private TextView tvCprice;
	private TextView tvCaddress;
	private TextView tvRcount;
	private TextView tvRcount_all;
	private TextView tvEtime;
	private ImageView iv_classhead;
	private RoundImageView coach_head;
	private TextView tvCall,tv_Remainingtime;
	private Button btnSignup;
	private String classId;//班级id
	/**
	 * Request type sent with every call. "32" hides the follow button, and "32" and "20" each pick
	 * a contact label; any other value keeps the layout's label.
	 */
	private String type;
	/**
	 * Bean from the last getClassInfo reply. It stays null until the first reply arrives, and the
	 * message option checks for that.
	 */
	private ClassBean classbean;
	/**
	 * Follow value copied from the last load and sent back unchanged by focusOrUnfocus.
	 */
	private int isFocus;
	/**
	 * Stays false until setClassDate finds the sign-up deadline still ahead, so tapping sign-up
	 * before data arrives shows the closed toast.
	 */
	private boolean mSignUpFlag = false;
	/**
	 * Dial URI made of "tel:" plus the subject's phone. It is empty until the class loads.
	 */
	private String mSubjectTel ="";
	
	private BannerRollingPager banner;
	private List<String> bannerDatas;

	SelectPicPopupWindow sPopWindow;
	/**
	 * Share text, title, link and image start as placeholders and are replaced by setClassDate.
	 * Sharing before the data loads uses these defaults.
	 */
	private String spintroduction ="推广介绍1";
	private String shareUrl = "http://www.baidu.com";
	private String shareTitle = "标题";
	private String shareImage = "http://www.baidu.com";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursedetail);
		// Both extras must be read before initViews, because initViews ends by sending them in the
		// detail request.
		Intent i=getIntent();
		type = i.getStringExtra("type");
		classId =i.getStringExtra("classId");
		initViews();
	}

	private void initViews() {
		sztitlebar = (SZTitleBar) findViewById(R.id.titleBar);
		sztitlebar.setTitleBarBgColor(Color.TRANSPARENT);
		sztitlebar.setBottomLineVisibity(View.INVISIBLE);
		sztitlebar.setLeftClickFinish(this);
		sztitlebar.setTitle("班级详情", R.color.white);
		// The share fields are read at tap time, so sharing uses whatever the latest load set.
		sztitlebar.setRightButton(R.mipmap.shared,new View.OnClickListener() {
			public void onClick(View v) {
				UmengShareUtil umengShareUtil = new UmengShareUtil();
				umengShareUtil.doShare(CourseDetailActivity.this, spintroduction, shareTitle, shareUrl,shareImage);
			}
		});
		sztitlebar.setRightButton2(R.mipmap.collect, mListener);
		if("32".equals(type)){
			sztitlebar.setRightButton2GONE();
		}
		bannerDatas = new ArrayList<>();
		bannerDatas.add("http://img5.imgtn.bdimg.com/it/u=3580210867,3098509580&fm=21&gp=0.jpg");
		bannerDatas.add("http://img5.imgtn.bdimg.com/it/u=3580210867,3098509580&fm=21&gp=0.jpg");
		bannerDatas.add("http://img5.imgtn.bdimg.com/it/u=3580210867,3098509580&fm=21&gp=0.jpg");
		bannerDatas.add("http://img5.imgtn.bdimg.com/it/u=3580210867,3098509580&fm=21&gp=0.jpg");

		iv_classhead = (ImageView) findViewById(R.id.iv_classhead);
		coach_head = (RoundImageView) findViewById(R.id.coach_head);
		tvClass_title = (TextView) findViewById(R.id.tvClass_title);
		tvClass = (TextView) findViewById(R.id.tvClass);
		tvCoach = (TextView) findViewById(R.id.tvCoach);
		tvCoach_detail = (TextView) findViewById(R.id.tvCoach_detail);

		tvCategory = (TextView) findViewById(R.id.tvCategory);
		tvSaddress = (TextView) findViewById(R.id.tvSaddress);
		tvCtime = (TextView) findViewById(R.id.tvCtime);
		tvCprice = (TextView) findViewById(R.id.tvCprice);
		tvCaddress = (TextView) findViewById(R.id.tvCaddress);

		tvRcount = (TextView) findViewById(R.id.tvRcount);
		tvRcount_all = (TextView) findViewById(R.id.tvRcount_all);
		tvEtime = (TextView) findViewById(R.id.tvEtime);

		tv_Remainingtime = (TextView) findViewById(R.id.tv_Remainingtime);
		tvCall = (TextView) findViewById(R.id.tv_actionCall);
		tvCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectWindow();
			}
		});
		btnSignup = (Button) findViewById(R.id.bt_Signup);
		btnSignup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mSignUpFlag) {
					Intent i=new Intent();
					i.setClass(CourseDetailActivity.this,ReservationcoachActivity.class);
					// The ""+ concatenation turns a missing id into the text "null" instead of a
					// null extra.
					i.putExtra("appointId",""+classId);
					i.putExtra("type",type);
					startActivity(i);
				} else {
					showToast("报名已结束");
				}
			}
		});
		getClassInfo();
	}
	/*
	 * 获取班级信息
	 * */
	private void getClassInfo() {
		String actionID = "trainApi/getClassOrClubLessionsDetail";
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("type", type);
		paramsMap.put("pId", classId);
		// On success the bean is kept in the field and the page redraws. An unreadable reply shows
		// a retry toast and keeps the page open. A failed load or a bad token closes the activity.
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			public void onGetDate(Object data, int totalCount) {
				 classbean = HttpUtil.getResultBean(data, ClassBean.class);
				if(classbean!=null){
					setClassDate(classbean);
				}else {
					CToast.showToast(mContext, "数据异常，请重试 ", Toast.LENGTH_SHORT);
				}
			}
			public void onLoadFailed() {
				finish();
			}

			public void onErrorToken() {
				finish();
			}
		});
		mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	private void orderLession() {
		String actionID = "trainApi/orderLession";
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("pId", classId);
		paramsMap.put("type", type);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			public void onGetDate(Object data, int totalCount) {
				ClassBean classbean = HttpUtil.getResultBean(data, ClassBean.class);
				if(classbean!=null){
					setClassDate(classbean);
				}else {
					CToast.showToast(mContext, "数据异常，请重试", Toast.LENGTH_SHORT);
				}
			}
			public void onLoadFailed() {}
			public void onErrorToken() {}
		});
		mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	View.OnClickListener mListener = new View.OnClickListener() {
		public void onClick(View v) {
			focusOrUnfocus();
		}
	};

	/*
	 * 关注、取消关注
	 * */
	private void focusOrUnfocus() {
		String actionID = "trainApi/focus";
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("objectid", classId);
		paramsMap.put("isFocus", "" + isFocus);
		paramsMap.put("type", type);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			// getClassInfo only posts a new request, so isFocus here still holds the value just
			// sent. 0 picks the cancel message; anything else picks the success one.
			public void onGetDate(Object data, int totalCount) {
				getClassInfo();
				if(isFocus==0){
					showToast("取消关注");
				}else{
					showToast("关注成功");
				}
			}
			public void onLoadFailed() {}
			public void onErrorToken() {}
		});
		// This call uses post, while both lesson requests use postNoWaitDlg.
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	private void setClassDate(ClassBean classbean) {
		ImageLoaderUtil.loadImg(classbean.getClassHead(), iv_classhead);
		ImageLoaderUtil.loadImg(classbean.getSubjectHead(), coach_head);
		if ("32".equals(type)) {
			tvCall.setText("联系俱乐部");
		} else if ("20".equals(type)) {
			tvCall.setText("联系教练");
		}
		tvClass_title.setText(classbean.getClassesname());
		tvClass.setText(classbean.getIntroduction());
		tvCoach.setText(classbean.getSubjectName());
		// A subject introduction of "0" or "1" is replaced by one of two certification labels. Any
		// other value is shown as it is.
		if("0".equals(classbean.getSubjecIntroduction())){
			tvCoach_detail.setText("未认证");
		}else if("1".equals(classbean.getSubjecIntroduction())){
			tvCoach_detail.setText("已认证");
		}else{
			tvCoach_detail.setText(classbean.getSubjecIntroduction());
		}
		tvCategory.setText(classbean.getProjectName());
		tvSaddress.setText(classbean.getAreaName());
		tvCtime.setText(classbean.getStarttime() + "~" + classbean.getEndtime());
		// For example, price 100 with 10 lessons gives "¥100/人(共10课时)".
		tvCprice.setText("¥" + classbean.getPrice() + "/人(共" + classbean.getClassesnum() + "课时)");
		tvCaddress.setText(classbean.getPlaceName());
		// Current and total sign-ups go to two separate views. For example, 5 and 20 show as "5"
		// and "/20".
		tvRcount.setText("" + classbean.getNownum());
		tvRcount_all.setText("/" + classbean.getTotalnum());
		tvEtime.setText(classbean.getStopsigntime());
		// A server value of 0 stores 0 and shows the collected icon. Any other value stores 1 and
		// shows the collect icon.
		if (classbean.getIsFocus() == 0) {
			isFocus = 0;
			sztitlebar.setRightButton2ImageResource(R.mipmap.collected);
		} else {
			isFocus = 1;
			sztitlebar.setRightButton2ImageResource(R.mipmap.collect);
		}
		mSubjectTel = "tel:"+classbean.getSubjectTel();

		tv_Remainingtime.setText("剩余时间： " + DateUtil.getExtraTime(classbean.getStopsigntime()));
		// True only when DateUtil's comparison passes for the stop-sign time. This flag gates the
		// sign-up button.
		mSignUpFlag = DateUtil.compareCurrentDateTime(classbean.getStopsigntime());
		if(classbean.getSpintroduction()!=null&& !"".equals(classbean.getSpintroduction())){ //优先分享推广介绍
			spintroduction =classbean.getSpintroduction();
		}else if(classbean.getIntroduction()!=null&& !"".equals(classbean.getIntroduction())){//其次以班级介绍赋值
			spintroduction =classbean.getIntroduction();
		}else {
			spintroduction = "分享来自大众体育";
		}

		// These overwrite the placeholders with no empty check, so each field reaches the share
		// call exactly as the server returned it.
		shareUrl = classbean.getShareUrl();
		shareTitle = classbean.getClassesname();
		shareImage = classbean.getClassHead();
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup closes first, whichever option was tapped.
			sPopWindow.dismiss();
			switch (v.getId()) {
				// The ids come from the popup layout, which SelectWindow relabels. The first
				// option opens the dialer with mSubjectTel; ACTION_DIAL only fills in the number
				// and does not place the call.
				case R.id.btn_take_photo:
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mSubjectTel));
					startActivity(intent);
					break;
				case R.id.btn_pick_photo:
					// Before the class loads, or with a zero user id, there is no one to message and
					// nothing opens. Users who are not logged in are sent to login instead.
					if(classbean!=null&&classbean.getUserToId()!=0){
						Intent i = new Intent();
						if(SharedPreferencesUtil.isLogin(mContext)){
							i.setClass(CourseDetailActivity.this, ReplyMessageActivity.class);
							i.putExtra("toId", classbean.getUserToId());
						}else{
							i.setClass(CourseDetailActivity.this, LoginActivity.class);
						}
						startActivity(i);
					}

					break;
			default:
				break;
			}
		}
	};
	public void SelectWindow(){
		// A new popup is built on every tap and anchored to the bottom centre of the InfoParent
		// view.
		sPopWindow = new SelectPicPopupWindow(this, itemsOnClick);
		sPopWindow.setSelectText("电话","留言");
		// 显示窗口
		sPopWindow.showAtLocation(this.findViewById(R.id.InfoParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
