/*
 * Stand-in for the management server's port user identifiers (IFlagSettingHelper): those saved with
 * the user port properties, else network.txt "flag" records.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;

/** The identifiers set on the ports of ONUs and boards. */
public class FlagSettingHelper implements IFlagSettingHelper {

    @Override
    public ErrorCode getObjectIdentifier(ClientInfoBean info, int objId, int portNo, List<FlagBean> flags) {
        String saved = OnuPortProperHelper.identifier(objId, portNo);
        for (ServerData.Rec r : ServerData.get().all("flag")) {
            if (r.i(1) == objId && r.i(2) == portNo && saved == null) {
                saved = r.s(3);
            }
        }
        if (saved != null) {
            FlagBean flag = new FlagBean();
            flag.setPortNo(portNo);
            flag.setIdentifier(saved);
            flags.add(flag);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode getObjectIdentifiers(ClientInfoBean info, int objId, List<PortBean> ports, List<FlagBean> flags) {
        for (PortBean port : ports) {
            getObjectIdentifier(info, objId, port.getPortNo(), flags);
        }
        return Results.ok();
    }
}
