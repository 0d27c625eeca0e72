/*
 * Stand-in for the conclusions of the PPPoE tests an NE dials itself (worked out by NetworkPages): an OLT's test (6229:
 * the VLAN and user name of its row) and the AN5006 MDUs' tests of their ports (started on 4125, results 4127: the
 * tests started). A test written dials the PPPoE server of the service that carries its VLAN, as PppoeTest has it
 * (network.txt svlan, the server and its pool the SVLAN's): on an OLT a service of one of its online ONUs whose SVLAN or
 * CVLAN is the VLAN; on an MDU, an ONU of an OLT (network.txt ontne), a service of that ONU, while online, carrying the
 * test's S-VLAN, else its C-VLAN (untagged: any service). It passes where one does and a user name is given, an MDU's
 * port taking the address of the pool 10.<SVLAN high byte>.<SVLAN low byte>.0/24 one above its port number; else it
 * fails. A test not yet written is not concluded.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The conclusions of the OLT's and the MDUs' own PPPoE tests. */
final class PppoeDials {

    private static final int OLT_TEST = 6229;
    private static final int MDU_RESULT = 4127;

    private PppoeDials() {
    }

    /** The rows of the page's table, or null where the page is none of these. */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table) {
        if (table != 0 || page.configId != OLT_TEST && page.configId != MDU_RESULT || !PageStore.written(page, business)) {
            return null;
        }
        Network net = Network.get();
        List<OntBean> onts = new ArrayList<OntBean>();
        synchronized (net) {
            for (OntBean ont : net.onts.values()) {
                if (page.configId == OLT_TEST ? ont.getNeId() == business.getNeID()
                        : !ServerData.get().where("ontne", 1, business.getNeID()).isEmpty()
                                && ServerData.get().where("ontne", 1, business.getNeID()).get(0).i(2) == ont.getId()) {
                    onts.add(ont);
                }
            }
        }
        List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
        for (Map<String, Object> row : rows) {
            Object user = row.get("User name");
            Long vlan = number(row.get(page.configId == OLT_TEST ? "VLAN" : "S-VLAN ID"));
            vlan = vlan != null || page.configId == OLT_TEST ? vlan : number(row.get("C-VLAN ID"));
            int[] service = null;
            for (OntBean ont : user == null || String.valueOf(user).isEmpty() ? new ArrayList<OntBean>() : onts) {
                for (int[] s : Boolean.TRUE.equals(net.online.get(ont.getId()))
                        ? OnuSvlanHelper.services(ont.getId()).values() : new ArrayList<int[]>()) {
                    service = service == null && (vlan == null || vlan == s[0] || vlan == s[1]) ? s : service;
                }
            }
            if (page.configId == OLT_TEST) {
                row.put("Conclusion", service != null ? 1L : 2L);
            } else {
                row.put("Conclusion", service != null ? 2L : 1L);
                Long port = number(row.get("Port"));
                row.put("Address", service == null || port == null ? "0.0.0.0"
                        : "10." + (service[0] >> 8) + "." + (service[0] & 0xFF) + "." + (port + 1));
            }
        }
        return rows;
    }

    private static Long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
