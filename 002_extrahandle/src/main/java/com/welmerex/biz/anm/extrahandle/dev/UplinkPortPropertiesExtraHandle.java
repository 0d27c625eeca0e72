/*
 * Prepares the uplink port table (configs 3346 and 8025) and keeps its cells' editability in step
 * with other cells. preHandle scans the NE's boards to pick a main board type and stores it in
 * mainBoardType. It uses that type to drop options from the interface mode and speed select lists,
 * and for 8025 it narrows the range of column 0 by NE type. afterEdit reacts to edits in single
 * columns, and updateData recomputes every row through setEditable. setEditable also reads
 * mainBoardType, so until preHandle has run that field is 0 and none of the main-board exceptions
 * apply.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.api.CmService;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.List;

import org.openide.util.Lookup;

/**
 * 3346/8025业务的编辑前预处理，修改单元格编辑性
 */
public class UplinkPortPropertiesExtraHandle extends AbstractExtraHandle {

    /**
     * Column indexes in table 0. Speed (9) and column 10 depend on auto-negotiation (8), and
     * column 14 depends on priority (13).
     */
    private static final int AUTO_NEGOTIATION_COL = 8;
    private static final int SPEED_COL = 9;
    private static final int PRIORITY_COL = 13;
    private static final int INTERFACE_MODE_COL = 16;
    //端口输出使能
    private static final int ENABLE_PORT_OUTPUT = 18;
    //端口输入使能
    private static final int ENABLE_PORT_INTPUT = 20;
    /**
     * Main board type chosen by preHandle. A value of 0 means no board has been chosen yet, which
     * is also what lets the fallback slot fill it.
     */
    private int mainBoardType = 0;

    @Override
    public int[] getConfigIds() {
        return new int[]{3346, 8025};
    }

    @Override
    public boolean preHandle() {

        try {
            // If the board query throws, the option trimming below is skipped, but the 8025 range
            // change after the catch blocks still runs.
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            for (BoardBean board : boardBeans) {
                // Each NE type has a primary slot and a fallback slot: 8 and 9 for types 503/504,
                // 3 and 4 for 505, and 9 and 10 for all others. A board in the primary slot wins
                // only if isMainBoard accepts it. A board in the fallback slot is taken only if
                // nothing has been chosen yet. For example, on a 504 a list [slot 9 type X, slot 8
                // main type Y] ends with Y. If the slot 8 board comes first, the slot 9 board is
                // ignored.
                if (business.getNeType() == 504
                        || business.getNeType() == 503) {
                    if (board.getSlotNo() == 8) {
                        if (isMainBoard(board.getBoardType())) {
                            mainBoardType = board.getBoardType();
                        }
                        // Boards in any slot other than the two checked here are skipped.
                        continue;
                    }
                    if (board.getSlotNo() == 9 && mainBoardType == 0) {
                        mainBoardType = board.getBoardType();
                    }
                    continue;
                }

                if (business.getNeType() == 505) {

                    if (board.getSlotNo() == 3) {
                        if (isMainBoard(board.getBoardType())) {
                            mainBoardType = board.getBoardType();
                        }
                        continue;
                    }
                    if (board.getSlotNo() == 4 && mainBoardType == 0) {
                        mainBoardType = board.getBoardType();
                    }
                    continue;
                }

                if (board.getSlotNo() == 9) {
                    if (isMainBoard(board.getBoardType())) {
                        mainBoardType = board.getBoardType();
                    }
                    continue;
                }
                if (board.getSlotNo() == 10 && mainBoardType == 0) {
                    mainBoardType = board.getBoardType();
                }
            }
            //主控板才有如下的支持
            if (CoreUtils.getICmStaticDataProvider().isMainControlBoard(mainBoardType)) {
                FieldElement field = getFieldElement(0, INTERFACE_MODE_COL);
                if (field != null && field.getCellModel() instanceof SelectCellModel) {
                    // Trimming needs at least three options. Index 3 is removed before index 2 so
                    // that index 2 still points at the original third option: [a,b,c,d] becomes
                    // [a,b,c] and then [a,b].
                    if (((SelectCellModel) field.getCellModel()).getItems().size() >= 3) {
                        // These types keep the full list. One exclusion is tested on the
                        // business's own board type, not on the main board.
                        if (mainBoardType != 0x2569
                                && mainBoardType != 0x25B8
                                && mainBoardType != 0xFBF
                                && business.getBoardType() != 0xFBA
                                && mainBoardType != 0XFC6
                                && mainBoardType != 0XFC9) {
                            if (((SelectCellModel) field.getCellModel()).getItems().size() > 3) {
                                ((SelectCellModel) field.getCellModel()).getItems().remove(3);
                            }
                            ((SelectCellModel) field.getCellModel()).getItems().remove(2);
                        }
                    }
                }
            }

            // For this main board only, the fourth speed option is removed.
            if (mainBoardType == 0X259B) {
                FieldElement field = getFieldElement(0, SPEED_COL);
                if (field != null && field.getCellModel() instanceof SelectCellModel) {
                    ((SelectCellModel) field.getCellModel()).getItems().remove(3);
                }
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        //range modify
        if (business.getConfigID() == 8025) {
            FieldElement field = this.getFieldElement(0, 0);
            if (business.getNeType() == 0x77) {
                field.getAttribute().setRangeStr("11~16");
                NumberCellModel cellModel = new NumberCellModel(11, 16);
                field.setCellModel(cellModel);
            } else if (business.getNeType() == 0xdc) {
                field.getAttribute().setRangeStr("1~2");
                NumberCellModel cellModel = new NumberCellModel(1, 2);
                field.setCellModel(cellModel);
            }
        }
        // Returns true even when the board query failed.
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // The edited cell is read once, and the switch decides which columns its value controls.
        NodeDataBean bean = this.getNodeDataBean(tableIndex, curRow, curCol);
        switch (curCol) {
            // A true priority value makes column 14 editable and false locks it. A value that is
            // not a Boolean changes nothing.
            case PRIORITY_COL:
                if (bean == null || (bean.getValue() instanceof Boolean) == false) {
                    break;
                }
                this.getNodeDataBean(tableIndex, curRow, curCol + 1).setEditable((Boolean) bean.getValue());
                break;
            // An auto-negotiation value of 0 unlocks columns 9 and 10, and any other Long locks
            // both.
            case AUTO_NEGOTIATION_COL:
                if (bean == null || (bean.getValue() instanceof Long) == false) {
                    break;
                }
                this.getNodeDataBean(tableIndex, curRow, curCol + 1).setEditable(((Long) bean.getValue()).longValue() == 0L);
                this.getNodeDataBean(tableIndex, curRow, curCol + 2).setEditable(((Long) bean.getValue()).longValue() == 0L);
                break;
            // Column 7 holds the port switch state, so the whole row is recomputed.
            case 7:
                setEditable(curRow);
                break;
            case ENABLE_PORT_INTPUT:
                // The value is parsed through its string form, and only 1 makes column 21
                // editable. For example, "0" locks it.
                int enAttrIn = Integer.parseInt(bean.getValue().toString());
                setColEditable(tableIndex, curRow, (ENABLE_PORT_INTPUT + 1), ((enAttrIn == 1) ? true : false), getSelectMainRow());
                break;
            case ENABLE_PORT_OUTPUT:
                // Same rule as for input enable, applied to column 19.
                int enAttr = Integer.parseInt(bean.getValue().toString());
                setColEditable(tableIndex, curRow, (ENABLE_PORT_OUTPUT + 1), ((enAttr == 1) ? true : false), getSelectMainRow());
                break;

        }
        return true;
    }

    /**
     * 更新数据时处理函数
     *
     * @return 始终为true
     */
    @Override
    public boolean updateData() {
        // The row count comes from the children of node 0, and each row is recomputed.
        int rowCount = this.getNodeDataBean(0).getChildCount();
        for (int i = 0; i < rowCount; i++) {
            this.setEditable(i);
        }
        //业务更新时，判断端口输出是否使能，如果使能，则正常显示，否则置灰
        if (3346 == this.business.getConfigID()) {
            int tableRowCount = this.getTableRowCount(0);
            for (int curRow = 0; curRow < tableRowCount; curRow++) {
                NodeDataBean node = this.getNodeDataBean(0, curRow, ENABLE_PORT_OUTPUT, getSelectMainRow());
                int enAttr = Integer.parseInt(node.getValue().toString());
                setColEditable(0, curRow, (ENABLE_PORT_OUTPUT + 1), ((enAttr == 1) ? true : false), getSelectMainRow());
            }
        }
        return true;
    }

    /**
     * 设置当前行单元格编辑行
     *
     * @param row 行号
     */
    private void setEditable(int row) {
        // 获取端口号
        Long PORT_NO = (Long) this.getNodeDataBean(0, row, 1).getValue();
        // 获取端口类型
        Long PORT_TYPE = (Long) this.getNodeDataBean(0, row, 6).getValue();
        // 获取端口开启状态
        Boolean PORT_SWITCH = (Boolean) this.getNodeDataBean(0, row, 7).getValue();
        // 获取自协商状态
        Long AUTO_NEGOTIATION = (Long) this.getNodeDataBean(0, row, AUTO_NEGOTIATION_COL).getValue();
        // 获取优先级
        Boolean PRIORITY = (Boolean) this.getNodeDataBean(0, row, PRIORITY_COL).getValue();

        // Covers columns 8 to 16 inclusive. When the port switch is false or null, every one of
        // these columns is locked.
        int maxValue = 16;
        for (int i = 8; i <= maxValue; i++) {

            if (PORT_SWITCH != null && PORT_SWITCH) {
                switch (i) {
                    case AUTO_NEGOTIATION_COL:
                        // Auto-negotiation can be edited once a port type is present.
                        this.getNodeDataBean(0, row, i).setEditable(PORT_TYPE != null);
                        break;
                    case SPEED_COL:
                    case 10:
                        this.getNodeDataBean(0, row, i).setEditable(AUTO_NEGOTIATION != null
                                && AUTO_NEGOTIATION.longValue() == 0L);
                        break;
                    // Column 14 follows the priority flag in column 13.
                    case PRIORITY_COL + 1:
                        this.getNodeDataBean(0, row, i).setEditable(PRIORITY != null && PRIORITY);
                        break;
                    case 15:
                        // Column 15 is editable only when the port type is 2.
                        this.getNodeDataBean(0, row, i).setEditable(PORT_TYPE != null && PORT_TYPE.longValue() == 2);
                        break;
                    case INTERFACE_MODE_COL:
                        // Without a port number, interface mode stays locked. The listed board
                        // types allow it on every port; otherwise only ports 3 and 4 allow it.
                        if (PORT_NO == null) {
                            this.getNodeDataBean(0, row, i).setEditable(false);
                        } else if (business.getBoardType() == 0x84F || business.getBoardType() == 0x850
                                || mainBoardType == 0x2569
                                || business.getBoardType() == 0x82B
                                || business.getBoardType() == 0xFA5
                                || mainBoardType == 0X3F5
                                || mainBoardType == 0XFBF
                                || mainBoardType == 0XFC6
                                || mainBoardType == 0XFC9
                                || mainBoardType == 0x25B8
                                || business.getBoardType() == 0XFBA)
                        {
                            this.getNodeDataBean(0, row, i).setEditable(true);
                        } else {
                            this.getNodeDataBean(0, row, i).setEditable(PORT_NO.longValue() == 3L || PORT_NO.longValue() == 4L);
                        }
                        break;
                    default:
                        // Columns 11, 12 and 13 fall here, and because the switch is already true
                        // they become editable.
                        this.getNodeDataBean(0, row, i).setEditable(PORT_SWITCH);
                        break;
                }
            } else {
                this.getNodeDataBean(0, row, i).setEditable(false);
            }
        }
    }

    /**
     * 判断单板是否为主控板
     *
     * @param boardType 单板id
     * @return true为主控板, false为非主控板
     */
    private boolean isMainBoard(int boardType) {
        // An unknown board type counts as not a main board. Only sub class 1 counts as one.
        ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        BoardTypeBean boardTypeBean = provider.getBoardTypeById(boardType);
        if (null == boardTypeBean) {
            return false;
        }
        return boardTypeBean.getSubClass() == 1;
    }
}
