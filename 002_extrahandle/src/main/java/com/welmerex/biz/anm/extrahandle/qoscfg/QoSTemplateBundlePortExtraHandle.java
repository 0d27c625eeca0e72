/*
 * Handles binding uplink ports to queue templates. preHandle runs the superclass step first, and
 * only if that succeeds does dealRelatedData fill two dropdowns: uplink ports in table 0 and
 * template names in table 1. The template config is chosen by NE type: 710 for types 99 and 103,
 * otherwise 1253. The template config used by getQoSTemplate and by createRelevanceBeans is picked
 * the same way, so the dropdown and the linkage always refer to the same template config.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @category 网桥口（端口绑定队列模板）
 *  
 */
public class QoSTemplateBundlePortExtraHandle extends RelevanceAbstractExtraHandle{
	
	//端口绑定队列模板表索引
	private int tableIndex1 = 0;
	//上联口索引列
	private int upLinkPortCol5516 = 0;
	//上联口索引列
	private int upLinkPortCol5116 = 0;
	//队列模板表索引
	private int tableIndex2 = 1;
	//相关配置项
	private int iQoSTemplateCfgId5516 = 1253;
	private int iQoSTemplateCfgId5116 = 710;
	
	
	@Override
	public int[] getConfigIds() {
		
		return new int[] { 1255, 666 };
	}
	
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		
		// The && short-circuits, so a failed superclass preHandle leaves the dropdowns unfilled.
		return rtnValue && dealRelatedData();
	}
	
	/**
	 *  上联口下拉框填充
	 */
	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<>();
		//上联口
		rtnValue &= handPortCol(errorList);
		//队列模板名称
		rtnValue &= getQoSTemplate();
		
		handErrorMag(errorList);
		
		//联动开启
		return rtnValue && super.dealRelatedData();
	}
	
	/**
	 * 上联口下拉框填充
	 * @param errorList  错误列表
	 * @return     成功true  失败false
	 */
	private boolean handPortCol(List<String> errorList) {
		boolean rtnValue=true;
		
		//只查询上联口
		int neId = business.getNeID();
		String errorMsg = "";
		Map<Integer, String> portMap = null;
		try {
			portMap = AnmObjectAccess.getUpLinkPorts(neId);
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(getClass(), "qureyUplinkPortErrorMsg")+msg;
		}

		// A failed port query is only reported. handPortCol still returns true, and the dropdown
		// receives an empty list.
		if (!errorMsg.isEmpty()) {
			errorList.add(errorMsg);
			errorMsg = "";
		}
		
		//上联口下拉框数据填充
		List<SelectItem> ports = new ArrayList<>();
		List<Integer> portSet = new ArrayList<Integer>();
		Set<SelectItem> trunkList = new HashSet<SelectItem>();
		if(portMap != null){
			for (Integer portNo : portSet) {
				portMap.remove(portNo);
			}
			for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
				String name = entry.getValue();
				Integer value = entry.getKey();
				ports.add(new SelectItem(name, value));
			}
		}
		ports.addAll(trunkList);
		
		// The column index is chosen by NE type. Types 99 and 103 use the 5116 field.
		int upLinkPortCol = this.upLinkPortCol5516;
		if(business.getNeType()==99 || business.getNeType()==103){
			upLinkPortCol = this.upLinkPortCol5116;
		}
		//上联口
		FieldElement fieldElement = getFieldElement(tableIndex1, upLinkPortCol);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if(cellModel instanceof SelectCellModel){
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(ports);
		}
		return rtnValue;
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
		// Points the first column of table 1 at the template config chosen above.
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
		// Uses the same NE-type choice as getQoSTemplate, so the linkage and the dropdown share
		// one template config.
		relevances.add(createRelevanceBean(business.getNeID(), 514/*公共绑定端口表*/, iQoSTemplateCfgId));
		return relevances;
	}

	
}
