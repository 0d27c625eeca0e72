/*
 * Holds one decoded IGMP source entry, filled by MainBoardIgmpCellModel.setDataNow: an IP text
 * plus numeric filter mode and forward state, read by MainBoardIgmpTableModel.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.interfaces.DefaultBean;

public class MainBoardIgmpBean extends DefaultBean<Integer> {
	private String ip;
	private long mode;
	private long state;

	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public long getMode() {
		return mode;
	}
	public void setMode(long mode) {
		this.mode = mode;
	}
	public long getState() {
		return state;
	}
	public void setState(long state) {
		this.state = state;
	}
}
