/*
 * Wraps Android SharedPreferences. Strings, including the session token and the cached system
 * settings JSON, live in one private file, and booleans live in a separate "config" file, so a key
 * written with putBoolean is not visible to getString. The login state and the tab, filter and
 * settings lists are worked out on every call by rereading and reparsing the stored strings;
 * nothing is kept in memory.
 */
package com.ixlenix.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ixlenix.bean.FilterListItem;
import com.ixlenix.bean.MenuItem;
import com.ixlenix.bean.SystemInfoBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.networkutil.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称:SharedPreferencesUtil  
 * 类描述:SharedPreferencesUtil
 */
public class SharedPreferencesUtil {

	public static final String KEY_LOGINID = "login_id";

	public static void setString(Context context, String key, String msg) {
		// commit writes synchronously, and its boolean result is ignored, so a failed write is not
		// reported to callers.
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"SmileStoreForClerk", Activity.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putString的方法保存数据
		editor.putString(key, msg);
		// 提交当前数据
		editor.commit();
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"SmileStoreForClerk", Activity.MODE_PRIVATE);
		return mySharedPreferences.getString(key, defaultValue);
	}

	/**
	 * 判断是否已经登录
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		// Logged in means the stored token is non-empty, so writing the empty string under
		// "token", as the login and register jumps do, is enough to log out.
		return !FunctionUtil.isEmpty(getString(context, "token", ""));
	}

	/**
	 * 获得系统数据
	 * @param context
	 * @return
	 */
	public static SystemInfoBean getSystemInfo(Context context){
		// The JSON stored under key_system_setting is parsed again on each call, and an absent key
		// reaches the parser as the empty string.
		return HttpUtil.getResultBean(
				JSON.parse(getString(context, "key_system_setting", "")),
				SystemInfoBean.class);
	}

	/**
	 * 获得Tab列表
	 * @param context
	 * @return
	 */
	public static List<TabItem> getTabList(Context context){
		SystemInfoBean systemInfoBean = getSystemInfo(context);
		// Only a missing system info object is replaced by an empty list. Whatever the bean
		// returns for its own list is passed through as is, and the filter and settings getters
		// below follow the same rule.
		if(systemInfoBean != null){
			return systemInfoBean.getTab();
		}else{
			return new ArrayList<TabItem>();
		}
	}

	/**
	 * 获得筛选条件列表
	 * @param context
	 * @return
	 */
	public static List<FilterListItem> getFilterList(Context context){
		SystemInfoBean systemInfoBean = getSystemInfo(context);
		if(systemInfoBean != null){
			return systemInfoBean.getMatchFilters();
		}else{
			return new ArrayList<FilterListItem>();
		}
	}

	/**
	 * 获得设置列表
	 * @param context
	 * @return
	 */
	public static List<MenuItem> getSettingMenu(Context context){
		SystemInfoBean systemInfoBean = getSystemInfo(context);
		if(systemInfoBean != null){
			return systemInfoBean.getSettingMenu();
		}else{
			return new ArrayList<MenuItem>();
		}
	}
	/**
	 * 方法名称:putBoolean  
	 * @param key
	 * @param value
	 * @param context  
	 */
	public static void putBoolean(String key, boolean value, Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"config", Activity.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putBoolean的方法保存数据
		editor.putBoolean(key, value);

		// 提交当前数据
		editor.commit();
	}
	/**
	 * 方法名称:getBoolean  
	 * @param key
	 * @param value
	 * @param context
	 * @return  
	 */
	public static boolean getBoolean(String key, boolean value, Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"config", Activity.MODE_PRIVATE);

		// value is the default returned when the key has never been stored in the config file.
		return mySharedPreferences.getBoolean(key, value);
	}
	
}
