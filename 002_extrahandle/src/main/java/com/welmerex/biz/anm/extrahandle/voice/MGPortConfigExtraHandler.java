/*
 * Manages MG port rows whose ID column (4) must offer the MG ids that belong to the row's protocol
 * type (column 3). preHandle runs super.preHandle and then dealRelatedData. dealRelatedData calls
 * initMgId, which reads config 5839 for the NE and splits its rows into itemValues1 for protocol 1
 * and itemValues2 for protocol 2. afterEdit later installs the matching list as the edited row's
 * own ID cell model. beforeSend rejects port numbers above 16 on board type 10123 and reports rows
 * that share protocol, ID and port number. The relevance bean also points at 5839.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

public class MGPortConfigExtraHandler extends RelevanceAbstractExtraHandle {

    /**
     * Port number column; the duplicate check in beforeSend reads the same column as index 1
     * directly.
     */
    private static final int PORT_NO_INDEX = 1;
    private static final int PROTOCAL_TYPE_COL_INDEX = 3;
    private static final int ID_COL_INDEX = 4;
    /**
     * Board types accepted by isSurportedBoardCard.
     */
    private static final int[] MSAN_SUPORT_CARD = {9623, 9621, 9638, 4024, 4023,
            10123};
    private final ResourceBundle res = ResourceManager
            .getBundle(MGPortConfigExtraHandler.class);
    /**
     * MG ids whose protocol in config 5839 is 1. The list is replaced, not appended to, each time
     * initMgId succeeds.
     */
    List<SelectItem> itemValues1 = new ArrayList<SelectItem>();
    /**
     * MG ids whose protocol in config 5839 is 2, refreshed the same way as itemValues1.
     */
    List<SelectItem> itemValues2 = new ArrayList<SelectItem>();
    private List<SelectItem> portItems = new ArrayList<SelectItem>();

    private ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);

    @Override
    public int getConfigId() {
        return 5861;
    }

    @Override
    public boolean preHandle() {
        // dealRelatedData is skipped when super.preHandle fails, because of the short-circuit.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {

        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        // Once initMgId fails, the &= keeps the result false.
        rtnValue &= initMgId(errorList);
        // Errors gathered by initMgId are reported in a single call.
        handErrorMag(errorList);
        return rtnValue && super.dealRelatedData();

    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // The protocol is always read from table 0; tableIndex matters only in the conditions
        // below.
        Long localProtocol = getTableLongValue(0, curRow, PROTOCAL_TYPE_COL_INDEX);
        FieldElement fieldElement = getFieldElement(0, ID_COL_INDEX);
        // The ID column is forced to select style on every edit.
        fieldElement.setStyle(FieldStyle.SELECT);
        NodeDataBean nodeData = getNodeDataBean(0, curRow, ID_COL_INDEX);
        // The model is taken from this cell's own attribute, so each row can carry its own option
        // list.
        AbstractCellModel cellModel = nodeData.getAtrribute().getCellModel();
        // Protocol 1 shows the protocol-1 ids. When the cell has no select model yet, a new one is
        // created and attached to the cell.
        if (tableIndex == 0 && Long.valueOf(1).equals(localProtocol)) {
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(itemValues1);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(itemValues1);
                nodeData.getAtrribute().setCellModel(selectCellModel);
            }
        } else if (tableIndex == 0 && Long.valueOf(2).equals(localProtocol)) {
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(itemValues2);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(itemValues2);
                nodeData.getAtrribute().setCellModel(selectCellModel);
            }
        } else if (tableIndex == 0 && Long.valueOf(65535).equals(localProtocol)) {
            List<SelectItem> item = new ArrayList<SelectItem>();
            item.add(new SelectItem("", 65535));
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(item);
                setTableCellValue(0, curRow, ID_COL_INDEX, 65535);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(item);
                nodeData.getAtrribute().setCellModel(selectCellModel);
                setTableCellValue(0, curRow, ID_COL_INDEX, 65535);
            }
        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * Reads config 5839 and rebuilds the per-protocol MG id lists from its first table. It returns
     * true when the error code type is 0. Otherwise it adds the error text to errorList, returns
     * false and leaves the previous lists in place.
     */
    public boolean initMgId(List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = null;
        // Both id arguments are the NE id; the two -1 arguments are passed as they stand.
        errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(5839, business
                .getNeID(), business.getNeID(), -1, -1), newConfiguration);
        // Error code type 0 is treated as success here.
        if (errorCode.getType() == 0) {
            PageDataBean dataBean = newConfiguration.getPageData();
            TableDataBean tableData = dataBean.getTableData(0);
            List<Long> protocolCol = new ArrayList<Long>();
            List<Long> mgIdCol = new ArrayList<Long>();
            for (int i = 0; i < tableData.getRowCount(); i++) {
                // Column 0 of config 5839 holds the protocol and column 1 holds the MG id; both
                // values are cast to Long.
                protocolCol.add((Long)tableData.getNodeData(i, 0).getValue());
                mgIdCol.add((Long)tableData.getNodeData(i, 1).getValue());
            }
            List<SelectItem> itemValues = new ArrayList<SelectItem>();
            List<SelectItem> items1 = new ArrayList<SelectItem>();
            List<SelectItem> items2 = new ArrayList<SelectItem>();
            int size = protocolCol.size();
            // Example: rows (1,10), (2,20) and (1,11) give ids 10 and 11 for protocol 1 and id 20
            // for protocol 2. Rows with any other protocol are dropped, and repeated ids stay
            // repeated.
            for (int i = 0; i < size; i++) {
                if (protocolCol.get(i).equals(1L)) {
                    items1.add(new SelectItem(String.valueOf(mgIdCol.get(i)), mgIdCol.get(i)));
                }
                if (protocolCol.get(i).equals(2L)) {
                    items2.add(new SelectItem(String.valueOf(mgIdCol.get(i)), mgIdCol.get(i)));
                }
            }
            itemValues1 = items1;
            itemValues2 = items2;
            // The column-level cell model is set here; the per-row choices come from afterEdit.
            FieldElement fieldElement = getFieldElement(0, ID_COL_INDEX);
            fieldElement.setStyle(FieldStyle.SELECT);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(itemValues);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(itemValues);
                fieldElement.setCellModel(selectCellModel);
            }

        } else {
            // The message is "errorCode" followed by the ErrorCode's toString.
            errorList.add("errorCode" + errorCode.toString());
            rtnValue &= false;
        }

        return rtnValue;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The inherited result comes first; the checks below can only turn it to false.
        boolean rtnVal = super.beforeSend(sendToDevice, rows);
        TableDataBean mainTableData = getPageData().getTableData(0);
        if (mainTableData != null && mainTableData.getRowCount() > 0) {
            for (int i = 0; i < mainTableData.getRowCount(); i++) {
                // The port limit applies only when the board type is 10123.
                if (business.getBoardType() == 10123) {
                    NodeDataBean portNoNodeData = getNodeDataBean(0, i, PORT_NO_INDEX);
                    // The port is parsed from its string form. A value above 16 returns false at
                    // once, skipping the duplicate check for every row not yet visited.
                    long portNoValue = Long.valueOf(portNoNodeData.getValue().toString());
                    if (portNoValue > 16) {
                        handErrorMag(ResourceManager.getMessage(this.getClass(),
                                "SetaPortNoError"));
                        return false;
                    }
                }
                Integer protType = getIntVal(mainTableData.getNodeData(i,
                        PROTOCAL_TYPE_COL_INDEX));
                Integer id = getIntVal(mainTableData.getNodeData(i, ID_COL_INDEX));
                // Each row is compared with every later row. A clash needs protocol, ID and port
                // all non-null and equal. Three identical rows form the pairs (0,1), (0,2) and
                // (1,2), so the error is reported three times.
                for (int j = i + 1; j < mainTableData.getRowCount(); j++) {
                    Integer compProtType = getIntVal(mainTableData.getNodeData(j,
                            PROTOCAL_TYPE_COL_INDEX));
                    Integer compId = getIntVal(mainTableData.getNodeData(j, ID_COL_INDEX));
                    if (protType != null && protType.equals(compProtType) && id != null
                            && id.equals(compId)) {
                        Integer portNo = getIntVal(mainTableData.getNodeData(i, 1));
                        Integer compPortNo = getIntVal(mainTableData.getNodeData(j, 1));
                        if (portNo != null && compPortNo != null && portNo.equals(compPortNo)) {
                            rtnVal &= false;
                            handErrorMag(res.getString("protoRepeatError"));
                        }
                    }
                }
            }
        }
        return rtnVal;
    }

    /**
     * Converts a cell value to Integer. Null stays null, a Long is narrowed with intValue (so
     * out-of-range values wrap), and a Boolean gives 1 or 0. Anything else is parsed from its
     * string form, which throws NumberFormatException for non-integer text.
     */
    private Integer getIntVal(NodeDataBean bean) {
        Object value = bean.getValue();
        if (value == null) {
            return null;
        }
        if (value instanceof Long) {
            return ((Long) value).intValue();
        } else if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        } else {
            return Integer.valueOf(value.toString());
        }
    }

    /**
     * Linear scan of MSAN_SUPORT_CARD; returns true on the first match and false when none
     * matches.
     */
    public boolean isSurportedBoardCard(int boardType) {
        boolean rtnValue = true;
        for (int i = 0; i < MSAN_SUPORT_CARD.length; i++) {
            if (boardType == MSAN_SUPORT_CARD[i]) {
                return rtnValue;
            }
        }
        return false;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Relevance bean built from the NE id with 5839 passed twice.
        relevances.add(createRelevanceBean(business.getNeID(), 5839, 5839));
        return relevances;
    }
}
