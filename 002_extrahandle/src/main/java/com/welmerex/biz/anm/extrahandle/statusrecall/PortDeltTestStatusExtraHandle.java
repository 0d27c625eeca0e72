/*
 * Sets up a status table page for three config IDs. In preHandle, the AN5220 config widens one
 * state column, and for board types 0x73 and 0xDB table 0 is rebuilt with one row per entry of
 * business.getOnuList(), with index columns filled from the ONU data or with placeholders;
 * super.preHandle then runs. updateData numbers the table 1 rows under each table 0 row, starting
 * from 1.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class PortDeltTestStatusExtraHandle extends AbstractExtraHandle {

    public static final int CONFIG_ID_20 = 1724;
    public static final int CONFIG_ID_30 = 2331;
    public static final int CONFIG_ID_AN5220 = 5633;
    /**
     * General field index of the state column in table 0, which preHandle widens to 100 for the
     * AN5220 config only.
     */
    public static final int STATE_AN5220 = 16;

    @Override
    public int[] getConfigIds() {
        return new int[] { CONFIG_ID_20, CONFIG_ID_30, CONFIG_ID_AN5220 };
    }

    @Override
    public boolean preHandle() {
        // AN5220 设置状态字段的列宽
        if (business.getConfigID() == CONFIG_ID_AN5220) {
            FieldElement element = getFieldElementByGeneralIndex(0, STATE_AN5220);
            element.setColumnWidth(100);
        }

        // 对特定板卡类型手动添加数据
        if (business.getBoardType() == 0x73 || business.getBoardType() == 0XDB) {

            // Table 0 gets a new empty node list. If its row count is still non-zero, the method
            // returns true without calling super.preHandle; with no ONUs it returns false.
            List<NodeDataBean> nodes = new ArrayList<NodeDataBean>();
            this.getPageData().getTableData(0).getNodeData().setNodes(nodes);
            int rowcount = this.getPageData().getTableData(0).getRowCount();
            if (rowcount != 0) {
                return true;
            }

            List<Integer[]> onuList = business.getOnuList();
            // 没有ONU 直接返回
            if (ArrayUtils.isNullOrEmpty(onuList)) {
                return false;
            }
            for (Integer[] onu : onuList) {
                ArrayUtils.printArray(ArrayUtils.toPrimitive(onu));
            }
            // One row per ONU is created before getNodeDataBean(0, i, j) fetches its nodes.
            initNewRows(onuList.size());
            // 遍历ONU
            for (int i = 0; i < onuList.size(); i++) {
                Integer[] onu = onuList.get(i);
                // 遍历ONU下的所有字段
                TableElement tableElement = this.getPageElement().getTableElement(0);
                List<FieldElement> fieldElements = tableElement.getFieldElements();
                for (int j = 0; j < fieldElements.size(); j++) {
                    NodeDataBean node = this.getNodeDataBean(0, i, j);
                    Object value = null;
                    FieldElement fieldElement = fieldElements.get(j);
                    // 如果是索引字段
                    if ((fieldElement.getDisplayType() & 0x100) != 0) {
                        if (j == 0) {
                            value = (long) onu[0];
                        } else if (j == 1) {
                            value = (long) onu[1];
                        } else {
                            int dataLength = fieldElement.getDataLength();
                            PBDataStyle sv = fieldElement.getDataStyle();
                            if (sv.equals(PBDataStyle.STRVALUE)) {
                                value = new String(new byte[dataLength]);
                            } else if (sv.equals(PBDataStyle.FVALUE)) {
                                value = 0.0;
                            } else {
                                // Mask of dataLength bytes: 1 gives 255, 2 gives 65535.
                                value = (int) ((1L << (8 * dataLength)) - 1); // 多字节补码获取，8=1bytes
                            }
                        }
                    }
                    node.setValue(value);
                }
            }
        }
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        boolean rtnValue = true;

        int tableCount = this.getTableRowCount(0);

        // For each table 0 row i, the node fetched as (1, j, 0, i) gets j + 1, so child rows count
        // from 1. The method always returns true.
        for (int i = 0; i < tableCount; i++) {
            int rowCount = this.getTableRowCount(1, i);
            for (int j = 0; j < rowCount; j++) {
                NodeDataBean nodeBean = this.getNodeDataBean(1, j, 0, i);
                nodeBean.setValue(j + 1);
            }
        }

        return rtnValue;
    }

}
