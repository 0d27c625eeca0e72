/*
 * Validates a configuration page whose rows hold a remote device address code in column 5. After
 * the base setup, the page's ADD and DELETE operations are removed, so users can only edit
 * existing rows. Each edit to the address column is compared against every other row of the same
 * tab. A duplicate reports a localized error and stops the edit; any other edit goes on to the
 * base handler.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.util.ArrayList;
import java.util.List;

public class RemoteDevMgrCfg extends DefaultHandler {

    /**
     * Index of the address code within a row; it is used both to spot address edits and to read
     * the child value of the other rows.
     */
    private static final int COL_ADDRCODE = 5;
    
    public int[] getConfigIds() {
        return new int[] {4469, 4474};
    }
    
    public void initConfigData(PageDataBean dataBean, PageElement pageElement, BusinessBean businessBean) {
        super.initConfigData(dataBean, pageElement, businessBean);
        // Without ADD and DELETE the row set stays fixed, so the duplicate check only ever weighs
        // edited values against existing rows.
        configuration.getPageElement().getOperations().remove(OperationType.ADD);
        configuration.getPageElement().getOperations().remove(OperationType.DELETE);
      }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
    
    @Override
    public boolean afterEdit(int tabIndex, int row, int col) {
        if (col == COL_ADDRCODE) { // 远程设备地址编号。
            //region 地址获取重复性判断。
            
            // 获取地址值
            long addr = (Long) getNodeDataBean(tabIndex, row, col).getValue();

            // 获取所有地址值
            List<NodeDataBean> objList = this.getNodeDataBean(tabIndex).getNodes();
            
            // Walks every row of the tab but skips the edited row, so a row never clashes with its
            // own value.
            for (int i = 0; i < objList.size(); i++) {
                if (i != row) {
                    // 获取地址值
                    NodeDataBean node = objList.get(i);
                    // Both sides unbox to primitive long, so equal values held in different Long
                    // objects still match. For example, entering 3 in row 0 while row 2 already
                    // holds 3 reports the duplicate.
                    if (addr == ((Long) node.getChildAt(COL_ADDRCODE).getValue())) {
                        List<String> errorList = new ArrayList<String>();
                        errorList.add(ResourceManager.getBundle(RemoteDevMgrCfg.class).getString("addrcode_duplicated"));
                        handErrorMag(errorList);
                        // Returning false here skips super.afterEdit, so the base handler never
                        // sees the duplicate edit.
                        return false;
                    }
                }
            }
            //endregion
        }
        return super.afterEdit(tabIndex, row, col);
    }
}
