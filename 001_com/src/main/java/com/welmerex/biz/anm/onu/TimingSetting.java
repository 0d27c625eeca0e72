/*
 * Mutable holder for one interval value that starts at 1 and accepts any int.
 */
package com.welmerex.biz.anm.onu;

/**
 * 定时配置管理类
 * 
 */
public class TimingSetting {
	
	/**
	 * 时间间隔
	 */
	private int timing;
	
	public TimingSetting() {
		super();
		timing = 1;
	}
	public int getTiming() {
		return timing;
	}
	public void setTiming(int timing) {
		this.timing = timing;
	} 
	
	
	

}
