/*
 * Stand-in for the management server's configuration-management service (ICmHelper): alarm sync
 * of NEs. The stand-in's devices hold no current alarms, so a sync of known NEs finds none.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.ICmHelper;

import java.util.List;

/** Synchronises the NEs' alarms. */
public class CmHelper implements ICmHelper {

    @Override
    public ErrorCode alarmSync(ClientInfoBean clientInfo, List<Long> neIds, int syncType) {
        for (Long neId : neIds) {
            if (neId == null || !Network.get().nes.containsKey(neId.intValue())) {
                return Results.fail(Results.NOT_FOUND, "no NE " + neId);
            }
        }
        return Results.ok();
    }
}
