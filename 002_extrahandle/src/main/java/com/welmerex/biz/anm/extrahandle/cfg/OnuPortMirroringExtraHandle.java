/*
 * Drives the port-mirroring page (configuration 2886), which has a parent table 0 of ONU rows and
 * a child table 1 of source ports. preHandle empties table 0, seeds one row per ONU from the
 * business's ONU list, and caches every ONU of the network element in ontList. When a row's mirror
 * switch in column 4 is 0, its mirroring-port cell and the child columns are locked. Otherwise
 * they are unlocked, and setPortItems fills the mirroring-port and source-port dropdowns from that
 * ONU's front-panel ports. afterSwitchTable stores selectedRow for addRowsCount and
 * afterAddNewRows, and beforeSend rejects any source port equal to its row's mirroring port.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 该配置的功能主要有：
 * 1、输入数据限制：源端口不能选择镜像端口
 * 2、界面交互优化：当镜像开关状态设置为禁用时，禁用端口子表
 */
public class OnuPortMirroringExtraHandle extends AbstractExtraHandle {

    public static final int CONFIG_ID = 2886;       //口镜像
    // 口镜像表索引
    private int tableIndex1 = 0;
    /**
     * Table 0 is the ONU row table and table 1 is the source-port child table. The column fields
     * below index table 0, except mirroredPort and direction, which index table 1.
     */
    private int tableIndex2 = 1;
    // 机框槽位号
    private int slotNo = 0;
    // PON口号
    private int ponNo = 1;
    // onu号
    private int onuNo = 2;
    // 镜像开关
    private int mirrorSwitch = 4;
    // 镜像端口
    private int mirroringPort = 5;
    // 源端口
    private int mirroredPort = 0;
    /**
     * 方向
     */
    private int direction = 1;
    // onu信息列表
    private List<OntBean> ontList = new ArrayList<OntBean>();
    // 数据提供
    private IDataModel dataModel = 
        Lookup.getDefault().lookup(IDataModel.class);
    // 静态数据提供
    private ICmStaticDataProvider cmProvider = 
        Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    // 可选端口列表
    private List<PortBean> lstPorts = new ArrayList<PortBean>();
    //选中的行
    private int selectedRow = -1;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

 
    /**
     * <li>清空表格数据并根据选中的ONU初始化</li>
     * <li>获取当前网元全部ONU信息</li>
     * {@inheritDoc}
     */
    @Override
    public boolean preHandle() {
        
        // Always returns true. If loading the ONU list fails, the error is only logged and ontList
        // stays empty, so setPortItems later finds no match and leaves the dropdowns unchanged.
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(0);
        // The empty node list discards rows from an earlier load, because initValue seeds rows
        // only when table 0 reports no rows.
        tableDataBean.getNodeData().setNodes(new ArrayList<NodeDataBean>());
        initValue();
        // 获取当前网元全部ONU信息
        try {
            // Cleared before refilling so that repeated preHandle calls do not pile up duplicate
            // ONUs.
            if (!ontList.isEmpty()) {
                ontList.clear();
            }
            OntBean[] ontArr = dataModel.getONTByNe(
                    ClientInfoFactory.create(0),
                    business.getNeID());
            ontList.addAll(Arrays.asList(ontArr));
        } catch (IceException e1) {
            LogUtil.error(e1);
        } catch (QueryException e1) {
            LogUtil.error(e1);
        }
         
        return rtnValue;
    }

    /**
     * 根据ONU信息获取可选端口列表
     * @param bean ONU信息
     * @return 获取前面板视图是否成功
     */
    private boolean getONUPorts(OntBean bean) {

        // Returns false when the board-view query fails but still carries on: with no views,
        // portList stays empty and lstPorts ends up cleared, so any dropdown built from it is
        // empty.
        boolean rtnValue = true;
        List<PortBean> portList = new ArrayList<PortBean>();
        List<BoardViewBean> views = new ArrayList<BoardViewBean>();
        // 获取前面板视图
        ErrorCode errorCode = dataModel.getBoardViews(
                bean.getType(),
                views);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }
        // Only the first board view is used; ports on any further views never become choices.
        if (!views.isEmpty()) {
            // 获取第一个索引对应的业务板端口信息
            portList = views.get(0).getPortBeans();
        }
        // 清空现有的端口信息
        if (lstPorts != null && !lstPorts.isEmpty()) {
            lstPorts.clear();
        }
        // 过滤出业务类型为0的端口
        for (PortBean portBean : portList) {
            int portBizType = cmProvider.getONUPortBizType(
                    portBean.getPortTypeId());
            // Only ports whose static business type from cmProvider is 0 are kept. For example,
            // four ports of which two have type 0 leave two entries.
            if (0 == portBizType) {
                // 添加端口
                lstPorts.add(portBean);
            }
        }
        return rtnValue;
    }
    
    /**
     * 初始化表格数据
     * 
     */
    private void initValue() {
        // Seeds table 0 only on first load; if the table already has rows, or the business carries
        // no ONU list, nothing changes.
        int rowcount = this.getPageData().getTableData(tableIndex1)
                .getRowCount();
        if (rowcount != 0) {
            return;
        }
        List<Integer[]> onuList = business.getOnuList();
        // 无ONU信息
        if (ArrayUtils.isNullOrEmpty(onuList)) {
            return;
        }
        for (Integer[] integers : onuList) {
            ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
        }
        // 根据选中的ONU信息创建数据
        initNewRows(onuList.size());
        // Each onuList entry becomes one row, and its first three numbers feed columns 0, 1 and 2
        // (slot, PON, ONU).
        for (int i = 0; i < onuList.size(); i++) {
            Integer[] arr = onuList.get(i);
            TableElement tableEle = this.getPageElement()
                    .getTableElement(tableIndex1);
            List<FieldElement> fieldEles = tableEle.getFieldElements();
            for (int j = 0; j < fieldEles.size(); j++) {
                NodeDataBean node = getNodeDataBean(tableIndex1, i, j);
                Object value = null;
                FieldElement ele = fieldEles.get(j);
               int displayType = ele.getDisplayType();
               // Only fields whose display type has bit 0x100 set get a value; all other fields
               // are set to null. Among the flagged fields, columns 0 to 2 take the array entries
               // widened to long and later columns take the field default, so the entry {1, 3, 7}
               // yields 1L, 3L and 7L.
               if ((displayType & 0x100) 
                       != 0) {
                   if (j == 0) {
                       value = (long) arr[0];
                   } else if (j == 1) {
                       value = (long) arr[1];
                   } else if (j == 2) {
                       value = (long) arr[2];
                   } else {
                       value = ele.getDefaultValue();
                   }
                }
               node.setValue(value);
            }
        }
    }
    

    /**
     * <li>根据第一个子表的镜像开关状态，设置后续的子表的可编辑性</li>
     * <li>当镜像开关值为禁用时，下面的端口子表不可编辑</li>
     * <li>当镜像开关值为启用时，下面的端口子表可编辑</li>
     * {@inheritDoc}
     */
    @Override
    public boolean updateData() {

        // Applies the switch rule to every row of table 0. Each enabled row overwrites rtnValue
        // with its setPortItems result, so with several enabled rows only the last one decides the
        // return value; disabled rows and null switches leave it unchanged.
        boolean rtnValue = true;
        TableDataBean tableData = this.getPageData().getTableData(tableIndex1);
        for (int i = 0; i < tableData.getRowCount(); i++) {
            NodeDataBean nodeData = tableData.getNodeData(i, mirrorSwitch);
            if (nodeData != null && nodeData.getValue() != null) {
                // equals(0L) matches only a Long zero, so any other non-null value, of whatever
                // type, takes the enabled branch.
                if (nodeData.getValue().equals(0L)) {
                    // 禁用
                    this.setColEditable(tableIndex1, i, this.mirroringPort,
                            false);
                    // The child columns are locked together with the parent cell, and the
                    // direction column of table 1 is also emptied.
                    this.setColsEditable(tableIndex2, mirroredPort, direction,
                            false);
                    this.setTableColValue(tableIndex2, direction, null);
                } else {
                    // 启用
                    this.setColEditable(tableIndex1, i, this.mirroringPort,
                            true);
                    this.setColsEditable(tableIndex2, mirroredPort, direction,
                            true);
                    rtnValue = this.setPortItems(i);
                }
            }
        }
         
        return rtnValue;
    }
    
    /**
     * <li>设置源端口子表的最多配置端口数</li>
     * <li>可选的最多配置端口数为：(镜像端口下来框中包含的所有选择项- 1) - 子表已有端口数</li>
     * {@inheritDoc}
     */
    @Override
    public int addRowsCount(int tableIndexr) {

        // Example: with 5 dropdown items and 2 child rows, (5 - 1) - 2 = 2 more rows may be added.
        // The limit stays 0 when the mirroring-port cell of selectedRow is missing or its model is
        // not a SelectCellModel.
        if (tableIndexr == this.tableIndex2) {
            int row2Add = 0;            
            NodeDataBean mirroringPortBean = getNodeDataBean(tableIndex1,
                    selectedRow, mirroringPort);
            if (mirroringPortBean != null) {
                AbstractCellModel cellModel = mirroringPortBean
                        .getAtrribute().getCellModel();
                if(cellModel instanceof SelectCellModel) {
                    int options = ((SelectCellModel) cellModel).getItems()
                            .size();
                    row2Add = (options -1) - this.getPageData()
                            .getTableData(tableIndexr).getRowCount();
                }
            }
            // 参数校验
            if (row2Add < 0) {
                // Example: 5 existing rows against 4 spare items would give -1, so the result is
                // clamped to 0.
                row2Add = 0;
            }
            return row2Add;
        }
        return super.addRowsCount(tableIndexr);
    }
    

    /**
     * <li>禁止出现源端口与镜像端口重复的情况</li>
     * {@inheritDoc}
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // errorList collects one message per clash across all rows, and handErrorMag is called
        // again with the growing list at each clash.
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;
        TableDataBean dataBean = this.getPageData().getTableData(tableIndex1);
        for (int i = 0; i < dataBean.getRowCount(); i++) {
            // 镜像端口
            NodeDataBean nodeDataBean = dataBean.getNodeData(i, mirroringPort);
            NodeDataBean childNodeBean = this.getTableNodeDataByPath(
                    tableIndex1,
                    new int[]{i});
            // 子表为空
            if (childNodeBean.getNodes() == null) {
                // A row without child rows passes; &= true leaves rtnValue as it was.
                rtnValue &= true;
            } else {
                // 获取子表行数
                int childCount = childNodeBean.getNodes()
                        .size();
                for (int j = 0; j < childCount; j++) {
                    NodeDataBean childBean = getNodeDataBean(tableIndex2, j,
                            mirroredPort, new int[] {i});
                    // A clash is a source-port value equal to the row's non-null mirroring-port
                    // value. The message shows 1-based numbers, so parent index 0 and child index
                    // 2 read as 1 and 3.
                    if (nodeDataBean.getValue() != null
                            && nodeDataBean.getValue()
                            .equals(childBean.getValue())) {
                        String tipMsg = ResourceManager.getMessage(
                                this.getClass(), "mirrorError");
                        errorList.add(
                                tipMsg.replace("{param1}",
                                        String.valueOf(i + 1)).replace(
                                        "{param2}", String.valueOf(j + 1)));
                        this.handErrorMag(errorList);
                        rtnValue &= false;
                    }
                }
            }
            
        }
        // All rows are checked before returning, so every clash is reported, not just the first.
        return rtnValue;
    }
    
    /**
     * 当前单元格被编辑后的规则
     * @param tableIndex 表索引
     * @param curRow 当前行
     * @param curCol 当前列
     * @return boolean  
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Reacts only to mirror-switch edits in table 0 and repeats the updateData rule for that
        // one row. Disabling does not empty the direction column, the setPortItems result is
        // ignored, and the method always returns true.
        if (tableIndex == tableIndex1) {
            if (curCol == mirrorSwitch) {
                // 根据镜像开关的值设置源端口和镜像端口的可编辑性
                TableDataBean tableData = this.getPageData().getTableData(
                        tableIndex);
                NodeDataBean nodeData = tableData
                        .getNodeData(curRow, curCol);
                if (nodeData != null && nodeData.getValue() != null) {
                    if (nodeData.getValue()
                            .equals(0L)) {
                        // 禁用
                        this.setColEditable(tableIndex, curRow,
                                this.mirroringPort, false);
                        this.setColsEditable(tableIndex2,
                                mirroredPort, direction, false);
                    } else {
                        // 启用
                        this.setColEditable(tableIndex, curRow,
                                this.mirroringPort, true);
                        this.setColsEditable(tableIndex2,
                                mirroredPort, direction, true);
                        this.setPortItems(curRow);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 设置当前ONU的端口选择项
     * @param row 行号
     * @return 获取端口信息是否成功
     */
    private boolean setPortItems(int row) {
        // Looks up the row's slot, PON and ONU numbers in ontList; if nothing matches, nothing
        // changes and true is returned.
        boolean rtnValue = true;
        // 机框槽位号
        int slotNum = getTableLongValue(tableIndex1, row, slotNo)
                .intValue();
        // pon口号
        int ponNum = getTableLongValue(tableIndex1, row, ponNo)
                .intValue();
        // ONU号
        int grantNum = getTableLongValue(tableIndex1, row,
                onuNo)
                .intValue();
        
        for (OntBean bean : ontList) {
            // A matching ONU reloads lstPorts through getONUPorts, whose result becomes the return
            // value.
            if (slotNum == bean.getSlotNo() && ponNum == bean.getPonId()
                    && grantNum == bean.getGrantNo()) {
                rtnValue = this.getONUPorts(bean);
                long lPort = 0L;
                // 组装镜像端口选择项
                List<SelectItem> items = new ArrayList<SelectItem>();
                // Item values count up from 1 in lstPorts order, so ports A, B and C become 1L, 2L
                // and 3L; a cell stores this position.
                for (PortBean port : lstPorts) {
                    lPort++;
                    SelectItem selectItem = new SelectItem(port.getPortName(),
                            lPort);
                    items.add(selectItem);
                }
                // 设置镜像端口子表的下拉框
                NodeDataBean rootTableBean = this
                        .getNodeDataBean(tableIndex1);
                NodeDataBean rowData = rootTableBean.getChildAt(row);
                // 获取镜像端口列
                if (rowData != null &&
                        rowData.getChildCount() != 0 
                        && mirroringPort < rowData.getChildCount()) {
                    NodeDataBean mirroringPortBean = rowData
                            .getChildAt(mirroringPort);
                    if (mirroringPortBean != null
                            && mirroringPortBean.getAtrribute() != null) {
                        AbstractCellModel cellModel = mirroringPortBean
                                .getAtrribute().getCellModel();
                        // A missing model is replaced by an empty SelectCellModel, and an existing
                        // one is cast to SelectCellModel as it is.
                        if(cellModel == null) {
                            cellModel = new SelectCellModel();
                            mirroringPortBean.getAtrribute().
                            setCellModel(cellModel);
                        }
                        ((SelectCellModel) cellModel).setItems(items);
                        // 设置源端口子表的下拉框
                        int rowCount = this.getTableRowCount(1,
                                new int[]{row});
                        // getTableRowCount receives 1, the same index as tableIndex2. The same
                        // items list goes to the source-port cell of every child row of this
                        // parent, so beforeSend can compare source and mirror values directly.
                        for (int j = 0; j < rowCount; j++) {
                            NodeDataBean mirroredPortBean = getNodeDataBean(
                                    tableIndex2, j, mirroredPort,
                                    new int[]{row});
                            if (mirroredPortBean != null
                                    && mirroredPortBean
                                            .getAtrribute() != null) {
                                AbstractCellModel childCellModel = mirroredPortBean
                                        .getAtrribute().getCellModel();
                                if(childCellModel == null) {
                                    childCellModel = new SelectCellModel();
                                    mirroredPortBean.getAtrribute().
                                    setCellModel(childCellModel);
                                }
                                ((SelectCellModel) childCellModel).setItems(items);
                            }
                        }
                    }
                }

            }
        }
        return rtnValue;
    }
 
    /**
     * 处理切换表格
     * @param tableIndex 表索引
     * @param row 当前行
     */
    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
        // Records selectedRow, which addRowsCount and afterAddNewRows depend on, and sets
        // editability from the row's switch. Unlike afterEdit, it does not rebuild the dropdown
        // items.
        if (tableIndex1 == tableIndex) {
            selectedRow = row;
            TableDataBean tableData = this.getPageData().getTableData(
                    tableIndex1);
            NodeDataBean nodeData = tableData
                    .getNodeData(row, mirrorSwitch);
            if (nodeData != null && nodeData.getValue() != null) {
                if (nodeData.getValue()
                        .equals(0L)) {
                    // 禁用
                    this.setColEditable(tableIndex, row,
                            this.mirroringPort, false);                    
                    this.setColsEditable(tableIndex2,
                            mirroredPort, direction, false);
                } else {
                    // 启用
                    this.setColEditable(tableIndex, row,
                            this.mirroringPort, true);
                    this.setColsEditable(tableIndex2,
                            mirroredPort, direction, true);
                }
            } 
        }
        return super.afterSwitchTable(tableIndex, row);
    }
    
    
    /**
     * 指定操作源表动态新增若干行数据之后的规则扩展
     * 
     * @param tableIndex 表格索引
     * @param rowCount 新增的行数
     * @return 规则处理的结果，成功返回true，否则返回false
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // New source-port rows need dropdown items, so the dropdowns of the selected parent row
        // are rebuilt. selectedRow is -1 until afterSwitchTable has run.
        if (tableIndex == tableIndex2) {
            setPortItems(selectedRow);
        }   
        return super.afterAddNewRows(tableIndex, rowCount);
    }
    
    
}
