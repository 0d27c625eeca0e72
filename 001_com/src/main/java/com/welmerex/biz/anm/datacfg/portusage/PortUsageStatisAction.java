/*
 * Variant of the resource statistics action for a single network element, differing only in the
 * config id and leaf node type chosen from the element's type.
 */
package com.welmerex.biz.anm.datacfg.portusage;

import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.interfaces.bean.biz.LeafNodeType;

/**
 * 单网元统计
 */
public class PortUsageStatisAction extends PortUsageStatusAction {

    private static final long serialVersionUID = 1L;

    /*
     * @see
     * com.welmerex.biz.anm.datacfg.portusage.PortUsageStatusAction#getConfigId
     * ()
     */
    @Override
    protected int getConfigId() {
        // Type 115 maps to 4269 and type 252 to 1223; every other type, including 107 and 108,
        // maps to 4275.
        Integer neId = getNeId();
        int neType = CmTreeHelper.getNeTypeByNeId(neId);
        if (neType == 115) {
            return 4269;
        } else if (neType == 252) {
            return 1223;
        } else {
            return 4275;
        }
    }


    /*
     * 设置叶子节点为BOARD，不支持的网元类型返回null
     * @see com.welmerex.biz.anm.datacfg.portusage.PortUsageStatusAction#
     * getLeafNode()
     */
    @Override
    public LeafNodeType getLeafNode() {
        // Overrides the parent's choice, so the inherited createTopComponent gets BOARD here; for
        // type 115 the parent would give PON, this class gives BOARD.
        Integer neId = getNeId();
        int neType = CmTreeHelper.getNeTypeByNeId(neId);
        if (neType == 115 || neType == 107 || neType == 108
                || neType == 252) {
            return LeafNodeType.BOARD;
        } else
            return null;
    }


}
