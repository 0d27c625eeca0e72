/*
 * Edits V5 ISDN user data held in table 0. The static readPageDataBean and getPortMap read the
 * stored rows for a board and expand them into a slot-to-port map, which
 * ConfigPCMBusinessData.afterEdit uses to spot clashes. beforeEdit fills the node choices from
 * ConfigNodeData and the slot choices from slots that no stored row of this table, the FXO board
 * user table or the POTS board user table uses. afterEdit rechecks all rows for repeated ports in
 * a slot, ports past 8 and overlapping user ids. It collects the messages in errorInfo and returns
 * false if that list is not empty.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MapUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.openide.util.Lookup;

/**
 * V5 ISDN用户数据
 */
public class ConfigV5IsdnUserData extends DefaultHandler
{
    /**
     * Column indexes of table 0. SLOT is public, while the other indexes stay private.
     */
    public static final int SLOT = 0;
    
    private static final int START_PORT = 1;
    
    private static final int PORT_NUM = 2;
    
    private static final int NODE = 3;
    
    private static final int USER_ID = 4;
    
    /**
     * An instance bundle that supplies the message texts used in afterEdit.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(ConfigV5IsdnUserData.class);
    
    /**
     * Config ids reported by the handler. readPageDataBean reads through getConfigId instead,
     * which returns 1461 or 873.
     */
    public int[] getConfigIds()
    {
        return new int[] {1462, 1040};
    }
    
    public boolean preHandle()
    {
        return super.preHandle();
    }
    
    /**
     * Board type 0x0454 gives 1461 and 0x043B gives 873. Any other board type gives 0, which is
     * still used for the read.
     */
    private static int getConfigId(int boardType)
    {
        if (boardType == 0x0454)
        {
            return 1461;
        }
        else if (boardType == 0x043B)
        {
            return 873;
        }
        return 0;
    }
    
    /**
     * Reads the stored rows for the element, object and board-derived config id through the
     * IBusinessHelper service. It shows the error code as an alert and then returns the filled
     * bean.
     */
    public static PageDataBean readPageDataBean(int neID, int objectID, int boardType)
    {
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        
        businessBean.setNeID(neID);
        businessBean.setObjectID(objectID);
        businessBean.setConfigID(getConfigId(boardType));
        
        ErrorCode errorCode =
                businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
        
        // 显示告警提示信息
        ErrorCodeUtil.showAlertMsg(errorCode);
        
        return pageDataBean;
    }
    
    /**
     * 获取所有业务数据端口
     * 
     * @param neID
     * @param objectID
     * @param boardType
     * @return
     */
    public static Map<Long, Map<Long, Long>> getPortMap(int neID, int objectID, int boardType)
    {
        // The outer key is the slot and the inner map holds each used port as key and value. This
        // is the shape ConfigPCMBusinessData tests with get(slot) and containsKey.
        Map<Long, Map<Long, Long>> portMap = new ConcurrentHashMap<Long, Map<Long, Long>>();
        
        PageDataBean pageDataBean = readPageDataBean(neID, objectID, boardType);
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        
        for (int fristRow = 0; fristRow < getTableRowCount(tableDataBean); fristRow++)
        {
            NodeDataBean slotBean = getNodeDataBean(tableDataBean, fristRow, SLOT);
            NodeDataBean startPortBean = getNodeDataBean(tableDataBean, fristRow, START_PORT);
            NodeDataBean portNumBean = getNodeDataBean(tableDataBean, fristRow, PORT_NUM);
            
            long slot = getNodeLongValue(slotBean);
            long startPort = getNodeLongValue(startPortBean);
            long portNum = getNodeLongValue(portNumBean);
            
            // Expands one row into portNum consecutive ports starting at startPort. For example,
            // slot 3, start 5 and count 2 record ports 5 and 6.
            for (long i = startPort; i < startPort + portNum; i++)
            {
                MapUtils.putToMap(portMap, slot, i, i);
            }
        }
        
        return portMap;
    }
    
    /**
     * 设置节点下拉项及可选槽位
     * 
     * @param tableIndex
     * @param curRow
     * @param curCol
     * @return
     */
    public boolean beforeEdit(int tableIndex, int curRow, int curCol)
    {
        // The base hook runs first and its result is ignored. This method returns true on every
        // path.
        super.beforeEdit(tableIndex, curRow, curCol);
        
        if (tableIndex == 0 && curCol == NODE)
        {
            // The node choices come straight from the configured node data for the same element,
            // object and board type.
            List<SelectItem> nameItems =
                    ConfigNodeData.readNodeData(business.getNeID(), business.getObjectID(),
                            business.getBoardType());
            setSelectPair(0, NODE, nameItems);
        }
        
        // 前台选配槽位
        if (tableIndex == 0 && curCol == SLOT)
        {
            // Slots taken by stored rows of this table, of the FXO board user table and of the
            // POTS board user table all count as used, so one slot cannot appear in two of these
            // tables.
            PageDataBean pageDataBean =
                    readPageDataBean(business.getNeID(), business.getObjectID(),
                            business.getBoardType());
            List<Long> usedSlotList = new LinkedList<Long>();
            TableDataBean tableDataBean = pageDataBean.getTableData(0);
            for (int i = 0; i < getTableRowCount(tableDataBean); i++)
            {
                
                NodeDataBean slotBean = getNodeDataBean(tableDataBean, i, SLOT);
                long slot = getNodeLongValue(slotBean);
                usedSlotList.add(slot);
            }
            
            PageDataBean fxopPageDataBean =
                    ConfigZInterfaceFxoBoardUserData.readPageDataBean(business.getNeID(),
                            business.getObjectID(), business.getBoardType());
            TableDataBean fxotTableDataBean = fxopPageDataBean.getTableData(0);
            for (int i = 0; i < getTableRowCount(fxotTableDataBean); i++)
            {
                NodeDataBean slotBean = getNodeDataBean(fxotTableDataBean, i, SLOT);
                long slot = getNodeLongValue(slotBean);
                usedSlotList.add(slot);
            }
            
            PageDataBean potsPageDataBean =
                    ConfigZInterfacePotsBoardUserData.readPageDataBean(business.getNeID(),
                            business.getObjectID(), business.getBoardType());
            TableDataBean potsTableDataBean = potsPageDataBean.getTableData(0);
            for (int i = 0; i < getTableRowCount(potsTableDataBean); i++)
            {
                NodeDataBean slotBean = getNodeDataBean(potsTableDataBean, i, SLOT);
                long slot = getNodeLongValue(slotBean);
                usedSlotList.add(slot);
            }
            // The candidates are slots 1 to 7 and 11 to 17. For example, with 2 and 12 used, the
            // list offers 1, 3 to 7, 11 and 13 to 17.
            List<Long> allSlot = new LinkedList<Long>();
            for (int i = 1; i < 8; i++)
            {
                allSlot.add((long) i);
            }
            for (int i = 11; i < 18; i++)
            {
                allSlot.add((long) i);
            }
            // Both lists hold Long, so removeAll's equals comparison matches the used slots.
            allSlot.removeAll(usedSlotList);
            final List<SelectItem> leftSlotItems = new LinkedList<SelectItem>();
            for (Long slot : allSlot)
            {
                leftSlotItems.add(new SelectItem(slot + "", slot));
            }
            setSelectPair(0, SLOT, leftSlotItems);
        }
        
        return true;
    }
    
    /**
     * 对开始端口进行校验
     * 
     * @param tableIndex
     * @param curRow
     * @param curCol
     * @return
     */
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        super.afterEdit(tableIndex, curRow, curCol);
        
        // V5内部校验
        Map<Long, Map<Long, Long>> portMap = new ConcurrentHashMap<Long, Map<Long, Long>>();
        
        // Checks for repeated ports. Ports are added to portMap row by row, so a port already
        // present was claimed by an earlier row. For example, rows (slot 3, start 1, count 4) and
        // (slot 3, start 3, count 2) report ports 3 and 4 on the second row.
        for (int fristRow = 0; fristRow < getTableRowCount(0); fristRow++)
        {
            NodeDataBean slotBean = getNodeDataBean(tableIndex, fristRow, SLOT);
            NodeDataBean startPortBean = getNodeDataBean(tableIndex, fristRow, START_PORT);
            NodeDataBean portNumBean = getNodeDataBean(tableIndex, fristRow, PORT_NUM);
            
            long slot = getNodeLongValue(slotBean);
            long startPort = getNodeLongValue(startPortBean);
            long portNum = getNodeLongValue(portNumBean);
            
            for (long i = startPort; i < startPort + portNum; i++)
            {
                Long value = MapUtils.getFromMap(portMap, slot, i);
                
                if (value != null)
                {
                    errorInfo.add(getRowStr(fristRow) + bundle.getString("portNum") + value
                            + bundle.getString("duplicateTip"));
                }
                
                MapUtils.putToMap(portMap, slot, i, i);
            }
        }
        
        // 端口范围校验
        for (int fristRow = 0; fristRow < getTableRowCount(0); fristRow++)
        {
            // The last port is startPort + portNum - 1 and must not exceed 8. For example, start 6
            // with count 4 ends at 9 and is reported.
            NodeDataBean startPortBean = getNodeDataBean(tableIndex, fristRow, START_PORT);
            NodeDataBean portNumBean = getNodeDataBean(tableIndex, fristRow, PORT_NUM);
            
            long startPort = getNodeLongValue(startPortBean);
            long portNum = getNodeLongValue(portNumBean);
            
            if (startPort + portNum - 1 > 8)
            {
                errorInfo.add(getRowStr(fristRow) + getColStr(0, START_PORT) + "  " + startPort + ", "
                        + getColStr(0, PORT_NUM) + "  " + portNum + bundle.getString("moreThanMax")
                        + 8);
            }
            
        }
        
        // 用户号限制
        Map<Long, Long> userMap = new ConcurrentHashMap<Long, Long>();
        
        // Each row takes portNum consecutive user ids starting at its user id, and the ids are
        // shared across all slots. For example, user 10 with count 3 takes 10, 11 and 12, so a
        // later row starting at 12 is reported.
        for (int fristRow = 0; fristRow < getTableRowCount(0); fristRow++)
        {
            NodeDataBean portNumBean = getNodeDataBean(tableIndex, fristRow, PORT_NUM);
            NodeDataBean userBean = getNodeDataBean(tableIndex, fristRow, USER_ID);
            
            long portNum = getNodeLongValue(portNumBean);
            long user = getNodeLongValue(userBean);
            
            for (long i = user; i < user + portNum; i++)
            {
                Long value = userMap.get(i);
                
                if (value != null)
                {
                    errorInfo.add(getRowStr(fristRow) + bundle.getString("userId") + value
                            + bundle.getString("duplicateTip"));
                }
                
                userMap.put(i, i);
            }
        }
        // All three checks run to the end before this test, so one edit can report several
        // messages.
        if (!ArrayUtils.isNullOrEmpty(errorInfo))
        {
            return false;
        }
        
        return true;
    }
    
}
