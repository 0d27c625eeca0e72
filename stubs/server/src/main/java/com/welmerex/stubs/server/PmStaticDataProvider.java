/*
 * Stand-in for the management server's catalog of performance counters (IPmStaticDataProvider),
 * read from types.txt "pmcode" records.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.pm.PmCodeBean;
import com.welmerex.interfaces.staticdata.IPmStaticDataProvider;

import java.util.ArrayList;
import java.util.List;

/** The PM codes the devices report. */
public class PmStaticDataProvider implements IPmStaticDataProvider {

    private static PmCodeBean bean(ServerData.Rec r) {
        PmCodeBean bean = new PmCodeBean();
        bean.setCodeId(r.i(1));
        bean.setName(r.s(2));
        bean.setPmCodeClass(r.s(3));
        return bean;
    }

    @Override
    public List<PmCodeBean> getAllPmCodes() {
        List<PmCodeBean> list = new ArrayList<PmCodeBean>();
        for (ServerData.Rec r : ServerData.get().all("pmcode")) {
            list.add(bean(r));
        }
        return list;
    }

    @Override
    public PmCodeBean getPmCodeByANMId(int anmId) {
        ServerData.Rec r = ServerData.get().find("pmcode", anmId);
        return r == null ? null : bean(r);
    }
}
