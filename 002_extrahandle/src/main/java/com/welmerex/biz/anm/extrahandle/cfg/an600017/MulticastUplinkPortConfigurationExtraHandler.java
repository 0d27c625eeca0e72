/*
 * Manages a multicast uplink port page whose table 1 rows pick a port type, a slot and a port; the
 * slot and port lists depend on the row's other values. preHandle makes the port-type column
 * editable and fills the field (0, 0) drop-down with ids read from configuration 5796. updateData
 * and afterEdit rebuild a row's lists through setCellItems. Port type 0 offers uplink boards and
 * their ports; any other type offers aggregation groups from configuration 4141 and a single port
 * 0. getUpLinkBoard stores the queried boards in upLinkBoardBeans, which setCellItems then reads
 * to find the chosen board's ports.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;

public class MulticastUplinkPortConfigurationExtraHandler extends AbstractExtraHandle {

    private static final int CONFIG_ID = 6112;
    private static final int OLT_CONFIG_ID = 5796;
    private static final int AGGRE_CONFIG_ID = 4141;
    private static final int PORT_TYPR_COL = 0;
    private static final int SLOT_NO_COL = 1;
    private static final int PORT_NO_COL = 2;
    /**
     * Holds the boards from the last getUpLinkBoard call; it is null until that method first runs.
     */
    private List<BoardBean> upLinkBoardBeans;
    /**
     * Holds the items for the field (0, 0) drop-down. setVsId appends to it and hands this same
     * list to the new select model.
     */
    private List<SelectItem> vsIdList = new ArrayList();

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        getFieldElement(1, PORT_TYPR_COL).setEditable(true);
        setVsId();
        return super.preHandle();
    }

    /**
     * Reads configuration 5796 for this NE and turns the first column of each row of its first
     * table into a select item holding a Long. On a failed read the error message is shown and the
     * field keeps its earlier cell model. A null first table also returns before the model is set,
     * while an empty page still installs a model with the current list.
     */
    private void setVsId() {
        BusinessBean oLTSliceBusiness = new BusinessBean();
        oLTSliceBusiness.setObjectID(business.getNeID());
        oLTSliceBusiness.setNeID(business.getNeID());
        oLTSliceBusiness.setConfigID(OLT_CONFIG_ID);
        ConfigurationBean configurationBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, oLTSliceBusiness, configurationBean);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return;
        }
        if (configurationBean.getPageData() != null && configurationBean.getPageData().getTableSize() > 0) {
            TableDataBean tableData = configurationBean.getPageData().getTableData(0);
            if (tableData == null) {
                return;
            }
            int rowsCount = tableData.getRowCount();
            for (int i = 0; i < rowsCount; i++) {
                NodeDataBean rowData = tableData.getNodeData(i);
                // Rows that are null, or whose first child gives no Long, are skipped.
                if (rowData != null && getLongValue(rowData.getChildAt(0)) != null) {
                    Long vsId = getLongValue(rowData.getChildAt(0));
                    vsIdList.add(new SelectItem(vsId.toString(), vsId));
                }
            }
        }
        FieldElement element = getFieldElement(0, 0);
        SelectCellModel model = new SelectCellModel();
        model.setItems(vsIdList);
        element.setCellModel(model);
    }

    /**
     * Follows the same read pattern as setVsId, but on configuration 4141: each row's first column
     * becomes an aggregation group number. On error the message is shown and an empty list is
     * returned.
     */
    private List<SelectItem> getAggregationGroup() {
        List<SelectItem> aggregationGroupList = new ArrayList<>();
        BusinessBean aggregationBusiness = new BusinessBean();
        aggregationBusiness.setObjectID(business.getNeID());
        aggregationBusiness.setNeID(business.getNeID());
        aggregationBusiness.setConfigID(AGGRE_CONFIG_ID);
        ConfigurationBean aggregationCon = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, aggregationBusiness, aggregationCon);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return aggregationGroupList;
        }
        if (aggregationCon.getPageData() != null && aggregationCon.getPageData().getTableSize() > 0) {
            TableDataBean tableData = aggregationCon.getPageData().getTableData(0);
            if (tableData != null) {
                int rowsCount = tableData.getRowCount();
                for (int i = 0; i < rowsCount; i++) {
                    NodeDataBean rowData = tableData.getNodeData(i);
                    if (rowData != null && getLongValue(rowData.getChildAt(0)) != null) {
                        Long groupNo = getLongValue(rowData.getChildAt(0));
                        aggregationGroupList.add(new SelectItem(groupNo.toString(), groupNo));
                    }
                }

            }
        }
        return aggregationGroupList;
    }

    private List<SelectItem> getUpLinkBoard() {
        List<SelectItem> upLinkBoardList = new ArrayList<>();
        try {
            // The boards are cached here because setCellItems later looks up the board for the
            // chosen slot in this cache. If the query fails, the cache is left empty.
            upLinkBoardBeans = new ArrayList<>();
            upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());
            for (BoardBean boardBean : upLinkBoardBeans) {
                upLinkBoardList.add(new SelectItem(boardBean.getSlotNo() + "", boardBean.getSlotNo()));
            }
        } catch (IceException ex) {
            Exceptions.printStackTrace(ex);
        } catch (BeanAdaptException ex) {
            Exceptions.printStackTrace(ex);
        } catch (QueryException ex) {
            Exceptions.printStackTrace(ex);
        }
        return upLinkBoardList;
    }

    @Override
    public boolean updateData() {
        // Every row of table 1 is refreshed, counted by the children of its root node. The method
        // returns true directly rather than the superclass result.
        NodeDataBean tableNode = getPageData().getTableData(1).getNodeData();
        int rowCount = tableNode.getChildCount();
        for (int row = 0; row < rowCount; row++) {
            setCellItems(row);
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // A change to port type or slot (of a port row, table 1) invalidates the dependent lists, so they are
        // rebuilt for that row only. Edits to other columns leave them alone.
        if (tableIndex == 1 && (curCol == PORT_TYPR_COL || curCol == SLOT_NO_COL)) {
            setCellItems(curRow);
        }
        return true;
    }

    /**
     * Fills the slot and port cells of one table 1 row according to its port type. Nothing happens
     * while the port type is unset, and the port list is left unchanged while the slot is unset.
     */
    private void setCellItems(int row) {
        Object portTypeObj = getNodeDataBean(1, row, PORT_TYPR_COL).getValue();
        if (portTypeObj == null) {
            return;
        }
        int portTypeValue = Integer.parseInt(portTypeObj + "");
        //设置槽位
        NodeDataBean nodeDataBean = getNodeDataBean(1, row, SLOT_NO_COL);
        AbstractCellModel slotCellModel = nodeDataBean.getAtrribute().getCellModel();
        if (slotCellModel == null) {
            // A cell without a model gets a new select model, which is stored back on the node's
            // attribute below.
            slotCellModel = new SelectCellModel();
        }

        if (slotCellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) slotCellModel;
            // Port type 0 calls getUpLinkBoard, which also refreshes upLinkBoardBeans. The port
            // lookup further down reads that cache, so the slot list must be built first.
            if (0 == portTypeValue) {
                selectCellModel.setItems(getUpLinkBoard());
            } else {
                selectCellModel.setItems(getAggregationGroup());
            }
            nodeDataBean.getAtrribute().setCellModel(selectCellModel);
        }
        //设置端口号
        NodeDataBean portNodeDataBean = getNodeDataBean(1, row, PORT_NO_COL);
        if (nodeDataBean.getValue() == null) {
            return;
        }
        int soltValue = Integer.parseInt(nodeDataBean.getValue() + "");
        AbstractCellModel portCellModel = portNodeDataBean.getAtrribute().getCellModel();
        if (portCellModel == null) {
            portCellModel = new SelectCellModel();
        }
        if (portCellModel instanceof SelectCellModel) {
            SelectCellModel selectPortCellModel = (SelectCellModel) portCellModel;
            if (0 == portTypeValue) {
                List<SelectItem> portList = new ArrayList<>();
                // Example: port type 0 with slot 3 looks up the board in slot 3 among the cached
                // uplink boards and lists every port of that board type. If no cached board
                // matches, the list is empty.
                BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(upLinkBoardBeans, soltValue);
                List<PortBean> portBeans = boardBean == null ? new ArrayList<PortBean>()
                        : CoreUtils.getICmStaticDataProvider().getPortsByType(boardBean.getBoardType());
                for (PortBean portBean : portBeans) {
                    portList.add(new SelectItem(portBean.getPortNo() + "", portBean.getPortNo()));
                }
                selectPortCellModel.setItems(portList);
            } else {
                // For an aggregation group the only port offered is 0.
                List<SelectItem> portList = new ArrayList<>();
                portList.add(new SelectItem("0", 0));
                selectPortCellModel.setItems(portList);
            }
            portNodeDataBean.getAtrribute().setCellModel(selectPortCellModel);
        }
    }
}
