/*
 * Fills the slot, PON and ONU cells, which sit in columns 3 to 5 of table 0, for four config ids.
 * preHandle stamps them into row 0 only when the base preHandle succeeds. For config 740 it also
 * sets up column 6 and sets that cell to 1. updateData handles configs 736 and 737 when table 0 is
 * empty: it first creates one new row, creating the root node if needed, and then stamps the IDs
 * into it. When rows already exist, only config 736 gets its PON cell rewritten.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.List;

/**
 * 5116 加CWCR重设ONT输入域。<br>
 *     737    CFG_CARDWMD
 *     739    CFG_CARDDWMD
 *     740    CFG_ONUWMD
 *     736    CFG_WMDMODE
 */
public class Reset5116ObjIdsWithCWCRExtraHandle
        extends
            AbstractExtraHandle {

    public final static int SLOT_NO_COL = 3;

    public final static int PON_NO_COL = 4;

    public final static int ONU_NO_COL = 5;

    /**
	 * <p>
	 * Description:获取配置ID
	 * </p>
	 * CFG_CARDWMD，CFG_CARDDWMD,CFG_ONUWMD,CFG_WMDMODE
	 */
	@Override
	public int[] getConfigIds() {
		return new int[]{737,
				739,
				740,
				736};
	}

    @Override
    public boolean preHandle() {
        // The base result decides whether the location cells are stamped, and it is returned
        // unchanged.
        boolean rtnValue = super.preHandle();
        if (rtnValue) {
            NodeDataBean nodeDataBean = getNodeDataBean(0, 0, SLOT_NO_COL);
            nodeDataBean.setValue(business.getBoardNo());
            nodeDataBean = getNodeDataBean(0, 0, PON_NO_COL);
            nodeDataBean.setValue(business.getPortNO());
            nodeDataBean = getNodeDataBean(0, 0, ONU_NO_COL);
            nodeDataBean.setValue(business.getOnuNo());
        }
        // This part runs for config 740 even when the base preHandle failed.
        if(740 == business.getConfigID()){
            // Uses the base helper to configure column 6 of table 0, then forces row 0's cell in
            // that column to 1.
            this.setOnuPortColumnCellModelAndValue(0, 6, 0);
            NodeDataBean nodeDataBean = getNodeDataBean(0, 0, 6);
            nodeDataBean.setValue(1);
        }
        return rtnValue;
    }

    @Override
    public boolean updateData() {
        TableDataBean tableDataBean= this.getPageData().getTableData(0);
        
        if(null!=tableDataBean){
        	int rowcount=tableDataBean.getRowCount();
        	
        	// An empty table has no row 0 to stamp, so configs 736 and 737 first build one.
        	// Configs 739 and 740 pass through untouched.
        	if(0==rowcount)
        	{        		
        		if(736==business.getConfigID()){
                    NodeDataBean nodeDataBean = getNodeDataBean(0, 0, PON_NO_COL);
                    
        			NodeDataBean root = tableDataBean.getNodeData();
        			// The root node is created and attached when missing, so the new row has a
        			// node list to join.
        			if (root == null) {
        				root = new NodeDataBean();
        				tableDataBean.setNodeData(root);
        			}
        			List<NodeDataBean> rowNodes = root.getNodes();
        			TableElement tableElement = this.getPageElement().getTableElement(0);
        			//新增不加载默认值
        			//nodeDataBean是多出来的
        			rowNodes.addAll(ConfigUtils.createNewRowDataBean(tableElement,
                            tableDataBean, 1, business));
                    // The cell lookups run after the row is added, so they reach the new row 0.
                    nodeDataBean = getNodeDataBean(0, 0, SLOT_NO_COL);
                    nodeDataBean.setValue(business.getBoardNo());
                    nodeDataBean = getNodeDataBean(0, 0, PON_NO_COL);
                    nodeDataBean.setValue(business.getPortNO());
                    nodeDataBean = getNodeDataBean(0, 0, ONU_NO_COL);
                    nodeDataBean.setValue(business.getOnuNo());
        		}
        		else if(737==business.getConfigID()){
                    NodeDataBean nodeDataBean = getNodeDataBean(0, 0, PON_NO_COL);
                    
        			NodeDataBean root = tableDataBean.getNodeData();
        			if (root == null) {
        				root = new NodeDataBean();
        				tableDataBean.setNodeData(root);
        			}
        			List<NodeDataBean> rowNodes = root.getNodes();
        			TableElement tableElement = this.getPageElement().getTableElement(0);
        			//新增不加载默认值
        			//nodeDataBean是多出来的
        			rowNodes.addAll(ConfigUtils.createNewRowDataBean(tableElement,
                            tableDataBean, 1, business));
                    nodeDataBean = getNodeDataBean(0, 0, SLOT_NO_COL);
                    nodeDataBean.setValue(business.getBoardNo());
                    nodeDataBean = getNodeDataBean(0, 0, PON_NO_COL);
                    nodeDataBean.setValue(business.getPortNO());
                    nodeDataBean = getNodeDataBean(0, 0, ONU_NO_COL);
                    nodeDataBean.setValue(business.getOnuNo());
        			
        		}
        		//查询和应答不需要修改节点值
        	}
        	else
        	{
        		// With existing rows only config 736 refreshes its PON cell; the slot and ONU
        		// cells and the other configs keep their values.
        		if(736==business.getConfigID()){
            	    NodeDataBean nodeDataBean = getNodeDataBean(0, 0, PON_NO_COL);
            	    nodeDataBean.setValue(business.getPortNO());
        		}
        	}
        }
        // The base update always runs, whichever branch was taken.
        return super.updateData();
    }

}
