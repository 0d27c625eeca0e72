/*
 * Customizes the DPBO profile table. preHandle makes the PSD mask item column open an
 * XDSLGenerallyDialog, a table of at most 16 rows with two columns bounded 0~8191 and 0~255, and
 * startEdit loads the cell's byte array into that dialog. afterEdit and updateData keep the
 * minimum E-side electrical length no greater than the E-side length, and make the nine columns
 * after the E-side length editable only when that length is nonzero. updateData also locks rows
 * whose profile ID is 0. Every column constant is shifted by colItem, which becomes 2 in global
 * template config.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;

import java.util.ArrayList;
import java.util.List;

public class XDSLDPBOprofileExtraHandler extends AbstractExtraHandle {
	
    private static final int  CONFIGID = 10136;
    private static final int COL_PROFILE_ID = 0;
    private static final int COL_DPBO_E_SIDE_ELECTRICAL_LENGTH = 3;
    private static final int COL_DPBO_MINIMUM_E_SIDE_ELECTRICAL_LENGTH = 4;
    private static final int COL_DPBO_ASSUMED_EXCHANGE_PSD_MASK_ITEM = 5;
	
    // 弹出对话框表头栏目名定义。
    private String dialogStrColumnNames[] = { 
    		ResourceManager.getMessage(this.getClass(), "col.name.Toneindex"),
			ResourceManager.getMessage(this.getClass(), "col.name.PSDvalue") };

    // 表格最大行数。
	private static int dialogMaxrow = 16;

	// 对话框表格的每一列的上下限
	private static List<Integer[]> dialogParamRanges = null;
	private String dialogTitle = ResourceManager.getMessage(this.getClass(), "title.DPBOassumedexchangePSDmaskitem");
	/**
	 * Column offset applied to every column constant. preHandle sets it to 2 in global template
	 * config, which moves the mask item column from 5 to 7.
	 */
	private int colItem = 0;
	private String rangeStr1 = "(0~8191)";
	private String rangeStr2 = "(0~255)";
	@Override
	public int getConfigId() {
		return CONFIGID;
	}
	
    @Override
    public boolean preHandle() {
        if(business.getConfigType() == ConfigType.GOLBAL_TEMPLETE)
        {
        	colItem = 2;
        }
        // The ranges list is static, so it is built once and shared by all instances. Its order
        // matches the two dialog columns.
        if (dialogParamRanges == null || dialogParamRanges.isEmpty()) {
			dialogParamRanges = new ArrayList<Integer[]>();
			// 配置项值最小值,配置项值最大值
			Integer[] range1 = { 0, 8191 };
			Integer[] range2 = { 0, 255 };
			dialogParamRanges.add(range1);
			dialogParamRanges.add(range2);
		}
		// 设置对话框cellModel类型
		FieldElement maskItemElement = getFieldElement(0, COL_DPBO_ASSUMED_EXCHANGE_PSD_MASK_ITEM + colItem);
		// The range text is appended to each header, so the first header ends with (0~8191).
		dialogStrColumnNames[0] += this.rangeStr1;
		dialogStrColumnNames[1] += this.rangeStr2;
		AbstractCellModel cellmodel = new XDSLGenerallyDialog(new ArrayList<XDSLGenerallyBean>(),
				dialogStrColumnNames, dialogMaxrow, dialogParamRanges, dialogTitle, new XDSLGenerallyBean(), null);
		maskItemElement.setCellModel(cellmodel);
		maskItemElement.setStyle(FieldStyle.DIALOG);
        return super.preHandle();
    }
    
    
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {

		if (tableIndex == 0 && curCol == COL_DPBO_ASSUMED_EXCHANGE_PSD_MASK_ITEM + colItem) {
			FieldElement field = getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			if (field.getCellModel() != null) {
				XDSLGenerallyDialog cellModel = (XDSLGenerallyDialog) field.getCellModel();
				// The cell value must be a byte array; it is converted to dialog rows before
				// editing begins.
				cellModel.initData(XDSLGenerallyDialog.changeByteDataToBean((byte[]) nodeDataBean.getValue()));
			}
		}
		return super.startEdit(tableIndex, curRow, curCol);
	}
	
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
				
		if ( curCol == COL_DPBO_E_SIDE_ELECTRICAL_LENGTH + colItem
				|| curCol == COL_DPBO_MINIMUM_E_SIDE_ELECTRICAL_LENGTH + colItem
				)
		{
			NodeDataBean maximum = getNodeDataBean(0, curRow,
					COL_DPBO_E_SIDE_ELECTRICAL_LENGTH + colItem);

			Long maxSideValue = (Long) maximum.getValue();

			// Only an edit of the E-side length toggles editability, over columns curCol+1 to
			// curCol+9. With colItem 0 that is columns 4 to 12, which includes the minimum length
			// column.
			if (curCol == COL_DPBO_E_SIDE_ELECTRICAL_LENGTH + colItem) {
				setColsEditable(0, curRow, curCol + 1, curCol + 9,
						maxSideValue != 0, curRow);
			}
			
			NodeDataBean minimum = getNodeDataBean(0, curRow,
					COL_DPBO_MINIMUM_E_SIDE_ELECTRICAL_LENGTH + colItem);
			
			
			Long MiniMumValue = (Long) minimum.getValue();
			// For example, a minimum of 50 with an E-side length of 40 adds msg.xdsl.compare2 for
			// the 1-based row and returns false before the superclass afterEdit runs.
			if (MiniMumValue > maxSideValue) {
				getErrorInfo()
						.add(ResourceManager.getBundle(this.getClass())
								.getString("msg.xdsl.compare2")
								.replace("{row}", curRow + 1 + ""));
				return false;
			}
		} 

		return super.afterEdit(tableIndex, curRow, curCol);
	}
	

    @Override
    public boolean updateData() {
   
        // Rows with profile ID 0 are made read-only and skip the checks; a null ID is handled like
        // any other row. The first row whose minimum exceeds its E-side length ends the loop with
        // false, and the superclass updateData is then not called.
        for (int curRow = 0; curRow < getTableRowCount(0); curRow++) {
            NodeDataBean profileId = getNodeDataBean(0, curRow, COL_PROFILE_ID + colItem);
            Long profileIdValue = getLongValue(profileId);
            if (profileIdValue != null) {
            	if(profileIdValue.equals(0L)) 
            	{
            		setRowEditable(0, curRow, false, getSelectMainRow());
            		continue;
            	}
            }
            
            NodeDataBean maximum = getNodeDataBean(0, curRow, COL_DPBO_E_SIDE_ELECTRICAL_LENGTH +colItem);

    		Long maxSideValue = (Long) maximum.getValue();
    		setColsEditable(0, curRow,
    				COL_DPBO_E_SIDE_ELECTRICAL_LENGTH + colItem + 1,COL_DPBO_E_SIDE_ELECTRICAL_LENGTH + colItem + 9,
    				maxSideValue != 0, curRow);
            
            NodeDataBean minimum = getNodeDataBean(0, curRow,
					COL_DPBO_MINIMUM_E_SIDE_ELECTRICAL_LENGTH + colItem);
            
            Long MiniMumValue = (Long) minimum.getValue();
			if (MiniMumValue > maxSideValue) {
				getErrorInfo()
						.add(ResourceManager.getBundle(this.getClass())
								.getString("msg.xdsl.compare2")
								.replace("{row}", curRow + 1 + ""));
				return false;
			}
        }

        return super.updateData();
    }
    
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// The superclass runs first. Null mask items are then replaced with a new two-byte array
		// whatever the superclass returned, and its result is passed on.
		boolean rValue = super.beforeSend(sendToDevice, rows);
		int tableRowCount = getTableRowCount(0);
		for (int row = 0; row < tableRowCount; row++) {
			NodeDataBean nodeMaskItem = getNodeDataBean(0, row, COL_DPBO_ASSUMED_EXCHANGE_PSD_MASK_ITEM + colItem);
			if (null != nodeMaskItem) {
				Object value = nodeMaskItem.getValue();
				if (null == value) {
					nodeMaskItem.setValue(new byte[2]);
				}
			}
		}

		return rValue;
	}
}
