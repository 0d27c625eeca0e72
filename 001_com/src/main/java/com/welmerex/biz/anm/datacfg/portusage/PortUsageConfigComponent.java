/*
 * Hosts the resource statistics configuration page and supplies its own operation builder, which
 * carries the leaf node type into the object selection dialog. The owning action sets the leaf
 * node type after construction. When the business allows multi-select, showDailog opens the
 * selection dialog, stores the chosen objects on the business bean, clears the first table's nodes
 * and records the leaf type and object type the user picked.
 */
package com.welmerex.biz.anm.datacfg.portusage;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.LeafNodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源统计
 */
public class PortUsageConfigComponent extends GeneralConfigComponent {


    private static final long serialVersionUID = 1L;
    /**
     * 叶子节点
     */
    private LeafNodeType leafNode = null;

    /**
     * The leaf node type is not known here; the creating action must call setLeafNode before the
     * selection dialog is used.
     */
    public PortUsageConfigComponent(BusinessDataBox box) {
        super(box);
    }


    /**
     * Makes the statistics builder handle object selection for this page, in place of the general
     * builder.
     */
    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        /** 创建对象操作构造器 */
        return new PortUsageOperactionBuilder(this);
    }

    /**
     * @return the leafNode
     */
    public LeafNodeType getLeafNode() {
        return leafNode;
    }

    /**
     * @param leafNode the leafNode to set
     */
    public void setLeafNode(LeafNodeType leafNode) {
        this.leafNode = leafNode;
    }

    /**
     * 对象多选时弹出对象选择框，取消选择时返回false
     */
    protected boolean showDailog() {
        BusinessBean business = getBusinessBean();
        // Without multi-select no dialog is shown and the method reports success straight away.
        if (business.isIsObjectMutiSelect()) {
            int neID = business.getNeID();
            String configName = business.getConfigName();
            ObjectOperactionTreeDialog selectDialog = new ObjectOperactionTreeDialog(configName, neID,
                    business.getNeType(), leafNode);
            // A cancelled dialog returns false, leaving the business bean and table data
            // untouched.
            if (!selectDialog.showDialog()) {
                return false;
            }
            List<Integer[]> resultList = selectDialog.getResultList();

            business.setOnuList(resultList);

            // The first table's nodes are emptied so rows from the previous selection do not
            // remain.
            getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<>());
            // The page element takes the leaf type chosen in the dialog; the leafNode field keeps
            // its original value for the next dialog.
            getPageElement().setLeafNode(selectDialog.getLeafNodeType());
            business.setUserObject(selectDialog.getSelectOjbectType());
        }
        return true;
    }
}
