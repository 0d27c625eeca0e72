/*
 * Drives an editing page where each row of table 0 owns sub-rows in table 1. Each sub-row stores
 * up to 16 gemport numbers, spread over column 2 and columns 5 to 19, and mirrors them as a list
 * in column 20 that is edited through an ONUProfileGemportConfigDialog. initConfigData and
 * afterAddNewRows attach a dialog to each list cell, startEdit loads the cell's saved list into
 * it, and afterEdit copies the edited list back into the separate columns. beforeSend rejects
 * empty lists and gemports repeated under one main row, then zero-fills unused columns, while
 * dealRelatedData fills the DBA profile choices from device configuration or global templates.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

public class ONUProfileConfigExtraHandle extends RelevanceAbstractExtraHandle{

    private final int profileNameCol = 1;
    /**
     * Column 1 of table 1, whose select model receives dbaProfileList in dealRelatedData.
     */
    private final int gponDBAProfileNameCol = 1;
    /**
     * Column of table 1 holding a sub-row's first gemport; element 0 of the list goes here.
     */
    private final int gemportCol1 = 2;
    /**
     * First of 15 consecutive columns (5 to 19) holding gemports 2 to 16; list element i+1 goes to
     * column 5+i.
     */
    private final int gemportCol2 = 5;
    /**
     * Column of table 1 whose value is the whole gemport list and whose cell model is the dialog.
     */
    private final int gemportListCol = 20;
    /**
     * Choices for the DBA profile select column, as display name plus id; both loaders clear and
     * refill this one list instead of replacing it.
     */
    private List<SelectItem> dbaProfileList = new ArrayList<>();
    private static final int DBA_PROFILE_CONFIG_ID = 8028;
    private static ResourceBundle resource = ResourceManager.getBundle(ONUProfileConfigExtraHandle.class);
    /**
     * Starts empty, but the dialog constructor appends 0 to an empty list it receives, so once
     * preHandle builds the first dialog this shared list holds a single 0, which later dialogs get
     * as both defaults and initial data.
     */
    private final List<Integer> defaultData = new ArrayList<>();
    /**
     * Replaced for every sub-row in initConfigData so each dialog keeps its own list instead of
     * all cells sharing one.
     */
    private List<Integer> gemLists = new ArrayList<>();
    private String title = ResourceManager.getMessage(this.getClass(), "gemportConfig");
    /**
     * Equals the 16 gemport slots, column 2 plus the 15 columns from 5; the dialog refuses to add
     * rows beyond it.
     */
    private int gemportConfigMaxRow = 16;
    /**
     * Column-level model for column 20 of table 1; individual cells receive their own models
     * later.
     */
    private AbstractCellModel cellModel = null;

    @Override
    public int getConfigId() {
        return 8029;
    }

    @Override
    public boolean preHandle() {
        // Sets the column-level dialog model and dialog style before any data is loaded, then
        // returns whatever dealRelatedData returns after loading the DBA profile choices.
        FieldElement genElement = getFieldElement(1, gemportListCol);
        cellModel = new ONUProfileGemportConfigDialog(gemportConfigMaxRow,title,defaultData,defaultData);
        genElement.setCellModel(cellModel);
        genElement.setStyle(FieldStyle.DIALOG);
        return dealRelatedData();
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData,pageElement,bean);
        // With no data in table 0 the count stays 0 and no cell models are set.
        int rowCount = 0;
        if(pageData.getTableData(0) != null){
            rowCount = pageData.getTableData(0).getRowCount();
        }
        //为每个ONU配置的gemport列表设置弹出框模型
        for (int row = 0; row < rowCount; row++) {
            int subRowCount = getTableRowCount(1, new int[] {row});
            for (int subRow = 0; subRow < subRowCount; subRow++) {
                gemLists = new ArrayList<>();
                NodeDataBean node1 = getNodeDataBean(1, subRow, gemportCol1, new int[]{row});
                // A stored 0 marks an empty slot and is left out; values are parsed from their
                // string form. Example: columns 2, 5 and 6 holding 100, 0 and 200, the rest 0,
                // give [100, 200].
                if(Integer.parseInt(node1.getValue().toString()) != 0){
                    gemLists.add(Integer.parseInt(node1.getValue().toString()));
                }
                for(int i = 0; i < 15; i++){
                    NodeDataBean node2 = getNodeDataBean(1, subRow, gemportCol2 + i, new int[] {row});
                    if(Integer.parseInt(node2.getValue().toString()) != 0){
                        gemLists.add(Integer.parseInt(node2.getValue().toString()));
                    }
                }
                NodeDataBean gemListNode = getNodeDataBean(1, subRow, gemportListCol, new int[] {row});
                // An all-zero sub-row yields an empty list, which the dialog constructor turns
                // into [0].
                gemListNode.getAtrribute().setCellModel(new ONUProfileGemportConfigDialog(gemportConfigMaxRow,title,defaultData,gemLists));
            }
        }
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        if(tableIndex == 1){
            if(curCol == gemportListCol){//修改gemport增值列表框数据
                NodeDataBean gemListNode = getNodeDataBean(tableIndex, curRow, gemportListCol, new int[] {});
                AbstractCellModel cellModel1 = gemListNode.getAtrribute().getCellModel();
                if (cellModel1 instanceof ONUProfileGemportConfigDialog) {
                    ONUProfileGemportConfigDialog cellModel2 = (ONUProfileGemportConfigDialog) cellModel1;
                    // Reloads the dialog from the cell's stored list before editing, so the dialog
                    // shows the saved values; a cell holding none (a new T-CONT) keeps the dialog's.
                    List<Integer> beans = (List<Integer>) gemListNode.getValue();
                    if (beans != null) {
                        cellModel2.initdata(beans);
                    }
                }
            }
        }
        return super.startEdit(tableIndex, curRow, curCol);
    }


    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if(tableIndex == 1){
            if(curCol == gemportListCol){//根据修改gemport增值列表框数据
                NodeDataBean gemListNode = getNodeDataBean(tableIndex, curRow, gemportListCol, new int[] {});
                AbstractCellModel cellModel1 = gemListNode.getAtrribute().getCellModel();
                // With a model present, the dialog's current rows become the cell's new value.
                if (cellModel1 != null) {
                    ONUProfileGemportConfigDialog gemportCellModel = (ONUProfileGemportConfigDialog) cellModel1;
                    List<Integer> list = (List<Integer>) gemportCellModel.getData();
                    gemListNode.setValue(list);
                    // Spreads the list over the separate columns: for [100, 200, 300], column 2
                    // gets 100, column 5 gets 200 and column 6 gets 300. Columns past the list's
                    // end keep their old values here; beforeSend sets them to 0.
                    getNodeDataBean(tableIndex, curRow, gemportCol1, new int[] {}).setValue(list.get(0));
                    for (int i = 0; i < list.size() - 1; i++) {
                        getNodeDataBean(tableIndex, curRow, gemportCol2 + i, new int[] {}).setValue(list.get(i + 1));
                    }
                } else {
                    // Without a cell model, for example on sub-rows added outside GENERAL_CONFIG
                    // where afterAddNewRows attaches none, the list is rebuilt from non-zero
                    // values in column 2 and columns 5 to 19 of the selected main row, stored in
                    // the cell, and given a dialog for later edits.
                    List<Integer> lists = new ArrayList<>();
                    NodeDataBean node1 = getNodeDataBean(1, curRow, gemportCol1, new int[]{getSelectMainRow()});
                    if (Integer.parseInt(node1.getValue().toString()) != 0) {
                        lists.add(Integer.parseInt(node1.getValue().toString()));
                    }
                    for (int i = 0; i < 15; i++) {
                        NodeDataBean node2 = getNodeDataBean(1, curRow, gemportCol2 + i, new int[]{getSelectMainRow()});
                        if (Integer.parseInt(node2.getValue().toString()) != 0) {
                            lists.add(Integer.parseInt(node2.getValue().toString()));
                        }
                    }
                    gemListNode.setValue(lists);
                    gemListNode.getAtrribute().setCellModel(new ONUProfileGemportConfigDialog(gemportConfigMaxRow, title, defaultData, lists));
                }
            }
        }
        return super.afterEdit(tableIndex,curRow,curCol);
    }

    //保存前执行的额外的操作
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Sub-rows without a cell model are skipped. For the rest, an empty list stops the send
        // with a message naming the 1-based sub-row, e.g. "2" for index 1. rowDatas spans all
        // sub-rows of one main row, so a non-zero gemport used twice under that main row stops the
        // send, while 0 may repeat and one value may reappear under another main row.
        int mainRowCount = getTableRowCount(0, new int[0]);
        for (int mainRow = 0; mainRow < mainRowCount; mainRow++){
            int subRowCount = getTableRowCount(1, new int[] {mainRow});
            //存放当前行gemport配置值得容器
            List<Integer> rowDatas = new ArrayList<Integer>();
            for(int row = 0; row < subRowCount; row++){
                NodeDataBean gemListNode = getNodeDataBean(1, row, gemportListCol, new int[] {mainRow});
                AbstractCellModel cellModel1 = gemListNode.getAtrribute().getCellModel();
                if(cellModel1 != null){
                    ONUProfileGemportConfigDialog gemportCellModel = (ONUProfileGemportConfigDialog) cellModel1;
                    List<Integer> list = (List<Integer>) gemportCellModel.getData();
                    if(list.isEmpty()){
                        String error = ResourceManager.getMessage(this.getClass(), "gemportIsNotNull");
                        handErrorMag(error.replace("{param1}",String.valueOf(row + 1)));
                        return false;
                    }
                    // Columns are written before the duplicate check, so rows handled earlier keep
                    // their new values when a later check returns false.
                    getNodeDataBean(1, row, gemportCol1, new int[] {mainRow}).setValue(list.get(0));
                    //判断修改后数据是否有特定下重复
                    if(rowDatas.contains(list.get(0)) && list.get(0) != 0){
                        String error = ResourceManager.getMessage(this.getClass(), "gemportRepetitive");
                        handErrorMag(error);
                        return false;
                    }
                    rowDatas.add(list.get(0));
                    for (int i = 0; i < list.size() - 1; i++) {
                        getNodeDataBean(1, row, gemportCol2 + i, new int[] {mainRow}).setValue(list.get(i + 1));
                        //判断修改后数据是否有特定下重复
                        if(rowDatas.contains(list.get(i + 1)) && list.get(i + 1) != 0){
                            String error = ResourceManager.getMessage(this.getClass(), "gemportRepetitive");
                            handErrorMag(error);
                            return false;
                        }
                        rowDatas.add(list.get(i + 1));
                    }
                    // Clears slots the list does not reach: with 3 elements, columns 5 and 6 were
                    // filled above and the loop (i from 2 to 14) sets columns 7 to 19 to 0. A full
                    // list of 16 needs no clearing.
                    if(list.size() < 16){
                        for (int i = list.size() - 1; i < 15; i++) {
                            getNodeDataBean(1, row, gemportCol2 + i, new int[] {mainRow}).setValue(0);
                        }
                    }
                }
            }
        }
        return super.beforeSend(sendToDevice,rows);
    }

    @Override
    public boolean dealRelatedData() {
        // General configuration reads the DBA profiles configured on this device; any other type
        // reads global templates and also restricts the profile name.
        if(business.getConfigType() == ConfigType.GENERAL_CONFIG){
            initDbaProfileList();
        }else{
            initGlobalDbaProfileList();

            FieldElement profileName = getFieldElement(0, 1);
            // The name column of table 0 accepts one or more letters, digits, underscores or
            // hyphens, and its tooltip is filled with 16 and that character set.
            profileName.setCellModel(new StringCellModel("[0-9a-zA-Z_-]{1,}", false, 16));
            profileName.getAttribute().setTooltip(resource.getString("tip.globalProfileName")
                    .replace("{param1}", "16").replace("{param2}", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-"));

            // Column 3 of table 0 is hidden and allowed to be empty, so it needs no input in this
            // mode.
            FieldElement profileNameElement = getFieldElement(0, 3);
            profileNameElement.setHide(true);
            profileNameElement.setAllowEmpty(true);
        }
        FieldElement fieldElement = getFieldElement(1, gponDBAProfileNameCol);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // The choices are applied only when the column already uses a select model.
        if(cellModel instanceof SelectCellModel){
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(dbaProfileList);
        }

        return super.dealRelatedData();
    }

    private void initDbaProfileList(){
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // On failure the error is shown and dbaProfileList keeps what it held before.
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(DBA_PROFILE_CONFIG_ID, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = newConfiguration.getPageData();
            if (pageBean != null) {
                TableDataBean dataBean = pageBean.getTableData(0);
                if (dataBean != null) {
                    if(!dbaProfileList.isEmpty()){
                        dbaProfileList.clear();
                    }
                    // Each result row becomes one choice: child 1's text is shown and child 0's
                    // value is the id. A missing page or table leaves the list untouched.
                    for(int i=0; i<dataBean.getRowCount(); i++){
                        NodeDataBean rowData = dataBean.getNodeData(i);
                        String name = rowData.getChildAt(1).getValue().toString();
                        Object id = rowData.getChildAt(0).getValue();
                        dbaProfileList.add(new SelectItem(name, id));
                    }
                }
            }
        }
    }

    private void initGlobalDbaProfileList(){
        try {
            IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
            List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<>();
            ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(ClientInfoFactory.create(0), getGlobalTemplateQueryConditionBean(DBA_PROFILE_CONFIG_ID), globalTemplateBeans);
            // Only a successful query replaces the list; a failing error code leaves it unchanged
            // without a message, and the caught exceptions are only logged.
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                dbaProfileList.clear();
                for(GlobalTemplateBean bean:globalTemplateBeans){
                    dbaProfileList.add(new SelectItem(bean.getTemplateBaseInfoBean().getTemplateName(), bean.getTemplateBaseInfoBean().getTemplateId()));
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

    /**
     * The number passed in, here DBA_PROFILE_CONFIG_ID, is used as the template type and matched
     * together with this NE's device type.
     */
    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex){
        GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
        bean.setDeviceType(business.getNeType());
        bean.setTemplateType(pageIndex);
        bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
        return bean;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        if(business.getConfigType() == ConfigType.GENERAL_CONFIG){
            if(tableIndex == 1){
                int rows = getTableRowCount(tableIndex, new int[]{});
                // New rows are the last rowCount rows: with 5 rows after adding 2, indexes 3 and 4
                // get a fresh dialog seeded with defaultData.
                for(int i = rows - rowCount; i < rows; i++){
                    NodeDataBean node = getNodeDataBean(tableIndex, i, gemportListCol, new int[] {});
                    node.getAtrribute().setCellModel(new ONUProfileGemportConfigDialog(gemportConfigMaxRow,title,defaultData,defaultData));
                }
            }
        }
        return super.afterAddNewRows(tableIndex,rowCount);
    }

    @Override
    public boolean updateData() {
        int rows = getTableRowCount(0, new int[]{});
        for (int i = 0; i < rows; i++) {
            // For each row of table 0 the node at column 1, the profile name, is made read-only.
            NodeDataBean node = getNodeDataBeanByGeneralIndex(0, i, 1, i);
            node.setEditable(false);
        }
        return super.updateData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // One relevance for this NE between 10107 and DBA_PROFILE_CONFIG_ID, the configuration the
        // DBA profile choices come from.
        relevances.add(createRelevanceBean(business.getNeID(), 10107, DBA_PROFILE_CONFIG_ID));
        return relevances;
    }
}
