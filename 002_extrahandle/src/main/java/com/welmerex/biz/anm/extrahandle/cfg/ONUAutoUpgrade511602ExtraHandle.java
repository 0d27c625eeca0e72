/*
 * Manages the ONU auto-upgrade table for config 897. Each row holds a slot, an enable flag and a
 * file column edited through a SelectFileDialog cell model. preHandle installs that dialog, and
 * startEdit and updateData hand each row's stored file value to it. afterEdit and updateData lock
 * and clear columns 2 to 5 of rows that are not enabled. Before a write to the database or the
 * device, validateAllData checks that each file's type suits its slot and that the summed sizes
 * stay within per-slot-group limits.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;

import java.util.ArrayList;
import java.util.List;

public class ONUAutoUpgrade511602ExtraHandle extends AbstractExtraHandle {
	private int slotCol = 0;
	private int enableCol = 1;
	private int fileNameCol = 5;
	/**
	 * Limit for the summed file sizes of slots 1 to 8 and 11 to 18: 3*1024 = 3072, in the unit
	 * FileBean.getSize reports.
	 */
	private static final long LIMITSIZE_1_18 = 3*1024;
	/**
	 * Limit for the summed file sizes of slot 19: 4*1024 = 4096.
	 */
	private static final long LIMITSIZE_19 = 4*1024;
	@Override
	public int[] getConfigIds() {
		return new int[] { 897 };
	}
	
	@Override
	public boolean preHandle(){
		FieldElement field1 = getFieldElement(0, fileNameCol);
		field1.setStyle(FieldStyle.DIALOG);
		field1.setCellModel(new SelectFileDialog(business.getNeType(),business.getConfigID()));
		
		// Returns true without calling super.preHandle.
		return true;
	}
	
	private void setColsEnable(int tbIndex, int rowInex, int startColIndex,
			int endColIndex, boolean enable) {
		Object value;
		// The range is inclusive, so callers passing 2 and 5 cover every column from after the
		// enable flag through the file name.
		for (int i = startColIndex; i <= endColIndex; i++) {
			setColEditable(tbIndex, rowInex, i, enable);
			if (!enable) {
				// 字段不可编辑时，将value设置为空值代表不配置该值
				value = getNodeDataBean(tbIndex, rowInex, i).getValue();
				// The empty value depends on the type: "" for String, null for Long, and a new
				// one-element array for byte[]. A null value is left as it is.
				if (value != null && value instanceof String) {
					setTableCellValue(tbIndex, rowInex, i, "");
				} else if (value != null && value instanceof Long) {
					setTableCellValue(tbIndex, rowInex, i, null);
				} else if(value != null && value instanceof byte[]){
					setTableCellValue(tbIndex, rowInex, i, new byte[1]);
				}
			}
		}
	}

	@Override
	public boolean startEdit(int tbIndex, int curRow, int curCol) {
		if(tbIndex == 0 && curCol == fileNameCol){
			NodeDataBean nodeDataBean = getNodeDataBean(tbIndex, curRow, curCol);
			FieldElement field1 = getFieldElement(0, curCol);
			AbstractCellModel model = field1.getCellModel();
			// Reuses an installed SelectFileDialog. Otherwise it installs a new one for this NE
			// type and config, so setFiles always has a dialog.
			if(model != null && model instanceof SelectFileDialog){
				model = (SelectFileDialog)field1.getCellModel();
			}else{
				model = new SelectFileDialog(business.getNeType(),business.getConfigID());
				field1.setCellModel(model);
			}
			((SelectFileDialog)model).setFiles(nodeDataBean.getValue());
		}
		
		return true;
	}
	
	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		if(tableDataBean == null){
			return true;
		}
		int rowCount = tableDataBean.getRowCount();
		for(int rowIndex = 0;rowIndex < rowCount;rowIndex++){
			NodeDataBean obj = getNodeDataBean(0, rowIndex, fileNameCol);
			// Only byte[] values are passed to the field's shared dialog, one matching row after
			// another.
			if(obj != null && obj.getValue() instanceof byte[]){
				FieldElement field1 = getFieldElement(0, fileNameCol);
				AbstractCellModel model = field1.getCellModel();
				if(model != null && model instanceof SelectFileDialog){
					model = (SelectFileDialog)field1.getCellModel();
				}else{
					model = new SelectFileDialog(business.getNeType(),business.getConfigID());
					field1.setCellModel(model);
				}
				((SelectFileDialog)model).setFiles(obj.getValue());
			}
			boolean enableValue = getTableLongValue(0, rowIndex, enableCol) == 1L;
			setColsEnable(0,rowIndex,enableCol + 1, fileNameCol, enableValue);
		}
		return true;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Reads row curRow of table 0 after an edit in any column, so the lock follows the enable
		// flag at once.
		boolean enableValue = getTableLongValue(0, curRow, enableCol) == 1L;
		setColsEnable(0,curRow,enableCol + 1, fileNameCol, enableValue);
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	@Override
	public boolean validateAllData(OperationType type, int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		if (type == OperationType.WRITE_DATABASE || type == OperationType.WRITE_DEVICE) {
			NodeDataBean rootBean = getNodeDataBean(0);
			AbstractCellModel cellModel = getFieldElement(0, fileNameCol).getCellModel();
			// With no root node, no rows or no dialog model, validation passes with no errors.
			if(rootBean == null || rootBean.getNodes() == null || cellModel == null 
					|| !(cellModel instanceof SelectFileDialog)){
				return rtnValue;
			}
			// These totals are not reset per row, so they add up across the whole table.
			long sizeOfMost = 0 ;
			long sizeOf19 = 0;
			
			for (int i = 0, rowCount = rootBean.getChildCount(); i < rowCount; i++) {
				long value = getTableLongValue(0, i, slotCol);
				List<FileBean> fileBeans = ((SelectFileDialog)cellModel).convertValueToObj(getNodeDataBean(0, i, fileNameCol).getValue());
				for(FileBean fileBean:fileBeans){
					if(!isFileTypeMathesSlot(value,fileBean.getValue())){
						// The message shows the slot number in place of {parame1}.
						errorList.add(ResourceManager.getMessage(this.getClass(),"fileTypeErrorMsg").replace("{parame1}",String.valueOf(value)));
					}
					long size = fileBean.getSize();
					// Files of size 0 or less add nothing to either total.
					if(size <= 0){
						continue;
					}
					if(isMostSlot(value)){
						sizeOfMost += size;
					}else if(isLestSlot(value)){
						sizeOf19 += size;
					}
				}
				// Checked after each row. For example, 2000 on slot 1 plus 1500 on slot 2 gives
				// 3500 > 3072. The first overflow adds one size error and stops the scan, so later
				// rows are not checked.
				if (sizeOfMost > LIMITSIZE_1_18 || sizeOf19 > LIMITSIZE_19) {
					errorList.add(ResourceManager.getMessage(this.getClass(), "sizeTooBigErrorMsg"));
					break;
				}
			}
		}
		if(errorList.size() > 0){
			handErrorMag(errorList);
			rtnValue = false;
		}
		return rtnValue;
	}
	
	private boolean isFileTypeMathesSlot(long slotNo,short value){
		boolean matches = false;
		// A slot in neither group, such as 9, matches no file type, so each of its files reports a
		// type error.
		if(isMostSlot(slotNo) && isMostSlotFileMatchesValue(value)){
			matches = true;
		}
		if(isLestSlot(slotNo) && isLeastSlotFileMatchesValue(value)){
			matches = true;
		}
		return matches;
	}
	
	private boolean isMostSlot(long slotNo){
		// && binds tighter than ||, so this accepts 1 to 8 or 11 to 18, leaving slots 9, 10 and 19
		// out.
		return slotNo >= 1 && slotNo <= 8 || slotNo >= 11 && slotNo <= 18;
	}
	
	private boolean isMostSlotFileMatchesValue(short value){
		return value >= 1 && value <= 0x6F || value >= 0xC8 && value <= 0xCB;
	}
	
	private boolean isLeastSlotFileMatchesValue(short value){
		return value >= 0x78 && value <= 0x85;
	}
	
	private boolean isLestSlot(long slotNo){
		return slotNo == 19;
	}
}
