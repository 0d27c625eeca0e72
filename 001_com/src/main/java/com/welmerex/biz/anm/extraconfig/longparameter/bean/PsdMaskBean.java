/*
 * Holds one entry of an ADSL2/ADSL2+ PSD mask: the tone index and PSD value of a pilot tone, once
 * for the downstream direction and once for the upstream direction. The four ints are independent
 * and are set and returned without range checks. They default to 0 until set, so the downstream
 * pair and the upstream pair can be filled separately.
 */
package com.welmerex.biz.anm.extraconfig.longparameter.bean;

public class PsdMaskBean {
	private int toneIndexDownstream;// ADSL2／ADSL2+下行链路ＰＳＤ掩码各导频频调的频调索引
	private int psdValueDownstream;// ADSL2／ADSL2+下行链路ＰＳＤ掩码各导频频调的ＰＳＤ值
	private int toneIndexUpstream;// ADSL2／ADSL2+上行链路PSD掩码各导频频调的频调索引
	private int psdValueUpstream;// ADSL2／ADSL2+上行链路ＰＳＤ掩码各导频频调的ＰＳＤ值
	
	public int getPsdValueDownstream() {
		return psdValueDownstream;
	}

	public void setPsdValueDownstream(int psdValueDownstream) {
		this.psdValueDownstream = psdValueDownstream;
	}

	public int getPsdValueUpstream() {
		return psdValueUpstream;
	}

	public void setPsdValueUpstream(int psdValueUpstream) {
		this.psdValueUpstream = psdValueUpstream;
	}

	public int getToneIndexDownstream() {
		return toneIndexDownstream;
	}

	public void setToneIndexDownstream(int toneIndexDownstream) {
		this.toneIndexDownstream = toneIndexDownstream;
	}

	public int getToneIndexUpstream() {
		return toneIndexUpstream;
	}

	public void setToneIndexUpstream(int toneIndexUpstream) {
		this.toneIndexUpstream = toneIndexUpstream;
	}
	
	
}
