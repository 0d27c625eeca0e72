/*
 * Fills an empty ONU auto-discovery table with one row for each ONU in the business object's ONU
 * list. Each row takes its first four columns from that ONU's array. The remaining columns get a
 * default by data style: a string built from dataLength zero bytes, 0.0, or the largest unsigned
 * value the field's byte length can hold. A table that already has rows, or a null list, is left
 * as it is.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.List;

public class EocAutoDiscoveryCfgExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 1226;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        int rowcount = getPageData().getTableData(0).getRowCount();
        // Existing rows are kept; defaults are written only into a fresh table.
        if (rowcount != 0) {
            return rtnValue;
        }
        List<Integer[]> onuList = business.getOnuList();
        if (onuList == null) {
            return true;
        }
        initNewRows(onuList.size());
        for (int i = 0; i < onuList.size(); i++) {
            Integer[] arr = onuList.get(i);
            TableElement tableElement = getPageElement().getTableElement(0);
            List<FieldElement> fieldElements = tableElement.getFieldElements();

            // 循环设置默认值
            for (int j = 0; j < fieldElements.size(); j++) {
                NodeDataBean node = getNodeDataBean(0, i, j);
                Object value = null;

                FieldElement fieldElement = fieldElements.get(j);
                int displayType = fieldElement.getDisplayType();
                // Only fields with display-type bit 0x100 set get a value; the others keep null,
                // which node.setValue below still writes.
                if ((displayType & 0x100) != 0) {

                    if (j == 0) {// 获取机框
                        value = (long) arr[0];
                    } else if (j == 1) {// 获取机槽
                        value = (long) arr[1];
                    } else if (j == 2) {// 获取OPT
                        value = (long) arr[2];
                    } else if (j == 3) {// 获取onu
                        value = (long) arr[3];
                    } else {
                        int dataLength = fieldElement.getDataLength();
                        PBDataStyle dataStyle = fieldElement.getDataStyle();
                        // char类型
                        if (dataStyle.equals(PBDataStyle.STRVALUE)) {
                            value = new String(new byte[dataLength]);
                        }// float类型
                        else if (dataStyle.equals(PBDataStyle.FVALUE)) {
                            value = 0.0;
                        }// long
                        else {
                            // 根据字段的字节长度求出最大无符号值作为默认值
                            if (dataLength < 4) {
                                // For a 2-byte field, (1 << 16) - 1 gives 65535, boxed as an
                                // Integer; a 0-byte field gives 0.
                                value = (1 << dataLength * 8) - 1;
                            } else if (dataLength < 8) {
                                // For 4 bytes, (1L << 32) - 1 gives 4294967295 as a Long; the long
                                // shift is needed because an int shift by 32 wraps to a shift by
                                // 0.
                                value = (1L << dataLength * 8) - 1;
                            } else {
                                // Eight or more bytes use -1L, all 64 bits set, because 1L << 64
                                // wraps to 1.
                                value = -1L;
                            }
                        }
                    }
                }
                node.setValue(value);
            }
        }

        return rtnValue;
    }

}
