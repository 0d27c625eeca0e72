/*
 * Manages a per-row configuration table in two modes, chosen by the business's config type: a
 * general mode that edits rows keyed by four port columns, and a global-template mode that fills
 * drop-down lists from global templates. In general mode, preHandle looks up the device's
 * supported template types, caches select lists fetched from related configurations, reshapes the
 * page element once and seeds rows from the business's ONU list. Almost every later step reads
 * capbilityTemplets, so queryDeviceCapability must run before them. Each row holds its
 * per-template values twice: as flat columns from templeteIndex on, and as sub-rows of a loop
 * node. beforeSend folds the flat columns into the sub-rows and removes them, and appendNode in
 * updateData inserts them again. Device deletes save same-port rows in tempRowNodes so afterSend
 * can restore and rewrite them in the background, while beforeSend checks service-mode rules and
 * license user counts against counts taken in updateData.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.BatchCfgCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.license.ILicenseInfo;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

public class DataServiceConfig5116ExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Messages for the row checks in beforeSend and validateServiceMode come from this bundle,
     * with the {param} placeholder replaced by the 1-based row number.
     */
    private ResourceBundle resource = ResourceManager
            .getBundle(DataServiceConfig5116ExtraHandle.class);

    /**
     * QINQ_PROFILE_ID99用来抽取所有的Profile名称，本例只用来获取某个Profile的ID.
     */
    private static final int QINQ_PROFILE_ID99 = 1011;

    /**
     * LOCAL_VLAN_ID用来抽取所有的Profile名称.
     */
    private static final int LOCAL_VLAN_ID = 663;

    /**
     * 用于添加服务单板对应的上下行带宽.
     */
    private static final int BAND_WIDTH_PROFILE_ID = 3801;

    /**
     * SERVICE_MODEL_ID.
     */
    private static final int SERVICE_MODEL_ID = 3802;

    /**
     * RULE_CONFIG_ID.
     */
    private static final int RULE_CONFIG_ID = 3804;

    /**
     * 获取业务模板Table1.
     */
    private static final int TABLE_INDEX1 = 0;

    /**
     * 获取业务模板Table2.
     */
    private static final int TABLE_INDEX2 = 1;

    /**
     * 多播业务.
     */
    private static final int MULTI_SERVICE_TYPE = 1;

    /**
     * 单播业务.
     */
    private static final int UNI_SERVICE_TYPE = 0;

    /**
     * QINQ Profile列表.
     */
    private List<SelectItem> qinQProfileItems;

    /**
     * LOCAL Vlan列表.
     */
    private List<SelectItem> localVlanItems;

    /**
     * Select items for the template columns that updateTableElement appends, for template types
     * 0x401, 3 and 5 in the order of these three fields. cacheData refills a list only when
     * capbilityTemplets holds the matching type, and each refilled list starts with a blank item
     * whose value is null.
     */
    private List<SelectItem> bandWidthProfileItems;
    private List<SelectItem> serviceModeItems;
    private List<SelectItem> ruleConfigItems;

    /**
     * PageElement是否已描述.
     */
    private boolean loaded;

    /**
     * Service-mode configuration fetched by cacheData. It is set only when template type 3 is
     * supported. getServiceModeRowNode searches its first table, so afterEdit and
     * validateServiceMode depend on cacheData having run with that type present.
     */
    private ConfigurationBean serviceModeCfgBean;
    /**
     * Holds the configuration fetched for the 0x401 column's item list; cacheData replaces it on
     * each call while that type is supported.
     */
    private ConfigurationBean svlancfgBean;

    /**
     * Cache of global-template select items keyed by the page index given to getTemplateIds. Once
     * stored, an entry is returned unchanged, even when it holds only the trailing 65535 item
     * because its lookup failed.
     */
    private Map<Integer, List<SelectItem>> globalMap = new HashMap<Integer, List<SelectItem>>();

    /**
     * Template types the device supports. queryDeviceCapability sets it once and it is non-null
     * afterwards. cacheData, updateTableElement, addInitRows, appendNode, beforeSend, afterSend
     * and createRelevanceBeans read it without a null check, so it must be set before any of them
     * runs.
     */
    private List<Integer> capbilityTemplets;

    /**
     * Template types in the order used for flat columns and sub-rows. In beforeSend and
     * appendNode, only entries also found in capbilityTemplets count, and an entry's position k
     * among those entries selects both sub-row k and flat column templeteIndex + k. Example: with
     * capabilities {3, 5}, type 3 uses sub-row 0 and type 5 uses sub-row 1.
     */
    private int[] templetes = { 0x401, 3, 5 };

    /**
     * Column that beforeDelete sets to 65535 in each row it marks for deletion.
     */
    private int serviceId = 5;

    /**
     * First flat template column. beforeSend reads and removes this column once per supported
     * template, so each following template column slides into this position in turn.
     */
    private int templeteIndex = 19;

    /**
     * Column holding the chosen service mode. Its value is matched against service-mode ids in
     * afterEdit and validateServiceMode, and against multicast or unicast ids when users are
     * counted.
     */
    private int serviceModeCol = 20;

    /**
     * Clones of same-port rows collected by beforeDelete for a device delete. afterSend leaves the
     * list empty after a device delete, whether it failed or succeeded.
     */
    private List<NodeDataBean> tempRowNodes = new ArrayList<NodeDataBean>();

    @Override
    public int getConfigId() {
        return 3796;
    }

    /**
     * Config id used both to fetch the QinQ profile names in cacheData and as the target of the
     * first relevance in createRelevanceBeans.
     */
    private int getQinqProfileId() {
        return QINQ_PROFILE_ID99;
    }

    @Override
    public boolean preHandle() {
        // General mode enables ADDITEMS and rebuilds the table from the business's ONU list.
        // dealRelatedData must come before initSelectData because the rows built by addInitRows
        // need capbilityTemplets and the template field elements that updateTableElement appends.
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            getPageElement().getOperations().add(OperationType.ADDITEMS);
            dealRelatedData();
            initSelectData(0, business.getOnuList());
            return super.preHandle();
        } else {
            // Global-template mode skips the capability lookup and row seeding and only runs the
            // superclass preparation.
            return preHandleForGlobalTemplateConfig();
        }

    }

    @Override
    public boolean dealRelatedData() {
        // cacheData and updateTableElement both read capbilityTemplets, so queryDeviceCapability
        // runs first. cacheData must run before updateTableElement, which copies the cached item
        // lists into the cell models.
        queryDeviceCapability();
        cacheData();
        updateTableElement();
        return super.dealRelatedData();
    }

    @Override
    public boolean updateData() {
        // Failures are collected with &= so every step still runs. The final && skips the
        // superclass update whenever an earlier step failed.
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            appendNode();
        } else {
            rtnValue &= updateDataForGlobalTemplateConfig();
        }
        // When isNeededUpdate is set, the rows whose service mode is a multicast or unicast
        // service-model id are added to iptvUserCount and lanUserCount, which checkUserCount
        // subtracts from its own counts. A row whose id appears in both lists is counted only as
        // multicast.
        if (!isSpecialDev() && isNeededUpdate) {
            List<Long> multicastIdList = new ArrayList<Long>();
            List<Long> unicastIdList = new ArrayList<Long>();
            // Cast type 1 selects multicast service-model ids and 0 selects unicast ones. false is
            // passed through as the first argument of getOtherCfgByConfigId.
            rtnValue &= getMultiIDs(false, errorList, multicastIdList, MULTI_SERVICE_TYPE);
            rtnValue &= getMultiIDs(false, errorList, unicastIdList, UNI_SERVICE_TYPE);

            for (int i = 0; i < getTableRowCount(TABLE_INDEX1); i++) {
                Long templateID = getTableLongValue(TABLE_INDEX1, i, serviceModeCol);
                if (templateID != null && multicastIdList.contains(templateID)) {
                    iptvUserCount++;
                } else if (templateID != null && unicastIdList.contains(templateID)) {
                    lanUserCount++;
                }
            }
            // Cleared so that later updates do not count again until beforeRead sets the flag
            // after another successful device read.
            isNeededUpdate = false;
        }
        return rtnValue && super.updateData();
    }

    /**
     * Runs from updateData in general mode and turns each row's template sub-rows back into flat
     * columns, reversing what beforeSend folds. It reaches the sub-rows through getFirstLoopNode
     * and expects sub-row k to belong to the k-th supported template.
     */
    private void appendNode() {
        TableDataBean tableData = getPageData().getTableData(TABLE_INDEX1);
        NodeDataBean rootNode = tableData.getNodeData();

        int rowCount = getTableRowCount(TABLE_INDEX1);

        for (int i = 0; i < rowCount; i++) {
            NodeDataBean rowNode = rootNode.getChildAt(i);
            NodeDataBean subRoot = rowNode.getFirstLoopNode();

            // A row whose loop node has no children is skipped, so only that row gets no flat
            // template columns.
            if (subRoot.getChildCount() == 0) {
                continue;
            }

            if (subRoot.getNodes() != null) {
                // This mirrors beforeSend. For each supported template, the value in child 1 of
                // its sub-row is copied into a flat column inserted at templeteIndex + k, where k
                // is its position among the supported templates, so the table can edit it like
                // an ordinary column. A sub-row with no children yields a null column of data
                // type 2.
                int k = 0;
                for (int j = 0; j < templetes.length; j++) {
                    int templete = templetes[j];
                    if (capbilityTemplets.contains(templete)) {
                        NodeDataBean tempRowNode = subRoot.getChildAt(k);
                        if (tempRowNode.getChildCount() > 0) {
                            // Child 1 of a sub-row holds the value; child 0 holds the template id
                            // that beforeSend writes.
                            NodeDataBean node = tempRowNode.getChildAt(1);
                            rowNode.insertNode(new NodeDataBean(node.getValue(), node
                                    .getDataType()), templeteIndex + k);
                        } else {
                            rowNode.insertNode(new NodeDataBean(null, 2),
                                    templeteIndex + k);
                        }
                        k++;
                    }
                }
            }
        }
    }

    /**
     * Marks rows for deletion by writing 65535 into column serviceId and returns true in every
     * case. An empty rows array marks every row of the table.
     */
    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        TableDataBean tableData = getPageData().getTableData(tableIndex);
        if (rows.length == 0) {
            for (int i = 0; i < tableData.getRowCount(); i++) {
                getNodeDataBean(tableIndex, i, serviceId).setValue(65535);
            }
        } else {
            // For a device delete, clones of the remaining rows on the same port (first four
            // columns equal) are kept once each in tempRowNodes so that afterSend can restore
            // them. The deleted rows themselves get 65535 in column serviceId.
            Map<Integer, Integer> rowMap = new HashMap<Integer, Integer>();
            // rowMap stores each kept row only once when several deleted rows share its port, and
            // containIndex keeps the deleted rows themselves out. Example: rows 0 to 2 on one port
            // with rows {0, 1} deleted saves a single clone of row 2.
            for (int deleteRow : rows) {
                NodeDataBean rowNode = tableData.getNodeData(deleteRow);
                for (int i = 0; i < tableData.getRowCount(); i++) {
                    NodeDataBean rowNodeTemp = tableData.getNodeData(i);

                    if (deleteFromDevice && !rowMap.containsKey(i) && !containIndex(i, rows)
                            && isSameOnuPort(rowNode, rowNodeTemp)) {
                        tempRowNodes.add(rowNodeTemp.cloneNode());
                        rowMap.put(i, i);
                    }
                }

                getNodeDataBean(tableIndex, deleteRow, serviceId).setValue(65535);
            }
        }
        return true;
    }

    /**
     * Linear search of rows for index; an empty array gives false.
     */
    private boolean containIndex(int index, int[] rows) {
        for (int row : rows) {
            if (row == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two rows are on the same port when their first four column values are equal by equals;
     * initSelectData fills these columns from the first four values of an ONU entry.
     */
    private boolean isSameOnuPort(NodeDataBean rowNode1, NodeDataBean rowNode2) {
        for (int i = 0; i < 4; i++) {
            if (!rowNode1.getChildAt(i).getValue().equals(rowNode2.getChildAt(i).getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when any row of tableData equals rowNode in columns 0 through 5. afterSend uses it so
     * that a saved row is not added back while an equal row is still in the table.
     */
    private boolean isSameOnuPortConfig(NodeDataBean rowNode, TableDataBean tableData) {
        for (int i = 0; i < tableData.getRowCount(); i++) {
            NodeDataBean rowNodeTemp = tableData.getNodeData(i);
            boolean same = true;

            for (int j = 0; j <= 5; j++) {
                if (!rowNode.getChildAt(j).getValue().equals(rowNodeTemp.getChildAt(j).getValue())) {
                    same = false;
                }
            }

            if (same) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        // Global-template mode returns true here without calling the superclass afterSend.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }

        // After a successful device delete, the saved same-port rows are put back into the table
        // when no matching row is found. They are then written to the device again in the
        // background. A failed device delete discards them.
        if (type.equals(OperationType.DELETE_DEVICE) && !isSendSuccess) {
            tempRowNodes.clear();
        } else if (type.equals(OperationType.DELETE_DEVICE)) {
            TableDataBean tableData = getPageData().getTableData(TABLE_INDEX1);

            // A saved row is appended as the same object that is then passed, through rowsToWrite,
            // to the background write.
            for (NodeDataBean rowNode : tempRowNodes) {
                if (!isSameOnuPortConfig(rowNode, tableData)) {
                    tableData.getNodeData().addNode(rowNode);
                }
            }

            if (!tempRowNodes.isEmpty()) {
                // The write runs on a SwingWorker thread with its own copy of the rows, and
                // tempRowNodes is cleared before it starts. done() logs an exception from the
                // write.
                final List<NodeDataBean> rowsToWrite = new ArrayList<NodeDataBean>(tempRowNodes);
                tempRowNodes.clear();
                SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
                    @Override
                    protected Void doInBackground() throws Exception {
                        // The write uses a separate page holding one table whose item node has
                        // data type 2, so only the restored rows are sent, not the page being
                        // edited.
                        PageDataBean newPageData = new PageDataBean();
                        TableDataBean newTableData = new TableDataBean();
                        NodeDataBean itemNode = new NodeDataBean();
                        itemNode.setDataType(2);
                        newTableData.setItemNode(itemNode);

                        for (NodeDataBean rowNode : rowsToWrite) {
                            newTableData.getNodeData().addNode(rowNode.cloneNode());
                        }

                        newPageData.addTableData(newTableData);

                        NodeDataBean rootNode = newTableData.getNodeData();
                        int rowCount = rootNode.getChildCount();

                        for (int i = 0; i < rowCount; i++) {
                            NodeDataBean rowNode = rootNode.getChildAt(i);

                            // One column at templeteIndex is removed per supported template, which
                            // drops the flat template columns. Unlike beforeSend, their values are
                            // not first copied into the sub-rows.
                            for (int j = 0; j < templetes.length; j++) {
                                int templete = templetes[j];
                                if (capbilityTemplets.contains(templete)) {
                                    rowNode.removeNode(templeteIndex);
                                }
                            }
                        }

                        // The business helper is found through the platform Lookup at run time, on
                        // the worker thread.
                        IBusinessHelper businessHelper = Lookup.getDefault().lookup(
                                IBusinessHelper.class);
                        businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0),
                                business, newPageData, new ConfigErrorMessage());
                        rowsToWrite.clear();
                        return null;
                    }

                    @Override
                    protected void done() {
                        // get() rethrows anything that doInBackground threw, wrapped in an
                        // ExecutionException, which is then logged.
                        try {
                            get();
                        } catch (InterruptedException ex) {
                            LogUtil.error(ex);
                        } catch (ExecutionException ex) {
                            LogUtil.error(ex);
                        }
                    }
                };

                worker.execute();
            }
        }

        return super.afterSend(isSendSuccess, type);
    }

    /**
     * In general mode every row must name a service mode and then pass validateServiceMode. Only
     * after both checks does the method fold the flat template columns into each row's sub-rows
     * and remove them. The license user check runs last. An early return of false leaves the rows
     * unfolded.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }

        TableDataBean tableData = getPageData().getTableData(TABLE_INDEX1);
        NodeDataBean rootNode = tableData.getNodeData();

        int rowCount = getTableRowCount(TABLE_INDEX1);
        boolean returnValue = true;
        List<String> errorList = new ArrayList<String>();
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean serNode = getNodeDataBean(TABLE_INDEX1, i, serviceModeCol);
            Object nodeValue = serNode.getValue();
            // A null, 65535 or -1 service mode counts as not chosen; -1L is the default value of
            // the template columns added by updateTableElement. Example: an empty mode in the row
            // at index 2 gives the serviceModeNotNull message with row number 3.
            if (null == nodeValue || nodeValue.toString().equals("65535")
                    || nodeValue.toString().equals("-1")) {
                returnValue = false;
                errorList.add(resource.getString("serviceModeNotNull").replace("{param}", (i + 1)
                        + ""));
                handErrorMag(errorList);
            }
        }
        if (returnValue) {
            for (int i = 0; i < rowCount; i++) {
                // The call is placed before && returnValue so that every row is still validated
                // after an earlier row has failed.
                returnValue = validateServiceMode(TABLE_INDEX1, i, serviceModeCol) && returnValue;
                if (!returnValue) {
                    errorList.addAll(getErrorInfo());
                }
            }
            handErrorMag(errorList);
        }
        if (!returnValue) {
            return false;
        }

        for (int i = 0; i < rowCount; i++) {
            NodeDataBean rowNode = rootNode.getChildAt(i);
            // The loop node is read at child TABLE_INDEX2 + 22, which is 23. addInitRows puts it
            // after one node per field element and the template count node, so with 22 field
            // elements it lands at index 23.
            NodeDataBean subRoot = rowNode.getChildAt(TABLE_INDEX2 + 22);

            int k = 0;
            for (int j = 0; j < templetes.length; j++) {
                int templete = templetes[j];

                if (capbilityTemplets.contains(templete)) {
                    NodeDataBean tempRowNode = subRoot.getChildAt(k++);

                    // A sub-row that already has children is updated in place. Child 0 gets the
                    // template id, or 65535 when the column value is 65535 or -1, or 65535L when
                    // it is null; child 1 gets the column value. Example: value 7 in the 0x401
                    // column gives child 0 = 1025L and child 1 = 7.
                    if (tempRowNode.getChildCount() > 0) {
                        NodeDataBean bwNode = rowNode.getChildAt(templeteIndex);

                        if (bwNode.getValue() != null) {
                            if (Integer.valueOf(bwNode.getValue().toString()) != 65535
                                    && Integer.valueOf(bwNode.getValue().toString()) != -1) {
                                tempRowNode.getChildAt(0).setValue((long) templete);
                            } else {
                                tempRowNode.getChildAt(0).setValue(65535);
                            }

                            tempRowNode.getChildAt(1).setValue(bwNode.getValue());
                        } else {
                            tempRowNode.getChildAt(0).setValue(65535L);
                            tempRowNode.getChildAt(1).setValue(null);
                        }
                    } else {
                        // A sub-row without children gets two new data-type 2 nodes: the template
                        // id and the column value, or 65535L and null when the column is empty.
                        NodeDataBean bwNode = rowNode.getChildAt(templeteIndex);

                        NodeDataBean tempIdNode = null;
                        NodeDataBean tempValueNode = null;

                        if (bwNode.getValue() != null) {
                            tempIdNode = new NodeDataBean(Long.valueOf(templete), 2);
                            tempValueNode = new NodeDataBean(bwNode.getValue(), 2);
                        } else {
                            tempIdNode = new NodeDataBean(Long.valueOf(65535L), 2);
                            tempValueNode = new NodeDataBean(null, 2);
                        }

                        tempRowNode.addNode(tempIdNode);
                        tempRowNode.addNode(tempValueNode);
                    }

                    // Removing the column at templeteIndex shifts the next template column into
                    // that position, which the next iteration reads. appendNode inserts these
                    // columns again when the data is updated.
                    rowNode.removeNode(templeteIndex);
                }
            }
        }

        // Special devices skip the license user check.
        if (!isSpecialDev()) {
            returnValue &= checkUserCount(errorList);
        }

        return returnValue;

    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        // The superclass read runs first. A device read in general mode then drops rows that
        // repeat an earlier row's first four columns. A successful device read sets isNeededUpdate
        // so that the next updateData counts users again.
        boolean rtnValue = super.beforeRead(readFromDevice);
        if (readFromDevice && business.getConfigType().equals(ConfigType.GENERAL_CONFIG)) {
            filterData();
        }

        if (rtnValue && readFromDevice) {
            isNeededUpdate = true;
        }

        return rtnValue;
    }

    /**
     * Keeps the first row for each combination of the first four column values, in the original
     * order, and replaces the root's children with that list. Example: rows starting (1,1,1,1),
     * (1,1,1,2), (1,1,1,1) keep only the first two.
     */
    private void filterData() {
        TableDataBean tableData = getPageData().getTableData(TABLE_INDEX1);
        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> children = new ArrayList<NodeDataBean>();
        int rowCount = root.getChildCount();
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean row = root.getChildAt(i);
            if (!hasSameData(children, root, row)) {
                children.add(row);
            }
        }
        root.setNodes(children);
    }

    /**
     * Compares the first four column values by equals against each row kept so far, so filtering n
     * rows takes up to about n*n/2 comparisons.
     */
    private boolean hasSameData(List<NodeDataBean> children, NodeDataBean root, NodeDataBean row) {
        for (NodeDataBean oldRow : children) {
            Object oslotValue = oldRow.getChildAt(0).getValue();
            Object oponValue = oldRow.getChildAt(1).getValue();
            Object oonuValue = oldRow.getChildAt(2).getValue();
            Object oportValue = oldRow.getChildAt(3).getValue();
            Object slotValue = row.getChildAt(0).getValue();
            Object ponValue = row.getChildAt(1).getValue();
            Object onuValue = row.getChildAt(2).getValue();
            Object portValue = row.getChildAt(3).getValue();
            if (oslotValue.equals(slotValue) && oponValue.equals(ponValue)
                    && oonuValue.equals(onuValue) && oportValue.equals(portValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 对全局模板配置预处理, 返回Superclass.preHandle()的结果.
     * 
     * @return boolean
     */
    private boolean preHandleForGlobalTemplateConfig() {
        return super.preHandle();
    }

    /**
     * 
     * Description : 添加关联的节点.
     * 
     * @param mainTableRow 主表索引
     * @param tableElement 关联表
     * @param followRowCount 关联表添加的节点数
     */
    private void addFollowNode(int mainTableRow, TableElement tableElement, int followRowCount) {
        NodeDataBean root = getPageData().getTableData(0).getNodeData();
        // The sub-rows go under the first loop node of the chosen main row, and setNodes below
        // replaces any sub-rows it held before.
        NodeDataBean parentNode = root.getNodes().get(mainTableRow).getFirstLoopNode();

        List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
        List<FieldElement> elements = tableElement.getFieldElements();

        for (int i = 0; i < followRowCount; i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();

            for (int j = 0; j < elements.size(); j++) {
                FieldElement element = elements.get(j);
                // Each node takes the field's default value, with a data type equal to the ordinal
                // of the field's data style.
                int dataType = element.getDataStyle().ordinal();
                columnNodes.add(new NodeDataBean(element.getDefaultValue(), dataType));
            }

            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);

            rowNodes.add(rowNode);
        }

        parentNode.setNodes(rowNodes);
    }

    /**
     * 对添加后预处理, 返回Superclass.preHandle()的结果.
     * 
     * @param tableIndex
     *            int
     * @param rowCount
     *            int
     * @return boolean
     */
    private boolean afterAddNewRowsForGlobalTemplateConfig(int tableIndex, int rowCount) {

        // Only rows added to table 0 get sub-rows. The new rows are the last rowCount rows, so
        // batch row i is at mainRowCount - rowCount + i. Example: adding 2 rows to reach 5 gives
        // rows 3 and 4, each with two sub-rows built from table element 1.
        if (tableIndex == 0) {
            for (int i = 0; i < rowCount; i++) {
                TableDataBean mainTableDataBean = configuration.getPageData().getTableData(0);
                int mainRowCount = mainTableDataBean.getRowCount();
                addFollowNode(mainRowCount - rowCount + i, configuration.getPageElement()
                        .getTableElement(1), 2);
            }
        }

        // The result is that of the superclass preHandle, not of super.afterAddNewRows.
        return super.preHandle();
    }

    /**
     * access parameter QueryCondition.
     * 
     * @param pageIndex
     *            int
     * @return GlobalTemplateQueryConditionBean
     */
    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex) {
        GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
        // The query selects templates by the business's network element type and uses the page
        // index as the template type.
        bean.setDeviceType(business.getNeType());
        bean.setTemplateType(pageIndex);
        bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);

        return bean;
    }

    /**
     * Access global template ids of the given type, cached per type.
     * 
     * @param pageIndex
     * @return
     */
    private List<SelectItem> getTemplateIds(int pageIndex) {
        // A missing key triggers one lookup, and page index -1 skips the template service
        // altogether. Any failure, either an unsuccessful error code or one of the three caught
        // exceptions, is only logged, and the list is still cached.
        if (!globalMap.containsKey(pageIndex)) {
            List<SelectItem> templateIds = new ArrayList<SelectItem>();

            if (pageIndex != -1) {
                try {
                    IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(
                            IGlobalTemplateHelper.class);
                    List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<GlobalTemplateBean>();
                    ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(ClientInfoFactory
                            .create(0), getGlobalTemplateQueryConditionBean(pageIndex),
                            globalTemplateBeans);

                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        for (GlobalTemplateBean bean : globalTemplateBeans) {
                            String name = bean.getTemplateBaseInfoBean().getTemplateName();
                            Object value = bean.getTemplateBaseInfoBean().getTemplateId();
                            templateIds.add(new SelectItem(name, value));
                        }
                    }
                } catch (UnsupportedEncodingException ex) {
                    LogUtil.error(ex);
                } catch (InvalidProtocolBufferException ex) {
                    LogUtil.error(ex);
                } catch (GlobalTemplateErrException ex) {
                    LogUtil.error(ex);
                }
            }
            // Every list ends with this item, labelled from the resource key null and valued
            // 65535, whether or not the lookup returned templates.
            templateIds.add(new SelectItem(ResourceManager.getMessage(getClass(), "null"),
                    Integer.valueOf(65535)));
            globalMap.put(pageIndex, templateIds);
        }

        return globalMap.get(pageIndex);
    }

    /**
     * 
     * 设置指定的下拉列表单元格对象的显示值.
     * 
     * @param tableIndex
     *            int
     * @param curRow
     *            int
     * @param curCol
     *            int
     * @param nameValues
     *            List
     */
    private void setCellItem(int tableIndex, int curRow, int curCol, List<SelectItem> nameValues) {
        // A cell without a model gets a new SelectCellModel. A cell whose model is some other type
        // keeps that model, and its items are not set.
        NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
        AbstractCellModel cellModel1 = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute()
                .getCellModel();
        if (cellModel1 == null) {
            cellModel1 = new SelectCellModel();
            nodeAttribute.setCellModel(cellModel1);
        }
        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
            selectCellModel.setItems(nameValues);
        }
    }

    /**
     * 
     * 获取参数对应的服务模板索引.
     * 
     * @param value
     *            int
     * @return int
     */
    private int getPageIndex(int value) {
        // Only value 3 maps to a global template type, SERVICE_MODEL_ID. The values 4, 65533 and
        // 65534, like every other value, give -1, for which getTemplateIds returns just the 65535
        // item.
        if (3 == value) {
            return SERVICE_MODEL_ID;
        } else if (4 == value) {
            return -1;
        } else if (65533 == value) {
            return -1;
        } else if (65534 == value) {
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 对改变内容后预处理, 返回Superclass.preHandle()的结果.
     * 
     * @param tableIndex
     *            int
     * @param curRow
     *            int
     * @param curCol
     *            int
     * @return boolean
     */
    private boolean afterEditForGlobalTemplateConfig(int tableIndex, int curRow, int curCol) {
        // Only an edit of column 0 in table 1 reloads the choices of column 1 in the same row.
        // Example: choosing 3 loads the templates of type SERVICE_MODEL_ID, and any other value
        // leaves only the 65535 item.
        if (tableIndex == 1 && curCol == 0) {
            long value = super.getTableLongValue(tableIndex, curRow, curCol);
            List<SelectItem> selectItems = getTemplateIds(getPageIndex((int) value));
            setCellItem(tableIndex, curRow, 1, selectItems);
        }
        return super.preHandle();
    }

    /**
     * 
     * 处理更新数据.
     * 
     * @return boolean
     */
    private boolean updateDataForGlobalTemplateConfig() {
        // With no table data, the item refresh is skipped.
        if (configuration.getPageData().getTableDatas().size() <= 0) {
            return super.updateData();
        }
        TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
        // The sub-rows under the first main row's loop node are taken as the rows of table 1, so
        // their index i is used as the row in setCellItem.
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getChildAt(0)
                .getFirstLoopNode().getNodes();
        for (int i = 0; i < nodeDataBeans.size(); i++) {
            Object obj = nodeDataBeans.get(i).getChildAt(0).getValue();
            // Only values made entirely of digits are used; null, negative or non-numeric values
            // leave that cell's items unchanged.
            if (obj != null && obj.toString().matches("\\d{1,}")) {
                int value = Integer.parseInt(obj.toString());
                List<SelectItem> selectItems = getTemplateIds(getPageIndex(value));
                setCellItem(1, i, 1, selectItems);
            }
        }
        return super.updateData();
    }

    /**
     * 新增表格行数之后的处理.
     * 
     * @param tableIndex
     *            int
     * @param rowCount
     *            int
     * @return boolean
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // Global-template mode replaces the superclass handling of added rows entirely.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return afterAddNewRowsForGlobalTemplateConfig(tableIndex, rowCount);
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }

    /**
     * Returns true outside general mode and for columns other than the service-mode column. When
     * the chosen mode's row has child 4 set, columns 9, 10 and 11 of the edited row must be
     * filled, and each empty one adds a message with the 1-based row number. Column 12 is not
     * checked here. A mode id not found among the cached rows passes.
     */
    private boolean validateServiceMode(int tableIndex, int curRow, int curCol) {
        boolean returnValue = true;

        if (business.getConfigType() == ConfigType.GENERAL_CONFIG && curCol == serviceModeCol) {
            NodeDataBean serNode = getNodeDataBean(tableIndex, curRow, curCol);

            if (serNode.getValue() != null) {
                long serviceModeId = (Long) serNode.getValue();
                NodeDataBean rowNode = getServiceModeRowNode(serviceModeId);
                if (rowNode != null) {
                    boolean translate = (Boolean) rowNode.getChildAt(4).getValue(); // VLAN转换
                    if (translate) {
                        List<String> errorList = new ArrayList<String>();
                        // Missing values are collected into one list so that handErrorMag gets all
                        // three messages for the row together.
                        if (getNodeDataBean(tableIndex, curRow, 9).getValue() == null) {
                            returnValue = false;
                            errorList.add(resource.getString("ttpidNotNull").replace("{param}",
                                    (curRow + 1) + ""));
                        }

                        if (getNodeDataBean(tableIndex, curRow, 10).getValue() == null) {
                            returnValue = false;
                            errorList.add(resource.getString("tvidNotNull").replace("{param}",
                                    (curRow + 1) + ""));
                        }

                        if (getNodeDataBean(tableIndex, curRow, 11).getValue() == null) {
                            returnValue = false;
                            errorList.add(resource.getString("tcosNotNull").replace("{param}",
                                    (curRow + 1) + ""));
                        }
                        handErrorMag(errorList);
                    }
                }
            }
        }

        return returnValue;
    }

    /**
     * 编辑单元格的后续回调方法.
     * 
     * @param tableIndex
     *            int
     * @param curRow
     *            int
     * @param curCol
     *            int
     * @return boolean
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Editing the service-mode column decides which of columns 9 to 12 can be edited.
        // validateServiceMode then runs on the same cell, so edits to any other column return
        // true.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return afterEditForGlobalTemplateConfig(tableIndex, curRow, curCol);
        }
        boolean returnValue = true;
        if (curCol == serviceModeCol) {
            NodeDataBean serNode = getNodeDataBean(tableIndex, curRow, curCol);

            // With no mode, all four columns are opened. With a known mode, columns 9 to 11 follow
            // the mode's child 4 flag and column 12 follows its child 5 flag. With an unknown mode
            // id, the columns keep their current state.
            if (serNode.getValue() == null) {
                getNodeDataBean(tableIndex, curRow, 9).setEditable(true);
                getNodeDataBean(tableIndex, curRow, 10).setEditable(true);
                getNodeDataBean(tableIndex, curRow, 11).setEditable(true);
                getNodeDataBean(tableIndex, curRow, 12).setEditable(true);
            } else {
                long serviceModeId = (Long) serNode.getValue(); // 服务模板
                NodeDataBean rowNode = getServiceModeRowNode(serviceModeId);

                if (rowNode != null) {
                    boolean translate = (Boolean) rowNode.getChildAt(4).getValue(); // VLAN转换
                    getNodeDataBean(tableIndex, curRow, 9).setEditable(translate);
                    getNodeDataBean(tableIndex, curRow, 10).setEditable(translate);
                    getNodeDataBean(tableIndex, curRow, 11).setEditable(translate);
                    boolean qinq = (Boolean) rowNode.getChildAt(5).getValue(); // QINQ
                    getNodeDataBean(tableIndex, curRow, 12).setEditable(qinq);

                }
            }
        }

        return returnValue && validateServiceMode(tableIndex, curRow, curCol);
    }

    /**
     * Linear search of the cached service-mode rows by the Long id in their first column. Returns
     * null when the table, its root or its rows are absent, or when no id matches.
     */
    private NodeDataBean getServiceModeRowNode(long configId) {
        TableDataBean tableData = serviceModeCfgBean.getPageData().getTableData(0);

        if (tableData != null) {
            NodeDataBean root = tableData.getNodeData();

            if (root != null && root.getNodes() != null) {
                List<NodeDataBean> rowNodes = root.getNodes();

                for (int i = 0; i < rowNodes.size(); i++) {
                    NodeDataBean rowNode = rowNodes.get(i);
                    long id = (Long) rowNode.getNodes().get(0).getValue();

                    if (id == configId) {
                        return rowNode;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Positions of the appended template columns in table element 0, set when updateTableElement
     * first adds them. A value of 0 means the column was not added, which the refresh branch tests
     * with > 0.
     */
    private int bandWidthProfileIndex = 0;
    private int serviceModelIndex = 0;
    private int ruleConfigIndex = 0;

    /**
     * update PageElement with the cached select data.
     */
    private void updateTableElement() {
        // The first call reshapes the page element: device reading is removed, the second table
        // element is dropped, column 1 becomes a select, and columns 12 and 13 get the QinQ
        // profile and local VLAN names. One select column is then appended for each of 0x401, 3
        // and 5 that the device supports, in that order.
        if (!loaded) {
            getPageElement().getOperations().remove(OperationType.READ_DEVICE);
            getPageElement().getTableElements().remove(1);
            getPageElement().setStyle(PageStyle.DEFAULT);

            TableElement table1 = getPageElement().getTableElement(0);
            List<FieldElement> fields = table1.getFieldElements();

            FieldElement pon = fields.get(1);
            pon.setStyle(FieldStyle.SELECT);
            List<SelectItem> ponList = new ArrayList<SelectItem>();
            // Labels run from "1" to "256", with Integer values 1 to 256.
            for (int i = 0; i < 256; i++) {
                ponList.add(new SelectItem(String.valueOf(i + 1), i + 1));
            }
            pon.setCellModel(new SelectCellModel(ponList));

            FieldElement qinqProfile = fields.get(12);
            List<SelectItem> qinqProfileSelectableItems = new ArrayList<SelectItem>();
            // The cached items are copied into new lists for the models, so the models hold lists
            // separate from the cache. The refresh branch below clears the models' items and
            // reloads them.
            qinqProfileSelectableItems.addAll(qinQProfileItems);
            qinqProfile.setCellModel(new SelectCellModel(qinqProfileSelectableItems));

            FieldElement localVlan = fields.get(13);
            List<SelectItem> localVlanSelectableItems = new ArrayList<SelectItem>();
            localVlanSelectableItems.addAll(localVlanItems);
            localVlan.setCellModel(new SelectCellModel(localVlanSelectableItems));
            // The three appended columns start at -1L, allow empty values and are editable. Their
            // order matches the templetes array, which beforeSend and appendNode follow.
            if (capbilityTemplets.contains(0x401)) {
                FieldElement svlanProfile = new FieldElement();
                svlanProfile.setName(ResourceManager.getMessage(getClass(), "bandWidthProfile"));
                svlanProfile.setStyle(FieldStyle.SELECT);
                svlanProfile.setDefaultValue(-1L);

                List<SelectItem> selectableItems = new ArrayList<SelectItem>();
                selectableItems.addAll(bandWidthProfileItems);
                svlanProfile.setCellModel(new SelectCellModel(selectableItems));
                svlanProfile.setEditable(true);
                svlanProfile.setHide(false);
                svlanProfile.setDataStyle(PBDataStyle.UIVALUE);
                svlanProfile.setAllowEmpty(true);

                // The index is read before add, so it is the new column's position.
                bandWidthProfileIndex = fields.size();
                fields.add(svlanProfile);
            }
            if (capbilityTemplets.contains(3)) {
                FieldElement serviceModel = new FieldElement();
                serviceModel.setName(ResourceManager.getMessage(getClass(), "serviceModel"));
                serviceModel.setStyle(FieldStyle.SELECT);
                serviceModel.setDefaultValue(-1L);

                List<SelectItem> selectableItems = new ArrayList<SelectItem>();
                selectableItems.addAll(serviceModeItems);
                serviceModel.setCellModel(new SelectCellModel(selectableItems));
                serviceModel.setEditable(true);
                serviceModel.setHide(false);
                serviceModel.setDataStyle(PBDataStyle.UIVALUE);
                serviceModel.setAllowEmpty(true);

                serviceModelIndex = fields.size();
                fields.add(serviceModel);
            }

            if (capbilityTemplets.contains(5)) {
                FieldElement upRuleConfig = new FieldElement();
                upRuleConfig.setName(ResourceManager.getMessage(getClass(), "ruleConfig"));
                upRuleConfig.setStyle(FieldStyle.SELECT);
                upRuleConfig.setDefaultValue(-1L);

                List<SelectItem> selectableItems = new ArrayList<SelectItem>();
                selectableItems.addAll(ruleConfigItems);
                upRuleConfig.setCellModel(new SelectCellModel(selectableItems));
                upRuleConfig.setEditable(true);
                upRuleConfig.setHide(false);
                upRuleConfig.setDataStyle(PBDataStyle.UIVALUE);
                upRuleConfig.setAllowEmpty(true);

                ruleConfigIndex = fields.size();
                fields.add(upRuleConfig);
            }

            loaded = true;
        } else {
            // Later calls only reload the items of existing select models from the rebuilt cache.
            // Any column whose index is at or past the field count is skipped.
            TableElement mainTable = getPageElement().getTableElement(0);
            List<FieldElement> mainTableFields = mainTable.getFieldElements();

            int fieldSize = mainTableFields.size();

            int qinqProfileIndex = 12; // fields.get(12)
            if (qinqProfileIndex < fieldSize) {
                FieldElement qinqProfileFieldElement = mainTable.getFieldElement(qinqProfileIndex);
                AbstractCellModel cellModel = qinqProfileFieldElement.getCellModel();
                SelectCellModel selectCellModel = ((SelectCellModel) cellModel);
                selectCellModel.getItems().clear();
                selectCellModel.getItems().addAll(qinQProfileItems);
            }

            int localVlanIndex = 13; // fields.get(13)
            if (localVlanIndex < fieldSize) {
                FieldElement fieldElement = mainTable.getFieldElement(localVlanIndex);
                AbstractCellModel cellModel = fieldElement.getCellModel();
                SelectCellModel selectCellModel = ((SelectCellModel) cellModel);
                selectCellModel.getItems().clear();
                selectCellModel.getItems().addAll(localVlanItems);
            }

            // The > 0 test excludes template columns that were never added, whose index field is
            // still 0.
            if (bandWidthProfileIndex < fieldSize && bandWidthProfileIndex > 0) {
                FieldElement fieldElement = mainTable.getFieldElement(bandWidthProfileIndex);
                AbstractCellModel cellModel = fieldElement.getCellModel();
                SelectCellModel selectCellModel = ((SelectCellModel) cellModel);
                selectCellModel.getItems().clear();
                selectCellModel.getItems().addAll(bandWidthProfileItems);
            }

            if (serviceModelIndex < fieldSize && serviceModelIndex > 0) {
                FieldElement fieldElement = mainTable.getFieldElement(serviceModelIndex);
                AbstractCellModel cellModel = fieldElement.getCellModel();
                SelectCellModel selectCellModel = ((SelectCellModel) cellModel);
                selectCellModel.getItems().clear();
                selectCellModel.getItems().addAll(serviceModeItems);
            }

            if (ruleConfigIndex < fieldSize && ruleConfigIndex > 0) {
                FieldElement fieldElement = mainTable.getFieldElement(ruleConfigIndex);
                AbstractCellModel cellModel = fieldElement.getCellModel();
                SelectCellModel selectCellModel = ((SelectCellModel) cellModel);
                selectCellModel.getItems().clear();
                selectCellModel.getItems().addAll(ruleConfigItems);
            }
        }
    }

    /**
     * 多次使用的数据，缓存起来.
     */
    private void cacheData() {
        if (null == qinQProfileItems) {
            qinQProfileItems = new ArrayList<SelectItem>();
        }
        // Each list is reused and cleared, then starts with a blank item whose value is null. A
        // fetch whose error code is not type 0 with code 0, or that returns no table, leaves only
        // that blank item.
        qinQProfileItems.clear();
        // QinQ profile and local VLAN items use the name in column 1 as both label and value.
        qinQProfileItems.add(new SelectItem("", null));

        ConfigurationBean qinQProfileCfgBean = new ConfigurationBean();
        ErrorCode qinQProfileErrorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(getQinqProfileId(), business.getNeID(), business.getNeID(),
                        -1, -1), qinQProfileCfgBean);

        if (qinQProfileErrorCode.getType() == 0
                && qinQProfileErrorCode.getCode() == 0) {
            TableDataBean dataBean = qinQProfileCfgBean.getPageData().getTableData(0);
            if (dataBean != null) {
                int count = dataBean.getRowCount();

                for (int i = 0; i < count; i++) {
                    NodeDataBean rowNode = dataBean.getNodeData(i);
                    String name = (String) rowNode.getChildAt(1).getValue();
                    qinQProfileItems.add(new SelectItem(name, name));
                }
            }
        }

        if (null == localVlanItems) {
            localVlanItems = new ArrayList<SelectItem>();
        }
        localVlanItems.clear();
        localVlanItems.add(new SelectItem("", null));

        ConfigurationBean localVlanCfgBean = new ConfigurationBean();
        ErrorCode localVlanErrorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(LOCAL_VLAN_ID, business.getNeID(), business.getNeID(), -1, -1),
                localVlanCfgBean);

        if (localVlanErrorCode.getType() == 0
                && localVlanErrorCode.getCode() == 0) {
            TableDataBean dataBean = localVlanCfgBean.getPageData().getTableData(0);

            if (dataBean != null) {
                int count = dataBean.getRowCount();

                for (int i = 0; i < count; i++) {
                    NodeDataBean rowNode = dataBean.getNodeData(i);
                    String name = (String) rowNode.getChildAt(1).getValue();
                    localVlanItems.add(new SelectItem(name, name));
                }
            }
        }

        // The three template lists are fetched only for supported types. They take their label
        // from column 1 and their value from column 0, and skip rows where either is null.
        if (capbilityTemplets.contains(0x401)) {
            if (bandWidthProfileItems == null) {
                bandWidthProfileItems = new ArrayList<SelectItem>();
            }

            bandWidthProfileItems.clear();
            bandWidthProfileItems.add(new SelectItem("", null));
            // A new bean is created on each call, so the field keeps only the latest fetch.
            svlancfgBean = new ConfigurationBean();

            ErrorCode errorCode = getOtherCfgByConfigId(true,
                    buildOtherBusinessBean(BAND_WIDTH_PROFILE_ID, business.getNeID(), business
                            .getNeID(), -1, -1), svlancfgBean);

            if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
                TableDataBean dataBean = svlancfgBean.getPageData().getTableData(0);

                if (dataBean != null) {
                    int count = dataBean.getRowCount();

                    for (int i = 0; i < count; i++) {
                        NodeDataBean rowNode = dataBean.getNodeData(i);
                        String name = (String) rowNode.getChildAt(1).getValue();
                        Object id = rowNode.getChildAt(0).getValue();
                        if (id != null && name != null) {
                            bandWidthProfileItems.add(new SelectItem(name, id));
                        }
                    }
                }
            }
        }

        if (capbilityTemplets.contains(3)) {
            if (serviceModeItems == null) {
                serviceModeItems = new ArrayList<SelectItem>();
            }
            serviceModeItems.clear();
            serviceModeItems.add(new SelectItem("", null));
            // Stored for getServiceModeRowNode, which searches its first table.
            serviceModeCfgBean = new ConfigurationBean();

            ErrorCode errorCode = getOtherCfgByConfigId(true,
                    buildOtherBusinessBean(SERVICE_MODEL_ID, business.getNeID(), business.getNeID(),
                            -1, -1), serviceModeCfgBean);

            if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
                TableDataBean dataBean = serviceModeCfgBean.getPageData().getTableData(0);

                if (dataBean != null) {
                    int count = dataBean.getRowCount();

                    for (int i = 0; i < count; i++) {
                        NodeDataBean rowNode = dataBean.getNodeData(i);
                        Object id = rowNode.getChildAt(0).getValue();
                        String name = (String) rowNode.getChildAt(1).getValue();
                        if (id != null && name != null) {
                            serviceModeItems.add(new SelectItem(name, id));
                        }
                    }
                }
            }
        }

        if (capbilityTemplets.contains(5)) {
            if (ruleConfigItems == null) {
                ruleConfigItems = new ArrayList<SelectItem>();
            }

            ruleConfigItems.clear();
            ruleConfigItems.add(new SelectItem("", null));
            ConfigurationBean cfgBean = new ConfigurationBean();

            ErrorCode errorCode = getOtherCfgByConfigId(true,
                    buildOtherBusinessBean(RULE_CONFIG_ID, business.getNeID(), business.getNeID(),
                            -1, -1), cfgBean);

            if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);

                if (dataBean != null) {
                    int count = dataBean.getRowCount();

                    for (int i = 0; i < count; i++) {
                        NodeDataBean rowNode = dataBean.getNodeData(i);
                        Object id = rowNode.getChildAt(0).getValue();
                        String name = (String) rowNode.getChildAt(1).getValue();
                        if (id != null && name != null) {
                            ruleConfigItems.add(new SelectItem(name, id));
                        }
                    }
                }
            }
        }
    }

    /**
     * 
     * 添加指定个数的表格行.
     * 
     * @param tableIndex
     *            表格索引
     * @param rows
     *            表格行数
     */
    @Override
    protected void addInitRows(int tableIndex, int rows) {
        TableDataBean tableData = getPageData().getTableData(tableIndex);
        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        TableElement tableElement = getPageElement().getTableElement(tableIndex);
        List<FieldElement> elements = tableElement.getFieldElements();

        for (int i = 0; i < rows; i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();

            for (FieldElement element : elements) {
                // Each column node starts as null, with a data type equal to the field's
                // data-style ordinal; initSelectData fills in the values afterwards.
                columnNodes.add(new NodeDataBean(null, element.getDataStyle().ordinal()));
            }

            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);

            // After the column nodes come a data-type 2 node holding the number of supported
            // templates, then a data-type 5 loop node with one sub-row per supported template.
            // Each sub-row holds a template-id node and a value node, both null with data type 2,
            // and an empty-string node of data type 4. Example: 22 field elements and three
            // templates give 24 children, with the loop node at index 23.
            rowNode.addNode(new NodeDataBean(capbilityTemplets.size(), 2));
            NodeDataBean subRootNode = new NodeDataBean(null, 5);

            for (int j = 0; j < capbilityTemplets.size(); j++) {
                NodeDataBean subRowNode = new NodeDataBean();
                List<NodeDataBean> subColumnNodes = new ArrayList<NodeDataBean>();
                subColumnNodes.add(new NodeDataBean(null, 2));
                subColumnNodes.add(new NodeDataBean(null, 2));
                subColumnNodes.add(new NodeDataBean("", 4));
                subRowNode.setNodes(subColumnNodes);
                subRootNode.addNode(subRowNode);
            }

            rowNode.addNode(subRootNode);

            rowNodes.add(rowNode);
        }
    }

    /**
     * The capability list is looked up only once per handle. It is taken from the batch-config
     * entry with command id 28960, and the last matching entry wins. An empty list of entries
     * gives an empty list. A missing frame, a missing capability bean or no matching entry also
     * gives an empty list.
     */
    private void queryDeviceCapability() {
        if (capbilityTemplets == null) {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
            if (frame != null) {
                DeviceCapabilityBean capabilityBean = frame
                        .getObjectService().getData(DeviceCapabilityBean.class);

                if (capabilityBean != null) {
                    List<BatchCfgCapabilityBean> beans = capabilityBean.getBatchConfigCaps();

                    if (beans == null || beans.isEmpty()) {
                        capbilityTemplets = new ArrayList<Integer>();
                    } else {
                        for (BatchCfgCapabilityBean cfgBean : beans) {
                            if (cfgBean.getCmdId() == 28960) {
                                // The list from getTemplateTypes is assigned directly, so if it is
                                // null, the check below replaces it with an empty list.
                                capbilityTemplets = cfgBean.getTemplateTypes();
                            }
                        }
                    }
                }
            }
            if (capbilityTemplets == null) {
                capbilityTemplets = new ArrayList<Integer>();
            }
        }
    }

    /**
     * Appends rows for the given entries after the existing rows. Passing the current row count as
     * beginRow stops initSelectData from clearing the table. Returns true for any input.
     */
    public boolean addItems(Vector<Vector<Object>> datas) {
        TableDataBean tableData = getPageData().getTableData(TABLE_INDEX1);
        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        int rowCount = rowNodes.size();

        initSelectData(rowCount, getResultList(datas));

        return true;
    }

    /**
     * Element 4 of each input vector is parsed as a repeat count, and the entry is repeated that
     * many times, so a count of zero or less adds nothing. Each copy is a new Integer[5] filled
     * with the Integer elements among all but the last element; other positions stay null.
     * Example: [1, 2, 3, 4, "2"] gives two arrays [1, 2, 3, 4, null].
     */
    private List<Integer[]> getResultList(Vector<Vector<Object>> datas) {
        List<Integer[]> list = new ArrayList<Integer[]>();
        for (int i = 0; i < datas.size(); i++) {
            Vector<Object> itemVector = datas.get(i);
            int count = Integer.parseInt(itemVector.get(4).toString());
            for (int j = 0; j < count; j++) {
                Integer[] arr = new Integer[5];
                for (int k = 0; k < itemVector.size() - 1; k++) {
                    Object value = itemVector.get(k);
                    if (value instanceof Integer) {
                        arr[k] = (Integer) value;
                    }
                }
                list.add(arr);
            }
        }
        return list;
    }

    private void initSelectData(int beginRow, List<Integer[]> onuList) {
        NodeDataBean rootNode = getPageData().getTableData(0).getNodeData();
        // beginRow 0 discards all existing rows first, even when onuList is null; any other
        // beginRow appends rows.
        if (rootNode != null && beginRow == 0) {
            rootNode.setNodes(new ArrayList<NodeDataBean>());
        }

        if (onuList != null) {
            addInitRows(0, onuList.size());
            for (int row = 0; row < onuList.size(); row++) {

                Integer[] arr = onuList.get(row);
                TableElement tableElement = getPageElement().getTableElement(0);
                List<FieldElement> fieldElements = tableElement.getFieldElements();
                for (int col = 0; col < fieldElements.size(); col++) {
                    NodeDataBean node = getNodeDataBean(TABLE_INDEX1, row + beginRow, col);
                    Object value = null;
                    FieldElement fieldElement = fieldElements.get(col);
                    // Columns 0 to 3 get the entry's first four values as Long, and every other
                    // field column gets its default value. The template count node and the loop
                    // node after the field columns are left as addInitRows built them.
                    if (col == 0) {
                        value = Long.valueOf(arr[0]);
                    } else if (col == 1) {
                        value = Long.valueOf(arr[1]);
                    } else if (col == 2) {
                        value = Long.valueOf(arr[2]);
                    } else if (col == 3) {
                        value = Long.valueOf(arr[3]);
                    } else {
                        value = fieldElement.getDefaultValue();
                    }
                    node.setValue(value);
                }
            }
        }
    }

    /**
     * 
     * Description : 创建关联关系.
     * 
     * @return
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Global-template mode gets an empty list. General mode always links the QinQ profile and
        // local VLAN configurations, and links each template configuration only when its type is
        // supported, the same condition cacheData uses to fetch its items.
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            relevances.add(createRelevanceBean(business.getNeID(),
                    692, getQinqProfileId()));
            relevances.add(createRelevanceBean(business.getNeID(),
                    1403, LOCAL_VLAN_ID));

            if (capbilityTemplets.contains(0x401)) {
                relevances.add(createRelevanceBean(business.getNeID(),
                        3387, BAND_WIDTH_PROFILE_ID));
            }

            if (capbilityTemplets.contains(3)) {
                relevances.add(createRelevanceBean(business.getNeID(),
                        3388, SERVICE_MODEL_ID));
            }

            if (capbilityTemplets.contains(5)) {
                relevances.add(createRelevanceBean(business.getNeID(),
                        3521, RULE_CONFIG_ID));
            }
        }

        return relevances;
    }

    /**
     * Row counts added in updateData while isNeededUpdate is set. checkUserCount subtracts them
     * from its own counts, so only the change is checked against the license.
     */
    private int iptvUserCount;
    private int lanUserCount;
    /**
     * Starts true, so the first updateData also counts rows.
     */
    private boolean isNeededUpdate = true;

    private boolean checkUserCount(List<String> errorList) {
        boolean rtnValue = true;

        int curIPTVUser = 0;
        int curLANUser = 0;

        List<Long> multiList = new ArrayList<Long>();
        List<Long> uniList = new ArrayList<Long>();

        // The headroom is the value returned with false minus the value returned with true.
        // Example: 100 and 90 give room for 10 more users.
        ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
        long maxIPTVUserCount = info.getLicenseMaxIPTVUserCount(false);
        long curIPTVUserCount = info.getLicenseMaxIPTVUserCount(true);
        long maxLanUserCount = info.getLicenseMaxLANUserCount(false);
        long curLanUserCount = info.getLicenseMaxLANUserCount(true);

        // Example: a headroom of 10 with a stored count of 4 and 16 multicast rows now gives an
        // increase of 12, which fails with the IPTV limit message.
        long addIPTVCountLimit = maxIPTVUserCount - curIPTVUserCount;
        long addLANCountLimit = maxLanUserCount - curLanUserCount;

        rtnValue &= getMultiIDs(true, errorList, multiList, MULTI_SERVICE_TYPE);
        rtnValue &= getMultiIDs(true, errorList, uniList, UNI_SERVICE_TYPE);

        for (int i = 0; i < getTableRowCount(TABLE_INDEX1); i++) {
            Long templateID = getTableLongValue(TABLE_INDEX1, i, serviceModeCol);
            if (templateID != null && multiList.contains(templateID)) {
                curIPTVUser++;
            } else if (templateID != null && uniList.contains(templateID)) {
                curLANUser++;
            }
        }

        int curIPTVAddCount = curIPTVUser - iptvUserCount;
        int curLANAddCount = curLANUser - lanUserCount;

        // The > 0 test keeps a zero or negative increase from failing, even when the headroom is
        // negative.
        if (curIPTVAddCount > addIPTVCountLimit && curIPTVAddCount > 0) {
            rtnValue = false;
            errorList.add(ResourceManager.getMessage(DataServiceConfigV40ExtraHandle.class,
                    "licenseIPTVLimit"));
        }

        if (curLANAddCount > addLANCountLimit && curLANAddCount > 0) {
            rtnValue = false;
            errorList.add(ResourceManager.getMessage(DataServiceConfigV40ExtraHandle.class,
                    "licenseLanUserLimit"));
        }

        return rtnValue;
    }

    /**
     * Adds to idList the service-model ids from column 0 whose column 2 value equals castType.
     * Example: ids [10, 11, 12] with column 2 values [1, 0, 1] and castType 1 add 10 and 12.
     * Success needs only error type 0; any other type adds the error message, leaves idList
     * unchanged and returns false.
     */
    private boolean getMultiIDs(boolean isFromDatabase, List<String> errorList,
            List<Long> idList, int castType) {
        boolean rtnValue = true;
        ConfigurationBean busModelConfigBean = new ConfigurationBean();
        BusinessBean busModelBizBean = new BusinessBean();
        // The network element id is used as both the ne id and the object id.
        busModelBizBean.setNeID(business.getNeID());
        busModelBizBean.setObjectID(business.getNeID());
        busModelBizBean.setConfigID(SERVICE_MODEL_ID);
        ErrorCode errorCode = getOtherCfgByConfigId(isFromDatabase, busModelBizBean,
                busModelConfigBean);

        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = busModelConfigBean.getPageData();
            List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0, 0);
            List<Long> slaTemplateItemList = pageDataBean.getTableLongColValue(0, 2);

            for (int i = 0; i < slaTemplateItemList.size(); i++) {
                if (slaTemplateItemList.get(i).intValue() == castType) {
                    idList.add(slaTemplateIdList.get(i));
                }
            }
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue = false;
        }

        return rtnValue;
    }

    /**
     * 
     * 根据网元类型或单板类型判断是否为特殊设备.
     * 
     * @return boolean
     */
    private boolean isSpecialDev() {
        // A device is special when its network element type is in the first list or its board type
        // is in the second. Special devices skip license user counting in updateData and
        // beforeSend.
        List<Integer> neBeans = Arrays.asList(115, 219, 300);
        List<Integer> boardBeans = Arrays.asList(9621, 9622, 9632, 9633, 9638, 10123, 10124,
                9688, 8107);

        return neBeans.contains(business.getNeType()) || boardBeans.contains(business.getBoardType());
    }
}
