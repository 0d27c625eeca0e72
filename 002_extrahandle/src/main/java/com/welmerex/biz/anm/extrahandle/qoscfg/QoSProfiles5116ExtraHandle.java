/*
 * Drives the QoS profile table, including its flow-mirror columns. preHandle sets single-data
 * incremental mode, then dealRelatedData fills the mirror destination and mapped-VLAN dropdowns
 * from the NE's uplink ports and board mirror configs, and only on success starts superclass
 * linkage. updateData locks the name of rows not newly created. afterEdit ties the mirror
 * destination's editability to the enable column, and the port TAG column to the mapped-VLAN
 * choice.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QoSProfiles5116ExtraHandle extends RelevanceAbstractExtraHandle{

	//table 固定为第一张
	private int itableIndex = 0;
	//队列名称列
	private int iQosNameCol =0; 
	//流镜像启用，流镜像源，流镜像目的，映射的外层VLAN TAG
	private int iMirrorEnableCol = 19;
	private int iMirrorDstCol = 20;
	private int iMirrorNewCol = 21;
	private int iNewPortTAGCol = 22;
	//相关配置项表索引
	private int iMirrorCfgId = 673;

	@Override
	public int getConfigId() {
		return 710;
	}
	
	@Override
	public boolean updateData() {
		int rows = this.getTableRowCount(0);
		int tableIndex=0;
		TableDataBean dataBean = this.getPageData().getTableData(0);
		for(int i=0; i<rows; i++)
		{
			NodeDataBean nodeBean = dataBean.getNodeData(i, iQosNameCol);
			// Rows loaded from the device keep their name fixed. Only rows marked NEW can be
			// renamed.
			if(nodeBean.getAtrribute().getDataSourceType() != DataSourceType.NEW)
			{
				this.setColEditable(tableIndex, i, iQosNameCol, false);
			}
		}
		return super.updateData();
	}
	
	@Override
	public boolean preHandle() {
		// Must be set before dealRelatedData runs.
		business.setIncrementalType(IncrementalType.SINGLE_DATA);
		return dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<>();
		 //查询上联端口信息
		rtnValue &= getUpLinkPorts(errorList);		
		
		handErrorMag(errorList);
		// The && short-circuits, so when any board query fails, superclass linkage is not run.
		// Messages are still shown.
		return rtnValue && super.dealRelatedData();
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<>();
				
		if(tableIndex == itableIndex)
		{	
			//流镜像启用编辑
			if(iMirrorEnableCol == curCol)
			{
				 rtnValue &= handFlowMirrorConfEdit(tableIndex, curRow);
			}
			
			//映射的外层VLAN TAG选择框联动值为255时，禁用端口TAG列
			if(iMirrorNewCol == curCol){
				
				Object lMirrorNew = getNodeDataBean(tableIndex, curRow, curCol).getValue();
				// 255 is the blank entry put at the head of both lists in getUpLinkPorts, so
				// choosing blank, or clearing the cell, locks the port TAG column.
				if(null != lMirrorNew && 255 != (Long)lMirrorNew)
				{
					setColEditable(tableIndex, curRow, iNewPortTAGCol, true);
				}else
				{
					setColEditable(tableIndex, curRow, iNewPortTAGCol, false);
				}
				
			}
		}
		
		handErrorMag(errorList);
		return rtnValue ;
	}

	/**
	 * 获取上联端口的和流镜像目的端口接口
	 * @param errorList
	 * @return
	 */
	private boolean getUpLinkPorts(List<String> errorList) {
		boolean rtnValue = true;
		
		int neId = business.getNeID();	
		String errorMsg = "";
		
		Map<Integer, String> portMap = null;
		try {
			portMap = AnmObjectAccess.getUpLinkPorts(neId);
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);			
			// A failed port query is recorded as a message but does not stop the method. portMap
			// stays null and both dropdowns end up holding only the blank entry.
			errorMsg = ResourceManager.getMessage(getClass(), "qureyUplinkPortErrorMsg")+msg;
		}

		if (!errorMsg.isEmpty()) {
			errorList.add(errorMsg);
			errorMsg = "";
		}
		
		List<Long> listMirrorPort = new ArrayList<>();
		// One ConfigurationBean is reused for every board query.
		ConfigurationBean newConfiguration = new ConfigurationBean();
		List<BoardBean> boardBeans = null;
		try {
			// A board query failure is only logged. No mirror sources are found, so the
			// destination list falls back to all uplinks.
			boardBeans = CmService.queryBoardsByNeId(business.getNeID());
		} catch (Exception ex) {
			LogUtil.error(ex);
		}

		if (boardBeans != null) {
			for (BoardBean boardBean : boardBeans) {
								
				if (919 != (boardBean.getBoardType()) && 929 != (boardBean.getBoardType())){
					continue;
				}
				
				BusinessBean newBusinessBean = new BusinessBean();
				newBusinessBean.setNeID(business.getNeID());
				newBusinessBean.setObjectID(boardBean.getObjId());
				newBusinessBean.setConfigID(iMirrorCfgId);			
				
				// For each board of type 919 or 929, config 673 is read for that board's object.
				// Column 4 values from 1 to 7 are kept as mirror source ports.
				ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
				
				//查询成功
				if(errorCode.getType() == 0){
					if(newConfiguration.getPageData().getTableSize()>0){
						TableDataBean dataBean=newConfiguration.getPageData().getTableData(0);					
						for(int i=0;i<dataBean.getRowCount();i++){
							Object oObj=dataBean.getNodeData(i, 4).getValue();
							//流镜像源为 1~7 才视为当前上联板相关
							if(oObj instanceof Long){
								Long lMirrorPort = (Long)oObj;
								if(lMirrorPort <= 7 && lMirrorPort >= 1)
								{
									listMirrorPort.add(lMirrorPort );
								}
							}
						}
					}
					
				}else {
					// A failed board query marks the result false but still continues with the
					// remaining boards.
					errorList.add("errorCode"+errorCode.toString());
					rtnValue &= false;
				}
			}
		}
		
		//当前查询到的设备的所有上联口，流镜像目的端口，映射的外层vlan数据填充					
		List<SelectItem> lstDstports = new ArrayList<>();
		List<SelectItem> lstNewports = new ArrayList<>();
		lstDstports.add(new SelectItem("",255));
		lstNewports.add(new SelectItem("",255));
		if(null != portMap){
			for ( Map.Entry<Integer, String> entry : portMap.entrySet()) {
				String name = entry.getValue();
				long value = entry.getKey();
				//有流镜像源时，目的端口只取流镜像源中的端口
				if(listMirrorPort.size() == 0 || listMirrorPort.contains(value) ){
					lstDstports.add(new SelectItem(name, value));
				}
				lstNewports.add(new SelectItem(name, value));
			}
		}
		FieldElement flowPortFieldElement = getFieldElement(itableIndex, iMirrorDstCol);
		AbstractCellModel cellModel = flowPortFieldElement.getCellModel();
		// Items are replaced only if the column uses a select model.
		if(cellModel instanceof SelectCellModel){
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(lstDstports);
		}
		
		FieldElement newPortFieldElement = getFieldElement(itableIndex, iMirrorNewCol);
		AbstractCellModel cellModel2 = newPortFieldElement.getCellModel();
		if(cellModel2 instanceof SelectCellModel){
			SelectCellModel selectCellModel = (SelectCellModel)cellModel2;
			selectCellModel.setItems(lstNewports);
		}
		
		return rtnValue;
	}


	/**
	 * 流镜像编辑
	 * @param iTableIndex
	 * @param icurRow
	 * @return
	 */
	private boolean handFlowMirrorConfEdit(int iTableIndex, int icurRow) {
		boolean rtnValue=true;
		
		Boolean flowMirrorValue = getTableBooleanValue(iTableIndex, icurRow, iMirrorEnableCol);			
		// An empty enable cell counts as disabled and locks the destination column.
		boolean eanbled=(flowMirrorValue == null)?false:flowMirrorValue;
	
		setColEditable( iTableIndex, icurRow, iMirrorDstCol ,eanbled);
		
		return rtnValue;
	}
	

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<>();
		relevances.add(createRelevanceBean(business.getNeID(), 559, 673));
		return relevances;
	}
}
