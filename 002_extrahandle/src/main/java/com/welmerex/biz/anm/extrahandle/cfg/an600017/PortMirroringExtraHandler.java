/*
 * Drives the dropdowns and checks of a port mirroring table whose rows pick a source (type in
 * column 0, slot or trunk number in column 1, port in column 2) and a destination slot and port
 * (columns 4 and 5). preHandle fills the default destination-slot choices and, through initData,
 * caches boards, switch boards, trunk main ports and uplink slots, so it must run before
 * afterEdit, updateData or beforeSend read those fields. Edits to a source column rebuild that
 * row's source dropdowns and then narrow the destination-slot list from the source board or trunk.
 * beforeSend blocks sending when two rows use the same ethernet board slot as source.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 端口镜像扩展处理.
 *
 */
public class PortMirroringExtraHandler extends
        RelevanceAbstractExtraHandle {

    /**
     * 目的端口所在槽位列.
     */
    public static int mirrorDestinationSlotNO = 4;

    /**
     * 目的端口编号列.
     */
    public static int mirrorDestinationPortNO = 5;

    /**
     * 镜像源端口类型列.
     */
    public static int mirrorSourcePortType = 0;

    /**
     * 源端口槽位/Trunk组号列.
     */
    public static int mirroSourceSlotNOTrunkGroupNo = 1;

    /**
     * 源端口编号列.
     */
    public static int mirrorSourcePort = 2;

    /**
     * 端口trunking.
     */
    public static final int PORTTRUNKING = 1277;
    /**
     * 单板集合.
     */
    private List<BoardBean> boards = null;
    /**
     * 交换板板卡集合.
     */
    private List<BoardBean> mainBoard = null;
    /**
     * 上连口所在槽位号.
     */
    private List<Integer> upLinkSlotNos = null;
    /**
     * 网口板slotno集合.
     */
    private List<Integer> ethernetSlots = null;
    /**
     * 网口板slot.
     */
    private Map<Integer, Integer> ethernetSlotNoMap =
            new HashMap<Integer, Integer>();
    /**
     * 目的槽位下拉框集合初始化.
     */
    private List<SelectItem> preSlotItems = null;
    /**
     * key为TrunkId，value为主端口.
     */
    private Map<Integer, Integer> trunkMap = null;

    /**
     * 静态数据.
     */
    private static final ICmStaticDataProvider DATA_PROVIDER =
            Lookup.getDefault().lookup(
            ICmStaticDataProvider.class);

    /**
     * Supplies the confirmation text shown by needConfirmSend and the duplicate-ethernet-slot
     * message shown by beforeSend.
     */
    private final ResourceBundle bundle =
            NbBundle.getBundle(PortMirroringExtraHandler.class);

    /**
     * ECPA单板类型.
     */
    private static final int ECPA_BOARD_TYPE = 4045;

    /**
     * ECPA单板槽位号列表.
     */
    private List<Integer> lstEcpaSlots;


    /**
     * 配置ID.
     * @return 配置ID
     */
    @Override
    public int getConfigId() {
        // Fixed ID that selects this handler's configuration; the trunking data used elsewhere is
        // fetched separately under PORTTRUNKING.
        return 8209;
    }

    /**
     * 其他配置先查询.
     * @return true 查询成功，false 查询失败
     */
    @Override
    public boolean preHandle() {
        // Both the parent query and dealRelatedData always run, and their results are only
        // combined at the end, so the slot lists below are built even when one of them fails.
        boolean rtnValue = super.preHandle();
        boolean queryRelatedData = dealRelatedData();
        int neId = business.getNeID();

        List<Integer> slotNos = new ArrayList<>();
        // Collects each distinct board number found among the returned ports; any failure is
        // logged and keeps the slots gathered so far. Example: ports on boards 7, 3 and 7 give [3,
        // 7] after the sort.
        try {
            // 获取uplink口和aggn口槽位集合(两端内网板)
            Map<Integer, PortBean> portBeans =  AnmObjectAccess.
                    getUplinkPortBeansWithEthernetAllPorts(neId);
            if (portBeans != null && !portBeans.isEmpty()) {
                for (Map.Entry<Integer, PortBean> entry : portBeans.entrySet()) {
                    PortBean port = entry.getValue();
                    Integer boardNo = port.getBoardNo();
                    if (!slotNos.contains(boardNo)) {
                        slotNos.add(boardNo);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
        Collections.sort(slotNos);
        // Each item shows the slot number as text and carries it as an Integer value; with no
        // slots the list is empty rather than null.
        preSlotItems = new ArrayList<SelectItem>();
        if (!slotNos.isEmpty()) {
            for (Integer slotNo : slotNos) {
                preSlotItems.add(new SelectItem(slotNo + "", slotNo));
            }
        }

        // 获取网口板slot
        ethernetSlots =
                AnmObjectAccess.getEthernetSlots(business.getNeID());
        // 端口镜像源端口的槽位增加ECPA单板槽位
        // ECPA单板槽位号列表.
        lstEcpaSlots = getEcpaSlotNo();
        // ECPA slots are appended after the sorted slots, so they always sit at the end of the
        // list.
        if (lstEcpaSlots != null && !lstEcpaSlots.isEmpty()) {
            // 下拉数据在原有数据基础上，追加ECPA单板槽位
            for (Integer iEcpaSlot : lstEcpaSlots) {
                preSlotItems.add(new SelectItem(iEcpaSlot + "", iEcpaSlot));
            }
        }
        // The model comes from the column's field element, not from a row's node, so these items
        // are the default destination-slot choices for every row; a model that is not a select
        // model is left untouched.
        AbstractCellModel cellModel =
                getFieldElement(0, mirrorDestinationSlotNO).getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel =  (SelectCellModel) cellModel;
            selectCellModel.setItems(preSlotItems);
        }
        // initData must run here: updateDestinationSlot and updateMirrorDstPortNo read boards,
        // mainBoard, trunkMap and upLinkSlotNos, which stay null until it does.
        initData();
        return  rtnValue && queryRelatedData;
    }

    /**
     * 获取ECPA单板槽位号.
     * @return ECPA单板槽位号
     */
    private List<Integer> getEcpaSlotNo() {
        // Returns the slot of every board whose type equals ECPA_BOARD_TYPE, in board list order;
        // an element without such boards yields an empty list.
        List<Integer> slots = new ArrayList<>();
        List<BoardBean> currentBoardList =
                NeObjectUtil.getBoards(business.getNeID());
        for (BoardBean bean : currentBoardList) {
            if (bean.getBoardType().intValue()
                            == ECPA_BOARD_TYPE) {
                slots.add(bean.getSlotNo());
            }
        }
        return slots;
    }

    /**
     * 获取属于接口板槽位.
     * @return 槽位集合
     */
    private List<Integer> getSlots() {
        // Lists the slots offered as source interface boards, chosen by network element type and
        // excluding ECPA slots; element types not handled below yield an empty list.
        List<Integer> slots = new ArrayList<Integer>();
        int neType = business.getNeType();
        int slotNo = -1;
        List<Integer> ecpaSlot = getEcpaSlotNo();
        try {

            // If this query throws, the error is logged by one of the catch blocks and an empty
            // list is returned.
            List<Integer> boardSlotNoList =
                AnmObjectAccess.
                getBoardSlotNoByNeId(business.getNeID());
            //筛选当前网元中存在的单板槽位号
            Iterator<Integer> iter = boardSlotNoList.iterator();
            while (iter.hasNext()) {
                slotNo = iter.next();
                // 过滤掉ECPA单板所在槽位，上面会添加
                if (ecpaSlot.contains(slotNo)) {
                    continue;
                }
                // Each known element type keeps only slots in its own range: 253 below 20, 500
                // only 1 and 19, 504 below 18, 505 below 5, 503 below 10. Example: type 505 with
                // slots 2, 6 and 3 gives [2, 3].
                switch (neType) {
                case 253:
                    if (slotNo < 20) {
                        slots.add(slotNo);
                    }
                    break;

                case 500:
                    if (slotNo == 1 || slotNo == 19) {
                        slots.add(slotNo);
                    }
                    break;

                case 504:
                    if (slotNo < 18) {
                        slots.add(slotNo);
                    }
                    break;

                case 505:
                    if (slotNo < 5) {
                        slots.add(slotNo);
                    }
                    break;

                case 503:
                    if (slotNo < 10) {
                        slots.add(slotNo);
                    }
                    break;
                default:
                    break;

                }
            }
            Collections.sort(slots);
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        } catch (NullValueException ex) {
            LogUtil.error(ex);
        }

        return slots;
    }

    /**
     * 重新加载数据.
     *
     * @return true or false
     */
    @Override
    public boolean updateData() {
        // Resets the slot map used by beforeSend, then rebuilds the slot/trunk and port dropdowns
        // of every row; the destination-slot choices are not recomputed, and the method always
        // reports success.
        ethernetSlotNoMap.clear();
        NodeDataBean tableNode = getPageData().getTableData(0).getNodeData();
        int rowCount = tableNode.getChildCount();
        for (int row = 0; row < rowCount; row++) {
            setCellItems(row);
        }
        return true;
    }

    /**
     * 编辑后需要改变另外一个选项的内容.
     * @param tableIndex 表索引
     * @param curRow 当前行
     * @param curCol 当前列
     * @return true OR FALSE
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Source edits rebuild the row's own dropdowns first, so updateDestinationSlot then reads
        // the current type, slot or trunk and port values. Edits to columns 3 and 5 change
        // nothing; the method always returns true.
        if (curCol == mirrorSourcePortType
                || curCol == mirroSourceSlotNOTrunkGroupNo
                || curCol == mirrorSourcePort) {
            setCellItems(curRow);
            updateDestinationSlot(curRow);
        }
        if (curCol == mirrorDestinationSlotNO) {
            updateMirrorDstPortNo(curRow);
        }
        return true;
    }

    /**
     * 更新目的端口号.
     * @param curRow 当前行
     */
    private void updateMirrorDstPortNo(int curRow) {

        // Reads the chosen destination slot and looks it up in the boards cached by initData, not
        // in a fresh query.
        Long mirrorSlot = getTableLongValue(0, curRow,
                mirrorDestinationSlotNO);
        if (mirrorSlot != null) {
            BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(
                        boards, mirrorSlot.intValue());
            // Only an ECPA destination is handled: its port list shrinks to the single choice 0
            // and the cell value is set to 0; for other boards the port dropdown is left as it
            // was.
            if (boardBean != null && boardBean.getBoardType().intValue()
                    == ECPA_BOARD_TYPE) {
                NodeDataBean nodeDataBean = getNodeDataBean(0,
                                curRow, mirrorDestinationPortNO);
                AbstractCellModel cellModel = nodeDataBean.getAtrribute()
                                .getCellModel();
                if (cellModel == null) {
                    cellModel = new SelectCellModel();
                }
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel =  (SelectCellModel) cellModel;
                    List<SelectItem> l = new ArrayList<SelectItem>();
                    l.add(new SelectItem("0", 0));
                    selectCellModel.setItems(l);
                }
                nodeDataBean.setValue(0);
            }
        }
    }

    /**
     * 编辑后更新联动下拉框数据.
     * @param row 当前行
     */
    private void setCellItems(int row) {
        /*
         * 获取用户选择的类型值
         */

        int portTypeValue = Integer.parseInt(getNodeDataBean(0,
                row, mirrorSourcePortType).getValue() + "");


        /*
         * 获取"第二个"下拉框节点，并且根据类型获取下拉框数据对象
         * 下拉框1，下拉框2，下拉框3都只是数据列与显示行的对应关系
         * 实际类型在这里根据用户选择设置.
         */
        NodeDataBean nodeDataBean = getNodeDataBean(0, row,
                        mirroSourceSlotNOTrunkGroupNo);
        // The type was read as text and parsed, so the type cell must hold an integer value before
        // this runs. The slot/trunk column's choices follow it: 0 gives interface board slots, 1
        // gives trunk numbers, any other value a single 0.
        AbstractCellModel cellModel1 =
                        nodeDataBean.getAtrribute().getCellModel();
        // A missing model is replaced by a new select model, which the setCellModel call below
        // attaches to the node.
        if (cellModel1 == null) {
            cellModel1 = new SelectCellModel();
        }

        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel =  (SelectCellModel) cellModel1;
            switch (portTypeValue) {
            case 0:
              //接口板
                selectCellModel.setItems(getSlots());
                break;
            case 1:
              //trunking
                selectCellModel.setItems(getTrunkItems());
                break;

            default:
                List<SelectItem> l = new ArrayList<SelectItem>();
                l.add(new SelectItem("0", 0));
                selectCellModel.setItems(l);
                break;
            }
            nodeDataBean.getAtrribute().setCellModel(selectCellModel);
        }
        /*
         * 获取"第三个下拉框"节点，并且根据类型获取下拉框数据对象
         * 下拉框1，下拉框2，下拉框3都只是数据列与显示行的对应关系
         *
         * 实际类型在这里根据用户选择设置.
         */
        NodeDataBean nodeDataBean2 = getNodeDataBean(0, row,
                        mirrorSourcePort);
        // The port column follows the same pattern: for type 0 its choices come from the board in
        // the chosen slot, for any other type only 0 is offered.
        AbstractCellModel cellModel2 =
                nodeDataBean2.getAtrribute().getCellModel();
        if (cellModel2 == null) {
            cellModel2 = new SelectCellModel();
        }
        if (cellModel2 instanceof SelectCellModel) {
            SelectCellModel selectCellModel =  (SelectCellModel) cellModel2;
            if (0 == portTypeValue) {
                // An empty slot cell leaves boardNo at -1 for the lookup below.
                int boardNo = -1;
                Object obj = nodeDataBean.getValue();
                if (obj != null) {
                    boardNo = Integer.parseInt(nodeDataBean.getValue() + "");
                }
                List<BoardBean> lstBoards = null;

                //获取槽位的信息

                try {
                    // Boards are queried afresh here instead of reusing the cached boards list; a
                    // failed query is logged and lstBoards stays null for the lookup.
                    lstBoards =
                            CmService.queryBoardsByNeId(business.getNeID());
                } catch (IceException | BeanAdaptException | QueryException ex) {
                    LogUtil.error(ex);
                }

                BoardBean boardBean =
                        AnmObjectAccess.getBoardBeanBySlotNo(
                        lstBoards, boardNo);
                // When no board matches the slot, the port dropdown keeps its previous items.
                if (boardBean != null) {
                    boolean isPonB = Lookup.getDefault()
                            .lookup(ICmStaticDataProvider.class)
                            .isPonBoard(boardBean.getBoardType());
                    // A PON board offers only a blank choice whose value is null.
                    if (isPonB) {
                        List<SelectItem> l = new ArrayList<SelectItem>();
                        l.add(new SelectItem("", null));
                        selectCellModel.setItems(l);

                    } else {
                        // Other boards list the ports of their board view in that order; ethernet
                        // boards get a leading blank choice so the port can stay null, a case
                        // updateDestinationSlot handles separately.
                        BoardViewBean boardViewBean =  AnmObjectAccess
                                    .getBoardViewBean(boardBean.getBoardType());
                        List<PortBean> portBeans =  boardViewBean.getPortBeans();
                        List<SelectItem> items = new ArrayList<SelectItem>();
                        boolean isEthernetBoard =  Lookup.getDefault()
                                 .lookup(ICmStaticDataProvider.class)
                                 .isEthernetBoard(boardBean.getBoardType());
                        if (isEthernetBoard) {
                            items.add(new SelectItem("", null));
                        }
                        for (PortBean portBean : portBeans) {
                            items.add(new SelectItem(portBean.getPortNo() + "",
                                    portBean.getPortNo()));
                        }
                        selectCellModel.setItems(items);
                    }
                }

            } else {
                List<SelectItem> l = new ArrayList<SelectItem>();
                l.add(new SelectItem("0", 0));
                selectCellModel.setItems(l);
            }
            // Setting the model again is what links a newly created model to the port cell.
            nodeDataBean2.getAtrribute().setCellModel(selectCellModel);
        }

    }

    /**
     * 更新镜像目的下拉框.
     * @param row 当前行
     */
    private void updateDestinationSlot(int row)  {

        // Computes destination-slot choices from the row's source and writes them to the
        // column-wide model, so the latest call decides the choices shown for all rows.
        int portTypeValue = Integer.parseInt(getNodeDataBean(0,
                row, mirrorSourcePortType).getValue() + "");
        NodeDataBean slotNoTrunkValueNode =
            getNodeDataBean(0, row, mirroSourceSlotNOTrunkGroupNo);
        // With no slot or trunk chosen yet, the current choices are kept.
        if (slotNoTrunkValueNode == null || slotNoTrunkValueNode.getValue() == null) {
            return;
        }
        int slotNOTrunkValue = Integer.parseInt(
                slotNoTrunkValueNode.getValue() + "");

        AbstractCellModel cellModel =
                getFieldElement(0, mirrorDestinationSlotNO).getCellModel();
        // The cast assumes the destination-slot column holds a select model, as preHandle expects.
        SelectCellModel selectCellModel =  (SelectCellModel) cellModel;
        List<SelectItem> slotItems = new ArrayList<SelectItem>();
        /*
         * 接口板
         */

        if (0 == portTypeValue) {
            // 添加ECPA单板槽位
            if (lstEcpaSlots != null && !lstEcpaSlots.isEmpty()) {
                for (Integer iEcpaSlot : lstEcpaSlots) {
                    slotItems.add(new SelectItem(iEcpaSlot + "", iEcpaSlot));
                }
            }
            Object sourcePortValue = getNodeDataBean(0,
                    row, mirrorSourcePort).getValue();
            /*
             * 网口板---->默认直接添加,如果为接口板,需要添加子选项
             */
            BoardBean boardBean =  AnmObjectAccess.getBoardBeanBySlotNo(
                    boards, slotNOTrunkValue);
            // A slot not found among the cached boards falls back to the list built in preHandle.
            if (boardBean == null) {
                selectCellModel.setItems(preSlotItems);
                return;
            }
            boolean isEthernetBoard =  Lookup.getDefault()
                    .lookup(ICmStaticDataProvider.class)
                    .isEthernetBoard(boardBean.getBoardType());
            // Ethernet source without a port gives the board's own slot plus every switch board
            // slot, after any ECPA slots. Example: ECPA slot 9, source slot 5 and switch boards 10
            // and 11 give [9, 5, 10, 11].
            if (isEthernetBoard && sourcePortValue == null) {
                //网口卡
                slotItems.add(new SelectItem(boardBean.getSlotNo() + "",
                        boardBean.getSlotNo()));
                //添加交换板
                if (!mainBoard.isEmpty()) {
                    for (BoardBean board : mainBoard) {
                        slotItems.add(new SelectItem(board.getSlotNo() + "",
                                board.getSlotNo()));
                    }
                }
                selectCellModel.setItems(slotItems);
                return;
            } else if (isEthernetBoard && sourcePortValue != null) {
                //只有网口卡
                slotItems.add(new SelectItem(boardBean.getSlotNo() + "",
                        boardBean.getSlotNo()));
                // With a port chosen, only the source board's own slot follows the ECPA slots.
                selectCellModel.setItems(slotItems);
                return;
            }
            /*
             * 普通PON卡,接口板,交换板
             */
            boolean isPonB = Lookup.getDefault()
                    .lookup(ICmStaticDataProvider.class)
                    .isPonBoard(boardBean.getBoardType());
            boolean isInterfaceB =  Lookup.getDefault()
                    .lookup(ICmStaticDataProvider.class)
                    .isInterfaceBoard(boardBean.getBoardType());
            boolean isMainBoard = isMainBoard(boardBean.getBoardType());

            // PON, interface and switch boards get the sorted uplink slots after the ECPA slots;
            // with no uplink slots only the ECPA slots remain. Any other board type drops through
            // to the fallback at the end.
            if (isPonB || isInterfaceB || isMainBoard) {
                /*
                 * 添加上连口槽位号
                 */
                if (!upLinkSlotNos.isEmpty()) {
                    for (Integer slotNo : upLinkSlotNos) {
                        slotItems.add(new SelectItem(slotNo + "", slotNo));
                    }
                }
                selectCellModel.setItems(slotItems);
                return;
            }
         }
        /*
         * Trunking
         */

        if (1 == portTypeValue) {
            // 添加ECPA单板槽位
            if (lstEcpaSlots != null && !lstEcpaSlots.isEmpty()) {
                for (Integer iEcpaSlot : lstEcpaSlots) {
                    slotItems.add(new SelectItem(iEcpaSlot + "", iEcpaSlot));
                }
            }
            // For trunking, the trunk's main port is looked up in trunkMap; if it is among the
            // ethernet ports, only that port's board follows the ECPA slots. Example: trunk 2 with
            // main port 37 on board 5 gives the ECPA slots then 5.
            Map<Integer, PortBean>  ethernetPorts = AnmObjectAccess.
                        getAllPortBeansFromEthernet(business.getNeID());
            // An unknown trunk number yields null, which leads to the fallback list unless null is
            // a key of ethernetPorts.
            Integer mainPort = trunkMap.get(slotNOTrunkValue);
            if (ethernetPorts.keySet().contains(mainPort)) {
                PortBean port = ethernetPorts.get(mainPort);
                slotItems.add(new SelectItem(port.getBoardNo() + "",
                        port.getBoardNo()));
                selectCellModel.setItems(slotItems);
                return;
            }
        }
        // Reached for other source types, for type 0 boards outside the handled classes, and for
        // trunks whose main port is not an ethernet port.
        selectCellModel.setItems(preSlotItems);
    }

    /**
     * 交换板集合和trunk集合初始化.
     */
    private void initData() {
        // Fresh collections are created first, so later readers get empty collections rather than
        // null when a query below fails or the method returns early.
        boards = new ArrayList<>();
        mainBoard = new ArrayList<>();
        trunkMap = new HashMap<>();
        upLinkSlotNos = new ArrayList<Integer>();

        try {
            // A failed query is logged and boards stays the empty list made above.
            boards = CmService.queryBoardsByNeId(business.getNeID());
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }

        // Switch boards are the boards whose type isMainBoard accepts.
        for (BoardBean board : boards) {
            if (isMainBoard(board.getBoardType())) {
                mainBoard.add(board);
            }
        }
        // Reads the trunking configuration of the same element and object; on failure the error is
        // shown and the method stops, so trunkMap and upLinkSlotNos stay empty.
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID(business.getNeID());
        businessBean.setObjectID(business.getObjectID());
        businessBean.setConfigID(PORTTRUNKING);
        ConfigurationBean con =  new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                businessBean, con);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return;
        }
        PageDataBean trunkPageData = con.getPageData();
        // Missing trunk data also ends the method before uplink slots are collected.
        if (trunkPageData == null || trunkPageData.getTableDatas() == null
                || trunkPageData.getTableDatas().isEmpty()) {
            return;
        }
            //trunk数据初始化
        TableDataBean tableDataBean = trunkPageData.getTableDatas().get(0);
        NodeDataBean trunkNodeData = tableDataBean.getNodeData();
        int rows = trunkNodeData.getChildCount();

        // Each trunk row holds the trunk number in its first child and the main port in its
        // second; a repeated trunk number overwrites the earlier entry. Example: row (3, 12) maps
        // trunk 3 to port 12.
        for (int i = 0; i < rows; i++) {
            NodeDataBean trunk = trunkNodeData.getChildAt(i);
            NodeDataBean trunkNoValue = trunk.getChildAt(0);
            Integer key = Integer.valueOf(
                        trunkNoValue.getValue().toString());
            NodeDataBean mainPortValue = trunk.getChildAt(1);
            Integer value = Integer.valueOf(
                        mainPortValue.getValue().toString());
            trunkMap.put(key, value);
        }

        // Uplink slots are gathered as distinct board numbers and sorted; a failed query is logged
        // and leaves the list empty.
        Map<Integer, PortBean> upLinkPortBeans = null;
        try {
            upLinkPortBeans =  AnmObjectAccess.getUpLinkPortBeans(business.getNeID());
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
        if (upLinkPortBeans != null && !upLinkPortBeans.isEmpty()) {
            for (Map.Entry<Integer, PortBean> entry : upLinkPortBeans.entrySet()) {
                PortBean port = entry.getValue();
                Integer boardNo = port.getBoardNo();
                if (!upLinkSlotNos.contains(boardNo)) {
                    upLinkSlotNos.add(boardNo);
                }
            }
        }
        Collections.sort(upLinkSlotNos);
    }

    /**
    * 是否是交换板.
     * @param boardType 板卡类型
     * @return true or false
     */
   private static boolean isMainBoard(int boardType) {
       // Type data comes from the shared static provider; an unknown type is not a switch board,
       // and a known one is when its subclass is 1.
       BoardTypeBean boardTypeBean = DATA_PROVIDER
                  .getBoardTypeById(boardType);
        if (null == boardTypeBean) {
            return false;
        }
        return boardTypeBean.getSubClass() == 1;
   }

   /**
    * 获取trunk下拉选项.
    *
    * @return trunk下拉选项
    */
   private List<SelectItem> getTrunkItems() {

       // Queries the trunking configuration anew on each call, so updateData repeats this query
       // once for every row of type 1.
       List<SelectItem> list = new ArrayList<SelectItem>();
        ConfigurationBean cfgBean = new ConfigurationBean();

        ErrorCode error =   getOtherCfgByConfigId(true, buildOtherBusinessBean(
                        PORTTRUNKING,
                        business.getNeID(),
                        business.getNeID(), -1, -1), cfgBean);

        // On error the message is shown and an empty list returned; a page with no tables also
        // yields an empty list.
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
            return list;
        }
        if (cfgBean.getPageData().getTableSize() == 0) {
            return list;
        }

        NodeDataBean node = cfgBean.getPageData()
                        .getTableData(0).getNodeData();
        if (node == null || node.getNodes() == null) {
            return list;
        }

        List<NodeDataBean> nodeDatabeans = node.getNodes();
        // Each trunk's first child gives its number; the label is the "trunk" resource text with
        // {param} replaced by that number, and the value is the number parsed as an int.
        for (NodeDataBean nodeDataBean : nodeDatabeans) {
            Object obj1 = nodeDataBean.getNodes().get(0).getValue();
            String trunkStr =
                    ResourceManager.getMessage(this.getClass(), "trunk");
            list.add(new SelectItem(
                    trunkStr.replace("{param}", obj1.toString()),
                            Integer.parseInt(obj1.toString())));
        }

        return list;

    }

   /**
    * 创建联合配置Bean.
    *
    * @return 联合配置Bean
    */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Returns one relevance bean for this element built from 556 and PORTTRUNKING, the same
        // configuration that initData and getTrunkItems read.
        List<BusinessRelevanceBean> relevances =
                    new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(),
                556,
                PORTTRUNKING));
        return relevances;

    }

    /**
      * 若配置参数要发送至设备则需要弹出提示框.
      * @param sendToDevice 是否下发
      * @return true or false
      */
    public boolean needConfirmSend(boolean sendToDevice) {
        // Always shows the mirroring confirmation text and returns true, whatever sendToDevice is.
        List<String> errorList = new ArrayList<>();
        errorList.add(bundle.getString("mirrorComfimr"));
        handErrorMag(errorList);
        return true;
    }

    /**
     * 保存前错误校验.
     * @param sendToDevice 是否下发
     * @param rows 选中的行
     * @return true or false
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        //源端口处网口板校验：同一块网口板自身之间不能做端口镜像
        ethernetSlotNoMap.clear();
        // Walks every row of the table, using the map as a set of ethernet slots already seen;
        // rows with a blank source slot are skipped.
        TableDataBean tableDataBean = getPageData().getTableData(0);
        int tableCount = tableDataBean.getRowCount();
        for (int row = 0; row < tableCount; row++) {
            NodeDataBean mirroSourceSlotNoNode = getNodeDataBean(0,
                    row, mirroSourceSlotNOTrunkGroupNo);
            Object mirroSourceSlotObj = mirroSourceSlotNoNode.getValue();
            if (null == mirroSourceSlotObj || mirroSourceSlotObj.equals("")) {
                continue;
            }
            int mirroSourceSlotNo = Integer.valueOf(
                    mirroSourceSlotObj.toString());
            // A second row naming the same ethernet slot shows the error dialog, clears the map
            // and blocks sending. Example: source slots 5, 7 and 5, with 5 an ethernet slot, fail
            // at the third row.
            if (ethernetSlots.contains(mirroSourceSlotNo)) {
                if (ethernetSlotNoMap.containsKey(mirroSourceSlotNo)) {
                    JideOptionPaneFactory.createDetailsDialog(
                            bundle.getString("ethernetSlotPortErrorInfo"));
                    ethernetSlotNoMap.clear();
                    return false;
                }
                ethernetSlotNoMap.put(mirroSourceSlotNo, mirroSourceSlotNo);
            }
        }

        // Reaching here means no ethernet slot appears twice, so sending may proceed.
        return true;
    }

}
