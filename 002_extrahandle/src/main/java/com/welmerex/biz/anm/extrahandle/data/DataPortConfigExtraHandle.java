/*
 * Drives a port configuration page in one of two modes, chosen by the business config type. In
 * general mode it finds which template types (1 and 2) the device supports and caches the profile
 * lists for those types. It then reduces the page to one table with a select column per supported
 * type. On updateData it copies each row's nested sub-row values into those columns, and
 * beforeSend writes them back into the sub-rows and removes the columns. In global template mode
 * the two-table layout is kept, and the follow table's template select is filled from the global
 * template helper, cached per page index. The capability list capbilityTemplets is shared by most
 * methods and is set in general mode by dealRelatedData during preHandle, which must run before
 * appendNode, beforeSend, addInitRows and createRelevanceBeans read it.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.devicecapability.BatchCfgCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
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
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class DataPortConfigExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * The speed-limit pair is not final because preHandle replaces both ids when the platform
     * loader filter's flag is on. Profile ids serve both as the config read by cacheData and, in
     * template mode, as the page index that getTemplateIds queries.
     */
    private int portSpeedLimitProfileId = 3799; // 端口限速模板
    private int portSpeedLimitCMDConfigId = 3385;
    private final int portPropertyProfileId = 3800; // 端口属性模板
    private final int portPropertyCMDConfigId = 3386;
    /**
     * Rebuilt by cacheData: an empty-label item with a null value, then one item per profile row
     * that has both an id and a name.
     */
    private List<SelectItem> portSpeedItems; // 端口限速模板
    private List<SelectItem> portDataItems; // 端口属性模板
    /**
     * The first updateTableElement call changes the layout, and later calls only refresh the
     * select items of the added columns.
     */
    private boolean loaded; // 标记页面布局是否已经被修改
    /**
     * In general mode updateTableElement removes the second table element, so tableIndex2 is only
     * used on the template-mode paths.
     */
    private final int tableIndex1 = 0;
    private final int tableIndex2 = 1;
    /**
     * Keyed by page index, including -1. Entries are never removed, so each page index is queried
     * at most once per handler instance, even when the query failed.
     */
    private Map<Integer, List<SelectItem>> globalMap = new HashMap<>();
    private Logger logger = Logger.getLogger(DataPortConfigExtraHandle.class);
    /**
     * Template types the device supports, null until queryDeviceCapability runs and never null
     * after it. Its size fixes how many sub-rows addInitRows builds and how many template columns
     * appendNode inserts.
     */
    private List<Integer> capbilityTemplets;
    /**
     * Candidate types in the order that decides both sub-row order and column order.
     */
    private int[] templetes = new int[] { 1, 2 };
    private int templeteIndex = 8;
    /**
     * Positions of the added field elements in the main table. A value of 0 means the column was
     * not added, and the refresh path skips it.
     */
    private int portSpeedLimitProfileIndex = 0;
    private int portPropertyProfileIndex = 0;

    @Override
    public int getConfigId() {
        return 3795;
    }

    @Override
    public boolean preHandle() {

        if (PlatFormLoaderFilter.isCMCCEnabled()) {
            portSpeedLimitProfileId = 8001; // 端口限速模板
            portSpeedLimitCMDConfigId = 8029;
        }

        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            return dealRelatedData() && super.preHandle();
        } else {
            return preHandleForGlobalTemplateConfig();
        }
    }

    @Override
    public boolean updateData() {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            appendNode();
            return super.updateData();
        } else {
            try {
                return updateDataForGlobalTemplateConfig();
            } catch (RuntimeException e) {
                logger.error(e, e);
                return true;
            }
        }
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return afterEditForGlobalTemplateConfig(tableIndex, curRow, curCol);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return afterAddNewRowsForGlobalTemplateConfig(tableIndex, rowCount);
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }

    /**
     * For each main-table row this inserts one column per supported type, at templeteIndex + k.
     * Each column holds a copy of the value cell of the matching sub-row.
     */
    private void appendNode() {
        TableDataBean tableData = getPageData().getTableData(tableIndex1);
        NodeDataBean rootNode = tableData.getNodeData();
        int rowCount = getTableRowCount(tableIndex1);
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean rowNode = rootNode.getChildAt(i);
            NodeDataBean subRoot = rowNode.getFirstLoopNode();
            if (null == subRoot || subRoot.getChildCount() == 0) {
                // A row without sub-rows is skipped and gets no template columns; later rows are
                // still handled.
                continue;
            }

            if (subRoot.getNodes() != null) {
                int k = 0;
                for (int j = 0; j < templetes.length; j++) {
                    int templete = templetes[j];
                    if (capbilityTemplets.contains(templete)) {
                        // Sub-row k and column templeteIndex + k both belong to templetes[j], k
                        // counting the supported types before it. When both types are supported,
                        // column 8 carries type 1 and column 9 carries type 2; beforeSend undoes
                        // this mapping.
                        NodeDataBean tempRowNode = subRoot.getChildAt(k);
                        if (tempRowNode.getChildCount() > 0) {
                            // Cell 1 of a sub-row holds the template value and cell 0 its type,
                            // the same layout that beforeSend writes.
                            NodeDataBean node = tempRowNode.getChildAt(1);
                            // A new node is built from value and data type instead of moving the
                            // cell, so the sub-row stays intact for beforeSend to refill.
                            rowNode.insertNode(new NodeDataBean(node.getValue(), node.getDataType()),
                                    templeteIndex + k);
                        } else {
                            // An empty sub-row still gets a placeholder column, so the column
                            // positions that beforeSend expects remain in line.
                            rowNode.insertNode(new NodeDataBean(null, 2),
                                    templeteIndex + k);
                        }
                        k++;
                    }
                }
            }

        }

    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }

        TableDataBean tableData = getPageData().getTableData(tableIndex1);
        NodeDataBean rootNode = tableData.getNodeData();
        int rowCount = getTableRowCount(tableIndex1);
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean rowNode = rootNode.getChildAt(i);
            // The loop node is taken as the row's last child, which is where addInitRows appends
            // it.
            NodeDataBean subRoot = rowNode.getChildAt(rowNode.getChildCount() - 1);

            int k = 0;
            for (int j = 0; j < templetes.length; j++) {
                int templete = templetes[j];
                if (capbilityTemplets.contains(templete)) {
                    // Column templeteIndex is always read because the removeNode below shifts the
                    // next template column into it. With both types supported, pass 1 reads column
                    // 8 into sub-row 0 with type 1 and removes it. Column 9 then moves to 8, and
                    // pass 2 stores it into sub-row 1 with type 2.
                    NodeDataBean bwNode = rowNode.getChildAt(templeteIndex);
                    if (bwNode.getValue() != null && bwNode.getValue() != Long.valueOf(-1)) {
                        subRoot.getChildAt(k).getChildAt(0).setValue((long) templete);
                        subRoot.getChildAt(k).getChildAt(1).setValue(bwNode.getValue());
                    } else {
                        // Without a usable selection the sub-row gets type 65535, the same value
                        // as the trailing item of the template lists, and its value is cleared.
                        subRoot.getChildAt(k).getChildAt(0).setValue(65535L);
                        subRoot.getChildAt(k).getChildAt(1).setValue(null);
                    }
                    rowNode.removeNode(templeteIndex);
                    k++;
                }
            }

        }
        // The parent sends only after every row is back in nested form.
        return super.beforeSend(sendToDevice, rows);
    }

    private boolean preHandleForGlobalTemplateConfig() {
        return super.preHandle();
    }

    /**
     * 为主table中某一行 node data 中添加若干数据
     *
     * @param mainTableRow 主table添加从table的行index
     * @param tableElement 从table
     * @param followRowCount 添加的从table行数
     */
    private void addFollowNode(int mainTableRow, TableElement tableElement, int followRowCount) {
        NodeDataBean root = getPageData().getTableData(tableIndex1).getNodeData();
        NodeDataBean parentNode = root.getNodes().get(mainTableRow).getFirstLoopNode();
        List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
        List<FieldElement> elements = tableElement.getFieldElements();
        for (int i = 0; i < followRowCount; i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for (int j = 0; j < elements.size(); j++) {
                FieldElement element = elements.get(j);
                // The data type is the ordinal of the field's data style, the same encoding
                // addInitRows uses for main-table cells.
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
     * New rows sit at the end of the main table, so row i of the batch is mainRowCount - rowCount
     * + i. For example, with 5 rows after adding 2, rows 3 and 4 each get two empty sub-rows from
     * the follow table's field defaults.
     */
    private boolean afterAddNewRowsForGlobalTemplateConfig(int tableIndex, int rowCount) {
        if (tableIndex == tableIndex1) {
            for (int i = 0; i < rowCount; i++) {
                TableDataBean mainTableDataBean = configuration.getPageData().getTableData(tableIndex1);
                int mainRowCount = mainTableDataBean.getRowCount();
                addFollowNode(mainRowCount - rowCount + i, configuration.getPageElement().getTableElement(tableIndex2),
                        2/* 两行空数据 */);
            }
        }

        return super.preHandle();
    }

    // 获取复合模板pageIndex查询下面所有组合模板的条件
    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex) {
        // The page index is used as the template type, combined with the device type of the
        // current business.
        GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
        bean.setDeviceType(business.getNeType());
        bean.setTemplateType(pageIndex);
        bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
        return bean;
    }

    // 获取pageIndex下拉对应的ids
    private List<SelectItem> getTemplateIds(int pageIndex) {
        if (!globalMap.containsKey(pageIndex)) {
            List<SelectItem> templateIds = new ArrayList<SelectItem>();
            if (pageIndex != -1) {
                try {
                    IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault()
                            .lookup(IGlobalTemplateHelper.class);
                    ErrorCode errorCode = null;
                    List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<GlobalTemplateBean>();
                    // The helper fills globalTemplateBeans in place, and the items are read from
                    // it only when the returned error code counts as success.
                    errorCode = globalTemplateHelper.getGlobalConfig(ClientInfoFactory.create(0),
                            getGlobalTemplateQueryConditionBean(pageIndex),
                            globalTemplateBeans/* 查询出变量模板的所有数据 */);
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        for (GlobalTemplateBean bean : globalTemplateBeans) {
                            templateIds.add(new SelectItem(bean.getTemplateBaseInfoBean().getTemplateName(),
                                    bean.getTemplateBaseInfoBean().getTemplateId()));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // Each caught exception is only logged. The list then has just the trailing
                    // item, and that result is cached like a successful one.
                    LogUtil.error(e);
                } catch (Ice.UnsupportedEncodingException e) {
                    LogUtil.error(e);
                } catch (InvalidProtocolBufferException e) {
                    LogUtil.error(e);
                } catch (GlobalTemplateErrException e) {
                    LogUtil.error(e);
                }
            }
            // Appended to every list, whether the query succeeded, failed or was skipped.
            templateIds.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "null"), 65535));
            globalMap.put(pageIndex, templateIds);
        }

        return globalMap.get(pageIndex);
    }

    /**
     * A missing cell model is replaced by a new select model. An existing model of another type
     * keeps its items unchanged.
     */
    private void setCellItem(int tableIndex, int curRow, int curCol, List<SelectItem> nameValues) {
        NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
        AbstractCellModel cellModel1 = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute().getCellModel();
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
     * Type 1 maps to the speed-limit profile id and type 2 to the property profile id. Any other
     * value gives -1, which getTemplateIds answers without a query.
     */
    private int getPageIndex(int value) {
        if (value == 1) {
            return portSpeedLimitProfileId;
        } else if (value == 2) {
            return portPropertyProfileId;
        }
        return -1;
    }

    private boolean afterEditForGlobalTemplateConfig(int tableIndex, int curRow, int curCol) {
        // 编辑从table第一列时，刷新同一行模板列的下拉项
        if (tableIndex == tableIndex2 && curCol == 0) {
            // The long value of column 0 is narrowed to int before mapping it to a page index.
            long value = this.getTableLongValue(tableIndex, curRow, curCol);
            List<SelectItem> selectItems = getTemplateIds(getPageIndex((int) value));
            setCellItem(tableIndex, curRow, 1, selectItems);
        }
        return super.preHandle();
    }

    // 页面数据更新之后，补充下拉框的值
    private boolean updateDataForGlobalTemplateConfig() {
        // With no table data there is nothing to fill, and the parent update runs alone.
        if (configuration.getPageData().getTableDatas().size() <= 0) {
            return super.updateData();
        }

        TableDataBean tableDataBean = configuration.getPageData().getTableData(tableIndex1);
        // Only the first main-table row's sub-rows are read, and sub-row i is matched to
        // follow-table row i.
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getChildAt(0).getFirstLoopNode().getNodes();
        for (int i = 0; i < nodeDataBeans.size(); i++) {
            Object obj = nodeDataBeans.get(i).getChildAt(0).getValue();
            // Only all-digit text is accepted, so null, negative or non-numeric values leave that
            // row's select items unchanged.
            if (obj != null && obj.toString().matches("\\d{1,}")) {
                int value = Integer.parseInt(obj.toString());
                List<SelectItem> selectItems = getTemplateIds(getPageIndex(value));
                setCellItem(tableIndex2, i, 1, selectItems);
            }
        }
        return super.updateData();
    }

    /**
     * For each supported type this reads the profile config of the same device, taking column 0 as
     * the id and column 1 as the name. A profile row with id 5 and name "A" becomes item ("A", 5)
     * after the leading empty item.
     */
    private void cacheData() {
        // 获取端口限速模板中的所有模板
        if (capbilityTemplets.contains(1)) {
            if (portSpeedItems == null) {
                portSpeedItems = new ArrayList<SelectItem>();
            }

            // Clearing the same list instance is harmless for the page, because updateTableElement
            // gives each cell model its own copy of these items.
            portSpeedItems.clear();
            portSpeedItems.add(new SelectItem("", null));
            ConfigurationBean cfgBean = new ConfigurationBean();
            ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(portSpeedLimitProfileId,
                    business.getNeID(), business.getNeID(), -1, -1), cfgBean);
            // Success here means error type 0 and code 0. Any other result leaves only the leading
            // empty item.
            if (errorCode.getType() == 0 && errorCode.getCode() == 0L) {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                if (dataBean != null) {
                    int count = dataBean.getRowCount();
                    for (int i = 0; i < count; i++) {
                        NodeDataBean rowNode = dataBean.getNodeData(i);
                        Object id = rowNode.getChildAt(0).getValue();
                        String name = (String) rowNode.getChildAt(1).getValue();
                        if (id != null && name != null) {
                            portSpeedItems.add(new SelectItem(name, id));
                        }
                    }
                }
            }
        }

        // 获取端口属性模板中的所有模板
        if (capbilityTemplets.contains(2)) {
            if (portDataItems == null) {
                portDataItems = new ArrayList<SelectItem>();
            }

            portDataItems.clear();
            portDataItems.add(new SelectItem("", null));
            ConfigurationBean cfgBean = new ConfigurationBean();
            ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(portPropertyProfileId,
                    business.getNeID(), business.getNeID(), -1, -1), cfgBean);
            if (errorCode.getType() == 0 && errorCode.getCode() == 0L) {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                if (dataBean != null) {
                    int count = dataBean.getRowCount();
                    for (int i = 0; i < count; i++) {
                        NodeDataBean rowNode = dataBean.getNodeData(i);
                        Object id = rowNode.getChildAt(0).getValue();
                        String name = (String) rowNode.getChildAt(1).getValue();
                        if (id != null && name != null) {
                            portDataItems.add(new SelectItem(name, id));
                        }
                    }
                }
            }
        }

    }

    /**
     * 根据最新获取的数据，修改页面表头
     */
    private void updateTableElement() {
        // The first run changes the layout, appends one select field per supported type with
        // default -1L and records each field's position.
        if (!loaded) {
            getPageElement().setStyle(PageStyle.DEFAULT);
            getPageElement().getTableElements().remove(1);
            TableElement table1 = getPageElement().getTableElement(0);
            List<FieldElement> fields = table1.getFieldElements();

            if (capbilityTemplets.contains(1)) {
                FieldElement bwProfile = new FieldElement();
                bwProfile.setName(ResourceManager.getMessage(this.getClass(), "portSpeedLimitProfile")); // 端口限速模板
                bwProfile.setStyle(FieldStyle.SELECT);
                bwProfile.setDefaultValue(-1L);
                List<SelectItem> selectableItems = new ArrayList<SelectItem>();
                selectableItems.addAll(portSpeedItems);
                bwProfile.setCellModel(new SelectCellModel(selectableItems));
                bwProfile.setEditable(true);
                bwProfile.setHide(false);
                bwProfile.setDataStyle(PBDataStyle.UIVALUE);
                bwProfile.setAllowEmpty(true);
                // The size is read before the add, so it is the new field's index. With 8 existing
                // fields and both types, the indexes are 8 and 9.
                portSpeedLimitProfileIndex = fields.size();
                fields.add(bwProfile);
            }

            if (capbilityTemplets.contains(2)) {
                FieldElement gponbwProfile = new FieldElement();
                gponbwProfile.setName(ResourceManager.getMessage(this.getClass(), "portPropertyProfile")); // 端口属性模板
                gponbwProfile.setStyle(FieldStyle.SELECT);
                gponbwProfile.setDefaultValue(-1L);
                List<SelectItem> selectableItems = new ArrayList<SelectItem>();
                selectableItems.addAll(portDataItems);
                gponbwProfile.setCellModel(new SelectCellModel(selectableItems));
                gponbwProfile.setEditable(true);
                gponbwProfile.setHide(false);
                gponbwProfile.setDataStyle(PBDataStyle.UIVALUE);
                gponbwProfile.setAllowEmpty(true);
                portPropertyProfileIndex = fields.size();
                fields.add(gponbwProfile);
            }

        } else {

            // Later runs find the columns by their recorded indexes and replace their items with
            // the newly cached lists.
            TableElement mainTable = getPageElement().getTableElement(0);
            List<FieldElement> mainTableFields = mainTable.getFieldElements();
            int fieldSize = mainTableFields.size();
            // An index of 0 or beyond the field count means the column was never added, so it is
            // skipped.
            if (portSpeedLimitProfileIndex < fieldSize && portSpeedLimitProfileIndex > 0) {
                AbstractCellModel cellModel = mainTable.getFieldElement(portSpeedLimitProfileIndex).getCellModel();
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.getItems().clear();
                selectCellModel.getItems().addAll(portSpeedItems);
            }

            if (portPropertyProfileIndex < fieldSize && portPropertyProfileIndex > 0) {
                AbstractCellModel cellModel = mainTable.getFieldElement(portPropertyProfileIndex).getCellModel();
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.getItems().clear();
                selectCellModel.getItems().addAll(portDataItems);
            }

        }
        loaded = true;
    }

    @Override
    protected void addInitRows(int tableIndex, int rows) {
        PageDataBean pageData = getPageData();
        TableDataBean tableData = pageData.getTableData(tableIndex);
        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        TableElement tableElement = getPageElement().getTableElement(tableIndex);
        List<FieldElement> elements = tableElement.getFieldElements();
        for (int i = 0; i < rows; i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for (FieldElement element : elements) {
                columnNodes.add(new NodeDataBean(null, element.getDataStyle().ordinal()));
            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);

            NodeDataBean subRootNode = rowNode.getFirstLoopNode();
            if (subRootNode == null) {
                rowNode.addNode(new NodeDataBean(0, 2));
                subRootNode = new NodeDataBean(null, 5);
                // One sub-row is created per supported type, each with two null cells of type 2
                // and an empty string of type 4. With both types supported, two sub-rows are
                // built, matching appendNode's k counting.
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
            }

            rowNodes.add(rowNode);
        }
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        if (!isSendSuccess && (OperationType.READ_DATABASE.equals(type) || OperationType.READ_DEVICE.equals(type))) {
            clearPageDataBean(getPageData());
        }
        return super.afterSend(isSendSuccess, type);
    }

    private void clearPageDataBean(PageDataBean pageData) {
        TableDataBean tableData = pageData.getTableData(tableIndex1);
        NodeDataBean rootNode = tableData.getNodeData();
        if (null != rootNode) {
            int rowCount = rootNode.getChildCount();
            // Rows are removed from the end so that the indexes of the rows still to remove stay
            // valid.
            for (int i = rowCount - 1; i >= 0; i--) {
                rootNode.removeNode(i);
            }
        }
    }

    private void queryDeviceCapability() {
        // This runs once per handler, because after it capbilityTemplets is no longer null.
        if (capbilityTemplets == null) {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
            if (frame != null) {
                DeviceCapabilityBean capabilityBean = frame.getObjectService()
                        .getData(DeviceCapabilityBean.class);
                if (capabilityBean != null) {
                    List<BatchCfgCapabilityBean> beans = capabilityBean.getBatchConfigCaps();
                    if (beans != null) {
                        for (BatchCfgCapabilityBean cfgBean : beans) {
                            // If several batch-config entries carry this command id, the last one
                            // wins.
                            if (cfgBean.getCmdId() == 28958) {
                                capbilityTemplets = cfgBean.getTemplateTypes();
                            }
                        }
                    }
                }
            }

            // A non-null list lets every later contains call work even when no frame or capability
            // data was found.
            if (capbilityTemplets == null) {
                capbilityTemplets = new ArrayList<Integer>();
            }

            // For these device types an empty capability list falls back to both template types.
            if ((business.getNeType() == 253 || business.getNeType() == 503
                    || business.getNeType() == 504
                    || business.getNeType() == 505) && capbilityTemplets.isEmpty()) {
                capbilityTemplets.add(1);
                capbilityTemplets.add(2);
            }
        }

    }

    @Override
    public boolean dealRelatedData() {
        // 首先获取相关数据
        queryDeviceCapability();
        cacheData();
        updateTableElement();
        return super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            if (capbilityTemplets.contains(1)) {
                relevances.add(createRelevanceBean(business.getNeID(), portSpeedLimitCMDConfigId, portSpeedLimitProfileId));
            }

            if (capbilityTemplets.contains(2)) {
                relevances.add(createRelevanceBean(business.getNeID(), portPropertyCMDConfigId, portPropertyProfileId));
            }
        }

        return relevances;
    }
}
