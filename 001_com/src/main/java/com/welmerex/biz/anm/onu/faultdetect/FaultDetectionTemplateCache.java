/*
 * Holds fault-detection templates keyed by model id, plus an OntBean stored alongside them.
 * Entries enter only through the live map returned by getTemplateIdCacheMap.
 * getFaultDetectionTemplates instead copies the values into a new Vector in HashMap order. The ONT
 * is set and read independently of the templates.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.interfaces.anm.onu.FaultDetectionTemplate;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.HashMap;
import java.util.Vector;

public class FaultDetectionTemplateCache {

	/**
	 * 诊断模板map 键：modelId 值：该模板所有信息
	 */
	private HashMap<Integer, FaultDetectionTemplate> templateIdCacheMap = new HashMap<Integer, FaultDetectionTemplate>();
	
	private OntBean ont;
	
	/**
	 * 获取所有诊断模板
	 */
	public Vector<FaultDetectionTemplate> getFaultDetectionTemplates(){
		Vector<FaultDetectionTemplate> allTemplate = new Vector<>();
		allTemplate.addAll(templateIdCacheMap.values());
		return allTemplate;
	}
	
	/**
	 * 通过modelId获取诊断模板
	 */
	public FaultDetectionTemplate getTemplateById(int modelId){
		// Returns null when no template is cached under modelId.
		return templateIdCacheMap.get(modelId);
	}

	/**
	 * @return the templateIdCacheMap
	 */
	public HashMap<Integer, FaultDetectionTemplate> getTemplateIdCacheMap() {
		return templateIdCacheMap;
	}

	public OntBean getOnt() {
		return ont;
	}

	public void setOnt(OntBean aOnt) {
		this.ont = aOnt;
	}
		
}
