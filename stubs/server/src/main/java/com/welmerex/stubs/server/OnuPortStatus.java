/*
 * Stand-in for the port status of an ONU (3151, the ONU detail tab; worked out by NetworkPages): table 0 the ONU, table 1
 * a row per LAN and POTS port of its type (numbered within their kind), enabled as its LAN port attribute (727) and POTS port enable (1356) leave it;
 * an enabled LAN port is up while the ONU is online and a MAC was learned behind it (network.txt learned), at 1000M, an
 * enabled POTS port while the ONU is online; the ports of an offline ONU are down.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The ports of an ONU and their states. */
final class OnuPortStatus {

    static final int STATUS = 3151;
    private static final int LAN_ATTRIBUTES = 727;
    private static final int POTS_ENABLE = 1356;
    private static final int LAN = 0;
    private static final int POTS = 1;
    private static final long GIGABIT = 3;

    private OnuPortStatus() {
    }

    /** The rows of the page's table; null where the page is not the ONU port status. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        OntBean ont = Network.get().onts.get(business.getObjectID());
        if (configId != STATUS || table > 1 || ont == null) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (table == 0) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", (long) ont.getSlotNo());
            row.put("PON", (long) ont.getPonId());
            row.put("ONU", (long) ont.getGrantNo());
            return new ArrayList<Map<String, Object>>(Arrays.asList(row));
        }
        List<Map<String, Object>> disabled = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> lan : held(LAN_ATTRIBUTES, business)) {
            if (Long.valueOf(0).equals(lan.get("Port"))) {
                disabled.add(key(LAN, lan.get("ONU port")));
            }
        }
        for (Map<String, Object> onu : held(POTS_ENABLE, business)) {
            Object ports = onu.get(PageStore.RELATED + 1);
            for (Map<String, Object> pots : ports instanceof List ? (List<Map<String, Object>>) ports
                    : new ArrayList<Map<String, Object>>()) {
                if (Long.valueOf(0).equals(pots.get("Enable"))) {
                    disabled.add(key(POTS, pots.get("Port")));
                }
            }
        }
        boolean online = Boolean.TRUE.equals(Network.get().online.get(ont.getId()));
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        long[] numbers = new long[2];
        for (PortBean port : types.getPortsByType(ont.getType())) {
            int kind = types.getONUPortBizType(port.getPortTypeId());
            if (kind != LAN && kind != POTS) {
                continue;
            }
            long number = ++numbers[kind];
            boolean enabled = !disabled.contains(key(kind, number));
            boolean up = enabled && online && (kind == POTS || ServerData.get().where("learned", 1, ont.getId()).stream()
                    .anyMatch(r -> r.i(4) == number));
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Port", number);
            row.put("Port type", (long) kind);
            row.put("Admin state", enabled ? 1L : 0L);
            row.put("Link state", up ? 1L : 0L);
            row.put("Speed", up && kind == LAN ? GIGABIT : 0L);
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> key(int kind, Object port) {
        Map<String, Object> key = new LinkedHashMap<String, Object>();
        key.put("kind", (long) kind);
        key.put("port", port instanceof Number ? ((Number) port).longValue() : port);
        return key;
    }

    /** The rows the device holds for the ONU's page of that id. */
    private static List<Map<String, Object>> held(int configId, BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(configId, Network.get().nes.get(business.getNeID()).getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, business);
    }
}
