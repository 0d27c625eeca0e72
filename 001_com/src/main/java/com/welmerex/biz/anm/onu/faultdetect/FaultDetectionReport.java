/*
 * Serializable holder for one fault-detection report: the common device and conclusion info plus
 * per-stage results. These are the same types that FaultAssistantLocationResultComponent takes in
 * addBasicInfo and addStageResult. Both fields start null until set.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.interfaces.anm.onu.FaultDetectionReportCommonInfo;
import com.welmerex.interfaces.anm.onu.FaultDetectionStageResult;

import java.io.Serializable;
import java.util.ArrayList;

public class FaultDetectionReport implements Serializable {
	/**
	 * Fixed so serialized reports stay readable across builds while the fields keep their types.
	 */
	private static final long serialVersionUID = 8683452581122892180L;
	
	private FaultDetectionReportCommonInfo commonInfo;
	private ArrayList<FaultDetectionStageResult> results;
	public FaultDetectionReport() {
		super();
	}
	/**
	 * @return the commonInfo
	 */
	public FaultDetectionReportCommonInfo getCommonInfo() {
		return commonInfo;
	}
	/**
	 * @param commonInfo the commonInfo to set
	 */
	public void setCommonInfo(FaultDetectionReportCommonInfo commonInfo) {
		this.commonInfo = commonInfo;
	}
	/**
	 * @return the results
	 */
	public ArrayList<FaultDetectionStageResult> getResults() {
		return results;
	}
	/**
	 * @param results the results to set
	 */
	public void setResults(ArrayList<FaultDetectionStageResult> results) {
		this.results = results;
	}
	
}
