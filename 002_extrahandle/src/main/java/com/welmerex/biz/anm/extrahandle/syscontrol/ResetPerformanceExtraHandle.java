/*
 * Prepares a two-level table of performance entries for clearing, and checks it before it is sent.
 * preHandle empties the shared SUB_TABLE_MAP and fills the port select list of the outer table
 * from the board view of the business's ONU type. updateData calls initPmCodeName, which walks
 * each outer row's nested rows. For each nested row it sets a missing flag to 0 or restores it
 * from SUB_TABLE_MAP, and fills the name column from the PM static data provider. It then records
 * that row's flags in the map. beforeSend requires at least one nested row flagged 1, and when
 * sending to the device it first drops the nested rows flagged 0.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.pm.PmCodeBean;
import com.welmerex.interfaces.staticdata.IPmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * 清空性能功能处理
 *
 */
public class ResetPerformanceExtraHandle extends AbstractExtraHandle {

    /**
     * Outer table index; its rows' nested rows are reached through getTableNodeDataByPath.
     */
    private int tableIndex1 = 0;
    /**
     * Column positions inside a nested row: flag at 0, code at 1, name at 2.
     */
    private int pmFlagCol = 0;
    private int pmCodeCol = 1;
    private int pmCodeNameCol = 2;
    /**
     * Column of the outer table whose select items preHandle replaces with the port list.
     */
    private int portNo = 5;
    /**
     * Maps an outer row index to the flags of its nested rows, in nested-row order, as recorded by
     * the last initPmCodeName pass. It is static, so all instances share it.
     */
    public static final Map<Integer, List<Long>> SUB_TABLE_MAP = new HashMap<>();

    @Override
    public int[] getConfigIds() {
        return new int[]{4267, 4268, 2873};
    }

    @Override
    public boolean preHandle() {
        // Emptied first so that flags recorded on an earlier open are not restored into this one.
        SUB_TABLE_MAP.clear();
        int onuType = business.getOnuType();
        // A non-positive ONU type leaves the port list as it is, but super.preHandle still runs.
        if (onuType > 0) {
            BoardViewBean boardViewBean = AnmObjectAccess.getBoardViewBean(onuType);
            if (boardViewBean != null && boardViewBean.getPortBeans() != null) {
                List<PortBean> ports = boardViewBean.getPortBeans();
                List<SelectItem> items = new ArrayList<>();
                for (PortBean port : ports) {
                    // Each item shows the port name and carries the port number as its value.
                    items.add(new SelectItem(port.getPortName(),
                            port.getPortNo()));
                }
                FieldElement fieldElement = getFieldElement(tableIndex1, portNo);
                AbstractCellModel cellModel = fieldElement.getCellModel();
                // Only a select cell model takes the new items; any other model is left untouched.
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                }
            }
        }
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        initPmCodeName();
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        rtnValue &= checkSendData(errorList);
        if (rtnValue && sendToDevice) {
            handSendData();
        }
        // Called whether or not the check passed; the list is empty when it passed.
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 检查下发数据
     *
     * @param errorList 错误信息列表
     * @return 检查结果
     */
    private boolean checkSendData(List<String> errorList) {
        boolean rtnValue = true;
        int rowCount = getTableRowCount(tableIndex1);
        boolean hasChangedData = false;
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean table2 = getTableNodeDataByPath(tableIndex1, row);
            if (table2 != null) {
                int table2Count = table2.getChildCount();
                for (int row2 = 0; row2 < table2Count; row2++) {
                    NodeDataBean table2Row = table2.getChildAt(row2);
                    // The flag is read as a Long; any nested row holding 1 counts as data to
                    // clear.
                    NodeDataBean pmFlagValue = table2Row.getChildAt(pmFlagCol);
                    Long value = (Long) pmFlagValue.getValue();
                    if (value == 1) {
                        hasChangedData = true;
                    }
                }
            }
        }
        // Example: two outer rows whose nested flags are all 0 give false plus one
        // "ClearDataAtLeastOneRow" message.
        if (!hasChangedData) {
            rtnValue &= false;
            String msg = ResourceManager.getMessage(this.getClass(), "ClearDataAtLeastOneRow");
            errorList.add(msg);
        }
        return rtnValue;
    }

    /**
     * 处理下发数据
     */
    private void handSendData() {
        int rowCount = getTableRowCount(tableIndex1);
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean table2 = getTableNodeDataByPath(tableIndex1, row);
            if (table2 != null) {
                int table2Count = table2.getChildCount();
                List<NodeDataBean> removeNodes = new ArrayList<>();
                for (int row2 = 0; row2 < table2Count; row2++) {
                    NodeDataBean table2Row = table2.getChildAt(row2);
                    NodeDataBean pmFlagValue = table2Row.getChildAt(pmFlagCol);
                    Long value = (Long) pmFlagValue.getValue();
                    // Rows flagged 0 are collected and removed after the loop, so the indexed loop
                    // never sees shifted positions.
                    if (value == 0) {
                        removeNodes.add(table2Row);
                    }
                }
                table2.getNodes().removeAll(removeNodes);
            }
        }
    }

    /**
     * 初始化名称属性
     */
    private void initPmCodeName() {
        int rowCount = getTableRowCount(tableIndex1);
        IPmStaticDataProvider pmDataProvider = Lookup.getDefault().lookup(IPmStaticDataProvider.class);
        for (int row = 0; row < rowCount; row++) {
            List<Long> pmFlagList = new ArrayList<>();
            NodeDataBean table2 = getTableNodeDataByPath(tableIndex1, row);
            if (table2 != null) {
                int table2Count = table2.getChildCount();
                // 0 is the flag given to nested rows that have no value and no usable recorded
                // value.
                long pmFlagDefaultValue = 0;
                for (int row2 = 0; row2 < table2Count; row2++) {
                    NodeDataBean table2Row = table2.getChildAt(row2);
                    // 获取清After Clearing标志
                    NodeDataBean pmFlagNode = table2Row.getChildAt(pmFlagCol);
                    Object pmFlagValue = pmFlagNode.getValue();
                    // 若节点值为空
                    if (pmFlagValue == null) {
                        // No recorded list for this outer row, so the flag defaults to 0.
                        if (SUB_TABLE_MAP.isEmpty() || !SUB_TABLE_MAP.containsKey(row)) {
                            pmFlagNode.setValue(pmFlagDefaultValue);
                            pmFlagList.add(pmFlagDefaultValue);
                        } else if (SUB_TABLE_MAP.get(row) == null
                                || SUB_TABLE_MAP.get(row).size() < table2Count) {
                            pmFlagNode.setValue(pmFlagDefaultValue);
                            pmFlagList.add(pmFlagDefaultValue);
                        } else {
                            // Restores the flag recorded for the same nested position on the
                            // previous pass.
                            pmFlagNode.setValue(SUB_TABLE_MAP.get(row).get(row2));
                            pmFlagList.add(SUB_TABLE_MAP.get(row).get(row2));
                        }
                    } else if (pmFlagValue != null) {
                        // The value is parsed from its text form, so any numeric or string value
                        // whose text is a whole number yields a long.
                        long value = Long.parseLong(pmFlagValue.toString());
                        if (SUB_TABLE_MAP.isEmpty() || !SUB_TABLE_MAP.containsKey(row)) {
                            pmFlagNode.setValue(value);
                            pmFlagList.add(value);
                        } else {
                            pmFlagList.add(value);
                        }

                    }
                    // 获取码源属性Code Source Property
                    NodeDataBean pmCodeValue = table2Row.getChildAt(pmCodeCol);
                    Long codeValue = (Long) pmCodeValue.getValue();
                    // 修改码源性能名称
                    NodeDataBean pmCodeNameValue = table2Row.getChildAt(pmCodeNameCol);
                    // The code is looked up by its int value. When no entry exists, the name
                    // becomes the code in parentheses; for example, code 123 shows "(123)".
                    PmCodeBean pmCodeBean = pmDataProvider.getPmCodeByANMId(codeValue.intValue());
                    if (pmCodeBean != null) {
                        pmCodeNameValue.setValue(pmCodeBean.getName());
                    } else {
                        pmCodeNameValue.setValue("(" + codeValue.toString() + ")");
                    }
                }
                // Replaces this outer row's recorded flags, which the next initPmCodeName pass may
                // restore.
                SUB_TABLE_MAP.put(row, pmFlagList);
            }
        }
    }
}
