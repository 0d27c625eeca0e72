package com.welmerex.biz.anm.extraconfig.qinqbindonu;

import java.util.ArrayList;
import java.util.List;

/**
 * Qinq绑定Onu关联端口数据
 *
 */
public class QinqBindOnuData{

	/**
	 * 端口索引ID
	 */
	private long[] portIndexs;
	/**
	 * QinQ类型
	 */
	private long tagType;
	
	/**
	 * VLAN列表
	 */
	private List<Long> vlanList=new ArrayList<Long>();

	/**
	 * @return the portIndexs
	 */
	public long[] getPortIndexs() {
		return portIndexs;
	}

	/**
	 * @param portIndex the portIndexs to set
	 */
	public void setPortIndexs(long[] portIndex) {
		// Stores the caller's array reference as given.
		this.portIndexs = portIndex;
	}

	/**
	 * @return the tagType
	 */
	public long getTagType() {
		return tagType;
	}

	/**
	 * @param tagType the tagType to set
	 */
	public void setTagType(long tagType) {
		this.tagType = tagType;
	}

	/**
	 * @return the vlanList
	 */
	public List<Long> getVlanList() {
		return vlanList;
	}

	/**
	 * @param vlanList the vlanList to set
	 */
	public void setVlanList(List<Long> vlanList) {
		// The list starts empty, not null; a null passed here replaces it.
		this.vlanList = vlanList;
	}
	
	
		
}
