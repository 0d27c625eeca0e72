/*
 * Shields alarms by ONU type in table 0, where column 1 is the ONU type and column 2 holds an MD5.
 * preHandle fills the type select list with the types the NE supports and builds maps between
 * profile IDs and MD5 values. updateData turns a row's MD5 into its profile ID for display.
 * beforeSend does the reverse for type values above 50000: it writes the MD5 back to column 2 and
 * sets the type to 65535. preHandle must run before the other two, or both lookups use empty maps.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.ONUCapabilityUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ONU类型告警屏蔽
 */
public class ONUTypeAlarmShieldHandle extends AbstractExtraHandle {

    /**
     * 表示ONU类型列
     */
    public static final int ONU_TYPE_COL = 1;

    /**
     * md5-profileId映射
     */
    private Map<String, Integer> md5ProfileMap = new HashMap<String, Integer>();

    /**
     * profileId-md5映射
     */
    private Map<Integer, String> profileMd5Map = new HashMap<Integer, String>();

    @Override
    public int getConfigId() {
        return 3099;
    }

    @Override
    public boolean preHandle() {
        // Never changed, so preHandle always reports success.
        boolean rtnValue = true;
        // 获取第一个表头
        TableElement tableElement = this.getPageElement().getTableElement(0);
        // 获取字段
        FieldElement fieldElement = tableElement.getFieldElements().get(ONU_TYPE_COL);
        // 获取ONU类型与MD5的映射
        this.profileMd5Map = ONUCapabilityUtil.getOnuTypeToMD5Map(this.business.getNeID());
        // The reverse map lets updateData go from the stored MD5 back to a profile ID.
        this.md5ProfileMap = ONUCapabilityUtil.inverseMap(this.profileMd5Map);

        // 获取设备支持的ONU类型
        AbstractCellModel cellModel = fieldElement.getCellModel();
        List<SelectItem> onuTypeItems = ONUCapabilityUtil.getBizOnuTypeSelectItems(this.business.getNeID());
        // The list of types is installed only if the column already uses a select model.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(onuTypeItems);
            fieldElement.setCellModel(selectCellModel);
        }
        return rtnValue;
    }

    @Override
    public boolean updateData() {
        TableDataBean tableDataBean = this.configuration.getPageData().getTableData(0);
        int rowCount = tableDataBean.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean onuNode = this.getNodeDataBean(0, i, ONU_TYPE_COL);
            // Column 2 is the MD5 column that pairs with the type in column 1.
            NodeDataBean md5Node = this.getNodeDataBean(0, i, 2);
            Object md5Value = md5Node.getValue();

            if (!ONUCapabilityUtil.isEmptyMD5(md5Value)) {
                // An MD5 missing from the map gives null, which leaves the type cell empty.
                onuNode.setValue(this.md5ProfileMap.get(md5Value.toString()));
            }
        }
        return super.updateData();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        TableDataBean tableDataBean = this.getPageData().getTableData(0);
        int rowCount = tableDataBean.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean onuNode = this.getNodeDataBean(0, i, ONU_TYPE_COL);
            NodeDataBean md5Node = this.getNodeDataBean(0, i, 2);
            // The value is parsed from its string form, so a non-numeric type throws
            // NumberFormatException. Types of 50000 or less are sent unchanged; 50001 has its MD5
            // written into column 2, and the type becomes 65535.
            if (null != onuNode && null != onuNode.getValue()
                    && Integer.parseInt(onuNode.getValue().toString()) > 50000) {
                int onuValue = Integer.parseInt(onuNode.getValue().toString());
                md5Node.setValue(this.profileMd5Map.get(onuValue));
                onuNode.setValue(65535);
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

}
