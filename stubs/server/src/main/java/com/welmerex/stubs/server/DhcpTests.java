/*
 * Stand-in for the results of the DHCP simulation tests (worked out by NetworkPages): the DHCP ping simulations an NE
 * was given (5346, results 5348), an ONU's LAN port test (5355, result 5357) and WAN connection test (5353, result 5358).
 * A test's DHCP request reaches the server of the service that carries its VLAN behind the ONU (network.txt svlan: a
 * port's CVLAN; the server and its pool are the SVLAN's, as PppoeTest has them): it is offered an address of the pool
 * 10.<SVLAN high byte>.<SVLAN low byte>.0/24 (the ONU's number + 1; the server .1 as gateway and DNS, a day's lease)
 * while the ONU is online and a service carries the VLAN, else no offer. The first ping of an offered test goes to
 * the address given (the gateway where none is), reached when it is the gateway or an NE's address; the others are
 * not pinged. A LAN port test's VLAN is its CVLAN (tag), its SVLAN (QinQ), or that of the port's service (transparent);
 * a WAN test's that of the ONU's WAN connection of its name (19002, 3884; or as the name gives it:
 * index_service_R|B_VID_VLAN), which asks by DHCP (IP mode 0).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The results of the DHCP simulation tests. */
final class DhcpTests {

    private static final int NE_RESULTS = 5348;
    private static final int NE_START = 5346;
    private static final int LAN_RESULT = 5357;
    private static final int LAN_START = 5355;
    private static final int WAN_RESULT = 5358;
    private static final int WAN_START = 5353;
    private static final long LEASE = 86400;
    private static final long REACHED = 0;
    private static final long UNREACHABLE = 1;
    private static final long NOT_PINGED = 7;

    private DhcpTests() {
    }

    /** The rows of the page's table, or null where the page is none of these. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (table != 0 || configId != NE_RESULTS && configId != LAN_RESULT && configId != WAN_RESULT) {
            return null;
        }
        Network net = Network.get();
        int neType = net.nes.containsKey(business.getNeID()) ? net.nes.get(business.getNeID()).getNeType() : business.getNeType();
        if (configId == NE_RESULTS) {
            PageLayouts.Page start = PageLayouts.page(NE_START, neType);
            BusinessBean ne = new BusinessBean();
            ne.setNeID(business.getNeID());
            ne.setObjectID(business.getNeID());
            for (Map<String, Object> started : start == null ? rows : PageStore.deviceRows(start, ne)) {
                Object tests = started.get("Tests");
                for (Map<String, Object> test : tests instanceof List ? (List<Map<String, Object>>) tests : rows) {
                    OntBean ont = onu(business.getNeID(), test);
                    Long vlan = number(test.get("VLAN"));
                    int[] service = ont == null || vlan == null ? null : carrying(ont, vlan, null);
                    Map<String, Object> row = result(ont, service, test.get("Ping address"));
                    row.put("DHCP result", service != null ? 2L : 3L);
                    row.put("Slot", test.get("Slot"));
                    row.put("PON", test.get("PON"));
                    row.put("ONU", test.get("ONU"));
                    row.put("VLAN", vlan);
                    if (service != null) {
                        row.put("Mask", "255.255.255.0");
                        row.put("DNS", row.get("Gateway"));
                        row.put("Lease (s)", LEASE);
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
        OntBean ont = net.onts.get(business.getObjectID());
        PageLayouts.Page start = PageLayouts.page(configId == LAN_RESULT ? LAN_START : WAN_START, neType);
        if (ont == null || start == null || !PageStore.written(start, business)) {
            return rows;
        }
        for (Map<String, Object> test : PageStore.deviceRows(start, business)) {
            int[] service;
            Map<String, Object> extra = new LinkedHashMap<String, Object>();
            if (configId == LAN_RESULT) {
                Long port = number(test.get("ONU port"));
                Long tag = number(test.get("Tag"));
                Long vlan = tag == null || tag == 1 ? null : number(test.get(tag == 2 ? "CVLAN" : "SVLAN"));
                service = port == null ? null : carrying(ont, vlan, port);
                service = tag != null && tag == 3 && service != null && vlan != null && service[0] != vlan ? null : service;
                for (String key : new String[] {"ONU port", "Tag", "CVLAN", "SVLAN"}) {
                    extra.put(key, test.get(key));
                }
            } else {
                Map<String, Object> wan = wanConnection(ont, neType, String.valueOf(test.get("WAN connection")));
                Long vlan = wan == null ? null : number(wan.get("VLAN"));
                service = vlan == null || !Long.valueOf(0).equals(number(wan.get("IP mode"))) ? null : carrying(ont, vlan, null);
                extra.put("WAN connection", test.get("WAN connection"));
                extra.put("VLAN", vlan);
                extra.put("Connection type", wan == null ? null : number(wan.get("Connection type")));
            }
            Map<String, Object> row = result(ont, service, null);
            row.put("Slot", (long) ont.getSlotNo());
            row.put("PON", (long) ont.getPonId());
            row.put("ONU", (long) ont.getGrantNo());
            row.putAll(extra);
            row.values().removeIf(v -> v == null);
            row.put("DHCP result", service != null ? 5L : 2L);
            rows.add(row);
        }
        return rows;
    }

    /** The address, gateway and pings of a test whose request the service's server answers (none: no offer). */
    private static Map<String, Object> result(OntBean ont, int[] service, Object pingAddress) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        if (service == null) {
            return row;
        }
        String pool = "10." + (service[0] >> 8) + "." + (service[0] & 0xFF) + ".";
        String target = pingAddress == null || String.valueOf(pingAddress).isEmpty()
                || "0.0.0.0".equals(String.valueOf(pingAddress)) ? pool + "1" : String.valueOf(pingAddress);
        boolean reached = target.equals(pool + "1") || Network.get().nes.values().stream()
                .anyMatch(ne -> target.equals(ne.getIp()));
        row.put("IP address", pool + (ont.getGrantNo() + 1));
        row.put("Gateway", pool + "1");
        row.put("Ping address 1", target);
        row.put("Ping 1", reached ? REACHED : UNREACHABLE);
        row.put("Duration (s)", 1L);
        return row;
    }

    /** The service ({SVLAN, CVLAN}) of the ONU carrying the VLAN (null: any) on the port (null: any), or null. */
    private static int[] carrying(OntBean ont, Long vlan, Long port) {
        if (!Boolean.TRUE.equals(Network.get().online.get(ont.getId()))) {
            return null;
        }
        for (Map.Entry<Integer, int[]> service : OnuSvlanHelper.services(ont.getId()).entrySet()) {
            if ((port == null || port == service.getKey().longValue())
                    && (vlan == null || vlan == service.getValue()[1] || vlan == service.getValue()[0])) {
                return service.getValue();
            }
        }
        return null;
    }

    /** The ONU's WAN connection of that name (its WAN service page), or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> wanConnection(OntBean ont, int neType, String name) {
        BusinessBean onu = new BusinessBean();
        onu.setNeID(ont.getNeId());
        onu.setObjectID(ont.getId());
        for (int id : new int[] {19002, 3884}) {
            PageLayouts.Page page = PageLayouts.page(id, neType);
            for (Map<String, Object> row : page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, onu)) {
                Object held = row.get(PageStore.RELATED + 1);
                for (Map<String, Object> wan : held instanceof List ? (List<Map<String, Object>>) held
                        : new ArrayList<Map<String, Object>>()) {
                    if (name.equals(String.valueOf(wan.get("Name")))) {
                        return wan;
                    }
                }
            }
        }
        // a connection named as the ONU names its connections (index_service_R|B_VID_VLAN), asking by DHCP
        java.util.regex.Matcher named = java.util.regex.Pattern.compile(".*_([RB])_VID_(\\d+)$").matcher(name);
        if (!named.matches()) {
            return null;
        }
        Map<String, Object> wan = new LinkedHashMap<String, Object>();
        wan.put("VLAN", Long.valueOf(named.group(2)));
        wan.put("Connection type", "R".equals(named.group(1)) ? 1L : 0L);
        wan.put("IP mode", 0L);
        return wan;
    }

    /** The NE's ONU that the row names (slot, PON, ONU), or null. */
    private static OntBean onu(int neId, Map<String, Object> test) {
        Network net = Network.get();
        synchronized (net) {
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() == neId && Long.valueOf(ont.getSlotNo()).equals(number(test.get("Slot")))
                        && Long.valueOf(ont.getPonId()).equals(number(test.get("PON")))
                        && Long.valueOf(ont.getGrantNo()).equals(number(test.get("ONU")))) {
                    return ont;
                }
            }
        }
        return null;
    }

    private static Long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
