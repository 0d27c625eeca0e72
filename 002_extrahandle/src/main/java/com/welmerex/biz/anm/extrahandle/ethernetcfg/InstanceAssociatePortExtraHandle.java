/*
 * Adapts the page for config 3527, where table 0 has a bridge-number column and table 1 holds slot
 * and uplink-port rows nested under each table 0 row. preHandle collects the slot numbers of the
 * NE's uplink boards into defaultSlotItems and then calls dealRelatedData. dealRelatedData fills
 * the bridge-number select from another configuration and fills the slot select from that list.
 * afterEdit locks a sub-row's uplink port, or rebuilds its port choices, when the slot changes.
 * beforeSend and updateData pass every sub-row's cells through AnmTableExtraHandleUtil, and
 * createRelevanceBeans registers two relevance beans on the same NE.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class InstanceAssociatePortExtraHandle extends
        RelevanceAbstractExtraHandle {

    /**
     * Config id that is read for the bridge-number choices, taking column 0 of its table 0; it is
     * also the last argument of the first relevance bean.
     */
    private int bridgeBasicPropertiesPage = 3516;

    /**
     * Column index in table 0 that receives the bridge-number items, not a bridge value itself.
     */
    private int bridgeNo = 0;

    // 绑定的trunk组
    private static final int SLOT_TRUNK_COL = 0;

    /**
     * Column in table 1 holding the uplink port, which afterEdit ties to the slot in
     * SLOT_TRUNK_COL of the same row.
     */
    private static final int UPLINK_PORT_COL = 1;

    /**
     * Slot numbers of uplink boards, filled only in preHandle; dealRelatedData hands this list to
     * the slot select, so running it before preHandle gives an empty select.
     */
    private List<Serializable> defaultSlotItems = new ArrayList<Serializable>();

    private final Logger logger = Logger
            .getLogger(InstanceAssociatePortExtraHandle.class);

    @Override
    public int getConfigId() {
        return 3527;
    }

    @Override
    public boolean preHandle() {
        if (business.getNeType() == 0xfd || business.getNeType() == 0x1f7
                || business.getNeType() == 0x1f8
                || business.getNeType() == 0x1f9) {
            // 这些网元类型的最大行数固定为34
            getTableElement(1).setMaxrows(34);
        }
        // A failed board query is only logged; the slot list then stays empty and dealRelatedData
        // still runs.
        List<BoardBean> upLinkBoardBeans = null;
        try {
            upLinkBoardBeans = AnmObjectAccess
                    .getUpLinkBoardBeans(business.getNeID());
        } catch (Exception e) {
            logger.error(e, e);
        }
        if (upLinkBoardBeans != null && upLinkBoardBeans.size() > 0) {
            for (BoardBean boardBean : upLinkBoardBeans) {
                defaultSlotItems.add(boardBean.getSlotNo());
            }
        }

        // The result of dealRelatedData becomes preHandle's result, so a failed bridge-number read
        // makes preHandle return false.
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        // get the instanceNo column field element
        TableElement tableElement = getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElements()
                .get(bridgeNo);
        AbstractCellModel cellModel = fieldElement.getCellModel();

        // 第一步：构建业务bean
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // Loads the other configuration into newConfiguration; on failure the message is shown and
        // false returned before any cell model is touched.
        ErrorCode errorCode = getOtherCfgByConfigId(
                true,
                buildOtherBusinessBean(bridgeBasicPropertiesPage,
                        business.getNeID(), business.getNeID(), -1, -1),
                newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }

        List<SelectItem> bridgeNoItems = new ArrayList<SelectItem>();
        // 设置下拉列表
        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);
        // Each non-null column 0 value becomes an item labelled by its toString, so rows holding
        // 1, null and 2 give the items "1" and "2".
        for (int i = 0; i < dataBean.getRowCount(); i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
            Object o = nodeBean.getValue();
            if (o != null) {
                SelectItem item = new SelectItem(o.toString(), o);
                bridgeNoItems.add(item);
            }
        }
        // Only a select cell takes the items; any other cell model is left unchanged.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(bridgeNoItems);
            fieldElement.setCellModel(selectCellModel);
        }

        // trunk步骤中的槽位号下拉选择框
        TableElement tableElementTrunk = getPageElement().getTableElement(1);
        FieldElement fieldElementTrunk = tableElementTrunk.getFieldElements()
                .get(SLOT_TRUNK_COL);

        // The slot column is cast without a check, so it must be configured as a select cell.
        SelectCellModel slotCellModel = (SelectCellModel) fieldElementTrunk
                .getCellModel();

        /**
         * 刷新机框槽位号下拉框和上联口列表框 当机框槽位号大于50，则配置修改时列表项倒是map既，并且不可配置
         */
        slotCellModel.setItems(defaultSlotItems);

        // MSTP设备的特殊处理
        AnmTableExtraHandleUtil.resetMSTPBridgeWithTrunk(business.getNeID(),
                fieldElementTrunk);

        return super.dealRelatedData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // trunk步骤中槽位号列表改变时，上联口列表应该随着动态改变
        if (1 == tableIndex && SLOT_TRUNK_COL == curCol) {
            NodeDataBean slotBean = getNodeDataBean(tableIndex, curRow, curCol);
            NodeDataBean uplinkBean = getNodeDataBean(tableIndex, curRow,
                    UPLINK_PORT_COL);
            if (slotBean != null && slotBean.getValue() != null) {
                int slotNo = Integer.valueOf(slotBean.getValue().toString());
                // Slots above 50 force the uplink to 0xffff and lock it: slot 60 gives 65535 in a
                // read-only cell, while slot 5 reopens the cell and loads that board's ports.
                if (slotNo > 50) {
                    setTableCellValue(tableIndex, curRow, UPLINK_PORT_COL,
                            Long.valueOf(0xffff), getSelectMainRow());
                    setColEditable(tableIndex, curRow, UPLINK_PORT_COL, false);
                } else {
                    // Editability is restored before the lookup, so the cell stays editable even
                    // if the lookup below fails.
                    setColEditable(tableIndex, curRow, UPLINK_PORT_COL, true);
                    try {
                        // Any exception while finding the board or its ports is logged, and the
                        // uplink cell keeps its previous model.
                        List<BoardBean> boards = CmService
                                .queryBoardsByNeId(business.getNeID());
                        BoardBean boardBean = AnmObjectAccess
                                .getBoardBeanBySlotNo(boards, slotNo);
                        // 选中槽位号，刷新该槽位号上联口列表
                        List<SelectItem> selectItems = new ArrayList<SelectItem>();
                        // Port choices come from the static port list for the board's type, and
                        // each is labelled with its port number.
                        List<PortBean> ports = cmStaticDataProvider
                                .getPortsByType(boardBean.getBoardType());
                        for (PortBean portBean : ports) {
                            selectItems.add(new SelectItem(
                                    portBean.getPortNo() + "", portBean
                                            .getPortNo()));
                        }

                        SelectCellModel model = new SelectCellModel();
                        model.setItems(selectItems);
                        // Replaces the cell model on the uplink node's attribute with the freshly
                        // built select.
                        uplinkBean.getAtrribute().setCellModel(model); // 动态修改单元格属性
                    } catch (Exception ex) {
                        logger.error(ex, ex);
                    }

                }
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 发送前处理数据，根据槽位列表显示来决定是否避换成65535
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        // trunk信息结点
        for (int mainRow = 0; mainRow < getTableRowCount(0); mainRow++) {
            // A main row with no node data is skipped together with all of its sub-rows.
            NodeDataBean tableNodeData = getTableNodeDataByPath(
                    0, new int[] { mainRow });
            if (tableNodeData == null) {
                continue;
            }
            // Sub-rows are counted and addressed through the main row's path, so each main row's
            // own trunk rows are visited.
            for (int subRow = 0; subRow < getTableRowCount(1, new int[] { mainRow }); subRow++) {
                NodeDataBean slotTrunkNodeData = getNodeDataBean(1, subRow,
                        SLOT_TRUNK_COL, new int[] { mainRow });
                // Only the slot cell is converted on send, while updateData passes both the slot
                // and the uplink cell to turnValueBeforeRead.
                AnmTableExtraHandleUtil.turnValueBeforeSend(slotTrunkNodeData);
            }
        }

        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * 接收前处理数据
     */
    @Override
    public boolean updateData() {
        for (int mainRow = 0; mainRow < getTableRowCount(0); mainRow++) {
            NodeDataBean tableNodeData = getTableNodeDataByPath(
                    0, new int[] { mainRow });
            if (tableNodeData == null) {
                continue;
            }

            for (int subRow = 0; subRow < getTableRowCount(1, new int[] { mainRow }); subRow++) {
                NodeDataBean slotTrunkNodeData = getNodeDataBean(1, subRow,
                        SLOT_TRUNK_COL, new int[] { mainRow });

                NodeDataBean uplinkPortNodeData = getNodeDataBean(1, subRow,
                        UPLINK_PORT_COL, new int[] { mainRow });

                // Each sub-row is converted before super.updateData runs, using the same nested
                // walk as beforeSend.
                AnmTableExtraHandleUtil.turnValueBeforeRead(slotTrunkNodeData,
                        uplinkPortNodeData);
            }
        }
        return super.updateData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Two relevance beans, both on this NE; the first takes bridgeBasicPropertiesPage as its
        // last argument.
        relevances.add(createRelevanceBean(business.getNeID(), 0x15b6,
                bridgeBasicPropertiesPage));
        relevances.add(createRelevanceBean(business.getNeID(), 0x1035, 0x1035));
        return relevances;
    }

}
