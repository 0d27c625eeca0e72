/*
 * Manages the flow classification rule table for configurations 3804 and 3359. It provides a
 * dialog editor for the domain-type column, gives new rows IDs and names, and protects the first
 * four default rules. preHandle must run first: it gives the column a two-byte default value and
 * installs the FlowClassRuleDialog that startEdit and updateData look up by type. startEdit loads
 * the edited cell's decoded rules together with that row's rule type. updateData locks default
 * rows and pushes each row's decoded rules into the dialog. afterAddNewRows numbers and names new
 * rows through setRuleName and getRuleId, and beforeDelete refuses to remove the default rows.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class FlowClassRuleExtraHandle extends AbstractExtraHandle {
	
	private int tableIndex1 = 0;
	
	public static final int RULEIDCOL=0;//0：规则ID索引
	
	public static final int RULENAMECOL=1;//1：方案名索引
	
	private int ruleTypeCol=2;//2：规则类型索引
	
	private int ruleDomainTypeCol=4;//4：Domain Type List索引
	
	@Override
	public int[] getConfigIds() {
		return new int[]{3804, 3359};
	}

	@Override
	public boolean preHandle(){
		FieldElement field = this.getFieldElement(this.tableIndex1,this.ruleDomainTypeCol);
		// A new byte[2] holds two zero bytes, so the column's default is a non-null array rather
		// than null.
		byte[] bytes = new byte[2];
		field.setDefaultValue(bytes);
		
		field.setStyle(FieldStyle.DIALOG);
		field.setCellModel(new FlowClassRuleDialog(new ArrayList<FlowClassRule>()));
		return true;
	}
	
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
	
		if (curCol == this.ruleDomainTypeCol) {
			FieldElement field = this.getFieldElement(this.tableIndex1, this.ruleDomainTypeCol);
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			if (nodeDataBean != null && field.getCellModel() != null
					&& field.getCellModel() instanceof FlowClassRuleDialog) {
				FlowClassRuleDialog cellModel = (FlowClassRuleDialog) field
						.getCellModel();
				List<FlowClassRule> rules = RuleHandleUtil.changeStrToFlowClassRule(((byte[])nodeDataBean.getValue()));
				if (rules == null) {
					rules = new ArrayList<FlowClassRule>();
				}
				// The rule type from column 2 of the same row is passed along with the rules. The
				// dialog is therefore initialised for that row's type.
				Long ruleType= getTableLongValue(tableIndex, curRow, this.ruleTypeCol);
				cellModel.initData(rules,ruleType);
			}
		}
		return true;
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		// setRuleName assigns each appended row a free ID and a matching name before the method
		// returns true.
		boolean rtnValue = true;
		//设置新增行的默认规则ID和名字
		this.setRuleName(rowCount);
		return rtnValue;
	}
	
	@Override
    public boolean updateData(){
    	TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex1);
    	int rowCount = tableDataBean.getRowCount();
		for(int rowIndex = 0 ; rowIndex < rowCount;rowIndex ++)
		{
			
			NodeDataBean ruleIdObj = getNodeDataBean(this.tableIndex1, rowIndex,this.RULEIDCOL);
			if(ruleIdObj.getValue() instanceof Integer || ruleIdObj.getValue() instanceof Long){
				long ruleId = getTableLongValue(this.tableIndex1, rowIndex,this.RULEIDCOL);
				// A row counts as a default only when its ID is 0 to 3 and it also sits in rows 0
				// to 3. For example, ID 2 at row 5 stays editable. A default row is made read-only
				// from the rule ID column through the domain-type column.
				if((ruleId==0||ruleId==1||ruleId==2||ruleId==3)&&rowIndex<=3){
					//初始四条记录不不允许设置
					setColsEditable(tableIndex1,rowIndex,this.RULEIDCOL,this.ruleDomainTypeCol, false);
				}
			}
	    	NodeDataBean ruleObject = getNodeDataBean(this.tableIndex1, rowIndex, this.ruleDomainTypeCol);
	
	    	if(ruleObject != null)
				{
			    	FieldElement field = this.getFieldElement(this.tableIndex1,this.ruleDomainTypeCol);
					if( field.getCellModel() != null&& field.getCellModel() instanceof FlowClassRuleDialog)
					{
		    			FlowClassRuleDialog cellModel =(FlowClassRuleDialog)field.getCellModel();
			    		List<FlowClassRule> rules =RuleHandleUtil.changeStrToFlowClassRule(((byte[])ruleObject.getValue()));
			    		if(rules == null)
			    		{
			    			rules = new ArrayList<FlowClassRule>();
				    	}

			    		cellModel.setData(rules);
					}
				
				}
		}		

		
        return true;
    }
	
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice){
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		for (int row : rows) {
			Long ruleId = getTableLongValue(tableIndex1, row, 0);
			// This is the same default test as in updateData, with a null check on the ID. One
			// default row is enough to refuse the whole delete: the loop stops and a single
			// message goes to handErrorMag.
			if(ruleId!=null&&(ruleId==0||ruleId==1||ruleId==2||ruleId==3)&&row<=3){
				//初始四条记录不不允许删除
				String errorMsg = ResourceManager.getMessage(
				        this.getClass(), "cannotDeleteDefaultTemplate");
				errorList.add(errorMsg);
				rtnValue &= false;
				break;
			}
		}
		handErrorMag(errorList);
		return rtnValue;
	}
	
	/**
	 * Treats the last rowCount rows of table 0 as the newly appended ones. IDs 0 to 3 get fixed
	 * default names, and any higher ID N gets "Rule" + (N-4). For example, ID 7 becomes Rule3.
	 */
	private void setRuleName(int rowCount){
		int tableSize = getTableRowCount(tableIndex1 );
		for (int row = tableSize-rowCount; row < tableSize; row++) {
			NodeDataBean ruleIdNodeDataBean = getNodeDataBean(tableIndex1, row, 0);
			NodeDataBean ruleNameNodeDataBean = getNodeDataBean(tableIndex1, row, 1);
			long ruleId = getRuleId(row);
			ruleIdNodeDataBean.setValue(ruleId);
			if(ruleId==0){				
				ruleNameNodeDataBean.setValue("de_rule_single");
			}else if(ruleId==1){
				ruleNameNodeDataBean.setValue("de_rule_multi1");
			}else if(ruleId==2){
				ruleNameNodeDataBean.setValue("de_rule_multi2");
			}else if(ruleId==3){
				ruleNameNodeDataBean.setValue("de_rule_multi3");
			}else{
				ruleNameNodeDataBean.setValue("Rule" + (ruleId-4));
			}		
		}
	}
	
	/**
	 * Returns the smallest ID from 0 to 1023 that no row above curRow uses. Because setRuleName
	 * writes each ID before moving to the next row, later new rows see the IDs given to earlier
	 * ones. For example, if the rows above hold 0, 1 and 3, the result is 2. If all 1024 IDs are
	 * taken, the method returns 0.
	 */
	private long getRuleId(int curRow){
		List<Long> usedId = new ArrayList<Long>();
		
		for(int row=0;row<curRow;row++){
			long policyId = getTableLongValue(tableIndex1, row, 0);
			usedId.add(policyId);
		}
		
		for(long id=0;id<=1023;id++){
			if(!usedId.contains(id))
				return id;
		}
		return 0;
	}
}
