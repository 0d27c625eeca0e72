/*
 * Customizes the classification rule table for two page modes. In global-template mode the columns
 * move right and the rule-name column is hidden. beforeSend then clears each sent row's rule id
 * and copies the config name into the rule name, and updateData does nothing. Otherwise updateData
 * marks rows not yet on the device with 0xFFFF and locks default rows 0 to 3, and afterAddNewRows
 * names each new row from the lowest id, from 4 up, unused by rows above it. preHandle must run
 * before startEdit, which needs the cell model it installs.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.flowclass;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class FlowClassRuleExExtraHandle extends AbstractExtraHandle {
    private static final int COLUMN_RULEFIELDID_INDEX = 0;
    private static final int COLUMN_RULEFIELDNAME_INDEX = 1;
    private static final int COLUMN_RULEFIELDDOMAINTYPE_INDEX = 3;
    /**
     * Global-template layout: the config id and name come first, so the rule id sits at column 2
     * and the condition cell at column 5; both constants for column 2 name the same position.
     */
    private static final int GLOBALCONFIG_CONFIGID_COL = 0;
	private static final int GLOBALCONFIG_CONFIGNAME_COL = 1;
	private static final int GLOABALCONFIG_RULE_ID_COL = 2;
	private static final int GLOABALCONFIG_RULE_NAME_COL = 3;
	private static final int GLOBALCONFIG_COLUMN_RULEFIELDID_INDEX = 2;
    private static final int GLOBALCONFIG_COLUMN_RULEFIELDDOMAINTYPE_INDEX = 5;
	
    /**
     * Default 1024, replaced by the table definition's maximum rows in preHandle; it bounds the id
     * search in getRuleId.
     */
    private int maxRowCount = 1024;
    /**
     * Marks a row whose rule id has not been read from the device; getRuleId resolves such rows
     * through their names.
     */
    private final int inValidRuleId = 0xFFFF;
    
    public int getMaxRowCount() {
		return maxRowCount;
	}

	@Override
    public int[] getConfigIds() {
        return new int[] { 1924 };
    }

    @Override
    public boolean preHandle() {
    	
    	// The condition cell's column depends on the mode, so the field chosen below differs
    	// between the two layouts.
    	int ruleFieldCol = COLUMN_RULEFIELDDOMAINTYPE_INDEX;
    	
    	boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
    	if(isGlobalConfig){
    		ruleFieldCol = GLOBALCONFIG_COLUMN_RULEFIELDDOMAINTYPE_INDEX;
    		FieldElement ruleNameElement = getFieldElement(0, GLOABALCONFIG_RULE_NAME_COL);
            ruleNameElement.setHide(true);//小颗粒配置不显示业务类型名称
    		
    	}
    	
        maxRowCount =  getTableElement(0).getMaxrows();   
        
        FieldElement ruleDoainValue = getFieldElement(0, ruleFieldCol);
        ruleDoainValue.setDefaultValue(new byte[2]);//设置默认值为长度为2个字节的byte数组.
         
        ruleDoainValue.setStyle(FieldStyle.DIALOG);//显示为可编辑的样式。
        // The variable has the raw interface type, so the cast below is needed to reach
        // addNewItems, which the interface does not declare.
        FlowClassRuleExDataProvider dataProvider = new FlowRuleExDataProviderImpl();
        
        // Only AN5000-series network element types get the extra provider items, and they are
        // added before the dialog is created with this provider.
        if (NeObjectUtil.isAN5000Series(this.business.getNeType())) {
            ((FlowRuleExDataProviderImpl) dataProvider).addNewItems();
        }
        
        AbstractFlowClassRuleExDialogCellModel<FlowClassRuleEx> model = new FlowClassRuleExDialog(dataProvider);
        ruleDoainValue.setCellModel(model);
        return true;
    }

    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows){//小颗粒配置下发前清空业务ID，并用配置名称填充业务名称
	    boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
		if (isGlobalConfig) {
			// A null rows array stands for the whole table, so it is expanded to 0..n-1. A 3-row
			// table gives {0, 1, 2}, and the base class receives that expanded array.
			if (null == rows) {
				TableDataBean tableDataBean = getPageData()
						.getTableData(0);
				int rowCount = tableDataBean.getRowCount();
				rows = new int[rowCount];
				for (int i = 0; i < rows.length; i++) {
					rows[i] = i;
				}
			}
			int rowCount = rows.length;

			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				int rowId = rows[rowIndex];
				// Each sent row has its rule id cleared and its rule name filled from the same
				// row's config name.
				this.setTableCellValue(0, rowId, GLOBALCONFIG_COLUMN_RULEFIELDID_INDEX, null);
                NodeDataBean nameObject = getNodeDataBean(0, rowId,
                                GLOBALCONFIG_CONFIGNAME_COL);
                
                this.setTableCellValue(0, rowId, GLOABALCONFIG_RULE_NAME_COL, nameObject.getValue());
			}
		}
		return super.beforeSend(sendToDevice, rows);
    }
      
    @Override
    public boolean updateData() {
    	boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
    	if(isGlobalConfig){
    		// Global-template pages skip the base reload and the row marking entirely and report
    		// success.
    		return true;
    	}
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
            	   // Only rows 0 to 3 holding ids 0 to 3 are locked. Row 2 with id 2 is locked,
            	   // but id 2 found in row 5, or id 7 in row 1, stays editable.
            	   if((ruleId==0 || ruleId == 1 || ruleId == 2 || ruleId == 3) && rowIndex <= 3){//默认的0~3行不允许更改。
            		   this.setColsEditable(0, rowIndex, COLUMN_RULEFIELDID_INDEX, COLUMN_RULEFIELDDOMAINTYPE_INDEX, false);
            	   }
               
            }
               
        }
       return ret;
    }
    
     
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
    	boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
    	// Uses the same mode-dependent column as preHandle, so the dialog opens only on the cell
    	// that received the cell model.
    	int ruleFieldTypeCol = COLUMN_RULEFIELDDOMAINTYPE_INDEX;
    	if(isGlobalConfig ){
    		ruleFieldTypeCol = GLOBALCONFIG_COLUMN_RULEFIELDDOMAINTYPE_INDEX;
    	}
        if (curCol == ruleFieldTypeCol) {
            FieldElement field = this.getFieldElement(0, ruleFieldTypeCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);

            if (nodeDataBean != null && field.getCellModel() != null) {
                AbstractFlowClassRuleExDialogCellModel cellModel = (AbstractFlowClassRuleExDialogCellModel) field.getCellModel();
                byte [] byteValueArray = (byte[]) nodeDataBean.getValue();
                // A null decode result opens the dialog with an empty rule list.
                List<FlowClassRuleEx> rules = cellModel.getBeanListFromValueArray(byteValueArray);
                if(rules ==null){
                	rules = new ArrayList<FlowClassRuleEx>();
                }
                cellModel.initData(rules);
            }
        }
        return true;
    }
    
	// 设置新增规则的名称
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		// tableIndex is ignored; setRuleName assumes the rowCount new rows are the last rows of
		// table 0.
		boolean rtnValue = true;
		setRuleName(rowCount);
		return rtnValue;
	}
	
  @Override
  public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
      List<String> errorList = new ArrayList<String>();
      boolean rtnValue = true;
      // Only general configs guard the default rows; other pages allow the delete without checks
      // and show no messages.
      if(this.business.isGeneralConfig()){
          long ruleId = 0;
          for (int row : rows) {
             ruleId = this.getTableLongValue(0, row, COLUMN_RULEFIELDID_INDEX);
             // Rows are read from table 0, and the first default row found stops the scan, giving
             // at most one message.
             if((ruleId == 0 || ruleId == 1 || ruleId == 2 || ruleId == 3)  && row<=3){
        	     String errorMsg = ResourceManager.getMessage(this.getClass(), "cannotDeleteDefaultTemplate");//默认模板,不可删除！
                 errorList.add(errorMsg);
                 rtnValue &= false;
                 break;
             }
          }
          handErrorMag(errorList);
      }
      return rtnValue;
  }
  
// 设置规则的名称
	private void setRuleName(int rowCount) {
		boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
		int idCol = 0;
	// In global-template mode the placeholder id goes into column 2, the rule id column there;
	// otherwise it goes into column 0.
	if(isGlobalConfig){
		idCol = GLOABALCONFIG_RULE_ID_COL;
	}
		int tableSize = this.getTableRowCount(0);
		// Rows are named in order, so each new row sees the names already given to the new rows
		// before it.
		for (int row = tableSize - rowCount; row < tableSize; row++) {
			NodeDataBean ruleIdNodeDataBean = getNodeDataBean(0, row, idCol);
			// The computed id is not stored here: the row keeps 0xFFFF and the id survives only in
			// the name, which getRuleId parses back.
			ruleIdNodeDataBean.setValue(inValidRuleId);
			NodeDataBean ruleNameNodeDataBean = getNodeDataBean(0, row, COLUMN_RULEFIELDNAME_INDEX);
			// With device rows holding ids 0 to 4, the first new row gets id 5 and the name Rule1.
			// A second new row then sees Rule1 parsed back to 5, so it gets id 6 and Rule2.
			long ruleId = getRuleId(row);
			if (ruleId == 0) {
				ruleNameNodeDataBean.setValue("de_rule_single");
			} else if (ruleId == 1) {
				ruleNameNodeDataBean.setValue("de_rule_multi1");
			} else if (ruleId == 2) {
				ruleNameNodeDataBean.setValue("de_rule_multi2");
			} else if (ruleId == 3) {
				ruleNameNodeDataBean.setValue("de_rule_multi3");
			} else {
				ruleNameNodeDataBean.setValue("Rule" + (ruleId - 4));
			}
		}

	}
	// 取当前行之前各行未占用的最小规则ID，从4开始查找，找不到时返回4
	private long getRuleId(int curRow) {
		// Collects the ids of every row above curRow, reading column 0 in both modes.
		List<Long> usedId = new ArrayList<Long>();
		for (int row = 0; row < curRow; row++) {
			long ruleId = this.getTableLongValue(0, row, COLUMN_RULEFIELDID_INDEX);
			if (ruleId == inValidRuleId) {
				// A row added locally holds the ID it was named from: "RuleN" took ID N + 4.
				Object name = getNodeDataBean(0, row, COLUMN_RULEFIELDNAME_INDEX).getValue();
				if (name instanceof String && ((String) name).startsWith("Rule")) {
					try {
						ruleId = Long.parseLong(((String) name).substring(4)) + 4;
					} catch (NumberFormatException e) {
						// Not a generated name; the row keeps the invalid ID.
					}
				}
			}
			usedId.add(ruleId);
		}
		int maxRownum = this.getMaxRowCount();
		// Ids are tried from 4 up to maxRowCount - 1; the long id autoboxes to Long, so contains
		// compares by value.
		for (long id = 4; id < maxRownum; id++) {
			if (!usedId.contains(id)) {
				return id;
			}
		}
		// Reached only when every id in that range is taken.
		return 4;
	}
}
