/*
 * Manages the encapsulation sub-table (table 1) under each main row. The type column decides
 * whether the source and destination IP columns can be edited, and editable IPs must be unicast.
 * Editability is recomputed for every sub-row in updateData and for a single sub-row after its
 * type changes. validateData then checks only the cells left editable.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.io.Serializable;
import java.util.List;
import java.util.ResourceBundle;

public class EncapsulationConfigExtraHandle extends AbstractExtraHandle {
	 private ResourceBundle resource = ResourceManager.getBundle(EncapsulationConfigExtraHandle.class);
	 private final static int TYPE_COL=1;
	 private final static int SOURCE_IP_COL=3;
	 private final static int DESTINATION_IP_COL=4;
	@Override
	public int getConfigId() {
		return 5828;
	}
	
	@Override
	public boolean preHandle() {
		FieldElement typeField = getFieldElement(1, TYPE_COL);
		FieldElement sourceIpField = getFieldElement(1, SOURCE_IP_COL);
		FieldElement destinationIpField = getFieldElement(1, DESTINATION_IP_COL);
		AbstractCellModel cellModel = typeField.getCellModel();
		if(cellModel instanceof SelectCellModel){
			List<Serializable> items = ((SelectCellModel) cellModel).getItems();
			// Removes the third option of the type list by position, so the list must hold at
			// least three items.
			items.remove(2);
		}
		String sourceIpTip = resource.getString("unicast");
		String destinationIpTip = resource.getString("unicast");
		sourceIpField.getAttribute().setTooltip(sourceIpTip);
		destinationIpField.getAttribute().setTooltip(destinationIpTip);
		return super.preHandle();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 1 && curCol == TYPE_COL) {
	        // Uses the currently selected main row, because the edit happened in that row's
	        // sub-table.
	        updateColsEditable(getSelectMainRow(), curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	@Override
	public boolean updateData() {
	    for (int mainRow = 0; mainRow < getTableRowCount(0, new int[] {}); mainRow++) {
            NodeDataBean tableNodeData = getTableNodeDataByPath(0, new int[] {mainRow});
            // Main rows without node data are skipped.
            if (tableNodeData != null) {
                for (int subRow = 0; subRow < getTableRowCount(1, new int[] {mainRow}); subRow++) {
                    updateColsEditable(mainRow, subRow);
                }
            }
        }
	    return super.updateData();
	}
	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol, int... mainSelectedRow) {
	    if (tableIndex == 1 && curCol == SOURCE_IP_COL) {
	        NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol, new int[] {getSelectMainRow()});
            // Read-only cells pass without a check; an editable cell must hold a unicast address
            // or the row is rejected.
            if (node.isEditable() && !BizAnmUtil.isUnicastGeneralIP(node.getValue().toString())) {
                // The message shows a 1-based row number: sub-row index 2 appears as row 3.
                handErrorMag(resource.getString("sourceIpIsNotUnicast").replace("{row}", (curRow + 1) + ""));
                return false;
            }
        }
	    if (tableIndex == 1 && curCol == DESTINATION_IP_COL) {
	        NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol, new int[] {getSelectMainRow()});
            if (node.isEditable() && !BizAnmUtil.isUnicastGeneralIP(node.getValue().toString())) {
                handErrorMag(resource.getString("destinationIpIsNotUnicast").replace("{row}", (curRow + 1) + ""));
                return false;
            }
        }
	    return super.validateData(tableIndex, curRow, curCol, mainSelectedRow);
	}
	
	/**
	 *@Title: updateColsEditable
	 *@Description:根据类型更新列的可编辑状态
	 * @param mainRow 主表行参数
	 * @param subRow 副表行参数
	 */
    private void updateColsEditable(int mainRow, int subRow) {
        NodeDataBean typeNode = getNodeDataBean(1, subRow, TYPE_COL, new int[] {mainRow});
        Object typeValue = typeNode.getValue();
        if (typeValue != null) {
            // Parsed through its string form so that any numeric cell type works. Type 1 makes
            // both IP columns editable, and any other value makes them read-only. A null type
            // leaves both columns as they were.
            Long typeValueLong = Long.valueOf(typeValue + "");
            setColEditable(1, subRow, SOURCE_IP_COL, (typeValueLong == 1), mainRow);
            setColEditable(1, subRow, DESTINATION_IP_COL, (typeValueLong == 1), mainRow);
        }
    }
	

}
