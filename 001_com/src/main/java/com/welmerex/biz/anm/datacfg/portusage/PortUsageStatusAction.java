/*
 * Opens the resource statistics page for the selected network element. Which config id and leaf
 * node type apply depends on the element type looked up from its id, and createTopComponent passes
 * that leaf node type to the new component. The business bean is created to ask for all data
 * rather than increments, and element type 252 turns multi-select off.
 */
package com.welmerex.biz.anm.datacfg.portusage;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;

import org.openide.windows.TopComponent;

/**
 * 管理---配置---资源统计
 */

public class PortUsageStatusAction extends AbstractBizConfigAction {

    private static final long serialVersionUID = 1L;

    /*
     * @see com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction#
     * createTopComponent(com.welmerex.interfaces.bean.biz.BusinessBean )
     */
    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        // getLeafNode is called through the instance, so a subclass override decides the leaf type
        // passed to the page.
        BusinessDataBox dataBox = new BusinessDataBox(business);

        PortUsageConfigComponent topComponent = new PortUsageConfigComponent(dataBox);

        // A null leaf type is passed through unchanged for unsupported element types.
        topComponent.setLeafNode(getLeafNode());
        return topComponent;
    }

    /*
     * @see com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction#
     * getConfigId()
     */
    @Override
    protected int getConfigId() {
        Integer neId = getNeId();
        int neType = CmTreeHelper.getNeTypeByNeId(neId);
        // Types 115, 107 and 108 give 4263, type 252 gives 1222, and any other type gives 4274.
        if (neType == 115 || neType == 107 || neType == 108) {
            return 4263;
        } else if (neType == 252) {
            return 1222;
        } else {
            return 4274;
        }
    }

    /*
     * @see com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction#
     * getOperType()
     */
    @Override
    protected int getOperType() {
        return 160;
    }

    /*
     * @see com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction#
     * createBean()
     */
    @Override
    protected BusinessBean createBean() {
        BusinessBean createBean = super.createBean();
        // Every bean built for this action asks for the whole data set.
        createBean.setIncrementalType(IncrementalType.ALL_DATA);
        return createBean;
    }

    /**
     * 获取叶子节点类型
     *
     * @return 叶子节点类型，不支持的网元类型返回null
     */
    public LeafNodeType getLeafNode() {
        Integer neId = getNeId();
        // Type 115 yields PON, 107 and 109 yield BOARD, and any other type, 108 included, yields
        // null.
        int neType = CmTreeHelper.getNeTypeByNeId(neId);
        if (neType == 115) {
            return LeafNodeType.PON;
        } else if (neType == 107 || neType == 109) {
            return LeafNodeType.BOARD;
        } else
            return null;
    }

    @Override
    protected boolean isObjectMutiSelect() {
        Integer neId = getNeId();
        int neType = CmTreeHelper.getNeTypeByNeId(neId);
        //该网元类型仅有网元统计，不支持多选
        if (neType == 252) {
            return false;
        }
        // Every type other than 252 allows multi-select.
        return true;
    }

}
