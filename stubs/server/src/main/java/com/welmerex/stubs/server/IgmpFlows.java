/*
 * Stand-in for an OLT's IGMP real-time flow rate (10031, worked out by NetworkPages) from its IGMP simulation (10030,
 * kept per NE): a simulation written makes the OLT join each of its groups for the row's duration from the write on,
 * and the group's stream then flows at the bandwidth its IGMP group parameters give (3022; a group with none has no
 * stream known to the OLT: 0). While the statistics of a multicast IP are started (the page's last write), its rate
 * is the stream's while a simulation of it runs, its peak rate the stream's once one ran since the statistics started.
 * A read answers for the address it asks (column 1, where the handle puts the chosen multicast IP), else the one written.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The multicast flows that an OLT's IGMP simulations draw. */
final class IgmpFlows {

    static final List<Integer> PAGES = Arrays.asList(10030, 10031);
    private static final int SIMULATION = 10030;
    private static final int FLOW = 10031;
    private static final int GROUP_PARAMETERS = 3022;
    /** When each NE's page (NE id/config id) was last written. */
    private static final Map<String, Long> WRITTEN = new ConcurrentHashMap<String, Long>();

    private IgmpFlows() {
    }

    /** Notes the write of the NE's simulation or flow statistics. */
    static void written(PageLayouts.Page page, BusinessBean business) {
        WRITTEN.put(business.getNeID() + "/" + page.configId, System.currentTimeMillis());
    }

    /**
     * The flow rate row written, with the rate and peak rate of the address asked (else of the one written); null for
     * other pages or while never written.
     */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table,
            List<Map<String, Object>> asked) {
        Long statistics = WRITTEN.get(business.getNeID() + "/" + FLOW);
        if (page.configId != FLOW || table != 0 || statistics == null) {
            return null;
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(PageStore.deviceRows(page, business).get(0));
        String ip = address(asked != null && asked.size() == 1 ? asked.get(0).get("Address") : null);
        ip = ip.isEmpty() ? address(row.get("Multicast IP")) : ip;
        row.put("Address", ip);
        long now = System.currentTimeMillis();
        long rate = 0;
        long peak = 0;
        Long start = WRITTEN.get(business.getNeID() + "/" + SIMULATION);
        for (Map<String, Object> simulation : Long.valueOf(1).equals(row.get("Statistics")) && start != null
                ? rows(SIMULATION, business) : new ArrayList<Map<String, Object>>()) {
            long end = start + 1000 * ((Number) simulation.get("Duration (s)")).longValue();
            if (ip.equals(address(simulation.get("Group address"))) && end > statistics) {
                peak = bandwidth(business, ip);
                rate = now < end ? peak : rate;
            }
        }
        row.put("Rate (kbit/s)", rate);
        row.put("Peak rate (kbit/s)", peak);
        return new ArrayList<Map<String, Object>>(Arrays.asList(row));
    }

    /** The bandwidth the NE's IGMP group parameters give the group, 0 where they hold none. */
    private static long bandwidth(BusinessBean business, String ip) {
        for (Map<String, Object> group : rows(GROUP_PARAMETERS, business)) {
            if (ip.equals(address(group.get("Group address"))) && group.get("Bandwidth (kbit/s)") instanceof Number) {
                return ((Number) group.get("Bandwidth (kbit/s)")).longValue();
            }
        }
        return 0;
    }

    /** The rows of the NE's page of that id (on the NE object). */
    private static List<Map<String, Object>> rows(int configId, BusinessBean business) {
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        ne.setConfigID(configId);
        PageLayouts.Page page = PageLayouts.page(configId, Network.get().nes.get(business.getNeID()).getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, ne);
    }

    /** The address of a value "a.b.c.d", "a.b.c.d/..." or "IPv4;a.b.c.d". */
    private static String address(Object value) {
        String text = value == null ? "" : value.toString().trim();
        return (text.regionMatches(true, 0, "IPv4;", 0, 5) ? text.substring(5) : text).split("/")[0];
    }
}
