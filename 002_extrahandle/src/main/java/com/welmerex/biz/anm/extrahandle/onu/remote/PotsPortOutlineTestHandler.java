/*
 * Handles configurations 1044 and 1353, whose table 0 rows name a POTS port by slot, PON, ONU and
 * port number. preHandle, afterAddNewRows and updateData all finish by calling init, so each of
 * those steps refreshes the slot and ONU cells and the port number limit. init sets slot and ONU
 * from the business's board and ONU numbers, then counts the ports of type ONT_PORT with detail
 * 1059 under each row's ONU in the NE tree. That count sets the upper bound of the port column and
 * its tooltip.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.core.ConfigTreeNode;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * pots口离线测试。
 */
public class PotsPortOutlineTestHandler extends DefaultHandler {

    /** 槽号。 */
    private static final int SLOT = 0;

    /** PON号。 */
    private static final int PON = 1;

    /** onuNo。 */
    private static final int ONU = 2;

    /** POTS端口号。 */
    private static final int POTS_PORT_NO = 3;

    @Override
    public int[] getConfigIds() {
		return new int[]{1044, 1353};
	}

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        initQueryObjectData(SLOT, PON, ONU);
        
        init();
        
        return rtnValue;
    }
    
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean result = super.afterAddNewRows(tableIndex, rowCount);
        
        init();
        
        return result;
    }
    
    @Override
    public boolean updateData() {
        // The parent's result is ignored, and updateData always reports success.
        super.updateData();
        
        init();
        return true;
    }
    
    /**
     * The first loop must run before the lookup loop, since the lookup reads slot and ONU back
     * from the cells it sets; the PON value is taken as the row holds it.
     */
    private void init() {
        for (int row = 0; row < getTableRowCount(0); row++) {
            NodeDataBean slotNoBean = getNodeDataBean(0, row, SLOT);
            NodeDataBean onuNoBean = getNodeDataBean(0, row, ONU);

            slotNoBean.setValue((long) business.getBoardNo());
            onuNoBean.setValue((long) business.getOnuNo());
        }
        
        // The tree loaded here for the NE is released by freeNeTree after the last row.
        CoreUtils.getIObjectTreeManager().findNeTree(business.getNeID());

        List<NodeType> types = Arrays.asList(new NodeType[] { NodeType.ONT_PORT});
        List<Integer> typeDetailList = new LinkedList<Integer>();
        typeDetailList.add(Integer.valueOf(1059));
        
        Map<Long, ConfigTreeNode> map = null;
        for (int row = 0; row < getTableRowCount(0); row++) {
            NodeDataBean slotNoBean = getNodeDataBean(0, row, SLOT);
            NodeDataBean ponNoBean = getNodeDataBean(0, row, PON);
            NodeDataBean onuNoBean = getNodeDataBean(0, row, ONU);
            NodeDataBean portBean = getNodeDataBean(0, row, POTS_PORT_NO);

            long slotNo = this.getNodeLongValue(slotNoBean);
            long ponNo = this.getNodeLongValue(ponNoBean);
            long ontNo = this.getNodeLongValue(onuNoBean);
            this.getNodeLongValue(portBean);
            
            // The ONU node is looked up by NE id, 1L, slot, PON and ONU number; a row with no node
            // keeps its current limit and tooltip.
            ConfigTreeNode ontNode = CoreUtils.getNodeByNo(business.getNeID(), 1L, 
                    slotNo, ponNo, ontNo);
            if (null != ontNode) {
                // A fresh map for each row makes the count cover only that row's ONU.
                map = new ConcurrentHashMap<Long, ConfigTreeNode>();
                CoreUtils.getNode(ontNode.getUniId(), ontNode.getType(), types, 
                        typeDetailList, map, CoreUtils.getIObjectTreeManager());
                
                //更改端口取值个数
                this.setLimit(0, POTS_PORT_NO, 1l, 1l, map.size());
                //更改Tip
                String elementTip = ResourceManager.getMessage(this.getClass(), "limit");
                elementTip += "("+1+"~"+map.size()+")";
                portBean.getAtrribute().setTooltip(elementTip);
            }
        }
        CoreUtils.getIObjectTreeManager().freeNeTree(business.getNeID());
    }


}
