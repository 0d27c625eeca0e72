/*
 * Post-processes loaded data for config id 6807, the id LockConfigAction also uses, by deciding
 * row by row whether the second cell of the first table may be edited.
 */
package com.welmerex.biz.anm.extrahandle.lock;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

public class LockConfigExtraHandler extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 6807;
    }
    
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
            BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        // Expects table 0 to exist and every row under its root to have at least two cells; a row
        // whose source type is DEVICE gets a read-only second cell, any other row an editable one.
        NodeDataBean rootNode = pageData.getTableData(0).getNodeData();
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            NodeDataBean rowBean = rootNode.getChildAt(i);
            NodeDataBean cardBean = rowBean.getChildAt(1);
            cardBean.setEditable(rowBean.getAtrribute().getDataSourceType() != DataSourceType.DEVICE);
        }
    }
}
