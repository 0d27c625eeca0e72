package com.welmerex.interfaces.anm;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

/** Paged reads of the MAC address tables. */
public interface IMacAddressPageBizHelper {
    ErrorCode readOnuMacAddressDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean business,
            IPageBizPullCallBack pullCallBack);

    ErrorCode readOltMacAddressDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean business,
            IPageBizPullCallBack pullCallBack);

    /** Number of MAC addresses the last read found. */
    int getMacAddressTotalNumber();
}
