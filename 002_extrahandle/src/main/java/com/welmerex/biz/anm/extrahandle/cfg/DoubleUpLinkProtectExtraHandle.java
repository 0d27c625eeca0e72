/*
 * Keeps the primary and backup port drop-downs of the dual uplink protection page consistent with
 * the device's ports and with the ports the rows already use. In preHandle, handPortCol builds the
 * shared ports list from the uplink, Ethernet and trunk queries and also keeps that list in
 * portsBack. afterEdit can swap ports for a trunk-only list and later restore it.
 * updateAllPortsItems runs after data load, edits and deletions: it rebuilds usedPorts from every
 * row, then gives each port cell the unused entries plus its own value. beforeSend rejects rows
 * whose two ports differ in downlink membership, then moves port values at or above a threshold
 * into the master and slave columns, and parseEthernetReserved restores them on load when a port
 * reads 0.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 双上联口保护中保护的干道之间是否相同端口类配置的额外处理类
 * <p>
 * 对于增行进行默认的参数填充；根据已使用的端口更新主备端口下拉列表；校验主备端口是否同为
 * 下联端口或同为非下联端口；下发前后处理备用模式下的主备干道值
 * 
 * @see com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle
 */
public class DoubleUpLinkProtectExtraHandle extends RelevanceAbstractExtraHandle
{

    /**
     * 干道组列
     */
    private static final int GROUP_NO = 0;

    /**
     * 主用端口列
     */
    private static final int MAIN_PORT = 1;

    /**
     * 备用端口列
     */
    private static final int BACK_PORT = 2;

    /**
     * 干道组下拉列表前缀
     */
    private String prefixTrunk = ResourceManager.getMessage(this.getClass(),
            "trunkGroup");

    /*
     * 当前使用的端口下拉列表数据
     */
    private List<SelectItem> ports = null;

    /*
     * 保存原始端口下拉列表数据
     */
    private List<SelectItem> portsBack = null;

    /**
     * 使用了的端口的集合
     */
    private Set<Long> usedPorts = new HashSet<Long>();
    /**
     * Filled by handPortCol with the device's downlink Ethernet ports, and only its keys are read.
     * When the port query throws, it is never assigned, and afterEdit and beforeSend then skip the
     * downlink check entirely.
     */
    private Map<Integer, String> downlinkPortMap = null;
    /**
     * 主备端口的列位置
     */
    private static final int SUB_DATA_COL = 2;
    /**
     * These are the columns of a port row that keep the saved primary and backup values.
     * saveEthernetReserved and parseEthernetReserved skip rows with fewer than five cells, so both
     * indexes always exist where they are used.
     */
    private static final int MASTER_COL = 3;
    private static final int SLAVE_COL = 4;
    private final int masterTrunkFirst = 2;
    /**
     * Value of the empty port item. updateAllPortsItems never counts it as used, so the empty
     * choice stays in every list, and parseEthernetReserved treats a cell reading it as the signal
     * to restore.
     */
    private static final long PORT_VALUE = 0;
    /**
     * Thresholds for saveEthernetReserved: config 1281 uses 101 and every other config uses 1101.
     * A port value at or above the threshold is moved into the master or slave column.
     */
    private static final long GSOF_PORT_MIN_VALUE = 101;
    private static final long PXNA_PORT_MIN_VALUE = 1101;

    private static final int AN5516CONFIG_ID = 1281;
    private static final int AN6000CONFIG_ID = 3281;

    /**
     * Creates a new instance of this class.
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle
     */
    public DoubleUpLinkProtectExtraHandle()
    {
    }

    /**
     * Within this class the config ID is read only in beforeSend, where it picks the
     * saveEthernetReserved threshold.
     */
    @Override
    public int[] getConfigIds()
    {
        return new int[] { AN5516CONFIG_ID, AN6000CONFIG_ID };
    }

    /*
     * 初始化页面上的主备端口
     */
    @Override
    public boolean preHandle()
    {
        // 错误信息集合
        List<String> errorList = new ArrayList<String>();
        // 处理端口框里的数据
        boolean rtnValue = handPortCol(errorList);
        // 处理错误信息框里的数据
        handErrorMag(errorList);

        // handPortCol returns true whenever it returns, so query failures surface only as messages
        // in errorList shown by handErrorMag. The result therefore depends on the parent's
        // preHandle.
        return rtnValue && super.preHandle();
    }

    /**
     * 处理端口框里的数据
     * 
     * @param errorList
     *            错误信息集合
     * @return True 成功 false 失败
     */
    private boolean handPortCol(List<String> errorList)
    {
        boolean rtnValue = true;

        int neId = business.getNeID();
        String errorMsg = "";
        // 查询所有端口
        Map<Integer, String> portMap = null;
        // Uplink ports are loaded first. Every Ethernet port is then added under its port number
        // with a board:name label, replacing any uplink label under the same key. An exception
        // here leaves portMap null or partly filled and downlinkPortMap unassigned, since that
        // assignment is the block's last step; only a message is recorded.
        try
        {
            // 查询上联口
            portMap = AnmObjectAccess.getUpLinkPorts(neId);
            // 查询所有端口
            Map<Integer, PortBean> allPorts = AnmObjectAccess
                    .getAllPortBeansFromEthernet(neId);

            for (Map.Entry<Integer, PortBean> entry : allPorts.entrySet())
            {
                Integer key = entry.getKey();
                PortBean port = entry.getValue();

                // 加入端口集合
                portMap.put(key, port.getBoardNo() + ":" + port.getPortName());
            }
            
            downlinkPortMap = AnmObjectAccess.getEthernetDownlinkPortsMap(neId);
        }
        catch (Exception ex)
        {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(this.getClass(),
                    "qureyUplinkPortErrorMsg") + msg;
        }

        // 信息不为空时，将消息加入错误信息集合
        if (!errorMsg.isEmpty())
        {
            errorList.add(errorMsg);
            // The same variable carries the trunk-query message below, so it is cleared to keep a
            // trunk failure from repeating this one.
            errorMsg = "";
        }

        // 干道组端口信息
        Map<Integer, List<Integer>> trunkMap = null;
        // A failed trunk query leaves trunkMap null, and that null is still passed to
        // getTrunkSelectItems.
        try
        {
            // 查询干道组
            trunkMap = AnmObjectAccess.getTrunkPorts(neId);
        }
        catch (Exception ex)
        {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(this.getClass(),
                    "qureyTrunkPortErrorMsg") + msg;
        }

        // 信息不为空时，将消息加入错误信息集合
        if (!errorMsg.isEmpty())
        {
            errorList.add(errorMsg);
        }

        // 获取展示框列表
        List<Integer> portSet = new ArrayList<Integer>();
        /* Description:使用公共接口处理可用端口的代码 Other:无 */
        ports = AnmObjectAccess.getTrunkSelectItems(trunkMap, portSet);
        // 添加空端口
        ports.add(new SelectItem("", PORT_VALUE));
        // When portMap is null because the uplink query threw, the list holds only the trunk
        // entries and the empty item. Otherwise, port numbers left in portSet by
        // getTrunkSelectItems are removed so they are not also offered singly, and the remaining
        // ports follow, valued by port number as Long. Example: portMap {3, 5, 9} and portSet [5]
        // give the trunk entries, the empty item 0, then items 3 and 9 in map order.
        if (portMap != null)
        {
            // 遍历干道端口Set，将干道端口移除
            for (Integer portNo : portSet)
            {
                if (portMap.containsKey(portNo))
                {
                    // 移除干道端口
                    portMap.remove(portNo);
                }
            }

            // 将剩余端口加入端口列表
            for (Map.Entry<Integer, String> entry : portMap.entrySet())
            {
                // 加入端口
                ports.add(new SelectItem(entry.getValue(), Long
                        .valueOf(entry.getKey().intValue())));
            }
        }
        // 保存原始端口下拉列表信息
        portsBack = ports;

        // 页面展示
        FieldElement fieldElement1 = this.getFieldElement(MAIN_PORT, 1);
        // Both port columns of table 1 receive this same list object. updateAllPortsItems later
        // gives each cell its own filtered list.
        if (fieldElement1 != null
                && fieldElement1.getCellModel() instanceof SelectCellModel)
        {
            ((SelectCellModel) fieldElement1.getCellModel()).setItems(ports);
        }
        FieldElement fieldElement2 = this.getFieldElement(MAIN_PORT, 2);
        if (fieldElement2 != null
                && fieldElement2.getCellModel() instanceof SelectCellModel)
        {
            ((SelectCellModel) fieldElement2.getCellModel()).setItems(ports);
        }

        return rtnValue;
    }

    /*
     * 主备端口配置
     */
    @Override
    public boolean updateData()
    {
        // 备份恢复的时候干道备用为0，查询到主备干道编号后，替换相同干道组的备用模式下备用值
        parseEthernetReserved();
        // 更新主备端口列表框数据
        // The values that parseEthernetReserved restores are counted in usedPorts by this call.
        this.updateAllPortsItems();
        return super.updateData();
    }

    /**
     * AfterAddRow，初始化端口的下拉列表或者主备端口的值
     * 
     * @param tableIndex
     *            增行的表格索引
     * @param newRowCount
     *            增行数量
     */
    @Override
    public boolean afterAddNewRows(final int tableIndex, final int newRowCount)
    {
        // 表格数据为空或追加新行失败
        if (tableIndex != MAIN_PORT || newRowCount <= 0)
        {
            // Only table 1 with a positive count gets port defaults; every other case goes
            // straight to the parent.
            return super.afterAddNewRows(tableIndex, newRowCount);
        }
        // 获取表格的数据
        TableDataBean tableDataBean = this.getPageData().getTableData(
                tableIndex);

        // 表格数据为空 数据
        if (tableDataBean == null || tableDataBean.getRowCount() <= 0)
        {
            return super.afterAddNewRows(tableIndex, newRowCount);
        }

        // The new rows are taken to be the last newRowCount children. Example: 6 children after
        // adding 2 means rows 4 and 5 get both port cells set to the empty value 0.
        int totalCount = tableDataBean.getNodeData().getChildCount();
        int newRowStartIndex = totalCount - newRowCount;

        for (int i = newRowStartIndex; i < totalCount; i++)
        {
            NodeDataBean rowBean = tableDataBean.getNodeData().getChildAt(i);
            if (rowBean == null) continue;

            // 端口的默认值均为空
            if (MAIN_PORT < rowBean.getChildCount())
            {
                rowBean.getChildAt(MAIN_PORT).setValue(PORT_VALUE);
            }

            if (BACK_PORT < rowBean.getChildCount())
            {
                rowBean.getChildAt(BACK_PORT).setValue(PORT_VALUE);
            }
        }

        // 计算增行后的默认值
        ExtraHandleUtil.increasedColumnValue(tableDataBean, newRowCount,
                GROUP_NO);
        return super.afterAddNewRows(tableIndex, newRowCount);
    }

    /**
     * 更新主备和备用端口列表框, 通过表格的数据统计已经使用的端口的数据
     */
    private void updateAllPortsItems()
    {
        // 获取第一个表格的行数
        int mainCount = this.getTableRowCount(GROUP_NO);

        // 没有数据
        if (mainCount <= 0)
        {
            // With an empty group table, or with no port rows below, usedPorts and every cell list
            // keep their previous contents.
            return;
        }
        // 第一个表格下的子表格
        NodeDataBean subTableData = getNodeDataBean(MAIN_PORT, GROUP_NO);
        if (subTableData == null || subTableData.getChildCount() <= 0)
        {
            return;
        }
        // 统计所有使用过的端口
        if (usedPorts == null)
        {
            usedPorts = new HashSet<Long>();
        }
        else
        {
            usedPorts.clear();
        }

        // usedPorts is rebuilt from scratch on each call, so ports no row holds any more become
        // selectable again. Null and 0 cells are skipped, which keeps the empty item in every
        // list.
        for (int i = 0; i < subTableData.getChildCount(); i++)
        {
            // 主端口的值
            Long mainPort = getTableLongValue(subTableData, i, MAIN_PORT);

            if (mainPort != null && mainPort != PORT_VALUE
                    && !usedPorts.contains(mainPort))
            {
                usedPorts.add(mainPort);
            }
            // 备端口的值
            Long backPort = getTableLongValue(subTableData, i, BACK_PORT);
            if (backPort != null && backPort != PORT_VALUE
                    && !usedPorts.contains(backPort))
            {
                usedPorts.add(backPort);
            }
        }
        // 循环查询表格每行的下拉列表更新端口
        for (int row = 0; row < subTableData.getChildCount(); row++)
        {
            // Each port cell then gets its own list. Example: ports valued 0, 3, 5, 7, with row 0
            // using 3 and 5 and row 1 using 7 and 0, give usedPorts {3, 5, 7}. Row 0's primary
            // cell then lists 0 and 3, and row 1's backup cell lists only 0.
            NodeDataBean rowData = subTableData.getChildAt(row);
            // 数据为空不做处理
            if (rowData == null || rowData.getChildCount() == 0)
            {
                continue;
            }
            // 更新端口列表中 主用和备用的列表
            if (rowData.getChildCount() > MAIN_PORT
                    && rowData.getChildAt(MAIN_PORT) != null)
            {
                updatePortItems(rowData.getChildAt(MAIN_PORT));
            }
            if (rowData.getChildCount() > BACK_PORT && 
                    rowData.getChildAt(BACK_PORT) != null)
            {
                updatePortItems(rowData.getChildAt(BACK_PORT));
            }

        }
    }

    /**
     * 更新主备端口或备用端口
     * 
     * @param node
     *            节点
     */
    private void updatePortItems(NodeDataBean node)
    {
        // Cells without an attribute are left untouched. A cell without a cell model gets a new
        // SelectCellModel attached before its list is set.
        if (node == null || node.getAtrribute() == null)
        {
            return;
        }

        // 设置主备端口下拉表格
        AbstractCellModel cellModel = node.getAtrribute().getCellModel();
        if (cellModel == null)
        {
            cellModel = new SelectCellModel();
            node.getAtrribute().setCellModel(cellModel);
        }

        // A new list is built for each cell: the unused entries of ports plus the entry for the
        // cell's own value. The selection stays visible in its own cell while other rows cannot
        // pick it.
        List<SelectItem> items = new ArrayList<SelectItem>();

        // 添加可用端口
        items.addAll(getPortItems());

        // 查询当前选中端口
        Long currentValue = getNodeLongValue(node);

        // 1. 当前取得的端口不为null
        // 2. 当前端口不为空
        if (currentValue != null && currentValue != PORT_VALUE)
        {
            // The cell's own value is looked up in the current ports list. If it is missing, for
            // example a single port after afterEdit switched to the trunk-only list, the cell gets
            // no entry for it.
            SelectItem currentItem = getPortItem(currentValue.intValue());
            if (currentItem != null)
            {
                items.add(currentItem);
            }
        }

        // 重新排序
        Collections.sort(items, new Comparator<SelectItem>()
        {
            @Override
            public int compare(SelectItem t1, SelectItem t2)
            {
                // Entries sort by ascending Long value, so the empty item 0 comes before any
                // positive port number. Items with a null value compare as equal to anything.
                if (t1 == null || t2 == null || t1.getValue() == null
                        || t2.getValue() == null)
                {
                    return 0;
                }

                long value1 = ((Long) t1.getValue()).longValue();
                long value2 = ((Long) t2.getValue()).longValue();
                return (int) (value1 - value2);
            }
        });
        ((SelectCellModel) cellModel).setItems(items);
    }

    /**
     * 获取端口列表中的端口
     * 
     * @param value
     *            端口值
     * @return SelectItem
     */
    private SelectItem getPortItem(int value)
    {
        // ports is null only before handPortCol has run. The search is linear and compares each
        // Long value with the int argument.
        if (ports == null)
        {
            return null;
        }

        for (SelectItem item : ports)
        {
            if (item == null)
            {
                continue;
            }

            Object tempValue = item.getValue();
            // Only Long values can match; items holding any other value type are skipped.
            if (tempValue == null || !(tempValue instanceof Long))
            {
                continue;
            }
            if (((Long) tempValue).longValue() == value)
            {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取可用的（未使用的）端口值列表
     * 
     * @return 可用的（未使用的）端口值列表
     */
    private List<SelectItem> getPortItems()
    {
        List<SelectItem> resultItems = new ArrayList<SelectItem>();
        if (ports == null)
        {
            return resultItems;
        }

        for (SelectItem item : ports)
        {
            // Every item is tested against usedPorts by its Long value. The empty item 0 is never
            // added to usedPorts, so it always passes.
            if (!usedPorts.contains((Long) item.getValue()))
            {
                resultItems.add(item);
            }
        }
        return resultItems;
    }

    /**
     * 删除行后重新计算端口和剩余的个数
     * 
     * @param tableIndex
     *            当前表格索引
     * @param rows
     *            删除的行的索引数
     */
    @Override
    public void afterDeleteRows(final int tableIndex, final int[] rows)
    {
        // usedPorts and every list are rebuilt from the rows the table holds at this point, before
        // the parent's handling runs.
        this.updateAllPortsItems();
        super.afterDeleteRows(tableIndex, rows);
    }

    /*
     * 主备端口模式的调变，对参数框里的端口默认重新赋值
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        // 主备端口模式改变
        if (CoreUtils.getICmStaticDataProvider().isAN5516Series(
                business.getNeType())
                && tableIndex == GROUP_NO)
        {
            // 获取主备端口模式
            String mode = this.getTableStrValue(GROUP_NO, curRow, curCol,
                    curRow);
            // 如果是备用模式
            if (Integer.parseInt(mode) == 2)
            {
                // 重新赋备用模式的端口value值
                Map<Integer, List<Integer>> trunkMap = null;
                // Mode 2 applies only to AN5516 series edits in the group table. Its lists offer
                // only trunk entries and the empty item, and a failed trunk query is reported here.
                // The new lists reach the cells only through updateAllPortsItems at the end of
                // this method.
                try
                {
                    // 查询干道组
                    trunkMap = AnmObjectAccess.getTrunkPorts(business.getNeID());
                }
                catch (IceException | QueryException ex)
                {
                    // 提示查询干道组的错误信息
                    handErrorMag(ResourceManager.getMessage(this.getClass(),
                            "qureyTrunkPortErrorMsg")
                            + ExceptionUtils.getExceptionMsg(ex));
                }

                // 获取展示框列表
                List<Integer> portSet = new ArrayList<Integer>();
                /* Description:使用公共接口处理可用端口的代码 Other:无 */
                ports = AnmObjectAccess.getTrunkSelectItems(trunkMap, portSet);
                // 添加空端口
                ports.add(new SelectItem("", Long.valueOf(0)));
            }
            else
            {
                // Any mode other than 2 restores portsBack, the list built in handPortCol, which
                // this class never modifies in place. Whichever column of the group table was
                // edited, its value is parsed as the mode, so a non-numeric value makes
                // Integer.parseInt throw.
                ports = portsBack;
            }
        }
        // 端口框改变的时候，校验主备端口类型是否一致
        if (tableIndex == 1 && (curCol == 1 || curCol == 2))
        {
            // 获取表格的数据
            TableDataBean tableDataBean = this.getPageData().getTableData(
                    tableIndex);

            // In table 1, columns 1 and 2 hold the primary and backup ports, and both are re-read
            // from the edited row. getNodeData must return a node for each, because its value is
            // read without a null check.
            Object maindata = tableDataBean.getNodeData(curRow, 1).getValue();
            Object backdata = tableDataBean.getNodeData(curRow, 2).getValue();

            // 备用为None的情况
            if (maindata != null && backdata != null)
            {
                // Values are parsed from their text, so Integer and Long cells both work. The pair
                // is rejected when exactly one port is in downlinkPortMap. Example: primary 5 in
                // the map and backup 9 not gives PortErrorMsg and false. A backup of 0 is never
                // checked, and a null on either side skips the check.
                int mainNum = Integer.parseInt(maindata.toString());
                int backNum = Integer.parseInt(backdata.toString());
                if (downlinkPortMap != null && backNum != PORT_VALUE
                        && (downlinkPortMap.containsKey(mainNum) !=
                        downlinkPortMap.containsKey(backNum)))
                {
                    handErrorMag(ResourceManager.getMessage(this
                            .getClass(), "PortErrorMsg"));
                    // Returning here skips updateAllPortsItems and the parent's afterEdit, so
                    // usedPorts and the lists still reflect the state before this edit.
                    return  false;
                }
            }
        }
        // 全局变量usedPorts的值更新
        this.updateAllPortsItems();
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 创建公共端口关联Bean
     * 
     * @return List<BusinessRelevanceBean>创建成功的关联Bean
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans()
    {
        // Exactly one relevance bean is returned, built for the current NE from the fixed
        // identifiers passed to createRelevanceBean.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // 创建公共端口关联Bean
        relevances.add(createRelevanceBean(business.getNeID(), 556, 1277));
        return relevances;
    }

    /*
     * 校验主备端口类型一致性，并保存备用模式的主备干道值
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        // 获取表格的数据
        TableDataBean tableDataBean = this.getPageData().getTableData(1);
        // 遍历表格内容，主备端口须同为下联端口或同为非下联端口
        for (int i = 0; i < tableDataBean.getRowCount(); i++)
        {
            // Every row of table 1 is checked, whatever rows and sendToDevice hold, using the same
            // downlink rule as afterEdit. A row with a null cell or a backup of 0 passes.
            Object maindata = tableDataBean.getNodeData(i, 1).getValue();
            Object backdata = tableDataBean.getNodeData(i, 2).getValue();
            int mainNum = 0;
            int backNum = 0;

            // 备用为None的情况
            if (maindata != null && backdata != null)
            {
                mainNum = Integer.parseInt(maindata.toString());
                backNum = Integer.parseInt(backdata.toString());
                
                if (downlinkPortMap != null && backNum != PORT_VALUE
                        && downlinkPortMap.containsKey(mainNum) !=
                        downlinkPortMap.containsKey(backNum))
                {
                    handErrorMag(ResourceManager.getMessage(this
                            .getClass(), "PortErrorMsg"));
                    // The first failing row stops the send before saveEthernetReserved runs, so no
                    // port cells have been rewritten.
                    return  false;
                }

            }
        }
        // The threshold depends on the config: 1281 selects 101 and any other ID selects 1101.
        int configId = business.getConfigID();
        saveEthernetReserved(configId);
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * 备用模式的备用口，保存临时主备干道值
     * 
     * @param configId
     *            配置目标的ID
     */
    private void saveEthernetReserved(int configId)
    {
        long portvalue = PORT_VALUE;
        if (configId == AN5516CONFIG_ID)
        {
            portvalue = GSOF_PORT_MIN_VALUE;
        }
        else
        {
            portvalue = PXNA_PORT_MIN_VALUE;
        }

        // 获取第一个表格的行数
        int mainCount = this.getTableRowCount(GROUP_NO);

        // 没有数据
        if (mainCount == 0)
        {
            return;
        }
        // 第一个表格首行下的子表格
        NodeDataBean subTableNode = this.getNodeDataBean(GROUP_NO, 0,
                SUB_DATA_COL);
        // Only the port sub-table held in row 0 of the group table is processed.
        if (subTableNode == null)
        {
            return;
        }
        // 替换规则：若主用/备用值不小于portvalue（5516为101，6000为1101），将该值保存到主/备干道列，端口列置为portvalue
        for (int row = 0; row < subTableNode.getChildCount(); row++)
        {
            NodeDataBean rowNode = subTableNode.getChildAt(row);

            // 数据为空不做处理
            if (rowNode == null || rowNode.getChildCount() < 5)
            {
                continue;
            }
            NodeDataBean mainNode = rowNode.getChildAt(MAIN_PORT);
            NodeDataBean masterNode = rowNode.getChildAt(MASTER_COL);
            if (mainNode != null && masterNode != null)
            {

                Long mainValue = getNodeLongValue(mainNode);
                if (mainValue != null)
                {
                    // Example with config 1281: a primary of 105 becomes 101 and the master column
                    // gets 105, while a primary of 7 stays as it is and the master column is
                    // untouched. A value equal to the threshold is also copied, which leaves the
                    // port cell itself unchanged.
                    if (mainValue >= portvalue)
                    {
                        mainNode.setValue(portvalue);
                        masterNode.setValue(mainValue);
                    }
                }
            }
            NodeDataBean backNode = rowNode.getChildAt(BACK_PORT);
            NodeDataBean slaveNode = rowNode.getChildAt(SLAVE_COL);
            if (backNode != null && slaveNode != null)
            {
                Long backValue = getNodeLongValue(backNode);
                if (backValue != null)
                {
                    // The backup cell follows the same rule and stores its original value in the
                    // slave column.
                    if (backValue >= portvalue)
                    {
                        backNode.setValue(portvalue);
                        slaveNode.setValue(backValue);
                    }
                }
            }
        }

    }

    /**
     * 备份恢复的时候，备用模式的主备端口对应，通过查询到的主备干道值恢复主用和备用端口的值
     * 
     */
    private void parseEthernetReserved()
    {
        // 表格集合
        TableDataBean tableData = pageData.getTableData(GROUP_NO);
        // 表格行集合
        List<NodeDataBean> nodes = tableData.getNodeData().getNodes();

        // 表格无数据,返回
        if (nodes.isEmpty())
        {
            // The group table must exist, because its node list is read without a null check. An
            // empty list ends the method with nothing restored.
            return;
        }
        // 第一个表格首行下的子表格
        NodeDataBean subTableNode = this.getNodeDataBean(GROUP_NO, 0,
                SUB_DATA_COL);
        if (subTableNode == null)
        {
            return;
        }
        // 端口值为0时，用保存的主备干道值恢复
        for (int row = 0; row < subTableNode.getChildCount(); row++)
        {
            // Only a port cell that reads exactly 0 is restored, from MASTER_COL or SLAVE_COL.
            // Example: primary 0 with master 105 becomes 105. Cells with any other value, or with
            // a null saved value, are left unchanged.
            NodeDataBean rowNode = subTableNode.getChildAt(row);

            // 数据为空不做处理
            if (rowNode == null || rowNode.getChildCount() < 5)
            {
                continue;
            }
            NodeDataBean mainNode = rowNode.getChildAt(MAIN_PORT);
            NodeDataBean masterNode = rowNode.getChildAt(MASTER_COL);
            if (mainNode != null && masterNode != null)
            {
                Long mainValue = getNodeLongValue(mainNode);
                Long masterValue = getNodeLongValue(masterNode);
                if (mainValue != null && masterValue != null
                        && mainValue.equals(PORT_VALUE))
                {
                    mainNode.setValue(masterValue);
                }
            }
            NodeDataBean backNode = rowNode.getChildAt(BACK_PORT);
            NodeDataBean slaveNode = rowNode.getChildAt(SLAVE_COL);
            if (backNode != null && slaveNode != null)
            {
                Long backValue = getNodeLongValue(backNode);
                Long slaveValue = getNodeLongValue(slaveNode);
                if (backValue != null && slaveValue != null
                        && backValue.equals(PORT_VALUE))
                {
                    backNode.setValue(slaveValue);
                }
            }
        }
    }

    /**
     * 从表格的数据获取得到LONG类型的值
     * 
     * @param tableNodeBean
     *            表格节点
     * @param row
     *            行索引
     * @param column
     *            列索引
     * @return Long值
     */
    private Long getTableLongValue(NodeDataBean tableNodeBean, int row,
            int column)
    {
        // A negative index, a missing row or a row too short for the column all return null, so
        // callers treat them like an empty cell.
        if (tableNodeBean == null || row < 0 || column < 0)
        {
            return null;
        }

        if (tableNodeBean.getChildCount() <= row)
        {
            return null;
        }
        NodeDataBean rowNode = tableNodeBean.getChildAt(row);
        if (rowNode == null || rowNode.getChildCount() <= column)
        {
            return null;
        }
        return getNodeLongValue(rowNode.getChildAt(column));
    }

    /**
     * 从参数节点获取得到Long类型的值
     * 
     * @param node
     *            节点Bean
     * @return Long值
     */
    private Long getNodeLongValue(NodeDataBean node)
    {
        if (node == null || node.getValue() == null)
        {
            return null;
        }

        Object value = node.getValue();

        // Only Integer and Long values convert; anything else, such as a String, yields null.
        // Example: Integer 7 gives 7L.
        if (!(value instanceof Integer) && !(value instanceof Long))
        {
            return null;
        }
        return Long.valueOf(value.toString());
    }
}
