/*
 * Sends signed form POST requests to a fixed server through one shared asynchronous client. Every
 * request's parameter map first gets client, device, location and token fields plus a signature
 * computed over all of them. Callers get the singleton with getInstance, then call post or
 * postNoWaitDlg with an action path and a response handler. The static helpers decode a response
 * body into HttpResult and convert its loosely typed payload into beans with fastjson.
 */
package com.ixlenix.networkutil;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.LogUtil;
import com.ixlenix.util.MD5Security;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.util.UIUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * http请求工具类
 * 
 */
public class HttpUtil {
	/**
	 * Shared by every request; its 30000 ms timeout is set once in the static initializer below.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static HttpUtil mHttpUtil = null;
	private Context mContext = null;

	public String deviceId;
	public String areaCode;// 地区编码
	public String lat;// 纬度
	public String lng;// 经度
	public String netWorkType;// 网络类型
	public String versionCode;// 版本编号
	public String clientSystemName;// 客户端系统名称
	public String clientSystemVersion;// 客户端系统版本号

	private HttpUtil(Context aContext) {
		super();
		mContext = aContext;
	}

	private static Object mLock = new Object();

	/**
	 * Double-checked creation: only the context from the first call is stored, and later calls get
	 * the same instance whatever they pass, so setContext is how callers point it at the current
	 * screen.
	 */
	public static HttpUtil getInstance(Context aContext) {
		if (null == mHttpUtil) {
			synchronized (mLock) {
				if (null == mHttpUtil) {
					mHttpUtil = new HttpUtil(aContext);
				}
			}
		}
		return mHttpUtil;
	}

	public void setContext(Context aContext) {
		mContext = aContext;
	}

	/** 请求服务器地址baseUrl */
	public static final String BASE_URL = "http://api.server.example:8080/ApiServer/";

	/** 过了30秒就timeOut */
	static {
		client.setTimeout(30000);
	}

	/** 进行内容解码，并获取内容 */
	public static HttpResult getHttpResult(byte[] aResponseBody) {
		// Returns null when the body cannot be decoded as UTF-8 or is not valid JSON for
		// HttpResult, and closes the wait dialog in that case so a failed parse does not leave it
		// open.
		HttpResult mHttpResult = null;
		String mResultStr = null;
		try {
			mResultStr = new String(aResponseBody, "utf-8");
			mHttpResult = new Gson().fromJson(mResultStr, HttpResult.class);
		} catch (UnsupportedEncodingException | JsonSyntaxException e) {
			UIUtil.dismissDlg();
			e.printStackTrace();
		}
		return mHttpResult;
	}

	/** fastjson转化解析方式 */
	public static <T> T getResultBean(Object obj, Class<T> beanClass) {
		T object = null;
		try {
			// Round-trips through a JSON string so a generic value, such as a map inside
			// HttpResult data, becomes an instance of beanClass; any failure yields null.
			String tojsonresult = JSON.toJSONString(obj);
			object = JSON.parseObject(tojsonresult, beanClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/** fastjson转化解析方式 */
	public static List getResultBeans(Object obj, Class beanClass) {
		// Starts as an empty list, so a conversion failure returns an empty list rather than null.
		List list = new ArrayList();
		try {
			String tojsonresult = JSON.toJSONString(obj);
			list = JSON.parseArray(tojsonresult, beanClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

	/** 发送请求并显示等待框 */
	public void post(String aActionID, Map<String, String> aParameters,
			AsyncHttpResponseHandler aResponseHandler) {
		// 加入加密参数
		Map<String, String> mEncodeMap = addAESParma(aParameters);
		RequestParams mParams = new RequestParams(mEncodeMap);

		// The stored context must be an Activity or this cast throws before the request is sent;
		// the dialog opened here is dismissed by the response handler.
		UIUtil.showWaitDialog((Activity) mContext);
		client.post(getAbsoluteUrl(aActionID), mParams, aResponseHandler);
	}

	/** 发送请求，不显示等待框 */
	public void postNoWaitDlg(String aActionID, Map<String, String> aParameters,
							  AsyncHttpResponseHandler aResponseHandler) {
		// 加入加密参数
		Map<String, String> mEncodeMap = addAESParma(aParameters);
		RequestParams mParams = new RequestParams(mEncodeMap);

		client.post(getAbsoluteUrl(aActionID), mParams, aResponseHandler);
	}

	/**
	 * 加入加密参数
	 *
	 * @param params
	 * @return
	 */
	public Map<String, String> addAESParma(Map<String, String> params) {
		// 组装参数获取MD5加密数值
		String prestr = "";
		// The 14-digit timestamp is taken in GMT+8 whatever the device's own zone is.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String dateStr = sdf.format(Calendar.getInstance().getTime());
		// Writes into the caller's map, so it must be mutable, and any caller value under these
		// keys is overwritten; the same map is returned.
		params.put("authTimespan", dateStr);// 加密时间戳
		params.put("clientType", "A");// 客户端类型
		params.put("deviceId", FunctionUtil.getDeviceID(mContext));// 设备识别号
		params.put("cityCode",
				SharedPreferencesUtil.getString(mContext, "address_cityCode", ""));
		params.put("lat",
				SharedPreferencesUtil.getString(mContext, "location_latitude", ""));
		params.put("lng",
				SharedPreferencesUtil.getString(mContext, "location_longitude", ""));
		params.put("netWorkType", FunctionUtil.getNetworkType(mContext));// 网络类型
		params.put("versionCode", FunctionUtil.getCurrentVersion(mContext));// 版本编号
		params.put("clientSystemName", "");// 客户端系统名称
		params.put("clientSystemVersion", "");// 客户端系统版本号
		params.put("token", SharedPreferencesUtil.getString(mContext, "token", ""));// 票据

		// Sorting makes the signed text independent of map iteration order; pairs are joined as
		// key=value with no separator and null values skipped, e.g. a=1 and b=2 give a=1b=2.
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = params.get(key);
			if (value != null)
				prestr = prestr + key + "=" + value;

		}
		String mysign = "";
		try {
			// The text is encoded with the default charset, decoded as UTF-8, then passed with a
			// fixed suffix to MD5Security.EncoderByMd5; if that throws, authSign is sent empty.
			prestr = new String(prestr.getBytes(), "UTF-8");
			mysign = MD5Security.EncoderByMd5(prestr + "YOUR_SIGN_SALT");
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d("TESTSIGN", "mysign--encode:" + mysign);
		// Added after signing, so authSign is never part of the signed text.
		params.put("authSign", mysign);// 信息认证数字签名
		return params;
	}

}
