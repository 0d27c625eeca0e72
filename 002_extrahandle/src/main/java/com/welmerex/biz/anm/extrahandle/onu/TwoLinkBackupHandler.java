/*
 * Serves config 1102, whose table has two port columns, 1 and 2, that must not hold the same port.
 * After updateData and after rows are added, every row of table 0 gets a PortDialogCellModel on
 * each port cell that has no cell model yet. afterEdit refuses an edit that leaves the two ports
 * equal and adds a message tagged with the row to errorInfo.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class TwoLinkBackupHandler extends DefaultHandler {
    
    private static final int PORT1 = 1;
    private static final int PORT2 = 2;
        
    /**
     * Static, so the message bundle is loaded once for the class and shared by all instances.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(TwoLinkBackupHandler.class); 
    
    public int[] getConfigIds() {
        return new int[] { 1102 };
    }

    public boolean preHandle() {
        return super.preHandle();
    }
    
    @Override
    public boolean updateData() {
        // The superclass result is ignored; this method returns true once the dialogs are in
        // place.
        super.updateData();

        for(int firstRow = 0; firstRow < this.getTableRowCount(0); firstRow++)
        {
            // The null check keeps an existing model, so repeated calls do not replace dialogs
            // that already hold a panel and its selection.
            if (getNodeDataBean(0, firstRow, PORT1).getAtrribute().getCellModel() == null) {
                this.setDialogModel(0, firstRow, PORT1, new PortDialogCellModel(business));
            }

            if (getNodeDataBean(0, firstRow, PORT2).getAtrribute().getCellModel() == null) {
                this.setDialogModel(0, firstRow, PORT2, new PortDialogCellModel(business));
            }
        }
       
        return true;
    }
    
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        super.afterAddNewRows(tableIndex, rowCount);
        
        // Every row of table 0 is scanned, not only the new ones, and the tableIndex argument is
        // not used; rows that already have models are skipped.
        for(int firstRow = 0; firstRow < this.getTableRowCount(0); firstRow++)
        {
            if (getNodeDataBean(0, firstRow, PORT1).getAtrribute().getCellModel() == null) {
                this.setDialogModel(0, firstRow, PORT1, new PortDialogCellModel(business));
            }

            if (getNodeDataBean(0, firstRow, PORT2).getAtrribute().getCellModel() == null) {
                this.setDialogModel(0, firstRow, PORT2, new PortDialogCellModel(business));
            }
        }
        
        return true;
    }
    
    
    @Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	// The superclass result is ignored here as well; only the port comparison decides the
    	// return value.
    	super.afterEdit(tableIndex, curRow, curCol);
    	
    	if(tableIndex == 0)
    	{
    		NodeDataBean node = null;
    		
    		if(PORT1 == curCol)
    		{
    			node = getNodeDataBean(tableIndex, curRow, curCol);  
        		long port1Value = getNodeLongValue(node);
        		
        		node = getNodeDataBean(tableIndex, curRow, PORT2);  
        		long port2Value = getNodeLongValue(node);
        		
        		// Example: port1 5 and port2 5 reject the edit with false, while port1 5 and port2
        		// 6 let it pass.
        		if(port1Value == port2Value)
        		{
        			errorInfo.add(getRowStr(curRow) + bundle.getString("sameMasterSlavePort"));
        			return false;
        		}
    		}
    		else if(PORT2 == curCol)
    		{
    			node = getNodeDataBean(tableIndex, curRow, curCol);
    			long port2Value = getNodeLongValue(node);
    			
    			node = getNodeDataBean(tableIndex, curRow, PORT1);
    			long port1Value = getNodeLongValue(node);
    			
    			if(port1Value == port2Value)
        		{
    				errorInfo.add(getRowStr(curRow) + bundle.getString("sameMasterSlavePort"));
    				return false;
        		}
    		}
    	}
    	
    	// Edits to other columns or other tables are always accepted.
    	return true;
	}
   

}
