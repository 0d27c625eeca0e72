package com.welmerex.biz.anm.extrahandle.onu;

/**
 * Called with a table row index when that row's address should be opened.
 */
public interface IHgCallBack {
	/**
	 * 打开ip
	 * 
	 * @param row
	 */
	void onOpen(int row);
}
