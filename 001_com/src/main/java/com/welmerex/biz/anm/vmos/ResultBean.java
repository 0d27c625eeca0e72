/*
 * Groups the three result lists of a Vmos quality check: fault rows, Vmos indicator rows and
 * detail rows.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.interfaces.anm.iptv.VmosQualityResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Vmos质差检测结果
 */
public class ResultBean {
	/**
	 * The lists start empty, so a getter returns null only after a setter was given null. Setters
	 * keep the caller's list, and getters return that same list, not a copy.
	 */
	private List<FaultDataBean> faultDatas = new ArrayList<>(); // 故障信息
	private List<VmosDataBean> vmosDatas = new ArrayList<>();	// Vmos指标结果
	private List<VmosQualityResultBean> detailDatas = new ArrayList<>(); // vmos结果详情	
		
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

	public void setDetailDatas(List<VmosQualityResultBean> datailDatas) {
		this.detailDatas = datailDatas;
	}	
}
