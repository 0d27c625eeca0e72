/*
 * Builds the ONU capability-set configuration page for the current network element and marks which
 * capability templates are bound to it. initDeviceConfiguration loads every template from the
 * shared cache and asks the cache which NEs each template is bound to. It reads the page from the
 * device through the business helper, then writes the id of each template bound to this NE into
 * the ID cell of every row whose name cell matches. After that it colours the nodes as device
 * data, loads the page layout, and derives the allowed operations from the operation bitmask and
 * the user's privileges. Finally it hands both data and layout to the base controller. initialize
 * and readDeviceConfiguration both rerun this whole pipeline, so a refresh always rebuilds the
 * page.
 */
package com.welmerex.biz.anm.onu.capility;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.biz.core.common.ConfigConstants;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * onu能力集配置控制器
 *
 */
public class OnuCapilityController extends DefaultBizController{
    /**
     * Resolved once per controller through the global Lookup; supplies both the template list and
     * the template-to-NE bindings used by initDeviceConfiguration.
     */
    private OnuCapabilitySetCache cache = Lookup.getDefault().lookup(OnuCapabilitySetCache.class);
    /**
     * Column positions in the main table: the profile name sits in column 0 and the template id in
     * column 1, the same order convertToPageDataBean writes them.
     */
    private static final int MAIN_TABLE_INDEX = 0;
    private static final int PROFILE_NAME = 0;
    private static final int PROFILE_ID = 1;
    public OnuCapilityController(BusinessBean businessBean) {
        super(businessBean);
    }

    @Override
    public ErrorCode initDeviceConfiguration(ClientInfoBean clientInfoBean, ConfigErrorMessage errorMessage) {
        List<OnuCapabilityTemplateBean> beans = new ArrayList<OnuCapabilityTemplateBean>();
        List<Integer> resultIds = new ArrayList<Integer>();
        Map <String,Integer> resultBeans = new HashMap <String,Integer>();
        // Filled by the cache: template id mapped to the list of NE ids that template is bound to.
        Map<Integer,List<Integer>> map = new HashMap<Integer,List<Integer>>();
        ErrorCode errorCode1 = cache.queryOnuCapabilitySetList(beans);
        int [] ids = new int[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            ids[i] = beans.get(i).getTemplateId();
        }
        // The bound ids are collected only when both cache queries succeed; if either fails, no ID
        // cells are filled, but the device read below still runs and its code is returned.
        if (isSuccess(errorCode1)) {
            ErrorCode errorCode2= cache.queryBindingNeByOnuCapabilityId(ids,map);
            if (isSuccess(errorCode2)) {
                int neId = businessBean.getNeID();
                for (Integer key : map.keySet()) {
                    // Example: bindings {3:[10,12], 5:[11]} with neId 12 leave resultIds as [3].
                    if (map.get(key).contains(neId)) {
                        resultIds.add(key);
                    }
                }
            }
        }
        // Keyed by profile name, so if two bound templates share a name, the one later in the list
        // wins.
        for(OnuCapabilityTemplateBean bean : beans) {
            if(resultIds.contains(bean.getTemplateId())) {
                resultBeans.put(bean.getProfileName(), bean.getTemplateId());
            }
        }
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        PageDataBean pageData = new PageDataBean();
        // Only this read's error code is returned to the caller; failures of the cache queries are
        // not reported.
        ErrorCode errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageData, false, errorMessage);
        //如果节点命令没配能力集的情况下，根据name查询出对应的能力集的id，显示能力集id
        for(Map.Entry <String,Integer> entry :resultBeans.entrySet()){
            String key = entry.getKey();
            Integer value = entry.getValue();
            TableDataBean tableData = pageData.getTableData(MAIN_TABLE_INDEX);
            int rowCount = tableData.getRowCount();
            for(int row = 0;row<rowCount;row++){
                String tableStrValue = pageData.getTableStrValue(MAIN_TABLE_INDEX, row, PROFILE_NAME);
                // A null name cell matches only a null key; otherwise the names must be equal.
                // Every matching row gets the id, not just the first.
                if((tableStrValue == null)?key == null:tableStrValue.equals(key)){
                    tableData.getNodeData(row, PROFILE_ID).setValue(value);
                }
            }
        }
        // Tags the tables the controller currently holds as device-sourced, so they are drawn in
        // the device colour.
        updateDataSource(true);
        PageElement pageElement =readPageElement(ClientInfoFactory.create(0), businessBean);
        // Without a layout, the configuration is left unchanged, but the read result is still
        // returned.
        if (pageElement != null) {
            pageElement.getFieldElement(0,1).setColumnWidth(70);
            this.configuration.setPageElement(pageElement);
            this.initOperationTypes(pageElement);
            this.configuration.setPageData(pageData);
            // Calls the base initialize, not this class's override, which would start the reload
            // again.
            super.initialize(pageData, pageElement);     
        }
        return errorCode;
    }
    /**
     * Turns the operType bitmask into toolbar operations, gating writes on the write privilege and
     * device deletion on the delete privilege.
     */
    private void initOperationTypes(PageElement pageElement) {
        int oType = businessBean.getOperType();
        // With no command-privilege id on the business bean, both privileges count as granted.
        boolean hasWritePriv = true;
        boolean hasDeletePriv = true;
        if (businessBean.getCmdPrivOperId() != null) {
            hasWritePriv = CurrentUser.isHasDevPermission(businessBean.getCmdPrivOperId().getWriteOperId(), businessBean.getNeType(), businessBean.getNeID());
            hasDeletePriv = CurrentUser.isHasDevPermission(businessBean.getCmdPrivOperId().getDeleteOperId(), businessBean.getNeType(), businessBean.getNeID());
        }

        List<OperationType> operationTypes = new ArrayList<OperationType>();
        // Bit 0x2 adds DELETE, and it is checked against the write privilege; only DELETE_DEVICE
        // (bit 0x1000) uses the delete privilege.
        if((oType & 2) == 2 && hasWritePriv) {
            operationTypes.add(OperationType.DELETE);
        }
        if ((oType & 4) == 4 && hasWritePriv) {
            operationTypes.add(OperationType.ADD);
        }       
        if ((oType & 8) == 8 && hasWritePriv) {
            operationTypes.add(OperationType.WRITE_DATABASE);
        }        
        // The read operations need no privilege beyond their bit.
        if ((oType & 0x10) == 0x10) {
            operationTypes.add(OperationType.READ_DATABASE);
        }
        if ((oType & 0x80) == 0x80) {
            operationTypes.add(OperationType.READ_DEVICE);
        }
        if ((oType & 0x100) == 0x100 && hasWritePriv) {
            operationTypes.add(OperationType.WRITE_DEVICE);        
        }
        if ((oType & 0x1000) == 0x1000 && hasDeletePriv) {
            operationTypes.add(OperationType.DELETE_DEVICE);
        }      
        // Example: oType 0x108 with write privilege adds WRITE_DATABASE and WRITE_DEVICE, so
        // BATCHMODIFY follows; also setting bit 0x400000 suppresses it.
        if (hasWritePriv 
                && (operationTypes.contains(OperationType.WRITE_DEVICE) || operationTypes.contains(OperationType.WRITE_DATABASE)) 
                && (oType & 0x400000)!=0x400000){
            operationTypes.add(OperationType.BATCHMODIFY);
        }
        Map<Integer, Integer> boards = this.businessBean.getBoardMap();
        // Object selection is offered when the bean carries boards or allows multi-selection of
        // objects.
        if ((boards != null && !boards.isEmpty()) || businessBean.isIsObjectMutiSelect()) {
            operationTypes.add(OperationType.SELECT_OBJECT);
        }
        pageElement.setOperations(operationTypes);
    }
    /**
     * Builds a single-table page in which each template becomes one row of 31 cells, with name and
     * template id first to match PROFILE_NAME and PROFILE_ID.
     */
    private PageDataBean convertToPageDataBean(List<OnuCapabilityTemplateBean> beans) {
        PageDataBean pageDataBean = new PageDataBean();
        List<TableDataBean> tableDataBeans = new ArrayList<TableDataBean>();
        TableDataBean mainTable = new TableDataBean();
        NodeDataBean mainNode = new NodeDataBean();
        for (OnuCapabilityTemplateBean templateBean : beans) {
            NodeDataBean mainRoot = new NodeDataBean();
            mainRoot.addNode(new NodeDataBean(templateBean.getProfileName(), 4));
            mainRoot.addNode(new NodeDataBean(templateBean.getTemplateId(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getPonType(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getOnuType(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getIndependentNe(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getProtectedMode(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getLanFeedCapability(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getPotsFeedCapability(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getWifiSpectrum(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getResourceOnuType(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getLanPort100MOr1000M(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getLanPort10G(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getLanPort2dot5G(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getPotsPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getPsPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getE1Port(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getCatvPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getUsbPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getComPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getGfastPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getTime1588Port(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getAdslPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getAdslPOTSPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getVdslPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getVdslPOTSPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getShdslPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getEocPort(), 2));
            mainRoot.addNode(new NodeDataBean(templateBean.getWelmerexOnuType(), 4));
            // The last three cells of each row are fixed: 0, 0 and an empty string.
            mainRoot.addNode(new NodeDataBean(0, 2));
            mainRoot.addNode(new NodeDataBean(0, 2));
            mainRoot.addNode(new NodeDataBean("", 4));
            mainNode.addNode(mainRoot);
        }
        mainTable.setNodeData(mainNode);
        tableDataBeans.add(mainTable);
        pageDataBean.setTableDatas(tableDataBeans);
        return pageDataBean;
    }

    /**
     * Ignores both arguments and reloads from scratch; any error message from the reload is
     * discarded.
     */
    @Override
    public void initialize(PageDataBean pageData, PageElement pageElement) {
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        initDeviceConfiguration(ClientInfoFactory.create(0), errorMessage);
    }

    /**
     * isWriteUpdate has no effect; every device read is a full reload.
     */
    @Override
    public ErrorCode readDeviceConfiguration(ClientInfoBean clientInfoBean, boolean isWriteUpdate, ConfigErrorMessage errorMessage) {
        return initDeviceConfiguration(clientInfoBean,errorMessage);
    }
    /**
     * Walks depth-first through every descendant, stopping at null or empty child lists, and
     * stamps each node with the same colour and source.
     */
    private void updateNode(List<NodeDataBean> nodes, Color background, DataSourceType sourceType) {
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        for (NodeDataBean node : nodes) {
            node.getAtrribute().setBackground(background);
            node.getAtrribute().setDataSourceType(sourceType);
            this.updateNode(node.getNodes(), background, sourceType);
        }
    }
    /**
     * true selects the device colour and source, false the database ones.
     */
    private void updateDataSource(boolean device) {
        Color background = ConfigConstants.DATABASE_COLOR;
        DataSourceType sourceType = DataSourceType.DATABASE;
        if(device){
            background = ConfigConstants.DEVICE_COLOR;
            sourceType = DataSourceType.DEVICE;
        }
        List<TableDataBean> tableDatas = getPageData().getTableDatas();
        for (int i = 0; i < tableDatas.size(); i++) {
            TableDataBean tableData = tableDatas.get(i);
            NodeDataBean root = tableData.getNodeData();
            if(root != null) {
                List<NodeDataBean> nodes = root.getNodes();
                updateNode(nodes, background, sourceType);
                // When the page has related tables, processing stops after the third table, so any
                // later tables keep their earlier colouring; this only happens if that table has a
                // root.
                if(i==2&&this.isRelatedTable()){
                    return;
                }
            }
        }
    }
    
    public static boolean isSuccess(ErrorCode errCode){
        return ErrorCodeUtil.isSuccess(errCode);
    }
    
    /**
     * Makes sure one table exists per layout table, then creates the initial rows for the main
     * table only.
     */
    private void initQueryData(PageElement pageElement, PageDataBean pageData) {
        this.initPageData(pageData);
        for (int i = 0; i < pageElement.getTableSize(); i++) {
            if(i==MAIN_TABLE_INDEX){
                TableElement element = pageElement.getTableElement(i);
                this.initTableRows(i, element.getInitRowsWay());
            }
        }
    }
    private void initTableRows(int tableIndex,InitRowsType initRowsWay){
        int rows = this.getInitRowCount(tableIndex,initRowsWay);
        TableDataBean tableData = this.getPageData().getTableData(tableIndex);
        NodeDataBean root = tableData.getNodeData();
        if(root == null){
            root = new NodeDataBean();
        }
        // A missing row list is created and attached to the root so the appended rows have
        // somewhere to live.
        List<NodeDataBean> rowNodes = root.getNodes();
        if(rowNodes == null){
            rowNodes = new ArrayList<NodeDataBean>();
            root.setNodes(rowNodes);
        }
        TableElement tableElement = this.getPageElement().getTableElement(tableIndex);
        // Appends the new rows and keeps any existing ones.
        rowNodes.addAll(ConfigUtils.createNewRowDataBean(tableElement, tableData, rows, this.businessBean));
    }
    /**
     * Maps the layout's row policy to a starting row count; INVALID and any unlisted policy give
     * 0.
     */
    private int getInitRowCount(int tableIndex,InitRowsType initRowsWay){
        int rows = 0;
        if(initRowsWay==InitRowsType.INVALID)
            return rows;
        if(initRowsWay.equals(InitRowsType.PORTCOUNT)){
            // PORTCOUNT also caps the table's maximum rows at the port count, so a board with 8
            // ports gives 8 rows and a maximum of 8.
            rows = this.getPonCount();
            this.getPageElement().getTableElement(tableIndex).setMaxrows(rows);
        }else if(initRowsWay.equals(InitRowsType.MAXROWCOUNT)){
            rows = this.getPageElement().getTableElement(tableIndex).getMaxrows();
        }else if(initRowsWay.equals(InitRowsType.ONEROW)){
            rows = 1;
        }else if(initRowsWay.equals(InitRowsType.TWOROW)){
            rows = 2;
        }else if(initRowsWay.equals(InitRowsType.THREEROW)){
            rows = 3;
        }else if(initRowsWay.equals(InitRowsType.CICLE)){
            rows = 1;
        }
        return rows;
    }
    /**
     * Counts the ports on the first board view for the bean's board type, or 0 when that type has
     * no view.
     */
    private int getPonCount(){
        int boardType = this.businessBean.getBoardType();
        List<BoardViewBean> boardViews = new ArrayList<BoardViewBean>();
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        dataModel.getBoardViews(boardType, boardViews);
        if(!boardViews.isEmpty()){
            BoardViewBean boardView = boardViews.get(0);
            return boardView.getPortBeans().size();
        }
        return 0;
    }

    private void initPageData(PageDataBean pageData){
        // Runs only when the page has no tables yet; it adds one empty table per layout table,
        // copying the layout index and giving each an item node of (0, 2).
        if(pageData.getTableDatas().isEmpty()){
            List<TableElement> elements = this.getPageElement().getTableElements();
            for(int i=0;i<elements.size();i++){
                TableElement element = elements.get(i);
                TableDataBean tableData = new TableDataBean();
                tableData.setNodeData(new NodeDataBean());
                tableData.setIndex(element.getIndex());   
                tableData.setItemNode(new NodeDataBean(0, 2));
                pageData.addTableData(tableData);
            }
        }
    }
}
