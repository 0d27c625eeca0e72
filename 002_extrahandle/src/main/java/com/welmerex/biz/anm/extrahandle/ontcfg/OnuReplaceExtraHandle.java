/*
 * Manages a table for replacing ONUs by slot, port and ONU number, with an old and a new physical
 * ID in each row. It works in two modes, chosen by whether the business user object is an OntBean
 * (ONU end) or not (local end). At the ONU end the address columns are read-only, updateData drops
 * every row that does not match the current board, port and ONU, and no rows can be added. At the
 * local end, preHandle builds a slot-to-range map from the NE's boards, and afterEdit uses that
 * map to set the ONU number range and tooltip when a slot changes. beforeSend checks physical IDs
 * for config 4130 and copies the user object's headReservdData onto the page before the base send
 * check.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.IBeanProperty;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义ONU替换动作处理类
 */
public class OnuReplaceExtraHandle extends AbstractExtraHandle {
    
    /**
     * The table is at index 0. Slot, port and ONU number are in its first three columns, and the
     * old and new physical IDs are in columns 3 and 6.
     */
    private int tableIndex1 = 0;
    private int slotNoCol = 0;
    private int portNoCol = 1;
    private int onuNoCol = 2;
    private int oldPhysicIDCol = 3;
    private int newPhysicIDCol = 6;
    
    private static final String RANGE_EC = "(1~64)";
    private static final String RANGE_GC = "(1~128)";
    
    /**
     * Maps each business slot number to the range text shown for ONU numbers. preHandle rebuilds
     * it and afterEdit reads it; while it is empty, afterEdit leaves the ONU cell unchanged.
     */
    private HashMap<Integer, String> rangeMap = new HashMap<Integer, String>();
    
    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();

        TableDataBean tableData = getPageData().getTableData(tableIndex1);
        NodeDataBean tableNode = tableData.getNodeData();
        int rowCount = tableNode.getChildCount();
        // Pruning happens only at the ONU end; at the local end every row is kept.
        if (!isLocalEnd()) {
            // Rows are collected first and removed after the loop, because removing them during
            // the index loop would shift later children and skip rows.
            List<NodeDataBean> filterNodes = new ArrayList<NodeDataBean>();
            for (int index = 0; index < rowCount; index++) {
                NodeDataBean slotRowNode = tableNode.getChildAt(index);
                Long slotNo = getTableLongValue(tableIndex1, index, slotNoCol);
                Long portNo = getTableLongValue(tableIndex1, index, portNoCol);
                Long onuNo = getTableLongValue(tableIndex1, index, onuNoCol);
                // A row survives only when slot, port and ONU number all match the business's
                // board, port and ONU number; a null in any of them removes the row.
                if (slotNo == null || slotNo != business.getBoardNo() || portNo == null || portNo != business.getPortNO() || onuNo == null
                        || onuNo != business.getOnuNo()) {
                    filterNodes.add(slotRowNode);
                }
            }
            for (NodeDataBean rowNode : filterNodes) {
                tableNode.removeNode(rowNode);
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);

        FieldElement slotElement = this.getFieldElement(tableIndex1, slotNoCol);
        FieldElement portElement = this.getFieldElement(tableIndex1, portNoCol);
        FieldElement onuElement = this.getFieldElement(tableIndex1, onuNoCol);

        // The address columns can be edited only at the local end, so at the ONU end the row
        // addresses are fixed.
        slotElement.setEditable(isLocalEnd());
        portElement.setEditable(isLocalEnd());
        onuElement.setEditable(isLocalEnd());
    }

    // 表格修改后触发的事件
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (isLocalEnd()) {
            // At the local end, editing the slot unlocks the port cell of the same row.
            if (curCol == slotNoCol) {
                // 修改槽位后端口列可编辑
                NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, portNoCol);
                nodeDataBean.getAtrribute().setEditable(true);
            }
        }
        //修改槽位时，改变ONU框的范围tip
        if (tableIndex == 0 && curCol == this.slotNoCol){
        	Long slotValue = getTableLongValue(tableIndex, curRow, curCol);
        	if (slotValue != null && rangeMap != null && rangeMap.containsKey(slotValue.intValue())){
        		int slotNO = slotValue.intValue();
        		NodeDataBean onuData = getNodeDataBean(tableIndex, curRow, this.onuNoCol);
        		if (onuData != null){
        			NodeAttribute attribute = onuData.getAtrribute();
        			AbstractCellModel cellModel = attribute.getCellModel();
        			// A NumberCellModel is created and attached when the ONU cell has no model, so
        			// the range can always be stored.
        			if (cellModel == null){
        				cellModel = new NumberCellModel();
        				attribute.setCellModel(cellModel);
        			}
        			String rangeStr = rangeMap.get(slotNO);
        			((NumberCellModel)cellModel).setRange(rangeStr);
        			attribute.setTooltip(ResourceManager.getMessage(this.getClass(), "tip.number") + rangeStr);
        		}
        	}
        }
        return true;
    }

    /**
     * 根据板卡类型记录各业务槽位的ONU编号范围
     */
    @Override
    public boolean preHandle() {
        try {
            // Cleared first so that slots from an earlier call do not stay in the map.
            rangeMap.clear();
            List<SelectItem> items = new ArrayList<SelectItem>();
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            for (BoardBean boardBean : boardBeans) {
                // Only non-null boards sitting in a business slot for this NE type get an entry.
                if (boardBean != null && AnmObjectAccess.isBusinessSlot(business.getNeType(), boardBean.getSlotNo())) {
                    items.add(new SelectItem(String.valueOf(boardBean.getSlotNo()), boardBean.getSlotNo()));
                    int boardType = boardBean.getBoardType();
                    String rangeStr = null;
                    // The listed board types get (1~64) and every other business board gets
                    // (1~128). rangeStr is never null here, so each qualifying slot gets a map
                    // entry.
                    if (boardType == 930 || 
                            boardType == 1089 || 
                            boardType == 1041 || 
                            boardType == 1042 || 
                            boardType == 1043 || 
                            boardType == 2099 
                            ||boardType == 4008){
                        rangeStr = RANGE_EC;
                    }else{
                        rangeStr = RANGE_GC;
                    }
                    if (rangeStr != null){
                    	rangeMap.put(boardBean.getSlotNo(), rangeStr);
                    }
                    
                }
            }
            return true;
        } catch (Exception ex) {
            // Any exception from the board query or the mapping shows one error message and stops
            // processing with false.
            handErrorMag(ResourceManager.getMessage(this.getClass(), "quaryBoradFailed"));
            return false;
        }
    }

    /**
     * 只有本地端才可以添加行
     */
    @Override
    public int addRowsCount(int tableIndex) {
        if (isLocalEnd()) {
            // The local end caps the table at 500 rows; for example, 120 existing rows allow 380
            // more. The ONU end returns -1.
            return 500 - getTableRowCount(tableIndex);
        }
        return -1;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // The result comes from the base-class preHandle, so this class's board query and range
        // rebuild do not run here.
        boolean rtnValue = super.preHandle();
        int tableSize = this.getTableRowCount(tableIndex);
        // 用ONU对象的物理标识填充新增行的旧物理标识列
        Object object = business.getUserObject();
        if (object != null && object instanceof OntBean) {
            // Only the appended rows are filled; for example, 10 rows after adding 3 means rows 7
            // to 9.
            for (int row = tableSize - rowCount; row < tableSize; row++) {
                NodeDataBean bean = getNodeDataBean(tableIndex, row, oldPhysicIDCol);
                String phySn = ((OntBean) object).getPhySN();
                int configId = business.getConfigID();
                // For config 4130 the hyphens are removed, which matches the 12-character check in
                // checkPhysicStr.
                if (configId == 4130) {
                    phySn = phySn.replace("-", "");
                }
                bean.setValue(phySn);
            }
        }
        return rtnValue;
    }

    /**
     * 下发前条件判断
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        String strValue = null;
        int rowCount = this.getTableRowCount(tableIndex1);

        Object object = business.getUserObject();
        // The checks run only for an OntBean whose auth mode is neither 4 nor 5; otherwise only
        // the base beforeSend decides.
        if (object instanceof OntBean
                && (((OntBean) object).getOnuAuthMode() != 4
                        && ((OntBean) object).getOnuAuthMode() != 5)) {
            for (int row = 0; row < rowCount; row++) {
                NodeDataBean oldPhysicBean = getNodeDataBean(tableIndex1, row, oldPhysicIDCol);
                Object oldValue = oldPhysicBean.getValue();
                if (oldValue == null) {
                    strValue = "";
                } else {
                    strValue = oldValue.toString();
                }
                // rtnValue stays false once any check fails, so the loop breaks right after the
                // next old-ID check and later rows are not checked.
                rtnValue &= checkPhysicStr(row, strValue, errorList);
                if (!rtnValue)
                    break;

                NodeDataBean newPhysicBean = getNodeDataBean(tableIndex1, row, newPhysicIDCol);
                Object newValue = newPhysicBean.getValue();
                if (newValue == null) {
                    strValue = "";
                } else {
                    strValue = newValue.toString();
                }
                rtnValue &= checkPhysicStr(row, strValue, errorList);
            }

            // After every row passes, the user object's headReservdData bytes are placed on the
            // page data.
            if (rtnValue) {
                Object userObj = business.getUserObject();
                if (userObj != null && userObj instanceof AbstractBean) {
                    IBeanProperty property = ((AbstractBean) userObj).getBeanProperty("headReservdData");
                    byte[] headData = (byte[])property.getValue();
                    getPageData().setHeadReservdData(headData);
                }
            }
            handErrorMag(errorList);
        }
        // Because of the short-circuit, the base beforeSend runs only when the local checks
        // passed.
        return rtnValue && super.beforeSend(sendToDevice, rows);
    }

    /**
     * Only config 4130 is validated; other configs accept any string, including an empty one. For
     * example, "ABCD-1234-5678" becomes "ABCD12345678", which has length 12 and the hex tail
     * "12345678", so it passes. The first failure adds one message with a 1-based row number and
     * returns false.
     */
    private boolean checkPhysicStr(int row, String strValue, List<String> errorList) {
        boolean rtnValue = true;
        int configId = business.getConfigID();
        if (configId == 4130) {
            String phyStr = strValue.replace("-", "");
            if (phyStr.length() != 12) {
                rtnValue &= false;
                String msg = ResourceManager.getMessage(this.getClass(), "physicLenthMustEqual12");
                msg = msg.replace("{param1}", String.valueOf(row + 1));
                errorList.add(msg);
                return rtnValue;
            }
            String subStr = phyStr.substring(4);
            if (!subStr.matches("[0-9A-Fa-f]*")) {
                rtnValue &= false;
                String msg = ResourceManager.getMessage(this.getClass(), "physicValueValidate");
                msg = msg.replace("{param1}", String.valueOf(row + 1));
                errorList.add(msg);
                return rtnValue;
            }
        }
        return rtnValue;
    }

    /**
     * 判断是否是本地端
     */
    private boolean isLocalEnd() {
        // The local end means the user object is not an OntBean, and that includes null.
        Object object = business.getUserObject();
        if (object != null && object instanceof OntBean) {
            return false;
        }
        return true;
    }

    @Override
    public int[] getConfigIds() {
        // This handler serves both config IDs, and checkPhysicStr and afterAddNewRows treat 4130
        // specially.
        return new int[] { 4130, 5516 };
    }
}
