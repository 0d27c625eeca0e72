/*
 * Fills and reacts to a configuration table in which columns 4 and 9 each choose either an uplink
 * board slot or a trunk group, and the column right after each (5 and 10) holds a port number.
 * Before display, preHandle runs dealRelatedData, which gives both chooser columns the same
 * dropdown list. That list holds uplink slots from board queries (narrowed by a load-sharing mode
 * read from page 6218), trunk group numbers read from page 4141 and offset by 50, and a blank
 * entry valued 65535. When a chooser cell is edited, afterEdit decodes the value: trunk and blank
 * values clear the port cell, and a slot value sets that cell's allowed port range from the board
 * in that slot.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

public class ErpsShowInformationExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Supplies the "slot" and "trunkGroup" label prefixes used in the dropdown item texts.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    /**
     * 主中继端口
     */
    private int primarySlotNoAndTrunkGroupNO = 4;
    /**
     * 次中继端口
     */
    private int secondSlotNoAndTrunkGroupNO = 9;
    /**
     * 系统负载模式页的业务页号
     */
    private int systemLoadModePageIndex = 6218;
    /**
     * 聚合端口编号页的业务页号
     */
    private static final int AGGREGATION_MODE_ID = 4141;

    @Override
    public int getConfigId() {
        return 8884;
    }

    /**
     * 通过板卡的类型，判断是否主用板
     *
     * @param boardType 板卡类型
     * @return 主备用的状态
     */
    private boolean isMainBoard(int boardType) {
        // Looks up the static definition of the board type; a type with no definition counts as
        // not a main board.
        BoardTypeBean boardTypeBean = Lookup.getDefault().lookup(
                ICmStaticDataProvider.class).getBoardTypeById(boardType);
        if (null == boardTypeBean) {
            return false;
        }
        // Only subclass 1 is treated as the main-board class.
        return boardTypeBean.getSubClass() == 1;
    }

    /**
     * 主备用板类型
     *
     * @param boardBean 板卡
     * @return true:设备为主用主控板，false:设备为备用主控板
     */
    private boolean isHostBoard(BoardBean boardBean) {

        ClientInfoBean info = ClientInfoFactory.create(0);
        List<BoardStatusBean> boardStatusList = new ArrayList<BoardStatusBean>();
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();

        IBoardStatusHelper help =
                Lookup.getDefault().lookup(IBoardStatusHelper.class);
        // Fills boardStatusList with the statuses of every board on the board's NE; the result is
        // only read if the query succeeds.
        ErrorCode errorCode = help.queryBoardStatus(info, boardBean.getNetId(), boardStatusList, errorMessage);
        // -1 marks that no main-type board flagged as slaver was found.
        int slotNo = -1;
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            // If several statuses match, the last one in the list decides the slot.
            for (BoardStatusBean boardStatusBean : boardStatusList) {
                if (isMainBoard(boardStatusBean.getAuthBoardType())) {
                    if (boardStatusBean.isSlaver()) {
                        slotNo = boardStatusBean.getSlotNo();
                    }
                }
            }
        }
        // With a matching slot, only the board in that slot passes; otherwise (query failed or no
        // match) every board passes.
        if (slotNo != -1) {
            return boardBean.getSlotNo() == slotNo;
        }
        return true;
    }

    /**
     * 获取上联接口编号的集合
     */
    private List<BoardBean> getUpLinkBoards04(int neId) throws IceException, BeanAdaptException, QueryException, NullValueException {
        List<BoardBean> upLinkBoards = new ArrayList<BoardBean>();
        // The shelf type of the first shelf returned decides the special case below.
        List<ShelfBean> shelfBeans = CmService.queryShelfsByNeId(neId);
        int shelfType = shelfBeans.get(0).getShelfType();
        List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);
        // The load mode is read once, before the loop, so every board is judged against the same
        // mode.
        int loadMode = getLoadMode();
        for (BoardBean bean : boardBeans) {
            // On shelf type 313, only the slot 9 board is listed, and the scan stops there.
            if (shelfType == 313 && bean.getSlotNo() == 9) {
                upLinkBoards.add(bean);
                break;
            }
            if (bean.getSlotNo() == 9 || bean.getSlotNo() == 10) {
                //当负载分担未生效时，上联接口只显示主用主控上联接口
                if (loadMode != 0) {
                    // Any nonzero mode, including the fallback 1 returned when the mode cannot be
                    // read, lists both slot 9 and slot 10.
                    upLinkBoards.add(bean);
                } else {
                    // With mode 0, only the first slot 9 or 10 board that isHostBoard accepts is
                    // listed, and the scan stops.
                    if (this.isHostBoard(bean)) {
                        upLinkBoards.add(bean);
                        break;
                    }
                }
            }
        }
        return upLinkBoards;
    }

    /**
     * 获取可选的列表项
     */
    private List<SelectItem> getUpLinkSelectItems() throws IceException, BeanAdaptException, QueryException, NullValueException {
        List<SelectItem> slots = new ArrayList<SelectItem>();
        int neId = business.getNeID();
        NEBean neBean = NmWindowManager.getDefault().getNmFrame(neId).getNEBean();
        List<BoardBean> boardBeans;
        // NE type 220 uses the slot rules of getUpLinkBoards04; every other type, or a missing NE
        // bean, uses the shared uplink query.
        if (neBean != null && neBean.getNeType() == 220) {
            boardBeans = getUpLinkBoards04(neId);
        } else {
            boardBeans = AnmObjectAccess.getUpLinkBoardBeans(neId);
        }
        // Sorts the returned list in place so the dropdown shows slots in ascending order.
        Collections.sort(boardBeans, new Comparator<BoardBean>() {

            @Override
            public int compare(BoardBean o1, BoardBean o2) {
                return o1.getSlotNo() - o2.getSlotNo();
            }
        });
        for (BoardBean bean : boardBeans) {
            // The item value is the raw slot number, for example 9 for the slot 9 board; afterEdit
            // passes such values to setPortRange as a slot.
            slots.add(new SelectItem(bundle.getString("slot")
                    + bean.getSlotNo(), bean.getSlotNo()));
        }
        return slots;
    }

    /**
     * 获取负载分担模式，通过该值才能保证上联接口是可选的内容
     *
     * @return 负载分担模式
     */
    private int getLoadMode() {
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Reads page 6218 for the current NE into cfgBean.
        ErrorCode error = this.getOtherCfgByConfigId(true, this.buildOtherBusinessBean(systemLoadModePageIndex,
                business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        // A failed read is reported and falls back to mode 1, which makes getUpLinkBoards04 list
        // both uplink slots.
        if (!ErrorCodeUtil.isSuccess(error)) {
            this.handErrorMag(error.toString());
            return 1;
        }
        if (cfgBean.getPageData().getTableSize() == 0) {
            return 1;
        }
        NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
        if (node != null && node.getNodes() != null) {
            List<NodeDataBean> nodeDatabeans = node.getNodes();
            if (nodeDatabeans.size() > 0) {
                // The mode is the first child value of the first child node of the first table
                // row.
                Object value = nodeDatabeans.get(0).getNodes().get(0).getValue();
                // Only an all-digit value is parsed; anything else falls through to the default 1.
                if (value != null && value.toString().matches("\\d{1,}")) {
                    return Integer.parseInt(value.toString());
                }
            }
        }
        return 1;

    }

    /**
     * 获取中继组的集合
     */
    private List<SelectItem> getTrunkItems() {
        List<SelectItem> list = new ArrayList<SelectItem>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Reads page 4141 for the current NE; on failure or an empty table, no trunk items are
        // offered.
        ErrorCode error = this.getOtherCfgByConfigId(true, this.buildOtherBusinessBean(AGGREGATION_MODE_ID,
                business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        if (!ErrorCodeUtil.isSuccess(error)) {
            this.handErrorMag(error.toString());
            return list;
        }
        if (cfgBean.getPageData().getTableSize() == 0) {
            return list;

        }
        NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
        if (node != null && node.getNodes() != null) {
            List<NodeDataBean> nodeDatabeans = node.getNodes();
            // Each child node of the first row gives one trunk group, taken from its first child
            // value; non-numeric values are skipped.
            for (NodeDataBean nodeDataBean : nodeDatabeans) {
                Object value = nodeDataBean.getNodes().get(0).getValue();
                if (value != null && value.toString().matches("\\d{1,}")) {
                    // The value is offset by 50 so that it cannot clash with slot numbers. For
                    // example, trunk group 3 becomes 53, which afterEdit's 51 to 66 check
                    // recognises as a trunk.
                    list.add(new SelectItem(bundle.getString("trunkGroup") + value.toString(), Integer.parseInt(value.toString()) + 50));
                }
            }
        }
        return list;
    }

    private List<SelectItem> buildItems() throws IceException, BeanAdaptException, QueryException, NullValueException {
        // Built afresh on each call, so each chooser column gets its own list and the queries run
        // once per column.
        List<SelectItem> list = new ArrayList<SelectItem>();
        //获取上联接口的列表
        list.addAll(this.getUpLinkSelectItems());
        //获取中继组的列表
        list.addAll(this.getTrunkItems());
        //最后在添加一个"空"。
        list.add(new SelectItem("", 65535));
        return list;

    }

    /**
     * 将指定列设置为下拉框并填充选项
     */
    private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {

        FieldElement fieldElement = this.getFieldElement(tableIndex, col);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        SelectCellModel selectCellModel = null;
        // An existing select model is reused; any other model is replaced, so that the column
        // becomes a dropdown before the items are set.
        if (cellModel instanceof SelectCellModel) {
            selectCellModel = (SelectCellModel) cellModel;
        } else {
            fieldElement.setCellModel(new SelectCellModel());
            selectCellModel = (SelectCellModel) fieldElement.getCellModel();
        }
        fieldElement.setStyle(FieldStyle.SELECT);
        selectCellModel.setItems(nameValues);
    }

    private void setPortRange(NodeDataBean nodeDataBean, int slot) {
        NEBean neBean = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getNEBean();
        // Board-type ranges apply only to NE types that the NeObjectUtil series check accepts.
        if (NeObjectUtil.isAN5516Series(neBean.getNeType())) {
            List<BoardBean> boardBeans;
            try {
                boardBeans = CmService.queryBoardsByNeId(business.getNeID());
                for (BoardBean boardBean : boardBeans) {
                    // Only the board whose slot equals the chosen value sets the range; if no
                    // board is in that slot, the cell's attribute is left untouched.
                    if (slot == boardBean.getSlotNo()) {
                        int boardType = boardBean.getBoardType();
                        // Once the board is found, the minimum is always 1. The maximum follows
                        // the board type groups below (4, 6, 5, 1 or 8 ports), and a type not
                        // listed keeps its previous maximum.
                        nodeDataBean.getAtrribute().setMinValue(1L);

                        //根据板卡类型设置端口的取值范围
                        if (boardType == 1027
                                || boardType == 1021
                                || boardType == 1020
                                || boardType == 4032
                                || boardType == 9656
                                || boardType == 4011
                                || boardType == 4043) {
                            nodeDataBean.getAtrribute().setMaxValue(4L);
                            nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 4));
                            nodeDataBean.getAtrribute().setRangeStr("(1~4)");
                        } else if (boardType == 1026
                                || boardType == 1025
                                || boardType == 2127
                                || boardType == 2502
                                || boardType == 4026
                                || boardType == 4030
                                || boardType == 4038
                                || boardType == 4041) {
                            nodeDataBean.getAtrribute().setMaxValue(6L);
                            nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 6));
                            nodeDataBean.getAtrribute().setRangeStr("(1~6)");
                        } else if (boardType == 1028
                                || boardType == 2128) {
                            nodeDataBean.getAtrribute().setMaxValue(5L);
                            nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 5));
                            nodeDataBean.getAtrribute().setRangeStr("(1~5)");
                        } else if (boardType == 1023) {
                            nodeDataBean.getAtrribute().setMaxValue(1L);
                            nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 1));
                            nodeDataBean.getAtrribute().setRangeStr("(1)");
                            // A single-port board has only one possible value, so the cell is also
                            // set to port 1.
                            nodeDataBean.setValue(1);
                        } else if (boardType == 9657) {
                            nodeDataBean.getAtrribute().setMaxValue(8L);
                            nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 8));
                            nodeDataBean.getAtrribute().setRangeStr("(1~8)");
                        }

                    }
                }
            } catch (IceException ex) {
                // A failed board query is logged and the port range stays as it was.
                LogUtil.error(ex);
            } catch (BeanAdaptException ex) {
                LogUtil.error(ex);
            } catch (QueryException ex) {
                LogUtil.error(ex);
            }


        } else if (neBean.getNeType() == 220
                || neBean.getNeType() == 501) {
            // NE types 220 and 501 always get ports 1 to 4, whatever slot was chosen; other NE
            // types are left unchanged.
            nodeDataBean.getAtrribute().setMaxValue(4L);
            nodeDataBean.getAtrribute().setCellModel(new NumberCellModel(1, 4));
            nodeDataBean.getAtrribute().setRangeStr("(1~4)");
        }


    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // Column 4 is the first chooser. Its cells are read from table 0 whatever tableIndex is,
        // and its port cell is the next column.
        if (curCol == primarySlotNoAndTrunkGroupNO) {
            NodeDataBean node = this.getNodeDataBean(0, curRow, curCol);
            // A null or non-numeric value leaves the port cell unchanged.
            if (node.getValue() != null && node.getValue().toString().matches("\\d{1,}")) {
                int id = Integer.parseInt(node.getValue().toString());
                // Values 51 to 66 are trunk groups 1 to 16 (offset by 50), and 65535 is the blank
                // entry; neither names a board, so the port is cleared. For example, 53 clears the
                // port, while 9 sets the range from the board in slot 9.
                if ((id > 50 && id < 67) || id == 65535) {
                    this.getNodeDataBean(0, curRow, curCol + 1).setValue(null);
                } else {
                    this.setPortRange(this.getNodeDataBean(0, curRow, curCol + 1), id);
                }
            }
        }
        // Column 9 is the second chooser, with the same rules applied to its port cell in column
        // 10.
        if (curCol == secondSlotNoAndTrunkGroupNO) {
            NodeDataBean node = this.getNodeDataBean(0, curRow, curCol);
            if (node.getValue() != null && node.getValue().toString().matches("\\d{1,}")) {
                int id = Integer.parseInt(node.getValue().toString());
                if ((id > 50 && id < 67) || id == 65535) {
                    this.getNodeDataBean(0, curRow, curCol + 1).setValue(null);
                } else {
                    this.setPortRange(this.getNodeDataBean(0, curRow, curCol + 1), id);
                }
            }
        }

        // The edit is always accepted.
        return true;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        // dealRelatedData runs even if the parent preHandle fails; the result is true only when
        // both succeed.
        boolean queryRelatedData = dealRelatedData();
        return rtnValue && queryRelatedData;
    }

    /**
     * 处理关联数据，并刷新两个端口列的下拉选项
     */
    @Override
    public boolean dealRelatedData() {
        boolean ret = super.dealRelatedData();
        // Both columns are filled inside one try, so an exception while building the first list
        // also leaves the second column unfilled.
        try {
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


        // Load failures are only logged; the result reflects the parent's dealRelatedData alone.
        return ret;
    }

    /**
     * 创建关联关系
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // This handle declares no relevance relations.
        return new ArrayList<BusinessRelevanceBean>();
    }
}
