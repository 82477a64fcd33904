package com.ixlenix.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlenix.MainActivity;
import com.ixlenix.avtivity.AboutActivity;
import com.ixlenix.avtivity.AppointCoachActivity;
import com.ixlenix.avtivity.AppointGroupActivity;
import com.ixlenix.avtivity.AppointSiteMActivity;
import com.ixlenix.avtivity.BookClubPActivity;
import com.ixlenix.avtivity.ClassListActivity;
import com.ixlenix.avtivity.ClassListOfCoachActivity;
import com.ixlenix.avtivity.ClubDetail3_0Activity;
import com.ixlenix.avtivity.CoachDeatilActivity;
import com.ixlenix.avtivity.CourseDetailActivity;
import com.ixlenix.avtivity.FeedBackActivity;
import com.ixlenix.avtivity.ForGotPassWordActivity;
import com.ixlenix.avtivity.HotEventActivity;
import com.ixlenix.avtivity.LoginActivity;
import com.ixlenix.avtivity.MessageListActivity;
import com.ixlenix.avtivity.MyAttentionActivity;
import com.ixlenix.avtivity.MyCardActivity;
import com.ixlenix.avtivity.MyGroupActivity;
import com.ixlenix.avtivity.MyTrainingActivity;
import com.ixlenix.avtivity.MyWalletActivity;
import com.ixlenix.avtivity.NewsActivity;
import com.ixlenix.avtivity.OrderDetailsActivity;
import com.ixlenix.avtivity.PersonalSettingsActivity;
import com.ixlenix.avtivity.RaceviewActivity;
import com.ixlenix.avtivity.RegisterNextActivity;
import com.ixlenix.avtivity.SelfInfoActivity;
import com.ixlenix.avtivity.SiteDetailsActivity;
import com.ixlenix.avtivity.StudyOnlineActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.customview.CToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:启动界面公共方法
 */
public class JumpUtil {
	/**
	 * 方法描述:命令跳转
	 * @param url
	 * @param context
	 */
	public static void CmdJump(String url, Context context) {
		// Anything of 12 characters or fewer is dropped, which also keeps the 10-character prefix
		// cut below in range. A null context likewise ends the call with no screen opened.
		if (url == null || "".equals(url) || url.length() <= 12
				|| context == null) {
			return;
		}

		String url_start = url.substring(0, 10);
		if ("ixlenix://".equals(url_start)) {
			// replaceAll reads the prefix as a regular expression, which matches it literally
			// because it holds no special characters. Every occurrence is removed, and what
			// remains must be a JSON object such as {"flag":"about"}.
			String temp = url.replaceAll(url_start, "");
			try {
				JSONObject jobj = new JSONObject(temp);
				// optString with an empty default turns a missing key into the empty string, which
				// is what the per-case checks on value1 and value2 test for. An unknown or missing
				// flag falls through to the default branch.
				String flag = jobj.optString("flag", "");
				String value1 = jobj.optString("value1", "");
				String value2 = jobj.optString("value2", "");
				switch (flag) {
				case "cardlist":// 卡列表
					Intent intent = new Intent(context, MyCardActivity.class);
					context.startActivity(intent);
					break;
				case "venuelist": // 场馆列表
					Intent intent_cv = new Intent(context,
							AppointSiteMActivity.class);
					context.startActivity(intent_cv);
					break;
				case "venuedetail": // 某个场馆
					Intent intent_venud = new Intent(context,
							SiteDetailsActivity.class);
					try {
						if (!TextUtils.isEmpty(value1)) {
							// value1 must parse as an integer above zero, so "12" opens venue 12.
							// A non-numeric value throws and is swallowed below, and zero or a
							// negative id is skipped, so in those cases nothing opens and no
							// message is shown.
							int index = Integer.parseInt(value1);
							if (index > 0) {
								// Unlike the other detail screens, the venue id is passed as an
								// int extra, not a String.
								intent_venud.putExtra("VenueId", index);
								context.startActivity(intent_venud);
							}
						}
					} catch (Exception e) {
					}
					break;
				case "msactivitylist": // 赛事活动列表
					Intent intent_ma = new Intent(context,
							HotEventActivity.class);
					context.startActivity(intent_ma);
					break;
				case "about": // 更多.关于我们
					Intent intent_act = new Intent(context,
							AboutActivity.class);
					context.startActivity(intent_act);
					break;
				case "feedback": // 反馈
					Intent intent_fb = new Intent(context,
							FeedBackActivity.class);
					context.startActivity(intent_fb);
					break;
				case "forgetpassword": // 忘记密码
					Intent intent_fgt = new Intent(context,
							ForGotPassWordActivity.class);
					context.startActivity(intent_fgt);
					break;
				case "login": // 登录
					// Clearing the token makes isLogin report false from here on, so the user is
					// signed out before the login screen opens.
					if(SharedPreferencesUtil.isLogin(context)){
						SharedPreferencesUtil.setString(context, "token", "");
					}
					Intent intent_lg = new Intent(context,
							LoginActivity.class);
					context.startActivity(intent_lg);
					break;
				case "modifypassword": // 修改密码
					// The password screen opens only with a non-empty token, and otherwise the
					// login screen opens. myinfo, mytrainlist, myclublist, mypurse, myfoucs and
					// mymessage use the same pattern.
					if(SharedPreferencesUtil.isLogin(context)){
						Intent intent_mpwd = new Intent(context,
								ForGotPassWordActivity.class);
						context.startActivity(intent_mpwd);
					}else{
						Intent intent_lg1 = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent_lg1);
					}
					break;
				case "register": // 注册
					// As with login, an existing session is dropped before the registration screen
					// opens.
					if(SharedPreferencesUtil.isLogin(context)){
						SharedPreferencesUtil.setString(context, "token", "");
					}
					Intent intent_rg = new Intent(context,
							RegisterNextActivity.class);
					context.startActivity(intent_rg);
					break;
				case "firstview": // 首页
					Intent intent_ma_c = new Intent(context,
							MainActivity.class);
					context.startActivity(intent_ma_c);
					break;
				case "coachdetail": // 某个教练详情
					// Cases that need an id show a short "value error" toast and leave the switch
					// when the required value is empty.
					if("".equals(value1)){
						Toast.makeText(context, "value error", Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intent_cd = new Intent(context,
							CoachDeatilActivity.class);
					// teacherId and clubId are passed as the raw strings from value1.
					intent_cd.putExtra("teacherId", value1);
					context.startActivity(intent_cd);
					break;
				case "clubdetail": // 社团详情
					if("".equals(value1)){
						Toast.makeText(context, "value error", Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intent_cd1 = new Intent(context,
							ClubDetail3_0Activity.class);
					intent_cd1.putExtra("clubId", value1);
					context.startActivity(intent_cd1);
					break;
				case "payview": // 支付通知
					
					break;
				case "raceview": // 赛事资讯
					if("".equals(value1)){
						Toast.makeText(context, "value error", Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intent_nct = new Intent(context,
							NewsActivity.class);
					context.startActivity(intent_nct);
					break;
				case "raceviewlist": //赛事资讯列表
					Intent intent_racev = new Intent(context,
							RaceviewActivity.class);
					// Neither value is checked here, so absent keys reach the list screen as empty
					// filters and an empty title.
					intent_racev.putExtra("filters", value1);
					intent_racev.putExtra("title", value2);
					context.startActivity(intent_racev);
					break;
				case "trainview": //训练营申请页面
					
					break;
				case "studyonline": // 在线学习
					Intent intent_nc = new Intent(context,
							StudyOnlineActivity.class);
					context.startActivity(intent_nc);
					break;
				case "coachlist": // 教练列表
					Intent intent_nct2 = new Intent(context,
							AppointCoachActivity.class);
					context.startActivity(intent_nct2);
					break;
				case "clublist": // 社团列表
					Intent intent_ct = new Intent(context,
							AppointGroupActivity.class);
					context.startActivity(intent_ct);
					break;
				case "specificclasslist": // 指定课程列表
					// Both values are required, and an empty one in either position stops the
					// jump.
					if("".equals(value1)||"".equals(value2)){
						Toast.makeText(context, "value error", Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intent_sct = new Intent(context,
							ClassListOfCoachActivity.class);
					intent_sct.putExtra("objectId", value1);
					intent_sct.putExtra("type", value2);
					context.startActivity(intent_sct);
					break;
				case "classdetail": // 课程详情
					if("".equals(value1)||"".equals(value2)){
						Toast.makeText(context, "value error", Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intent_scdt = new Intent(context,
							CourseDetailActivity.class);
					// classdetail and specificclasslist both forward value2 as type next to the id
					// from value1.
					intent_scdt.putExtra("classId", value1);
					intent_scdt.putExtra("type", value2);
					context.startActivity(intent_scdt);
					break;
				case "classlist": // 课程列表
					Intent intent_scti = new Intent(context,
							ClassListActivity.class);
					// The type comes straight from value1 without a check, so it may be empty.
					intent_scti.putExtra("type", value1);
					context.startActivity(intent_scti);
					break;
				case "membercenter": // 会员中心.积分详情
					
					break;
				case "myinfo": // 个人信息
					if(SharedPreferencesUtil.isLogin(context)){
						Intent intent_mi = new Intent(context,
								SelfInfoActivity.class);
						context.startActivity(intent_mi);
					}else{
						Intent intent_lg2 = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent_lg2);
					}
					break;
				case "mytrainlist": // 我的训练
					if(SharedPreferencesUtil.isLogin(context)){
						Intent intent_myt = new Intent(context,
								MyTrainingActivity.class);
						context.startActivity(intent_myt);
					}else{
						Intent intent_lg3 = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent_lg3);
					}
					break;
				case "myclublist": // 我的社团列表
					if(SharedPreferencesUtil.isLogin(context)){
						Intent intent_mycl = new Intent(context,
								MyGroupActivity.class);
						context.startActivity(intent_mycl);
					}else{
						Intent intent_lg5 = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent_lg5);
					}
					break;
				case "mypurse": // 我的钱包
					if(SharedPreferencesUtil.isLogin(context)){
						Intent intent_mp = new Intent(context,
								MyWalletActivity.class);
						context.startActivity(intent_mp);
					}else{
						Intent intent_lg4 = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent_lg4);
					}
					break;
				case "settingsview": // 设置
					Intent intent_stv = new Intent(context,
							PersonalSettingsActivity.class);
					context.startActivity(intent_stv);
					break;
				case "myfoucs": // 我的关注
					if(SharedPreferencesUtil.isLogin(context)){
						Intent intent_myf = new Intent(context,MyAttentionActivity.class);
						// The index is passed as the raw string from value1, which is empty when
						// the key is absent.
						intent_myf.putExtra("index", value1);
						context.startActivity(intent_myf);
					}else{
						Intent intent_lg6 = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent_lg6);
					}
					break;
				case "mymessage": // 我的消息
					if(SharedPreferencesUtil.isLogin(context)){
						Intent intent_mm = new Intent(context,MessageListActivity.class);
						context.startActivity(intent_mm);
					}else{
						Intent intent_lg7 = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent_lg7);
					}
					break;
				case "traindetail": // 训练详情
					if("".equals(value1)||"".equals(value2)){
						Toast.makeText(context, "value error", Toast.LENGTH_SHORT).show();
						break;
					}
					// The training detail reuses the order detail screen, with value1 as the order
					// number and value2 as its type.
					Intent intent_racevd = new Intent(context,OrderDetailsActivity.class);
					intent_racevd.putExtra("orderNo", value1);
					intent_racevd.putExtra("type", value2);
					context.startActivity(intent_racevd);
					break;
				case "webview": // 进入webview
					if("".equals(value1)){
						Toast.makeText(context, "value error", Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intent_webview1 = new Intent(context,
							WebSiteActivity.class);
					intent_webview1.putExtra("key_web_url", value1);
					context.startActivity(intent_webview1);
					break;
				case "racedetail": // 赛事详情
					if("".equals(value1)){
						Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intent_webview = new Intent(context,
							WebSiteActivity.class);
					// The "TOKEN" default is returned only when the key has never been written. An
					// empty stored token, as left by login or register, is replaced by "token".
					// The page address becomes value1, a slash, then that token, so a value1
					// ending in /race with the token abc gives .../race/abc.
					String token = SharedPreferencesUtil.getString(context,
							"token", "TOKEN");
					if ("".equals(token)) {
						token = "token";
					}
					intent_webview.putExtra("key_web_url", value1 + "/"
							+ token);
					context.startActivity(intent_webview);
					break;
				case "cardvenues": // 卡支持场馆
					Intent intent_bc = new Intent(context,
							BookClubPActivity.class);
					context.startActivity(intent_bc);
					break;
				default:
					// Unrecognised flags get a placeholder toast instead of an error.
					CToast.showToast(context, "敬请期待", Toast.LENGTH_SHORT);
					break;
				}
			} catch (JSONException e) {
				// Malformed JSON after the prefix is only logged, and no screen opens.
				e.printStackTrace();
			}

		} else {
			// Any string without the command prefix is treated as a web address and handed
			// unchanged to the web view screen.
			Intent intent_webview = new Intent(context, WebSiteActivity.class);
			intent_webview.putExtra("key_web_url", url);
			context.startActivity(intent_webview);
		}

	}
}
