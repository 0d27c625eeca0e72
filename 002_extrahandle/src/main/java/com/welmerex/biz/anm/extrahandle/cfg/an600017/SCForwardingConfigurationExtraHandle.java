/*
 * Drives the table of config 5760, whose rows hold an outer and inner VLAN, a service slot, port
 * and ONU, and an uplink port type, slot and port. preHandle fills the uplink-slot and
 * service-slot drop-downs from the device's boards, then loads two related configs: VLAN
 * forwarding modes (6012) into vlanModeMap and trunk groups (1277) into trunkList. afterEdit and
 * updateData rebuild per-row drop-downs as slots and port types change, using those lists and port
 * lists per board type. beforeSend rejects repeated outer/inner VLAN pairs and outer VLANs whose
 * mode is 0, re-reading the related configs first.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

/**
 * 多SVlan配置句柄处理
 *
 */
public class SCForwardingConfigurationExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int CONFIG_ID = 5760;

    /**
     * Config whose rows supply the forwarding mode per outer VLAN, read into vlanModeMap by
     * getVlanModeMap.
     */
    private static final int VLAN_FORWARD_MODE = 6012;
    
    /**
     * Config whose rows' first child is a trunk group number, offered in the uplink slot column
     * when the uplink port type is 1.
     */
    private static final int TRUNK_LINK_AGGREGATION = 1277;

    /**
     * 外层VLAN column
     */
    private int outerVlanCol = 1;

    /**
     * 内层VLAN column
     */
    private int innerVlanCol = 2;

    /**
     * Remaining column indexes of table 0 that afterEdit dispatches on and that the row loops
     * read.
     */
    private int serviceSlot = 3;

    private int servicePort = 4;

    private int serviceOnu = 5;

    private int uplinkPortType = 7;

    private int uplinkSlotNo = 8;

    private int uplinkPortNo = 9;

    /**
     * VLAN转发模式
     */
    private Map<Integer, Integer> vlanModeMap = new HashMap<>();

    private ResourceBundle resource = ResourceManager.getBundle(this.getClass());

    /**
     * Shared by all rows: getPortSelectsByBoardType clears and refills this same list and returns
     * the field itself, or a new empty list when the port query fails.
     */
    private List<SelectItem> portItems = new ArrayList<>();
    
    /**
     * Trunk group choices, rebuilt by getTrunkGroup and shown in the uplink slot column when the
     * port type is 1.
     */
    private List<SelectItem> trunkList = new ArrayList<>();

    /**
     * Uplink slot choices appended by initUplinkSlotNo during preHandle and put back on the uplink
     * slot column for port types other than 1.
     */
    private List<SelectItem> uplinkSlotList = new ArrayList<>();

    private IBoardStatusHelper boardStatusHelper = Lookup.getDefault().lookup(IBoardStatusHelper.class);

    /**
     * Source of the port lists per board type used by getPortSelectsByBoardType.
     */
    private ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        // The slot drop-downs are filled first, from board queries alone.
        initUplinkSlotNo(initUplinkSlotNo());
        initServiceSlotNo();
        // With the short-circuit &&, the related configs are loaded only when the base preHandle
        // succeeds.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean updateData() {

        // For every row, rebuilds the uplink port drop-down from the board in that row's uplink
        // slot. When the slot is empty or no board sits there, the row gets whatever portItems
        // held from the previous row or the last edit.
        int rowCount = getTableRowCount(0);
        for (int curRow = 0; curRow < rowCount; curRow++) {

            NodeDataBean uplinkSlotNoNode = getNodeDataBean(0, curRow, uplinkSlotNo);

            NodeDataBean uplinkPortNoNode = getNodeDataBean(0, curRow, uplinkPortNo);

            Object obj = uplinkSlotNoNode.getValue();
            if (obj != null) {
                // Cell values are held as Long and narrowed to int slot numbers.
                int slot = ((Long) obj).intValue();
                BoardBean boardBean = getBoardBeanBySlotNo(slot);
                if (boardBean != null) {
                    portItems = getPortSelectsByBoardType(boardBean.getBoardType());
                }
            }

            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(portItems);
            uplinkPortNoNode.getAtrribute().setCellModel(selectCellModel);
        }

        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        if (curCol == serviceSlot) {
            NodeDataBean serveiceSlotNoNode = getNodeDataBean(tableIndex, curRow, serviceSlot);

            Object obj = serveiceSlotNoNode.getValue();
            if (obj != null) {

                int slot = ((Long) obj).intValue();

                BoardBean boardBean = getBoardBeanBySlotNo(slot);
                // 以太网单板：业务端口只列出角色为0的端口，ONU固定为1且不可编辑
                if (boardBean != null && CoreUtils.isEthernetBoard(boardBean.getBoardType())) {
                    SelectCellModel selectCellModel = new SelectCellModel();
                    List<SelectItem> dwPortItems = new ArrayList<>();
                    Map<Integer, String> portRoles = AnmObjectAccess.getEthernetPortRole(business.getNeID(), boardBean.getObjId(), slot);
                    for (Map.Entry<Integer, String> role : portRoles.entrySet()) {
                        Integer key = role.getKey();
                        String value = role.getValue();
                        if (value.equals("0")) {
                            dwPortItems.add(new SelectItem(key.toString(), key));
                        }
                    }
                    selectCellModel.setItems(dwPortItems);
                    getNodeDataBean(tableIndex, curRow, servicePort).getAtrribute().setCellModel(selectCellModel);
                    NodeDataBean serviceOnuBean = getNodeDataBean(tableIndex, curRow, serviceOnu);
                    serviceOnuBean.setValue(1);
                    serviceOnuBean.setEditable(false);
                } else {
                    // For non-Ethernet boards only the ONU cell is unlocked; its value and the
                    // port drop-down stay as they were.
                    getNodeDataBean(tableIndex, curRow, serviceOnu).setEditable(true);
                }
            }
        } else if (curCol == uplinkSlotNo) {
            NodeDataBean uplinkSlotNoNode = getNodeDataBean(tableIndex, curRow, uplinkSlotNo);

            Object obj = uplinkSlotNoNode.getValue();
            if (obj != null) {
                int slot = ((Long) obj).intValue();
                BoardBean boardBean = getBoardBeanBySlotNo(slot);
                // Ethernet boards offer only ports whose role is "1". Other boards offer every
                // port of their board type, and an empty list is used when no board is found in
                // that slot.
                if (boardBean != null && CoreUtils.isEthernetBoard(boardBean.getBoardType())) {
                    List<SelectItem> upPortItems = new ArrayList<>();
                    Map<Integer, String> portRoles = AnmObjectAccess.getEthernetPortRole(business.getNeID(), boardBean.getObjId(), slot);
                    for (Map.Entry<Integer, String> role : portRoles.entrySet()) {
                        Integer key = role.getKey();
                        String value = role.getValue();
                        if (value.equals("1")) {
                            upPortItems.add(new SelectItem(key.toString(), key));
                        }
                    }
                    // The field now points to this new list, so later calls to
                    // getPortSelectsByBoardType clear and refill this list rather than the
                    // previous one.
                    portItems = upPortItems;
                }else {
                    portItems = boardBean == null ? new ArrayList<>() : getPortSelectsByBoardType(boardBean.getBoardType());
                }
                
                NodeDataBean uplinkPortNoNode = getNodeDataBean(tableIndex, curRow, uplinkPortNo);
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(portItems);
                uplinkPortNoNode.getAtrribute().setCellModel(selectCellModel);
            }
        } else if (curCol == outerVlanCol) {
            // When the outer VLAN's forwarding mode is 2, the inner VLAN is cleared and locked;
            // any other mode, an unknown VLAN or an empty map unlocks it. Example: with
            // vlanModeMap {100=2}, entering 100 clears the inner VLAN and entering 101 unlocks it.
            NodeDataBean cellNode = getNodeDataBean(0, curRow, curCol, curRow);
            if (cellNode.getValue() != null && !vlanModeMap.isEmpty()
                    && Integer.valueOf(2).equals(vlanModeMap.get(((Long) cellNode.getValue()).intValue()))) {
                getNodeDataBean(0, curRow, innerVlanCol, curRow).setValue(null);
                getNodeDataBean(0, curRow, innerVlanCol, curRow).setEditable(false);
            } else {
                getNodeDataBean(0, curRow, innerVlanCol, curRow).setEditable(true);
            }
        } else if (curCol == uplinkPortType) {
            // Port type 1 clears and locks the uplink port and switches the slot drop-down to
            // trunk groups; any other value unlocks the port and restores the slot list. The slot
            // cell's current value is not reset when its list changes.
            NodeDataBean cellNode = getNodeDataBean(0, curRow, curCol, curRow);
            if (cellNode.getValue() != null && ((Long) cellNode.getValue()).intValue() == 1) {
                getNodeDataBean(0, curRow, uplinkPortNo, curRow).setValue(null);
                getNodeDataBean(0, curRow, uplinkPortNo, curRow).setEditable(false);
                NodeDataBean uplinkSlotNode = getNodeDataBean(0, curRow, uplinkSlotNo, curRow);
                SelectCellModel selectCellModel = new SelectCellModel(trunkList);
                uplinkSlotNode.getAtrribute().setCellModel(selectCellModel);
            }else {
                getNodeDataBean(0, curRow, uplinkPortNo, curRow).setEditable(true);
                NodeDataBean uplinkSlotNode = getNodeDataBean(0, curRow, uplinkSlotNo, curRow);
                SelectCellModel selectCellModel = new SelectCellModel(uplinkSlotList);
                uplinkSlotNode.getAtrribute().setCellModel(selectCellModel);
            }
        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        super.beforeSend(sendToDevice, rows);

        int rowCount = getTableRowCount(0);

        List<Long> outerVlanList = new ArrayList<>();
        List<Long> innerVlanList = new ArrayList<>();
        List<Long> vlanList = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {

            NodeDataBean outerVlanBean = getNodeDataBean(0, i, outerVlanCol);
            NodeDataBean innerVlanBean = getNodeDataBean(0, i, innerVlanCol);

            Long outerVlanValue = getLongValue(outerVlanBean);
            outerVlanList.add(outerVlanValue);
            Long innerVlanValue = getLongValue(innerVlanBean);
            // A missing inner VLAN counts as 65535 in both the inner list and the sum. For
            // example, outer 100 with no inner gives 65635, so two such rows with outer 100 are
            // flagged as duplicates.
            innerVlanList.add(innerVlanValue == null ? 65535 : innerVlanValue);
            vlanList.add(outerVlanValue + (innerVlanValue == null ? 65535 : innerVlanValue));

        }

        // The return value depends only on these two checks, and isVlanValidate runs only if
        // isSameValue passes.
        return isSameValue(outerVlanList, innerVlanList, vlanList) && isVlanValidate();
    }

    /**
     * 外层VLAN和内层VLAN的组合值是否唯一
     *
     * @param outerVlanList 各行外层VLAN
     * @param innerVlanList 各行内层VLAN
     * @param vlanList 各行外层与内层VLAN之和
     */
    private boolean isSameValue(List<Long> outerVlanList, List<Long> innerVlanList, List<Long> vlanList) {
        boolean flag = true;
        Set<Long> vlanSet = new HashSet<>();
        for (int i = 0; i < vlanList.size(); i++) {
            // A repeated sum is compared with every earlier row that had it; equal sums with an equal
            // outer VLAN imply an equal inner VLAN. For example, (100,200) and (200,100) both sum
            // to 300 but pass, while two (100,200) rows fail.
            boolean b = vlanSet.add(vlanList.get(i));
            if (!b) {
                for (int index = 0; index < i; index++) {
                    // Equal sums with an equal inner VLAN likewise imply equal outers, so either
                    // match means the pair repeats; only the first repeat is reported and checking
                    // stops there.
                    if (vlanList.get(index).equals(vlanList.get(i))
                            && (outerVlanList.get(index).equals(outerVlanList.get(i)) || innerVlanList.get(index).equals(innerVlanList.get(i)))) {
                        flag = false;
                        handErrorMag(resource.getString("outerVlanAndInnerVlanNotIsUnique"));
                        return flag;
                    }
                }
            }
        }

        return flag;
    }

    private boolean isVlanValidate() {
        // Refreshes the forwarding modes and trunk groups first; the mode map is rebuilt when
        // its query succeeds.
        dealRelatedData();
        // Rows are checked in order: the first row whose outer VLAN has mode 0 stops the send,
        // while mode-2 rows have their inner VLAN cleared and locked before sending.
        for (int i = 0; i < getTableRowCount(0); i++) {
            NodeDataBean svlan = getNodeDataBean(0, i, outerVlanCol, i);

            int svlanId = ((Long) svlan.getValue()).intValue();
            // An empty mode map accepts every row without further checks.
            if (vlanModeMap.isEmpty()) {
                return true;
            } else if (Integer.valueOf(0).equals(vlanModeMap.get(svlanId))) {
                // The {rowIndex} placeholder is replaced by i + 1, so the first row is reported as
                // 1.
                handErrorMag(resource.getString("svlanConfiged").replace("{rowIndex}", i + 1 + ""));
                return false;
            } else if (Integer.valueOf(2).equals(vlanModeMap.get(svlanId))) {
                getNodeDataBean(0, i, innerVlanCol, i).setValue(null);
                getNodeDataBean(0, i, innerVlanCol, i).setEditable(false);
            }
        }

        return true;
    }

    /**
     * Appends one item per slot to uplinkSlotList, or a single blank item when no slot was found,
     * and puts the list on the column's model only if that model is a select model.
     */
    private void initUplinkSlotNo(List<Integer> slotNos) {
        if (!slotNos.isEmpty()) {
            for (Integer slotNo : slotNos) {
                uplinkSlotList.add(new SelectItem(slotNo + "", slotNo));
            }
        } else {
            uplinkSlotList.add(new SelectItem("", ""));
        }

        AbstractCellModel slotNoCellModel = getFieldElement(0, uplinkSlotNo).getCellModel();
        if (slotNoCellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) slotNoCellModel;
            selectCellModel.setItems(uplinkSlotList);
        }

    }

    /**
     * 获取上联单板槽位号
     **/
    private List<Integer> initUplinkSlotNo() {
        // Collects slots of boards reported as uplink boards, plus type-4005 boards whose work
        // mode is "1". If the board query throws, the trace is printed and the slots gathered so
        // far are returned, sorted ascending.
        List<Integer> slotNoList = new ArrayList<>();
        try {
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId((business.getNeID()));
            for (BoardBean boardBean : boardBeans) {
                int slotNo = boardBean.getSlotNo();
                if (AnmObjectAccess.isUpLinkBoard(boardBean)){
                    slotNoList.add(slotNo);
                }

                if(boardBean.getBoardType() == 4005) {
                    String model = getPXNAWorkModel(boardBean);
                    if("1".equals(model)) {
                        slotNoList.add(boardBean.getSlotNo());
                    }
                }
            }

        } catch (IceException | BeanAdaptException | QueryException ex) {
            Exceptions.printStackTrace(ex);
        }

        Collections.sort(slotNoList);
        return slotNoList;
    }

    /**
     * Reads config 1882 for the given board and returns, as text, the cell at index 2 of row 0 in
     * its first table. A failed query reports its message and returns null, as does an empty page,
     * a missing table or an empty cell.
     */
    private String getPXNAWorkModel(BoardBean boardBean){
        // This local BusinessBean, shadowing the field, addresses the board's own NE and object
        // rather than the current business.
        BusinessBean business = new BusinessBean();
        business.setNeID(boardBean.getNetId());
        business.setObjectID(boardBean.getObjId());
        business.setConfigID(1882);
        ConfigurationBean aggregationCon = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                business, aggregationCon);
        if(!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return null;
        }
        if(aggregationCon.getPageData() != null && aggregationCon.getPageData().getTableSize() > 0) {
            TableDataBean tableData = aggregationCon.getPageData().getTableData(0);
            if(tableData == null){
                return null;
            }
            NodeDataBean nodeData = tableData.getNodeData(0,2);
            if(nodeData != null && nodeData.getValue() !=null){
                return nodeData.getValue().toString();
            }
        }
        return null;
    }

    private void initServiceSlotNo() {
        // The field's model is cast to SelectCellModel and its items to Integer, so it must hold
        // integer slot numbers.
        SelectCellModel serviceSlotModel = (SelectCellModel) getFieldElement(0, serviceSlot).getCellModel();
        List<Serializable> items = serviceSlotModel.getItems();
        List<Integer> selectItems = new ArrayList<>();
        // Keeps every item except type-4005 boards whose work mode is not "0", so such a board
        // lands in the service or the uplink list by its mode. Slots with no board are kept, and
        // an empty item list leaves the model unchanged.
        if (!items.isEmpty()){
            for (Serializable serializable : items) {
                Integer selectItem = (Integer) serializable;
                BoardBean boardBean = getBoardBeanBySlotNo(selectItem);
                if(boardBean != null && boardBean.getBoardType() == 4005) {
                    String model = getPXNAWorkModel(boardBean);
                    if("0".equals(model)) {
                        selectItems.add(selectItem);
                    }
                }else {
                    selectItems.add(selectItem);
                }
            }
            serviceSlotModel.setItems(selectItems);
        }
    }

    /**
     * 根据单板类型查询端口号
     */
    private List<SelectItem> getPortSelectsByBoardType(int boardType) {
        // Queries the ports of the board type and refills the shared portItems with one item per
        // port number, labelled by the number.
        List<Integer> portNoList = new ArrayList<>();
        try {
            List<PortBean> portBeanList = cmModel.getPortsByBoardType(boardType);
            for (PortBean portBean : portBeanList) {
                portNoList.add(portBean.getPortNo());
            }

            if (!portItems.isEmpty()) {
                portItems.clear();
            }
            for (Integer portNo : portNoList) {
                if (portItems.contains(portNo)) {
                    continue;
                }
                portItems.add(new SelectItem(portNo + "", portNo));
            }

        } catch (IceException | QueryException | NullValueException ex) {
            // If the port query throws, an empty list is returned and portItems is left as it was.
            LogUtil.error(ex);
            return new ArrayList<>();
        }
        return portItems;
    }

    /**
     * Queries all boards of the device again on every call and returns the first one in the given
     * slot. It returns null when none matches, including when the query throws and the list stays
     * empty.
     */
    private BoardBean getBoardBeanBySlotNo(int slotNo) {

        List<BoardBean> boardBeanList = new ArrayList<>();
        try {
            boardBeanList = CmService.queryBoardsByNeId(business.getNeID());
        } catch (IceException | BeanAdaptException | QueryException ex) {
            LogUtil.error(ex);
        }

        for (BoardBean bean : boardBeanList) {
            if (bean.getSlotNo() == slotNo) {
                return bean;
            }
        }

        return null;
    }

    @Override
    public boolean dealRelatedData() {
        // Short-circuit order: the mode map loads only if the base succeeds, and trunk groups only
        // if the mode map loads. A failed step leaves the later structures with their previous
        // contents.
        return super.dealRelatedData() && getVlanModeMap() && getTrunkGroup();

    }

    private boolean getVlanModeMap() {
        boolean rtnValue = true;

        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(VLAN_FORWARD_MODE, business.getNeID(), business.getObjectID(), -1, -1), cfgBean);
        PageDataBean pageDataBean = cfgBean.getPageData();

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            // Keys are child 1 of each row and values child 2, both narrowed from Long;
            // Collectors.toMap throws IllegalStateException on a repeated key.
            List<NodeDataBean> nodes = pageDataBean.getTableData(0).getNodeData().getNodes();
            vlanModeMap.clear();
            vlanModeMap.putAll(nodes.stream().collect(Collectors.toMap(o -> ((Long) o.getChildAt(1).getValue()).intValue(),
                o -> ((Long) o.getChildAt(2).getValue()).intValue())));
        }

        return rtnValue;
    }
    
    private boolean getTrunkGroup() {
        boolean rtnValue = true;

        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(TRUNK_LINK_AGGREGATION, business.getNeID(), business.getObjectID(), -1, -1), cfgBean);
        PageDataBean pageDataBean = cfgBean.getPageData();

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            trunkList.clear();
            List<NodeDataBean> nodes = pageDataBean.getTableData(0).getNodeData().getNodes();
            // Each trunk group number from child 0 becomes an item labelled "trunk group: " plus
            // the number; for example, 3 gives "trunk group: 3" with value 3.
            List<Integer> iList = nodes.stream().map(o -> ((Long) o.getChildAt(0).getValue()).intValue()).collect(Collectors.toList());
            iList.forEach(o -> trunkList.add(new SelectItem("trunk group: " + o, o)));
        }

        return rtnValue;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // Both related configs are tied to the device's NE ID; these are the configs
        // dealRelatedData re-reads.
        relevances.add(createRelevanceBean(business.getNeID(), VLAN_FORWARD_MODE, VLAN_FORWARD_MODE));
        relevances.add(createRelevanceBean(business.getNeID(), TRUNK_LINK_AGGREGATION, TRUNK_LINK_AGGREGATION));
        return relevances;
    }

}
