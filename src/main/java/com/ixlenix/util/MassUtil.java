/*
 * Builds one comma-separated string from the match filter groups in the cached system info, taking
 * one value per group in list order.
 */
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
		SystemInfoBean systemInfo = SharedPreferencesUtil.getSystemInfo(context);
		// Without cached system info the result is the empty string.
		if(systemInfo == null)
			return filters;
		List<FilterListItem> lsFilter = systemInfo.getMatchFilters();
		if(lsFilter != null){
			for (int i =0 ;i < lsFilter.size();i++){
				FilterListItem rootObj = lsFilter.get(i);
				List<FilterItem> filterValues = rootObj.getFilterValue();
				String value = "";
				// When several items are selected, the last one wins. So a group with none
				// selected whose first value is "all", followed by a group with "x" selected,
				// gives "all,x".
				for (int j = 0;j < filterValues.size();j++){
					FilterItem valueObj = filterValues.get(j);
					if (valueObj.isSelect){
						value = valueObj.getValue();
					}
				}
				if (TextUtils.isEmpty(value))
					value = filterValues.get(0).getValue();
				// The first group starts the string, so no leading comma appears.
				if (TextUtils.isEmpty(filters))
					filters = value;
				else
					filters += "," + value;
			}
		}
		return filters;
	}
}
