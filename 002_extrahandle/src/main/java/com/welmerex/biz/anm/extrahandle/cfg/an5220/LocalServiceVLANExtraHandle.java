/*
 * Configures the local VLAN service table (config 5530). Before each load, it reads the
 * aggregation-group configuration (5525) and the trunk configuration (5526) for the same network
 * element. From these it builds the list of groups and of GE ports that are not already trunk
 * master ports. It then gives column 8 of table 0 a LocalServiceVLANDialog built from those lists.
 * startEdit loads a cell's bytes into that dialog before editing, and beforeSend checks the VLAN
 * ranges and fills empty port cells before sending.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * 本局VLAN业务
 *
 */
public class LocalServiceVLANExtraHandle extends RelevanceAbstractExtraHandle{

	private ResourceBundle resource = ResourceManager.getBundle(LocalServiceVLANExtraHandle.class);
	
	/**
	 * Column indexes refer to table 0 of this configuration; PORT_TYPE_COL holds the 14-byte port
	 * or trunk value.
	 */
	private static final int SLOT_NO=5;
	
	private static final int START_VLAN_COL=2;
	
	private static final int END_VLAN_COL=3;
	
	private static final int PORT_TYPE_COL=8;
	
	private List<SelectItem> aggregationGroupItems = new ArrayList<SelectItem>();
	private List<SelectItem> portItems = new ArrayList<SelectItem>();
	
	
	private static final int AGGREGATION_CONFIG_ID = 5525;
	
	private static final int AGGREGATION_GROUP_NO_COL = 0;
	
	
	private static final int TRUNK_CONFIG_ID = 5526;
	
	private static final int TRUNK_MASTER_PORT_COL = 5;
	
	@Override
	public int getConfigId() {
		return 5530;
	}

	@Override
	public boolean preHandle() {
		// The related data is loaded first; if it fails, && stops super.preHandle from running.
		return dealRelatedData() && super.preHandle();
	}

	@Override
	public boolean updateData() {
		
		updateAllSelectItems();
		
		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
		 if(tableIndex == 0 && curCol == PORT_TYPE_COL){
			updateSelectItems(curRow);
		}
		
		 return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	
	@Override
	public boolean dealRelatedData() {
		
		
		//查询聚合组配置
		
		ConfigurationBean con  = null;
		
		
		BusinessBean aggregationBusiness = new BusinessBean();
		
		aggregationBusiness.setObjectID(business.getNeID());
		
		aggregationBusiness.setNeID(business.getNeID());
		
		aggregationBusiness.setConfigID(AGGREGATION_CONFIG_ID);
		
		con = new ConfigurationBean();
		
		// If either query fails, the error is shown and false is returned; this stops preHandle
		// and leaves the column model unchanged.
		ErrorCode errorCode = getOtherCfgByConfigId(true,aggregationBusiness,con);
		
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			
			return false;
			
		}
		
		// The lists are cleared and refilled in place on every load. Column 0 of each row gives an
		// item named with the group number, whose value is that number as a Long.
		aggregationGroupItems.clear();
		
		if(con != null && con.getPageData() != null && con.getPageData().getTableSize() > 0){
			
			TableDataBean tableData = con.getPageData().getTableData(0);
			
			if(tableData != null){
				
				int rowsCount = tableData.getRowCount();
				
				for(int i = 0; i < rowsCount; i++){
					
					NodeDataBean rowData = tableData.getNodeData(i);
					
					if(rowData != null){
						
						Long groupNo = getLongValue(rowData.getChildAt(AGGREGATION_GROUP_NO_COL));
						
						if(groupNo != null){
							
							
							aggregationGroupItems.add(new SelectItem(groupNo.toString(), groupNo));
							
						}
									
					}
					
				}
				
			}
			
		}
		
		
		BusinessBean trunkBusiness = new BusinessBean();
		
		trunkBusiness.setObjectID(business.getNeID());
		
		trunkBusiness.setNeID(business.getNeID());
		
		trunkBusiness.setConfigID(TRUNK_CONFIG_ID);
		
		con = new ConfigurationBean();
		
		errorCode = getOtherCfgByConfigId(true,trunkBusiness,con);
		
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			
			return false;
			
		}
		
		portItems.clear();
		
		Set<Long> usedPorts = new HashSet<Long>();
		
		if(con != null && con.getPageData() != null && con.getPageData().getTableSize() > 0){
			TableDataBean tableData1 = con.getPageData().getTableData(0);
			if(tableData1 != null){
				
				int mainRowsCount = tableData1.getRowCount();
				
				for(int mainRow = 0; mainRow < mainRowsCount; mainRow++){

					NodeDataBean mainRowData = tableData1.getNodeData(mainRow);
					
					if(mainRowData != null){
						
						Long masterPort = getLongValue(mainRowData.getChildAt(TRUNK_MASTER_PORT_COL));
						
						if(masterPort != null){
							
							usedPorts.add(masterPort);
							
							
						}
						
						// Column 5 of each trunk row is its master port. Each such port is added
						// to usedPorts, which removes it from the GE choices below.
						mainRowData.getLoopNodes();
						
					}	
					
				}
				
			}
			
		}
		
		// Ports 3 to 6 are shown as GE1 to GE4, and each item's value is the port id. For example,
		// if trunks use ports 4 and 6, the items are GE1 (value 3) and GE3 (value 5).
		for(long port = 3; port <= 6; port++){
			
			if(!usedPorts.contains(port)){
				
				portItems.add(new SelectItem("GE"+String.valueOf(port-2), port));
				
			}
			
		}
		
		FieldElement filElement = getFieldElement(0,PORT_TYPE_COL);
		
		filElement.setStyle(FieldStyle.DIALOG);
		
		// A new dialog is made on every load, with the GE ports left and the current board type and number.
		filElement.setCellModel(new LocalServiceVLANDialog(aggregationGroupItems,portItems,business.getBoardType(),business.getBoardNo()));
		
		updateAllSelectItems();
		
		return super.dealRelatedData();
	}
	
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		
		int tableCount = getTableRowCount(0);
		
		for(int row = 0; row < tableCount; row++){
			
			Long startVLanID = getPageData().getTableLongValue(0, row, START_VLAN_COL);
			Long endVLanID = getPageData().getTableLongValue(0, row, END_VLAN_COL);

			if(startVLanID != null && endVLanID != null && startVLanID > endVLanID){
				// Rows are shown from 1. For example, a start VLAN of 200 and an end of 100 on row
				// index 2 report row 3. A row with either bound empty is not checked.
				handErrorMag(resource.getString("startVLanGreater").replace("{row}", row+1 + ""));
				return false;
			}
			
			NodeDataBean porttypebean = getNodeDataBean(0,row,PORT_TYPE_COL);
			if(porttypebean.getValue() == null){
				// An empty port cell is sent as 14 zero bytes, the dialog's own value for having
				// no choice.
				porttypebean.setValue(new byte[14]);
			}
			
		}
		
		
		return super.beforeSend(sendToDevice, rows);
		
	}

	
	private void updateSelectItems(int row){
		
		
		
	}
	
	
	private void updateAllSelectItems(){
		
		int mainRowsCount = getTableRowCount(0);
		
		for(int mainRow = 0; mainRow < mainRowsCount; mainRow++){

			updateSelectItems(mainRow);
		}
		
	}
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
	BusinessRelevanceBean bean = null;
		
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		
		// Both queried configurations are listed as related to this one; each bean passes its
		// config id twice.
		bean = createRelevanceBean(business.getNeID(), AGGREGATION_CONFIG_ID, AGGREGATION_CONFIG_ID);
		
		relevances.add(bean);
		
		
		bean = createRelevanceBean(business.getNeID(), TRUNK_CONFIG_ID, TRUNK_CONFIG_ID);
		
		relevances.add(bean);
		
		
		return relevances;
	
		
	}
	
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		
		if (tableIndex == 0 && curCol == PORT_TYPE_COL) {
			FieldElement field = this.getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			if (field.getCellModel() != null) {

				// Loading the cell's bytes sets the tree selection to match the cell, and records
				// the value that the dialog's cancel action restores.
				LocalServiceVLANDialog cellModel = (LocalServiceVLANDialog)field.getCellModel();
				
				cellModel.initData((byte[]) nodeDataBean.getValue());
				
			}
			
		}
		
		return super.startEdit(tableIndex, curRow, curCol);
	}

}
