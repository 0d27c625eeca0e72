/*
 * Customizes the classification rule table with the 5172 dialog and provider. preHandle installs
 * the dialog cell model on the condition column, and startEdit loads it with the conditions
 * decoded from the cell. updateData marks rows not yet on the device with 0xFFFF and locks any row
 * holding rule id 0, and beforeDelete refuses to delete such a row. afterAddNewRows names each new
 * row from the lowest rule id, from 1 up, that rows above it do not use.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.flowclass;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class FlowClassificationRule5172ExtraHandle extends AbstractExtraHandle {
    /**
     * Table 0 columns for the rule id, the rule name and the byte-array condition cell.
     */
    private static final int COLUMN_RULEFIELDID_INDEX = 0;
    private static final int COLUMN_RULEFIELDNAME_INDEX = 1;
    private static final int COLUMN_RULEFIELDDOMAINTYPE_INDEX = 3;

    /**
     * Default 1024, replaced in preHandle by the table definition's maximum rows; it bounds the id
     * search in getRuleId.
     */
    private int maxRowCount = 1024;
    /**
     * Id held by rows not read from the device; getRuleId recovers their ids from their names.
     */
    private final int inValidRuleId = 0xFFFF;
    
    public int getMaxRowCount() {
		return maxRowCount;
	}

	@Override
    public int[] getConfigIds() {
        return new int[] { 1915 };
    }

    @Override
    public boolean preHandle() {
    	
        maxRowCount =  getTableElement(0).getMaxrows();   //分类规则数上限取自表定义的最大行数.
        
        FieldElement ruleDoainValue = getFieldElement(0, COLUMN_RULEFIELDDOMAINTYPE_INDEX);
        ruleDoainValue.setDefaultValue(new byte[2]);//设置默认值为长度为2个字节的byte数组.
         
        ruleDoainValue.setStyle(FieldStyle.DIALOG);//显示为可编辑的样式。
        FlowClassRuleExDataProvider dataProvider = new FlowRule5172DataProviderImpl();
        // startEdit later casts the installed model to AbstractFlowClassRuleExDialogCellModel to
        // decode cells and load the dialog.
        AbstractFlowClassRuleExDialogCellModel<FlowClassRuleEx> model = new FlowClassRule5172Dialog(dataProvider);
        ruleDoainValue.setCellModel(model);
        return true;
    }

     
    @Override
    public boolean updateData() {
        // The base reload runs first so the loop sees the refreshed rows, and its result is
        // returned unchanged.
        boolean ret = super.updateData();
        TableDataBean tableDataBean = getPageData().getTableData(0);
        int rowCount = tableDataBean.getRowCount();
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            NodeDataBean ruleIdObj = getNodeDataBean(0, rowIndex, COLUMN_RULEFIELDID_INDEX);
            if (null == ruleIdObj.getValue()) {//没有从设备读到RuleId表明新建立规则。这是本地添加的规则。设置ruleId为无效值。
                ruleIdObj.setValue(inValidRuleId);
            }
            else{
            	   long ruleId = getTableLongValue(0, rowIndex, COLUMN_RULEFIELDID_INDEX);
            	   // Here id 0 locks the row wherever it sits, from column 0 to column 3, with no
            	   // restriction on the row index.
            	   if(ruleId==0){//ruleId为0的规则不允许更改。
            		   this.setColsEditable(0, rowIndex, COLUMN_RULEFIELDID_INDEX, COLUMN_RULEFIELDDOMAINTYPE_INDEX, false);
            	   }
               
            }
               
        }
       return ret;
    }
    
     
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {

        // Only the condition column loads the dialog; true is returned for every column.
        if (curCol == COLUMN_RULEFIELDDOMAINTYPE_INDEX) {
            FieldElement field = this.getFieldElement(0, COLUMN_RULEFIELDDOMAINTYPE_INDEX);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);

            if (nodeDataBean != null && field.getCellModel() != null) {
                AbstractFlowClassRuleExDialogCellModel cellModel = (AbstractFlowClassRuleExDialogCellModel) field.getCellModel();
                byte [] byteValueArray = (byte[]) nodeDataBean.getValue();
                List<FlowClassRuleEx> rules = cellModel.getBeanListFromValueArray(byteValueArray);
                // A null decode result opens the dialog with an empty list.
                if(rules ==null){
                	rules = new ArrayList<FlowClassRuleEx>();
                }
                cellModel.initData(rules);
            }
        }
        return true;
    }
   
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {	//设置新增规则的名称
		// tableIndex is ignored; the new rows are taken to be the last rowCount rows of table 0.
		boolean rtnValue = true;
		setRuleName(rowCount);
		return rtnValue;
	}  
    
    
  @Override
  public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
      List<String> errorList = new ArrayList<String>();
      boolean rtnValue = true;
      long ruleId = 0;
      // Rows are read from table 0, and the first row with id 0 ends the scan. That yields at most
      // one message and refuses the whole selection.
      for (int row : rows) {
         ruleId = this.getTableLongValue(0, row, COLUMN_RULEFIELDID_INDEX);
         if(ruleId == 0){
    	     String errorMsg = ResourceManager.getMessage(this.getClass(), "cannotDeleteDefaultTemplate");//默认模板,不可删除！
             errorList.add(errorMsg);
             rtnValue &= false;
             break;
          }
      }
      // Called even with an empty list, which is when deletion goes ahead.
      handErrorMag(errorList);
      return rtnValue;
  }  
  
	private void setRuleName(int rowCount) { // 设置规则的名称
		 
		int tableSize = this.getTableRowCount(0);
		// New rows are named in order, so each sees the names already given to the new rows before
		// it.
		for (int row = tableSize - rowCount; row < tableSize; row++) {
			NodeDataBean ruleIdNodeDataBean = getNodeDataBean(0, row, COLUMN_RULEFIELDID_INDEX);
			// The row keeps the placeholder id; the id picked below survives only in the name,
			// which getRuleId parses back.
			ruleIdNodeDataBean.setValue(inValidRuleId);
			NodeDataBean ruleNameNodeDataBean = getNodeDataBean(0, row, COLUMN_RULEFIELDNAME_INDEX);
			long ruleId = getRuleId(row);
			if (ruleId == 0) {
				ruleNameNodeDataBean.setValue("NULL");
			} else {
				// The name is Rule followed by the id minus 1. With device rows holding ids 0, 1
				// and 2, a new row gets id 3 and the name Rule2. A second new row sees Rule2
				// parsed back to 3, so it gets id 4 and Rule3.
				ruleNameNodeDataBean.setValue("Rule" + (ruleId - 1));
			}
		}

	}

	private long getRuleId(int curRow) {// 取当前行之前各行未占用的最小规则ID，从1开始查找，找不到时返回1
		List<Long> usedId = new ArrayList<Long>();
		for (int row = 0; row < curRow; row++) {
			// Reads column 0 of every row above curRow.
			long ruleId = this.getTableLongValue(0, row, COLUMN_RULEFIELDID_INDEX);
			if (ruleId == inValidRuleId) {
				// A row added locally holds the ID it was named from: "RuleN" took ID N + 1.
				Object name = getNodeDataBean(0, row, COLUMN_RULEFIELDNAME_INDEX).getValue();
				if (name instanceof String && ((String) name).startsWith("Rule")) {
					try {
						ruleId = Long.parseLong(((String) name).substring(4)) + 1;
					} catch (NumberFormatException e) {
						// Not a generated name; the row keeps the invalid ID.
					}
				}
			}
			usedId.add(ruleId);
		}
		int maxRownum = this.getMaxRowCount();
		// Ids are tried from 1 to maxRowCount - 1; the long id autoboxes to Long, so contains
		// compares by value.
		for (long id = 1; id < maxRownum; id++) {
			if (!usedId.contains(id)) {
				return id;
			}
		}
		// Reached only when every id in that range is taken.
		return 1;
	}
}
