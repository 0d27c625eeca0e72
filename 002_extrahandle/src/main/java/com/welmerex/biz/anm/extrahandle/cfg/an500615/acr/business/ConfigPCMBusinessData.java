/*
 * Edits board PCM business data held in table 0. The static helpers read the stored rows for a
 * network element, object and board type, and turn them into a set of E1 numbers or a
 * slot-to-timeslot map. The edit hooks combine these with E1, E1 protection and V5 ISDN/PSTN data
 * to fill the E1 choices and to check entries. readPageDataBean is the one read path: getUsedE1Set
 * and getPortMap each call it once and walk every row of its first table. afterEdit collects
 * messages in the inherited errorInfo list and returns false when that list is not empty.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MapUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.openide.util.Lookup;

/**
 * PCM业务数据
 *
 */
public class ConfigPCMBusinessData extends DefaultHandler
{
    /**
     * Column indexes of table 0. They are passed as the column argument of getNodeDataBean,
     * getColStr, setLimit and setSelectPair, so they must follow the table's column order.
     */
    private static final int TYPE = 0;
    private static final int SLOT = 1;
    private static final int TS = 2;
    private static final int E1_NO = 3;
    private static final int E1_TS = 4;
    private static final int TS_NUM = 5;
    
    /**
     * One static bundle serves all instances. afterEdit appends its message texts to column names
     * and values.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(ConfigPCMBusinessData.class);
    
    /**
     * Reports config ids 1464 and 876. These are the same two ids that getConfigId returns for the
     * two supported board types.
     */
    public int[] getConfigIds()
    {
        return new int[] {1464, 876};
    }
    
    public boolean preHandle()
    {
        return super.preHandle();
    }
    
    /**
     * Chooses the config id that readPageDataBean reads. Board type 0x0454 gives 1464 and 0x043B
     * gives 876. Any other board type gives 0, and that 0 is still passed on to the read.
     */
    private static int getConfigId(int boardType)
    {
        if (boardType == 0x0454)
        {
            return 1464;
        }
        else if (boardType == 0x043B)
        {
            return 876;
        }
        return 0;
    }
    
    /**
     * 获取已使用的E1口
     * 
     * @param neID
     * @param objectID
     * @param boardType
     * @return
     */
    public static Set<Long> getUsedE1Set(int neID, int objectID, int boardType)
    {
        // A set is used, so an E1 number that appears on several rows is stored once. For example,
        // rows with E1 3, 3 and 5 give {3, 5}.
        Set<Long> set = new HashSet<Long>();
        
        PageDataBean pageDataBean = readPageDataBean(neID, objectID, boardType);
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        
        for (int i = 0; i < getTableRowCount(tableDataBean); i++)
        {
            NodeDataBean nodeDataBean = getNodeDataBean(tableDataBean, i, E1_NO);
            set.add(getNodeLongValue(nodeDataBean));
        }
        
        return set;
    }
    
    /**
     * Looks up the IBusinessHelper service and reads the stored rows for the given element, object
     * and board-derived config id into a fresh PageDataBean. It shows the returned error code
     * through ErrorCodeUtil, then returns the bean to the caller.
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
        // The outer key is the slot. The inner map holds each occupied timeslot as both key and
        // value, so callers test use with get(slot) followed by containsKey(ts).
        Map<Long, Map<Long, Long>> portMap = new ConcurrentHashMap<Long, Map<Long, Long>>();
        
        PageDataBean pageDataBean = readPageDataBean(neID, objectID, boardType);
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        
        for (int fristRow = 0; fristRow < getTableRowCount(tableDataBean); fristRow++)
        {
            NodeDataBean slotBean = getNodeDataBean(tableDataBean, fristRow, SLOT);
            NodeDataBean tsBean = getNodeDataBean(tableDataBean, fristRow, TS);
            NodeDataBean tsNumBean = getNodeDataBean(tableDataBean, fristRow, TS_NUM);
            
            long slot = getNodeLongValue(slotBean);
            long ts = getNodeLongValue(tsBean);
            long tsNum = getNodeLongValue(tsNumBean);
            
            // Expands one row into tsNum consecutive timeslots starting at ts. For example, slot
            // 5, ts 10 and count 3 record 10, 11 and 12 under slot 5. A count of 0 records
            // nothing.
            for (long i = ts; i < ts + tsNum; i++)
            {
                MapUtils.putToMap(portMap, slot, i, i);
            }
        }
        
        return portMap;
    }
    
    /**
     * 设置可选E1口：已定义且未被E1保护占用的E1口
     * 
     * @param tableIndex
     * @param curRow
     * @param curCol
     * @return
     */
    public boolean beforeEdit(int tableIndex, int curRow, int curCol)
    {
        // The base hook runs first and its result is not used. This method returns true on every
        // path.
        super.beforeEdit(tableIndex, curRow, curCol);
        
        if (tableIndex == 0 && curCol == E1_NO)
        {
            // The starting choices are the E1 numbers already defined in the E1 configuration,
            // read with the extra arguments 1 and -1.
            List<Integer> allPort =
                    ConfigE1Data.readE1DataSet(business.getNeID(), business.getObjectID(),
                            business.getBoardType(), 1, -1);
            List<Integer> usedE1List = new LinkedList<Integer>();
            
            PageDataBean e1PageDataBean =
                    ConfigE1ProtectData.readPageDataBean(business.getNeID(), business.getObjectID(),
                            business.getBoardType());
            TableDataBean e1TableDataBean = e1PageDataBean.getTableData(0);
            // Column 1 of the E1 protection table holds the E1 number that protection occupies.
            // The value is cast to int so that removeAll, which compares with equals, can match
            // the Integer elements of allPort.
            for (int i = 0; i < getTableRowCount(e1TableDataBean); i++)
            {
                NodeDataBean e1Bean = getNodeDataBean(e1TableDataBean, i, 1);
                long e1 = getNodeLongValue(e1Bean);
                usedE1List.add((int) e1);
            }
            // For example, defined E1 ports 1, 2, 3 and 4 with port 2 under protection leave 1, 3
            // and 4 as choices.
            allPort.removeAll(usedE1List);
            
            List<SelectItem> leftSlotItems = new LinkedList<SelectItem>();
            for (Integer e1 : allPort)
            {
                // The label is the number as text and the value is the Integer itself.
                leftSlotItems.add(new SelectItem(e1 + "", e1));
            }
            setSelectPair(0, E1_NO, leftSlotItems);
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
        
        //非isdn v5口，非pstn v5口
        if (tableIndex == 0 && curCol == TS)
        {
            // Runs only when the start timeslot column changes. The edited row's slot and timeslot
            // must not already be taken by a V5 ISDN or V5 PSTN user. Each clash adds a message,
            // but the method goes on to the later checks.
            Map<Long, Map<Long, Long>> isdnPortMap =
                    ConfigV5IsdnUserData.getPortMap(business.getNeID(), business.getObjectID(),
                            business.getBoardType());
            
            Map<Long, Map<Long, Long>> pstnPortMap =
                    ConfigV5PstnUserData.getPortMap(business.getNeID(), business.getObjectID(),
                            business.getBoardType());
            
            NodeDataBean slotBean = getNodeDataBean(tableIndex, curRow, SLOT);
            NodeDataBean tsBean = getNodeDataBean(tableIndex, curRow, TS);
            
            long slot = getNodeLongValue(slotBean);
            long ts = getNodeLongValue(tsBean);
            
            Map<Long, Long> ports = isdnPortMap.get(slot);
            
            if (ports != null && ports.containsKey(ts))
            {
                errorInfo.add(getColStr(0, TS) + bundle.getString("alreadySetInV5ISDNBRI"));
            }
            
            ports = pstnPortMap.get(slot);
            
            if (ports != null && ports.containsKey(ts))
            {
                errorInfo.add(getColStr(0, TS) + bundle.getString("alreadySetInV5PSTN"));
            }
        } // 判断E1口数据是否已经配置
        // An E1 number outside the defined E1 set adds a message and returns false at once, so the
        // timeslot totals below are not checked on that edit.
        if (tableIndex == 0 && curCol == E1_NO)
        {
            NodeDataBean e1Bean = getNodeDataBean(tableIndex, curRow, curCol);
            long e1 = getNodeLongValue(e1Bean);
            
            List<Integer> e1List =
                    ConfigE1Data.readE1DataSet(business.getNeID(), business.getObjectID(),
                            business.getBoardType(), 1, -1);
            
            // The int cast matters because the list holds Integer values, and a Long would never
            // be equal to them.
            if (!e1List.contains((int) e1))
            {
                errorInfo.add(getRowStr(curRow) + getColStr(0, E1_NO) + e1
                        + bundle.getString("notDefined"));
                return false;
            }
        }
        
        //总时隙数校验
        for (int i = 0; i < getTableRowCount(0); i++)
        {
            // Every row of table 0 is rechecked on any edit, not only the edited row. The value in
            // the type column selects which bounds apply to that row.
            NodeDataBean typeBean = getNodeDataBean(0, i, TYPE);
            NodeDataBean tsBean = getNodeDataBean(0, i, TS);
            NodeDataBean e1TsBean = getNodeDataBean(0, i, E1_TS);
            NodeDataBean numBean = getNodeDataBean(0, i, TS_NUM);
            
            long type = getNodeLongValue(typeBean);
            
            long ts = getNodeLongValue(tsBean);
            long e1Ts = getNodeLongValue(e1TsBean);
            long tsNum = getNodeLongValue(numBean);
            
            // For type 2, e1Ts + tsNum may be at most 32 and ts + tsNum at most 65. For example,
            // E1 timeslot 20 with count 13 gives 33 and adds a message. Each such row also calls
            // setLimit for the four numeric columns.
            if (type == 2)
            {
                if (e1Ts + tsNum > 32)
                {
                    errorInfo.add(getColStr(0, E1_TS) + e1Ts + getColStr(0, TS_NUM) + tsNum
                            + bundle.getString("sumMoreThan") + 32);
                }
                
                if (ts + tsNum > 65)
                {
                    errorInfo.add(getColStr(0, TS) + ts + getColStr(0, TS_NUM) + tsNum
                            + bundle.getString("sumMoreThan") + 65);
                }
                
                setLimit(0, TS, 0, 1, 64);
                setLimit(0, E1_NO, 0, 1, 8);
                setLimit(0, E1_TS, 0, 1, 31);
                setLimit(0, TS_NUM, 0, 1, 31);
            }
            
            // Type 4 keeps the 32 bound on e1Ts + tsNum but caps ts + tsNum at 17. So start
            // timeslot 10 with count 8 gives 18 and is reported.
            if (type == 4)
            {
                if (e1Ts + tsNum > 32)
                {
                    errorInfo.add(getColStr(0, E1_TS) + e1Ts + getColStr(0, TS_NUM) + tsNum
                            + bundle.getString("sumMoreThan") + 32);
                }
                
                if (ts + tsNum > 17)
                {
                    errorInfo.add(getColStr(0, TS) + ts + getColStr(0, TS_NUM) + tsNum
                            + bundle.getString("sumMoreThan") + 17);
                }
                
                setLimit(0, TS, 0, 1, 16);
                setLimit(0, E1_NO, 0, 1, 8);
                setLimit(0, E1_TS, 0, 1, 31);
                setLimit(0, TS_NUM, 0, 1, 16);
            }
            
            // Type 5 is checked like type 4, except that ts + tsNum may reach 33.
            if (type == 5)
            {
                if (e1Ts + tsNum > 32)
                {
                    errorInfo.add(getColStr(0, E1_TS) + e1Ts + getColStr(0, TS_NUM) + tsNum
                            + bundle.getString("sumMoreThan") + 32);
                }
                
                if (ts + tsNum > 33)
                {
                    errorInfo.add(getColStr(0, TS) + ts + getColStr(0, TS_NUM) + tsNum
                            + bundle.getString("sumMoreThan") + 33);
                }
                
                setLimit(0, TS, 0, 1, 16);
                setLimit(0, E1_NO, 0, 1, 8);
                setLimit(0, E1_TS, 0, 1, 31);
                setLimit(0, TS_NUM, 0, 1, 16);
            }
            
            // Type 6 has no start-timeslot sum check. Its E1 sum check is skipped only when e1Ts
            // is 0 and tsNum is 32.
            if (type == 6)
            {
                if (e1Ts != 0 || tsNum != 32)
                {
                    if (e1Ts + tsNum > 32)
                    {
                        errorInfo.add(getColStr(0, E1_TS) + e1Ts + getColStr(0, TS_NUM) + tsNum
                                + bundle.getString("sumMoreThan") + 32);
                    }
                }
                
                setLimit(0, TS, 0, 1, 481);
                setLimit(0, E1_NO, 0, 1, 8);
                setLimit(0, E1_TS, 0, 1, 31);
                setLimit(0, TS_NUM, 0, 1, 32);
            }
            
        }
        
        // Messages from the V5 clash checks and from every row's totals have all been gathered by
        // this point. Any one of them makes the edit fail.
        if (!errorInfo.isEmpty())
        {
            return false;
        }
        
        return true;
    }
}
