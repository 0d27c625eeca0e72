/*
 * Stand-in for what an NE's IGMP snooping knows (worked out by NetworkPages): the multicast groups that the set-top
 * boxes behind its users' ports joined (network.txt "joined" records: an ONU's LAN port, or a port of an MDU's line
 * card), each since the server started and still joined; an ONU's members count while it is online. Pages: the
 * online groups of asked ONU ports (3071, 5310), the online users (1313, 5309; by port 781), the online groups with
 * their members (1314, 5311; by group index 780), the join and leave counts by group index (784) and by port (785),
 * the IGMP log of the joins (783, 1312, 3031, 1627, 2387; emptied by a clear of the log, 1013 or 1309, as every join
 * came before it), the cascade ports (778) with their groups (786), and the
 * groups coming in on the main board's linked uplink ports (3867: all through the first). An MDU's multicast address
 * tables of the slot asked in table 0: its core card's (1632, 2393: each group with the slots of the line cards it was
 * joined on, 1632 the first in the group's fourth byte, 2393 each as a port row with the VLAN, as the device codes them)
 * and a line card's (1633, 2394: each group with the ports it was joined on and their VLAN, as the device packs them). An OLT's ONU fast
 * leave ability of a PON port (907): supported while its ONUs all are of types that support it (types.txt fastleave).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The IGMP status pages of the NEs. */
@SuppressWarnings("unchecked")
final class IgmpGroups {

    private static final List<Integer> ONU_GROUPS = Arrays.asList(3071, 5310);
    private static final List<Integer> USERS = Arrays.asList(1313, 5309, 781);
    private static final List<Integer> GROUPS = Arrays.asList(1314, 5311, 780);
    private static final int GROUP_COUNTS = 784;
    private static final int PORT_COUNTS = 785;
    private static final List<Integer> LOG = Arrays.asList(783, 1312, 3031, 1627, 2387);
    /** The clears of the IGMP log, and the NEs whose log was cleared. */
    static final List<Integer> CLEARS = Arrays.asList(1013, 1309);
    private static final Set<Integer> CLEARED = ConcurrentHashMap.newKeySet();
    /** The online groups of the cascade ports, and the page that names those ports. */
    private static final int CASCADE_GROUPS = 786;
    private static final int CASCADE_PORTS = 778;
    /** The groups that reach the main board through its uplink ports. */
    private static final int SOURCES = 3867;
    /** The multicast address tables of an MDU's core card and line cards (table 1, of the slot of table 0). */
    private static final List<Integer> CORE_TABLES = Arrays.asList(1632, 2393);
    private static final List<Integer> LINE_TABLES = Arrays.asList(1633, 2394);
    /** The core card table that codes a group's first slot in its fourth byte (McuMCAddrTableExtraHandle). */
    private static final int SLOT_CODED = 1632;
    /** The NE type whose line card table packs a port in four bytes (the others in twenty, with the VLAN). */
    private static final int SHORT_PORTS_TYPE = 256;
    private static final int FAST_LEAVE = 907;

    private IgmpGroups() {
    }

    /** Whether the page is a card's multicast address table (its groups those of the slot its first table asks). */
    static boolean cardTable(int configId) {
        return CORE_TABLES.contains(configId) || LINE_TABLES.contains(configId);
    }

    /** The rows of table {@code table} of the page (of the rows asked for); null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table == 0 && configId == CASCADE_GROUPS) {
            return cascades(business);
        }
        if (table == 0 && configId == SOURCES) {
            return sources(business.getNeID());
        }
        if ((CORE_TABLES.contains(configId) || LINE_TABLES.contains(configId)) && asked != null) {
            return table == 0 ? asked : cardGroups(business, configId, asked);
        }
        if (table == 0 && configId == FAST_LEAVE && asked != null) {
            return fastLeave(business.getNeID(), asked);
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
            for (Map<String, Object> join : LOG.contains(configId) && CLEARED.contains(business.getNeID())
                    ? new ArrayList<Map<String, Object>>() : joins) {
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

    /** Clears the NE's IGMP log unless the clear written says No (0). */
    static void clear(BusinessBean business, PageDataBean data) {
        Object clear = data.getTableData(0).getRowCount() == 0 ? null : data.getTableData(0).getNodeData(0, 0).getValue();
        if (!Long.valueOf(0).equals(clear instanceof Number ? ((Number) clear).longValue() : null)) {
            CLEARED.add(business.getNeID());
        }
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

    /**
     * The groups joined on the MDU's line cards, as its core card lists them (core: the card asked is the NE's main
     * control board; each group with the line card's position behind it) or as the line card asked does (each group
     * with its ports).
     */
    private static List<Map<String, Object>> cardGroups(BusinessBean business, int configId, List<Map<String, Object>> asked) {
        boolean core = CORE_TABLES.contains(configId);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Object slot = asked.isEmpty() ? null : asked.get(0).get("Slot");
        Network net = Network.get();
        BoardBean card = slot instanceof Number ? net.board(business.getNeID(), ((Number) slot).intValue()) : null;
        if (card == null || core != CmStaticDataProvider.catalog().isMainControlBoard(card.getBoardType())) {
            return rows;
        }
        for (Map<String, Object> join : joins(business.getNeID())) {
            if (join.containsKey("PON") || !core && !slot.equals(join.get("Slot"))) {
                continue;
            }
            Map<String, Object> row = null;
            for (Map<String, Object> group : rows) {
                row = same(group, join, "Group address") && same(group, join, "VLAN") ? group : row;
            }
            if (row == null) {
                row = new LinkedHashMap<String, Object>();
                row.put("Group address", join.get("Group address"));
                row.put("VLAN", join.get("VLAN"));
                row.put("ports", new ArrayList<Long>());
                rows.add(row);
            }
            List<Long> ports = (List<Long>) row.get("ports");
            Long port = (Long) join.get(core ? "Slot" : "Port");
            if (!core || !ports.contains(port)) {
                ports.add(port);
            }
        }
        for (Map<String, Object> row : rows) {
            List<Long> ports = (List<Long>) row.remove("ports");
            java.nio.ByteBuffer bytes;
            if (configId == SLOT_CODED) {
                bytes = java.nio.ByteBuffer.allocate(4).putInt(ports.get(0).intValue());
                row.put("Group slots", bytes.array());
                continue;
            }
            boolean shortPorts = business.getNeType() == SHORT_PORTS_TYPE && !core;
            bytes = java.nio.ByteBuffer.allocate(2 + ports.size() * (shortPorts ? 4 : 20));
            bytes.putShort((short) ports.size());
            for (Long port : ports) {
                bytes.putShort(port.shortValue());
                bytes.putShort(shortPorts ? 0 : ((Long) row.get("VLAN")).shortValue());
                bytes.position(bytes.position() + (shortPorts ? 0 : 16));
            }
            row.put(core ? "Group slots" : "Ports", bytes.array());
        }
        return rows;
    }

    /** The asked PON ports, each supporting fast leave while it has ONUs and all are of types that support it. */
    private static List<Map<String, Object>> fastLeave(int neId, List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Network net = Network.get();
        synchronized (net) {
            for (Map<String, Object> pon : asked) {
                boolean any = false;
                boolean all = true;
                for (OntBean ont : net.onts.values()) {
                    if (ont.getNeId() == neId && Long.valueOf(ont.getSlotNo()).equals(pon.get("Slot"))
                            && Long.valueOf(ont.getPonId()).equals(pon.get("PON"))) {
                        any = true;
                        all &= ServerData.get().find("fastleave", ont.getType()) != null;
                    }
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>(pon);
                row.put("Fast leave ability", any && all ? 1L : 0L);
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean same(Map<String, Object> a, Map<String, Object> b, String column) {
        return Objects.equals(a.get(column), b.get(column));
    }

    /** The groups joined behind the NE's ports: slot, PON and ONU (an ONU's), port, group address, VLAN. */
    static List<Map<String, Object>> joins(int neId) {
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
