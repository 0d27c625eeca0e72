/*
 * Holds one ADSL2/ADSL2+ blackout range, from a begin tone index to an end tone index, with no
 * check that begin does not exceed end.
 */
package com.welmerex.biz.anm.extraconfig.longparameter.bean;

public class ToneBlackoutItemBean {
	private int beginToneIndex;// ADSL2／ADSL2+静音开始频调索引
	private int endToneIndex;// ADSL2／ADSL2+静音结束频调索引

	public int getBeginToneIndex() {
		return beginToneIndex;
	}

	public void setBeginToneIndex(int beginToneIndex) {
		this.beginToneIndex = beginToneIndex;
	}

	public int getEndToneIndex() {
		return endToneIndex;
	}

	public void setEndToneIndex(int endToneIndex) {
		this.endToneIndex = endToneIndex;
	}

}
