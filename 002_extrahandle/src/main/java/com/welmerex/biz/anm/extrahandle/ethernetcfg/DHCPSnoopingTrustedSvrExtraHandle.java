/*
 * Before handling, gives the first field element a GeneralIPCellModel with mask use switched off,
 * so the trusted-server IP cell is edited without a netmask. preHandle needs no checks and returns
 * true.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.GeneralIPCellModel;

/**
 * 功能：DHCP SNOOPING可信服务器 IP地址栏网掩码不适用
 */
public class DHCPSnoopingTrustedSvrExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 4152;
    }

    @Override
    public boolean preHandle() {


        GeneralIPCellModel model = new GeneralIPCellModel();        
        // 网掩码不适用
        model.setUseMask(false);
        FieldElement fieldElement = getFieldElement(0, 0);
        fieldElement.setCellModel(model);

        return true;
    }

}
