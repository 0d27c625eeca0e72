/*
 * Builds the drop-down lists for an uplink table (table 0) in which each row picks a port type,
 * then a slot or trunk, then a port. For type 0, the middle column lists slots that are both
 * uplink slots and authorized, and the port column lists that board's ports. For type 1, the
 * middle column lists configured trunks and the port column offers only 0. updateData fills the
 * lists for every row, and afterEdit rebuilds them whenever the type or the slot/trunk cell
 * changes.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.CardAuthorizeBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openide.util.Lookup;

public class ONUIgmpUplinkExtraHandle extends RelevanceAbstractExtraHandle {
    // 配置id
    private static final int CONFIG_ID = 0x1737;
    
    // 配置id，获取上行trunk
    public static final int PORT_TRUNKING = 0x4FD;

    // 查询板卡授权信息
    public static final int OPID_QUERY_CARDAUTH = 0xC35D8;
    
    /**
     * Columns of table 0: port type, slot or trunk number, and port number.
     */
    public static final int  PORT_TYPE_COL = 4;
    public static final int  SLOTORTRUNK_COL = 5;
    public static final int  PORTNO_COL = 6;

    /**
     * Highest slot number tried by getSlotItems, which checks slots 1 to 19.
     */
    private static final int MAX_PORT = 19;

    /**
     * Resolved through the global Lookup when the handler is created; queryCardAuthorize calls it
     * directly.
     */
    private final IBoardStatusHelper boardStatusHelper = Lookup.getDefault()
            .lookup(IBoardStatusHelper.class);

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // The parent afterEdit is not called, and the result is always true. A change of type or
        // slot/trunk rebuilds the lists, and for type 1 the port is then reset to 0.
        if (curCol == PORT_TYPE_COL || curCol == SLOTORTRUNK_COL) {
            // 端口类型/槽位号/固定trunk号 变化，刷新槽位和端口下拉框
            setCellItems(curRow);
            int type = getPortType(curRow);
            if (type == 1) {
                NodeDataBean  nodePort = this.getNodeDataBean(0, curRow, PORTNO_COL);
                if(nodePort != null){
                    nodePort.setValue(0);
                }
            }
        }
        return true;
    }
    
    @Override
    public boolean updateData() {
        // Rebuilds the lists once per row of table 0 after data is loaded; always returns true.
        NodeDataBean tableNode =getPageData().getTableData(0).getNodeData();
        int rowCount = tableNode.getChildCount();
        for (int row = 0; row < rowCount; row++){
            setCellItems(row);
        }
        return true;
    }
    // 获取指定行的端口类型
    private int getPortType(int row){
        NodeDataBean  nodePort = this.getNodeDataBean(0, row, PORT_TYPE_COL);
        // The cell value is read through its string form; a missing node or value counts as type
        // 0.
        if(nodePort != null && nodePort.getValue() != null){
            return Integer.parseInt(nodePort.getValue().toString());
        }
        return 0;
    }
    // 设置槽位下拉框
    private void setSlotItemList(){
        FieldElement fieldElement = getFieldElement(0, SLOTORTRUNK_COL);
        fieldElement.setStyle(FieldStyle.SELECT);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // An existing SelectCellModel is reused and only its items replaced; any other model is
        // replaced with a new one.
        if (cellModel instanceof SelectCellModel) {
            ((SelectCellModel) cellModel).setItems(getSlotItems());
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(getSlotItems());
            fieldElement.setCellModel(selectCellModel);
        }
    }
    // 设置trunk下拉框
    private void setTrunkItemList(){
        FieldElement fieldElement = getFieldElement(0, SLOTORTRUNK_COL);
        fieldElement.setStyle(FieldStyle.SELECT);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            ((SelectCellModel) cellModel).setItems(getTrunkItems());
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(getTrunkItems());
            fieldElement.setCellModel(selectCellModel);
        }
    }
    
    private void setCellItems(int row){
        // 根据端口类型是0 还是1, 设置槽位或trunk下拉框
        int portTypeValue = getPortType(row);
        // Types other than 0 and 1 leave the slot/trunk list unchanged, and the port list then
        // becomes empty.
        if(0 == portTypeValue){
            // 根据上行板卡和以太网板卡设置槽位下拉框选项
            setSlotItemList();
        }else if(1 == portTypeValue){
            // 获得trunk, 设置trunk下拉框值
            setTrunkItemList();
            
        }
        // 根据端口类型和槽位或trunk, 获取端口列表
        setPortItems(row);
    }
    // 设置端口下拉框items
    private void setPortItems(int row) {
        // 根据端口类型和槽位或trunk, 获取端口列表
        int type = getPortType(row);
        FieldElement fieldElement = getFieldElement(0, PORTNO_COL);
        fieldElement.setStyle(FieldStyle.SELECT);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            ((SelectCellModel) cellModel).setItems(getPortItems(row, type));
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            // 设置端口下拉框
            selectCellModel.setItems(getPortItems(row, type));
            fieldElement.setCellModel(selectCellModel);
        }
    }
    // 根据下拉框值返回槽位的端口列表
    private List<SelectItem> getPortItems(int row, int portType){
    	List<SelectItem> items = new ArrayList<>();
    	NodeDataBean nodeSlotNo = this.getNodeDataBean(0, row, SLOTORTRUNK_COL);
    	// For type 0, slot 5 holding a board with ports 1 and 2 gives ("", 0xFFFF), ("1", 1),
    	// ("2", 2); the blank first item carries the value 0xFFFF.
    	if(0 == portType){
            if(nodeSlotNo != null && nodeSlotNo.getValue() != null){
                int slotNo = Integer.parseInt(nodeSlotNo.getValue().toString());
                List<BoardBean> boards = null;
                try {
                    boards = CmService.queryBoardsByNeId(business.getNeID());
                } catch (IceException
                        | BeanAdaptException
                        | QueryException ex) {
                    // On a board query failure the error is logged and shown, and an empty list is
                    // returned.
                    LogUtil.error(ex);
                    handErrorMag (ex.toString ());
                    return items;
                }
                BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boards, slotNo);
                // A slot with no board yields no items, not even the blank entry.
                if (boardBean == null) {
                    return items;
                }
                BoardViewBean boardViewBean = AnmObjectAccess.getBoardViewBean(boardBean.getBoardType());
                List<PortBean> portBeans = boardViewBean.getPortBeans();
                items.add(new SelectItem("", 0xFFFF));
                portBeans.forEach((portBean) -> {
                    items.add(new SelectItem(portBean.getPortNo() + "", portBean.getPortNo()));
                });
            }
        }else if(1 == portType){
            // Type 1 offers the single port 0, the same value afterEdit writes.
            items.add(new SelectItem("0", 0));
        }
        return items;
    }
    // 获取trunk列表
    private List<SelectItem> getTrunkItems(){
        List<SelectItem> list = new ArrayList<>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Reads the trunk configuration for the current NE, passing the NE id twice and -1 twice.
        // A failure shows the error and gives an empty list.
        ErrorCode error = getOtherCfgByConfigId(true, 
                buildOtherBusinessBean(PORT_TRUNKING, 
                business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        if(!ErrorCodeUtil.isSuccess(error)){
            handErrorMag (error.toString ());
            return list;
        }
        if (cfgBean.getPageData().getTableSize() ==0){
            return list;
        }
        NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
        if(node == null || node.getNodes()==null){
            return list;
        }
        List<NodeDataBean> nodeDatabeans = node.getNodes();
        nodeDatabeans.forEach((nodeDataBean) -> {
            // Each row's first child holds the trunk id. Its label is the "trunk" message with
            // {param} replaced, so id 3 under a message "Trunk {param}" gives "Trunk 3" with value
            // 3.
            Object trunkId = nodeDataBean.getNodes().get(0).getValue();
            String trunkName = ResourceManager.getMessage(this.getClass(), "trunk");
            list.add(new SelectItem(
                    trunkName.replace("{param}",trunkId.toString()), Integer.parseInt(trunkId.toString())));
        });
        return list;
    }

    // 获取可用槽位集合：已授权且属于上行槽位
    private List<SelectItem> getSlotItems() {
        List<SelectItem> slots = new ArrayList<>();
        List<Integer> unGrantCardSlot = queryCardAuthorize();
        List<Integer> uplinkSlots = getUplinkSlots();
        for (int i = 1; i <= MAX_PORT; i++) {
            // A slot is listed only when it is an uplink slot and not unauthorized. With uplink
            // slots 2, 9 and 10 and slot 10 unauthorized, the items are 2 and 9, in ascending
            // order.
            if (!unGrantCardSlot.contains(i) && uplinkSlots.contains(i)) {
                slots.add(new SelectItem(i + "", i));
            }
        }
        return slots;
    }

    private void addHostBoardSlot(List<Integer> slots)
            throws IceException, QueryException {
        int hostBoardSlotNo = AnmObjectAccess
                .getHostBoardSlotNo(business.getNeID());
        List<BoardBean> boards = CmService.queryBoardsByNeId(business.getNeID());

        // 取与当前主控槽位成对的另一主控槽位
        switch (business.getNeType()) {
            // Each listed NE type maps the host slot to its partner: type 253 swaps 9 and 10,
            // types 503 and 504 swap 8 and 9, and type 505 swaps 3 and 4. Any other starting slot
            // becomes the first of the pair, so type 503 with host 12 checks slot 8. Other NE
            // types keep the host slot itself.
            case 253:
                hostBoardSlotNo = hostBoardSlotNo == 9 ? 10 : 9;
                break;
            case 503:
            case 504:
                hostBoardSlotNo = hostBoardSlotNo == 8 ? 9 : 8;
                break;
            case 505:
                hostBoardSlotNo = hostBoardSlotNo == 3 ? 4 : 3;
                break;
            default:
                break;
        }

        BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boards,
                hostBoardSlotNo);
        // The slot is added only if a board is present there and it is not already listed.
        if (boardBean != null && !slots.contains(hostBoardSlotNo)) {
            slots.add(hostBoardSlotNo);
        }
    }

    private List<Integer> getUplinkSlots() {
        List<Integer> slots = new ArrayList<>();
        try {
            List<Integer> slotUpLints = new ArrayList<>();
            List<BoardBean> upLinkBoardBeans = AnmObjectAccess
                    .getUpLinkBoardBeans(business.getNeID());
            // Uplink board slots come first; Ethernet board slots are added only when they are not
            // already uplink slots.
            upLinkBoardBeans.forEach((bean) -> {
                slotUpLints.add(bean.getSlotNo());
            });
            List<Integer> slotEthernets = new ArrayList<>();
            List<BoardBean> ethernetBoardBeans = AnmObjectAccess
                    .getEthernetBoardBeans(business.getNeID());
            ethernetBoardBeans.stream().filter(
                    (bean) -> !slotUpLints.contains(bean.getSlotNo()))
                    .forEach((bean) -> {
                        slotEthernets.add(bean.getSlotNo());
                    });
            slots.addAll(slotUpLints);
            slots.addAll(slotEthernets);
            // The partner host slot is added before sorting, so the result is ascending.
            addHostBoardSlot(slots);
            Collections.sort(slots);
        } catch (IceException | BeanAdaptException | QueryException ex) {
            // A query failure is logged, and whatever slots were gathered before it are returned.
            LogUtil.error(ex);
        }
        return slots;
    }

    private List<Integer> queryCardAuthorize() {
        List<Integer> unGrantSlots = new ArrayList<>();
        List<CardAuthorizeBean> boardStatusList = new ArrayList<>();
        ErrorCode error = boardStatusHelper.queryCardAuthorizeInfo(
                ClientInfoFactory.create(0),
                business.getNeID(), boardStatusList,
                new ConfigErrorMessage(), OPID_QUERY_CARDAUTH);
        // If the authorization query fails, no slot is treated as unauthorized.
        if (!ErrorCodeUtil.isSuccess(error)) {
            return unGrantSlots;
        }
        // 过滤未被授权的板卡、对应槽位
        boardStatusList
                .stream()
                .filter((bean) -> bean.getDeviceCfg() <= 0)
                .forEach(
                        (bean) -> {
                            // Slots of cards whose device configuration value is zero or less are
                            // collected here.
                            unGrantSlots.add(Integer.valueOf(bean.getSlotNo()));
                        });
        return unGrantSlots;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // Registers a single relevance entry for the current NE.
        relevances.add(createRelevanceBean(business.getNeID(), 0x2756, 0x2027));
        return relevances;
    }
}
