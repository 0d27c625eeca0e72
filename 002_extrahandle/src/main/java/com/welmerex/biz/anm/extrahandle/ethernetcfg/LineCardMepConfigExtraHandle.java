/*
 * Handles the MEP table of configuration 4280 and keeps its MD/MA and primary VLAN choices in step
 * with configuration 1396 and configuration 1395. Configuration 1396 rows carry MD and MA indexes
 * in columns 1 and 2, an MA name in column 4 and VLAN nodes. Configuration 1395 supplies MD names
 * by MD index. preHandle fills both select lists through dealRelatedData and turns the loopback
 * and test-result columns into dialog cells. Each MD/MA item's value is the 1-based position of a
 * 1396 row. updateData turns a row's MD and MA indexes into that position, afterEdit turns a
 * chosen position back into indexes, and beforeSend checks the primary VLAN against the matching
 * 1396 row. Each of these methods queries 1396 afresh.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class LineCardMepConfigExtraHandle extends
        RelevanceAbstractExtraHandle {
    public static final int CONFIG_ID = 4280;

    /**
     * Index of the MEP table on this page; the column fields below index into it.
     */
    private int tableIndex1 = 0;

    /**
     * Column of the MD/MA select. Its stored value is a 1-based 1396 row position, not an MD or MA
     * index.
     */
    private int mdMaName = 3;

    /**
     * MD and MA index columns (with maIndex below), kept in step with the MD/MA select by
     * updateData and afterEdit.
     */
    private int mdIndex = 4;

    private int maIndex = 5;

    /**
     * MEP id column, passed to both dialogs.
     */
    private int mepId = 6;

    /**
     * Primary VLAN column. Its select is filled from 1396 VLANs, and beforeSend checks it.
     */
    private int mepPrimaryVid = 8;

    /**
     * Columns whose cells become LoopBackDialog and TestResultDialog in preHandle; startEdit
     * initialises them.
     */
    private int loopBack = 18;

    private int testResult = 19;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;

        // The result comes from dealRelatedData alone; the dialog cells below are set up even when
        // it fails.
        rtnValue = dealRelatedData();

        FieldElement field1 = getFieldElement(tableIndex1, loopBack);
        field1.setStyle(FieldStyle.DIALOG);
        // The dialog gets the NE and object ids now. The row's MD, MA, MEP and VLAN values reach
        // it later through init in startEdit.
        field1.setCellModel(new LoopBackDialog(business.getNeID(), business
                .getObjectID()));

        FieldElement field2 = getFieldElement(tableIndex1, testResult);
        field2.setStyle(FieldStyle.DIALOG);
        field2.setCellModel(new TestResultDialog(business.getNeID(), business
                .getObjectID()));

        return rtnValue;
    }

    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;

        ConfigurationBean newConfiguration = new ConfigurationBean();
        // Both related configurations are read up front. A 1396 failure skips all list building,
        // while the 1395 result is checked only inside the per-row loop.
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(1396, business.getNeID(),
                        business.getNeID(), -1, -1), newConfiguration);

        ConfigurationBean newConfiguration1 = new ConfigurationBean();
        ErrorCode errorCode1 = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(1395, business.getNeID(),
                        business.getNeID(), -1, -1), newConfiguration1);

        List<SelectItem> mdMaList = new ArrayList<SelectItem>();
        List<SelectItem> vlanIdList = new ArrayList<SelectItem>();

        // On a 1396 failure, neither select list is replaced, so the cells keep their previous
        // items. super.dealRelatedData is also skipped because of the && at the end.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            TableDataBean dataBean = newConfiguration.getPageData()
                    .getTableData(0);
            if (null != dataBean) {
                NodeDataBean tableNodeData = dataBean.getNodeData();
                // For each 1396 row i, its VLAN goes into the VLAN list. An MD/MA item valued i+1
                // is added for each 1395 row whose column 0 equals this row's column 1.
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    // 给下拉列表中的vlan赋值
                    long index1 = newConfiguration.getPageData()
                            .getTableLongValue(0, i, 1);
                    String maName = newConfiguration.getPageData()
                            .getTableStrValue(0, i, 4);

                    String vlan = null;
                    // The VLAN is the value of the first child of the first child of the row's
                    // first loop node. If any level is missing, vlan stays null.
                    if (tableNodeData != null) {
                        NodeDataBean rowNode = tableNodeData.getChildAt(i);
                        NodeDataBean nodeData = rowNode.getFirstLoopNode();
                        if (nodeData != null && nodeData.getChildCount() > 0) {
                            NodeDataBean rowDataBean = nodeData.getChildAt(0);
                            if (rowDataBean != null
                                    && 0 < rowDataBean.getChildCount()) {
                                NodeDataBean vlaNodeDataBean = rowDataBean
                                        .getChildAt(0);
                                vlan = vlaNodeDataBean.getValue().toString();
                            }
                        }
                    }

                    // With no VLAN found, the item has a null name and value 0. Otherwise the
                    // value is the VLAN text parsed as an int.
                    int vlanId = 0;
                    if (null != vlan) {
                        vlanId = Integer.valueOf(vlan);
                    }

                    SelectItem vlanIdItem = new SelectItem(vlan, vlanId);

                    // Items are kept unique by name, and the first one wins. For example, VLANs
                    // 10, 20, 10 across three rows give items 10 and 20.
                    if (vlanIdList.isEmpty()) {
                        vlanIdList.add(vlanIdItem);
                    } else {
                        List<String> strNames = new ArrayList<String>();
                        for (SelectItem selectItem : vlanIdList) {
                            strNames.add(selectItem.getName());
                        }

                        if (!strNames.contains(vlanIdItem.getName())) {
                            vlanIdList.add(vlanIdItem);
                        }
                    }

                    // 给下拉列表中的ma和md赋值
                    if (!ErrorCodeUtil.isSuccess(errorCode1)) {
                        // This check sits inside the row loop, so a 1395 failure is reported once
                        // for each 1396 row.
                        rtnValue = false;
                        handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode1));
                    } else {
                        TableDataBean dataBean1 = newConfiguration1
                                .getPageData().getTableData(0);
                        if (null != dataBean1) {
                            for (int j = 0; j < dataBean1.getRowCount(); j++) {
                                Long index2 = newConfiguration1
                                        .getPageData().getTableLongValue(0, j,
                                                0);
                                // index1 is a primitive long, so index2 is unboxed and compared by
                                // value.
                                if (index1 == index2) {
                                    String mdName = newConfiguration1
                                            .getPageData().getTableStrValue(0,
                                                    j, 2);
                                    // The value is the 1396 row position, not a 1395 one. If 1396
                                    // rows 0 and 2 find a 1395 match and row 1 does not, the items
                                    // are valued 1 and 3. Several 1395 rows sharing an index give
                                    // several items with the same value.
                                    Long value = (long) i + 1;
                                    SelectItem mdMaItem = new SelectItem(
                                            "[MD:" + mdName + "]" + "[MA:"
                                                    + maName + "]", value);
                                    mdMaList.add(mdMaItem);
                                }
                            }
                        }
                    }
                }
            }
            // The lists replace the select items even when empty, which leaves an empty choice.
            FieldElement mdMaFieldElement = getPageElement()
                    .getTableElement(tableIndex1).getFieldElements()
                    .get(mdMaName);
            AbstractCellModel mdMaCellModel = mdMaFieldElement.getCellModel();
            if (mdMaCellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) mdMaCellModel;
                selectCellModel.setItems(mdMaList);
            }

            FieldElement vlanIdFieldElement = getPageElement()
                    .getTableElement(tableIndex1).getFieldElements()
                    .get(mepPrimaryVid);
            AbstractCellModel vlanIdCellModel = vlanIdFieldElement
                    .getCellModel();
            if (vlanIdCellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) vlanIdCellModel;
                selectCellModel.setItems(vlanIdList);
            }
        }

        // super.dealRelatedData runs only when every step above succeeded.
        return rtnValue && super.dealRelatedData();
    }

    /**
     * Sets each row's MD/MA select value from its MD and MA index columns, using the same 1-based
     * 1396 positions as dealRelatedData. For example, a row with MD 2 and MA 5 that matches 1396
     * row 3 gets value 4. A row with no matching 1396 row keeps its old value, and if several rows
     * match, the last one wins.
     */
    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(1396, business.getNeID(),
                        business.getNeID(), -1, -1), newConfiguration);
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);

        for (int i = 0; i < tableDataBean.getRowCount(); i++) {
            Long mdIndexLong = getTableLongValue(tableIndex1, i,
                    mdIndex);

            Long maIndexLong = getTableLongValue(tableIndex1, i,
                    maIndex);
            NodeDataBean mdMaNodeDataBean = tableDataBean
                    .getNodeData(i, mdMaName);

            // A failed 1396 query is reported again for each row and makes the result false; no
            // values change.
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                rtnValue = false;
                handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            } else {
                TableDataBean newDataBean = newConfiguration.getPageData()
                        .getTableData(0);
                if (null != newDataBean) {
                    for (int j = 0; j < newDataBean.getRowCount(); j++) {
                        Long mdIndex2 = newConfiguration.getPageData()
                                .getTableLongValue(0, j, 1);

                        Long maIndex2 = newConfiguration.getPageData()
                                .getTableLongValue(0, j, 2);
                        if (mdIndexLong.equals(mdIndex2)
                                && maIndexLong.equals(maIndex2)) {

                            mdMaNodeDataBean.setValue((long) j + 1);

                        }
                    }
                }
            }
        }
        return rtnValue;
    }

    /**
     * Before a dialog cell is edited, hands the row's values to that dialog. The loopback dialog
     * gets MD, MA, MEP id and primary VLAN; the test-result dialog gets MD, MA and MEP id. A
     * missing MD index, or for loopback a missing primary VLAN, shows an error naming the row and
     * returns false. Other columns return true with nothing done.
     */
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {

        List<String> errorList = new ArrayList<String>();

        boolean rtnValue = true;
        if (tableIndex == tableIndex1 && curCol == loopBack) {

            List<Object> loopBackupList = new ArrayList<Object>();

            Long mdIndexLong = this.getTableLongValue(tableIndex,
                    curRow, mdIndex);
            Long maIndexLong = this.getTableLongValue(tableIndex,
                    curRow, maIndex);
            Long mepIdLong = this.getTableLongValue(tableIndex, curRow,
                    mepId);
            Long mepPrimaryVidLong = this.getTableLongValue(tableIndex,
                    curRow, mepPrimaryVid);

            // The message holds {param1}, which is replaced by the row number counted from 1, so
            // row 0 shows as 1.
            if (null == mdIndexLong) {
                String tipMsg = ResourceManager
                        .getMessage(this.getClass(), "mdIndexError");
                errorList.add(tipMsg.replace("{param1}",
                        String.valueOf(curRow + 1)));
                handErrorMag(errorList);
                return false;
            }

            if (null == mepPrimaryVidLong) {
                String tipMsg = ResourceManager.getMessage(this.getClass(),
                        "mepPrimaryVidError");
                errorList.add(tipMsg.replace("{param1}",
                        String.valueOf(curRow + 1)));
                handErrorMag(errorList);
                return false;
            }

            // init receives the values in the order MD, MA, MEP id, VLAN. MA and MEP id may be
            // null here.
            loopBackupList.add(mdIndexLong);
            loopBackupList.add(maIndexLong);
            loopBackupList.add(mepIdLong);
            loopBackupList.add(mepPrimaryVidLong);

            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            // init runs only when the cell has a node and its model is a LoopBackDialog, as
            // preHandle sets it.
            if (nodeDataBean != null
                    && field.getCellModel() != null
                    && field.getCellModel() instanceof LoopBackDialog) {
                LoopBackDialog cellModel = (LoopBackDialog) field
                        .getCellModel();
                cellModel.init(loopBackupList);
            }

        } else if (tableIndex == tableIndex1 && curCol == testResult) {

            List<Object> testResultList = new ArrayList<Object>();
            Long mdIndexLong = this.getTableLongValue(tableIndex,
                    curRow, mdIndex);
            Long maIndexLong = this.getTableLongValue(tableIndex,
                    curRow, maIndex);
            Long mepIdLong = this.getTableLongValue(tableIndex, curRow,
                    mepId);

            if (null == mdIndexLong) {
                String tipMsg = ResourceManager
                        .getMessage(this.getClass(), "mdIndexError");
                errorList.add(tipMsg.replace("{param1}",
                        String.valueOf(curRow + 1)));
                handErrorMag(errorList);
                return false;
            }

            // Same order as the loopback list, without the VLAN.
            testResultList.add(mdIndexLong);
            testResultList.add(maIndexLong);
            testResultList.add(mepIdLong);

            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean != null
                    && field.getCellModel() != null
                    && field.getCellModel() instanceof TestResultDialog) {
                TestResultDialog cellModel = (TestResultDialog) field
                        .getCellModel();
                cellModel.init(testResultList);
            }
        }
        return rtnValue;
    }

    /**
     * After the MD/MA choice changes, this copies MD and MA indexes from 1396 into the same row.
     * The selected value is compared with the 1-based position of the 1396 row, as the items are
     * numbered. On a match, column 1 goes to the MD index and column 2 to the MA index. An empty
     * selection returns true without querying.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        boolean rtnValue = true;

        if (tableIndex == tableIndex1 && curCol == mdMaName) {

            NodeDataBean mdMaNameModeBean = getPageData()
                    .getTableData(tableIndex).getNodeData(curRow, curCol);

            if (null == mdMaNameModeBean
                    || null == mdMaNameModeBean.getValue()) {
                return true;
            }
            // Select values are stored as Long, matching the Long item values built in
            // dealRelatedData.
            Long mdMaIndex = (Long) mdMaNameModeBean.getValue();

            NodeDataBean mdIndexNodeBean = getPageData().getTableData(tableIndex1)
                    .getNodeData(curRow, mdIndex);

            NodeDataBean maIndexNodeBean = getPageData().getTableData(tableIndex1)
                    .getNodeData(curRow, maIndex);

            ConfigurationBean newConfiguration = new ConfigurationBean();
            ErrorCode errorCode = getOtherCfgByConfigId(true,
                    buildOtherBusinessBean(1396, business.getNeID(),
                            business.getNeID(), -1, -1), newConfiguration);

            // If 1396 cannot be read, the row's MD and MA indexes stay as they were and false is
            // returned.
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                rtnValue = false;
                handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            } else {
                TableDataBean dataBean = newConfiguration.getPageData()
                        .getTableData(0);
                if (null != dataBean) {
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        Long itemIndex1 = (long) i + 1;
                        // Only the row position is compared; a value with no such 1396 row changes
                        // nothing.
                        if (mdMaIndex.equals(itemIndex1)) {
                            Long index = newConfiguration.getPageData()
                                    .getTableLongValue(0, i, 2);
                            Long index1 = newConfiguration.getPageData()
                                    .getTableLongValue(0, i, 1);

                            // 更新ma 和Md
                            maIndexNodeBean.setValue(index);
                            mdIndexNodeBean.setValue(index1);
                        }
                    }
                }
            }
        }

        return rtnValue;
    }

    /**
     * Checks each table row's primary VLAN against the VLAN of every 1396 row with the same MD and
     * MA indexes. The first mismatch shows an error with the 1-based row number and returns false
     * at once. A row passes if no 1396 row matches it or if the matching 1396 row has no VLAN
     * node.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        List<String> errorList = new ArrayList<String>();

        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(1396, business.getNeID(),
                        business.getNeID(), -1, -1), newConfiguration);

        TableDataBean dataBean = getPageData().getTableData(tableIndex1);

        for (int i = 0; i < dataBean.getRowCount(); i++) {

            Long mdIndex1 = getPageData().getTableLongValue(tableIndex1,
                    i, mdIndex);

            Long maIndex1 = getPageData().getTableLongValue(tableIndex1,
                    i, maIndex);

            Long vlanIndex1 = getPageData().getTableLongValue(tableIndex1,
                    i, mepPrimaryVid);

            // A failed 1396 query is reported for each row and makes the result false, but the
            // loop goes on.
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                rtnValue = false;
                handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            } else {
                TableDataBean newDataBean = newConfiguration.getPageData()
                        .getTableData(0);
                if (null != newDataBean) {
                    NodeDataBean tableNodeData = newDataBean.getNodeData();
                    for (int j = 0; j < newDataBean.getRowCount(); j++) {
                        Long mdIndex2 = newConfiguration.getPageData()
                                .getTableLongValue(0, j, 1);

                        Long maIndex2 = newConfiguration.getPageData()
                                .getTableLongValue(0, j, 2);

                        // A row with no MD chosen names no MA; a null vlanIndex1 fails the check
                        // when a VLAN is found.
                        if (mdIndex2.equals(mdIndex1)
                                && maIndex1.equals(maIndex2)) {
                            if (tableNodeData != null) {
                                NodeDataBean rowNode = tableNodeData
                                        .getChildAt(j);
                                NodeDataBean nodeData = rowNode
                                        .getFirstLoopNode();
                                if (nodeData != null) {
                                    NodeDataBean rowDataBean = nodeData
                                            .getChildAt(0);
                                    if (rowDataBean != null
                                            && 0 < rowDataBean.getChildCount()) {
                                        NodeDataBean vlaNodeDataBean = rowDataBean
                                                .getChildAt(0);
                                        // The VLAN comes from the same node path as in
                                        // dealRelatedData, read here as a Long.
                                        Long vlanIndex2 = (Long) vlaNodeDataBean
                                                .getValue();

                                        if (vlanIndex1 != null
                                                && vlanIndex1.equals(vlanIndex2)) {
                                            rtnValue = true;
                                        } else {
                                            String tipMsg = ResourceManager
                                                    .getMessage(this.getClass(),
                                                            "mepMainVlan");
                                            errorList.add(tipMsg.replace(
                                                    "{param1}",
                                                    String.valueOf(i + 1)));
                                            handErrorMag(errorList);
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return rtnValue;
    }

    /**
     * Declares one relevance for this NE, built from the ids 4278 and 1396.
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // 配置关联业务关系
        relevances.add(createRelevanceBean(business.getNeID(), 4278, 1396));
        return relevances;
    }
}
