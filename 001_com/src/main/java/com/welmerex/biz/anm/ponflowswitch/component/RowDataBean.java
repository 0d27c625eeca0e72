/*
 * Holds one table row: upload parameters, flow-switch parameters, VRF configuration and the NE
 * name. The name is resolved once at construction from the upload bean's NE id. toArray and
 * toVector produce the row's cell values with the bean itself in the first cell, whose toString
 * shows the NE name. neNo and vrfConfigBean start null and are set only through their setters.
 */
package com.welmerex.biz.anm.ponflowswitch.component;

import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.pm.PmPonFlowSwitchBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowUploadBean;

import java.util.List;
import java.util.Vector;

/**
 * 表格对象
 */
public class RowDataBean {

	// 上传参数
	private PmPonFlowUploadBean pmPonFlowUploadBean;
	// 流量开关参数
	private PmPonFlowSwitchBean pmPonFlowSwitchBean;
	
	private String neName;
	
	private VrfConfigBean vrfConfigBean;
	
	private Integer neNo;

	public RowDataBean(PmPonFlowUploadBean pmPonFlowUploadBean,
			PmPonFlowSwitchBean pmPonFlowSwitchBean) {
		this.pmPonFlowUploadBean = pmPonFlowUploadBean;
		this.pmPonFlowSwitchBean = pmPonFlowSwitchBean;
		// Not refreshed when setPmPonFlowUploadBean later replaces the bean.
		this.neName = PmPonFlowUploadTopComponent.getNetWholeNameByNetId(pmPonFlowUploadBean.getNeID());
	}

	/*
	 * 转换成View table中的行
	 */
	public Object[] toArray() {

		// Cell order: row bean, upload bean, FTP user, FTP password, switch bean, VRF bean; the
		// upload bean must not be null.
		return new Object[] { this,getPmPonFlowUploadBean(),getPmPonFlowUploadBean().getFtpUserName(),
				getPmPonFlowUploadBean().getFtpPassword(), getPmPonFlowSwitchBean(),getVrfConfigBean()};
	}

	public Vector<Object> toVector() {
		List<Object> list = ArrayUtils .asList(toArray());
		return ArrayUtils.toVector(list);
	}

	@Override
	public String toString() {
		return this.neName;
	}

	/*
	 * 确认与传入一样的参数
	 */
	public boolean equalParm(RowDataBean obj) {
		// Compares through obj's getters, so obj's three beans must be non-null. neName and neNo
		// take no part in the comparison.
		return obj.getPmPonFlowUploadBean().equals(getPmPonFlowUploadBean())
				&& obj.getPmPonFlowSwitchBean().equals(getPmPonFlowSwitchBean())
				&& obj.getVrfConfigBean().equalParm(getVrfConfigBean());
	}


	public PmPonFlowSwitchBean getPmPonFlowSwitchBean() {
		return pmPonFlowSwitchBean;
	}

	public void setPmPonFlowSwitchBean(PmPonFlowSwitchBean pmPonFlowSwitchBean) {
		this.pmPonFlowSwitchBean = pmPonFlowSwitchBean;
	}



	public PmPonFlowUploadBean getPmPonFlowUploadBean() {
		return pmPonFlowUploadBean;
	}

	public void setPmPonFlowUploadBean(PmPonFlowUploadBean pmPonFlowUploadBean) {
		this.pmPonFlowUploadBean = pmPonFlowUploadBean;
	}

	public Integer getNeNo() {
		return neNo;
	}

	public void setNeNo(Integer neNo) {
		this.neNo = neNo;
	}

	public VrfConfigBean getVrfConfigBean() {
		return vrfConfigBean;
	}

	public void setVrfConfigBean(VrfConfigBean vrfConfigBean) {
		this.vrfConfigBean = vrfConfigBean;
	}
	

}
