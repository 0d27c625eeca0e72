/*
 * Manages a table keyed by slot, PON and ONU number for config 3046. preHandle hides the sequence
 * column. afterEdit and updateData set whether the option-60 columns can be edited from the DHCP
 * enable cell in column 4 and the option-60 enable cell in column 5. beforeSend refuses the send
 * when a row lacks any of the three key numbers, or repeats another row's slot, PON and ONU
 * triple, and shows all messages together.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

public class DHCPWithNGNUplinkedExtraHandler extends
        AbstractExtraHandle {
    public static final int CONFIG_ID = 3046;
    public final static int COL_SEQ = 0;
    public final static int COL_SLOT_NO = 1;
    public final static int COL_PON_NO = 2;
    public final static int COL_ONU_NO = 3;
    public final static int COL_DHCP_ENABLE = 4;
    public final static int COL_DHCP_OPTION60_ENABLE = 5;
    public final static int COL_DHCP_OPTION60_VALUE = 6;
    
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        // 隐藏序号列
        setFieldElementHidden(0, configuration.getPageElement().getTableElement(0));
        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        
        // 字段DHC是否启动编辑效果等
        if (curCol == COL_DHCP_ENABLE) {
        	updateCellEditableStatus(0, curRow, COL_DHCP_ENABLE,
                    Long.valueOf(0L),
                    COL_DHCP_OPTION60_ENABLE, COL_DHCP_OPTION60_VALUE);
        	// When the DHCP cell is not a Long 0 after the edit, the option-60 rule is applied
        	// again, so column 6 is judged against column 5 as in updateData. Example: DHCP turned
        	// from 0 to 1 while column 5 holds 0; the second call judges column 6 against that 0.
        	NodeDataBean dataDhcpEnable = getNodeDataBean(0, curRow, COL_DHCP_ENABLE);
        	if (dataDhcpEnable.getValue() == null
        			|| !dataDhcpEnable.getValue().equals(0L)) {
        		updateCellEditableStatus(0, curRow, COL_DHCP_OPTION60_ENABLE,
                    Long.valueOf(0L),
                    COL_DHCP_OPTION60_VALUE, COL_DHCP_OPTION60_VALUE);
        	}
                                                          
        }
        if (curCol == COL_DHCP_OPTION60_ENABLE) {
            updateCellEditableStatus(0, curRow, COL_DHCP_OPTION60_ENABLE,
            		Long.valueOf(0L),
                    COL_DHCP_OPTION60_VALUE, COL_DHCP_OPTION60_VALUE);
        }
        
        return super.afterEdit(tableIndex, curRow, curCol);                
    }
    
    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        
        // On refresh, a Long 0 in column 4 locks columns 5 to 6; otherwise a Long 0 in column 5
        // locks column 6; otherwise column 6 is unlocked. Column 5 is set only by the first
        // branch.
        for (int i = 0; i < configuration.getPageData().getTableData(0).getRowCount(); i++) {
        	NodeDataBean dataDhcpEnable = getNodeDataBean(0, i, COL_DHCP_ENABLE);
        	NodeDataBean dataDhcpOption60Enable = getNodeDataBean(0, i, COL_DHCP_OPTION60_ENABLE);
        	if (dataDhcpEnable.getValue() != null 
        			&& dataDhcpEnable.getValue().equals(0L)) {
        		setColsEditable(0, i, COL_DHCP_OPTION60_ENABLE, COL_DHCP_OPTION60_VALUE, false);
        	} else if (dataDhcpOption60Enable.getValue() != null 
        			&& dataDhcpOption60Enable.getValue().equals(0L)) {
        		setColsEditable(0, i, COL_DHCP_OPTION60_VALUE, COL_DHCP_OPTION60_VALUE, false);
        	} else {
        		setColsEditable(0, i, COL_DHCP_OPTION60_VALUE, COL_DHCP_OPTION60_VALUE, true);
        	}
        }
        
        return rtnValue;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
    	
    	boolean rtnValue = true;
    	// With no child rows under table 0, the method returns true without any checks.
    	int rowCount = configuration.getPageData().getTableData(0).getNodeData().getChildCount();
    	if (rowCount > 0) {
			List<String> errorList = new ArrayList<>();
			for (int row = 0; row < rowCount; row++) {
				// 槽位号非空
				boolean rtnValue1 = !checkValueNull(0, row, COL_SLOT_NO, errorList);
				// Each missing key column adds its own message with {row} set to the 1-based row,
				// so row index 0 lacking slot, PON and ONU numbers adds three messages for row 1.
				if (!rtnValue1) {
					errorList.add(ResourceManager.getMessage(
					        DHCPWithNGNUplinkedExtraHandler.class, "nullSlotNoErrorMsg").
					        replace("{row}", String.valueOf(row+1)));
				}
				// PON号非空
				boolean rtnValue2 = !checkValueNull(0, row, COL_PON_NO, errorList);
				if (!rtnValue2) {
					errorList.add(ResourceManager.getMessage(
							DHCPWithNGNUplinkedExtraHandler.class, "nullPonNoErrorMsg").
									replace("{row}", String.valueOf(row+1)));
				}
				// ONU号非空
				boolean rtnValue3 = !checkValueNull(0, row, COL_ONU_NO, errorList);
				if (!rtnValue3) {
					errorList.add(ResourceManager.getMessage(
							DHCPWithNGNUplinkedExtraHandler.class, "nullOnuNoErrorMsg").
									replace("{row}", String.valueOf(row+1)));
				}
				// 单板槽位号，PON号，ONU号组合是否重复
				errorList.addAll(checkValueSame(0, row, new int[]{COL_SLOT_NO, COL_PON_NO, COL_ONU_NO}));
			}
			// All rows are checked first; any message, including duplicate triples from
			// checkValueSame, refuses the send, and all messages are shown together through
			// handErrorMag.
			if (!MiscUtils.isNullOrEmpty(errorList)) {
				rtnValue = false;
				handErrorMag(errorList);
			}
		}
    	
    	return rtnValue;
    }

}
