/*
 * Holds one table row as a list of column values plus a status string, with setStatus turning a
 * numeric status into text through PreConfigTableFactory. cloneBean copies the list into a new
 * ArrayList, so adding or removing columns on the copy leaves the original row unchanged, while
 * the column value objects themselves stay shared.
 */
package com.welmerex.biz.anm.onupreconfig.bean;

import com.welmerex.biz.anm.onupreconfig.util.PreConfigTableFactory;
import com.welmerex.interfaces.DefaultBean;

import java.util.ArrayList;
import java.util.List;

public class PreConfigDataBean
		extends
		DefaultBean<String> {
	private List<Object> colDatas = new ArrayList<Object>();;
	private String statusValue;

	public List<Object> getColDatas() {
		return colDatas;
	}

	public void setColDatas(List<Object> colDatas) {
		this.colDatas = colDatas;
	}

	public String getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}

	public void setStatus(int status) {
		this.statusValue = PreConfigTableFactory.getStatusString(status);
	}

	/**
	 * Only the status string and column values are carried over; if colDatas was set to null,
	 * addAll throws here.
	 */
	public PreConfigDataBean cloneBean() {
		PreConfigDataBean newBean = new PreConfigDataBean();
		newBean.setStatusValue(this.statusValue);
		List<Object> newColDatas = new ArrayList<Object>();
		newColDatas.addAll(this.colDatas);
		newBean.setColDatas(newColDatas);
		return newBean;
	}

}
