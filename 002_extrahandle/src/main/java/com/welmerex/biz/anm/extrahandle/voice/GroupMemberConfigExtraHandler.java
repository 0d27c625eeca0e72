/*
 * Handles hunting-group members for configuration 10213, where column 5 of each main-table row
 * holds child entries with slot, port, order and weight. preHandle fills the slot drop-down from
 * the network element's boards. updateData fills default order and weight and decides whether
 * weight is editable. beforeSend rejects a repeated slot/port pair before the inherited checks
 * run. The error text and the hunting-mode map come from the inherited handler.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.api.CmService;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;

/**
 * 群成员配置扩展处理类
 */
public class GroupMemberConfigExtraHandler extends HuntingGroupGeneralExtraHandler {

    private static final int CONFIG_ID = 10213;
    // 槽位信息所在的子节点索引
    private static final int SLOT_NO_INDEX = 0;
    // 端口信息所在的子节点索引
    private static final int PORT_NO_INDEX = 1;
    // 优先级所在的子节点索引
    private static final int ODRER_VALUE_INDEX = 3;
    // 权重所在的子节点索引
    private static final int WEIGHT_VALUE_INDEX = 4;
    // 槽位信息集合
    private ArrayList<String> slotIndexList = new ArrayList<String>();

    @Override
    public int[] getConfigIds() {
        return new int[]{CONFIG_ID};
    }

    /**
     * 预处理：初始化槽位下拉框
     */
    @Override
    public boolean preHandle() {
        // The slot items are set before the base setup runs.
        initSlotinfo();
        return super.preHandle();
    }

    /**
     * 下发之前，检查槽位信息的重复性
     *
     * @return true 数据有效 false 数据无效
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The check short-circuits: a repeated pair reports its error and super.beforeSend is not
        // called.
        return isSlotNoRepeated() && super.beforeSend(sendToDevice, rows);
    }

    /**
     * 初始化表格值
     */
    @Override
    public boolean updateData() {
        // Defaults are written before the base updateData runs.
        initTableValue();
        return super.updateData();
    }

    /**
     * 检查槽位信息重复性
     *
     * @return true 槽位不重复 false 槽位重复
     */
    private boolean isSlotNoRepeated() {
        // The list is reused across calls, so it is emptied first to keep keys from earlier sends
        // out.
        slotIndexList.clear();
        PageDataBean pageDataBean = getPageData();
        TableDataBean mainTableDataBean = pageDataBean.getTableData(0);
        for (int i = 0; i < mainTableDataBean.getRowCount(); i++) {
            // Pairs are keyed as "slot/port" across all rows, so slot 3 port 1 under two different
            // rows still counts as a repeat. An entry with both values empty becomes "null/null"
            // and matches any other such entry.
            NodeDataBean slotInfoRowNode = mainTableDataBean.getNodeData(i, 5);
            for (int j = 0; j < slotInfoRowNode.getChildCount(); j++) {
                Object slotNo = slotInfoRowNode.getChildAt(j).getChildAt(SLOT_NO_INDEX).getValue();
                Object portNo = slotInfoRowNode.getChildAt(j).getChildAt(PORT_NO_INDEX).getValue();
                String slotIndex = slotNo + "/" + portNo;
                if (slotIndexList.contains(slotIndex)) {
                    handErrorMag(res.getString("slotRepeatError"));
                    return false;
                } else {
                    slotIndexList.add(slotIndex);
                }
            }
        }

        return true;
    }

    /**
     * 初始化表格值，若优先级或权重无值，则设置默认值；设置权重的可编辑性
     */
    private void initTableValue() {
        PageDataBean pageDataBean = getPageData();
        TableDataBean mainTableDataBean = pageDataBean.getTableData(0);
        for (int i = 0; i < mainTableDataBean.getRowCount(); i++) {
            // Builds the row's protocol key as "col0/col1/col2" for lookup in the inherited
            // hunting-mode map.
            String protocolIndex = mainTableDataBean.getNodeData(i, 0).getValue() + "/" + mainTableDataBean.getNodeData(i, 1).getValue() + "/" + mainTableDataBean.getNodeData(i, 2).getValue();
            NodeDataBean slotInfoRowNode = mainTableDataBean.getNodeData(i, 5);
            for (int j = 0; j < slotInfoRowNode.getChildCount(); j++) {
                NodeDataBean odrerNode = slotInfoRowNode.getChildAt(j).getChildAt(ODRER_VALUE_INDEX);
                NodeDataBean weightNode = slotInfoRowNode.getChildAt(j).getChildAt(WEIGHT_VALUE_INDEX);
                // An empty order or an empty weight gets 65535.
                if (odrerNode.getValue() == null) {
                    odrerNode.setValue(65535);
                }
                if (weightNode.getValue() == null) {
                    weightNode.setValue(65535);
                }
                // Weight stays read-only unless the hunting mode stored for this protocol key is
                // 2.
                weightNode.setEditable(false);
                if (protocolIndexAndHuntingModeValueMap.keySet().contains(protocolIndex)
                        && protocolIndexAndHuntingModeValueMap.get(protocolIndex) == 2) {
                    weightNode.setEditable(true);
                }
            }
        }
    }

    /**
     * 将槽位下拉框选项设置为指定板卡类型所在的槽位
     */
    private void initSlotinfo() {
        List<SelectItem> slotItems = new ArrayList<SelectItem>();
        //获取槽位列表
        try {

            // Only boards of the listed types contribute their slot numbers, in query order.
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            for (BoardBean boardBean : boardBeans) {
                Integer boardtype = boardBean.getBoardType();
                if (boardtype == 9621 || boardtype == 9623 || boardtype == 9622 || boardtype == 9638 || boardtype == 4024 || boardtype == 10123 || boardtype == 4023) {
                    slotItems.add(new SelectItem(String.valueOf(boardBean.getSlotNo()), boardBean.getSlotNo()));
                }
            }

        } catch (IceException ex) {
            // A failed query is only logged, and the drop-down is still set with whatever items
            // were gathered, possibly none.
            Exceptions.printStackTrace(ex);
        } catch (BeanAdaptException ex) {
            Exceptions.printStackTrace(ex);
        } catch (QueryException ex) {
            Exceptions.printStackTrace(ex);
        }
        FieldElement fieldElement =
                getFieldElement(1, SLOT_NO_INDEX);
        fieldElement.setStyle(FieldStyle.SELECT);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(slotItems);

        } else {
            // Any other kind of cell model is replaced with a new select model, so the items
            // always take effect.
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(slotItems);
            fieldElement.setCellModel(selectCellModel);
        }
    }
}
