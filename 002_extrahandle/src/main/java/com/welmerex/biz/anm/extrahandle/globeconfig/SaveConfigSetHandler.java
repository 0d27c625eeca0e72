/*
 * Manages a save-configuration table with save frequency, cycle and activation time columns. In
 * general config the rows live in table 0; otherwise table 1 rows are reached through each main
 * row of table 0. preHandle drops the delete operation and puts a time cell model and SHORTTIME
 * style on column 2. It then runs afterEdit on every cell, so cycle and activation time are locked
 * when save frequency is 1 and unlocked when it is 2. validateData caps the cycle. beforeSend
 * turns activation times that are not yet Date values into Date before the base send.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.DateFormatUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 配置保存设置
 */

public class SaveConfigSetHandler extends DefaultHandler {
    
    /**
     * 保存方式
     */
    private static final int SAVE_FREQUENCY = 0;
    
    
    /**
     * 周期
     */
    private static final int CYCLE = 1;
    
    /**
     * 生效时间
     */
    private static final int ACTVATE_TIME = 2;
    
    @Override
    public int[] getConfigIds() {
        
        return new int[] {3807,
                1811,
                2641,
                };
    }
    
    @Override
    public boolean preHandle() {
        
        boolean rtnValue = super.preHandle();
        
        // Removes the delete operation from the page's operation list before any cell setup.
        getPageElement().getOperations().remove(OperationType.DELETE);
        
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            this.setTimeCellModel(0, 1, 2);
            // The SHORTTIME style set here is the same pattern that beforeSend and afterEdit use
            // to parse text back into Date.
            this.getPageElement().getFieldElement(0, 2).setStyle(FieldStyle.SHORTTIME);
        } else {
            this.setTimeCellModel(1, 1, 2);
            this.getPageElement().getFieldElement(1, 2).setStyle(FieldStyle.SHORTTIME);
        }
        
        // 按当前值刷新各单元格的可编辑状态
        for (int tableIndex = 0; tableIndex < this.getPageData().getTableSize(); tableIndex++) {
            for (int rowIndex = 0; rowIndex < this.getTableRowCount(tableIndex); rowIndex++) {
                for (int col = 0; col < this.getTableColCount(tableIndex); col++) {
                    // In general config afterEdit reads only the row's save frequency, so every
                    // column of a row repeats the same change. Because setEditable there has no
                    // row index, the last row visited decides the column-wide state.
                    this.afterEdit(tableIndex, rowIndex, col);
                }
            }
        }
        return rtnValue;
    }
    
    @Override
    public boolean beforeSend(boolean allowNorm, int[] irowSelType) {
        
        // Only non-general config needs conversion; in general config the values go to
        // super.beforeSend unchanged.
        if (!business.isGeneralConfig()) {
            // The outer loop runs over the rows of table 0 (main rows) and the inner loop over
            // each main row's children in table 1. The activation time is read at (subRow, row).
            for (int row = 0; row < this.getNodeDataBean(0).getChildCount(); row++) {
                for (int subRow = 0; subRow < this.getNodeDataBean(1, row).getChildCount(); subRow++) {
                    NodeDataBean nodeDataBean = this.getNodeDataBean(1, subRow, ACTVATE_TIME, row);
                    if (nodeDataBean != null && nodeDataBean.getValue() != null) {
                        Object activeTimeNodeValue = nodeDataBean.getValue();
                        if (!(activeTimeNodeValue instanceof Date)) {
                            try {
                                String formatStr = DateFormatUtil.getFormatStr(FieldStyle.SHORTTIME);
                                SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
                                // Parsing uses the SHORTTIME pattern. On ParseException the error
                                // is logged, the text stays in the cell and sending still
                                // proceeds.
                                Date activeDate = dateFormat.parse(activeTimeNodeValue.toString());
                                nodeDataBean.setValue(activeDate);
                            }
                            catch (ParseException ex) {
                                LogUtil.error(ex);
                            }
                        }
                    }
                }
            }
        }
        // Runs after conversion, so the base send sees Date values wherever parsing succeeded.
        return super.beforeSend(allowNorm, irowSelType);
    }
    
    @Override
    public boolean afterAddNewRows(int page, int irowNums) {
        
        // Cell states are refreshed through changeAll alone, and the method always returns true.
        changeAll();
        return true;
    }
    
    /**
     * 更新数据后调用changeAll刷新各单元格状态
     */
    @Override
    public boolean updateData() {
        
        super.updateData();
        changeAll();
        
        return true;
    }
    
    /**
     * 参数校验验证.
     * 
     * @param tableIndex 表格索引值
     * @param curRow 当前行
     * @param curCol 当前列
     * @return 校验成功返回true，失败返回false
     */
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
    	// Only the CYCLE column of the active table is checked: table 0 in general config, table 1
    	// otherwise. A cycle of 31622340 passes. 31622341 adds the cell's location plus the
    	// cycleValueIsError message to errorInfo and returns false.
    	if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
    		if (tableIndex == 0 && curCol == CYCLE) {
    			NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
    			long time = this.getNodeLongValue(nodeDataBean);
    			if (time > 31622340) {
    				errorInfo.add(getLocationStr(tableIndex, curRow, curCol)
    						+ ResourceManager.getBundle(SaveConfigSetHandler.class).getString("cycleValueIsError"));
    				return false;
    			}
    		}
    	}
    	else {
    		if (tableIndex == 1 && curCol == CYCLE) {
    			NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
    			long time = this.getNodeLongValue(nodeDataBean);
    			if (time > 31622340) {
    				errorInfo.add(getLocationStr(tableIndex, curRow, curCol)
    						+ ResourceManager.getBundle(SaveConfigSetHandler.class).getString("cycleValueIsError"));
    				return false;
    			}
    		}
    	}
        return true;
    }
    
    
    
    @Override
    public boolean afterEdit(int page, int irow, int icol) {
		
		// Converting activation time on edit applies only to global config on the neType values
		// listed, compared exactly.
		int neType = business.getNeType();
		ConfigType configType = business.getConfigType();
		if ((neType == 113 || neType == 119 || neType == 220 || neType == 253
				|| neType == 500 || neType == 502 || neType == 501 || neType == 503 || neType == 504 || neType == 505)
				&&ConfigType.GLOBAL_CONFIG.equals(configType)) {
			if (page == 1 && icol == ACTVATE_TIME) {
				// Reads the cell under the currently selected main row of table 0. Text that
				// cannot be parsed is logged and left in the cell.
				NodeDataBean nodeDataBean = this.getNodeDataBean(page, irow, ACTVATE_TIME,this.getSelectMainRow());
	            Object activeTimeNodeValue = nodeDataBean.getValue();
	            if (activeTimeNodeValue != null && !(activeTimeNodeValue instanceof Date)) {
	                try {
	                    String formatStr = DateFormatUtil.getFormatStr(FieldStyle.SHORTTIME);
	                    SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
	                    Date activeDate = dateFormat.parse(activeTimeNodeValue.toString());
	                    nodeDataBean.setValue(activeDate);
	                }
	                catch (ParseException ex) {
	                    LogUtil.error(ex);
	                }
	            }
	            
			}
		}
        
        // In general config, save frequency 1 makes cycle and activation time read-only and 2
        // makes them editable, column-wide for the page. For example, setting row 3 to 1 locks
        // those columns in every row. Other values change nothing, and this branch returns true
        // without reaching super.afterEdit.
        if (configType == ConfigType.GENERAL_CONFIG) {
            NodeDataBean nodeDataBean = this.getNodeDataBean(page, irow, SAVE_FREQUENCY);
            long saveSeq = this.getNodeLongValue(nodeDataBean);
            if (saveSeq == 1) {
                this.setEditable(page, CYCLE, false);
                this.setEditable(page, ACTVATE_TIME, false);
            }
            if (saveSeq == 2) {
                this.setEditable(page, CYCLE, true);
                this.setEditable(page, ACTVATE_TIME, true);
            }
            return true;
        } else {
            // In other config types only table 1 drives editability. Cycle and activation time
            // are set per row.
            if (page == 1) {
                // Here the same values 1 and 2 toggle only this row's cycle and activation cells.
                // Pages other than 1 go straight to super.afterEdit.
                NodeDataBean nodeDataBean = this.getNodeDataBean(page, irow, SAVE_FREQUENCY);
                long saveSeq = this.getNodeLongValue(nodeDataBean);
                if (saveSeq == 1) {
                    this.setEditable(page, irow, CYCLE, false);
                    this.setEditable(page, irow, ACTVATE_TIME, false);
                }
                if (saveSeq == 2) {
                    this.setEditable(page, irow, CYCLE, true);
                    this.setEditable(page, irow, ACTVATE_TIME, true);
                }
            }
        }
        // Reached only outside general config.
        return super.afterEdit(page, irow, icol);
    }
    
}
