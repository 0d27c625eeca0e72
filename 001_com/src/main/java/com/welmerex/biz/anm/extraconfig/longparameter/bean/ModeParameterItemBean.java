/*
 * Holds one ADSL2 transmission mode setting and one ADSL2/ADSL2+ PSD profile ID, each as a number
 * paired with a display name. The accessors set and return the fields without checks, so unset
 * numbers stay 0 and unset names stay null.
 */
package com.welmerex.biz.anm.extraconfig.longparameter.bean;

public class ModeParameterItemBean {
	private int transMode;
	private String transModeName;// ADSL2的传输模式

	private int psdProfileId;// ADSL2／ADSL2+ＰＳＤ模板ＩＤ
	private String psdProfileIdName;
	
	public int getPsdProfileId() {
		return psdProfileId;
	}

	public String getPsdProfileIdName() {
		return psdProfileIdName;
	}

	public void setPsdProfileIdName(String psdProfileIdName) {
		this.psdProfileIdName = psdProfileIdName;
	}

	public String getTransModeName() {
		return transModeName;
	}

	public void setTransModeName(String transModeName) {
		this.transModeName = transModeName;
	}

	public void setPsdProfileId(int psdProfileId) {
		this.psdProfileId = psdProfileId;
	}

	public int getTransMode() {
		return transMode;
	}

	public void setTransMode(int transMode) {
		this.transMode = transMode;
	}
}
