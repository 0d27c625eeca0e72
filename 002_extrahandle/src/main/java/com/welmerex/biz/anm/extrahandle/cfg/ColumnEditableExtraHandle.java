/*
 * Sets whether slave columns of table 0 can be edited, based on the value in a master column,
 * separately for each config. The constructor fills a map from config ID to relation, and its keys
 * become the handled config IDs. updateData applies the rule to every row, and afterEdit reapplies
 * it to one row when that row's master cell changes.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 根据主控列的取值设置受控列是否可编辑
 */
public class ColumnEditableExtraHandle extends AbstractExtraHandle {

	private Map<Integer, EditRelation> editRelationMap = new HashMap<>();
	
	/**
	 * Each call gives the config, master column, slave columns and the master values that unlock
	 * the slaves; for 4235, a 0 in column 3 unlocks columns 4 and 5, and any other value locks
	 * them.
	 */
	public ColumnEditableExtraHandle(){
		//配置ID, 主控列, 受控列, 受控列可编辑时主控列的取值
		addRelation(4235, 3, new int[]{4, 5}, Arrays.asList(0L));
		addRelation(4237, 8, new int[]{9}, Arrays.asList(1L));
		addRelation(5527, 4, new int[]{5}, Arrays.asList(1L));
	}
	
	@Override
	public int[] getConfigIds() {
		Set<Integer> keySet = editRelationMap.keySet();
		// Order follows the HashMap keys, not the order in which relations were added.
		return ArrayUtils.toPrimitive(keySet.toArray(new Integer[keySet.size()]));
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean bean) {
		super.initConfigData(pageData, pageElement, bean);
		// For NE type 222 the business bean is flagged with setSupSameTypeDevice after the base
		// setup.
		if(this.business.getNeType()==222){
			business.setSupSameTypeDevice(true);
		}
	}
	
	@Override
	public boolean updateData() {
		// Every row of table 0 gets its editable flags before the base update runs.
		for(int row = 0; row < getTableRowCount(0, new int[0]); row++){
			updateColsEditable(row);
		}
		return super.updateData();
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		EditRelation relation = editRelationMap.get(business.getConfigID());
		if(tableIndex == 0 && relation!= null && curCol == relation.getMasterColumn()){
			updateColsEditable(curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	private void addRelation(int configID, int masterCol, int[] slaveCols, List<Long> editableValues){
		editRelationMap.put(configID, new EditRelation(masterCol, slaveCols, editableValues));
	}
	
	private void updateColsEditable(int row){
		EditRelation relation = editRelationMap.get(business.getConfigID());
		if(relation == null || relation.getSlaveColumns() == null || relation.getEditableValues() == null){
			return;
		}
		// A null master value is not in the list, so the slaves become read-only; values compare
		// as Long, which is why the lists hold 0L and 1L.
		Long value = getPageData().getTableLongValue(0, row, relation.getMasterColumn());
		boolean editable = relation.getEditableValues().contains(value);
		for(int col : relation.getSlaveColumns()){
			NodeDataBean nodeData = getNodeDataBean(0, row, col, new int[0]);
			// Slave cells without node data are skipped.
			if(nodeData != null){
				nodeData.getAtrribute().setEditable(editable);
			}
		}
	}
	
	/**
	 * Holds one relation; the array and list are stored as given.
	 */
	private class EditRelation{
		private int masterColumn;
		private int[] slaveColumns;
		private List<Long> editableValues;
		public EditRelation(int masterCol, int[] slaveCols, List<Long> editableVals){
			this.masterColumn = masterCol;
			this.slaveColumns = slaveCols;
			this.editableValues = editableVals;
		}
		public int getMasterColumn(){
			return this.masterColumn;
		}
		public int[] getSlaveColumns(){
			return this.slaveColumns;
		}
		public List<Long> getEditableValues(){
			return this.editableValues;
		}
	}
}
