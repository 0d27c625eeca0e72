/*
 * Installs a dialog editor on the domain-type column of table 0 for configuration 3377 and fills
 * it with rule lists decoded from each cell's byte array. preHandle must run first, because
 * startEdit and updateData do their work only when the column's cell model is a
 * FlowClassRule1516Dialog. startEdit loads the edited cell's rules into the dialog with initData.
 * updateData walks every row and passes each decoded list to setData. Whenever decoding returns
 * null, an empty list is passed instead, so the dialog is never handed null.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class FlowClassRule1516ExtraHandle extends AbstractExtraHandle {
	
	private int tableIndex1 = 0;
	
	public static final int RULEIDCOL=0;//0：规则ID索引
	
	public static final int RULENAMECOL=1;//1：方案名索引
	
	private int ruleDomainTypeCol=3;//3：Domain Type List索引
	
	@Override
	public int getConfigId() {
		return 3377;
	}

	@Override
	public boolean preHandle(){
		// The dialog starts with an empty rule list. Real data arrives only later, through
		// startEdit or updateData.
		FieldElement field = this.getFieldElement(this.tableIndex1,this.ruleDomainTypeCol);
		field.setStyle(FieldStyle.DIALOG);
		field.setCellModel(new FlowClassRule1516Dialog(new ArrayList<FlowClassRule>()));
		return true;
	}
	
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
	
		// Only edits in the domain-type column reach the dialog. Every other column returns true
		// without any change.
		if (curCol == this.ruleDomainTypeCol) {
			FieldElement field = this.getFieldElement(this.tableIndex1, this.ruleDomainTypeCol);
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			if (nodeDataBean != null && field.getCellModel() != null
					&& field.getCellModel() instanceof FlowClassRule1516Dialog) {
				FlowClassRule1516Dialog cellModel = (FlowClassRule1516Dialog) field
						.getCellModel();
				List<FlowClassRule> rules = RuleHandle1516Util.changeStrToFlowClassRule(((byte[])nodeDataBean.getValue()));
				if (rules == null) {
					rules = new ArrayList<FlowClassRule>();
				}
				cellModel.initData(rules);
			}
		}
		return true;
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		return true;
	}
	
	@Override
    public boolean updateData(){
    	TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex1);
    	int rowCount = tableDataBean.getRowCount();
		for(int rowIndex = 0 ; rowIndex < rowCount;rowIndex ++)
		{
	    	NodeDataBean ruleObject = getNodeDataBean(this.tableIndex1, rowIndex, this.ruleDomainTypeCol);
	
	    	// Rows whose value is missing or is not a byte array are skipped. This guarantees the
	    	// byte[] cast below.
	    	if(ruleObject != null&&(ruleObject.getValue() instanceof byte[]))
				{
			    	FieldElement field = this.getFieldElement(this.tableIndex1,this.ruleDomainTypeCol);
					if( field.getCellModel() != null&& field.getCellModel() instanceof FlowClassRule1516Dialog)
					{
		    			FlowClassRule1516Dialog cellModel =(FlowClassRule1516Dialog)field.getCellModel();
			    		List<FlowClassRule> rules =RuleHandle1516Util.changeStrToFlowClassRule(((byte[])ruleObject.getValue()));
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
	
}
