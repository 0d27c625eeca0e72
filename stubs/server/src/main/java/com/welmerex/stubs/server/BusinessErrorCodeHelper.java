/*
 * Stand-in for the texts of the device error codes (IBusinessErrorCodeHelper), read from errors.txt.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;

/** Device error texts. */
public class BusinessErrorCodeHelper implements IBusinessErrorCodeHelper {

    @Override
    public String getErrorStrByCode(int errorCode) {
        ServerData.Rec r = ServerData.get().find("error", errorCode);
        return r == null ? "Error " + errorCode : r.s(2);
    }

    @Override
    public String getErrorString(int neId, int errorCode) {
        NEBean ne = Network.get().nes.get(neId);
        if (ne != null) {
            for (ServerData.Rec r : ServerData.get().all("neerror")) {
                if (r.s(1).equals(String.valueOf(ne.getNeType() * 100000L + errorCode))) {
                    return r.s(3);
                }
            }
        }
        return getErrorStrByCode(errorCode);
    }
}
