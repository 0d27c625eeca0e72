/*
 * Stand-in for what an NE's IGMP snooping knows (worked out by NetworkPages): the multicast groups that the set-top
 * boxes behind its users' ports joined (network.txt "joined" records: an ONU's LAN port, or a port of an MDU's line
 * card), each since the server started and still joined; an ONU's members count while it is online. Pages: the
 * online groups of asked ONU ports (3071, 5310), the online users (1313, 5309; by port 781), the online groups with
 * their members (1314, 5311; by group index 780), the join and leave counts by group index (784) and by port (785),
 * the IGMP log of the joins (783, 1312, 3031, 1627, 2387), the cascade ports (778) with their groups (786), and the
 * groups coming in on the main board's linked uplink ports (3867: all through the first).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The IGMP status pages of the NEs. */
final class IgmpGroups {

    private static final List<Integer> ONU_GROUPS = Arrays.asList(3071, 5310);
    private static final List<Integer> USERS = Arrays.asList(1313, 5309, 781);
    private static final List<Integer> GROUPS = Arrays.asList(1314, 5311, 780);
    private static final int GROUP_COUNTS = 784;
    private static final int PORT_COUNTS = 785;
    private static final List<Integer> LOG = Arrays.asList(783, 1312, 3031, 1627, 2387);
    /** The online groups of the cascade ports, and the page that names those ports. */
    private static final int CASCADE_GROUPS = 786;
    private static final int CASCADE_PORTS = 778;
    /** The groups that reach the main board through its uplink ports. */
    private static final int SOURCES = 3867;

    private IgmpGroups() {
    }

    /** The rows of table {@code table} of the page (of the rows asked for); null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table == 0 && configId == CASCADE_GROUPS) {
            return cascades(business);
        }
        if (table == 0 && configId == SOURCES) {
            return sources(business.getNeID());
        }
        if (table != 0 || !ONU_GROUPS.contains(configId) && !USERS.contains(configId) && !GROUPS.contains(configId)
                && configId != GROUP_COUNTS && configId != PORT_COUNTS && !LOG.contains(configId)) {
            return null;
        }
        List<Map<String, Object>> joins = joins(business.getNeID());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (ONU_GROUPS.contains(configId)) {
            for (Map<String, Object> port : asked == null ? new ArrayList<Map<String, Object>>() : asked) {
                List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> join : joins) {
                    if (same(port, join, "Slot") && same(port, join, "PON") && same(port, join, "ONU")
                            && Objects.equals(port.get("ONU port"), join.get("Port"))) {
                        Map<String, Object> group = new LinkedHashMap<String, Object>();
                        group.put("Group address", join.get("Group address"));
                        group.put("VLAN", join.get("VLAN"));
                        groups.add(group);
                    }
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>(port);
                row.put("Group count", (long) groups.size());
                row.put("Groups", groups);
                rows.add(row);
            }
        } else if (USERS.contains(configId) || LOG.contains(configId)) {
            for (Map<String, Object> join : joins) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(join);
                row.put("No.", (long) rows.size() + 1);
                row.put("Time", Network.get().since);
                row.put("Action", 0L);
                rows.add(row);
            }
        } else if (configId == PORT_COUNTS) {
            for (Map<String, Object> join : joins) {
                Map<String, Object> row = null;
                for (Map<String, Object> counted : rows) {
                    row = same(counted, join, "Slot") && same(counted, join, "PON") && same(counted, join, "ONU")
                            && same(counted, join, "Port") ? counted : row;
                }
                if (row == null) {
                    row = new LinkedHashMap<String, Object>(join);
                    row.remove("Group address");
                    row.remove("VLAN");
                    row.put("Join count", 0L);
                    row.put("Leave count", 0L);
                    rows.add(row);
                }
                row.put("Join count", (Long) row.get("Join count") + 1);
            }
        } else {
            for (Map<String, Object> join : joins) {
                Map<String, Object> row = null;
                for (Map<String, Object> group : rows) {
                    row = same(group, join, "Group address") && same(group, join, "VLAN") ? group : row;
                }
                if (row == null) {
                    row = new LinkedHashMap<String, Object>();
                    row.put("No.", (long) rows.size() + 1);
                    row.put("Group index", (long) rows.size() + 1);
                    row.put("Group address", join.get("Group address"));
                    row.put("VLAN", join.get("VLAN"));
                    row.put("Members", 0L);
                    row.put("Leave count", 0L);
                    rows.add(row);
                }
                row.put("Members", (Long) row.get("Members") + 1);
                row.put("Join count", row.get("Members"));
            }
        }
        return rows;
    }

    /**
     * The NE's cascade ports (page 778) with the groups joined behind them: no joins reach the NE through another
     * switch in this network, so each port has none.
     */
    private static List<Map<String, Object>> cascades(BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        PageLayouts.Page ports = PageLayouts.page(CASCADE_PORTS, business.getNeType());
        for (Map<String, Object> port : ports == null ? rows : PageStore.deviceRows(ports, business)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(port);
            row.put("Group count", 0L);
            row.put("Groups", new ArrayList<Map<String, Object>>());
            rows.add(row);
        }
        return rows;
    }

    /**
     * The NE's linked uplink ports (network.txt uplink), the first with the groups joined on the NE (from any source):
     * the groups come in through it.
     */
    private static List<Map<String, Object>> sources(int neId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> joins = joins(neId);
        Network net = Network.get();
        synchronized (net) {
            for (ServerData.Rec r : ServerData.get().all("uplink")) {
                BoardBean board = net.boards.get(r.i(1));
                if (board == null || board.getNetId() != neId) {
                    continue;
                }
                List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> join : rows.isEmpty() ? joins : new ArrayList<Map<String, Object>>()) {
                    boolean known = false;
                    for (Map<String, Object> group : groups) {
                        known |= same(group, join, "Group address") && same(group, join, "VLAN");
                    }
                    if (!known) {
                        Map<String, Object> group = new LinkedHashMap<String, Object>();
                        group.put("Group address", join.get("Group address"));
                        group.put("VLAN", join.get("VLAN"));
                        group.put("Filter mode", 2L);
                        groups.add(group);
                    }
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot", (long) board.getSlotNo());
                row.put("Port", (long) r.i(2));
                row.put("Group count", (long) groups.size());
                row.put("Groups", groups);
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean same(Map<String, Object> a, Map<String, Object> b, String column) {
        return Objects.equals(a.get(column), b.get(column));
    }

    /** The groups joined behind the NE's ports: slot, PON and ONU (an ONU's), port, group address, VLAN. */
    private static List<Map<String, Object>> joins(int neId) {
        Network net = Network.get();
        List<Map<String, Object>> joins = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (ServerData.Rec r : ServerData.get().all("joined")) {
                OntBean ont = net.onts.get(r.i(1));
                BoardBean board = net.boards.get(r.i(1));
                Map<String, Object> join = new LinkedHashMap<String, Object>();
                if (ont != null && ont.getNeId() == neId && Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                    join.put("Slot", (long) ont.getSlotNo());
                    join.put("PON", (long) ont.getPonId());
                    join.put("ONU", (long) ont.getGrantNo());
                } else if (board != null && board.getNetId() == neId) {
                    join.put("Slot", (long) board.getSlotNo());
                } else {
                    continue;
                }
                join.put("Port", (long) r.i(2));
                join.put("Group address", r.s(3));
                join.put("VLAN", (long) r.i(4));
                joins.add(join);
            }
        }
        return joins;
    }
}
