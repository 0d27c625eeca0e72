/*
 * Adds an FTP server picker to the log export table and makes user name and password optional for
 * FTP type 2. updateData inserts a dialog column at index 4 into both the field list and each
 * row's node list, and beforeSend removes it again, so the column exists only on screen and the
 * two calls must alternate. startEdit records the clicked row in the dialog. setFtpDate later
 * copies the chosen server's protocol, IP, user name and password into columns 0 to 3 of that row.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.List;

public class ExportLogExtraHandle extends AbstractExtraHandle {

    private static final int FTP_TYPE_COL = 0;

    /**
     * FTP type value for which the user name and password may stay empty and their columns are
     * locked.
     */
    private static final int TFTP_ITEM_VALUE = 2;

    private static final int USER_NAME_COL = 2;

    private static final int PASSWORD_COL = 3;

    private static final int FTPDIALOG = 4;

    @Override
    public int getConfigId() {
        // 日志导出
        return 5516;
    }

    @Override
    public boolean updateData() {
        // The allow-empty flags follow the type in row 0, so they are set only when at least one
        // row exists.
        if (getTableRowCount(0) > 0) {
            updateAllowEmpty();
        }

        TableElement tableElement = getTableElement(0);
        FieldElement field = new FieldElement();
        field.setName("选择");
        field.setEName("Choose");
        field.setEditable(true);
        field.setAllowEmpty(true);
        field.setStyle(FieldStyle.SPECIALDIALOG);
        field.setCellModel(new FtpSelectDialog(this));
        field.setDataLength(0);
        // Inserting at index 4 shifts any later field right by one, matching the empty node added
        // to each row below.
        tableElement.getFieldElements().add(FTPDIALOG, field);

        TableDataBean tableDatas = getPageData().getTableData(0);
        for (int i = 0; i < tableDatas.getRowCount(); i++) {
            NodeDataBean rowNode = tableDatas.getNodeData(i);
            List<NodeDataBean> childNode = rowNode.getNodes();
            // Rows without child nodes get no placeholder.
            if (childNode != null && !childNode.isEmpty()) {
                childNode.add(FTPDIALOG, new NodeDataBean());
            }
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // A change of FTP type in table 0 updates both the allow-empty flags and whether this
        // row's credential columns can be edited.
        if (tableIndex == 0 && curCol == FTP_TYPE_COL) {
            updateAllowEmpty();
            updateColsEditable(curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * @Title: updateAllowEmpty
     * @Description: 更新信息项是否可为空
     */
    private void updateAllowEmpty() {
        // Row 0 decides for the whole table; a missing type counts as not type 2, so both fields
        // become required.
        Long ftpType = getPageData().getTableLongValue(0, 0, FTP_TYPE_COL);
        boolean allowEmpty = ftpType != null && ftpType.intValue() == TFTP_ITEM_VALUE;
        FieldElement userNameField = getFieldElement(0, USER_NAME_COL);
        if (userNameField != null) {
            userNameField.setAllowEmpty(allowEmpty);
            AbstractCellModel userNameCellModel = userNameField.getCellModel();
            // The flag is set on both the field and its string cell model, keeping the two in
            // step.
            if (userNameCellModel instanceof StringCellModel) {
                ((StringCellModel) userNameCellModel).setAllowEmpty(allowEmpty);
            }
        }

        FieldElement passwordField = getFieldElement(0, PASSWORD_COL);
        if (passwordField != null) {
            passwordField.setAllowEmpty(allowEmpty);
            AbstractCellModel passwordCellModel = getFieldElement(0, PASSWORD_COL).getCellModel();
            if (passwordCellModel instanceof StringCellModel) {
                ((StringCellModel) passwordCellModel).setAllowEmpty(allowEmpty);
            }
        }
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        TableElement tableElement = getTableElement(0);
        // Removing index 4 restores the column layout before the data goes to the device.
        tableElement.getFieldElements().remove(FTPDIALOG);
        TableDataBean tableDatas = getPageData().getTableData(0);
        for (int i = 0; i < tableDatas.getRowCount(); i++) {
            NodeDataBean rowNode = tableDatas.getNodeData(i);
            List<NodeDataBean> childNode = rowNode.getNodes();
            if (childNode != null && !childNode.isEmpty()) {
                childNode.remove(FTPDIALOG);
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // Opening the dialog column loads the dialog's data and records which row the dialog will
        // fill.
        if (curCol == FTPDIALOG) {
            FtpSelectDialog cellModel = (FtpSelectDialog) getFieldElement(0, FTPDIALOG).getCellModel();
            cellModel.initData();
            cellModel.setMainSelectRow(curRow);
        }
        return true;
    }

    /**
     * Called with the server chosen in the dialog; it writes into the row recorded by startEdit.
     * It ends with super.updateData, so this class's updateData, and with it the column insertion,
     * is not repeated.
     */
    public void setFtpDate(FtpBean bean) {
        FtpSelectDialog cellModel = (FtpSelectDialog) getFieldElement(0, FTPDIALOG).getCellModel();
        int curRow = cellModel.getMainSelectRow();
        NodeDataBean protocolNode = getNodeDataBeanByGeneralIndex(0, curRow, 0, curRow);
        protocolNode.setValue(bean.getProtocolType());
        NodeDataBean ipNode = getNodeDataBeanByGeneralIndex(0, curRow, 1, curRow);
        ipNode.setValue(bean.getFtpIp());
        NodeDataBean userNameNode = getNodeDataBeanByGeneralIndex(0, curRow, 2, curRow);
        userNameNode.setValue(bean.getUserName());
        NodeDataBean passwordNode = getNodeDataBeanByGeneralIndex(0, curRow, 3, curRow);
        passwordNode.setValue(bean.getPassword());
        super.updateData();
    }

    private void updateColsEditable(int row) {
        Long value = getPageData().getTableLongValue(0, row, FTP_TYPE_COL);
        // Type 2 locks columns 2 to 3 of the row; any other type, or a missing one, unlocks them.
        if (value != null && value.intValue() == 2) {
            setColsEditable(0, row, 2, 3, false, getSelectMainRow());
        } else {
            setColsEditable(0, row, 2, 3, true, getSelectMainRow());// 设置为可编辑状态
        }
    }

}
