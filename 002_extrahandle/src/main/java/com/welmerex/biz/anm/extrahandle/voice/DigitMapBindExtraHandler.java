/*
 * Manages a table of digit-map bindings for configurations 1885, 1886 and 6953. It keeps a set of
 * digit-map values already stored and checks bound numbers before sending. preHandle fills that
 * set from the stored configuration and sets up the digit-map column. afterSend rebuilds the set
 * from the table after each successful device write, delete or read. beforeEdit records a
 * digit-map cell's value so afterEdit can warn when that value is in the set. updateData renumbers
 * the IDs and raises a flag that makes the next digit-map afterEdit hand off to the base handler
 * instead. Rows added later get an editable name column that loaded rows lack.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.cfg.ExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

public class DigitMapBindExtraHandler extends AbstractExtraHandle {

    /**
     * Column indexes in table 0. The COL_SERNO cell holds child entries whose own children are
     * slot, PON and ONU, plus ONU port for configuration 6953.
     */
    public static final int COL_DIGIT_MAP = 3; // utap绑定号码组
    public static final int COL_DIGIT = 4; // 被绑定号码组
    public static final int COL_SERNO = 5; // 被绑定号码

    public static final int NAME_INDEX = 2; // utap name

    /**
     * Digit-map values of table 0, as last read from the stored configuration or after a
     * successful device operation; afterEdit checks against this set.
     */
    Set<String> setString = new HashSet();  // 用户装模板中已经使用的号码组
    /**
     * Set by updateData and cleared by the next afterEdit on the digit-map column, which then
     * calls the base afterEdit instead of checking the set.
     */
    public boolean isupdate = false;    // 是否是刷新
    /**
     * Digit-map cell value captured by beforeEdit before the user changes it.
     */
    public String digitmap = new String();  // 编辑之前的号码

    private ResourceBundle resource = ResourceManager.getBundle(DigitMapBindExtraHandler.class);

    @Override
    public int[] getConfigIds() {
        return new int[]{
                    1885, // 3G3汇聚
                    1886, // 3G3直连
                    6953, //4100
                };
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
                               BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        // utap绑定
        int rowCount = getTableRowCount(0);
        // Rows already loaded keep their name fixed; afterAddNewRows unlocks the name only for
        // rows added later.
        for (int i = 0; i < rowCount; i++) {
            setColEditable(0, i, NAME_INDEX, false);
        }
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        //获取已经配置过的号码组
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Reads the stored configuration of the same configuration ID so the set starts from the
        // values already present.
        BusinessBean businessBean = buildOtherBusinessBean(business.getConfigID(), business.getNeID(), business.getNeID(), -1, -1);
        ErrorCode errorCode = this.getOtherCfgByConfigId(true, businessBean, cfgBean);
        // A failed read reports the error and stops the setup before the set or the column is
        // touched.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }
        //保存
        PageDataBean pageBean = cfgBean.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);
        for (int i = 0; i < dataBean.getRowCount(); i++) {

            NodeDataBean nodeBean = dataBean.getNodeData(i, COL_DIGIT_MAP);
            setString.add((String) nodeBean.getValue());
        }
        // AN6000系列最多7行
        if (NeObjectUtil.isAN6000Series(business.getNeType())) {
            // AN6000-series network elements allow at most seven rows in table 0.
            this.getTableElement(0).setMaxrows(7);
        }
        FieldElement digitMapFieldElement = configuration.getPageElement().getTableElementByIndex(0).getFieldElements().get(COL_DIGIT_MAP);
        digitMapFieldElement.setStyle(FieldStyle.STRING);

        //注册匹配主类型

        String regex = " ";
        StringCellModel cellModel = (StringCellModel) digitMapFieldElement
                .getCellModel();
        cellModel.setPatternStr(regex);

        super.preHandle();
        return rtnValue;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // check是否重复绑定号码
        Set<String> setSlot = new HashSet<String>();
        List<String> errorList = new ArrayList<String>();
        String strTemp = "";
        int rowCount = getTableRowCount(0);
        // Each entry under the bound-number column becomes a key such as "1,2,3", and the first
        // key seen twice anywhere in the table rejects the send. For example, two entries holding
        // slot 1, PON 2, ONU 3 stop at the second one with the Bind_Valite message.
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean nodeDataBean = getNodeDataBean(0, i, COL_SERNO);
            for (int j = 0; j < nodeDataBean.getChildCount(); j++) {
                NodeDataBean nodeSlot = nodeDataBean.getChildAt(j).getChildAt(0);
                long slot = (Long) nodeSlot.getValue();
                NodeDataBean nodePon = nodeDataBean.getChildAt(j).getChildAt(1);
                long pon = (Long) nodePon.getValue();
                NodeDataBean nodeONU = nodeDataBean.getChildAt(j).getChildAt(2);
                long onu = (Long) nodeONU.getValue();
                strTemp = String.format("%d,%d,%d", slot, pon, onu);
                String errorTip = resource.getString("Bind_Valite");
                // Configuration 6953 also compares the ONU port, so 1,2,3,1 and 1,2,3,2 are
                // distinct there, and it uses its own message.
                if (business.getConfigID() == 6953) {
                    NodeDataBean nodeONUPort = nodeDataBean.getChildAt(j).getChildAt(3);
                    long onuPort = (Long) nodeONUPort.getValue();
                    strTemp = String.format("%d,%d,%d,%d", slot, pon, onu, onuPort);
                    errorTip = resource.getString("Bind_Valite1");
                }
                if (setSlot.contains(strTemp)) {
                    errorList.add(errorTip);
                    this.handErrorMag(errorList);
                    return false;
                }
                setSlot.add(strTemp);
            }
        }
        // Only a table without repeated keys reaches the base check.
        return super.beforeSend(sendToDevice, rows);
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        if (!isSendSuccess) {
            return super.afterSend(isSendSuccess, type);
        }
        // Any other operation type, and any failed send, leaves the set as it was.
        if (type == OperationType.WRITE_DEVICE || type == OperationType.DELETE_DEVICE || type == OperationType.READ_DEVICE) {
            this.setString.clear();
            int rowCount = getTableRowCount(0);
            for (int i = 0; i < rowCount; i++) {
                NodeDataBean nodeDataBean = getNodeDataBean(0, i, COL_DIGIT_MAP);
                setString.add((String) nodeDataBean.getValue());
            }
        }
        return super.afterSend(isSendSuccess, type);
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int newRowCount) {
        // Table 1, and calls that add no rows, need no setup.
        if (newRowCount < 1 || tableIndex == 1) {
            return true;
        }
        int rowCount = getTableRowCount(0);
        // The new rows are the last newRowCount rows. With 5 rows and 2 added, the test rowCount -
        // i <= 2 holds only for i = 4 and 3, so only those names become editable.
        for (int i = rowCount - 1; i > -1; i--) {
            if (rowCount - i < newRowCount + 1) {
                //新增行的名称可编辑
                setColEditable(0, i, NAME_INDEX, true);
            }
        }
        // 6953新增号码组的行的用户ID 置空
        if (business.getConfigID() == 6953) {
            // For config 6953 the IDs of the new rows are cleared, and increasedColumnValue is
            // skipped.
            for (int i = rowCount - newRowCount; i < rowCount; i++) {
                getNodeDataBean(tableIndex, i, 0).setValue(null);
            }
            return true;
        }
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        // Other configurations hand column 0 of the new rows to
        // ExtraHandleUtil.increasedColumnValue.
        return ExtraHandleUtil.increasedColumnValue(tableDataBean, newRowCount, 0);
    }

    @Override
    public boolean updateData() {
        this.isupdate = true;
        long lRows = getTableRowCount(0);
        // IDs in column 0 are rewritten as 1..n in row order, so with five rows, row 0 gets 1 and
        // row 4 gets 5.
        for (int i = 0; i < lRows; ++i) {
            //Id赋值，
            getNodeDataBean(0, i, 0).setValue(i + 1);

        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        if (tableIndex == 0) {
            if (curCol == COL_DIGIT_MAP) {
                if (this.isupdate) {
                    this.isupdate = false;
                    super.afterEdit(tableIndex, curRow, curCol);
                } else {
                    // The check uses digitmap, the value recorded by beforeEdit. A match only
                    // shows the Bind_Ditigal message, and the edit is kept because the method
                    // returns true in every branch.
                    if (this.setString.contains(this.digitmap)) {
                        JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "Bind_Ditigal"), null);
                    }
                }
            }

        }
        return rtnValue;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0) {
            if (curCol == COL_DIGIT_MAP) {
                // Only digit-map cells of table 0 are recorded; editing is never blocked.
                NodeDataBean nameBean = this.getNodeDataBean(tableIndex, curRow, curCol);
                this.digitmap = (String) nameBean.getValue();
            }
        }
        return true;
    }
}
