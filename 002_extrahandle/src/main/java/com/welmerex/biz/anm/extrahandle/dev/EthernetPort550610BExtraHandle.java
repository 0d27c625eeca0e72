/*
 * After each edit of the auto-negotiation column (index 7), the next two columns are made editable
 * only when its value is 0; preHandle does nothing but return true.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

    public class EthernetPort550610BExtraHandle extends AbstractExtraHandle
    {

        private static final int AUTO_NEGOTIATION_COL = 7; // 自协商列

        @Override
        public int[] getConfigIds()
        {
            return new int[]{5405};
        }

        @Override
        public boolean preHandle()
        {
            return true;
        }

        @Override
        public boolean afterEdit(final int tableIndex, final int curRow, final int curCol)
        {
            // 自协商值为0时，其后两列才可编辑
            NodeDataBean bean = getNodeDataBean(tableIndex, curRow, curCol);

            switch (curCol) {
                case AUTO_NEGOTIATION_COL:
                    // A null or non-Long value leaves columns 8 and 9 unchanged. Example: 0 makes
                    // both editable, 1 makes both read-only.
                    if ((bean != null) && (bean.getValue() instanceof Long))
                    {
                        getNodeDataBean(tableIndex, curRow, curCol + 1).setEditable(((Long) bean.getValue()).longValue() == 0);
                        getNodeDataBean(tableIndex, curRow, curCol + 2).setEditable(((Long) bean.getValue()).longValue() == 0);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
