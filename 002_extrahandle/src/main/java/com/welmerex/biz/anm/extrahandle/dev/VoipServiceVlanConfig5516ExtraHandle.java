/*
 * Manages the VoIP service VLAN table of config 3424. The profile column becomes a select list
 * built from config 2896 rows whose cell 5 holds 4. The SVLAN column of each row offers every VLAN
 * in its chosen profile's start–end range. dealRelatedData runs the parent's relevance handling
 * and then loads the list, filling mapVlanRange by profile ID. updateData and afterEdit read that
 * map to rebuild each row's VLAN choices, so the load must come first. Columns 3 and 6 store 65535
 * when empty: updateData shows that value as blank, and beforeSend writes 65535 back into blank
 * cells.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoipServiceVlanConfig5516ExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int PROFILE_ID_COL = 1;

    private static final int SVLAN_COL = 3;

    /**
     * Maps a profile ID to a quoted "start~end" string. For example, profile 7 with start 100 and
     * end 102 is stored as "\"100~102\"".
     */
    private Map<Long, String> mapVlanRange = new HashMap<>();

    @Override
    public int getConfigId() {
        return 3424;
    }

    /**
     * 
     * 描述: 预处理，加载关联数据及VLAN下拉项
     */
    @Override
    public boolean preHandle() {
        // The parent's preHandle is not called; only the related-data and select-list loading
        // runs.
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        // The parent's result is returned even if loading the profile list fails, because that
        // failure is only reported through handErrorMag.
        boolean rtnValue = super.dealRelatedData();
        getSelectItem();
        return rtnValue;
    }

    private void getSelectItem() {

        ConfigurationBean con = new ConfigurationBean();
        int localServiceVlanPageIndex = 2896;
        // Reads config 2896 for this NE and object into con. On a non-success code the message is
        // shown, and the list, the map and the column-3 style are left unchanged.
        ErrorCode errorCode = this.getOtherCfgByConfigId(true,
                buildOtherBusinessBean(localServiceVlanPageIndex, business.getNeID(), business.getObjectID(), -1, -1),
                con);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return;
        }
        this.loadVLANData(con.getPageData());

    }

    @Override
    public boolean updateData() {
        int rowCount = getTableRowCount(0);
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean node = getNodeDataBean(0, i, 3);
            Object value = node.getValue();
            if (value instanceof Long) {
                Long longValue = (Long) value;
                // The comparison against a primitive long unboxes the value, so a Long holding
                // 65535 matches.
                if (longValue == 65535L) {
                    node.setValue(null);
                }
            }
            // 65535表示未配置，显示为空
            node = getNodeDataBean(0, i, 6);
            value = node.getValue();
            if (value instanceof Long) {
                Long longValue = (Long) value;
                if (longValue == 65535L) {
                    node.setValue(null);
                }
            }

            // 设置vlan下拉框
            NodeDataBean profileNode = getNodeDataBean(0, i, PROFILE_ID_COL);
            // Rebuilds this row's VLAN choices from the profile just loaded, so the SVLAN list
            // matches the row's data.
            setComoboxValue(i, profileNode);
        }
        return true;
    }

    @Override
    public boolean beforeSend(boolean bSynToNe, int[] nWhichOperate) {
        int rowCount = getTableRowCount(0);
        boolean bRet = true;
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean nodeName = getNodeDataBean(0, i, 1);
            nodeName.getValue();

            // 空值以65535下发
            NodeDataBean node = getNodeDataBean(0, i, 3);
            Object value = node.getValue();
            // Blank cells in columns 3 and 6 go out as 65535L, reversing the blanking in
            // updateData. The method returns true whatever the rows hold.
            if (value == null) {
                node.setValue(65535L);
            }
            node = getNodeDataBean(0, i, 6);
            value = node.getValue();
            if (value == null) {
                node.setValue(65535L);
            }
        }
        return bRet;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (curCol == PROFILE_ID_COL) {
            // 根据所选Profile更新VLAN下拉框
            NodeDataBean profileNode = getNodeDataBean(tableIndex, curRow, curCol);
            setComoboxValue(curRow, profileNode);
        }
        return true;
    }

    private void loadVLANData(PageDataBean dataSrc) {
        // The style is set before the data checks, so column 3 becomes a filterable select even
        // when no source rows arrived.
        getFieldElement(0, 3).setStyle(FieldStyle.FILTERABLESELECT);
        if (dataSrc == null || dataSrc.getTableDatas() == null || dataSrc.getTableDatas().size() < 1
                || dataSrc.getTableData(0) == null) {
            return;
        }

        // Clearing drops profiles from an earlier load, so stale IDs cannot keep a VLAN range.
        if (mapVlanRange == null) {
            mapVlanRange = new HashMap<>();
        } else {
            mapVlanRange.clear();
        }

        TableDataBean tableData = dataSrc.getTableData(0);
        SelectCellModel selectCellModel = new SelectCellModel();
        List<SelectItem> items = new ArrayList<>();
        for (int i = 0; i < tableData.getRowCount(); i++) {
            NodeDataBean rowData = tableData.getNodeData(i);
            // Only rows whose cell 5 equals Long 4 become profiles. A null or a non-Long value
            // fails equals and the row is skipped.
            if (!Long.valueOf(4).equals(rowData.getChildAt(5).getValue())) {
                continue;
            }
            Object value = rowData.getChildAt(0).getValue();
            String name = rowData.getChildAt(1).getValue().toString();
            items.add(new SelectItem(name, value)); // 填充combox下拉框的key值和显示值
            Object startVlan = rowData.getChildAt(3).getValue();
            Object endVlan = rowData.getChildAt(4).getValue();

            // A profile whose range cells are not all Long still appears in the list but gets no
            // map entry. Its rows then fall back to the single blank VLAN item.
            if (value instanceof Long && startVlan instanceof Long && endVlan instanceof Long) {
                String vlanRange = "\"" + startVlan.toString() + "~" + endVlan.toString() + "\"";
                mapVlanRange.put((Long) value, vlanRange);
            }
        }

        selectCellModel.setItems(items);
        getFieldElement(0, PROFILE_ID_COL).setCellModel(selectCellModel);

    }

    private void setComoboxValue(int i, NodeDataBean profileNode) {
        NodeDataBean vlanNode = getNodeDataBean(0, i, SVLAN_COL);
        List<SelectItem> items = new ArrayList<>();

        String vlanRangeString = null;
        // A null profile, or one holding 65535, skips the lookup and gets the blank item.
        if (profileNode.getValue() != null && !Long.valueOf(65535).equals(profileNode.getValue())) {
            vlanRangeString = mapVlanRange.get((Long) profileNode.getValue());
        }
        if (vlanRangeString == null) {
            items.add(new SelectItem("", 65535));
        } else {

            // Strips the surrounding quotes and splits on "~". For example, "\"100~102\"" becomes
            // 100 and 102, which gives the items 100, 101 and 102. If the start is above the end,
            // the loop adds nothing.
            String vlanRange = vlanRangeString.substring(1, vlanRangeString.length() - 1);
            Long startVlan = Long.parseLong(vlanRange.split("~")[0]);
            Long endVlan = Long.parseLong(vlanRange.split("~")[1]);
            for (long j = startVlan; j <= endVlan; j++) {
                items.add(new SelectItem(Long.toString(j), j)); // 填充combox下拉框的key值和显示值
            }

        }
        SelectCellModel cellModel = new SelectCellModel();
        cellModel.setItems(items);
        // The model is attached to this row's cell attribute, so each row keeps its own VLAN list.
        // The profile list, by contrast, is set once on the column's field element.
        vlanNode.getAtrribute().setCellModel(cellModel);
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();

        // Links config 1251 to 2896, the config getSelectItem reads for the profile list.
        BusinessRelevanceBean relevance = createRelevanceBean(business.getNeID(), 1251, 2896);
        relevances.add(relevance);

        return relevances;

    }

}
