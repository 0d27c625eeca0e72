/*
 * Shows VLAN values of 0 in the binding table as the text untag before the superclass update runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class MACBindingTableExtraHandle extends AbstractExtraHandle {

    private final int configId = 5872;
    private final int vlanCol = 1;

    @Override
    public boolean updateData() {
        // Each non-null value in column 1 of table 1 that parses to 0 is rewritten as the string
        // untag; other values stay as they are.
        int rows = getTableRowCount(0);
        TableDataBean dataBean = getPageData().getTableData(1);
        for (int i = 0; i < rows; i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, vlanCol);
            Object vlanObj = nodeBean.getValue();
            if (vlanObj != null
                    && (Integer.parseInt(vlanObj.toString()) == 0)) {
                nodeBean.setValue("untag");
            }
        }
        return super.updateData();
    }

    @Override
    public int getConfigId() {
        return configId;
    }
}
