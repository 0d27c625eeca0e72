/*
 * Handles the optical module table for config id 8114. When PlatFormLoaderFilter reports its
 * project option enabled, preHandle renames the module type choices valued 3, 13 and 35, using
 * texts from OpticalModuleSNInformationHandler's bundle. updateData walks the rows under the
 * selected main row before the base update. It replaces a zero in the tx1, rx1, tx2 and rx2
 * columns with null, so those cells hold no value instead of 0.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

public class SystemOptModuleInformationHandler extends DefaultHandler {

	/**
	 * 光模块类型
	 */
	private static final int OPT_MODULE_TYPE = 8;
	private static final int CONFIG_ID = 8114;
	/** tx1 */
    private static final int TX1 = 13;
    /** rx1 */
    private static final int RX1 = 14;
    /** tx2 */
    private static final int TX2 = 15;
    /** rx2 */
    private static final int RX2 = 16;
	
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		
		if (PlatFormLoaderFilter.isCMCCProjectEnabled()) {
		    // Only a SelectCellModel is changed; any other model keeps its names. Items are
		    // renamed in place on this cell model's own objects.
		    AbstractCellModel cellModel = getFieldElement(0, OPT_MODULE_TYPE).getCellModel();
	        if (cellModel instanceof SelectCellModel) {
	            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
	            List<Serializable> items = selectCellModel.getItems();
	            for (Serializable item : items) {
                    if (item instanceof SelectItem) {
                        SelectItem selectItem = (SelectItem) item;

                        long value = (long) selectItem.getValue();
                        // Values other than 3, 13 and 35 keep their existing names.
                        if (value == 3) {
                        	selectItem.setName(ResourceManager.getBundle(OpticalModuleSNInformationHandler.class).getString("module3"));
                        }
                        if (value == 13) {
                        	selectItem.setName(ResourceManager.getBundle(OpticalModuleSNInformationHandler.class).getString("module13"));
                        }
                        if (value == 35) {
                        	selectItem.setName(ResourceManager.getBundle(OpticalModuleSNInformationHandler.class).getString("module35"));
                        }
                    }
	            }
	        }
		}
				
		return rtnValue;
	}
		
	@Override
	public boolean updateData() {
		
		// The cleanup runs before super.updateData, so the base update already sees null where a
		// cell held 0.
		for (int row = 0; row < getTableRowCount(0, getSelectMainRow()); row++) {
			NodeDataBean tx1Node = getNodeDataBean(0, row, TX1);
			setNodeValueAndEditable(tx1Node);
			NodeDataBean rx1Node = getNodeDataBean(0, row, RX1);
			setNodeValueAndEditable(rx1Node);
			NodeDataBean tx2Node = getNodeDataBean(0, row, TX2);
			setNodeValueAndEditable(tx2Node);
			NodeDataBean rx2Node = getNodeDataBean(0, row, RX2);
			setNodeValueAndEditable(rx2Node);
		}
		return super.updateData();
	}
	
    /**
     * 值为0时清空节点值
     */
    private void setNodeValueAndEditable(NodeDataBean node) {
        
        final Object obj = node.getValue();
        Optional opt = Optional.ofNullable(obj);
        if (opt.isPresent()) {
            
            // The value is parsed from its text, so an Integer 0 and a String "0" both become
            // null. A non-zero value is written back as an Integer; for example, a Long 5 becomes
            // Integer 5.
            final int value = Integer.parseInt(obj.toString());
            
            node.setValue((value == 0) ? null : value);
        }
    }

}
