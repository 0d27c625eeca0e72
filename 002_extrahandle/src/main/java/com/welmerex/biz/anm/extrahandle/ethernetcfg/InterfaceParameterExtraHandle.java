/*
 * Serves five config ids whose table 0 pairs a slot select in column 0 with an uplink-port cell in
 * column 1. preHandle collects the slot numbers of uplink boards and, if super.preHandle succeeds,
 * runs dealRelatedData to load them into the slot select and apply the MSTP adjustment. afterEdit
 * locks a row's uplink port, or rebuilds its port choices, when the slot changes. beforeSend and
 * beforeRead pass each row's slot cell through turnValueBeforeSend, updateData passes the slot and
 * uplink cells through turnValueBeforeRead, and one relevance bean is registered.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 接口参数配置的扩展处理
 */
public class InterfaceParameterExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Slot numbers of uplink boards, filled in preHandle before dealRelatedData copies them into
     * the slot select.
     */
    private List<Serializable> defaultSlotItems = new ArrayList<Serializable>();

    private static final int SLOT_TRUNK_COL = 0;

    private static final int UPLINK_PORT_COL = 1;

    private final Logger logger = Logger.getLogger(BridgeBasicPropertiesExtraHandle.class);
    
    /**
     * One handler serves all five ids, so any change here affects each of those pages.
     */
    @Override
    public int[] getConfigIds() {
        return new int[] {
            3519,
            3526,
            3820,
            3821,
            1716
        };
    }


    @Override
    public boolean preHandle() {
        if (business.getNeType() == 0xfd
                || business.getNeType() == 0x1f7
                || business.getNeType() == 0x1f8
                || business.getNeType() == 0x1f9) {
            // 这些网元类型的最大行数固定为34
            getTableElement(0).setMaxrows(34);
        }
        // A failed board query is only logged and leaves the slot list empty.
        List<BoardBean> upLinkBoardBeans = null;
        try {
            upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());
        } catch (Exception e) {
            logger.error(e, e);
        }
        if (upLinkBoardBeans != null && upLinkBoardBeans.size() > 0) {
            for (BoardBean boardBean : upLinkBoardBeans) {
                defaultSlotItems.add(boardBean.getSlotNo());
            }
        }

        // The && short-circuits: if super.preHandle returns false, dealRelatedData is skipped and
        // the slot select keeps its configured items.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        // get the slot column field element
        TableElement tableElement = getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElements().get(0);

        // trunk步骤中的槽位号下拉选择框
        /**
         * 刷新机框槽位号下拉框和上联口列表框 当机框槽位号大于50，则配置修改时列表项倒是map既，并且不可配置
         */
        SelectCellModel slotCellModel = (SelectCellModel) fieldElement.getCellModel();
        slotCellModel.setItems(defaultSlotItems);
        //针对MSTP设备特殊处理
        AnmTableExtraHandleUtil.resetMSTPBridgeWithTrunk(business.getNeID(), fieldElement);
        return super.dealRelatedData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // trunk步骤中槽位号列表配置改变时，上联口列表应该随着动态改变
        if (0 == tableIndex && SLOT_TRUNK_COL == curCol) {
            NodeDataBean slotBean = getNodeDataBean(tableIndex, curRow, curCol);
            NodeDataBean uplinkBean = getNodeDataBean(tableIndex, curRow, UPLINK_PORT_COL);
            if (slotBean != null && slotBean.getValue() != null) {
                int slotNo = Integer.valueOf(slotBean.getValue().toString());
                // Slots above 50 force the uplink to 0xffff and lock it: slot 51 locks the cell,
                // while slot 50 stays editable and gets its board's ports.
                if (slotNo > 50) {
                    //这里是<无效>
                    setTableCellValue(tableIndex, curRow, UPLINK_PORT_COL, Long.valueOf(0xffff),
                            getSelectMainRow());
                    setColEditable(tableIndex, curRow, UPLINK_PORT_COL, false);
                } else {
                    // Editability is restored before the lookup, so a failed lookup still leaves
                    // the cell editable.
                    setColEditable(tableIndex, curRow, UPLINK_PORT_COL, true);
                    // Any exception while finding the board or its ports is logged, and the uplink
                    // cell keeps its previous model.
                    try {
                        List<BoardBean> boards = CmService.queryBoardsByNeId(business.getNeID());
                        //选中槽位号，刷新该槽位号上联口列表
                        BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boards, slotNo);
                        List<SelectItem> selectItems = new ArrayList<SelectItem>();
                        List<PortBean> ports = cmStaticDataProvider.getPortsByType(boardBean.getBoardType());
                        for (PortBean portBean : ports) {
                            selectItems.add(new SelectItem(portBean.getPortNo() + "",
                                    portBean.getPortNo()));
                        }
                        SelectCellModel model = new SelectCellModel();
                        model.setItems(selectItems);
                        uplinkBean.getAtrribute().setCellModel(model);
                    } catch (Exception ex) {
                        logger.error(ex, ex);
                    }

                }
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    /**
     * 发送前处理数据
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        // Table 0 has no sub-rows here, so each row's slot cell goes through turnValueBeforeSend
        // directly before super.beforeSend.
        for (int mainRow = 0; mainRow < getTableRowCount(0); mainRow++) {
            NodeDataBean slotTrunkNodeData = getNodeDataBean(0, mainRow,
                    SLOT_TRUNK_COL);
            AnmTableExtraHandleUtil.turnValueBeforeSend(slotTrunkNodeData);
        }
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * 查询前处理数据
     */
    @Override
    public boolean beforeRead(boolean readFromDevice) {

        // Applies the same slot conversion as beforeSend to every row before super.beforeRead
        // runs.
        for (int mainRow = 0; mainRow < getTableRowCount(0); mainRow++) {
            NodeDataBean slotTrunkNodeData = getNodeDataBean(0, mainRow,
                    SLOT_TRUNK_COL);
            AnmTableExtraHandleUtil.turnValueBeforeSend(slotTrunkNodeData);
        }
        return super.beforeRead(readFromDevice);
    }

    /**
     * 接收数据后处理
     */
    @Override
    public boolean updateData() {

        // Both the slot and the uplink cell of each row go to turnValueBeforeRead before
        // super.updateData.
        for (int mainRow = 0; mainRow < getTableRowCount(0); mainRow++) {
            NodeDataBean slotTrunkNodeData = getNodeDataBean(0, mainRow,
                    SLOT_TRUNK_COL);

            NodeDataBean uplinkPortNodeData = getNodeDataBean(0, mainRow,
                    UPLINK_PORT_COL);

            AnmTableExtraHandleUtil.turnValueBeforeRead(slotTrunkNodeData,
                    uplinkPortNodeData);
        }
        return super.updateData();
    }


    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // One relevance bean on this NE, using the same id for both of its last two arguments.
        relevances.add(createRelevanceBean(business.getNeID(), 0x1035, 0x1035));
        return relevances;
    }   
    
}
