/*
 * Handles configuration 1055, in which each row of table 0 names an ONU by slot, PON and ONU
 * number. preHandle sets up query data from those three columns. After rows are added, the NE's
 * ONU list is loaded and every row is looked up in it, and the ONU's physical serial number is
 * written into the prior-MAC column when its getMac check is true. The parent's afterAddNewRows
 * result is returned unchanged.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.List;

/**
 * onu替换项。
 */
public class OnuReplaceHandler extends DefaultHandler {
    
    /** 槽号。 */
    private static final int SLOT = 0;

    /** pon号。 */
    private static final int PON = 1;

    /** ONU号。 */
    private static final int ONU = 2;

    /** 先前设备mac地址。 */
    private static final int PRIOR_MAC = 3;
    
    @Override
    public int[] getConfigIds() {
		return new int[]{1055};
	}

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        this.initQueryObjectData(SLOT, PON, ONU);
        return rtnValue;
    }
    
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean admin = super.afterAddNewRows(tableIndex, rowCount);
        
        // findOnu is called with the NE id before getOnuMap is read with that same id.
        CoreUtils.getOnuHelper().findOnu(true, business.getNeID());
        List<OntBean> ontList = CoreUtils.getOnuHelper().getOnuMap().get(business.getNeID());

        // Every row of table 0 is visited, not only the new ones; rows whose ONU is not found keep
        // their prior-MAC value.
        for (int row = 0; row < getTableRowCount(0); row++) {
            NodeDataBean slotNoBean = getNodeDataBean(0, row, SLOT);
            NodeDataBean ponNoBean = getNodeDataBean(0, row, PON);
            NodeDataBean onuNoBean = getNodeDataBean(0, row, ONU);
            
            long slotNo = this.getNodeLongValue(slotNoBean);
            long ponNo = this.getNodeLongValue(ponNoBean);
            long onuNo = this.getNodeLongValue(onuNoBean);
            OntBean ontBean = CoreUtils.getOnuHelper().getOntBean(ontList, slotNo, ponNo, onuNo);
            if (null != ontBean) {
                NodeDataBean priorMacBean = getNodeDataBean(0, row, PRIOR_MAC);
                getNodeStringValue(priorMacBean);
                if (ontBean.getMac()) {
                    priorMacBean.setValue(ontBean.getPhySN());
                }
            }
        }
        return admin;
    }

}
