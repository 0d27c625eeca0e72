/*
 * Handles object selection for the resource statistics page by opening the object tree dialog with
 * the page's leaf node type. After the user confirms, it stores the chosen objects on the business
 * bean and clears the first table. Only a non-empty selection then records the object type, runs
 * the controller's preHandle and reloads data through initData.
 */
package com.welmerex.biz.anm.datacfg.portusage;

import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.LeafNodeType;

import java.util.ArrayList;
import java.util.List;

public class PortUsageOperactionBuilder extends GeneralOperactionBuilder {

    public PortUsageOperactionBuilder(GeneralConfigComponent configComponent) {
        super(configComponent);
    }

    /**
     * 盘资源统计
     */
    @Override
    public void selectObject(GeneralConfigComponent component) {
        //通用部分不知道怎么创建“选择对象框”对象，供业务扩展实现
        if (!(component instanceof PortUsageConfigComponent)) {
            // Only the statistics component holds a leaf node type for the dialog, so any other
            // component is ignored.
            return;
        }

        BusinessBean business = component.getBusinessBean();
        int neID = business.getNeID();
        String configName = business.getConfigName();
        LeafNodeType type = ((PortUsageConfigComponent) component).getLeafNode();
        ObjectOperactionTreeDialog selectDialog = new ObjectOperactionTreeDialog(configName, neID, business.getNeType(),
                type);
        // Cancelling leaves the business bean and page unchanged.
        if (!selectDialog.showDialog()) { //确认
            return;
        }
        List<Integer[]> resultList = selectDialog.getResultList();
        // The list is stored even when empty, so an empty confirmation still replaces the previous
        // selection.
        business.setOnuList(resultList);
        component.getPageElement().setLeafNode(selectDialog.getLeafNodeType());
        component.getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<>());
        // With an empty selection the table stays cleared and no reload happens; otherwise
        // preHandle runs before initData so the controller is prepared before data is fetched.
        if (resultList.size() > 0) {
            component.getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<>());
            business.setUserObject(selectDialog.getSelectOjbectType());
            component.getConfigController().preHandle();
            initData(component);
        }
    }
}
