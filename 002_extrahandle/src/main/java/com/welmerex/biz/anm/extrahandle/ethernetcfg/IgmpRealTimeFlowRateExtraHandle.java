/*
 * Prepares the IGMP real-time flow rate page (config 10031). When the handler runs, it fills the
 * first cell's select list with addresses read from config 10030 for a board chosen through a
 * board-status query. On update, it writes the address part of column 1 into column 0, reorders
 * the table's fields once per instance, and reorders each row's cells on every call to match.
 * Before a read, it copies column 0's address part back into column 1. The field reorder depends
 * on the instance-level isFirst flag, which the first updateData call clears.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardStatusBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class IgmpRealTimeFlowRateExtraHandle extends RelevanceAbstractExtraHandle {

    private Logger logger = Logger.getLogger(IgmpRealTimeFlowRateExtraHandle.class);
    /**
     * Stays true until the first updateData call reorders the field elements. Because it belongs
     * to the instance, the field layout is changed once per handler instance.
     */
    private boolean isFirst = true;

    @Override
    public int getConfigId() {
        return 10031;
    }
    
    @Override
    public boolean preHandle() {
        // super.preHandle runs first, and dealRelatedData is skipped if it fails.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {

        List<SelectItem> list = new ArrayList<SelectItem>();
        // Reads column 0 of table 0 from config 10030. If that query fails, the select list is set
        // to an empty list.
        List<SelectItem> ipItems = getIPAddress(0, 0);
        // null when the query failed; the error has already been reported
        if (ipItems != null) {
            list.addAll(ipItems);
        }
        setCellItems(0, 0, list);
        return super.dealRelatedData();
    }

    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(0);
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
        for (NodeDataBean nodeDataBean : nodeDataBeans) {
            NodeDataBean comBean = nodeDataBean.getChildAt(0);
            NodeDataBean ipBean = nodeDataBean.getChildAt(1);
            if (null != ipBean && null != ipBean.getValue()) {
                String string = ipBean.getValue().toString();
                String[] names = string.split("/");
                comBean.setValue(names[0]);
            }

        }
        
        if(isFirst){
            TableElement tableElement = getTableElement(0);
            // The new field order is 0, 1, 2, 5, 4, 3, 6: fields 3 and 5 change places, and field
            // 3 is hidden.
            List<FieldElement> fieldElements = new ArrayList<FieldElement>();
            fieldElements.add(tableElement.getFieldElement(0));
            fieldElements.add(tableElement.getFieldElement(1));
            fieldElements.add(tableElement.getFieldElement(2));
            fieldElements.add(tableElement.getFieldElement(5));
            fieldElements.add(tableElement.getFieldElement(4));
            FieldElement fieldElement = tableElement.getFieldElement(3);
            fieldElement.setHide(true);
            fieldElements.add(fieldElement);
            fieldElements.add(tableElement.getFieldElement(6));
            
            tableElement.setFieldElements(fieldElements);
            isFirst = false;
        }
        
        // Each row's cells are rearranged into the same order. Unlike the field reorder,
        // this runs on every call.
        for (NodeDataBean nodeDataBean : nodeDataBeans) {
            // Row children use the same 0, 1, 2, 5, 4, 3, 6 order so that values line up with the
            // reordered fields. Each call applies the swap of children 3 and 5 to the current
            // order.
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.addNode(nodeDataBean.getChildAt(0));
            rowNode.addNode(nodeDataBean.getChildAt(1));
            rowNode.addNode(nodeDataBean.getChildAt(2));
            rowNode.addNode(nodeDataBean.getChildAt(5));
            rowNode.addNode(nodeDataBean.getChildAt(4));
            rowNode.addNode(nodeDataBean.getChildAt(3));
            rowNode.addNode(nodeDataBean.getChildAt(6));

            nodeDataBean.setNodes(rowNode.getNodes());
        }
        return rtnValue;
    }

    /**
     * 是否主控板
     * 
     * @param boardType
     * @return
     */
    private boolean isMainBoard(int boardType) {
        // Looks the type up in the static data provider. An unknown type returns false, and only
        // subclass 1 returns true.
        BoardTypeBean boardTypeBean = (Lookup.getDefault().lookup(
                ICmStaticDataProvider.class)).getBoardTypeById(boardType);
        if (null == boardTypeBean) {
            return false;
        } else {
            return boardTypeBean.getSubClass() == 1;
        }
    }

    /**
     * 判断是不是主用主控
     * @param boardBean
     * @return
     */
    private boolean isHostBoard(BoardBean boardBean) {
        // Queries board status for the board's network element and records the slot of a
        // main-control board marked as slave; if several match, the last one wins. It returns true
        // when the given board sits in that slot.
        ClientInfoBean info = ClientInfoFactory.create(0);
        List<BoardStatusBean> boardStatusList = new ArrayList<BoardStatusBean>();
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        IBoardStatusHelper help = Lookup.getDefault().lookup(IBoardStatusHelper.class);
        ErrorCode errorCode = help.queryBoardStatus(info, boardBean.getNetId(), boardStatusList, errorMessage);
        int slotNo = -1; 
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            for (BoardStatusBean boardStatusBean : boardStatusList) {
                if (isMainBoard(boardStatusBean.getAuthBoardType())) {
                    if (boardStatusBean.isSlaver()) {
                        slotNo = boardStatusBean.getSlotNo();
                    }
                }
            }
        }
        // If the query fails or no slave main-control board is found, slotNo stays -1 and every
        // board returns true.
        if (slotNo != -1) {
            return boardBean.getSlotNo().intValue() == slotNo;
        }
        return true;
    }

    private List<SelectItem> getIPAddress(int tableIndex, int colIndex) {
        List<SelectItem> list = new ArrayList<SelectItem>();
        ConfigurationBean con = new ConfigurationBean();
        int pageIndex = 10030;

        // id starts as the NE ID and ends as the object ID of the last board for which isHostBoard
        // returns true. When no slave main-control board is found, that is the last board in the
        // list. Each board triggers its own status query.
        List<BoardBean> boardBeans = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService()
        .getBoards();
        int id = business.getNeID();
        for (BoardBean bean : boardBeans) {
            if(isHostBoard(bean)){
                id = bean.getObjId();
            }
        }
            
        ErrorCode errorCode = getOtherCfgByConfigId(true, this.buildOtherBusinessBean(pageIndex, business.getNeID(), id,
                -1, -1), con);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return null;
        }

        // The page data must exist and contain the requested table index; otherwise an empty list
        // is returned.
        if (null != con.getPageData() && con.getPageData().getTableDatas().size() > tableIndex
                && null != con.getPageData().getTableData(tableIndex)) {

            TableDataBean tblData = con.getPageData().getTableData(tableIndex);
            List<NodeDataBean> nodeDataBeans = tblData.getNodeData().getNodes();
            for (NodeDataBean nodeDataBean : nodeDataBeans) {
                NodeDataBean ipDataBean = nodeDataBean.getChildAt(colIndex);
                if (null != ipDataBean && null != ipDataBean.getValue()) {
                    String string = ipDataBean.getValue().toString();
                    String[] names = string.split("/");

                    // Label and value are both the text before the first '/'. Entries with the
                    // same label are added once, in first-seen order.
                    SelectItem item = new SelectItem(names[0], names[0]);
                    if (isRepeated(list, item)) {
                        continue;
                    }
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        // Does the reverse of updateData: the text before the first '/' in column 0 is copied into
        // column 1. Rows with no value in column 0 leave column 1 unchanged.
        TableDataBean tableDataBean = getPageData().getTableData(0);
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
        for (NodeDataBean nodeDataBean : nodeDataBeans) {
            NodeDataBean comBean = nodeDataBean.getChildAt(0);
            NodeDataBean ipBean = nodeDataBean.getChildAt(1);
            if (null != comBean && null != comBean.getValue()) {
                String string = comBean.getValue().toString();
                String[] names = string.split("/");
                ipBean.setValue(names[0]);
            }

        }
        return super.beforeRead(readFromDevice);
    }

    /**
     * Matches by name only. An exception, such as one from a null name in the list, is logged and
     * treated as not repeated, so the caller adds the item.
     */
    private boolean isRepeated(List<SelectItem> list, SelectItem selectItem) {
        try {
            for (SelectItem select : list) {
                if (select.getName().equals(selectItem.getName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            logger.error("isRepeated error", e);
            return false;
        }
        return false;
    }

    private void setCellItems(int tableIndex, int col, final List<SelectItem> nameValues) {
        FieldElement fieldElement = getFieldElement(tableIndex, col);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // Only SelectCellModel cells take the items; other models leave the list unused. The model
        // is changed in place and is not set back on the field.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(nameValues);
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 9920, 10030));
        return relevances;
    }

}
