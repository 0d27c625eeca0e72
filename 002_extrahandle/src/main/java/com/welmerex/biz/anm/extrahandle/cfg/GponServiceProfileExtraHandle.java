/*
 * Customizes a two-table configuration page for GPON rule templates: an upper table of ONU-level
 * rows and a lower table of service-port rows that are read per upper row. preHandle makes the
 * rule-template column of each table a dialog field, loads the NE's ONU type choices and an
 * ONU-type/MD5 mapping, and fills four shared select lists of bandwidth, data-service, IGMP and
 * voice profiles fetched from other configurations. updateData and afterAddNewRows attach a
 * GponServiceProfileDialog cell model to every rule-template cell, and startEdit refreshes the
 * matching profile list and loads the cell's bytes into that dialog just before it opens.
 * afterSwitchTable records the selected upper row, which startEdit and afterEdit read to look up
 * that ONU's ports. updateData turns stored MD5 values into ONU type keys for display, and
 * beforeSend turns them back before sending.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.ONUCapabilityUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle
 *      定制GPON规则模板配置业务的外格式后台类。
 *
 */
public class GponServiceProfileExtraHandle extends AbstractExtraHandle {
    /**
     * onu层规则模板表索引。
     */
    private int tableIndex1 = 0;
    /**
     * ONU类型。
     */
    private int onuType = 2;
    /**
     * onu层规则模板列索引。
     */
    private int onuSubprofileType = 4;
    /**
     * 业务端口层规则模板表索引。
     */
    private int tableIndex2 = 1;
    /**
     * 端口类型索引：LAN,POTS。
     */
    private int portType = 0;

    /**
     * 端口号索引：LAN,POTS。
     */
    private int portNo = 1;
    /**
     * 端口层规则模板列索引。
     */
    private int portSubprofileType = 2;
    /**
     * 保存当前端口类型值。
     */
    private int portTypeInt;
    /**
     * gpon带宽模板表选择项。
     */
    private List<SelectItem> lstGponBandwidthPrf = new ArrayList<SelectItem>();
    /**
     * 数据业务规则模板表选择项。
     */
    private List<SelectItem> lstDataServicePrf = new ArrayList<SelectItem>();

    /**
     * IGMP规则模板表选择项。
     */
    private List<SelectItem> lstIgmpPrf = new ArrayList<SelectItem>();

    /**
     * 话音规则模板表选择项。
     */
    private List<SelectItem> lstVoicePrf = new ArrayList<SelectItem>();

    /**
     * Inverse of profileMd5Map, rebuilt in preHandle; updateData uses it to turn the MD5 text
     * stored in the column after onuType back into the ONU type key shown in the onuType column.
     */
    private Map<String, Integer> md5ProfileMap = new HashMap<String, Integer>();
    /**
     * Keyed by ONU type value and filled for the current NE in preHandle; beforeSend reads it to
     * write the MD5 text for a row whose onuType value is above 50000.
     */
    private Map<Integer, String> profileMd5Map = new HashMap<Integer, String>();
    /**
     * Resolved once per handle instance from the default Lookup; supplies ONU type ids, the port
     * list of an ONU type and each port's business type for startEdit and afterEdit.
     */
    private ICmStaticDataProvider icmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    /**
     * 当前选中的table1的行数。
     */
    private int selectRow;

    /**
     * Identifies the business this handle customizes; the profile lists below are fetched from the
     * neighbouring ids 3212 to 3215 through buildOtherBusinessBean.
     */
    @Override
    public int getConfigId() {
        // gpon规则模板表格业务类型。
        return 3216;
    }

    @Override
    public boolean preHandle() {
        // Stays true: the profile loaders called below report failures through handErrorMag and
        // return nothing, so preHandle itself never reports a failure.
        boolean rtnValue = true;

        // Rule-template cells of the upper table are edited through a dialog instead of inline,
        // and new rows start with a two-byte array as their default value until the dialog writes
        // data.
        FieldElement field1 = getFieldElement(tableIndex1, onuSubprofileType);
        field1.setStyle(FieldStyle.DIALOG);
        field1.setDefaultValue(new byte[2]);

        // Same treatment for the rule-template column of the lower table, so both tables share the
        // dialog editing path set up in initRuleCellModel.
        FieldElement field2 = getFieldElement(tableIndex2, portSubprofileType);
        field2.setStyle(FieldStyle.DIALOG);
        field2.setDefaultValue(new byte[2]);

        // Both mapping directions must exist before updateData and beforeSend run, since the first
        // reads md5ProfileMap and the second reads profileMd5Map.
        profileMd5Map = ONUCapabilityUtil.getOnuTypeToMD5Map(business.getNeID());
        md5ProfileMap = ONUCapabilityUtil.inverseMap(profileMd5Map);
        // The onuType column's choices are replaced with the NE's ONU types, keeping only those
        // whose device ONU type is 0.
        FieldElement fieldElement = getFieldElement(tableIndex1, onuType);
        SelectCellModel cellModel = (SelectCellModel) fieldElement.getCellModel();
        List<SelectItem> onuTypeItems = ONUCapabilityUtil.getBizOnuTypeSelectItems(this.business.getNeID(),
                type -> type.getDeviceOnuType() == 0);
        cellModel.setItems(onuTypeItems);
        fieldElement.setCellModel(cellModel);

        // Fill the four profile select lists once up front; each loader clears and refills the
        // same list object rather than assigning a new one.
        initOnuSubTypeAndPrfName();
        initPortSubTypeAndPrfName();
        initVoiceSubTypeAndName();
        return rtnValue;
    }

    // 初始化所有table的规则模板单元格
    @Override
    public boolean updateData() {
        // Walks each upper row, then the lower rows read with that upper row index as an extra
        // argument, giving every rule-template cell its own dialog model.
        int tableCount = getTableRowCount(0);
        for (int i = 0; i < tableCount; i++) {
            int rowCount = getTableRowCount(0, i);
            NodeDataBean onuSubprofileNode = getNodeDataBean(tableIndex1, i, onuSubprofileType);
            initRuleCellModel(tableIndex1, onuSubprofileNode);
            for (int j = 0; j < rowCount; j++) {
                NodeDataBean portSubprofileNode = getNodeDataBean(tableIndex2, j, portSubprofileType, i);
                initRuleCellModel(tableIndex2, portSubprofileNode);
            }

            NodeDataBean onuNode = getNodeDataBean(tableIndex1, i, onuType);

            // The column right after onuType holds MD5 text; when it is not empty the displayed
            // ONU type becomes the key mapped to that text. Example: with 50001 mapped to text m,
            // a row whose MD5 cell holds m shows 50001; text not in the map gives null.
            NodeDataBean md5Node = getNodeDataBean(tableIndex1, i, onuType + 1);
            Object md5Value = md5Node.getValue();
            if (!ONUCapabilityUtil.isEmptyMD5(md5Value)) {
                onuNode.setValue(md5ProfileMap.get(md5Value.toString()));
            }
        }

        // The base update runs only after all cell models are attached, so it sees the dialog
        // models.
        return super.updateData();
    }

    // 初始化新增模板单元格
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // Upper-table rows get a dialog in the onuSubprofileType column and any other table in
        // portSubprofileType.
        int col = (tableIndex == tableIndex1) ? onuSubprofileType : portSubprofileType;
        // New rows are taken to be the last rowCount rows: with 5 rows and rowCount 2 the loop
        // covers rows 3 and 4.
        int rows = getTableRowCount(tableIndex);
        for (int i = rows - rowCount; i < rows; i++) {
            NodeDataBean node = getNodeDataBean(tableIndex, i, col);
            initRuleCellModel(tableIndex, node);
        }

        return super.afterAddNewRows(tableIndex, rowCount);
    }

    /**
     * 
     * 初始化规则模板单元格。
     * 
     * @param talbeIndex
     *            表索引
     * @param node
     *            单元格
     */
    private void initRuleCellModel(int talbeIndex, NodeDataBean node) {

        // A fresh dialog per cell; the upper table's dialog receives the bandwidth list, the lower
        // table's the data-service, IGMP and voice lists. The final setTableIdx stores the index
        // of the table the cell belongs to.
        GponServiceProfileDialog model = null;
        if (talbeIndex == tableIndex1) {
            model = new GponServiceProfileDialog();
            model.setLstGponBandwidthPrf(lstGponBandwidthPrf);
        } else {
            model = new GponServiceProfileDialog();
            model.setTableIdx(tableIndex2);
            model.setLstDataServicePrf(lstDataServicePrf);
            model.setLstIgmpPrf(lstIgmpPrf);
            model.setLstVoicePrf(lstVoicePrf);
        }
        model.setTableIdx(talbeIndex);
        node.getAtrribute().setCellModel(model);
    }

    // 开始编辑时初始化规则模板数据
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // Stays true unless a profile fetch run below fails; editing any other column only
        // reconfigures models and keeps it true.
        boolean rtnValue = true;

        if (tableIndex == tableIndex1) {
            // Opening an upper rule-template cell refreshes the bandwidth list and loads the
            // cell's bytes into its dialog.
            if (curCol == onuSubprofileType) {
                rtnValue &= getGponServiceTableData(tableIndex, curRow, curCol);
            }
        } else if (tableIndex == tableIndex2) {
            // Which dialog data is loaded depends on the same row's port-type cell: 264, the value
            // of the "lanPort" item, loads data-service and IGMP lists; 600, the "voicePort" item,
            // loads voice lists; an empty cell or any other value loads nothing.
            if (curCol == portSubprofileType) {
                TableDataBean dataBean = getPageData().getTableData(tableIndex);
                if (dataBean != null) {
                    NodeDataBean nodeData = dataBean.getNodeData(curRow, portType);
                    if (nodeData != null && nodeData.getValue() != null) {
                        portTypeInt = Integer.valueOf(nodeData.getValue().toString());
                        if (portTypeInt == 264) {
                            rtnValue &= getDataServiceData(tableIndex, curRow, curCol);
                        } else if (portTypeInt == 600) {
                            rtnValue &= getVoiceServiceData(tableIndex, curRow, curCol);
                        }
                    }
                }
            } else if (curCol == portType) {
                // Editing the port type rebuilds its choices from the ONU in the selected upper
                // row: the LAN item alone, or LAN and voice when that ONU has a port of business
                // type 1.
                List<SelectItem> portTypeList = new ArrayList<SelectItem>();
                SelectItem lanItem = new SelectItem(ResourceManager.getMessage(this.getClass(), "lanPort"), 264);
                SelectItem voiceItem = new SelectItem(ResourceManager.getMessage(this.getClass(), "voicePort"), 600);
                portTypeList.add(lanItem);
                List<SelectItem> portlstTmplType1 = new ArrayList<SelectItem>();
                portlstTmplType1.add(lanItem);
                portlstTmplType1.add(voiceItem);
                // selectRow starts at 0, so before any afterSwitchTable call the first upper row
                // decides the ONU.
                int accessId = this.getTableLongValue(tableIndex1, selectRow, this.onuType).intValue();
                // Values above 5000 are used as the ONU type id directly, smaller ones are mapped
                // through the provider. Example: 6000 is passed unchanged to getPortsByType, while
                // 12 goes through getOntTypeIdByAccessDevOntType first.
                int onuId = accessId > 5000 ? accessId
                                            : this.icmStaticDataProvider.getOntTypeIdByAccessDevOntType(accessId);
                List<PortBean> portList = this.icmStaticDataProvider.getPortsByType(onuId);
                TableElement tableElement = this.getPageElement().getTableElement(this.tableIndex2);
                FieldElement fieldElement = tableElement.getFieldElements().get(this.portType);
                AbstractCellModel cellModel = fieldElement.getCellModel();
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    // Start from the LAN-only list; the first port of business type 1 swaps in the
                    // two-item list and the break skips the rest of the ports.
                    selectCellModel.getItems().clear();
                    selectCellModel.setItems(portTypeList);
                    for (int i = 0; i < portList.size(); i++) {
                        PortBean portBean = portList.get(i);
                        int portBizType = this.icmStaticDataProvider.getONUPortBizType(portBean.getPortTypeId());
                        if (portBizType == 1) {
                            selectCellModel.getItems().clear();
                            selectCellModel.setItems(portlstTmplType1);
                            break;
                        }
                    }
                    fieldElement.setCellModel(selectCellModel);
                }

            }
        }

        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Always returns true; this method only adjusts number ranges and tooltips.
        boolean rtnValue = true;
        if (tableIndex == tableIndex2 && curCol == portType) {
            // Counts the selected ONU's ports by business type: 0 counts toward LAN, 1 toward
            // voice, any other type toward neither.
            int lanPorts = 0;
            int voicePorts = 0;
            int accessId = this.getTableLongValue(tableIndex1, selectRow, this.onuType).intValue();
            int onuId = accessId > 5000 ? accessId
                                        : this.icmStaticDataProvider.getOntTypeIdByAccessDevOntType(accessId);
            List<PortBean> portList = this.icmStaticDataProvider.getPortsByType(onuId);
            for (PortBean bean : portList) {
                int portBizType = this.icmStaticDataProvider.getONUPortBizType(bean.getPortTypeId());
                if (portBizType == 0) {
                    lanPorts++;
                }

                if (portBizType == 1) {
                    voicePorts++;
                }
            }
            NodeDataBean portTypeDataBean = getNodeDataBean(tableIndex, curRow, curCol);

            NodeDataBean portNoDataBean = getNodeDataBean(tableIndex, curRow, portNo);
            // An empty port-type cell counts as 0, matching neither branch, so that row's
            // port-number model and tooltip are left as they were.
            int port = portTypeDataBean.getValue() == null ? 0
                                                           : Integer.valueOf(portTypeDataBean.getValue().toString());
            // The row's port-number cell accepts 1 to the LAN port count, and its tooltip shows
            // the same bound. Example: 4 LAN ports give a 1 to 4 range and the tip message
            // followed by "(1~4)".
            if (port == 264) {
                String rangeTip = ResourceManager.getMessage(GponServiceProfileExtraHandle.class, "tip.number") + "(1~"
                        + lanPorts + ")";

                portNoDataBean.getAtrribute()
                        .setCellModel(new NumberCellModel(Integer.valueOf(1), Integer.valueOf(lanPorts)));
                portNoDataBean.getAtrribute().setTooltip(rangeTip);

            } else if (port == 600) {
                // Same for voice rows, bounded by the voice port count; with 2 voice ports the
                // range is 1 to 2.
                String rangeTip = ResourceManager.getMessage(GponServiceProfileExtraHandle.class, "tip.number") + "(1~"
                        + voicePorts + ")";

                portNoDataBean.getAtrribute()
                        .setCellModel(new NumberCellModel(Integer.valueOf(1), Integer.valueOf(voicePorts)));
                portNoDataBean.getAtrribute().setTooltip(rangeTip);
            }
            // The column-level model's first range becomes 1 to the larger count; on a tie the
            // voice count is used, which has the same value. Example: 4 LAN and 2 voice ports give
            // 1 to 4. set(0, ...) needs the list to already hold one range.
            if (lanPorts > voicePorts) {
                AbstractCellModel cellModel = getFieldElement(tableIndex, portNo).getAttribute().getCellModel();
                if (cellModel instanceof NumberCellModel) {
                    NumberCellModel numberCellModel = (NumberCellModel) cellModel;
                    List<NumberCellModel.NumberRange> numberRanges = numberCellModel.getNumberRanges();
                    numberRanges.set(0, new NumberCellModel.NumberRange(new Double(1), new Double(lanPorts)));
                }
            } else {
                AbstractCellModel cellModel = getFieldElement(tableIndex, portNo).getAttribute().getCellModel();
                if (cellModel instanceof NumberCellModel) {
                    NumberCellModel numberCellModel = (NumberCellModel) cellModel;
                    List<NumberCellModel.NumberRange> numberRanges = numberCellModel.getNumberRanges();
                    numberRanges.set(0, new NumberCellModel.NumberRange(new Double(1), new Double(voicePorts)));
                }
            }
        } else if (tableIndex == tableIndex1 && curCol == onuType) {
            for (int i = 0; i < getPageData().getTableDatas().get(tableIndex2).getRowCount(); i++) {
                afterEdit(tableIndex2, i, portType);
            }
        }

        return rtnValue;
    }

    /**
     * 切换表格时记录主表选中行。
     * 
     * @param tableIndex
     *            表索引
     * @param row
     *            行索引
     */
    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {

        // Switching to the lower table keeps selectRow, so it still names the upper row whose ONU
        // owns the ports shown there.
        if (tableIndex == tableIndex2) {
            return true;
        }

        selectRow = row;

        return true;
    }

    /**
     * Gives the base class the upper row recorded by afterSwitchTable.
     */
    @Override
    protected int getSelectMainRow() {
        return selectRow;
    }

    /**
     * 获取gpon带宽模板表数据。
     * 
     * @param tableIndex
     *            表索引
     * @param curRow
     *            当前行
     * @param curCol
     *            当前列
     * @return 是否成功
     */
    private boolean getGponServiceTableData(int tableIndex, int curRow, int curCol) {
        // Returns false only when fetching 3212 fails; then the error is shown and the dialog is
        // not touched.
        boolean rtnValue = true;
        // Passed to the dialog's initData together with the decoded beans; the lower-table data
        // dialog passes 2 and the voice dialog 1.
        int maxRow = 1;
        // 构建bean
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3212, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (!lstGponBandwidthPrf.isEmpty()) {
            lstGponBandwidthPrf.clear();
        }
        List<SelectItem> lstTmplType = new ArrayList<SelectItem>();
        // The bandwidth dialog's template-type list has one entry, valued 257.
        lstTmplType.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "gponBandWidthProfile"), 257));

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            // 解析错误码
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            // 获取数据
            PageDataBean pageBean = newConfiguration.getPageData();

            if (pageBean != null) {
                TableDataBean dataBean = pageBean.getTableData(0);
                if (dataBean != null) {
                    // 获取行数
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        NodeDataBean rowData = dataBean.getNodeData(i);
                        String name = rowData.getChildAt(1).getValue().toString();
                        Object id = rowData.getChildAt(0).getValue();
                        lstGponBandwidthPrf.add(new SelectItem(name, id));
                    }
                }
            }
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            AbstractCellModel cellModel = nodeDataBean.getAtrribute().getCellModel();
            if (nodeDataBean != null && cellModel != null && cellModel instanceof GponServiceProfileDialog) {
                byte[] bytes = (byte[]) nodeDataBean.getValue();
                // The cell's bytes are decoded into service profile beans; a null result becomes
                // an empty list so initData always receives a list.
                List<ServiceProfileBean> serviceBeans = GponServiceProfileDialog.changeBytesToServiceProfile(bytes);
                if (serviceBeans == null) {
                    serviceBeans = new ArrayList<ServiceProfileBean>();
                }
                ((GponServiceProfileDialog) cellModel).updateGponBandwidthPrf(lstTmplType, lstGponBandwidthPrf);
                ((GponServiceProfileDialog) cellModel).initData(serviceBeans, maxRow);
                ((GponServiceProfileDialog) cellModel).setTableIdx(tableIndex1);
            }

        }
        return rtnValue;
    }

    /**
     * 获取数据业务规则模板表数据。
     * 
     * @param tableIndex
     *            表索引
     * @param curRow
     *            当前行
     * @param curCol
     *            当前列
     * @return 是否成功
     */
    private boolean getDataServiceData(int tableIndex, int curRow, int curCol) {
        // Two fetches, 3213 and 3214, each reported on its own; either failure makes the result
        // false but does not stop the other fetch or the dialog update.
        boolean rtnValue = true;
        int maxRow1 = 0;
        int maxRow2 = 0;
        int maxRow = 2;
        List<SelectItem> lstTmplType = new ArrayList<SelectItem>();
        // Data dialogs offer two template types, 513 for data service and 514 for IGMP.
        lstTmplType.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "dataServiceProfile"), 513));
        lstTmplType.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "igmpProfile"), 514));
        // Each list is cleared before its fetch, so a failed fetch leaves that list empty when it
        // reaches the dialog.
        if (!lstDataServicePrf.isEmpty()) {
            lstDataServicePrf.clear();
        }

        ConfigurationBean newConfiguration1 = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3213, business.getNeID(), business.getNeID(), -1, -1), newConfiguration1);

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            // 解析错误码
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            // 获取数据
            PageDataBean pageBean1 = newConfiguration1.getPageData();

            if (pageBean1 != null) {
                TableDataBean dataBean1 = pageBean1.getTableData(0);
                if (dataBean1 != null) {
                    maxRow1 = dataBean1.getRowCount();
                    // 获取行数
                    for (int i = 0; i < maxRow1; i++) {
                        NodeDataBean rowData1 = dataBean1.getNodeData(i);
                        String name = rowData1.getChildAt(1).getValue().toString();
                        Object id = rowData1.getChildAt(0).getValue();
                        lstDataServicePrf.add(new SelectItem(name, id));
                    }
                }
            }

        }
        if (!lstIgmpPrf.isEmpty()) {
            lstIgmpPrf.clear();
        }
        ConfigurationBean newConfiguration2 = new ConfigurationBean();
        ErrorCode errorCode1 = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3214, business.getNeID(), business.getNeID(), -1, -1), newConfiguration2);
        if (!ErrorCodeUtil.isSuccess(errorCode1)) {
            rtnValue = false;
            // 解析错误码
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode1));
        } else {
            // 获取数据
            PageDataBean pageBean2 = newConfiguration2.getPageData();

            if (pageBean2 != null) {
                TableDataBean dataBean2 = pageBean2.getTableData(0);
                if (dataBean2 != null) {
                    maxRow2 = dataBean2.getRowCount();
                    // 获取行数
                    for (int i = 0; i < maxRow2; i++) {
                        NodeDataBean rowData2 = dataBean2.getNodeData(i);
                        String name = rowData2.getChildAt(1).getValue().toString();
                        Object id = rowData2.getChildAt(0).getValue();
                        lstIgmpPrf.add(new SelectItem(name, id));
                    }
                }
            }

        }
        // The dialog is refreshed after both fetches, whatever their outcome, with the current
        // list contents and the cell's decoded beans.
        NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
        AbstractCellModel cellModel = nodeDataBean.getAtrribute().getCellModel();
        if (nodeDataBean != null && cellModel != null && cellModel instanceof GponServiceProfileDialog) {
            byte[] bytes = (byte[]) nodeDataBean.getValue();
            List<ServiceProfileBean> serviceBeans = GponServiceProfileDialog.changeBytesToServiceProfile(bytes);
            if (serviceBeans == null) {
                serviceBeans = new ArrayList<ServiceProfileBean>();
            }
            ((GponServiceProfileDialog) cellModel).updateTableData(lstTmplType, lstDataServicePrf, lstIgmpPrf);
            ((GponServiceProfileDialog) cellModel).initData(serviceBeans, maxRow);
            ((GponServiceProfileDialog) cellModel).setTableIdx(tableIndex2);
        }

        return rtnValue;
    }

    /**
     * 获取话音业务规则模板表数据。
     * 
     * @param tableIndex
     *            表索引
     * @param curRow
     *            当前行
     * @param curCol
     *            当前列
     * @return 是否成功
     */
    private boolean getVoiceServiceData(int tableIndex, int curRow, int curCol) {
        // Returns false when fetching 3215 fails; unlike the bandwidth case the dialog is still
        // refreshed, then with an empty voice list.
        boolean rtnValue = true;
        int maxRow1 = 0;
        int maxRow = 1;
        if (!lstVoicePrf.isEmpty()) {
            lstVoicePrf.clear();
        }
        // 构建bean
        List<SelectItem> lstTmplType = new ArrayList<SelectItem>();
        // Voice dialogs offer one template type, valued 515.
        lstTmplType.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "voiceProfile"), 515));

        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3215, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            // 解析错误码
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            // 获取数据
            PageDataBean pageBean = newConfiguration.getPageData();

            TableDataBean dataBean1 = pageBean.getTableData(0);
            if (dataBean1 != null) {
                maxRow1 = dataBean1.getRowCount();
                // 获取行数
                for (int i = 0; i < maxRow1; i++) {
                    NodeDataBean rowData = dataBean1.getNodeData(i);
                    String name = rowData.getChildAt(1).getValue().toString();
                    Object id = rowData.getChildAt(0).getValue();
                    lstVoicePrf.add(new SelectItem(name, id));
                }
            }
        }
        // Decodes the cell's bytes the same way as the other loaders and hands the voice lists and
        // beans to the dialog.
        NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
        AbstractCellModel cellModel = nodeDataBean.getAtrribute().getCellModel();
        if (nodeDataBean != null && cellModel != null && cellModel instanceof GponServiceProfileDialog) {
            byte[] bytes = (byte[]) nodeDataBean.getValue();
            List<ServiceProfileBean> serviceBeans = GponServiceProfileDialog.changeBytesToServiceProfile(bytes);
            if (serviceBeans == null) {
                serviceBeans = new ArrayList<ServiceProfileBean>();
            }
            ((GponServiceProfileDialog) cellModel).updateVoicePrf(lstTmplType, lstVoicePrf);
            ((GponServiceProfileDialog) cellModel).initData(serviceBeans, maxRow);
            ((GponServiceProfileDialog) cellModel).setTableIdx(tableIndex2);
        }
        return rtnValue;
    }

    /**
     * Initial fill of the voice list from 3215 for preHandle; errors are only shown and the list
     * stays empty.
     */
    private void initVoiceSubTypeAndName() {

        if (!lstVoicePrf.isEmpty()) {
            lstVoicePrf.clear();
        }
        // 构建bean

        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3215, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            // 解析错误码
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            // 获取数据
            PageDataBean pageBean = newConfiguration.getPageData();

            TableDataBean dataBean1 = pageBean.getTableData(0);
            if (dataBean1 != null) {
                // 获取行数
                for (int i = 0; i < dataBean1.getRowCount(); i++) {
                    NodeDataBean rowData = dataBean1.getNodeData(i);
                    String name = rowData.getChildAt(1).getValue().toString();
                    Object id = rowData.getChildAt(0).getValue();
                    lstVoicePrf.add(new SelectItem(name, id));
                }
            }

        }
    }

    /**
     * 获取table2的数据业务规则模板和IGMP规则模板表选择模型数据。
     */
    private void initPortSubTypeAndPrfName() {

        // Initial fill of the data-service list from 3213 and the IGMP list from 3214; each fetch
        // is handled on its own, so one failure leaves only its own list empty.
        if (!lstDataServicePrf.isEmpty()) {
            lstDataServicePrf.clear();
        }
        // 构建业务bean
        ConfigurationBean newConfiguration1 = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3213, business.getNeID(), business.getNeID(), -1, -1), newConfiguration1);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            // 解析错误码
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            // 获取数据
            PageDataBean pageBean1 = newConfiguration1.getPageData();

            if (pageBean1 != null) {
                TableDataBean dataBean1 = pageBean1.getTableData(0);
                if (dataBean1 != null) {
                    // 获取行数
                    for (int i = 0; i < dataBean1.getRowCount(); i++) {
                        NodeDataBean rowData1 = dataBean1.getNodeData(i);
                        String name = rowData1.getChildAt(1).getValue().toString();
                        Object id = rowData1.getChildAt(0).getValue();
                        lstDataServicePrf.add(new SelectItem(name, id));
                    }
                }
            }

        }
        if (!lstIgmpPrf.isEmpty()) {
            lstIgmpPrf.clear();
        }
        ConfigurationBean newConfiguration2 = new ConfigurationBean();
        ErrorCode errorCode1 = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3214, business.getNeID(), business.getNeID(), -1, -1), newConfiguration2);
        if (!ErrorCodeUtil.isSuccess(errorCode1)) {
            // 解析错误码
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode1));
        } else {
            // 获取数据
            PageDataBean pageBean2 = newConfiguration2.getPageData();

            if (pageBean2 != null) {
                TableDataBean dataBean2 = pageBean2.getTableData(0);
                if (dataBean2 != null) {
                    // 获取行数
                    for (int i = 0; i < dataBean2.getRowCount(); i++) {
                        NodeDataBean rowData2 = dataBean2.getNodeData(i);
                        String name = rowData2.getChildAt(1).getValue().toString();
                        Object id = rowData2.getChildAt(0).getValue();
                        lstIgmpPrf.add(new SelectItem(name, id));

                    }
                }
            }
        }
    }

    /**
     * 获取table1的GPON带宽模板表选择模型数据。
     */
    private void initOnuSubTypeAndPrfName() {
        // Initial fill of the bandwidth list from 3212; a failed fetch is shown and leaves the
        // list empty.
        if (!lstGponBandwidthPrf.isEmpty()) {
            lstGponBandwidthPrf.clear();
        }
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3212, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            // 解析错误码
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            // 获取数据
            PageDataBean pageBean = newConfiguration.getPageData();

            if (pageBean != null) {
                TableDataBean dataBean = pageBean.getTableData(0);
                if (dataBean != null) {
                    // 获取行数
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        NodeDataBean rowData = dataBean.getNodeData(i);
                        String name = rowData.getChildAt(1).getValue().toString();
                        Object id = rowData.getChildAt(0).getValue();
                        lstGponBandwidthPrf.add(new SelectItem(name, id));
                    }
                }
            }

        }

    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Before sending, every upper row whose onuType value is above 50000 gets its MD5 cell
        // filled from profileMd5Map and its onuType set to 65535, reversing what updateData did.
        // Example: 50001 is sent as 65535 plus its mapped MD5 text, while 120 is sent unchanged.
        TableDataBean tableDataBean = getPageData().getTableData(0);

        int tableCount = tableDataBean.getRowCount();
        for (int row = 0; row < tableCount; row++) {

            NodeDataBean onuNode = getNodeDataBean(0, row, onuType);
            NodeDataBean md5Node = getNodeDataBean(0, row, onuType + 1);
            // Expects every onuType cell to hold a value whose text parses as an integer.
            if (onuNode != null && Integer.parseInt(onuNode.getValue().toString()) > 50000) {
                int onuValue = Integer.parseInt(onuNode.getValue().toString());
                md5Node.setValue(profileMd5Map.get(onuValue));
                onuNode.setValue(65535);
            }

        }
        // The base send runs after the rewrite, so it sends the rewritten onuType and MD5 values.
        return super.beforeSend(sendToDevice, rows);
    }

}
