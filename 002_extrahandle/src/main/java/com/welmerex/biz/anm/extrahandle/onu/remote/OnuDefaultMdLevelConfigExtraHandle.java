/*
 * Sets up and checks the default MD level page. preHandle turns column 5 of table 1 into a dialog
 * cell backed by OnuDefaultMdLevelConfigDialog, and startEdit later fills that same dialog from
 * the edited cell's byte data. beforeDelete and beforeSend keep table 0 from being left empty.
 * preHandle must run before startEdit, because startEdit only acts when the field's cell model is
 * that dialog.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.ethernetcfg.DefaultMdLevelConfigBean;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class OnuDefaultMdLevelConfigExtraHandle extends AbstractExtraHandle {
    public static final int CONFIG_ID = 4279;

    /**
     * Table 0 is the table whose rows may not be deleted and which must hold at least one row
     * before sending.
     */
    private int tableIndex1 = 0;

    private int tableIndex2 = 1;

    private int defaultMdLevelTableItem = 5;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        FieldElement field = this.getFieldElement(tableIndex2, defaultMdLevelTableItem);
        field.setStyle(FieldStyle.DIALOG);
        field.setCellModel(new OnuDefaultMdLevelConfigDialog());//对话框类型编辑框
        return rtnValue;
    }

    /**
     * 
     * 初始化对话框数据。
     * 
     */
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;

        // Only the column number is checked, so column 5 of any table triggers this, while the
        // dialog always comes from table 1's field element.
        if (curCol == defaultMdLevelTableItem) {
            FieldElement field = this.getFieldElement(tableIndex2, defaultMdLevelTableItem);
            NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
            List<DefaultMdLevelConfigBean> mdLevels;
            if (nodeDataBean != null && field.getCellModel() != null
                            && field.getCellModel() instanceof OnuDefaultMdLevelConfigDialog) {
                OnuDefaultMdLevelConfigDialog cellModel = (OnuDefaultMdLevelConfigDialog) field.getCellModel();
                // The cell value is cast to a byte array and converted to beans; a null result is
                // treated as nothing stored yet.
                mdLevels = OnuDefaultMdLevelConfigDialog.changeByteDataToBean((byte[]) nodeDataBean.getValue());
                // The fallback gives the dialog one row to edit: mdIndex 0x000FFFF, VLAN 1, level
                // 7, and mhfCreation and sendId both 1.
                if (mdLevels == null) {
                    //如果当前值为空，则设置一条默认记录
                    mdLevels = new ArrayList<DefaultMdLevelConfigBean>();
                    DefaultMdLevelConfigBean defaultMdLevelConfigBean = new DefaultMdLevelConfigBean();
                    defaultMdLevelConfigBean.setMdIndex(0x000FFFF);
                    defaultMdLevelConfigBean.setVlanId(1);
                    defaultMdLevelConfigBean.setLevel(7);
                    defaultMdLevelConfigBean.setMhfCreation(1);
                    defaultMdLevelConfigBean.setSendId(1);
                    mdLevels.add(defaultMdLevelConfigBean);

                }
                // This runs on every edit start of the column, so the dialog gets the cell's
                // current value each time.
                cellModel.initData(mdLevels);
            }
        }
        return rtnValue;

    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        boolean returnValue = true;

        // Any delete on table 0 is refused with the atLeast1row message, whatever rows are chosen;
        // deletes on other tables pass.
        if (this.tableIndex1 == tableIndex) {
            List<String> errorList = new ArrayList<String>();
            // The message text is taken from OnuMepConfigExtraHandle's resource bundle, not from
            // this class's bundle.
            errorList.add(ResourceManager.getBundle(OnuMepConfigExtraHandle.class).getString("atLeast1row"));
            handErrorMag(errorList);

            returnValue = false;
        }

        return returnValue;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        List<String> errorList = new ArrayList<String>();
        // Only the row count of table 0 is checked and the rows and sendToDevice arguments are not
        // used, so zero rows blocks the send and one row lets it through.
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        if (rowCount < 1) {
            errorList.add(ResourceManager.getBundle(OnuMepConfigExtraHandle.class).getString("atLeast1row"));
            handErrorMag(errorList);
            return false;
        }

        return true;
    }
}
