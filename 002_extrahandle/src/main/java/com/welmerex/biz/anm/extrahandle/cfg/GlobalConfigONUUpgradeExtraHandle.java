/*
 * Drives editing and pre-send validation for a configuration page where each row of table 0 holds,
 * as its last child, a set of sub-rows with a type in column 0 and an enable flag in column 1.
 * preHandle puts a selection dialog on table 1 column 12, and startEdit gives that dialog the
 * row's type, enable state, field length and current bytes. Starting an edit of column 0 sets
 * isInit, so afterEdit then clears column 12. dealData makes columns after 1 editable only while
 * their sub-row is enabled. beforeSend stops the send unless checkData accepts every chosen row.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class GlobalConfigONUUpgradeExtraHandle extends AbstractExtraHandle {

	private final int onuCol = 12;
	/**
	 * Set when table 1 column 0 starts editing and reset by the next afterEdit call, whichever
	 * cell it is for.
	 */
	private boolean isInit = false;
	/**
	 * Value in column 1 that means enabled; startEdit compares it as the string "1" and the other
	 * methods compare it as an int.
	 */
	private final int enableValue = 1;
	private final int ftpUserCol = 3;
	private final int ftpPwdCol = 4;
	private final int startTimeCol = 5;
	private final int endTimeCol = 6;
	private final int lastestDay = 7; 
	@Override
	public int getConfigId() {
		return 0x4B21;
	}

	@Override
	public boolean preHandle() {
		FieldElement fieldElement = getFieldElement(1, onuCol);
		// Column 12 is edited through the dialog, not as a plain cell.
		fieldElement.setCellModel(new GlobalConfigONUUpgradeSelectDialog());
		fieldElement.setStyle(FieldStyle.DIALOG);
		return super.preHandle();
	}

	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 1 && curCol == onuCol) {
			Object ponType = getNodeDataBean(tableIndex, curRow, 0).getValue();
			String enable = getNodeDataBean(tableIndex, curRow, 1).getValue().toString();
			Object onuData = getPageData().getTableValue(tableIndex, curRow, onuCol);
			FieldElement field = getFieldElement(tableIndex, curCol);
			if (field.getCellModel() != null) {
				GlobalConfigONUUpgradeSelectDialog cellModel = (GlobalConfigONUUpgradeSelectDialog) field.getCellModel();
				// Column 0 must parse as an int; a null column 12 value is passed on as null
				// rather than cast.
				cellModel.initData(Integer.parseInt(ponType.toString()), enable.equals(enableValue+""),field.getDataLength(),onuData!=null?(byte[])onuData:null);
			}
		} else if(tableIndex == 1 && curCol == 0) {
			// Tells afterEdit to drop the stored column 12 bytes once this type edit ends.
			isInit = true;
		}
		// Editability is refreshed on every edit start, before the base class handles it.
		dealData();
		return super.startEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Clears column 12 only when startEdit set isInit; an afterEdit with no such startEdit
		// leaves it unchanged.
		if ((tableIndex == 1 && curCol == 0) && isInit) {
			NodeDataBean dataBean = getNodeDataBean(tableIndex, curRow, onuCol);
			if (dataBean.getValue() != null) {
				dataBean.setValue(null);
			}
		} else if(tableIndex == 1 && curCol == 1) {
			// Changing the enable flag locks or unlocks the rest of that sub-row at once.
			dealData();
		}
		if (isInit) {
			isInit = false;
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// If checkData fails, false is returned and the base beforeSend is never called.
		return checkData(rows) && super.beforeSend(sendToDevice, rows);
	}

	private boolean checkData(int[] rows) {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		int rowNo = 0;
		// Null rows means every row of table 0; otherwise only the listed indices, e.g. {2,5}
		// checks rows 2 and 5.
		if (rows == null) {
			rowNo = tableDataBean.getRowCount();
		} else {
			rowNo = rows.length;
		}
		for (int i = 0; i < rowNo; i++) {
			NodeDataBean rowBean = null;
			if (rows != null) {
				rowBean = tableDataBean.getNodeData(rows[i]);
			} else {
				rowBean = tableDataBean.getNodeData(i);
			}
			// Duplicate types shrink the set, e.g. types 1,1,2 give a set of 2 against 3 sub-rows,
			// which the size check below rejects.
			Set<Integer> ponType = new HashSet<Integer>();
			NodeDataBean subDataBean = rowBean.getChildAt(rowBean.getChildCount()-1);
			for (int j = 0; j < subDataBean.getChildCount(); j++) {
				NodeDataBean subRowBean = subDataBean.getChildAt(j);
				NodeDataBean dataPon = subRowBean.getChildAt(0);
				ponType.add(Integer.parseInt(dataPon.getValue().toString()));
				NodeDataBean enable = subRowBean.getChildAt(1);
				if (Integer.parseInt(enable.getValue().toString()) == enableValue) {
					//对ftp用户名、密码等的校验
					NodeDataBean dataUser = subRowBean.getChildAt(ftpUserCol);
					NodeDataBean dataPwd = subRowBean.getChildAt(ftpPwdCol);
					NodeDataBean dataOnu = subRowBean.getChildAt(onuCol);
					NodeDataBean lastestDayData = subRowBean.getChildAt(lastestDay);
					NodeDataBean startTimeData = subRowBean.getChildAt(startTimeCol);
					NodeDataBean endTimeData = subRowBean.getChildAt(endTimeCol);
					if (dataUser.getValue() == null || dataUser.getValue().toString().isEmpty()) {
						handErrorMag(ResourceManager.getMessage(this.getClass(), "err.emputyFtpName"));
						return false;
					}
					if (dataPwd.getValue() == null || dataPwd.getValue().toString().isEmpty()) {
						handErrorMag(ResourceManager.getMessage(this.getClass(), "err.emputyFtpPwd"));
						return false;
					}
					if (lastestDayData.getValue() == null || lastestDayData.getValue().toString().isEmpty()) {
						handErrorMag(ResourceManager.getMessage(this.getClass(), "err.upgradeDays"));
						return false;
					}
					// A null or non-Date value fails here, so the Date casts below cannot throw.
					if (!(startTimeData.getValue() instanceof Date) || !(endTimeData.getValue() instanceof Date)) {
						handErrorMag(ResourceManager.getMessage(this.getClass(), "err.timeDate"));
						return false;
					}
					long startTime = ((Date)startTimeData.getValue()).getTime();
					long endTime = ((Date)endTimeData.getValue()).getTime();
					// Only equal times are rejected; a start time after the end time passes.
					if (startTime == endTime) {
						handErrorMag(ResourceManager.getMessage(this.getClass(), "saveError.timeDuration"));
						return false;
					}
					
					// The bytes must be longer than 2 and not all whitespace as a default-charset
					// string; the message shows the 1-based sub-row, so j = 0 reports row 1.
					if (dataOnu.getValue() == null || ((byte[])dataOnu.getValue()).length <= 2 || new String((byte[])dataOnu.getValue()).trim().isEmpty()) {
						handErrorMag(ResourceManager.getMessage(this.getClass(), "err.emputyOnuInfo").replace("{row}", (j+1) + ""));
						return false;
					}
				}
			}
			// Disabled sub-rows count here too, because every sub-row's type was added to the set.
			if (ponType.size() != subDataBean.getChildCount()) {
				handErrorMag(ResourceManager.getMessage(this.getClass(), "err.ponType"));
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean updateData() {
		// Editability is applied again before the base update.
		dealData();
		return super.updateData();
	}

	private void dealData() {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		int rowNo = tableDataBean.getRowCount();
		for (int i = 0; i < rowNo; i++) {
			NodeDataBean rowBean = null;
			rowBean = tableDataBean.getNodeData(i);
			NodeDataBean subDataBean = rowBean.getChildAt(rowBean.getChildCount()-1);
			for (int j = 0; j < subDataBean.getChildCount(); j++) {
				NodeDataBean subRowBean = subDataBean.getChildAt(j);
				NodeDataBean enable = subRowBean.getChildAt(1);
				boolean edit = false;
				// Any value other than 1 leaves the remaining columns read-only.
				if (Integer.parseInt(enable.getValue().toString()) == enableValue) {
					edit = true;
				}
				for (int k = 0; k < subRowBean.getChildCount(); k++) {
					// Columns 0 and 1 are never changed here, so the enable flag stays editable
					// and can unlock the row again.
					if ( k > 1) {
						subRowBean.getChildAt(k).getAtrribute().setEditable(edit);
					}
				}
			}
		}
	}

}
