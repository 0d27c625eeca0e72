/*
 * Plain data holder for one page's settings. It groups in one object the kinds of values the
 * factory spreads over separate maps: page index, two names, operation type, separate write,
 * delete and read privilege ids, supported NE types and two boolean flags.
 */
package com.welmerex.biz.anm.onu;

import java.util.List;

public class OntGrantViewBean {
	
	private int pageIndex;
	
	private String cnName;
	
	private String enName;
	
	private int operType;
	
	private int writeOperId;
	
	private int deleteOperId;
	
	private int readOperId;
	
	/**
	 * Null until set. The setter stores the caller's list reference and the getter returns that
	 * same list, so changes made through either side are shared.
	 */
	private List<Integer> supportNeTypes;
	
	/**
	 * Both boolean flags stay false until their setters are called.
	 */
	private boolean isMultiSeleted;
	
	private boolean isShown;

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public int getDeleteOperId() {
		return deleteOperId;
	}

	public void setDeleteOperId(int deleteOperId) {
		this.deleteOperId = deleteOperId;
	}

	public int getReadOperId() {
		return readOperId;
	}

	public void setReadOperId(int readOperId) {
		this.readOperId = readOperId;
	}

	public int getWriteOperId() {
		return writeOperId;
	}

	public void setWriteOperId(int writeOperId) {
		this.writeOperId = writeOperId;
	}

	public int getOperType() {
		return operType;
	}

	public void setOperType(int operType) {
		this.operType = operType;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List<Integer> getSupportNeTypes() {
		return supportNeTypes;
	}

	public void setSupportNeTypes(List<Integer> supportNeTypes) {
		this.supportNeTypes = supportNeTypes;
	}

	public boolean isIsMultiSeleted() {
		return isMultiSeleted;
	}

	public void setIsMultiSeleted(boolean isMultiSeleted) {
		this.isMultiSeleted = isMultiSeleted;
	}

	public boolean isIsShown() {
		return isShown;
	}

	public void setIsShown(boolean isShown) {
		this.isShown = isShown;
	}
	
}
