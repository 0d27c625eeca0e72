/*
 * Narrows the patch-status choices shown in each row to the statuses that row may move to.
 * preHandle reads every SelectItem from column 2 of table 0 into a static map keyed by item value.
 * updateData then walks all rows of table 0 and gives each row's status cell a new select model,
 * built from that map according to the row's current value. The map must be filled by preHandle
 * before updateData runs, or the lookups add null entries.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatchInformationExtraHandle extends AbstractExtraHandle {

    private static final int PATCH_STATUS_COL = 2;
	private static final int PATCH_STATUS_NO_EXIST = 0; //不存在的补丁
	private static final int PATCH_STATUS_ACTIVE = 1; //设为生效的补丁
	private static final int PATCH_STATUS_DEACTIVE = 2; //设为未生效的补丁
	private static final int PATCH_STATUS_PROCESSING = 3; //正在处理的补丁
	
	/**
	 * Static, so every instance shares and overwrites it; keys come from getInteger, and an item
	 * whose value is neither Integer nor Long ends up under the null key.
	 */
	private static Map<Integer, SelectItem> allPatchStatusItems = new HashMap<Integer, SelectItem>();
	
    @Override
    public int getConfigId() {
        return 5748;
    }

    @Override
    public boolean preHandle() {
        FieldElement patchStatusField = this.getFieldElement(0, PATCH_STATUS_COL);
        // Only a select model is scanned; with any other cell model the map keeps whatever an
        // earlier call stored.
        if (patchStatusField.getCellModel() instanceof SelectCellModel) {
            SelectCellModel cellModel = (SelectCellModel) patchStatusField.getCellModel();
            if (cellModel.getItems() != null) {
                for (Serializable item : cellModel.getItems()) {
                    if (item instanceof SelectItem) {
                        SelectItem selectItem = (SelectItem) item;
                        Integer value = getInteger(selectItem.getValue());
                        allPatchStatusItems.put(value, selectItem);
                    }
                }
            }
        }
        
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        int rowCount = getTableRowCount(0);
        for (int row = 0; row < rowCount; row++) {
            this.updatePatchStatusItems(row);
        }
        
        return super.updateData();
    }

    private void updatePatchStatusItems(int row) {
        NodeDataBean patchStatusNode = this.getNodeDataBean(0, row, PATCH_STATUS_COL);
        Long patchStatusValue = getLongValue(patchStatusNode);
        // A row whose status cell has no value keeps its existing cell model.
        if (patchStatusValue != null) {
            List<SelectItem> items = new ArrayList<SelectItem>();
            // Active (1) and inactive (2) offer both choices, so a row holding 2 can be switched
            // to 1 and back. Missing (0) and processing (3) offer only themselves.
            switch (patchStatusValue.intValue()) {
            case PATCH_STATUS_NO_EXIST:
                items.add(allPatchStatusItems.get(PATCH_STATUS_NO_EXIST));
                break;
                
            case PATCH_STATUS_ACTIVE:
            case PATCH_STATUS_DEACTIVE:
                items.add(allPatchStatusItems.get(PATCH_STATUS_ACTIVE));
                items.add(allPatchStatusItems.get(PATCH_STATUS_DEACTIVE));
                break;
                
            case PATCH_STATUS_PROCESSING:
                items.add(allPatchStatusItems.get(PATCH_STATUS_PROCESSING));
                break;
                
            // An unrecognised status leaves the list empty, so the cell gets a select model with
            // no choices.
            default:
                break;
            }
            
            patchStatusNode.getAtrribute().setCellModel(new SelectCellModel(items));
        }
    }
    
    /**
     * A Long is narrowed with intValue, so values outside the int range wrap; any other type
     * yields null.
     */
    private Integer getInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Long) {
            return ((Long) value).intValue();
        }
        
        return null;
    }

}
