/*
 * Maps the two Wi-Fi bands to the codes 0 and 1 and back. Display text comes from the NbBundle
 * resources of this class.
 */
package com.welmerex.biz.anm.extraconfig.wifihostinfo;

import org.openide.util.NbBundle;

public enum EFrequencyBand {

	BAND_2_4G(0),
	BAND_5G(1);
	
	private final int iValue;
	
	private EFrequencyBand(int iValue) {
		this.iValue = iValue;
	}
	
	public int getValue() {
		return iValue;
	}
	
	/**
	 * Any code other than 0 or 1 gives null, so callers must handle a missing band.
	 */
	public static EFrequencyBand getEFrequencyBand(int iValue) {
		switch(iValue) {
			case 0:
				return BAND_2_4G;
			case 1:
				return BAND_5G;	
			default:
				return null;
		}
	}
	
	@Override
    public String toString() {
		// The text is chosen by code, and the resource key matches the constant name.
		switch(iValue) {
			case 0:
				return NbBundle.getMessage(EFrequencyBand.class, "BAND_2_4G");
			case 1:
				return NbBundle.getMessage(EFrequencyBand.class, "BAND_5G");
			case 2:
				return "";
			default:
				return null;
		}
    }
	
}
