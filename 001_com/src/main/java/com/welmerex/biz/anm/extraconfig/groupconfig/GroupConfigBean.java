/*
 * Holds the values of one batch-configuration tab: FTP server, file type and name, mirror switch
 * and ports, SNMP contact and location, and FDB time. Plain getters and setters with no
 * validation; int fields default to 0, object fields to null.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent.GTabBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;

/**
 * 批量配置中各Tab页面对应的Bean
 * 
 */
public class GroupConfigBean extends GTabBean<Long> {

	/**
	 * Used whole rather than as IP and credentials held separately.
	 */
	private FtpBean ftpBean;

	private int fileType;

	private String fileName;

	/**
	 * Stored independently of startPort and endPort; nothing here ties the ports to the switch
	 * being on.
	 */
	private boolean mirrorEnable;

	private PortObjectBean startPort;

	private PortObjectBean endPort;

	private String tel;

	private String location;

	/**
	 * An int, with no range check in this class.
	 */
	private int fdbTime;

	public boolean isMirrorEnable() {
		return mirrorEnable;
	}

	public void setMirrorEnable(boolean mirrorEnable) {
		this.mirrorEnable = mirrorEnable;
	}

	public PortObjectBean getEndPort() {
		return endPort;
	}

	public void setEndPort(PortObjectBean endPort) {
		this.endPort = endPort;
	}

	public int getFdbTime() {
		return fdbTime;
	}

	public void setFdbTime(int fdbTime) {
		this.fdbTime = fdbTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public FtpBean getFtpBean() {
		return ftpBean;
	}

	public void setFtpBean(FtpBean ftpBean) {
		this.ftpBean = ftpBean;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public PortObjectBean getStartPort() {
		return startPort;
	}

	public void setStartPort(PortObjectBean startPort) {
		this.startPort = startPort;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
