/*
 * Handles config id 1915 in the same way as the first flow-class handler, but the rule column uses
 * a FlowClassRuleExDialog backed by FlowRuleExDataProviderImpl. Each method first checks whether
 * the business config type is the global template. In that mode the domain column is 5 instead of
 * 3 and the id column is 2 instead of 0, and updateData returns early. preHandle installs the cell
 * model and reads the table's max rows, and startEdit later fills that model with the rules of the
 * edited cell. New rows and empty ids get inValidRuleId, and a row 0 with id 0 is locked and
 * cannot be deleted. In global mode, beforeSend rewrites the rule id and rule name columns before
 * delegating to the superclass.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.extrahandle.qoscfg.flowclass.AbstractFlowClassRuleExDialogCellModel;
import com.welmerex.biz.anm.extrahandle.qoscfg.flowclass.FlowClassRuleEx;
import com.welmerex.biz.anm.extrahandle.qoscfg.flowclass.FlowClassRuleExDataProvider;
import com.welmerex.biz.anm.extrahandle.qoscfg.flowclass.FlowClassRuleExDialog;
import com.welmerex.biz.anm.extrahandle.qoscfg.flowclass.FlowRuleExDataProviderImpl;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *复杂流分类处理类V2.0
 *
 */
public class FlowClassRuleV20Handler extends AbstractExtraHandle {
    /**
     * Column indexes of table 0 in the normal, non-global layout.
     */
    private static final int COLUMN_RULEFIELDID_INDEX = 0;
    private static final int COLUMN_RULEFIELDNAME_INDEX = 1;
    private static final int COLUMN_RULEFIELDDOMAINTYPE_INDEX = 3;
    
    /**
     * Column indexes of the global-template layout; beforeSend reads the config name column and
     * writes the rule id and rule name columns.
     */
    private static final int GLOBALCONFIG_CONFIGID_COL = 0;
    private static final int GLOBALCONFIG_CONFIGNAME_COL = 1;
    private static final int GLOABALCONFIG_RULE_ID_COL = 2;
    private static final int GLOABALCONFIG_RULE_NAME_COL = 3;
    
    /**
     * Global-template positions of the id and domain columns; preHandle, startEdit and setRuleId
     * use them instead of the normal ones.
     */
    private static final int GLOBALCONFIG_COLUMN_RULEFIELDID_INDEX = 2;
    private static final int GLOBALCONFIG_COLUMN_RULEFIELDDOMAINTYPE_INDEX = 5;
    
    private static final int TABLELIST_INDEX = 0;
    
    /**
     * Starts at 1024 and is replaced by the table element's maxrows in preHandle.
     */
    private int maxRowCount = 1024;
    
    public int getMaxRowCount() {
        return maxRowCount;
    }

    /**
     * Value written into rule id cells that are new (setRuleId) or empty (updateData).
     */
    private final int inValidRuleId=0xffff;

    public int[] getConfigIds() {
        return new int[] { 1915 };
    }
    
    public boolean preHandle() {
        boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        int ruleFieldCol = COLUMN_RULEFIELDDOMAINTYPE_INDEX;
        // In global mode the column at the normal domain index 3 is hidden, and the dialog goes on
        // column 5.
        if (isGlobalConfig) {
            ruleFieldCol = GLOBALCONFIG_COLUMN_RULEFIELDDOMAINTYPE_INDEX;
            FieldElement ruleNameElement = getFieldElement(TABLELIST_INDEX,
                    COLUMN_RULEFIELDDOMAINTYPE_INDEX);
            ruleNameElement.setHide(true);
        }
        maxRowCount = getTableElement(TABLELIST_INDEX).getMaxrows();
        
        // Table 0 is written directly here and matches TABLELIST_INDEX.
        FieldElement ruleDoainValue = getFieldElement(0, ruleFieldCol);
        ruleDoainValue.setDefaultValue(new byte[2]);
        ruleDoainValue.setStyle(FieldStyle.DIALOG);

        // A single model instance serves every row; startEdit reloads it with the edited cell's
        // rules before each edit.
        FlowClassRuleExDataProvider dataProvider = new FlowRuleExDataProviderImpl();
        AbstractFlowClassRuleExDialogCellModel<FlowClassRuleEx> model = new FlowClassRuleExDialog(dataProvider);
        ruleDoainValue.setCellModel(model);
        return true;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if (isGlobalConfig) {
        	// A null row set means all rows: with 3 rows the array becomes {0, 1, 2}, and this
        	// expanded array is also what super.beforeSend receives.
        	if (null==rows){
        		TableDataBean tableDataBean = getPageData().getTableData(TABLELIST_INDEX);
                int rowCount = tableDataBean.getRowCount();
                rows=new int[rowCount];
                for (int i = 0; i < rowCount; i++){
                	rows[i]=i;
                }
        	}
        	int rowCount=rows.length;
        	for(int rowIndex=0;rowIndex<rowCount;rowIndex++) {
        		int rowId = rows[rowIndex];
                // For each row the rule id cell is set to null and the rule name cell takes the
                // value of the config name column.
                this.setTableCellValue(TABLELIST_INDEX, rowId, GLOABALCONFIG_RULE_ID_COL, null);
                NodeDataBean nameObject = getNodeDataBean(TABLELIST_INDEX, rowId,
                        GLOBALCONFIG_CONFIGNAME_COL, new int[0]);
                this.setTableCellValue(TABLELIST_INDEX, rowId, GLOABALCONFIG_RULE_NAME_COL,
                        nameObject.getValue());
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
    
    @Override
    public boolean updateData() {
        boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        // Global-template pages return before super.updateData and the row fixes below are run.
        if (isGlobalConfig) {
            return true;
        }
        boolean ret = super.updateData();
        //固化第一行默认条目
        TableDataBean tableDataBean = getPageData().getTableData(TABLELIST_INDEX);
        int rowCount = tableDataBean.getRowCount();
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
        	
            NodeDataBean ruleIdObj = this.getNodeDataBean(TABLELIST_INDEX, rowIndex,
                    COLUMN_RULEFIELDID_INDEX, new int[0]);
            // An empty id cell gets inValidRuleId, so getTableLongValue is read only for rows that
            // already hold an id; a row 0 with id 0 has its columns locked as the default entry.
            if (null == ruleIdObj.getValue()) {
                ruleIdObj.setValue(inValidRuleId);
            } else {
                long ruleId = this.getTableLongValue(TABLELIST_INDEX, rowIndex,
                        COLUMN_RULEFIELDID_INDEX, new int[0]);
                if (ruleId == 0 && rowIndex == 0) {
                    setColsEditable(TABLELIST_INDEX, rowIndex, COLUMN_RULEFIELDID_INDEX,
                            COLUMN_RULEFIELDDOMAINTYPE_INDEX, false);
                }
            }
        }

        return ret;
    }
    
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        int ruleFieldTypeCol = COLUMN_RULEFIELDDOMAINTYPE_INDEX;
        if (isGlobalConfig) {
            ruleFieldTypeCol = GLOBALCONFIG_COLUMN_RULEFIELDDOMAINTYPE_INDEX;
        }
        
        if(curCol == ruleFieldTypeCol){
            FieldElement field = getFieldElement(TABLELIST_INDEX, ruleFieldTypeCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol,
                    new int[0]);
            
            if (nodeDataBean != null && field.getCellModel() != null) {
                // No instanceof check is made, so the cast depends on preHandle having installed
                // the FlowClassRuleExDialog; the model itself converts the byte array into rule
                // beans.
                AbstractFlowClassRuleExDialogCellModel cellModel = (AbstractFlowClassRuleExDialogCellModel) field.getCellModel();
                byte[] byteValueArray = (byte[])nodeDataBean.getValue();
                List<FlowClassRuleEx> rules = cellModel.getBeanListFromValueArray(byteValueArray);
                if(rules == null){
                    rules = new ArrayList<FlowClassRuleEx>();
                }
                cellModel.initData(rules);
            }
        }
        return true;
    }

    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // New rows get their ids written before the superclass hook runs.
        setRuleId(rowCount);
        return super.afterAddNewRows(tableIndex, rowCount);
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;
        // Only the normal id column of table 0 is checked, and scanning stops at row 0 with id 0;
        // for example, deleting {0, 3} with id 0 in row 0 returns false with one message.
        for (int row : rows) {
            long ruleId = getTableLongValue(TABLELIST_INDEX, row, COLUMN_RULEFIELDID_INDEX,
                    new int[0]);
            if (ruleId == 0 && row == 0) {
                String errorMsg = ResourceManager.getMessage(getClass(),
                        "cannotDeleteDefaultTemplate");
                errorList.add(errorMsg);
                rtnValue = rtnValue & false;
                break;
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }
    
    /**
     * Treats the last rowCount rows as the new ones: with 5 rows after adding 2, rows 3 and 4 get
     * inValidRuleId in the id column of the current layout.
     */
    private void setRuleId(int rowCount) {
        boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        int idCol = COLUMN_RULEFIELDID_INDEX;
        if (isGlobalConfig) {
            idCol = GLOBALCONFIG_COLUMN_RULEFIELDID_INDEX;
        }
        int tableSize = getTableRowCount(TABLELIST_INDEX, new int[0]);
        for (int row = tableSize - rowCount; row < tableSize; row++) {
            NodeDataBean ruleIdNodeDataBean = getNodeDataBean(TABLELIST_INDEX, row, idCol,
                    new int[0]);
            ruleIdNodeDataBean.setValue(inValidRuleId);
        }
    }
}
