// Stand-in for the Baidu search SDK's PoiDetailResult (com.baidu.mapapi.search.poi): the
// stand-in PoiSearch offers no detail search, so none is ever made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty in this stub; Baidu's PoiDetailResult carries the place's details, such as its name and
 * address.
 */
public class PoiDetailResult extends SearchResult {
}
