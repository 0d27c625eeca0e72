/*
 * Attaches a rule dialog editor to the rule-domain column (index 3) of table 0 for config ids 1783
 * and 4241, and turns each row's byte-array cell value into a list of FlowClassRule through
 * RuleHandleUtil. preHandle has to run first, because it installs the FlowClassRuleDialog cell
 * model. startEdit and updateData read that model back from the field element and act only when it
 * is that type. A row 0 whose rule id is 0 counts as the default entry: updateData locks it and
 * beforeDelete refuses to remove it.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.extrahandle.qoscfg.FlowClassRule;
import com.welmerex.biz.anm.extrahandle.qoscfg.FlowClassRuleDialog;
import com.welmerex.biz.anm.extrahandle.qoscfg.RuleHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *复杂流分类处理类
 *
 */
public class FlowClassRuleHandler extends AbstractExtraHandle {
    /**
     * Index of the rule table; every table lookup here passes it, except the node lookup in
     * startEdit, which uses the caller's tableIndex.
     */
    private int ruleTableIndex = 0;
    private static final int RULE_ID_COL = 0;
    /**
     * Column that holds the rule domain as a byte array; preHandle gives it the dialog style, and
     * startEdit reacts only to edits on this column.
     */
    private int ruleDomainTypeCol = 3;
    
    public static final int CONFIGID = 1783;
	
    /**
     * 重写
     * <p>
     * Description: 定义configId为1783、4241对应的biz引用本扩展类
     * </p>
     * @return
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigIds()
     */
    public int[] getConfigIds() {
        return new int[] { CONFIGID, 4241};
    }

    /**
     * 
     * <p>
     * Description: 设置规则域列的格式为dialog
     * </p>
     * @return
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#preHandle()
     */
    public boolean preHandle() {
        FieldElement ruleDomainField = getFieldElement(ruleTableIndex,ruleDomainTypeCol);
        
        //设置规则域列的格式为dialog
        ruleDomainField.setStyle(FieldStyle.DIALOG);
        //设置规则域列的值默认值为{0,0}
        ruleDomainField.setDefaultValue(new byte[2]);
        
        //创建规则域列的dialog设置
        FlowClassRuleDialog dialog = new FlowClassRuleDialog(new ArrayList(),false);
        // One dialog instance serves every row of the column, so startEdit and updateData load it
        // with one row's rules at a time.
        ruleDomainField.setCellModel(dialog);
        return true;
    }
    
    /**
     * 
     * <p>
     * Description:单元格双击编辑定制规则域dialog中内容
     * </p>
     * @param tableIndex 表格索引
     * @param curRow 当前行index
     * @param curCol  当前列index
     * @return
     */
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // Edits on any other column skip this block and still return true, so they proceed
        // normally.
        if(curCol == ruleDomainTypeCol){
        	
            FieldElement ruleDomainField = getFieldElement(ruleTableIndex,ruleDomainTypeCol);
            //获取当dialog中内容
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol,
        	    new int[0]);
            
            if (nodeDataBean != null && ruleDomainField.getCellModel() != null && 
            		ruleDomainField.getCellModel() instanceof FlowClassRuleDialog) {
        		FlowClassRuleDialog cellModel = (FlowClassRuleDialog) ruleDomainField.getCellModel();
        		// The cell's byte array is parsed into rule objects; a null result becomes an
        		// empty list, so the dialog opens with no rules.
        		List<FlowClassRule> rules = RuleHandleUtil.changeStrToFlowClassRule((byte[])nodeDataBean.getValue());
        		if(rules == null){
        		    rules = new ArrayList<FlowClassRule>();
        		}
        		// Only network element type 222 passes 4l as the second initData argument; every
        		// other type passes null.
        		if(business.getNeType() == 222){
        		    cellModel.initData(rules,4l);
        		}else {
        		    cellModel.initData(rules,null);
        		}
        	    }
        }
        return true;
    }
    
    /**
     * 
     * <p>
     * Description: 界面渲染后将规则域列从byte数值转换为dialog格式后存入值中
     * </p>
     * @return
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#updateData()
     */
    public boolean updateData() {
        
        //固化第一行默认条目
        TableDataBean tableDataBean = getPageData().getTableData(ruleTableIndex);
        int rowCount = tableDataBean.getRowCount();
        // For each row, an Integer or Long id of 0 in row 0 marks the default entry, and
        // setColsEditable is called with the id and domain column indexes and false to fix it in
        // place.
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            NodeDataBean ruleIdObj = this.getNodeDataBean(ruleTableIndex, rowIndex, RULE_ID_COL, new int[0]);
            // getTableLongValue is called only when the id cell holds an Integer or Long, so cells
            // of other types skip the lock check.
            if (ruleIdObj.getValue() instanceof Integer || ruleIdObj.getValue() instanceof Long) {
		long ruleId = this.getTableLongValue(ruleTableIndex, rowIndex, RULE_ID_COL, new int[0]);
		if (ruleId == 0 && rowIndex == 0) {
		    setColsEditable(ruleTableIndex, rowIndex, RULE_ID_COL, ruleDomainTypeCol, false);
		}
	    }
            
            NodeDataBean ruleObject = getNodeDataBean(ruleTableIndex, rowIndex,	ruleDomainTypeCol,new int[0]);
            if(ruleObject != null){
                //将规则域列从byte数值转换为dialog格式后存入值中
                FieldElement ruleDomainField = getFieldElement(ruleTableIndex,ruleDomainTypeCol);
                if (ruleDomainField.getCellModel() != null && 
                		ruleDomainField.getCellModel() instanceof FlowClassRuleDialog) {
                    FlowClassRuleDialog cellModel = (FlowClassRuleDialog) ruleDomainField.getCellModel();
                    
                    List<FlowClassRule> rules = RuleHandleUtil.changeStrToFlowClassRule((byte[])ruleObject.getValue());
                    if(rules == null){
                	rules = new ArrayList<FlowClassRule>();
                    }
                    
                    // setData is called on the single shared model once per row, so after the loop
                    // the model holds the list from the last row whose cell was read.
                    cellModel.setData(rules);
                }
            }
        }
        return true;
    }
    
    /**
     * 
     * <p>
     * Description: 删除前设置删除的时候不能删除第一行默认条目
     * </p>
     * @param tableIndex 表格索引
     * @param rows 删除的行集合
     * @param deleteFromDevice 是否将删除配置下发设备
     * @return
     */
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        // Scanning stops at the first selected row that is row 0 with rule id 0; for example, rows
        // {2, 0} with id 0 in row 0 give one message and false, while rows {1, 2} return true.
        List<String> errorList = new ArrayList<String>();
	boolean rtnValue = true;
	for (int row : rows) {
	    long ruleId = getTableLongValue(ruleTableIndex, row, RULE_ID_COL, new int[0]);
	    if (ruleId == 0 && row == 0) {
		String errorMsg = ResourceManager.getMessage(getClass(), "cannotDeleteDefaultTemplate");
		errorList.add(errorMsg);
		rtnValue = rtnValue & false;
		break;
	    }
	}
	// handErrorMag receives the list even when it is empty.
	handErrorMag(errorList);
	return rtnValue;
    }
    
}
