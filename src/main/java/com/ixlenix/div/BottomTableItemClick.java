/*
 * Callback that receives the zero-based index of a chosen tab.
 */
package com.ixlenix.div;

public interface BottomTableItemClick {
	void onItemClick(int position);
}
