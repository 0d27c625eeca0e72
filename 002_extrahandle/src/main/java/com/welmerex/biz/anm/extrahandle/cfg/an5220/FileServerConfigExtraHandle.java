/*
 * Adds and manages an extra FTP server "Choose" column on a configuration table, but only for NE
 * type 300. updateData inserts a dialog-backed field at index FTPCOL of table 0 before the table
 * refreshes. beforeSend removes that same index again before sending. startEdit hands the edited
 * row to the dialog's cell model, and setFtpDate later reads that row back to fill columns 2 to 5
 * with the chosen server's protocol type, IP, user name and password. updateColsEditable locks
 * columns 4 and 5 whenever column 2 holds 2. For NE type 222, initConfigData only switches on
 * same-type device support.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.FtpBean;

/**
 * FileServer配置型业务额外操作
 */
public class FileServerConfigExtraHandle extends AbstractExtraHandle {
	// 服务器表格中选择按钮所在列
	private static final int FTPCOL = 6;

	/**
	 * 业务在更新Table数据之前调用的方法
	 * 
	 * @return boolean true表示继续更新，false中断更新
	 */
	@Override
	public boolean updateData() {
		// 网元类型300时增加FTP服务器选择列
		if (business.getNeType() == 300) {
			// Refreshes the edit state of every row under the selected main row, so each row's
			// user and password cells match its type value before the select column is added.
			for (int i = 0; i < this.getTableRowCount(0, new int[] { this.getSelectMainRow() }); i++) {
				this.updateColsEditable(i);
			}

			// FTPServer
			TableElement tableElement = this.getTableElement(0);
			FieldElement selectField = new FieldElement();
			selectField.setName("选择");
			selectField.setEName("Choose");
			selectField.setEditable(true);
			selectField.setAllowEmpty(true);
			selectField.setDataStyle(PBDataStyle.INVALID);

			selectField.setStyle(FieldStyle.SPECIALDIALOG);
			// The cell model receives this handle; startEdit and setFtpDate fetch it back from the
			// field at FTPCOL and cast it to FtpSelectDialog, so only that class fits here.
			selectField.setCellModel(new FtpSelectDialog(this));
			selectField.setDataLength(0);
			// Inserting at index 6 shifts the existing fields at that index and beyond one place
			// right. beforeSend removes index 6 again, so the two steps must stay paired on the
			// same table element.
			tableElement.getFieldElements().add(FTPCOL, selectField);
		}

		return super.updateData();
	}

	/**
	 * 在业务开始编辑前调用的方法
	 * 
	 * @param tableIndex
	 *            :    Table的序号
	 * @param curRow
	 *            :当前编辑的行
	 * @param curCol
	 *            当前编辑的列
	 * @return boolean true表示通过，false表示不通过
	 */
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		// Only the inserted column opens the dialog. The dialog is reinitialised, then told which
		// row is being edited so that setFtpDate writes into that row.
		if (business.getNeType() == 300 && curCol == FTPCOL) {
			FtpSelectDialog cellModel = (FtpSelectDialog) this.getFieldElement(0, FTPCOL).getCellModel();
			cellModel.initData();
			cellModel.setMainSelectRow(curRow);
		}
		return true;
	}

	/**
	 * 在业务编辑完成后调用的方法
	 * 
	 * @param tableIndex
	 *            Table的序号
	 * @param curRow
	 *            当前编辑的行
	 * @param curCol
	 *            当前编辑的列
	 * @return boolean true表示通过，false表示不通过
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Column 2 may just have changed, so the lock on columns 4 and 5 for this row is worked
		// out again.
		this.updateColsEditable(curRow);
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * 业务在发送数据之前调用的方法
	 * 
	 * @param sendToDevice
	 *            true表示发送设备，false表示发送文件
	 * @param tableIndexs
	 *            需要发送的Table索引号数组
	 * @return boolean true表示通过，false表示不通过
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] tableIndexs) {
		if (business.getNeType() == 300) {
			// 移除FTPSDERVER列
			TableElement tableElement = this.getTableElement(0);
			// Removes whatever field sits at index 6, so this relies on updateData having inserted
			// the select field there first.
			tableElement.getFieldElements().remove(FTPCOL);
		}

		return super.beforeSend(sendToDevice, tableIndexs);
	}

	/**
	 * 业务初始化配置数据的额外处理操作
	 * <p>
	 * 在业务配置数据初始化完成后将调用本方法
	 * 
	 * @param pageData
	 *            当前界面配置数据
	 * @param pageEle
	 *            当前界面元素
	 * @param bizBean
	 *            业务对象
	 */
	public void initConfigData(PageDataBean pageData, PageElement pageEle, BusinessBean bizBean) {
		super.initConfigData(pageData, pageEle, bizBean);
		
		if(business.getNeType() == 222) {
			// 支持相同类型网元
			business.setSupSameTypeDevice(true);
			return;
		}
	}

	/**
	 * 业务级别配置菜单id
	 * 
	 * @return 配置id
	 */
	public int getConfigId() {
		return 0x1581;
	}

	/**
	 * 将FTPSERVER的数据设置到表格中
	 * 
	 * @param ftpBean
	 */
	public void setFtpDate(FtpBean ftpBean) {
		FtpSelectDialog cellModel = (FtpSelectDialog) this.getFieldElement(0, FTPCOL).getCellModel();
		// The row recorded by startEdit when the select column was edited.
		int selectRow = cellModel.getMainSelectRow();
		
		// 选中表格行的服务器类型
		NodeDataBean selectModel = this.getNodeDataBeanByGeneralIndex(0, selectRow, 2, selectRow);
		selectModel.setValue(ftpBean.getProtocolType());
		// 选中表格行的服务器ID
		NodeDataBean ftpdObject = this.getNodeDataBeanByGeneralIndex(0, selectRow, 3, selectRow);
		ftpdObject.setValue(ftpBean.getFtpIp());
		// 选中表格行的用户
		NodeDataBean ftpUser = this.getNodeDataBeanByGeneralIndex(0, selectRow, 4, selectRow);
		ftpUser.setValue(ftpBean.getUserName());
		// 选中表格行的密码
		NodeDataBean ftpPwd = this.getNodeDataBeanByGeneralIndex(0, selectRow, 5, selectRow);
		ftpPwd.setValue(ftpBean.getPassword());
		// 设置表格国数据
		super.updateData();
	}
	
	/**
	 * Reads the long in table 0, column 2 of the given row. A value of 2 makes columns 4 through 5
	 * read-only; null or any other value, such as 1, makes them editable. The null check comes
	 * first because comparing to 2L unboxes the value.
	 */
	private void updateColsEditable(int row) {
		Long value = this.getPageData().getTableLongValue(0,row,2);
		if (value != null && value == 2L) {
			this.setColsEditable(0, row, 4, 5, false,this.getSelectMainRow());
		} else {
			this.setColsEditable(0, row, 4, 5, true,this.getSelectMainRow());
		}
	}
}
