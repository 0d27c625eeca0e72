/*
 * Stand-in for the management server's global config data (IGlobalConfigHelper): page layouts
 * from pages.txt, and the ONUs' voice (IAD) public IPs from network.txt "iadip" records, kept in
 * memory.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.cm.IGlobalConfigHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Global config layouts and IAD IPs. */
public class GlobalConfigHelper implements IGlobalConfigHelper {

    /** The IAD IP of each ONU, by ONU id. */
    private static Map<Integer, String> iadIps;

    private static synchronized Map<Integer, String> iadIps() {
        if (iadIps == null) {
            iadIps = new LinkedHashMap<Integer, String>();
            for (ServerData.Rec r : ServerData.get().all("iadip")) {
                iadIps.put(r.i(1), r.s(2));
            }
        }
        return iadIps;
    }

    @Override
    public PageElement readPageElement(ClientInfoBean info, BusinessBean business, int protocolMode) {
        PageLayouts.Page page = PageLayouts.globalPage(business.getConfigID());
        return page == null ? null : page.element;
    }

    @Override
    public ErrorCode getOUNIADIP(List<OntBean> onts, Map<String, List<OntBean>> ontsByIp) {
        synchronized (GlobalConfigHelper.class) {
            for (OntBean ont : onts) {
                String ip = iadIps().get(ont.getId());
                if (ip != null) {
                    ontsByIp.computeIfAbsent(ip, k -> new ArrayList<OntBean>()).add(ont);
                }
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode deleteOUNIADIP(List<String> ips) {
        synchronized (GlobalConfigHelper.class) {
            iadIps().values().removeIf(ips::contains);
        }
        return Results.ok();
    }
}
