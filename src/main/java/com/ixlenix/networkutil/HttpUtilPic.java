/*
 * Builds and sends a multipart POST carrying files and text fields, signed the same way as the
 * form requests, and reports the outcome to an Android Handler. A caller fills the singleton's
 * state with addPic and addParameter or setmParameters, then calls SubmitPost. SubmitPost adds the
 * default fields, signs the sorted fields, executes the request synchronously and finally resets
 * both the field map and the entity. Because that state lives in one shared instance, uploads must
 * not overlap, or a second caller's parts would join the first request.
 */
package com.ixlenix.networkutil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.MD5Security;
import com.ixlenix.util.SharedPreferencesUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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

public class HttpUtilPic {

	private static HttpUtilPic mHttpUtil = null;
	private Context mContext = null;
	private Map<String, String> mParameters = new HashMap<String, String>();
	private MultipartEntity mReqEntity = new MultipartEntity();

	public String deviceId;
	public String areaCode;// 地区编码
	public String lat;// 纬度
	public String lng;// 经度
	public String netWorkType;// 网络类型
	public String versionCode;// 版本编号
	public String clientSystemName;// 客户端系统名称
	public String clientSystemVersion;// 客户端系统版本号

	private HttpUtilPic(Context aContext) {
		super();
		mContext = aContext;
	}

	private static Object mLock = new Object();

	public static HttpUtilPic getInstance(Context aContext) {
		if (null == mHttpUtil) {
			synchronized (mLock) {
				if (null == mHttpUtil) {
					mHttpUtil = new HttpUtilPic(aContext);
				}
			}
		}
		return mHttpUtil;
	}

	public void setContext(Context aContext) {
		mContext = aContext;
	}

	/**
	 * SubmitPost writes into and then clears the map given here, so it must be mutable and will
	 * not keep its contents.
	 */
	public void setmParameters(Map<String, String> mParameters) {
		this.mParameters = mParameters;
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return "http://api.server.example:8080/ApiServer/" + relativeUrl;
	}

	/**
	 * Parts accumulate in the shared entity until SubmitPost sends and replaces it; a null body is
	 * ignored.
	 */
	public void addPic(String key, FileBody fileBody) {
		if (fileBody != null) {
			mReqEntity.addPart(key, fileBody);
		}
	}

	/**
	 * 加入参数
	 *
	 * @param key
	 * @param value
	 */
	public void addParameter(String key, String value) {
		if (mParameters == null) {
			mParameters = new HashMap<String, String>();
		}
		mParameters.put(key, value);
	}

	public void SubmitPost(Handler handler, String aActionID) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String dateStr = sdf.format(Calendar.getInstance().getTime());

		// 默认参数部分
		mParameters.put("authTimespan", dateStr);// 加密时间戳
		mParameters.put("clientType", "A");// 客户端类型
		mParameters.put("deviceId", FunctionUtil.getDeviceID(mContext));// 设备识别号
		// Unlike the form requests, city code and coordinates are always sent empty here.
		mParameters.put("cityCode", "");// 地区编码
		mParameters.put("lat", "");// 纬度
		mParameters.put("lng", "");// 经度
		mParameters.put("netWorkType", FunctionUtil.getNetworkType(mContext));// 网络类型
		mParameters.put("versionCode", FunctionUtil.getCurrentVersion(mContext));// 版本编号
		mParameters.put("clientSystemName", "");// 客户端系统名称
		mParameters.put("clientSystemVersion", "");// 客户端系统版本号
		mParameters.put("token", SharedPreferencesUtil.getString(mContext,"token", ""));// 票据
		String action = getAbsoluteUrl(aActionID);
		// execute below blocks the calling thread until the server answers or fails.
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(action);
			String prestr = "";

			List<String> keys = new ArrayList<String>(mParameters.keySet());
			Collections.sort(keys);
			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);
				String value = mParameters.get(key);
				// Every field becomes a UTF-8 text part; a null value is sent as the text null but
				// left out of the signed string.
				mReqEntity.addPart(key + "",
						new StringBody(value + "", Charset.forName("UTF-8")));
				if (value != null)
					prestr = prestr + key + "=" + value;
			}
			String mysign = "";
			try {
				prestr = new String(prestr.getBytes(), "UTF-8");
				mysign = MD5Security.EncoderByMd5(prestr + "YOUR_SIGN_SALT");
			} catch (Exception e) {
				e.printStackTrace();
			}
			mReqEntity.addPart("authSign",
					new StringBody(mysign + "", Charset.forName("UTF-8")));

			httppost.setEntity(mReqEntity);
			HttpResponse response = httpclient.execute(httppost);
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == HttpStatus.SC_OK) {
				String responsecontent = EntityUtils.toString(
						response.getEntity(), "UTF-8");
				HttpResult mHttpResult = new Gson().fromJson(responsecontent,
						HttpResult.class);
				// Handler codes: 1 for success, 0 for a non-200 status or an I/O or runtime error,
				// otherwise what is the server code as an int with the message in obj, e.g. code
				// "2" gives what 2; a non-numeric code makes parseInt throw, which the
				// RuntimeException branch turns into 0.
				if (mHttpResult.isSuccess()) {
					handler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.obj = mHttpResult.getMessage();
					msg.what = Integer.parseInt(mHttpResult.getCode());
					handler.sendMessage(msg);
				}
			} else {
				handler.sendEmptyMessage(0);
			}
		} catch (RuntimeException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		} catch (IOException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		} finally {
			// Resetting in finally means the next upload starts with no fields or files even if
			// this one failed; errors from shutdown are ignored.
			mParameters.clear();
			mReqEntity = null;
			mReqEntity = new MultipartEntity();
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ignore) {

			}
		}
	}
}
