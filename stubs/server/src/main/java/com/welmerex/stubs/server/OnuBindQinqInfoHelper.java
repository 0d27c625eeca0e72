/*
 * Stand-in for the management server's ONU QinQ binding query (IOnuBindQinqInfoHelper). The
 * stand-in keeps no per-ONU record of the QinQ domains bound to an ONU, so the query answers that
 * it has no data (for an ONU it knows).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.onu.IOnuBindQinqInfoHelper;
import com.welmerex.interfaces.anm.onu.OnuQinqResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;

/** Answers the QinQ binding queries of ONUs. */
public class OnuBindQinqInfoHelper implements IOnuBindQinqInfoHelper {

    @Override
    public ErrorCode queryOnuBindQinqInfo(ClientInfoBean clientInfo, int neId, int onuId, List<OnuQinqResultBean> result) {
        OntBean ont = Network.get().onts.get(onuId);
        if (ont == null || ont.getNeId() != neId) {
            return Results.fail(Results.NOT_FOUND, "no ONU " + onuId + " on NE " + neId);
        }
        return Results.fail(Results.NOT_FOUND, "no data: the server keeps no QinQ bindings of ONU " + ont.getName());
    }
}
