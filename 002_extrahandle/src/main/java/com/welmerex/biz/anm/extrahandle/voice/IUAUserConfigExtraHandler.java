/*
 * Handles the IUA user pages 10123 and 5384. preHandle may first narrow the port choices for board
 * type 1447, then dealRelatedData binds the DSP profile drop-down to a related configuration.
 * updateData walks every main row to set interface-id tooltips and to seed terminal sub-rows, and
 * afterEdit refreshes a tooltip when the id type changes. beforeSend normalises integer interface
 * ids and rejects values outside 0..4294967295. On board type 9613 it also rejects more than two
 * enabled rows.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.NbBundle;

public class IUAUserConfigExtraHandler extends RelevanceAbstractExtraHandle {
    private static final int INTERFACE_ID_TYPE_COL = 6;
    private static final int INTERFACE_ID_TYPE_INTEGER = 0;
    private static final int INTERFACE_ID_COL = 7;
    private static final long INTERFACE_ID_INTEGER_MIN = 0;
    /**
     * This is the largest unsigned 32-bit value. beforeSend parses into a long, so ids above
     * Integer.MAX_VALUE still compare correctly.
     */
    private static final long INTERFACE_ID_INTEGER_MAX = 4294967295L; 
    private static final int DSP_PROFILE_COL = 8;
    private static final int SUB_DATA_COL = 12;
    //子业务的终端编号
    private static final int TERMINAL_NO_COL = 0;
    //子业务的端口号
    private static final int TERMINAL_ID_COL = 1;
    //dsp profile管理配置ID
    private static final int DSP_CONIFG_INDEX = 3406;
    //20V30设备的dsp profile管理配置 ID
    private static final int DSP_CONIFG_INDEX_20_30 = 1651;
    //dsp profile表中pid的列
    private static final int DSP_PROFILE_ID_COL = 0;
    //dsp profile表中name的列
    private static final int DSP_PROFILE_NAME_COL = 1;
    //IUA使用标识，当域取值为启用（非0）时，表示启用了IUA业务，否则表示禁用了IUA业务
    private static final int IUA_ENABLE_COL = 9;
    
    /**
     * Both strings are read from the bundle once, when the handler is built.
     * ResourceBundle.getString throws MissingResourceException if a key is absent, so construction
     * fails in that case.
     */
    private String tipInteger = NbBundle.getBundle(IUAUserConfigExtraHandler.class)
            .getString("tip.integer");
    private String errorOutOfRange = NbBundle.getBundle(IUAUserConfigExtraHandler.class)
            .getString("InterfaceIdOutOfRangeError");
    
    @Override
    public int[] getConfigIds() {
        return new int[] {10123,
                5384};
    }
    
    private static final int PORT_NO_COL = 1;
    
    @Override
    public boolean preHandle() {
        // Only when the config id is 5384 and the board type is 1447 does the port column get the
        // fixed choices 1 through 8. Each choice is labelled with its own number, and a cell model
        // that is not a select model keeps its items.
        if (5384 == business.getConfigID() 
                && 1447 == business.getBoardType()) {
            FieldElement portNo = getFieldElement(0, PORT_NO_COL);
            AbstractCellModel cellModel = portNo.getAttribute().getCellModel();
            List<SelectItem> items = new ArrayList<SelectItem>();
            for (int i = 1; i < 9; i++) {
                items.add(new SelectItem(i + "", i));
            }
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }
        }
        // Related data is bound before the base preHandle runs, and a false from dealRelatedData
        // stops the chain.
        return dealRelatedData() && super.preHandle();
    }
    
    @Override
    public boolean dealRelatedData() {
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        // Element types 115 and 219 read DSP profiles from configuration 1651; all other types
        // read them from 3406. createRelevanceBeans makes the same choice, so the binding and the
        // relevance refer to the same configuration.
        bizBean.setConfigID(business.getNeType() == 115
                || business.getNeType() == 219
                        ? DSP_CONIFG_INDEX_20_30 : DSP_CONIFG_INDEX);
        // Binds the DSP profile column of table 0 to that configuration and passes the source
        // table's name column (1).
        setFieldDataSrc(getFieldElement(0, DSP_PROFILE_COL), bizBean, 0, 0,
                DSP_PROFILE_NAME_COL, null);
        return super.dealRelatedData();
    }
    
    @Override
    public boolean updateData() {
        // The number of main rows is the number of children under table 0's node data.
        NodeDataBean mainData = getPageData().getTableData(0).getNodeData();
        for (int row = 0; row < mainData.getChildCount(); row++) {
            updateInterfaceId(row);
            // Tooltips are refreshed on every load. Sub-rows are added only where none exist yet,
            // so reloading does not duplicate them.
            buildSubTableRows(row);
        }
        return super.updateData();
    }
    
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        // Checks run only for element types 115 and 219, and only on the port column (1) of
        // sub-table 1. Every other cell returns true without reaching the base validation.
        if (business.getNeType() == 115
                || business.getNeType() == 219) {
            List<String> errorList = new ArrayList<String>();
            if (tableIndex == 1 && curCol == TERMINAL_ID_COL) {
                String name = getTableStrValue(1, curRow, curCol);
                rtnValue = validataTerminal(name, errorList);
            }
        }
        return rtnValue;
    }
    
    /**
     * 
     * Description:
     * 校验终端名称是否合理
     * @param srt 终端名称
     * @param errorList 存放错误信息的集合
     * @return 合理返回true，否则返回false
     */
    private boolean validataTerminal(String srt, List<String> errorList) {
        // A null or empty name is accepted. Any other name must start with a letter followed by
        // letters, digits, '_' or '/': 'T1/0' passes, while '1T' and 'T-1' fail and show the
        // bundled terminal error.
        if (srt == null || srt.isEmpty()) {
            return true;
        }
        boolean bool = srt.matches("^[A-Za-z][A-Za-z0-9_/]*$");
        if (!bool) {
            errorList.add(
                    NbBundle.getBundle(IUAUserConfigExtraHandler.class)
                    .getString("error.terminal"));
            handErrorMag(errorList);
        }
        return bool;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0) {
            // Only an edit to the id-type column of table 0 triggers a tooltip refresh; every edit
            // still reaches the base afterEdit.
            if (curCol == INTERFACE_ID_TYPE_COL) {
                updateInterfaceId(curRow);
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    private void updateInterfaceId(int row) {
        NodeDataBean interfaceIdNode = getNodeDataBean(0, row, INTERFACE_ID_COL);
        if (interfaceIdNode == null) {
            return;
        }
        
        // The integer hint is shown only while the type column reads exactly 0. Any other type, or
        // an empty one, clears the tooltip.
        if (isIntegerSelected(row)) {
            
            interfaceIdNode.getAtrribute().setTooltip(tipInteger);
        } else {
            interfaceIdNode.getAtrribute().setTooltip(null);
        }
    }
    
    private boolean isIntegerSelected(int row) {
        Long typeValue = getPageData().getTableLongValue(0, row, INTERFACE_ID_TYPE_COL);
        // A null type counts as not integer. Such a row gets no hint and is skipped by the range
        // check in beforeSend.
        return typeValue != null && typeValue == INTERFACE_ID_TYPE_INTEGER;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        NodeDataBean mainData = getPageData().getTableData(0).getNodeData();
        for (int row = 0; row < mainData.getChildCount(); row++) {
            NodeDataBean interfaceIdNode = getNodeDataBean(0, row, INTERFACE_ID_COL);
            // Only rows with integer type and a non-null id are rewritten; all other rows are sent
            // as they stand.
            if (isIntegerSelected(row) && interfaceIdNode.getValue() != null) {
                String sendString = null;
                String inputString = interfaceIdNode.getValue().toString();
                // An empty string is not parsed. sendString stays null, so a blank integer id is
                // stored as null.
                if (!inputString.isEmpty()) {
                    try {
                        // Parsing and re-formatting normalises the text, so '0042' is sent as
                        // '42'. Both '4294967296' and 'abc' show the out-of-range message with the
                        // 1-based row number in place of {row}, and stop the send.
                        long inputLong = Long.parseLong(inputString);
                        if (inputLong < INTERFACE_ID_INTEGER_MIN
                                || inputLong > INTERFACE_ID_INTEGER_MAX) {
                            JideOptionPaneFactory.createMessageDialog(errorOutOfRange
                                    .replace("{row}", String.valueOf(row + 1)), null);
                            return false;
                        }
                        sendString = String.valueOf(inputLong);
                    } catch (Exception ex) {
                        JideOptionPaneFactory.createMessageDialog(errorOutOfRange
                                .replace("{row}", String.valueOf(row + 1)), null);
                        return false;
                    }
                }
                interfaceIdNode.setValue(sendString);
            }            
        }
        //此板卡最多只能开启2路IUA
        if (9613 == business.getBoardType()) {
            // Counts rows whose enable column (9) is exactly 1. With three such rows the send is
            // refused with the enableMaxPort message, before the base beforeSend runs.
            int enableCount = 0;
            for (int row = 0; row < mainData.getChildCount(); row++) {
                Long enableValue = getTableLongValue(0, row, IUA_ENABLE_COL);
                if (enableValue != null && enableValue == 1) {
                    enableCount++;
                }
            }
            if (enableCount > 2) {
                handErrorMag(ResourceManager.getMessage(IUAUserConfigExtraHandler.class,
                        "enableMaxPort"));
                return false;
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
    
    private void buildSubTableRows(int mainRow) {
        NodeDataBean interfaceIdNode = getNodeDataBean(0, mainRow, SUB_DATA_COL);
        // A main row is skipped if it has no sub-data node or already holds sub-rows, so seeding
        // happens at most once per row.
        if (interfaceIdNode == null || interfaceIdNode.getChildCount() != 0) {
            return;
        }
        
        // Terminal numbers by board type: 10125 and 1447 get 1-2, 10123 gets 1-31, and 9613 gets
        // 1-15 and 17-31 (30 rows). Any other board type gets no sub-rows.
        if (business.getBoardType() == 10125
                || business.getBoardType() == 1447) {
            for (int terminalNo = 1; terminalNo <= 2; terminalNo++) {
                interfaceIdNode.addNode(createSubTableRow(terminalNo));
            }
        } else if (business.getBoardType() == 10123) { 
            for (int terminalNo = 1; terminalNo <= 31; terminalNo++) {
                interfaceIdNode.addNode(createSubTableRow(terminalNo));
            }
        } else if (business.getBoardType() == 9613) { 
            for (int terminalNo = 1; terminalNo <= 15; terminalNo++) {
                interfaceIdNode.addNode(createSubTableRow(terminalNo));
            }
            //跳过终端编号16
            for (int terminalNo = 17; terminalNo <= 31; terminalNo++) {
                interfaceIdNode.addNode(createSubTableRow(terminalNo));
            }
        }
    }
    
    private NodeDataBean createSubTableRow(int terminalNo) {
        NodeDataBean rowNode = new NodeDataBean();
        // Each sub-row gets one node per field of table 1, built from that field's default value
        // and data-style ordinal. Only column 0 is overwritten, so terminal 5 yields a row whose
        // column 0 is 5 and whose other columns hold the defaults.
        List<FieldElement> fieldElements = getTableElement(1).getFieldElements();
        for (int col = 0; col < fieldElements.size(); col++) {
            NodeDataBean node = new NodeDataBean(fieldElements.get(col).getDefaultValue(),
                    fieldElements.get(col).getDataStyle().ordinal());
            if (col == TERMINAL_NO_COL) {
                node.setValue(terminalNo);                
            }
            rowNode.addNode(node);
        }
        return rowNode;
    }
    
    // 添加关联业务
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // The relevance uses id 1651 on the same element together with the DSP configuration id
        // that dealRelatedData chose.
        int dspConfigID = (business.getNeType() == 115
                || business.getNeType() == 219)
                        ? DSP_CONIFG_INDEX_20_30 : DSP_CONIFG_INDEX;
        relevances.add(createRelevanceBean(business.getNeID(), 1651, dspConfigID));
        return relevances;
    }
}
