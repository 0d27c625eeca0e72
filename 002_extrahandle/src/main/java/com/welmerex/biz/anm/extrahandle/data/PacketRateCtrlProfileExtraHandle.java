/*
 * Manages rate-control profiles for config 3356. Table 0 lists the profiles, and each profile row
 * owns a nested table 1 of entries with an enable column 1 and a speed column 2. Adding a profile
 * seeds three entries. Enable 0 locks and clears speed; any other value unlocks it. beforeSend
 * rejects enabled entries that have no speed. In general config, profile row 0 is locked and
 * undeletable. In other config types, table-1 rows cannot be deleted, and a global template also
 * restricts the profile name pattern.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class PacketRateCtrlProfileExtraHandle extends AbstractExtraHandle {
	
	/**
	 * Supplies the messages used by beforeSend and beforeDelete.
	 */
	private ResourceBundle resource=ResourceManager.getBundle(PacketRateCtrlProfileExtraHandle.class);
	private final int tableIndex0 = 0;
	private final int tableIndex1 = 1;
	private final int enableCol = 1;
	private final int speedCol = 2;
	private final int profleNameCol = 1;

	public int getConfigId() {
		
		return 3356;
	}
	@Override
	public boolean preHandle() {

		TableElement tableElement = getTableElement(tableIndex1);
		// Users cannot add entries to table 1; entries only come from addInitRows.
		tableElement.setCanAddRow(false);

		//局下模板的Profile Name需要提示："只能由英文字符、数字、下划线组成，最大长度为20个字符"
		if(business.getConfigType() == ConfigType.GOLBAL_TEMPLETE)
		{
			FieldElement nameCol=getFieldElement(tableIndex0,profleNameCol);
			StringCellModel cellModel=(StringCellModel) nameCol.getCellModel();
			// The pattern accepts up to 20 letters, digits or underscores, including an empty
			// name.
			cellModel.setPatternStr("[0-9A-Za-z\\_]{0,20}");
			nameCol.getAttribute().setTooltip(ResourceManager.getMessage(this.getClass(), "toolTip"));
		}
		
		return super.preHandle();
	}

	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		if (tableIndex == tableIndex0) {
			int dataCount = getTableRowCount(tableIndex0, new int[]{});
			for (int i = 0; i < rowCount; i++) {
				// New profile rows are taken to be the last rowCount rows; for example, dataCount
				// 5 and rowCount 2 seed rows 4 and 3.
				int index = dataCount - i - 1;
				addInitRows(index);
			}
		}

		return super.afterAddNewRows(tableIndex, rowCount);
	}

	private void addInitRows(int row) {
		TableDataBean tableData = this.getPageData().getTableData(tableIndex0);
		NodeDataBean root = tableData.getNodeData();
		// The profile row's first loop node is the parent that holds its nested table-1 entries.
		NodeDataBean parentNode=root.getNodes().get(row).getFirstLoopNode();
		List<NodeDataBean> rowNodes=new ArrayList<NodeDataBean>();
		TableElement tableElement = getPageElement().getTableElement(tableIndex1);
		List<FieldElement> elements = tableElement.getFieldElements();
		
		// Seeds three entries numbered 0, 1 and 2 in column 0. Entry 0 is enabled (1) with the
		// default speed and stays editable. Entries 1 and 2 take the default enable value, but
		// their speed is null and locked. Columns after 2 take their field defaults.
		for (int i = 0; i < 3; i++) {
			List<NodeDataBean> columnNodes=new ArrayList<NodeDataBean>();
			for (int j = 0; j < elements.size(); j++) {
				FieldElement element = elements.get(j);
				Object value = element.getDefaultValue();
				// The node's data type is the ordinal of the field's data style.
				int dataType = element.getDataStyle().ordinal();
				if(j==0)
				{
					columnNodes.add( new NodeDataBean(Long.valueOf(i), dataType));
				}
				else if(j==1)
				{
					if (i == 0) {
						columnNodes.add( new NodeDataBean(Long.valueOf(1), dataType));
					} else {
						columnNodes.add( new NodeDataBean(value, dataType));
					}
				}
				else if(j==2)
				{
					NodeDataBean node=null;
					if(i == 0)
					{
						node=new NodeDataBean(value, dataType);
					}
					else
					{
						node=new NodeDataBean(null, dataType);
						node.setEditable(false);
					}
					columnNodes.add(node);
				}
				else
				{
					columnNodes.add( new NodeDataBean(value, dataType));
				}
			}
			NodeDataBean rowNode=new NodeDataBean();
			rowNode.setNodes(columnNodes);
			rowNodes.add(rowNode);
			// The same list is set on the parent on each pass, so after the loop the parent holds
			// all three entries.
			parentNode.setNodes(rowNodes);
		}
	}

	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// 表格编辑后处理
		if (tableIndex == tableIndex1) {
			if( curCol == 1){
				NodeDataBean enableNode=getNodeDataBean(tableIndex, curRow, curCol);
				NodeDataBean speedNode=getNodeDataBean(tableIndex, curRow, 2);
				// Only a value equal to Long 0 counts as disabled. Unlike updateData, enabling
				// here does not change the speed value.
				if(enableNode.getValue().equals(0L)){
					speedNode.setEditable(false);
					speedNode.setValue(null);
				}
				else {
					speedNode.setEditable(true);
				}
			}
		}

		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	public boolean beforeSend(boolean sendToDevice,int[] rows){
		int rowCount=getTableRowCount(tableIndex0);
		boolean returnValue=true;
		List<String> errorList=new ArrayList<String>();
		for(int i=0;i<rowCount;i++){
			for(int j=0;j<getTableRowCount(tableIndex1,new int[]{i});j++){
				NodeDataBean enableNode=getNodeDataBean(1, j, 1, new int[]{i});
				NodeDataBean speedNode=getNodeDataBean(1, j, 2, new int[]{i});
				// Only a Long 1 is checked. Each enabled entry without a speed adds one message,
				// using 1-based positions: profile index 1, entry index 0 gives param1 "2" and
				// param2 "1".
				if(enableNode.getValue().equals(1L)){
					if(speedNode.getValue()==null){
						returnValue= false;
						errorList.add(resource.getString("speedLimitNotNull").replace("{param1}", (i+1)+"").replace("{param2}", (j+1)+""));
					}
				}
			}
		}
		// All collected messages are shown once, after every entry has been checked.
		if(!errorList.isEmpty()){
			handErrorMag(errorList);
		}

		return returnValue;
	}

	/**
	 * 更新数据处理
	 * @return boolean
	 */
	private boolean updateDataForGlobalTemplateConfig() {
		// Same enable rule as the general path, but every profile is treated alike and nothing is
		// locked.
		int tableCount=getTableRowCount(tableIndex0);
		for(int i=0;i<tableCount;i++){
			int rowCount=getTableRowCount(tableIndex1,new int[]{i});
			for(int j=0;j<rowCount;j++){
				NodeDataBean enableNode=getNodeDataBean(1, j, 1, new int[]{i});
				NodeDataBean speedNode=getNodeDataBean(1, j, 2, new int[]{i});
				if(enableNode.getValue().equals(0L)){
					speedNode.setEditable(false);
					speedNode.setValue(null);
				}
				else{
					speedNode.setEditable(true);
				}
			}
		}
		return true;
	}
	
	/**
	 * 删除数据前处理
	 */
	public boolean beforeDelete(int tableIndex, int[] rows,boolean deleteFromDevice){
		//全局配置
		if(business.getConfigType() == ConfigType.GENERAL_CONFIG)
		{
			//要删除第一条的话
			if(tableIndex == tableIndex0)
			{
				boolean containDefaut=false;
				// If any selected row is index 0, the whole deletion is refused with one message,
				// including the other selected rows.
				for(int i=0;i<rows.length;i++){
					if(rows[i]==0){
						containDefaut=true;
						break;
					}	
				}
				
				if(containDefaut)
				{
					handErrorMag(resource.getString("error.deleteDefaultProfile"));
					return false;
				}
			}
		}
		else //局下业务模板
		{					
			// Table-0 deletions fall through to the parent; any table-1 deletion is refused.
			if(tableIndex == tableIndex1)
			{
				handErrorMag(resource.getString("error.delete"));
				return false;
			}
		}
		
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}
	
	/**
	 * 更新数据处理
	 * @return boolean
	 */
	public boolean updateData() {
		
		//局下业务模板作不同处理
		if(business.getConfigType() != ConfigType.GENERAL_CONFIG)
		{
			return updateDataForGlobalTemplateConfig();
		}
		
		int tableCount=getTableRowCount(tableIndex0);
		for(int i=0;i<tableCount;i++){
			int rowCount=getTableRowCount(tableIndex1,new int[]{i});
			if(i==0)
			{
				// Profile 0 is the fixed default: its name and all its entries' enable and speed
				// cells are locked, with values left as loaded.
				getNodeDataBean(tableIndex0, i, 1).setEditable(false);
				for(int j=0;j<rowCount;j++)
				{
					NodeDataBean enableNode=getNodeDataBean(1, j, 1, new int[]{i});
					NodeDataBean speedNode=getNodeDataBean(1, j, 2, new int[]{i});
					enableNode.setEditable(false);
					speedNode.setEditable(false);
				}
				
			}
			else
			{
				for(int j=0;j<rowCount;j++){
					NodeDataBean enableNode=getNodeDataBean(1, j, 1, new int[]{i});
					NodeDataBean speedNode=getNodeDataBean(1, j, 2, new int[]{i});
					// Clearing speed on disabled entries keeps loaded data consistent with what
					// afterEdit enforces on edits.
					if(enableNode.getValue().equals(0L)){
						speedNode.setEditable(false);
						speedNode.setValue(null);
					}
					else{
						speedNode.setEditable(true);
					}
				}
			}
		}
		return true;
	}
}
