/*
 * Drives a port table for several config ids whose rows carry slot, PON port, ONU number and port
 * number, followed by port and bridge status columns. preHandle, afterAddNewRows and updateData
 * each run the base step and then init. Each time rows appear or data is refreshed, init
 * overwrites the slot and ONU columns with the business board and ONU numbers. It then bounds the
 * port number column by the count of ports found under that ONU in the object tree. init ends by
 * freeing the network element tree it used.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.core.ConfigTreeNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RstpPortInfoHandler extends DefaultHandler {
    
    /**
     * 槽位
     */
    private static final int SLOT_NO = 0;
    
    /**
     * PON口
     */
    private static final int PON_NO = 1;
    
    /**
     * ONU号
     */
    private static final int ONU_NO = 2;
    
    /**
     * 端口号
     */
    private static final int PORT_NO = 3;
    
    /**
     * 端口优先级
     */
    private static final int PORT_PRIORITY = 4;
    
    /**
     * 端口角色
     */
    private static final int PORT_ROLE = 5;
    
    /**
     * 端口状态
     */
    private static final int PORT_STATE = 6;
    
    /**
     * 端口路径开销
     */
    private static final int PORT_PATH_COST = 7;
    
    /**
     * 根优先级
     */
    private static final int ROOT_PRIORITY = 8;
    
    /**
     * 根MAC地址
     */
    private static final int ROOT_MAC_ADDRESS = 9;
    
    /**
     * 指定开销
     */
    private static final int DESIGNATED_COST = 10;
    
    /**
     * 指定端口号
     */
    private static final int DESIGNATED_PORT_NO = 11;
    
    /**
     * 指定端口优先级
     */
    private static final int DESIGNATED_PORT_PRIORITY = 12;
    
    /**
     * 指定网桥优先级
     */
    private static final int DESIGNATED_BRIDGE_PRIORITY = 13;
    
    /**
     * 指定MAC地址
     */
    private static final int DESIGNATED_MAC_ADDRESS = 14;
    
    /**
     * 获取查询参数Id
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { 1362,
                3367,
                1329, 3122,
                3121,
                1700,
                733
        };
    }
    
    /**
     * 前置处理
     */
    @Override
    public boolean preHandle() {
        
        boolean rtnValue = super.preHandle();
        
        // Hands the slot, PON and ONU column indexes to the base query setup before init fills
        // those cells.
        initQueryObjectData(SLOT_NO, PON_NO, ONU_NO);
        init();
        
        return rtnValue;
    }
    
    /*
     * 新增行后处理
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        
        boolean result = super.afterAddNewRows(tableIndex, rowCount);
        
        // Rerunning init gives added rows the same slot, ONU and port limit as the others. It
        // walks every row, not only the new ones.
        init();

        return result;
    }
    
    /*
     * 更新数据
     */
    @Override
    public boolean updateData() {
        
        super.updateData();
        // Read data may replace the slot and ONU cells, so init restores them from business and
        // recomputes the port range. The method still returns true.
        init();
        return true;
    }
    
    /**
     * 填充槽位和ONU号，并按ONU的端口数限制端口号取值范围
     */
    private void init() {
        // First pass: every row of table 0 gets the same board number as slot and the same ONU
        // number from the business context. The PON column keeps the value read for that row.
        for (int i = 0; i < this.getTableRowCount(0); i++) {
            NodeDataBean slotNoBean = this.getNodeDataBean(0, i, SLOT_NO);
            NodeDataBean onuNoNodebean = this.getNodeDataBean(0, i, ONU_NO);
            slotNoBean.setValue((long) business.getBoardNo());
            onuNoNodebean.setValue((long) business.getOnuNo());
        }
        
        // Second pass reads the cells back after the first pass wrote them, so slot and ONU are
        // the business values while PON is the row's own.
        for (int i = 0; i < this.getTableRowCount(0); i++) {
            NodeDataBean slotNodeBean = this.getNodeDataBean(0, i, SLOT_NO);
            NodeDataBean ponNodeBean = this.getNodeDataBean(0, i, PON_NO);
            NodeDataBean onuNodeBean = this.getNodeDataBean(0, i, ONU_NO);
            NodeDataBean portNodeBean = this.getNodeDataBean(0, i, PORT_NO);
            long slotNo = this.getNodeLongValue(slotNodeBean);
            long ponNo = this.getNodeLongValue(ponNodeBean);
            long ontNo = this.getNodeLongValue(onuNodeBean);
            this.getNodeLongValue(portNodeBean);
            // Looks up the ONU node by network element, the fixed 1L, slot, PON and ONU number.
            // When nothing matches, this row's tooltip and the column limit stay as they were.
            ConfigTreeNode ontConfigTreeNode = CoreUtils.getNodeByNo(this.business.getNeID(),
                    1L, slotNo, ponNo,
                    ontNo);
            if (ontConfigTreeNode != null) {
                List<NodeType> types = Arrays.asList(NodeType.ONT_PORT);
                List<Integer> typeDetailList = CoreUtils.getICmStaticDataProvider().getPortTypes(0);
                // CoreUtils.getNode fills this map with nodes found under the ONU for the ONT_PORT
                // type and the port type list. The map's size is taken as the port count.
                Map<Long, ConfigTreeNode> map = new ConcurrentHashMap<Long, ConfigTreeNode>();
                CoreUtils.getNode(ontConfigTreeNode.getUniId(), ontConfigTreeNode.getType(), types,
                        typeDetailList, map, CoreUtils.getIObjectTreeManager());
                int portNum = map.size();

                // setLimit takes no row index, so with several rows the last row whose ONU was
                // found decides the column's range. For example, 4 ports gives 1 to 4.
                this.setLimit(0, PORT_NO, 1L, 1l, portNum);
                String elementTip = ResourceManager.getMessage(this.getClass(), "limit");
                // For 4 ports the tooltip becomes the "limit" message followed by "(1~4)". It is
                // set on this row's port cell only.
                elementTip += "(1~" + portNum + ")";
                portNodeBean.getAtrribute().setTooltip(elementTip);
            }
        }
        // Freed once, after every row's lookup against this element's tree has finished.
        CoreUtils.getIObjectTreeManager().freeNeTree(business.getNeID());
        
    }
}
