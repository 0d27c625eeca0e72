/*
 * Handles DSL port VLAN isolation pages for configurations 1482 and 1049. preHandle stops rows
 * from being added to table 0. beforeSend adds up the child nodes of every row of table 0 and
 * blocks sending, with a localised message, when the total is above 4096.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 类AddDelDSLPort2VlanExtraHandle的实现描述：DSL端口VLAN隔离配置表格扩展处理
 */
public class AddDelDSLPort2VlanExtraHandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[]{1482, 1049};
    }

    /** {@inheritDoc} */
    @Override
    public boolean preHandle() {
        TableElement tableElement = getTableElement(0);
        tableElement.setCanAddRow(false);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
            // 隔离VLAN对应的端口数目禁止超过4096
        int count = 0;
        int rowCount = getTableRowCount(0);
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean nodeDataBean = getTableNodeDataByPath(0, i);
            // For example, rows with 2000, 2000 and 100 children give 4100, which blocks the send;
            // a total of exactly 4096 still passes.
            count += nodeDataBean.getChildCount();
        }
        if (count > 4096) {
            String msg = ResourceManager.getMessage(getClass(), "canAddDslPortCount");
            errorList.add(msg);
            handErrorMag(errorList);
            rtnValue = false;
        }
        return rtnValue;
    }

}
