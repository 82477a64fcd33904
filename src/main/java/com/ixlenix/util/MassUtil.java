package com.ixlenix.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixlenix.bean.FilterItem;
import com.ixlenix.bean.FilterListItem;
import com.ixlenix.bean.SystemInfoBean;

import java.util.List;

/**
 * 类名称:MassUtil
 */
public class MassUtil {
	// 拼接每组筛选条件的选中值（未选中时取第一项），以逗号分隔
	public static String getFilters(Context context) {
		String filters = "";
		SystemInfoBean mResponse = SharedPreferencesUtil.getSystemInfo(context);
		if(mResponse == null)
			return filters;
		List<FilterListItem> lsFilter = mResponse.getMatchFilters();
		if(lsFilter != null){
			for (int i =0 ;i < lsFilter.size();i++){
				FilterListItem rootObj = lsFilter.get(i);
				List<FilterItem> FilterValueObj = rootObj.getFilterValue();
				String value = "";
				for (int j = 0;j < FilterValueObj.size();j++){
					FilterItem valueObj = FilterValueObj.get(j);
					if (valueObj.isSelect){
						value = valueObj.getValue();
					}
				}
				if (TextUtils.isEmpty(value))
					value = FilterValueObj.get(0).getValue();
				if (TextUtils.isEmpty(filters))
					filters = value;
				else
					filters += "," + value;
			}
		}
		return filters;
	}
}
