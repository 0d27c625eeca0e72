/*
 * Binds slots to queue templates, using configs 1254 and 665. After the superclass preHandle
 * succeeds, it fills the template-name dropdown in table 1 from config 710 for NE types 99 and
 * 103, otherwise from 1253. It then starts linkage. The relevance it registers targets the same
 * template config.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 网桥口（槽位绑定队列模板）
 *  
 */
public class QoSTemplateBundleSlotExtraHandle extends RelevanceAbstractExtraHandle{
	
	//队列模板表索引
	private int tableIndex2 = 1;
	//相关配置项
	private int iQoSTemplateCfgId5516 = 1253;
	private int iQoSTemplateCfgId5116 = 710;
	
	@Override
	public int[] getConfigIds() {
		// 公共绑定槽位表 , 公共队列表
          return new int[] { 1254, 665 };
	}
	
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		
		// The && short-circuits, so a failed superclass preHandle skips the dropdown fill and the
		// linkage.
		return rtnValue && dealRelatedData();
	}
	
	/**
	 *  队列模板名称下拉框填充
	 */
	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;

		//队列模板名称
		rtnValue &= getQoSTemplate();
		
		//联动开启
		return rtnValue && super.dealRelatedData();
	}
	

		
	/**
	 * 队列模板名称下拉框填充
	 * @return     成功true  失败false
	 */
	protected boolean getQoSTemplate() {
		int iQoSTemplateCfgId = this.iQoSTemplateCfgId5516;
		if(business.getNeType()==99 || business.getNeType()==103){
			iQoSTemplateCfgId = this.iQoSTemplateCfgId5116;
		}
		return setFieldDataSrc(getFieldElement(tableIndex2, 0), iQoSTemplateCfgId, 0, 0);
	}

	/**
	 * 联动关系建立
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<>();
		int iQoSTemplateCfgId = this.iQoSTemplateCfgId5516;
		if(business.getNeType()==99 || business.getNeType()==103){
			iQoSTemplateCfgId = this.iQoSTemplateCfgId5116;
		}
		// Uses the same template config as getQoSTemplate.
		relevances.add(createRelevanceBean(business.getNeID(), 514/*公共绑定端口表*/, iQoSTemplateCfgId));
		return relevances;
	}

	
}
