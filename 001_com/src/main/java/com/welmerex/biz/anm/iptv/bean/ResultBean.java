/*
 * Groups the output of one fault diagnosis query into three lists: fault rows, VMOS value rows and
 * detailed quality results.
 */
package com.welmerex.biz.anm.iptv.bean;

import com.welmerex.interfaces.anm.iptv.VmosQualityResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障诊断部分查询出的结果封装属性
 *
 */
public class ResultBean{	
	/**
	 * The lists start empty, not null, so a fresh bean can be iterated at once; the setters
	 * replace the whole list rather than copying into it.
	 */
	private List<FaultDataBean> faultDatas = new ArrayList<FaultDataBean>();
	private List<VmosDataBean> vmosDatas = new ArrayList<VmosDataBean>();
	private List<VmosQualityResultBean> detailDatas = new ArrayList<VmosQualityResultBean>();
	
	public List<FaultDataBean> getFaultDatas() {
		return faultDatas;
	}
	public void setFaultDatas(List<FaultDataBean> faultDatas) {
		this.faultDatas = faultDatas;
	}
	public List<VmosDataBean> getVmosDatas() {
		return vmosDatas;
	}
	public void setVmosDatas(List<VmosDataBean> vmosDatas) {
		this.vmosDatas = vmosDatas;
	}
	public List<VmosQualityResultBean> getDetailDatas() {
		return detailDatas;
	}
	public void setDetailDatas(List<VmosQualityResultBean> detailDatas) {
		this.detailDatas = detailDatas;
	}
	
}
