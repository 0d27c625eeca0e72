/*
 * Customizes one configuration page's rule table. preHandle turns the condition column into a
 * dialog-edited cell, backed by FlowClassRuleExDialog over FlowRuleExDataProviderAn5220Impl.
 * startEdit loads that dialog with the conditions decoded from the cell's byte array. updateData
 * marks rows not yet read from the device and locks row 0 when it holds rule id 0, and
 * beforeDelete refuses to delete that row. preHandle must run before startEdit, which does nothing
 * when no cell model is installed.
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

public class FlowClassRule5520ExtraHandle extends AbstractExtraHandle {
    /**
     * Column positions in table 0 for the rule id and for the byte-array cell that holds the
     * rule's conditions.
     */
    private static final int COLUMN_RULEFIELDID_INDEX = 0;
    private static final int COLUMN_RULEFIELDNAME_INDEX = 1;
    private static final int COLUMN_RULEFIELDDOMAINTYPE_INDEX = 3;

    /**
     * Starts at 257 and is replaced in preHandle by the table definition's maximum row count.
     */
    private int maxRowCount = 257;
    /**
     * Placeholder id written into rows whose rule id was not read from the device.
     */
    private final int inValidRuleId = 0xFFFF;
    
    public int getMaxRowCount() {
		return maxRowCount;
	}

	@Override
    public int[] getConfigIds() {
        return new int[] { 5543 };
    }

    @Override
    public boolean preHandle() {
    	 
    	maxRowCount =  getTableElement(0).getMaxrows();   //分类规则数上限取自表定义的最大行数.
    	
        FieldElement ruleDoainValue = getFieldElement(0, COLUMN_RULEFIELDDOMAINTYPE_INDEX);
        ruleDoainValue.setDefaultValue(new byte[2]);//设置默认值为长度为2个字节的byte数组.
        ruleDoainValue.setStyle(FieldStyle.DIALOG);//显示为可编辑的样式。
        FlowClassRuleExDataProvider dataProvider = new FlowRuleExDataProviderAn5220Impl();
        AbstractFlowClassRuleExDialogCellModel<FlowClassRuleEx> model = new FlowClassRuleExDialog(dataProvider);
        // startEdit later casts this cell model back to AbstractFlowClassRuleExDialogCellModel, so
        // it must stay of that type.
        ruleDoainValue.setCellModel(model);
        return true;
    }

     
    @Override
    public boolean updateData() {
        // The base reload runs first so the loop below sees the refreshed rows, and its result is
        // what this method returns.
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
            	   // Only row 0 is protected, and its columns from index 0 to index 3 become
            	   // read-only; a rule id of 0 in any other row stays editable.
            	   if(ruleId==0 && rowIndex == 0){//0这行不允许更改。
            		   this.setColsEditable(0, rowIndex, COLUMN_RULEFIELDID_INDEX, COLUMN_RULEFIELDDOMAINTYPE_INDEX, false);
            	   }
               
            }
               
        }
       return ret;
    }
    
     
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {

        // Other columns need no preparation, and true is returned for every column.
        if (curCol == COLUMN_RULEFIELDDOMAINTYPE_INDEX) {
            FieldElement field = this.getFieldElement(0, COLUMN_RULEFIELDDOMAINTYPE_INDEX);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);

            if (nodeDataBean != null && field.getCellModel() != null) {
                AbstractFlowClassRuleExDialogCellModel cellModel = (AbstractFlowClassRuleExDialogCellModel) field.getCellModel();
                byte [] byteValueArray = (byte[]) nodeDataBean.getValue();
                List<FlowClassRuleEx> rules = cellModel.getBeanListFromValueArray(byteValueArray);
                // A null decode result opens the dialog with an empty list instead of failing.
                if(rules ==null){
                	rules = new ArrayList<FlowClassRuleEx>();
                }
                cellModel.initData(rules);
            }
        }
        return true;
    }
   
  @Override
  public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
      List<String> errorList = new ArrayList<String>();
      boolean rtnValue = true;
      long ruleId = 0;
      // Rows are read from table 0 whatever tableIndex says, and the first protected row ends the
      // scan, so at most one message is reported.
      for (int row : rows) {
         ruleId = this.getTableLongValue(0, row, COLUMN_RULEFIELDID_INDEX);
         if(ruleId == 0 && row == 0){
    	     String errorMsg = ResourceManager.getMessage(this.getClass(), "cannotDeleteDefaultTemplate");//默认模板,不可删除！
             errorList.add(errorMsg);
             rtnValue &= false;
             break;
         }
      }
      // Called even when the list is empty, which is the case where deletion is allowed.
      handErrorMag(errorList);
      return rtnValue;
  }
  

}
