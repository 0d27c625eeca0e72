/*
 * Makes the file-name column of table 0 a file-selection dialog, and lets row edits in that table
 * work only when the row's enable column holds 1. preHandle installs a SelectFileDialog model on
 * column 8. startEdit and updateData hand the cell's current value to that model. updateData and
 * afterEdit apply the enable rule to columns 2 through 8, clearing them when a row is disabled.
 * beforeSend checks the start and end times of each enabled row and stops the send on the first
 * bad row.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;

import java.util.Date;

/**
 * ONU自动升级功能
 * 
 */
public class ONUAutoUpgradeExtraHandle extends AbstractExtraHandle {

    private static final Date SYS_START_DATE = new Date(70, 0, 1);
	
    /**开始时间*/
    private static final int START_TIME_COL = 5;
    
    /**结束时间*/
    private static final int END_TIME_COL = 6;
    /**
     * Column holding the row's enable flag; the value 1 opens columns enableCol + 1 through
     * fileNameCol for editing.
     */
    private int enableCol = 1;
	/**
	 * Column whose cell is edited through the file-selection dialog; it is also the last column
	 * covered by the enable rule.
	 */
	private int fileNameCol = 8;
	
	@Override
    public int[] getConfigIds() {
        return new int[] { 1261,4344 };
    }
	
    @Override
    public boolean preHandle() {
        // The dialog model is built from the current business's NE type and config ID, so the
        // dialog knows which device and configuration it lists files for.
        FieldElement fieldElement = getFieldElement(0, fileNameCol);// 获得监听列位置
        fieldElement.setStyle(FieldStyle.DIALOG);
        fieldElement.setCellModel(new SelectFileDialog(business.getNeType(), business.getConfigID()));
        return true;
    }
    
    /**
     * 设置指定行，指定列，可编辑与不可编辑
     * <p>
     * 该方法用于某行的几列，按照某一列控制（比如OAM）设置相同可编辑性
     * 
     * @param tbIndex, 表索引
     * @param rowInex, 操作行
     * @param startColIndex, 开始列
     * @param endColIndex,结束列
     * @param enable,
     *            true表示可编辑，false表示不可编辑
     */
    private void setColsEnable(int tbIndex, int rowInex, int startColIndex, int endColIndex, boolean enable) {
        // The range is inclusive at both ends; a call with 2 and 8 covers seven columns.
        for (int i = startColIndex; i <= endColIndex; i++) {
            // 设置每一列是否可编辑
            setColEditable(tbIndex, rowInex, i, enable);
            // 不可编辑时，清空该列的值
            if (!enable) {
                // Only three value types are cleared: a String becomes "", a Long becomes null and
                // a byte[] becomes a fresh two-byte array. A null value, a Date or any other type
                // stays as it is, even though the cell is no longer editable.
                Object value = getNodeDataBean(tbIndex, rowInex, i).getValue();
                if (null != value && value instanceof String) {
                    setTableCellValue(tbIndex, rowInex, i, "");
                } else if (null != value && value instanceof Long) {
                    setTableCellValue(tbIndex, rowInex, i, null);
                } else if (null != value && value instanceof byte[]) {
                    setTableCellValue(tbIndex, rowInex, i, new byte[2]);
                }
            }
        }
    }
    
    @Override
    public boolean startEdit(int tbIndex, int curRow, int curCol) {
        // Only the file-name column of table 0 gets this step; edits of any other cell pass
        // straight through, and the method always returns true.
        if (tbIndex == 0 && curCol == fileNameCol) {
            NodeDataBean nodeDataBean = getNodeDataBean(tbIndex, curRow, curCol);
            FieldElement fieldElement = getFieldElement(0, curCol);
            AbstractCellModel model = fieldElement.getCellModel();
            // An existing SelectFileDialog is reused; if another model or none is installed, a new
            // dialog replaces it, so the cast below holds.
            if (null != model && model instanceof SelectFileDialog) {
                model = (SelectFileDialog) fieldElement.getCellModel();
            } else {
                model = new SelectFileDialog(business.getNeType(), business.getConfigID());
                fieldElement.setCellModel(model);
            }
            ((SelectFileDialog) model).setFiles(nodeDataBean.getValue());
        }
        return true;
    }
    
    @Override
    public boolean updateData() {
        boolean enable;
        // With no data for table 0 there is nothing to refresh, and the update still counts as
        // successful.
        TableDataBean tableDataBean = this.getPageData().getTableData(0);
        if (tableDataBean == null) {
            return true;
        }
        int rowCount = tableDataBean.getRowCount();
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
        	/* 文件名列的对话框模型*/
        	NodeDataBean fileNameData = getNodeDataBean(0,rowIndex,fileNameCol);
			// The dialog model belongs to the column, not the row, so each row with a byte[] value
			// overwrites it; after the loop it holds the last such row's value until startEdit
			// sets the edited row's own value.
			if(null != fileNameData && fileNameData.getValue() instanceof byte[]){
	            FieldElement fieldElement = getFieldElement(0, fileNameCol);
	            AbstractCellModel model = fieldElement.getCellModel();
	            if (null != model && model instanceof SelectFileDialog) {
	                model = (SelectFileDialog) fieldElement.getCellModel();
	            } else {
	                model = new SelectFileDialog(business.getNeType(), business.getConfigID());
	                fieldElement.setCellModel(model);
	            }
	            ((SelectFileDialog) model).setFiles(fileNameData.getValue());
			}
        	
        	/**启用判断*/
            enable = this.getTableLongValue(0, rowIndex, enableCol) == 1;
            // Any value other than 1 disables columns 2 through 8 of this row and clears them as
            // setColsEnable describes.
            this.setColsEnable(0, rowIndex, enableCol + 1, fileNameCol, enable);
        }
        return true;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean enable;
        // The rule is applied to curRow of table 0 after any edit, whichever table or column was
        // changed.
        enable = this.getTableLongValue(0, curRow, enableCol) == 1;
        this.setColsEnable(0, curRow, enableCol + 1, fileNameCol, enable);
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
		TableDataBean tableDataBean = this.getPageData().getTableData(0);
		int tableCount = tableDataBean.getRowCount();
		for(int i=0;i<tableCount;i++){
			// Child 1 is the same column as enableCol; only rows whose enable value parses to 1
			// are checked, so a Long 1 and a string "1" both count.
			NodeDataBean eNodeDataBean = tableDataBean.getNodeData(i).getChildAt(1);
			if(Integer.parseInt(eNodeDataBean.getValue().toString()) == 1){
				/**开始时间*/ 
				NodeDataBean startTimeData = tableDataBean.getNodeData(i).getChildAt(START_TIME_COL);
				/**结束时间*/
				NodeDataBean endTimeData = tableDataBean.getNodeData(i).getChildAt(END_TIME_COL);
				
				// A row lacking either time skips the check and does not block the send.
				if (startTimeData.getValue() == null || endTimeData.getValue() == null) {
					continue;
				}
				// Only equal times are rejected, compared to the millisecond; for example 10:00 to
				// 10:00 fails, while the order of the two times is not checked.
				if ((startTimeData.getValue() instanceof Date)&&
						(endTimeData.getValue() instanceof Date)){
					
					long startTime=((Date)startTimeData.getValue()).getTime();
					long endTime=((Date)endTimeData.getValue()).getTime();
					if(startTime == endTime){
						// 开始时间与结束时间相同
						String timeDate = ResourceManager.getMessage(this.getClass(), "saveError.timeDuration");
						 this.handErrorMag(timeDate);
						 return false;
					}
				}else{
					/**时间值不是日期类型*/
					String timeDate = ResourceManager.getMessage(this.getClass(), "err.timeDate");
					// A non-null time that is not a Date stops the send at once with the
					// err.timeDate message.
					this.handErrorMag(timeDate);
					return false;
				}
			}
		}
		
        // The base class check runs only after every enabled row has passed.
        return super.beforeSend(sendToDevice, rows);
    }
}
