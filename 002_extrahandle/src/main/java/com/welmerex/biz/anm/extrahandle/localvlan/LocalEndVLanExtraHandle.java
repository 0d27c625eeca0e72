/*
 * Drives the local-end VLAN table: it picks column positions for the current config type, fills
 * the uplink-port dropdown from the network element, checks start/end VLAN order as cells are
 * edited, and checks all rows before data is sent. preHandle must run first, since it sets the
 * column indices and the VLAN bound that the later methods read. For general configs it also calls
 * dealRelatedData, which loads portNameMap; beforeSend later uses that map to group VLAN ranges by
 * port name. Errors are collected in lists and passed to handErrorMag, and only an overlap of
 * ranges on one port asks the user to confirm. Config types other than GENERAL_CONFIG skip the
 * port query and most checks.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.ExtraHandleUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.rowhandler.Range;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * The column fields below start at the general-config layout (name 0, start 2, end 3, port 4, tag
 * 5), and preHandle shifts them for other config types. portNameMap and maxVlan are filled by
 * preHandle and its callees and then read by beforeSend and afterEdit, so these methods depend on
 * that order.
 */
public class LocalEndVLanExtraHandle extends RelevanceAbstractExtraHandle {

    /** 本端VLAN查询表在页面的索引 */
    private int localVlanTableIndex = 0;

    /** 业务名称列位置 */
    private int serviceNameCol = 0;

    /** 起始VLAN列位置 */
    private int startVLanCol = 2;

    /** 结束VLAN列位置 */
    private int endVLanCol = 3;

    /** 上行端口列位置 */
    private int upLinkPortCol = 4;

    /** 打标签列的列位置 */
    private int tagVLanCol = 5;

    /** 上行端口名称表 */
    private Map<Integer, String> portNameMap = new HashMap<Integer, String>();

    /** 设备VLAN最大值 */
    private int maxVlan = 4085;

    /**
     * Column positions used when the config type is not GENERAL_CONFIG: the name is at 1, and the
     * VLAN columns are counted from 2, so start, end, uplink port and tag land at 4, 5, 6 and 7.
     */
    private static final int GLOBALCONFIG_CONFIGNAME_COL = 1;
    private static final int GLOABALCONFIG_LOCALVLAN_NAME_COL = 2;
    /**
     * Read once when the handler is created; when true, overlapping ranges on one port pass
     * beforeSend without the confirmation dialog.
     */
    private final boolean isBeijingLocalEndVlanEnabled = PlatFormLoaderFilter.isBeijingLocalEndVlanEnabled();

    /**
     * 获取数据处理类适用的配置ID
     */
    @Override
    public int[] getConfigIds() {
        // Both ids share this handler; nothing below branches on which id is active, only on the
        // config type.
        return new int[]{1250, 1251 };
    }

    /**
     * Takes the upper bound of the first number range in the field's cell model, so a model
     * limited to 1..4085 gives 4085. A field with no NumberCellModel, or with no ranges, gives 0.
     */
    private int getMax(FieldElement fieldElement) {
        AbstractCellModel cellModel = fieldElement.getAttribute().getCellModel();
        if (cellModel != null && cellModel instanceof NumberCellModel) {
            NumberCellModel numberCellModel = (NumberCellModel) cellModel;
            if (numberCellModel.getNumberRanges().size() > 0) {
                return numberCellModel.getNumberRanges().get(0).getMax().intValue();
            }
        }
        return 0;
    }

    /**
     * 数据处理-各表初始化前的处理说明: 数据处理类的特殊逻辑处理或需要特殊初始化的内容写在这个函数里开发人员常在这个函数里处理如下内容：1、
     * 使用当前页面元素列表和上级页面元素树父子关系数据初始化数据处理类 2、 定义本类使用到的页面元素
     * 
     * @return boolean true:成功 false失败
     */
    @Override
    public boolean preHandle() {

        // The bound comes from table 0, column 2, which is the start VLAN column of the general
        // layout. It is read before the config type is checked, so other config types take it from
        // that same column.
        this.maxVlan = getMax(getFieldElement(0, 2));

        // On CTCC or CUCC platforms the bound is forced to 4095, whatever the field allows.
        if (PlatFormLoaderFilter.isCTCCEnabled() || PlatFormLoaderFilter.isCUCCEnabled()) {
            this.maxVlan = 4095;
        }
        // Non-general configs only shift the column indices and return here. They never reach
        // handPortCol, so portNameMap is not filled for them.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            this.serviceNameCol = GLOBALCONFIG_CONFIGNAME_COL;
            this.startVLanCol = GLOABALCONFIG_LOCALVLAN_NAME_COL + 2;
            this.endVLanCol = GLOABALCONFIG_LOCALVLAN_NAME_COL + 3;
            this.upLinkPortCol = GLOABALCONFIG_LOCALVLAN_NAME_COL + 4;
            this.tagVLanCol = GLOABALCONFIG_LOCALVLAN_NAME_COL + 5;
            return true;
        }
        return dealRelatedData();
    }

    /**
     * Runs the parent's related-data handling and then loads the uplink port list. handPortCol
     * always returns true and reports query failures only as messages, so the result rests on the
     * parent call. Any config type other than GENERAL_CONFIG returns false without doing anything.
     */
    @Override
    public boolean dealRelatedData() {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            boolean rtnValue = super.dealRelatedData();
            List<String> errorList = new ArrayList<String>();
            rtnValue &= handPortCol(errorList);
            handErrorMag(errorList);
            return rtnValue;
        } else {
            return false;
        }
    }

    @Override
    public boolean updateData() {
        // Only general configs are changed here; other types return true without calling the
        // parent.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }

        // Walks every row of table 0 and locks the name cell (column 0) of each row whose data
        // source is DEVICE; rows from other sources keep their editable state.
        TableDataBean tableData = getPageData().getTableData(0);
        NodeDataBean root = tableData.getNodeData();
        if (root != null) {

            int rowCount = root.getNodes().size();

            for (int i = 0; i < rowCount; i++) {
                NodeDataBean rowNode = root.getNodes().get(i);
                NodeDataBean colNode = rowNode.getChildAt(0);

                if (colNode.getAtrribute().getDataSourceType().equals(DataSourceType.DEVICE)) {
                    // 将业务名称单元格设置为不可编辑
                    colNode.getAtrribute().setEditable(false);
                }
            }
        }

        return super.updateData();
    }

    /**
     * 数据处理-字段数据校验说明：校验起始VLAN与结束VLAN的大小关系，错误信息通过错误列表提示。
     * 
     * @param tableIndex
     *            当前表格索引
     * @param curRow
     *            当前处理的行
     * @param curCol
     *            当前处理的列
     * @return boolean true:成功 false失败
     */
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {

        // Only the two VLAN columns of the local VLAN table are checked, and a negative result
        // from handleVLanCompare counts as a bad start/end order. The message carries a 1-based
        // row number, so row index 2 is reported as row 3. Messages are shown at once through
        // handErrorMag and are not handed back to the caller.
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;

        if (localVlanTableIndex == tableIndex) {
            if (curCol == this.startVLanCol) {
                if (handleVLanCompare(tableIndex, curRow, curCol, curRow, this.endVLanCol) < 0) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "startVLanCompareMsg");
                    errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
                    rtnValue &= false;
                }
            } else if (curCol == this.endVLanCol) {
                if (handleVLanCompare(tableIndex, curRow, this.startVLanCol, curRow, curCol) < 0) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "endVLanCompareMsg");
                    errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
                    rtnValue &= false;
                }
            }
        }

        handErrorMag(errorList);
        return rtnValue;
    }

    // 下发前校验本端VLAN数据
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        // Groups each row's range under its uplink port name, for the overlap check after the row
        // loop.
        List<String> errorList = new ArrayList<String>();
        Map<String, List<Range<Integer>>> mapUpLinkVlanRanges = new HashMap<String, List<Range<Integer>>>();

        boolean rtnValue = true;
        int rowsCount = getTableRowCount(localVlanTableIndex);
        String portName = "";
        Integer portValueId = 0;
        Integer startVLanId = 0;
        Integer endVLanId = 0;
        // Maps row index to port id for each row whose tag value is 0, for the untagged checks
        // after the loop.
        Map<Integer, Integer> untagRowPort = new HashMap<Integer, Integer>();
        for (int row = 0; row < rowsCount; row++) {
            NodeDataBean startVLanData = this.getNodeDataBean(localVlanTableIndex, row, this.startVLanCol);
            NodeDataBean endVLanData = this.getNodeDataBean(localVlanTableIndex, row, this.endVLanCol);
            Object startValue = startVLanData.getValue();
            Object endValue = endVLanData.getValue();
            // A missing start or end VLAN is reported with the row's business name from
            // serviceNameCol, not with its row number. Such a row is also left out of the port and
            // untag checks below.
            if (startValue == null) {
                rtnValue = false;
                String businessName = this.getNodeDataBean(localVlanTableIndex, row, this.serviceNameCol).getValue()
                        .toString();
                String tipMsg = ResourceManager.getMessage(this.getClass(), "startVlanNotEmpty");
                tipMsg = tipMsg.replace("{param1}", businessName);
                errorList.add(tipMsg);
            }
            if (endValue == null) {
                rtnValue = false;
                String businessName = this.getNodeDataBean(localVlanTableIndex, row, this.serviceNameCol).getValue()
                        .toString();
                String tipMsg = ResourceManager.getMessage(this.getClass(), "endVlanNotEmpty");
                tipMsg = tipMsg.replace("{param1}", businessName);
                errorList.add(tipMsg);
            }

            // These calls report their own ordering messages, and a reversed start/end makes
            // beforeSend return false.
            rtnValue &= validateData(localVlanTableIndex, row, startVLanCol);
            rtnValue &= validateData(localVlanTableIndex, row, endVLanCol);

            // 上行端口
            NodeDataBean portData = this.getNodeDataBean(localVlanTableIndex, row, this.upLinkPortCol);
            NodeDataBean tagData = this.getNodeDataBean(localVlanTableIndex, row, this.tagVLanCol);
            // Rows with no port or no tag value are skipped for the port checks. A port id that is
            // not in portNameMap is grouped under the empty name, so all such rows are checked
            // against each other.
            if (portData.getValue() != null && tagData.getValue() != null) {
                portValueId = Integer.valueOf(portData.getValue().toString());
                portName = "";
                if (portNameMap.containsKey(portValueId)) {
                    portName = portNameMap.get(portValueId);
                }
                if (startValue != null && endValue != null) {
                    startVLanId = Integer.valueOf(startValue.toString());
                    endVLanId = Integer.valueOf(endValue.toString());

                    // Ranges for the same port name share one list; for example, rows 100-110 and
                    // 105-120 on the same port both go into that port's list.
                    Range<Integer> range = new Range<Integer>(startVLanId, endVLanId);
                    List<Range<Integer>> vecRanges = new ArrayList<Range<Integer>>();
                    if (mapUpLinkVlanRanges.containsKey(portName)) {
                        vecRanges = mapUpLinkVlanRanges.get(portName);
                        vecRanges.add(range);
                    } else {
                        vecRanges.add(range);
                        mapUpLinkVlanRanges.put(portName, vecRanges);
                    }

                    // 检测非透明传输
                    Integer tagValueId = Integer.valueOf(tagData.getValue().toString());
                    // Tag value 0 marks an untagged row. In a general config such a row must hold
                    // exactly one VLAN: start 100 and end 100 give 0 and pass, while start 100 and
                    // end 105 give 5 and are reported.
                    if (tagValueId == 0) {
                        untagRowPort.put(row, portValueId);

                        if ((endVLanId - startVLanId) > 0 && business.getConfigType() == ConfigType.GENERAL_CONFIG) {
                            String tipMsg = ResourceManager.getMessage(this.getClass(), "vLanUntagNeedUniqueMsg");
                            errorList.add(tipMsg.replace("{param1}", String.valueOf(row + 1)));
                            rtnValue &= false;
                        }
                    }

                }

            }

        }

        // The cross-row untag checks run only when every row passed the checks above, and only for
        // general configs.
        if (rtnValue && business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            rtnValue &= checkVLanAllowable(untagRowPort, errorList);
        }

        // For each port, every pair of ranges is compared. Two ranges overlap when each one starts
        // no later than the other ends: 10-20 and 20-30 share VLAN 20 and flag the port, while
        // 10-19 and 20-30 do not.
        if (rtnValue && business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            String strPortList = "";
            for (Entry<String, List<Range<Integer>>> entry : mapUpLinkVlanRanges.entrySet()) {
                List<Range<Integer>> vecRanges = new ArrayList<Range<Integer>>();
                vecRanges = entry.getValue();
                boolean hasSameVlan = false;
                for (int i = 0; i < vecRanges.size() - 1; i++) {
                    Range<Integer> range = vecRanges.get(i);
                    for (int j = i + 1; j < vecRanges.size(); j++) {
                        Range<Integer> rangeTemp = vecRanges.get(j);
                        if (range.getStart() <= rangeTemp.getEnd() && range.getEnd() >= rangeTemp.getStart()) {
                            hasSameVlan = true;
                        }
                    }
                }
                if (hasSameVlan) {
                    // Flagged port names are joined with a trailing slash, which is trimmed below,
                    // so A/B/ becomes A/B in the message.
                    strPortList += entry.getKey() + "/";
                }
            }

            // 北京定制开启时，允许同一端口下的本端VLAN交叠
            if (!strPortList.isEmpty() && !isBeijingLocalEndVlanEnabled) {
                strPortList = strPortList.substring(0, strPortList.length() - 1);
                String errMsg = String.format(
                        ResourceManager.getMessage(this.getClass(), "intemfaceHasSameVlan"), strPortList);

                // The user may still choose to send overlapping ranges. Any answer other than 0
                // returns false at once, before handErrorMag runs.
                int result = JideOptionPaneFactory.createConfirmDialog(errMsg);
                if (result != 0) {
                    return false;
                }
            }
        }

        handErrorMag(errorList);
        
        // For global templates, each row's column 1 value is copied into column 2; when rows is
        // null, every row of table 0 is used. The copy runs whatever rtnValue holds, so it also
        // happens when the checks above failed.
        boolean isGlobalTemplate = ConfigType.GOLBAL_TEMPLETE.equals(this.business.getConfigType());
        if(isGlobalTemplate)
        {
            if(null == rows)
            {
                TableDataBean tableDataBean = this.getPageData().getTableData(0);
                int rowCount = tableDataBean.getRowCount();
                rows = new int[rowCount];
                for(int i = 0; i < rowCount; i++)
                {
                    rows[i] = i;
                }
            }
            
            int rowCount = rows.length;
            
            for(int rowIndex = 0; rowIndex < rowCount; rowIndex++)
            {
                int rowId = rows[rowIndex];
                NodeDataBean nameObject = this.getNodeDataBean(0, rowId, 1);
                this.setTableCellValue(0, rowId, 2, nameObject.getValue());
            }
        }
        return rtnValue;
    }

    /**
     * 上行端口需要到网元上查询端口列表，封装到表格处理类中
     * 
     * @param errorList
     *            错误日志
     * @return true：成功 false 失败
     */
    private boolean handPortCol(List<String> errorList) {
        // Builds the uplink port choices from two queries to the network element. A failed query
        // adds one message and leaves its map null, and the list is then built from whatever was
        // read; the method returns true in every case.
        boolean rtnValue = true;

        int neId = business.getNeID();
        String errorMsg = "";
        Map<Integer, String> portMap = null;
        try {
            portMap = AnmObjectAccess.getUpLinkPorts(neId);

        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(this.getClass(), "qureyUplinkPortErrorMsg") + msg;
        }
        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
            errorMsg = "";
        }

        Map<Integer, List<Integer>> trunkMap = null;
        try {
            trunkMap = AnmObjectAccess.getTrunkPorts(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(this.getClass(), "qureyTrunkPortErrorMsg") + msg;
        }
        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
        }
        List<SelectItem> ports = new ArrayList<SelectItem>();
        List<Integer> portSet = new ArrayList<Integer>();
        Set<SelectItem> trunkList = new HashSet<SelectItem>();
        // Each trunk group becomes one item whose value is its group number plus 50; group 3, for
        // example, gives value 53 and the trunk label followed by 3. Its member ports are
        // collected so they can be removed from the plain port list.
        if (trunkMap != null) {
            for (Entry<Integer, List<Integer>> entry : trunkMap.entrySet()) {
                String name = ResourceManager.getMessage(this.getClass(), "trunkGroup") + entry.getKey() + "";
                Integer value = entry.getKey() + 50;
                trunkList.add(new SelectItem(name, value));
                portSet.addAll(entry.getValue());
            }
        }
        if (portMap != null) {
            // Trunk member ports are removed from the port map, so they can be picked only through
            // their trunk item. This changes the map object that getUpLinkPorts returned.
            for (Integer portNo : portSet) {
                if (portMap.containsKey(portNo)) {
                    portMap.remove(portNo);
                }
            }
            for (Entry<Integer, String> entry : portMap.entrySet()) {
                String name = entry.getValue();
                Integer value = entry.getKey();
                ports.add(new SelectItem(name, value));
            }
        }
        // The items are ordered as plain ports first, then trunk items in set order, then an item
        // with an empty name and value 65535.
        ports.addAll(trunkList);
        ports.add(new SelectItem("", Integer.valueOf(65535)));
        FieldElement fieldElement = getFieldElement(localVlanTableIndex, upLinkPortCol);
        SelectItem itemPort;
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(ports);
        }
        // portNameMap is rebuilt from the same items so that beforeSend can turn a stored port
        // value back into its shown name; value 65535 maps to the empty name.
        portNameMap.clear();
        for (int i = 0; i < ports.size(); i++) {
            itemPort = ports.get(i);
            portNameMap.put(Integer.valueOf(itemPort.getValue().toString()), itemPort.getName());
        }
        return rtnValue;
    }

    // 检测一个物理端口下所有的非透明传输VLAN是否都唯一
    private boolean checkVLanAllowable(Map<Integer, Integer> untagRowPort, List<String> errorList) {
        // Returns true at once when no row is untagged. Otherwise it runs checkUntagPort, then
        // tests each untagged row's start VLAN against the range of every other row on the same
        // port id, tagged or not, using ExtraHandleUtil.compareIntegerValue on both ends. Each hit
        // adds a message that names both rows, 1-based.
        boolean rtnValue = true;
        if (untagRowPort.isEmpty()) {
            return rtnValue;
        }
        rtnValue &= checkUntagPort(untagRowPort, errorList);

        int rows = getTableRowCount(localVlanTableIndex);
        Object startValue = null;
        Object endValue = null;
        Object value = null;
        for (Entry<Integer, Integer> entry : untagRowPort.entrySet()) {
            for (int row = 0; row < rows; row++) {
                int currentRow = entry.getKey().intValue();
                if (row != currentRow) {
                    // 上行端口
                    NodeDataBean portData = this.getNodeDataBean(localVlanTableIndex, row, this.upLinkPortCol);
                    if (portData.getValue() != null) {
                        Integer portValueId = Integer.valueOf(portData.getValue().toString());
                        if (portValueId == entry.getValue().intValue()) {
                            // 检测其他VLAN
                            NodeDataBean vlanData = this.getNodeDataBean(localVlanTableIndex, currentRow,
                                    this.startVLanCol);
                            NodeDataBean startVLanData = this.getNodeDataBean(localVlanTableIndex, row, this.startVLanCol);
                            NodeDataBean endVLanData = this.getNodeDataBean(localVlanTableIndex, row, this.endVLanCol);
                            startValue = startVLanData.getValue();
                            endValue = endVLanData.getValue();
                            value = vlanData.getValue();

                            if (ExtraHandleUtil.compareIntegerValue(startValue, value) >= 0
                                    && ExtraHandleUtil.compareIntegerValue(value, endValue) >= 0) {
                                String tipMsg = ResourceManager.getMessage(this.getClass(), "vLanCompareMsg");
                                tipMsg = tipMsg.replace("{param1}", String.valueOf(row + 1));
                                tipMsg = tipMsg.replace("{param2}", String.valueOf(currentRow + 1));
                                errorList.add(tipMsg);
                                rtnValue &= false;
                            }
                        }
                    }

                }
            }
        }
        return rtnValue;
    }

    // 检测同一端口下非透明传输VLAN是否唯一
    private boolean checkUntagPort(Map<Integer, Integer> untagRowPort, List<String> errorList) {
        // Compares the untagged rows in pairs by port id, taking rows in HashMap key order. After
        // the first match for a row the inner loop stops. So if row indexes 1, 4 and 7 share a
        // port and come in that order, two messages result: rows 2 and 5, then rows 5 and 8, shown
        // 1-based.
        boolean rtnValue = true;
        int count = untagRowPort.size();
        List<Integer> rowNoList = new ArrayList<Integer>();
        for (Integer row : untagRowPort.keySet()) {
            rowNoList.add(row);
        }

        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < count; j++) {
                int rowValue1 = rowNoList.get(i);
                int rowValue2 = rowNoList.get(j);
                int portNo1 = untagRowPort.get(rowValue1);
                int portNo2 = untagRowPort.get(rowValue2);

                if (portNo1 == portNo2) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "vLanUntagSameMsg");
                    tipMsg = tipMsg.replace("{param1}", String.valueOf(rowValue1 + 1));
                    tipMsg = tipMsg.replace("{param2}", String.valueOf(rowValue2 + 1));
                    errorList.add(tipMsg);
                    rtnValue &= false;
                    break;
                }
            }
        }
        return rtnValue;
    }

    // 处理有关联字段的修改后增加处理
    /**
     * 单元格编辑后的触发处理 说明: 当新值有效、并且将值设置替换到了数据树中的对应节点后触发的事件函数 开发人员常在这个函数里处理如下内容：1、
     * 根据本单元格数据的修改，动态修改其它单元格数据
     * 
     * @param tableIndex
     *            当前表格索引
     * @param curRow
     *            当前处理的行
     * @param curCol
     *            当前处理的列
     * @return boolean true:成功 false失败
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Other config types skip this handling and the parent call.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }

        // Columns 2 and 3 are the start and end VLAN of the general layout. Editing either one
        // replaces that cell's model with the range 1..maxVlan and sets a matching tooltip, for
        // example (1~4085).
        if (tableIndex == 0 && (curCol == 2 || curCol == 3)) {
            NodeDataBean vlanNode = getNodeDataBean(tableIndex, curRow, curCol);
            NumberCellModel cellModel = new NumberCellModel(Integer.valueOf(1), Integer.valueOf(maxVlan));
            vlanNode.getAtrribute().setCellModel(cellModel);
            vlanNode.getAtrribute().setTooltip("(1~" + maxVlan + ")");
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Only general configs get a relevance entry, built from the network element id; every
        // other type gets an empty list.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            relevances.add(createRelevanceBean(business.getNeID(), 556, 1277));
        }
        return relevances;
    }
}
