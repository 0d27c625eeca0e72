/*
 * Builds and checks the ERPS instance table of configuration page 8883. In preHandle,
 * dealRelatedData turns columns 10 and 13 of table 0 into one drop-down each, holding uplink board
 * slots, then aggregation groups (group number plus 50), then an empty entry with value 65535.
 * afterEdit reads the choice in either column and sets the port column just after it: locked and
 * cleared for a group or empty choice, otherwise editable with a range that depends on the board
 * in the chosen slot. beforeSend checks every row against the VLAN and instance IDs read from page
 * 8882. createRelevanceBeans links this page to 8882 and to the aggregation page 4141.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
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
import com.welmerex.interfaces.bean.cm.BoardStatusBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * ERPS实例配置信息（8883）
 * 由于需要进行关联表和预处理,故使用RelevanceAbstractExtraHandle
 */
public class ErpsInstanceConfigurationInformationExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Column of the primary ring's uplink slot or aggregation group choice; column 11, just after
     * it, holds the port number that afterEdit controls.
     */
    private int primarySlotNoAndTrunkGroupNO = 10;
    /**
     * Column of the secondary ring's choice; afterEdit controls the port in column 14, just after
     * it.
     */
    private int secondSlotNoAndTrunkGroupNO = 13;

    //上联板类型
    private List<Integer> uplinkBoardTypes = new ArrayList<Integer>(Arrays.asList(
            1020,//GCX
            1021,//FCX
            1022,//GHC
            1023,//OAC
            1026,//GFC
            1028,//PRO
            1025,//FCC
            1027,//GTC
            1033,//305-R
            2127,//GCXA
            2128,//PRO-D
            2502,//ESC-B
            4026,//ASC-D
            9656,//GCX-A#2
            9657,//GLU-D
            2004,//GWT
            4030,//ARO-C
            4032,//GCB-B
            4033,//GCX-B
            4006,//GTB-C
            4011,//FCB-B
            4038,//GFC-D
            4041,//GFC-F
            4043//GWB-C
            ));

    /**
     * Page queried by getLoadMode for the system load-sharing mode.
     */
    private int systemLoadModePageIndex = 6218;

    /**
     * Aggregation page, used both to read trunk groups in getTrunkItems and as a relevance in
     * createRelevanceBeans.
     */
    private static final int AGGREGATION_MODE_ID = 4141;

    @Override
    public int getConfigId() {
        return 8883;
    }

    /**
     * 获取上联口板(单板类型为305或305-D或304或LIC时)
     * @param neId
     * @return
     * @throws IceException
     * @throws BeanAdaptException
     * @throws QueryException
     * @throws NullValueException
     */
    private List<BoardBean> getUpLinkBoards(int neId) throws IceException, BeanAdaptException, QueryException, NullValueException {
        // Returns the boards in the NE's query order. The caller sorts them by slot.
        List<BoardBean> boardBeans1 = new ArrayList<BoardBean>();
        List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);
        for (BoardBean bean : boardBeans) {
            // Only board types found in uplinkBoardTypes are kept. Any other board, even in an
            // uplink-capable slot, is left out.
            if (uplinkBoardTypes.contains(bean.getBoardType())) {
                boardBeans1.add(bean);
            }
        }
        return boardBeans1;
    }

    private boolean isMainBoard(int boardType) {
        // The static board-type data decides the board class. A type that is not known there
        // counts as not a main board.
        ICmStaticDataProvider staticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        BoardTypeBean boardTypeBean = staticDataProvider.getBoardTypeById(boardType);
        if (null == boardTypeBean) {
            return false;
        }
        return boardTypeBean.getSubClass() == 1;
    }

    private boolean isHostBoard(BoardBean boardBean1) {
        // Asks for the status of every board on this board's NE (getNetId). The boards are later
        // compared by slot.
        ClientInfoBean info = ClientInfoFactory.create(0);
        List<BoardStatusBean> boardStatusList = new ArrayList<BoardStatusBean>();
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        IBoardStatusHelper help = Lookup.getDefault().lookup(IBoardStatusHelper.class);
        ErrorCode errorCode= help.queryBoardStatus(info, boardBean1.getNetId(), boardStatusList, errorMessage);

        int slotNo = -1;
        // If the query fails, slotNo stays -1 and the board counts as host. When several main
        // boards report isSlaver, the last one in the list sets the slot.
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            for (BoardStatusBean boardStatusBean : boardStatusList) {
                if (isMainBoard(boardStatusBean.getAuthBoardType())) {
                    if (boardStatusBean.isSlaver()) {
                        slotNo = boardStatusBean.getSlotNo();
                    }
                }
            }
        }
        if (slotNo != -1) {
            return boardBean1.getSlotNo() == slotNo;
        }

        // With no matching status entry, any board that gets here is accepted.
        return true;
    }

    private List<BoardBean> getUpLinkBoards04(int neId)throws IceException, BeanAdaptException, QueryException, NullValueException{
     // 305或305-D时
        List<BoardBean> boardBeans1 = new ArrayList<BoardBean>();
        List<ShelfBean> shelfBeans = CmService.queryShelfsByNeId(neId);
        // Only the first shelf's type is used, so the NE must report at least one shelf.
        int shelfType = shelfBeans.get(0).getShelfType();
        List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);
        // Read once before the loop, because getLoadMode queries page 6218 on each call.
        int loadMode=getLoadMode();
        for (BoardBean bean : boardBeans) {
            // On shelf type 313, the first slot-9 board found ends the search. Boards checked
            // before it may already have been added by the slot 9/10 test below.
            if (shelfType == 313 && bean.getSlotNo() == 9) {// 标准单网元根框
                boardBeans1.add(bean);
                break;
            }
            if (bean.getSlotNo() == 9 || bean.getSlotNo() == 10) {
                // Any nonzero load mode adds both slot 9 and slot 10. getLoadMode also returns 1
                // when the mode can't be read. With mode 0, only the first board that isHostBoard
                // accepts is added, and the search stops.
                if (loadMode != 0) {
                    boardBeans1.add(bean);
                } else if(isHostBoard(bean)) {
                    boardBeans1.add(bean);
                    break;
                }
            }
        }
        return boardBeans1;
    }

    /**
     * 获取上联口
     * @return
     * @throws IceException
     * @throws BeanAdaptException
     * @throws QueryException
     * @throws NullValueException
     */
    private List<SelectItem> getUpLinkSelectItems()
            throws IceException, BeanAdaptException, QueryException, NullValueException {
        List<SelectItem> slots = new ArrayList<SelectItem>();

        List<BoardBean> boardBeans;
        int neId = business.getNeID();
        NEBean neBean = NmWindowManager.getDefault().getNmFrame(neId).getNEBean();
        // NE type 220 picks boards by slot 9/10 and host state. Every other type, or an NE with no
        // bean, picks them by board type.
        if (neBean != null && neBean.getNeType()==220) {
            boardBeans=getUpLinkBoards04(neId);
        } else {
            boardBeans=getUpLinkBoards(neId);
        }
        Collections.sort(boardBeans, new Comparator<BoardBean>() {
            @Override
            public int compare(BoardBean o1, BoardBean o2) {
                // Sorts by ascending slot, so the drop-down lists slots in order. Plain
                // subtraction is fine for slot numbers this small.
                return o1.getSlotNo() - o2.getSlotNo();
            }
        });
        for (BoardBean bean : boardBeans) {
            // The item value is the bare slot number. afterEdit later passes it to setPortRange as
            // the slot.
            slots.add(new SelectItem("Slot:"+bean.getSlotNo() + "", bean.getSlotNo()));
        }
        return slots;
    }

    private int getLoadMode(){
      //获取系统负荷分担模式
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Queries page 6218 for this NE. Any failure, empty table or value that is not a number
        // gives 1, which getUpLinkBoards04 treats as load sharing.
        ErrorCode error = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(systemLoadModePageIndex,business.getNeID(),
                        business.getNeID(), -1, -1), cfgBean);
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
            return 1;
        }
        if (cfgBean.getPageData().getTableSize() == 0) {
            return 1;
        }
        NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
        if (node != null && node.getNodes() != null) {
            List<NodeDataBean> nodeDatabeans = node.getNodes();
            if(nodeDatabeans.size()>0){
                // Uses the first field of the first row in the first node. It expects that row to
                // have at least one field.
                Object obj1 = nodeDatabeans.get(0).getNodes().get(0).getValue();
                if (obj1 != null && obj1.toString().matches("\\d{1,}")) {
                          // Only a plain string of digits is parsed, so a value such as "-1" or
                          // "0x1" falls through to the default of 1.
                          return Integer.parseInt(obj1.toString());
                }
            }
        } else {
            return 1;
        }
        return 1;
    }

    /**
     * 获取聚合组
     * @return
     */
    private List<SelectItem> getTrunkItems() {
        List<SelectItem> list = new ArrayList<SelectItem>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Reads the aggregation groups from page 4141. On error the list comes back empty, and the
        // drop-down offers only slots and the empty entry.
        ErrorCode error = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(AGGREGATION_MODE_ID,business.getNeID(),
                        business.getNeID(), -1, -1), cfgBean);
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
            return list;
        }
        if (cfgBean.getPageData().getTableSize() == 0) {
            return list;
        }
        NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
        if (node != null && node.getNodes() != null) {
            List<NodeDataBean> nodeDatabeans = node.getNodes();
            for (NodeDataBean nodeDataBean : nodeDatabeans) {
                Object obj1 = nodeDataBean.getNodes().get(0).getValue();
                // Each row's first field is the group number. Values that are not numbers are
                // skipped.
                if (obj1 != null && obj1.toString().matches("\\d{1,}")) {
                        int value =Integer.parseInt(obj1.toString());
                        String prefixTrunk= ResourceManager.getMessage(this.getClass(), "trunkGroup");
                        // Groups above 16 are dropped, which keeps the stored values within
                        // 51..66, the range afterEdit treats as a group.
                        if(value >16){
                            continue;
                        }
                        // The value is shifted by 50 so it can't be mistaken for a slot number:
                        // group 3 is stored as 53, group 16 as 66.
                        list.add(new SelectItem(prefixTrunk+obj1.toString(), value+50));
                }
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * 将上联口与聚合组合并
     * @return
     * @throws IceException
     * @throws BeanAdaptException
     * @throws QueryException
     * @throws NullValueException
     */
    private List<SelectItem> buildItems() throws IceException, BeanAdaptException, QueryException, NullValueException {
        // Order is slots, then groups, then the empty choice. afterEdit tells them apart only by
        // value.
        List<SelectItem> list = new ArrayList<SelectItem>();
        list.addAll(getUpLinkSelectItems());
        list.addAll(getTrunkItems());
        // 65535 stands for "no uplink". afterEdit clears and locks the port when it is chosen.
        list.add(new SelectItem("", 65535));
        return list;
    }

    private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
        FieldElement fieldElement1 = getFieldElement(tableIndex, col);
        AbstractCellModel cellModel1 = fieldElement1.getCellModel();

        // A field that does not already have a SelectCellModel gets a new one, so setItems always
        // has a select model to fill.
        SelectCellModel selectCellModel = null;
        if (cellModel1 instanceof SelectCellModel) {
            selectCellModel = (SelectCellModel)cellModel1;
        } else {
            fieldElement1.setCellModel(new SelectCellModel());
            selectCellModel = (SelectCellModel) fieldElement1.getCellModel();
        }
        // The style is set to SELECT whether the model was reused or replaced, so the column
        // always shows as a drop-down.
        fieldElement1.setStyle(FieldStyle.SELECT);
        selectCellModel.setItems(nameValues);
    }

    /**
     * 只设置插槽的端口范围
     * @param nodeDataBean
     * @param slot 端口所在插槽号
     */
    private void setPortRange(NodeDataBean nodeDataBean,int slot){
        NEBean neBean = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getNEBean();
        // For these NE types the range depends on the board found in the given slot. A slot with
        // no board leaves the attribute untouched. A board type not listed below gets only a
        // minimum of 1.
        if (neBean.getNeType()==113||neBean.getNeType()==119||neBean.getNeType()==253||neBean.getNeType()==500||neBean.getNeType()==502||neBean.getNeType()==501||neBean.getNeType()==503||neBean.getNeType()==504||neBean.getNeType()==505){
            try {
                List<BoardBean> boardBeans= CmService.queryBoardsByNeId(business.getNeID());
                for(BoardBean boardBean: boardBeans){
                        if(slot==boardBean.getSlotNo()){
                            int boardType=boardBean.getBoardType();
                            // The minimum is set before the type check, so it applies to every
                            // board in the slot, even when no maximum follows.
                            nodeDataBean.getAtrribute().setMinValue(1);
                            if (boardType==1027||boardType==1021||boardType==1020||boardType==9656||
                                    boardType==4032||boardType==4033||boardType==1033||
                                    boardType==4011||boardType==4043) {//单板类型是GTC、FCX、GCX、GCX-A#2、GCB-B、GCX-B、305-R、FCB-B、GWB-C
                                nodeDataBean.getAtrribute().setMaxValue(4);
                                // The maximum is written three ways, as max value, cell model and
                                // range text, so checking, editing and the shown hint all agree.
                                nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 4));
                                nodeDataBean.getAtrribute().setRangeStr(
                                        "(" + "1" + "~" + "4" + ")");
                            }else if (boardType==1026||boardType==1025||boardType==2127||
                                    boardType==2502||boardType==4026||boardType==4030||
                                    boardType==4038||boardType==4041) {// 单板类型是GFC、FCC、GCXA、ESC-B、ASC-D、ARO-C、GFC-D、GFC-F
                                nodeDataBean.getAtrribute().setMaxValue(6);
                                nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 6));
                                nodeDataBean.getAtrribute().setRangeStr(
                                        "(" + "1" + "~" + "6" + ")");
                            } else if (boardType==1028||boardType==2128||boardType==4006||boardType==2004){ //单板类型是PRO、PRO-D、GTB-C、GWT
                                nodeDataBean.getAtrribute().setMaxValue(5);
                                nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 5));
                                nodeDataBean.getAtrribute().setRangeStr(
                                        "(" + "1" + "~" + "5" + ")");
                            } else if(boardType==1023){// OAC
                                nodeDataBean.getAtrribute().setMaxValue(1);
                                nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 1));
                                nodeDataBean.getAtrribute().setRangeStr("(" + "1" + ")");
                                // OAC has a single port, so the value is set to 1 as well as the
                                // range.
                                nodeDataBean.setValue(1);
                            }else if (boardType==9657){// 单板类型是GLU-D
                                nodeDataBean.getAtrribute().setMaxValue(8);
                                nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 8));
                                nodeDataBean.getAtrribute().setRangeStr(
                                        "(" + "1" + "~" + "8" + ")");
                            }

                        }
                }
            } catch (IceException ex) {
                // Query failures are only logged. The port keeps whatever range it had before.
                LogUtil.error(ex);
            } catch (BeanAdaptException ex) {
                LogUtil.error(ex);
            } catch (QueryException ex) {
                LogUtil.error(ex);
            }
        }else if(neBean.getNeType()==220||neBean.getNeType()==501){//单网元程控04
            nodeDataBean.getAtrribute().setMaxValue(4);
            nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 4));
            nodeDataBean.getAtrribute().setRangeStr("(" + "1" + "~" + "4" + ")");
        }
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only column 10 and column 13 trigger changes. The row is always read from table 0,
        // whatever tableIndex says.
        if (curCol == primarySlotNoAndTrunkGroupNO) {  //修改主环网  上联口
            NodeDataBean node1 = getNodeDataBean(0, curRow, curCol);
            if (node1.getValue()!= null && node1.getValue().toString().matches("\\d{1,}")) {
                int id = Integer.parseInt(node1.getValue().toString());
                // Values 51..66 are groups from getTrunkItems and 65535 is the empty entry.
                // Neither has a port, so the port is cleared and locked. Any other number is a
                // slot: choosing "Slot:9" passes 9 to setPortRange.
                if ((id>50&&id<67)||id==65535){//聚合组 or 无效值
                    getNodeDataBean(0, curRow, curCol+1).setValue(null);
                    getNodeDataBean(0, curRow, curCol+1).setEditable(false);
                }else{
                    setPortRange(getNodeDataBean(0, curRow, curCol+1),id);
                    getNodeDataBean(0, curRow, curCol+1).setEditable(true);
                }
            } else {
                // An empty value or one that is not a number also clears and locks the port.
                getNodeDataBean(0, curRow, curCol+1).setValue(null);
                getNodeDataBean(0, curRow, curCol+1).setEditable(false);
            }
        }

        // Same handling as the primary column above, applied to column 13 and the port in column
        // 14.
        if (curCol == secondSlotNoAndTrunkGroupNO) {  //修改次环网  上联口
            NodeDataBean node1 = getNodeDataBean(0, curRow, curCol);
            if (node1.getValue()!= null && node1.getValue().toString().matches("\\d{1,}")) {
                int id = Integer.parseInt(node1.getValue().toString());
                if ((id>50&&id<67)||id==65535){ //聚合组 or 无效值
                    getNodeDataBean(0, curRow, curCol+1).setValue(null);
                    getNodeDataBean(0, curRow, curCol+1).setEditable(false);
                }else{
                    setPortRange(getNodeDataBean(0, curRow, curCol+1),id);
                    getNodeDataBean(0, curRow, curCol+1).setEditable(true);
                }
            } else {
                getNodeDataBean(0, curRow, curCol+1).setValue(null);
                getNodeDataBean(0, curRow, curCol+1).setEditable(false);
            }
        }

        // Edits are never rejected here. Bad values are caught later, in beforeSend.
        return true;
    }

    @Override
    public boolean preHandle() {
        // Both calls always run, because each is evaluated before &&. The drop-downs are built
        // even when the base pre-handling fails.
        boolean rtnValue = super.preHandle();
        boolean queryRelatedData = dealRelatedData();

        return rtnValue && queryRelatedData;
    }

    /**
     * 获取ERPS全局配置中的VLAN ID列表以及保护实例ID列表
     * @param vlanIds: VLAN ID列表
     * @param instanceIds: 保护实例ID列表
     */
    private void initIds(List<Integer> vlanIds, List<Integer> instanceIds) {
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Reads the ERPS global page 8882. On error or an empty table both lists stay empty, so
        // beforeSend rejects the first row.
        ErrorCode error = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(8882, business.getNeID(), business.getNeID(), -1, -1),
                cfgBean);
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
            return;
        }
        if (cfgBean.getPageData().getTableSize() == 0) {
            return;
        }
        NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
        if (node != null && node.getNodes() != null) {
            List<NodeDataBean> nodeDatabeans = node.getNodes();
            for (NodeDataBean nodeDataBean : nodeDatabeans) {
                Object obj1 = nodeDataBean.getNodes().get(0).getValue();
                if (obj1 != null && obj1.toString().matches("\\d{1,}")) {
                        // Instance IDs come from each row's first field and may repeat. That
                        // doesn't matter, since beforeSend only tests membership.
                        instanceIds.add(Integer.parseInt(obj1.toString()));
                }

                // VLAN IDs come from the first field of each row in the first nested loop table.
                // They are added only once each.
                NodeDataBean subNode = nodeDataBean.getFirstLoopNode();
                if (subNode != null) {
                    for (NodeDataBean subNodeDataBean : subNode.getNodes()) {
                        Object obj2 = subNodeDataBean.getNodes().get(0).getValue();
                        if (obj2 != null && obj2.toString().matches("\\d{1,}")) {
                                int vlanId = Integer.parseInt(obj2.toString());
                                if (!vlanIds.contains(vlanId)) {
                                    vlanIds.add(vlanId);
                                }
                        }
                    }
                }
            }
        } else {
            return;
        }
    }


    /**
     * 该方法会将ERPS实例中 上联口和聚合组  这两列的数据合并成一个
     * {@inheritDoc}
     */
    @Override
    public boolean dealRelatedData() {
        // Runs the base relevance handling first and returns its result. Errors while building the
        // drop-downs are only logged and don't change it.
        boolean ret = super.dealRelatedData();
        try {
            // buildItems is called once for each column, so each column gets its own list and the
            // boards and groups are queried twice. If the first call throws, column 13 is not
            // filled.
            setCellItems(0, primarySlotNoAndTrunkGroupNO, buildItems());
            setCellItems(0, secondSlotNoAndTrunkGroupNO, buildItems());
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        } catch (NullValueException ex) {
            LogUtil.error(ex);
        }
        return ret;
    }

    /**
     * 保存前检查vlan和instanceid和erp_role是否有效, 没有主环则提示错误.
     * @param sendToDevice
     * @param rows
     * @return
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Both lists are filled fresh on every send, so changes made on page 8882 since opening
        // are taken into account.
        List<Integer> vlanIds = new ArrayList<Integer>();
        List<Integer> instanceIds = new ArrayList<Integer>();
        initIds(vlanIds, instanceIds);

        // Checks every row of table 0, not just the rows passed in. It stops at the first bad row
        // and records one message. An empty table passes.
        for (int row = 0; row < getTableRowCount(0); row++) {
            // Column 1 holds the signal VLAN. It must be a number listed in the global VLAN IDs,
            // and an empty value fails too.
            NodeDataBean node1 = getNodeDataBean(0, row, 1);
            if (node1.getValue() != null && node1.getValue().toString().matches("\\d{1,}")) {
                int signalVlanId = Integer.parseInt(node1.getValue().toString());
                if (!vlanIds.contains(signalVlanId)) {
                    getErrorInfo().add(NbBundle.getMessage(this.getClass(), "erps.validate.1"));
                    return false;
                }
            } else {
                getErrorInfo().add(NbBundle.getMessage(this.getClass(), "erps.validate.1"));
                return false;
            }

            // Column 4 holds the protected instance ID. It must match one read from page 8882.
            NodeDataBean node2 = getNodeDataBean(0, row, 4);
            if (node2.getValue() != null && node2.getValue().toString().matches("\\d{1,}")) {
                int protectedInstanceId = Integer.parseInt(node2.getValue().toString());
                if (!instanceIds.contains(protectedInstanceId)) {
                    getErrorInfo().add(NbBundle.getMessage(this.getClass(), "erps.validate.2"));
                    return false;
                }
            } else {
                getErrorInfo().add(NbBundle.getMessage(this.getClass(), "erps.validate.2"));
                return false;
            }

            NodeDataBean node4 = getNodeDataBean(0, row, 5);
            NodeDataBean node5 = getNodeDataBean(0, row, 12);
            NodeDataBean node6 = getNodeDataBean(0, row, 15);

            // A role that is empty or not a number skips this check.
            if (node4.getValue() != null && node4.getValue().toString().matches("\\d{1,}")) {
                int erpRole = Integer.parseInt(node4.getValue().toString());
                if (erpRole == 1) { //有一个模式是主环就可以了
                    // Role 1 needs column 12 or column 15 to equal "1". A null value becomes
                    // "null" through the concatenation, so it counts as not set.
                    if (!(node5.getValue() +"").equals("1")
                            && !(node6.getValue()+"").equals("1")){
                        getErrorInfo().add(NbBundle.getMessage(this.getClass(), "erps.validate.3"));
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Ties this NE's page 6102 to 8882, the global page that initIds reads.
        relevances.add(createRelevanceBean(business.getNeID(), 6102, 8882));
        // Ties the aggregation page to itself, since getTrunkItems reads it to build the group
        // choices.
        relevances.add(createRelevanceBean(business.getNeID(), AGGREGATION_MODE_ID, AGGREGATION_MODE_ID));
        return relevances;
    }
}
