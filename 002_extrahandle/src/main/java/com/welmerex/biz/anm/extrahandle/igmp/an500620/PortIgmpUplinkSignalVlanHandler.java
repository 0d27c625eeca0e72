/*
 * Customizes the uplink signal SVLAN pages, which have a main table (index 0) and a child table
 * (index 1) whose rows hang under each main row. Behavior splits on the business config type. In
 * general config the main table carries the slot, port and SVLAN columns directly, and port
 * choices come from a slot-to-port map fetched from the device in preHandle. In other types each
 * new main row gets one child row, built in afterAddNewRows, with its slot and port hidden. The
 * edit, switch, validate and send hooks all run their SVLAN checks through validateSVlan, report
 * through handErrorMag and return false when any check fails.
 */
package com.welmerex.biz.anm.extrahandle.igmp.an500620;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>端口组播上联信号VLAN实体句柄实现</p>
 */
public class PortIgmpUplinkSignalVlanHandler extends AbstractExtraHandle {
    /**
     * Main table index; column 1 of this table holds the name that prefixes child-row error
     * messages.
     */
    private int tableIndex1 = 0;
    private int tableIndex2 = 1;
    private int globleNameCol = 1;
    /**
     * Slot and port column indexes, used by the main table in general config and by the child
     * table otherwise.
     */
    private int slotNoCol = 0;
    private int portNoCol = 1;
	/**
	 * SVLAN ID and SVLAN priority (COS) column indexes, read from the child table outside general
	 * config and from the main table in general config.
	 */
	private int sSignalSvlanIdCol = 7;
	private int signalSvlanCosCol = 8;
    /**
     * Slot number to port numbers for the current NE, set only by getSlotPortInfo during a
     * general-config preHandle; if that query never ran or failed on the first call, it stays null
     * and initPort offers no ports.
     */
    private Map<Integer, List<Integer>> slotPortMap = null;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1612, 2168 };
    }
    
    /**
     * 初始化表格字段
     */
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        ConfigType configType = business.getConfigType();
        FieldElement portFieldElement = null;
        // Outside general config the child table is pinned to exactly one row, with slot and port
        // hidden and both defaulting to 1, and the board query is skipped.
        if (!ConfigType.GENERAL_CONFIG.equals(configType)) {
            TableElement subTableElement = getTableElement(tableIndex2);
            subTableElement.setMaxrows(1);
            subTableElement.setInitRowsType(InitRowsType.MAXROWCOUNT);
            FieldElement slotFieldElement = getFieldElement(tableIndex2, slotNoCol);
            slotFieldElement.setHide(true);
            slotFieldElement.setDefaultValue(1);
            portFieldElement = getFieldElement(tableIndex2, portNoCol);
            portFieldElement.setHide(true);
            portFieldElement.setDefaultValue(1);
        } else {
            portFieldElement = getFieldElement(tableIndex1, portNoCol);
            // A failed board query makes preHandle return false, but the port field is still
            // initialized and the error still reported.
            rtnValue &= getSlotPortInfo(errorList);
        }
        initPortFieldElement(portFieldElement, configType);
        this.handErrorMag(errorList);
        return rtnValue;

    }

    /* (non-Javadoc)
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterAddNewRows(int, int)
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // New rows are appended at the end of the main table, so the first new one sits at
        // mainRowCount - rowCount; e.g. adding 2 rows to reach 5 builds child nodes for rows 3 and
        // 4, each with one default child row.
        if (tableIndex == tableIndex1 && business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            for (int i = 0; i < rowCount; i++) {
                final TableDataBean mainTableDataBean = configuration.getPageData().getTableData(0);
                final int mainRowCount = mainTableDataBean.getRowCount();
                addFollowNode(mainRowCount - rowCount + i, configuration.getPageElement().getTableElement(1), 1);
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterEdit(int, int, int)
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        // Only an edit of the slot column rebuilds that row's port choices; in general config the
        // new items are the ports listed for the chosen slot.
        if (tableIndex == tableIndex2 && business.getConfigType() != ConfigType.GENERAL_CONFIG
            && curCol == slotNoCol) {
            NodeDataBean slotNodeBean = getNodeDataBean(tableIndex2, curRow, slotNoCol);
            NodeDataBean portNodeBean = getNodeDataBean(tableIndex2, curRow, portNoCol);
            rtnValue &= initPort(slotNodeBean, portNodeBean, errorList);
        } else if (tableIndex == tableIndex1 && business.getConfigType() == ConfigType.GENERAL_CONFIG
            && curCol == slotNoCol) {
            NodeDataBean slotNodeBean = getNodeDataBean(tableIndex1, curRow, slotNoCol);
            NodeDataBean portNodeBean = getNodeDataBean(tableIndex1, curRow, portNoCol);
            rtnValue &= initPort(slotNodeBean, portNodeBean, errorList);
        }
        this.handErrorMag(errorList);
        return rtnValue;

    }
    
    /* (non-Javadoc)
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#updateData()
     */
    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        // Only general config refreshes ports, rebuilding the port choices of every main-table row
        // from slotPortMap; the returned result reflects only those initPort calls.
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            final int rowCount = getTableRowCount(tableIndex1);
            for (int row = 0;row < rowCount;row++) {
                final NodeDataBean slotNodeBean = getNodeDataBean(tableIndex1, row, slotNoCol);
                final NodeDataBean portNodeBean = getNodeDataBean(tableIndex1, row, portNoCol);
                rtnValue &= initPort(slotNodeBean, portNodeBean, errorList);
            }
        }
        this.handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 切换表格前校验子表数据。
     */
    public boolean beforeSwitchTable(int tableIndex, int row) {
        boolean rtnValue = true;
        // A row of -1 means no main row is selected, so there is nothing to check.
        if (row == -1) {
            return rtnValue;
        }
        List<String> errorList = new ArrayList<>();
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG && tableIndex == tableIndex1) {
            // The main row's child-table node; when it is null there are no child rows and the
            // switch is allowed.
            NodeDataBean table2DataBean = getTableNodeDataByPath(tableIndex1, row);
            if (table2DataBean == null) {
                return rtnValue;
            }
            // Child-row messages are prefixed with the main row's name and numbered by the child
            // row (row2 + 1), not by the main row.
            String name = this.getTableStrValue(tableIndex1, row, globleNameCol);
            final int table2RowCount = table2DataBean.getChildCount();
            for (int row2 = 0; row2 < table2RowCount; row2++) {
                final NodeDataBean table2Row = table2DataBean.getChildAt(row2);
                NodeDataBean sSignalSvlanIdValue = table2Row.getChildAt(sSignalSvlanIdCol);
                NodeDataBean signalSvlanCosValue = table2Row.getChildAt(signalSvlanCosCol);
                rtnValue &= validateSVlan(name,sSignalSvlanIdValue,signalSvlanCosValue,row2,errorList);
            }
        }
        this.handErrorMag(errorList);
        return rtnValue;
    }

    /* (non-Javadoc)
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#beforeSend(boolean, int[])
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        // Outside general config every child row under every main row is checked, prefixed by its
        // main row's name; in general config each main-table row is checked directly with an empty
        // prefix.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            final int tableRowCount = getTableRowCount(tableIndex1);
            for (int row = 0; row < tableRowCount; row++) {
                final String name = this.getTableStrValue(tableIndex1, row, globleNameCol);
                NodeDataBean table2 = getTableNodeDataByPath(tableIndex1, row);
                if (table2 != null) {
                    final int table2RowCount = table2.getChildCount();
                    for (int row2 = 0; row2 < table2RowCount; row2++) {
                        final NodeDataBean table2Row = table2.getChildAt(row2);
                        NodeDataBean sSignalSvlanIdValue = table2Row.getChildAt(sSignalSvlanIdCol);
                        NodeDataBean signalSvlanCosValue = table2Row.getChildAt(signalSvlanCosCol);
                        rtnValue &= validateSVlan(name, sSignalSvlanIdValue, signalSvlanCosValue, row2, errorList);
                    }
                }
            }
        } else if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            final int tableRowCount = getTableRowCount(tableIndex1);
            for (int row = 0; row < tableRowCount; row++) {
                NodeDataBean sSignalSvlanIdValue = getNodeDataBean(tableIndex1, row, sSignalSvlanIdCol);
                NodeDataBean signalSvlanCosValue = getNodeDataBean(tableIndex1, row, signalSvlanCosCol);
                rtnValue &= validateSVlan("", sSignalSvlanIdValue, signalSvlanCosValue, row, errorList);
            }
        }
        this.handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 数据校验。
     * 当发生修改事件时，用来处理对数据的校验。
     */
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        // Only an edit of the COS column triggers the check; in the child table the message is
        // prefixed with the 'currentCfgStr' resource text, in the main table with nothing.
        if (tableIndex == tableIndex2 && business.getConfigType() != ConfigType.GENERAL_CONFIG
            && curCol == signalSvlanCosCol) {
            NodeDataBean sSignalSvlanIdValue = getNodeDataBean(tableIndex2, curRow, sSignalSvlanIdCol);
            NodeDataBean signalSvlanCosValue = getNodeDataBean(tableIndex2, curRow, signalSvlanCosCol);
            String currentCfgStr = ResourceManager.getMessage(this.getClass(), "currentCfgStr");
            rtnValue &= validateSVlan(currentCfgStr,sSignalSvlanIdValue,signalSvlanCosValue,curRow,errorList);
        } else if (tableIndex == tableIndex1 && business.getConfigType() == ConfigType.GENERAL_CONFIG
            && curCol == signalSvlanCosCol) {
            NodeDataBean sSignalSvlanIdValue = getNodeDataBean(tableIndex, curRow, sSignalSvlanIdCol);
            NodeDataBean signalSvlanCosValue = getNodeDataBean(tableIndex, curRow, signalSvlanCosCol);
            rtnValue &= validateSVlan("",sSignalSvlanIdValue,signalSvlanCosValue,curRow,errorList);
        }
        this.handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 增加关联表格NodeDataBean
     *
     * @param mainTableRow
     * @param tableElement
     * @param followRowCount
     */
    private void addFollowNode(int mainTableRow, TableElement tableElement, int followRowCount) {
        // Replaces rather than appends: the children of the main row's first loop node become
        // freshly built default rows, followRowCount of them.
        NodeDataBean root = this.getPageData().getTableData(0).getNodeData();
        NodeDataBean parentNode = root.getNodes().get(mainTableRow).getFirstLoopNode();
        List<NodeDataBean> rowNodes = new ArrayList<>();
        List<NodeDataBean> columnNodes = createDefaultRowData(tableElement, followRowCount);
        rowNodes.addAll(columnNodes);
        parentNode.setNodes(rowNodes);
    }

    /**
     * 校验信号SVLAN相关字段。
     *
     * @param globleName 错误信息前缀
     * @param preViewTimeBean SVLAN ID节点
     * @param preViewResetBean SVLAN优先级节点
     * @param curRow 行号
     * @param errorList 错误信息列表
     * @return 校验是否通过
     */
    private boolean validateSVlan(String globleName, NodeDataBean preViewTimeBean, NodeDataBean preViewResetBean,
                                  int curRow, List<String> errorList) {
        // The ID-without-COS rule is the only SVLAN check applied here; its result is ANDed into
        // the returned value.
        boolean rtnValue = true;
        rtnValue &= checkSignalSvlanCosNull(globleName,preViewTimeBean,preViewResetBean,curRow,errorList);
        return rtnValue;
    }

    /**
     * 查询设备板卡信息；
     *
     * @param errorList
     * @return
     */
    private boolean getSlotPortInfo(List<String> errorList) {
        boolean rtnValue = true;
        try {
            // 查询板卡信息并保存
            slotPortMap = AnmObjectAccess.getSlotDataByNeId(business.getNeID());
        } catch (Exception ex) {
            LogUtil.error(ex);
            String errorMsg = ResourceManager.getMessage(this.getClass(), "queryBoardError");
            errorList.add(errorMsg);
            rtnValue = false;
        }
        return rtnValue;
    }
    
    /**
     * 初始化端口字段
     *
     * @param portFieldElement
     * @param configType
     */
    private void initPortFieldElement(FieldElement portFieldElement, ConfigType configType) {
        AbstractCellModel elementCellModel = portFieldElement.getCellModel();
        List<SelectItem> allItems = new ArrayList<>();
        int portNoCount = 0;
        // General config offers ports 1 to 64, global config only port 1, and any other type an
        // empty list; the items are applied only when the field's cell model is a SelectCellModel.
        if (ConfigType.GENERAL_CONFIG.equals(configType)) {
            portNoCount = 64;
        } else if (ConfigType.GLOBAL_CONFIG.equals(configType)) {
            portNoCount = 1;
        }
        for (int portNo = 1; portNo <= portNoCount; portNo++) {
            allItems.add(new SelectItem(String.valueOf(portNo), portNo));
        }
        if (elementCellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) elementCellModel;
            selectCellModel.setItems(allItems);
        }
    }

    /**
     * 根据槽位初始化端口列的可选端口。
     *
     * @param slotNodeBean
     * @param portNodeBean
     * @param errorList
     * @return
     */
    private boolean initPort(NodeDataBean slotNodeBean, NodeDataBean portNodeBean, List<String> errorList) {
        boolean rtnValue = true;
        // Outside general config this returns true without touching the port cell.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return rtnValue;
        }
        final Object slotValue = slotNodeBean.getValue();
        Long slotNo = null;
        if (slotValue != null) {
            // The slot cell value is read as a Long, and its int value is the key into
            // slotPortMap.
            slotNo = (Long) slotValue;
        }
        List<SelectItem> items = new ArrayList<>();
        // A slot missing from the map, or a map the failed board query left null, also gives an
        // empty port list.
        List<Integer> portNos = slotNo == null || slotPortMap == null ? null : slotPortMap.get(slotNo.intValue());
        if (portNos != null) {
            for (Integer portNo : portNos) {
                items.add(new SelectItem(portNo.toString(), portNo));
            }
        }
        // A select model has its items replaced, a missing model is replaced by a new select
        // model, and any other model kind is left unchanged.
        final AbstractCellModel cellModel = portNodeBean.getAtrribute().getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        } else if (cellModel == null) {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(items);
            portNodeBean.getAtrribute().setCellModel(selectCellModel);
        }
        return rtnValue;
    }

    /**
     * 校验修改后的sSignalSvlan
     * @param globleName
     * @param preViewTimeBean
     * @param preViewResetBean
     * @param row
     * @param errorList
     * @return
     */
    private boolean checkSignalSvlanCosNull(String globleName, NodeDataBean preViewTimeBean, NodeDataBean preViewResetBean,
                                            int row, List<String> errorList) {
        boolean rtnValue = true;
        Object preViewTimeValue = preViewTimeBean.getValue();
        Object previewResetTimeValue = preViewResetBean.getValue();
        // Fails only when the SVLAN ID is filled and the COS is null or empty; both empty, or only
        // COS filled, passes. Row index 2 becomes 3 in {param1}, and the prefix is joined to the
        // message with no separator.
        if (preViewTimeValue != null && !preViewTimeValue.toString().isEmpty()
                && (previewResetTimeValue == null || previewResetTimeValue.toString().isEmpty())) {
            String msg = ResourceManager.getMessage(this.getClass(), "svlanPriorCannotNull");
            msg = msg.replace("{param1}", String.valueOf(row + 1));
            errorList.add(globleName + msg);
            rtnValue = false;
        }
        return rtnValue;
    }
}
