/*
 * Holds one filter group: a code, an int index, a display name and the list of FilterItem entries
 * in it. SystemInfoBean keeps a list of these as its matchFilters.
 */
package com.ixlenix.bean;

import java.util.List;

public class FilterListItem {

	private String filterCode;
	private int index;
	private String filterName;
	private List<FilterItem> filterValue;
	public String getFilterCode() {
		return filterCode;
	}
	public void setFilterCode(String filterCode) {
		this.filterCode = filterCode;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getFilterName() {
		return filterName;
	}
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	public List<FilterItem> getFilterValue() {
		return filterValue;
	}
	/**
	 * Stores the caller's list reference as it is, so later changes to that list show through
	 * getFilterValue; null is kept too.
	 */
	public void setFilterValue(List<FilterItem> filterValue) {
		this.filterValue = filterValue;
	}
	
	
}
