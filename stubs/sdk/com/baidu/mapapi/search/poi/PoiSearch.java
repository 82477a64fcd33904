// Stand-in for the Baidu search SDK's PoiSearch (com.baidu.mapapi.search.poi): no remote
// service. A city search answers the places of stubs/sdk/poi.json in that city whose name or
// address holds the keyword (10 a page); with none there, AMBIGUOUS_KEYWORD when another city
// has one, else RESULT_NOT_FOUND. The answer comes later on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns nothing here, while Baidu's searchInCity returns whether the search started; a null
	 * option throws NullPointerException at once, before any answer is posted.
	 */
	public void searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult();
		List<PoiInfo> found = PoiData.inCity(option.city, option.keyword, option.pageNum);
		if (!found.isEmpty()) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.allPoi = found;
		} else if (option.pageNum == 0 && PoiData.elsewhere(option.city, option.keyword)) {
			result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
