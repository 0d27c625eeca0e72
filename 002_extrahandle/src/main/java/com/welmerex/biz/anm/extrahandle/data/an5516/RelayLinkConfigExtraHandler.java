/*
 * Backs the relay link configuration page (5860). preHandle asks CmService for the NE's boards,
 * keeps those of five listed board types, and offers their slot numbers as choices on a main-table
 * field, reusing an existing select model or installing a new one. afterAddNewRows gives each
 * newly added main row a full set of default nested rows.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.api.CmService;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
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
 * @ClassName: RelayLinkConfigExtraHandler
 * @Description:中继链路配置扩展类
 */
public class RelayLinkConfigExtraHandler extends AbstractExtraHandle {

    /**
     * 配置ID
     */
    private static final int RELAY_LINK_CONFIG = 5860;
    /**
     * Static, so it is shared by all instances; it is used only as the field index in
     * getFieldElement(0, slotNo), here 1.
     */
    private static int slotNo = 1;

    public RelayLinkConfigExtraHandler() {
    }

    /**
     * 获得配置页面ID
     *
     * @return
     */
    @Override
    public int getConfigId() {
        return RELAY_LINK_CONFIG;
    }

    /**
     * 预处理函数
     *
     * @return
     */
    @Override
    public boolean preHandle() {
        initSlotinfo();
        return super.preHandle();
    }

    /**
     * 初始化槽位号
     */
    private void initSlotinfo() {
        List<SelectItem> slotItems = new ArrayList<>();
        try {
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            for (BoardBean boardBean : boardBeans) {
                Integer boardtype = boardBean.getBoardType();
                // Only boards of these five types add a slot choice; all others are skipped.
                if (boardtype != 9623 && boardtype != 9638 && boardtype != 10126 && boardtype != 4024 && boardtype != 4023) {
                    continue;
                }
                // This local String hides the static field; the item is built from the slot number
                // both as text and as the raw value.
                String slotNo = String.valueOf(boardBean.getSlotNo());
                slotItems.add(new SelectItem(slotNo, boardBean.getSlotNo()));
            }
        } catch (IceException ex) {
            Exceptions.printStackTrace(ex);
        } catch (BeanAdaptException ex) {
            Exceptions.printStackTrace(ex);
        } catch (QueryException ex) {
            Exceptions.printStackTrace(ex);
        }
        FieldElement fieldElement = getFieldElement(0, slotNo);
        fieldElement.setStyle(FieldStyle.SELECT);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // An existing select model only has its items replaced, so the rest of its settings stay
        // as they were.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(slotItems);
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(slotItems);
            fieldElement.setCellModel(selectCellModel);
        }
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        //新增主表行时，为每行创建子表默认数据，行数为子表的最大行数
        boolean retValue = super.afterAddNewRows(tableIndex, rowCount);
        // With zero added rows no nested data is created.
        if (rowCount == 0) {
            return super.afterAddNewRows(tableIndex, rowCount);
        }
        if (tableIndex == 0) {
            int mainTableSize = getTableRowCount(0);
            int maxSubRow = getTableElement(1).getMaxrows();
            if (rowCount > 0) {
                // New rows are at the end; for example, 5 rows after adding 2 gives rows 3 and 4.
                for (int row = mainTableSize - rowCount; row < mainTableSize; row++) {
                    // Each new main row gets its own list of maxSubRow default rows built from the
                    // nested table element.
                    List<NodeDataBean> subNodes = createDefaultRowData(getTableElement(1), maxSubRow);
                    getNodeDataBean(1, row).setNodes(subNodes);
                }
            }

        }

        return retValue;
    }


}
