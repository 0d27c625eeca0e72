/*
 * Holds a min/max pair of longs used as the allowed numeric span of a rule field. RuleHandleUtil
 * narrows both to int for editors and shows them as "[min,max]".
 */
package com.welmerex.biz.anm.extrahandle.common.util;

public class DataRange{

	/**
	 * These shared instances have public setters, so changing one alters the range for every
	 * holder of it.
	 */
	public final static DataRange RANGE_7 = new DataRange(0,7);
	public final static DataRange  RANGE_128 = new DataRange(1,128);
	public final static DataRange RANGE_254 = new DataRange(1,254);
	public final static DataRange  RANGE_255 = new DataRange(0,255);
	public final static DataRange  RANGE_4085 = new DataRange(0,4085);
	public final static DataRange  RANGE_65535 = new DataRange(0,	65535);

	private long  minValue;
	private long  maxValue;
	/**
	 * 
	 * 功能描述:  获取数据的最大值
	 */
	public long getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}
	/**
	 * 
	 * 功能描述:  获取数据的最小值 
	 */
	public long getMinValue() {
		return minValue;
	}
	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}
	
	/**
	 * No check that minV is not greater than maxV.
	 */
	public DataRange(long minV,long maxV){
		minValue=minV;
		maxValue=maxV;
	}
	
}
