/*
 * Wraps a list of OltMacAddressV4Bean rows in one object, the same shape that OnuMacAddressRetBean
 * gives ONU rows.
 */
package com.welmerex.interfaces.anm.bizextra;

import com.welmerex.interfaces.bean.biz.extra.OltMacAddressV4Bean;
import java.util.List;

public class OltMacAddressRetSeqBean {
    /**
     * Null until set; the setter keeps the caller's list itself.
     */
    private List<OltMacAddressV4Bean> oltMacAddressV4Beans;

    public List<OltMacAddressV4Bean> getOltMacAddressV4Beans() {
        return oltMacAddressV4Beans;
    }

    public void setOltMacAddressV4Beans(List<OltMacAddressV4Bean> oltMacAddressV4Beans) {
        this.oltMacAddressV4Beans = oltMacAddressV4Beans;
    }
}
