/*
 * After each edit, walks every row of table 1 under every row of table 0 and blanks link ID cells
 * holding 0xffff, then accepts the edit.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class ConfigLocalNodeName extends DefaultHandler {

    private static final int LINK_ID = 0;
    
    @Override
    public int[] getConfigIds() {
        return new int[]{875};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        super.afterEdit(tableIndex, curRow, curCol); 
        for (int firstRow = 0; firstRow < getTableRowCount(0); firstRow++) {
            for (int secondRow = 0; secondRow < getTableRowCount(1); secondRow++) {
                // Each pair of indexes from table 0 and table 1 picks one cell in column LINK_ID
                // through getSecondNodeBean.
                NodeDataBean tcpSrcBean = getSecondNodeBean(firstRow, secondRow, LINK_ID);
                // clear link ids holding the 0xffff value
                if (getNodeLongValue(tcpSrcBean) == 0xffff) {
                    tcpSrcBean.setValue(null); 
                }
            }
        }
        return true;
    }
}
