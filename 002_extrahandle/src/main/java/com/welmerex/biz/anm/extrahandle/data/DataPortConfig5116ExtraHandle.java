/*
 * Shows a port configuration page in two modes, chosen by the business config type. In general
 * configuration, preHandle reads the template types the device supports, loads each supported
 * profile page's rows as select items, and adds or refreshes one select column per type.
 * updateData then copies each row's loop-node values into those flat columns, and beforeSend
 * writes them back into the loop node and removes the columns before sending. capbilityTemplets is
 * the shared state that decides which columns, sub rows and relevance links exist, so
 * queryDeviceCapability must run before the other general-mode steps. In global template mode,
 * edits and data updates fill the secondary table's second column with cached global templates for
 * the type chosen in its first column, and each new main row gets two default follow rows.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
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

public class DataPortConfig5116ExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Config ids of the three profile pages. They are used to load select items, to build
     * relevance beans and as the query key in getTemplateIds.
     */
    private final int portSpeedLimitProfileId = 3799;
    private final int portPropertyProfileId = 3800;
    private final int bandWidthProfileId = 3801;

    /**
     * Select items per profile page. cacheData rebuilds them, each starting with a blank entry,
     * and updateTableElement copies them into the column cell models.
     */
    private List<SelectItem> portSpeedItems;
    private List<SelectItem> portDataItems;
    private List<SelectItem> bandWidthItems;

    /**
     * Set after updateTableElement first adds the profile columns, so later preHandle calls only
     * refresh their item lists instead of adding the columns again.
     */
    private boolean loaded;

    private final int tableIndex1 = 0;
    private final int tableIndex2 = 1;
    /**
     * Cache of global template select items, keyed by profile config id. It is filled once per key
     * by getTemplateIds and is never cleared.
     */
    private Map<Integer,List<SelectItem>> globalMap = new HashMap<Integer, List<SelectItem>>();
    private Logger logger = Logger.getLogger(DataPortConfigExtraHandle.class);
    /**
     * Template types the device reports for command 28958. These drive which profile columns, loop
     * sub rows and relevance beans exist, and they set the sub row order within the loop node.
     */
    private List<Integer> capbilityTemplets;
    /**
     * Template types in the order of their profile columns;
     * getPageIndex maps them to 3799, 3800 and 3801.
     */
    private int[] templetes = new int[]{1,2,1025};
    /**
     * Column where the first flat profile column is inserted. Before insertion the count node sits
     * at this index and the loop node at the next one.
     */
    private int templeteIndex = 8;


    @Override
    public int getConfigId() {
        return 3795;
    }

    @Override
    public boolean preHandle() {
        // The && short-circuits, so super.preHandle is skipped when dealRelatedData returns false.
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            boolean bl = dealRelatedData();
            return bl && super.preHandle();
        }
        else {
            return preHandleForGlobalTemplateConfig();
        }
    }

    @Override
    public boolean dealRelatedData() {
        // The order matters: cacheData and updateTableElement both read capbilityTemplets, and
        // updateTableElement copies the item lists that cacheData creates. A type's list is still
        // null if cacheData has not run for it.
        queryDeviceCapability();
        cacheData();
        updateTableElement();
        return super.dealRelatedData();
    }

    @Override
    public boolean updateData() {

        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            // The flat columns must exist before the parent processes the data, because the added
            // field elements address them by index.
            appendNode();
            return super.updateData();
        }
        else {
            try {
                // A RuntimeException, such as NumberFormatException from a digit string too large
                // for int, is logged and true is returned. In that case super.updateData is
                // skipped for this call.
                return updateDataForGlobalTemplateConfig();
            } catch (RuntimeException e) {
                logger.error(e,e);
                return true;
            }
        }
    }


    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Non-general config types take the global template path; general config uses the parent
        // behaviour unchanged.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return afterEditForGlobalTemplateConfig(tableIndex, curRow, curCol);
        }
        else {
            return super.afterEdit(tableIndex, curRow, curCol);
        }
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return afterAddNewRowsForGlobalTemplateConfig(tableIndex, rowCount);
        }
        else {
            return super.afterAddNewRows(tableIndex, rowCount);
        }
    }


    // Copies each supported template's profile value from the loop node into a flat column of the row
    private void appendNode(){

        TableDataBean tableData = getPageData().getTableData(0);
        NodeDataBean rootNode = tableData.getNodeData();
        int rowCount = getTableRowCount(0);
        for(int i=0;i<rowCount;i++){
            NodeDataBean rowNode =  rootNode.getChildAt(i);
            NodeDataBean subRoot = rowNode.getChildAt(this.templeteIndex+1);
            // A missing or empty loop node skips this row, as does an empty node list below.
            if(null == subRoot || subRoot.getChildCount()==0)
                continue;
            List<NodeDataBean> nodes = subRoot.getNodes();
            if(nodes.isEmpty())
                continue;
            int inserted = 0;
            for(int j=0;j<templetes.length;j++){
                int templete = templetes[j];
                if(this.capbilityTemplets.contains(templete)){
                    // The sub row at the type's position in capbilityTemplets is read; its column 1
                    // holds the profile value.
                    NodeDataBean tempRowNode = subRoot.getChildAt(this.capbilityTemplets.indexOf(templete));
                    if(tempRowNode.getChildCount() > 0){
                        NodeDataBean node = tempRowNode.getChildAt(1);
                        // Inserting at templeteIndex plus the columns inserted so far pushes the count and loop nodes to the
                        // right, while subRoot is still held by reference. With all three types
                        // supported the columns land at 8, 9 and 10, and the loop node moves to
                        // 12.
                        rowNode.insertNode(new NodeDataBean(node.getValue(), node.getDataType()), this.templeteIndex+inserted);
                    }else {
                        rowNode.insertNode(new NodeDataBean(null, 2), this.templeteIndex+inserted);
                    }
                    inserted++;

                }
            }

        }

    }



    @Override
    public boolean beforeSend(boolean sendToDevice,int[] rows) {


        // In global template mode the data has no flat columns to fold back, and the parent's
        // beforeSend is not called.
        if(business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }


        TableDataBean tableData = getPageData().getTableData(0);
        NodeDataBean rootNode = tableData.getNodeData();
        int rowCount = getTableRowCount(0);
        for(int i=0;i<rowCount;i++){
            NodeDataBean rowNode =  rootNode.getChildAt(i);
            // After appendNode, the count node and the added columns come before the loop node.
            // With all three types supported, this is 8 + 1 + 3 = 12.
            NodeDataBean subRoot = rowNode.getChildAt(this.templeteIndex + 1 + this.capbilityTemplets.size());
            for(int j=0;j<templetes.length;j++) {
                int templete = templetes[j];
                if (this.capbilityTemplets.contains(templete)) {
                    // This always reads index templeteIndex: each pass removes that column, so the
                    // next type's column shifts into it. The types are visited in the same
                    // templetes order in which appendNode inserted them.
                    NodeDataBean bwNode = rowNode.getChildAt(this.templeteIndex);
                    if(bwNode.getValue()!=null) {
                        // The value is parsed from its string form. -1 (the field default) and
                        // 65535 (the "null" item) both store 65535 as the sub row's type.
                        // Otherwise the type itself is stored, for example value 12 in the 1025
                        // column gives type 1025 and value 12.
                        if (Integer.valueOf(bwNode.getValue().toString()) != 65535 && Integer.valueOf(bwNode.getValue().toString()) != -1) {
                            subRoot.getChildAt(this.capbilityTemplets.indexOf(templete)).getChildAt(0).setValue((long)templete);
                        } else {
                            subRoot.getChildAt(this.capbilityTemplets.indexOf(templete)).getChildAt(0).setValue(65535);
                        }
                        subRoot.getChildAt(this.capbilityTemplets.indexOf(templete)).getChildAt(1).setValue(bwNode.getValue());
                    }else{
                        subRoot.getChildAt(this.capbilityTemplets.indexOf(templete)).getChildAt(0).setValue((long)65535);
                        subRoot.getChildAt(this.capbilityTemplets.indexOf(templete)).getChildAt(1).setValue(null);
                    }
                        // Removing the column leaves subRoot valid because it is held by
                        // reference. After all passes the row again has its count node at
                        // templeteIndex and its loop node right after it.
                        rowNode.removeNode(this.templeteIndex);
                }
            }
        }
        return super.beforeSend(sendToDevice,rows);

    }

//******************************************** Global template configuration handling */
    private  boolean  preHandleForGlobalTemplateConfig () {
        return super.preHandle();
    }


    /**
     * Replaces, rather than appends to, the loop node's rows of the given main-table row. It
     * builds followRowCount rows, each with one node per field of tableElement holding the field's
     * default value and the ordinal of its data style as the type.
     */
    private void addFollowNode(int mainTableRow, TableElement tableElement, int followRowCount) {
        NodeDataBean root = getPageData().getTableData(tableIndex1).getNodeData();
        NodeDataBean parentNode = root.getNodes().get(mainTableRow).getFirstLoopNode();
        List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
        List<FieldElement> elements = tableElement.getFieldElements();
        for(int i=0;i<followRowCount;i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for(int j=0;j<elements.size();j++) {
                FieldElement element = elements.get(j);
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
     * curRow is the number of rows just added. These are the last curRow rows of table 0, and each
     * gets two follow rows built from table element 1's fields. The result returned is that of the
     * parent's preHandle.
     */
    private boolean afterAddNewRowsForGlobalTemplateConfig(int tableIndex, int curRow) {
        if (tableIndex == 0) {
            for(int i=0; i<curRow; i++) {
                TableDataBean mainTableDataBean = configuration.getPageData().getTableData(0);
                int mainRowCount = mainTableDataBean.getRowCount();

                // For example, with 5 rows after adding 2, i = 0 and 1 give rows 3 and 4.
                addFollowNode(mainRowCount-curRow+i, configuration.getPageElement().getTableElement(1), 2);
            }
        }
        return super.preHandle();
    }

    /**
     * Queries by device type and template type, where the template type passed is the profile
     * config id.
     */
    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int profileId) {
        GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
        bean.setDeviceType(business.getNeType());
        bean.setTemplateType(profileId);
        bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
        return bean;
    }
    // Returns the cached template selection items for the given profile config id
    private List<SelectItem> getTemplateIds(int profileId) {
        // The first call for a key queries the global template helper found through Lookup. The
        // list is cached whether or not the query succeeded, so a failed or empty lookup is not
        // retried.
        if (!globalMap.containsKey(profileId)) {
            List<SelectItem> templateIds= new ArrayList<SelectItem>();
            // -1, returned by getPageIndex for an unknown type, skips the query, so the list holds
            // only the "null" item.
            if (profileId != -1) {
                try {
                    IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
                    List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<GlobalTemplateBean>();
                    ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(ClientInfoFactory.create(0), getGlobalTemplateQueryConditionBean(profileId), globalTemplateBeans);
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        for (GlobalTemplateBean bean : globalTemplateBeans) {
                            templateIds.add(new SelectItem(bean.getTemplateBaseInfoBean().getTemplateName(), bean.getTemplateBaseInfoBean().getTemplateId()));
                        }
                    }
                } catch (UnsupportedEncodingException ex) {
                    LogUtil.error(ex);
                } catch (Ice.UnsupportedEncodingException ex) {
                    LogUtil.error(ex);
                } catch (InvalidProtocolBufferException ex) {
                    LogUtil.error(ex);
                } catch (GlobalTemplateErrException ex) {
                    LogUtil.error(ex);
                }
            }
            // Every list ends with a localized "null" item whose value is 65535, the same value
            // beforeSend treats as no profile.
            templateIds.add(new SelectItem(ResourceManager.getMessage(getClass(), "null"), 65535));
            globalMap.put(profileId, templateIds);
        }
        return globalMap.get(profileId);
    }
    /**
     * If the cell has no cell model, a select model is created and attached. An existing model of
     * another type is left without items.
     */
    private void setCellItem(int tableIndex, int curRow, int curCol, List<SelectItem> nameValues) {
        NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
        AbstractCellModel cellModel1 = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute().getCellModel();
        if (cellModel1==null) {
            cellModel1 = new SelectCellModel();
            nodeAttribute.setCellModel(cellModel1);
        }
        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
            selectCellModel.setItems(nameValues);
        }
    }

    // Maps a template type to the config id of its profile page
    private int getPageIndex(int value) {
        if (value == 1) {
            return portSpeedLimitProfileId;
        }
        else if (value == 2) {
            return portPropertyProfileId;
        }
        else if (value == 1025) {
            return bandWidthProfileId;
        }
        else {
            return -1;
        }
    }
    private boolean afterEditForGlobalTemplateConfig(int tableIndex, int curRow, int curCol) {
        // Only editing the template type column of the secondary table refreshes the template list
        if (tableIndex == 1 && curCol == 0) {
            // The type is read as a long and narrowed to int before mapping, so types 1, 2 and
            // 1025 select pages 3799, 3800 and 3801.
            long value = super.getTableLongValue(tableIndex, curRow, curCol);
            List<SelectItem> selectItems = getTemplateIds(getPageIndex((int)value));
            setCellItem(tableIndex, curRow, 1, selectItems);
        }
        // The returned result is that of the parent's preHandle, whichever column was edited.
        return super.preHandle();
    }

    private boolean updateDataForGlobalTemplateConfig() {
        if (configuration.getPageData().getTableDatas().size() <= 0) {

            return super.updateData();
        }
        TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
        // Reads the follow rows under the first main-table row's loop node. Each one's first
        // column holds the template type of the matching row i of table 1.
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getChildAt(0).getFirstLoopNode().getNodes();
        for (int i=0;i<nodeDataBeans.size();i++) {
            Object obj = nodeDataBeans.get(i).getChildAt(0).getValue();
            // Only values made entirely of digits are parsed, so null, empty and negative values
            // leave that row's template list unchanged.
            if (obj != null && obj.toString().matches("\\d{1,}")) {
                int value = Integer.parseInt(obj.toString());
                List<SelectItem> selectItems = getTemplateIds(getPageIndex(value));
                setCellItem(tableIndex2, i, 1, selectItems);
            }
        }
        return super.updateData();
    }
//******************************************** End of global template configuration handling */
    private void cacheData() {
        if(this.capbilityTemplets.contains(1)) {
            if (portSpeedItems == null) {
                portSpeedItems = new ArrayList<SelectItem>();
            }
            portSpeedItems.clear();
            portSpeedItems.add(new SelectItem("", null));

            ConfigurationBean cfgBean = new ConfigurationBean();
            ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(this.portSpeedLimitProfileId, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
            // A result counts as success only when both type and code are zero. On failure the
            // list keeps only its blank entry.
            if (errorCode.getType() == 0 && errorCode.getCode() == 0L) {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                if (dataBean != null) {
                    int count = dataBean.getRowCount();
                    for (int i = 0; i < count; i++) {
                        NodeDataBean rowNode = dataBean.getNodeData(i);
                        Object id = rowNode.getChildAt(0).getValue();
                        String name = (String) rowNode.getChildAt(1).getValue();
                        // Rows missing an id or a name are skipped. The name must be a String or
                        // the cast fails.
                        if (id == null || name == null) continue;

                        portSpeedItems.add(new SelectItem(name, id));
                    }
                }
            }

        }
        if(this.capbilityTemplets.contains(2)) {
            if (portDataItems == null) {
                portDataItems = new ArrayList<SelectItem>();
            }
            portDataItems.clear();
            portDataItems.add(new SelectItem("", null));

            ConfigurationBean cfgBean = new ConfigurationBean();
            ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(this.portPropertyProfileId, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
            if (errorCode.getType() == 0 && errorCode.getCode() == 0L) {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                if (dataBean != null) {
                    int count = dataBean.getRowCount();
                    for (int i = 0; i < count; i++) {
                        NodeDataBean rowNode = dataBean.getNodeData(i);
                        Object id = rowNode.getChildAt(0).getValue();
                        String name = (String) rowNode.getChildAt(1).getValue();
                        if (id == null || name == null) continue;

                        portDataItems.add(new SelectItem(name, id));
                    }
                }
            }
        }
        if(this.capbilityTemplets.contains(1025)) {
            if (bandWidthItems == null) {
                bandWidthItems = new ArrayList<SelectItem>();
            }
            bandWidthItems.clear();
            bandWidthItems.add(new SelectItem("", null));

            ConfigurationBean cfgBean = new ConfigurationBean();
            ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(this.bandWidthProfileId, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
            if (errorCode.getType() == 0 && errorCode.getCode() == 0L) {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                if (dataBean != null) {
                    int count = dataBean.getRowCount();
                    for (int i = 0; i < count; i++) {
                        NodeDataBean rowNode = dataBean.getNodeData(i);
                        Object id = rowNode.getChildAt(0).getValue();
                        String name = (String) rowNode.getChildAt(1).getValue();
                        if (id == null || name == null) continue;

                        bandWidthItems.add(new SelectItem(name, id));
                    }
                }
            }


        }
    }

    /**
     * Field positions of the added profile columns in table 0. A value of 0 means the column was
     * never added, which updateTableElement relies on when refreshing.
     */
    private int portSpeedLimitProfileIndex = 0;
    private int portPropertyProfileIndex = 0;
    private int bandWidthProfileIndex = 0;

    private void updateTableElement() {
        // On the first pass, the second table element is removed from the page layout and one
        // select column per supported type is appended to table 0. Each column's index is recorded
        // before it is added, so with 8 existing fields the columns land at 8, 9 and 10.
        if (!loaded) {
            getPageElement().setStyle(PageStyle.DEFAULT);
            getPageElement().getTableElements().remove(1);

            TableElement table1 = getPageElement().getTableElement(tableIndex1);
            List<FieldElement> fields = table1.getFieldElements();
            if(this.capbilityTemplets.contains(1)) {
                FieldElement bwProfile = new FieldElement();
                bwProfile.setName(ResourceManager.getMessage(getClass(), "portSpeedLimitProfile"));
                bwProfile.setStyle(FieldStyle.SELECT);
                bwProfile.setDefaultValue(-1L);
                // Each column gets its own copy of the item list, so the later clear and addAll
                // change only that column's model.
                List<SelectItem> selectableItems = new ArrayList<SelectItem>();
                selectableItems.addAll(portSpeedItems);
                bwProfile.setCellModel(new SelectCellModel(selectableItems));
                bwProfile.setEditable(true);
                bwProfile.setHide(false);
                bwProfile.setDataStyle(PBDataStyle.UIVALUE);
                bwProfile.setAllowEmpty(true);

                portSpeedLimitProfileIndex = fields.size();
                fields.add(bwProfile);
            }
            if(this.capbilityTemplets.contains(2)) {
                FieldElement gponbwProfile = new FieldElement();
                gponbwProfile.setName(ResourceManager.getMessage(getClass(), "portPropertyProfile"));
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
            if(this.capbilityTemplets.contains(1025)) {
                FieldElement bandWidthProfile = new FieldElement();
                bandWidthProfile.setName(ResourceManager.getMessage(getClass(), "bandWidthProfile"));
                bandWidthProfile.setStyle(FieldStyle.SELECT);
                bandWidthProfile.setDefaultValue(-1L);
                List<SelectItem> selectableItems = new ArrayList<SelectItem>();
                selectableItems.addAll(bandWidthItems);
                bandWidthProfile.setCellModel(new SelectCellModel(selectableItems));
                bandWidthProfile.setEditable(true);
                bandWidthProfile.setHide(false);
                bandWidthProfile.setDataStyle(PBDataStyle.UIVALUE);
                bandWidthProfile.setAllowEmpty(true);

                bandWidthProfileIndex = fields.size();
                fields.add(bandWidthProfile);
            }


            loaded = true;
        }
        else {
            TableElement mainTable = getPageElement().getTableElement(tableIndex1);
            List<FieldElement> mainTableFields = mainTable.getFieldElements();
            int fieldSize = mainTableFields.size();
            // The check > 0 skips types whose column was never added, and < fieldSize guards
            // against a shorter field list. The items are replaced in place within the existing
            // select model.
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
            if (bandWidthProfileIndex < fieldSize && bandWidthProfileIndex > 0) {
                AbstractCellModel cellModel = mainTable.getFieldElement(bandWidthProfileIndex).getCellModel();
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.getItems().clear();
                selectCellModel.getItems().addAll(bandWidthItems);
            }
        }
    }
    @Override
    protected void addInitRows(int tableIndex, int rows) {
        TableDataBean tableData = getPageData().getTableData(tableIndex);
        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        TableElement tableElement = getPageElement().getTableElement(tableIndex);
        List<FieldElement> elements = tableElement.getFieldElements();

        for(int i=0;i<rows;i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for(FieldElement element:elements) {
                columnNodes.add(new NodeDataBean(null, element.getDataStyle().ordinal()));
            }

            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            NodeDataBean subRootNode = rowNode.getFirstLoopNode();

            // Append a count node and a loop node with one sub row per supported template
            if(subRootNode == null) {
                // The count node starts at 0 and comes right before the loop node, matching the
                // layout that appendNode and beforeSend index into.
                rowNode.addNode(new NodeDataBean(0, 2));

                subRootNode = new NodeDataBean(null,5);
                // One sub row per supported type, in capbilityTemplets order, which is how appendNode
                // and beforeSend address them.
                for(int j=0;j< this.capbilityTemplets.size();j++) {
                    NodeDataBean subRowNode = new NodeDataBean();
                    List<NodeDataBean> subColumnNodes = new ArrayList<NodeDataBean>();
                    subColumnNodes.add(new NodeDataBean(null,2));
                    subColumnNodes.add(new NodeDataBean(null, 2));
                    subColumnNodes.add(new NodeDataBean("",4));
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
        // Only a failed read from the database or the device empties the table, so no rows from
        // the failed read remain shown; failed writes keep the rows.
        if (!isSendSuccess &&(OperationType.READ_DATABASE.equals(type)
        || OperationType.READ_DEVICE.equals(type))){
          clearPageDataBean(getPageData());
        }
        return super.afterSend(isSendSuccess, type);
    }

    /**
     * Removes all rows from the first table.
     */
    private void clearPageDataBean(PageDataBean pageData){
        TableDataBean tableData = pageData.getTableData(0);
        NodeDataBean rootNode = tableData.getNodeData();
        if (null != rootNode){
            int rowCount = rootNode.getChildCount();
            // Removing from the last index down keeps the remaining indices valid while deleting.
            for (int i = rowCount - 1;i >= 0; i--){
                rootNode.removeNode(i);
            }
        }
    }

    private void queryDeviceCapability(){
        // The list is never null after this call. It stays as before, empty on first use, when
        // there is no frame, no capability bean or no matching entry.
        if (capbilityTemplets == null){
            capbilityTemplets = new ArrayList<Integer>();
        }
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        DeviceCapabilityBean capabilityBean;
        if (frame != null){
            capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
            if (capabilityBean != null){
                List<BatchCfgCapabilityBean> beans = capabilityBean.getBatchConfigCaps();
                if (beans != null){
                    for (BatchCfgCapabilityBean cfgBean : beans){
                        // If several entries carry command 28958, the last one's template types
                        // win.
                        if (cfgBean.getCmdId() == 28958){
                            capbilityTemplets = cfgBean.getTemplateTypes();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Only general configuration gets relevance beans, one for each supported type, linking
        // the NE to that type's profile config id. In global template mode the list is empty.
        if(business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            if (this.capbilityTemplets.contains(1)) {
                relevances.add(createRelevanceBean(business.getNeID(), 3385,
                        this.portSpeedLimitProfileId));
            }
            if (this.capbilityTemplets.contains(2)) {
                relevances.add(createRelevanceBean(business.getNeID(), 3386,
                        this.portPropertyProfileId));
            }
            if (this.capbilityTemplets.contains(1025)) {
                relevances.add(createRelevanceBean(business.getNeID(), 3387, this.bandWidthProfileId));
            }
        }
        return relevances;
    }
}
