/*
 * Wraps a list of OnuMacAddressBean rows in one object.
 */
package com.welmerex.interfaces.anm.bizextra;

import com.welmerex.interfaces.anm.onu.OnuMacAddressBean;
import java.util.List;

public class OnuMacAddressRetBean {
    /**
     * Null until set, so readers must check it before iterating.
     */
    private List<OnuMacAddressBean> onuMacAddressBeans;

    public List<OnuMacAddressBean> getOnuMacAddressBeans() {
        return onuMacAddressBeans;
    }

    public void setOnuMacAddressBeans(List<OnuMacAddressBean> onuMacAddressBeans) {
        this.onuMacAddressBeans = onuMacAddressBeans;
    }
}
