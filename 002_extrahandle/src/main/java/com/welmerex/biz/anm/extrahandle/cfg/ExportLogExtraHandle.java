/*
 * Adjusts configuration 8202 depending on whether the element is an AN6000 series device. For
 * those devices it adds a selectable VRF name field to table 0 and fills its choices from
 * configuration 6804 of the same element. Before sending, it moves the VRF name from table 0 into
 * table 1 and detaches that node from table 0 until updateData puts it back. For other devices it
 * hides the interface IP column. In a send cycle beforeSend must run before updateData, because
 * updateData reinserts the node saved in preVrfBean.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Comments AN6000系列导出日志时，“VRF名称”的可选项从ID为6804的配置表中关联获取
 *
 */
public class ExportLogExtraHandle extends RelevanceAbstractExtraHandle {
	
	/**
	 * Configuration whose table 0 rows supply the VRF names, read from column 0 of each row.
	 */
	private static final int VRFCONFIG_ID = 6804;
	
	private static final int COMFIG_ID = 8202; 
	//设备IP地址在其子节点编号为3的位置
	private static final int INTERFACE_IP_COL = 3;
	//vrf name 在其子节点的编号为4的位置
	private static final int PRE_VRFNAME_COL = 4;
	//vrf name 在其子节点的编号为0的位置
	private static final int VRFNAME_COL = 0;
	/**
	 * Node that beforeSend detached from table 0; it stays null until then.
	 */
	private NodeDataBean preVrfBean;
	@Override
	public int getConfigId() {
		return COMFIG_ID;
	}

	@Override
	public void initConfigData(PageDataBean pData, PageElement pElement, BusinessBean bean) {
		// The field is added before the base class initializes, so it is already present when
		// super.initConfigData runs.
		if(NeObjectUtil.isAN6000Series(bean.getNeType())){
			TableElement tableElement = pElement.getTableElement(0);
			FieldElement vrfNameElement = new FieldElement();
			SelectCellModel cellModel = new SelectCellModel();
			vrfNameElement.setStyle(FieldStyle.SELECT);
			vrfNameElement.setCellModel(cellModel);
			vrfNameElement.setName(ResourceManager.getMessage(getClass(), "vrfName"));
			vrfNameElement.setDisplayIndex(1);
			vrfNameElement.setDataStyle(PBDataStyle.STRVALUE);
			vrfNameElement.getAttribute().setEditable(true);
			vrfNameElement.setAllowEmpty(true);
			vrfNameElement.setDataLength(12);
			tableElement.addFieldElement(vrfNameElement);
		}
		super.initConfigData(pData, pElement, bean);
	}
	/**
	 * 非AN6000系列时隐藏InterfaceIP列；AN6000系列时加载"vrf name"的可选项
	 */
	@Override
	public boolean preHandle() {
		boolean rtnValue = true;
		if(NeObjectUtil.isAN6000Series(business.getNeType())){
			//把VRF关联列表的值赋值给这张列表的VRFName
			rtnValue =  dealRelatedData();
		}else{
			FieldElement fieldElement = getPageElement().getFieldElement(0, INTERFACE_IP_COL);
			fieldElement.setHide(true);
		}
		return rtnValue;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		if (NeObjectUtil.isAN6000Series(business.getNeType())) {
			// Only row 0 of table 0 is used.
			List<NodeDataBean> nodes = getPageData().getTableData(0).getNodeData(0).getNodes();
			//日志列表  点击“配置并发送”，VRFNAME叶子节点适配对应的NodeDataBean
			Object vrfName = nodes.get(PRE_VRFNAME_COL).getValue();	
			// Copies the VRF name into column 0 of the selected main row of table 1. The node at
			// index 4 is then removed, so table 0 is sent without it.
			setTableCellValue(1, 0, VRFNAME_COL, vrfName, getSelectMainRow());
			preVrfBean = nodes.get(PRE_VRFNAME_COL);	
			nodes.remove(PRE_VRFNAME_COL);
		}
		return super.beforeSend(sendToDevice, rows);
	}
	
	@Override
	public boolean updateData() {
		if (NeObjectUtil.isAN6000Series(business.getNeType())) {
			//把vrfName的NodeDataBean重新添加回去
			List<NodeDataBean> nodes = getPageData().getTableData(0).getNodeData(0).getNodes();
			// Reinsertion at index 4 is skipped once the list already holds 7 or more nodes.
			if (nodes.size() < 7) {
				nodes.add(PRE_VRFNAME_COL, preVrfBean);
			}
		}
		TableDataBean tableDataBean = getPageData().getTableData(1);
		int rowCount = tableDataBean.getRowCount();
		// Table 1 gets at least one row through addInitRows before the base update runs.
		if (rowCount == 0) {
			addInitRows(1, 1);
		}
		return super.updateData();
	}
	
	@Override
	public boolean dealRelatedData() {
		if (!NeObjectUtil.isAN6000Series(business.getNeType())) {
			return true;
		}
		boolean rtnValue = super.dealRelatedData();
	    ConfigurationBean newConfiguration = new ConfigurationBean();
	    List<SelectItem> items = new ArrayList<SelectItem>();
	    // An empty choice comes first, so the field can be left blank, matching
	    // setAllowEmpty(true) on the added field.
	    items.add(new SelectItem("",""));
	    ErrorCode errorCode = getOtherCfgByConfigId(true, this.buildOtherBusinessBean(VRFCONFIG_ID, 
				this.business.getNeID(), 
				this.business.getNeID(), 
				-1, 
				-1), newConfiguration);
		if(ErrorCodeUtil.isSuccess(errorCode)){
			PageDataBean pageData = newConfiguration.getPageData();
			if(pageData!=null){
				TableDataBean dataBean = pageData.getTableData(0);
				getVrfName(dataBean, items);
			}
		}else{
			// On failure the error is shown but the choices are still installed, holding only the
			// empty entry.
			this.handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
		}
		 FieldElement fieldElement = getPageElement().getFieldElement(0, PRE_VRFNAME_COL);
		 AbstractCellModel cellModel = fieldElement.getCellModel();
		 // Reuses an existing select model if there is one; otherwise a new select model replaces
		 // the cell model.
		 if(cellModel instanceof SelectCellModel){
			 SelectCellModel selectCellModel = ((SelectCellModel)cellModel);
			 selectCellModel.setItems(items);
		 }else{
			 SelectCellModel selectCellModel = new SelectCellModel(items);
			 fieldElement.setCellModel(selectCellModel);
		 }
		return rtnValue;
	}
	private void getVrfName(TableDataBean dataBean,List<SelectItem> items){
		if(dataBean!=null){
			 int rowCount = dataBean.getRowCount();
			  for (int row = 0; row < rowCount; row++) {
					NodeDataBean rowData = dataBean.getNodeData(row);
					//我只需要知道VRF name的
					String name = rowData.getChildAt(0).getValue().toString();
					items.add(new SelectItem(name,name));
			}
		}
	}
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Only AN6000 series elements get the relevance to configuration 6804; other elements get
		// an empty list.
		if(NeObjectUtil.isAN6000Series(business.getNeType())){
			relevances.add(createRelevanceBean(business.getNeID(),VRFCONFIG_ID,VRFCONFIG_ID));			
		}
		return relevances;
	}
}
