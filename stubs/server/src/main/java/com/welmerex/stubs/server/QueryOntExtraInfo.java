/*
 * Stand-in for the management server's ONU extra information (IQueryOntExtraInfo): an online ONU
 * has been online since the server started (as the ONU service reports it).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.IQueryOntExtraInfo;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

/** The online time of the ONUs. */
public class QueryOntExtraInfo implements IQueryOntExtraInfo {

    /** When the ONU came online; "" for an offline or unknown ONU. */
    @Override
    public String getOntOnlineTime(OntBean ont) {
        String[] times = new String[2];
        return new OntBizHelper().getOnuOnlineInfo(ont, times).getCode() == 0 && times[0] != null ? times[0] : "";
    }
}
