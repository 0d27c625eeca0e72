/*
 * Stand-in for the spanning tree state of an NE's bridge (worked out by NetworkPages): its ports are the uplink ports
 * linked to the upstream network (network.txt uplink); no other bridge of the stand-in's network takes part, so the
 * NE is the root and each port is a designated port, forwarding, in the common instance (0). Pages: the bridge
 * interface status and instance status of the NE (3820, 3821) and of a GSOF Ethernet board (1926, 1928: its ports).
 * The ERPS ring status (8884) follows the rings configured (8883; an MDU's ring names its ports as the MSTP status
 * below numbers them): a ring port whose uplink port is linked has its
 * signal, else it failed; a ring with a failed port is in protection, that port blocked; an idle ring blocks the
 * owner's RPL port.
 * The bridges configured on a GSOF board (1939) or the PXNA boards (6201) are each the root of every instance they run
 * (0 and those of their instance pages), their ID the instance's priority (1937/6244, else 32768) plus the instance
 * with the NE's bridge MAC (network.txt nemac): the bridge instance information (1933, 6247; 1929 with the VLANs of
 * the instances, 2034). So is each bridge of the NE's bridge instance information (3819, 6249; 6238 of the MDUs, which
 * also lists each bridge of 1949 not written there, in the instances its priorities 1947 name, else the CIST) in each
 * instance written there, its ID that instance's priority (the CIST's, else the bridge priority 3518's), no root port, root path cost 0,
 * its hops left the max hops (3525, else 3517, else 20), a topology change for each of its ports (3516) linked; a PXNA
 * bridge port (6212) is designated and forwarding while its port is up (a linked uplink
 * port, a PON port with an online ONU), else disabled and discarding (6285, 6286 per instance). RSTP (the NE's switch
 * or bridge page, 1279/550/616/731/737, enabled) makes the OLT the root of its PON ports (3120: a PON port with an
 * online ONU designated and forwarding, else disabled and discarding) and each online ONU whose RSTP is not disabled
 * (1360, 1696) a bridge under it, its ports designated and forwarding (the ONU port RSTP state pages); with RSTP off a
 * port takes no role and forwards. The MSTP interface status of an AN5006-20/-30 MDU (1946 CIST, 6240 per instance)
 * lists the ports of the uplink cards its handles offer (type 115: slot 5; type 219: slot 19, slot 20 numbered from 7),
 * designated and forwarding while linked, else disabled and discarding.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The bridge port states of the NEs. */
final class BridgePorts {

    private static final List<Integer> STATUS = Arrays.asList(3820, 3821, 1926, 1928);
    private static final long DESIGNATED = 2;
    private static final long FORWARDING = 2;

    private static final long DISABLED = 0;
    private static final long DISCARDING = 0;
    private static final long PRIORITY = 32768;
    private static final long PORT_PRIORITY = 128;
    private static final long PATH_COST = 20000;

    /** Bridge instance information of a GSOF board, of the PXNA boards, and MSTP's with the instances' VLANs. */
    private static final int GSOF_INSTANCES = 1933;
    private static final int PXNA_INSTANCES = 6247;
    private static final int MSTP_INSTANCES = 1929;
    /** The NE's bridge instance information; its bridges with their ports, their parameters and instance parameters. */
    private static final List<Integer> NE_INSTANCES = Arrays.asList(3819, 6249, 6238);
    private static final int[] NE_BRIDGE_PAGES = {3516, 3517, 3525};
    private static final int NE_PRIORITIES = 3518;
    /** Those of the AN5006-20/-30 MDUs (6238): each bridge of their basic properties is listed. */
    private static final int MDU_INSTANCES = 6238;
    private static final int[] MDU_BRIDGE_PAGES = {1949, 1948, 0};
    private static final int MDU_PRIORITIES = 1947;
    private static final long MAX_HOPS = 20;
    /** PXNA interface status, and per instance. */
    private static final int PXNA_PORTS = 6285;
    private static final int PXNA_INSTANCE_PORTS = 6286;
    /** The bridges, their instances and priorities, of a GSOF board and of the PXNA boards; the GSOF instance VLANs. */
    private static final int[] GSOF_PAGES = {1939, 1934, 1937};
    private static final int[] PXNA_PAGES = {6201, 6246, 6244};
    private static final int GSOF_VLANS = 2034;
    private static final int PXNA_BRIDGE_PORTS = 6212;
    /** RSTP of an NE (switch and bridge pages, 0 enabling it) and of its ONUs (1360: 0 disables; 1696: 1 disables). */
    private static final List<Integer> RSTP_PAGES = Arrays.asList(1279, 550, 616, 731, 737);
    private static final int PON_RSTP = 3120;
    private static final List<Integer> ONU_RSTP = Arrays.asList(3367, 1362, 1329, 3122, 3121, 1700, 733);

    /** The MDUs' MSTP interface status pages, and per NE type the uplink slots with the number their ports start after. */
    private static final List<Integer> MDU_STATUS = Arrays.asList(1946, 6240);
    private static final Map<Integer, int[][]> MDU_UPLINK_SLOTS = Map.of(115, new int[][] {{5, 0}},
            219, new int[][] {{19, 0}, {20, 6}}, 222, new int[0][], 256, new int[0][]);
    private static final Map<Integer, List<Integer>> MDU_UPLINK_TYPES = Map.of(115, Arrays.asList(1069), 219, Arrays.asList(2096, 1069, 1125));

    private static final int RINGS = 8883;
    private static final int RING_STATUS = 8884;
    private static final long IDLE = 0;
    private static final long PROTECTION = 1;
    private static final long RPL_OWNER = 1;

    private BridgePorts() {
    }

    /** The rows of the page's table 0 (of the rows asked for), or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table == 0 && configId == RING_STATUS) {
            return rings(business);
        }
        if (table == 0 && (configId == GSOF_INSTANCES || configId == PXNA_INSTANCES || configId == MSTP_INSTANCES)) {
            return instances(business, configId);
        }
        if (table == 0 && NE_INSTANCES.contains(configId)) {
            return neInstances(business, configId);
        }
        if (table == 0 && (configId == PXNA_PORTS || configId == PXNA_INSTANCE_PORTS)) {
            return pxnaPorts(business, configId == PXNA_INSTANCE_PORTS);
        }
        if (table == 0 && configId == PON_RSTP) {
            return ponRstp(business, asked);
        }
        if (table == 0 && ONU_RSTP.contains(configId)) {
            return onuRstp(business, asked);
        }
        if (table == 0 && MDU_STATUS.contains(configId)) {
            return mduPorts(business);
        }
        if (table != 0 || !STATUS.contains(configId)) {
            return null;
        }
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            BoardBean own = net.boards.get(business.getObjectID());
            for (ServerData.Rec r : ServerData.get().all("uplink")) {
                BoardBean board = net.boards.get(r.i(1));
                if (board == null || board.getNetId() != business.getNeID() || own != null && board != own) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot/trunk", (long) board.getSlotNo());
                row.put("Uplink port", (long) r.i(2));
                row.put("Port", (long) r.i(2));
                row.put("Instance", 0L);
                row.put("Role", DESIGNATED);
                row.put("State", FORWARDING);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The MSTP interface status of an MDU: the ports of its uplink cards (as its handles number them) in instance 0. */
    private static List<Map<String, Object>> mduPorts(BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Network net = Network.get();
        synchronized (net) {
            for (int[] slot : MDU_UPLINK_SLOTS.getOrDefault(business.getNeType(), new int[0][])) {
                BoardBean board = net.board(business.getNeID(), slot[0]);
                for (PortBean port : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    if (!MDU_UPLINK_TYPES.get(business.getNeType()).contains(port.getPortTypeId())) {
                        continue;
                    }
                    boolean up = linked(business.getNeID(), (long) slot[0], (long) port.getPortNo());
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Uplink port", (long) (slot[1] + port.getPortNo()));
                    row.put("Instance", 0L);
                    row.put("Role", up ? DESIGNATED : DISABLED);
                    row.put("State", up ? FORWARDING : DISCARDING);
                    row.put("Path cost", PATH_COST);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The state of each ERPS ring configured on the NE (8883). */
    private static List<Map<String, Object>> rings(BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        PageLayouts.Page rings = PageLayouts.page(RINGS, business.getNeType());
        for (Map<String, Object> ring : rings == null ? rows : PageStore.deviceRows(rings, business)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(ring);
            boolean primary = ringLinked(business, ring.get("Primary uplink"), ring.get("Primary port"));
            boolean secondary = ringLinked(business, ring.get("Secondary uplink"), ring.get("Secondary port"));
            boolean owner = Long.valueOf(RPL_OWNER).equals(ring.get("ERP role"));
            row.put("State", primary && secondary ? IDLE : PROTECTION);
            row.put("Primary signal", primary ? 0L : 1L);
            row.put("Secondary signal", secondary ? 0L : 1L);
            row.put("Primary state", !primary || primary && secondary && owner
                    && Long.valueOf(1).equals(ring.get("Primary RPL block")) ? 0L : 1L);
            row.put("Secondary state", !secondary || primary && secondary && owner
                    && Long.valueOf(1).equals(ring.get("Secondary RPL block")) ? 0L : 1L);
            rows.add(row);
        }
        return rows;
    }

    /** Whether a ring port is linked: an OLT's ring names slot and port, an MDU's the port as its uplink cards number it. */
    private static boolean ringLinked(BusinessBean business, Object uplink, Object port) {
        int[][] slots = MDU_UPLINK_SLOTS.get(business.getNeType());
        if (slots == null) {
            return linked(business.getNeID(), uplink, port);
        }
        for (int k = slots.length - 1; k >= 0; k--) {
            if (uplink instanceof Number && ((Number) uplink).intValue() > slots[k][1]) {
                return linked(business.getNeID(), (long) slots[k][0], ((Number) uplink).longValue() - slots[k][1]);
            }
        }
        return false;
    }

    /** The rows of an NE's page (on the NE object) of that id, as the NE's type lays it out; none where it has no such page. */
    private static List<Map<String, Object>> neRows(int neId, int configId) {
        Network net = Network.get();
        BusinessBean ne = new BusinessBean();
        ne.setNeID(neId);
        ne.setObjectID(neId);
        ne.setConfigID(configId);
        PageLayouts.Page page = PageLayouts.page(configId, net.nes.get(neId).getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, ne);
    }

    private static List<Map<String, Object>> objectRows(BusinessBean business, int configId) {
        PageLayouts.Page page = PageLayouts.page(configId, business.getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, business);
    }

    /** The NE's bridge MAC address (network.txt nemac). */
    private static String mac(int neId) {
        ServerData.Rec r = ServerData.get().find("nemac", neId);
        return r == null ? null : r.s(2);
    }

    /** A bridge ID as the devices show it: priority, then MAC. */
    private static String bridgeId(long priority, String mac) {
        return priority + "." + mac;
    }

    /**
     * Each bridge configured (of the GSOF board, or of the NE's PXNA boards) in each instance it runs: 0 and those of
     * its instance pages, each with the root bridge, itself; 1929 a row per bridge with the VLANs of its instances.
     */
    private static List<Map<String, Object>> instances(BusinessBean business, int configId) {
        int[] pages = configId == PXNA_INSTANCES ? PXNA_PAGES : GSOF_PAGES;
        String mac = mac(business.getNeID());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> bridge : objectRows(business, pages[0])) {
            Object number = bridge.get("Bridge No.");
            List<Long> instances = new ArrayList<Long>(Arrays.asList(0L));
            for (Map<String, Object> instance : objectRows(business, pages[1])) {
                if (number != null && number.equals(instance.get("Bridge No.")) && instance.get("Instance") instanceof Long
                        && !instances.contains(instance.get("Instance"))) {
                    instances.add((Long) instance.get("Instance"));
                }
            }
            if (configId == MSTP_INSTANCES) {
                List<Map<String, Object>> vlans = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> instance : objectRows(business, GSOF_VLANS)) {
                    if (number != null && number.equals(instance.get("Bridge No.")) && instance.get(PageStore.RELATED + 1) instanceof List) {
                        vlans.addAll(copyOf(instance.get(PageStore.RELATED + 1)));
                    }
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Bridge No.", number);
                row.put("Root bridge", bridgeId(priority(business, pages[2], number, 0L), mac));
                row.put(PageStore.RELATED + 1, vlans);
                rows.add(row);
                continue;
            }
            for (Long instance : instances) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot", configId == PXNA_INSTANCES ? bridge.get("Slot") : (Object) (long) business.getBoardNo());
                row.put("Item", (long) rows.size() + 1);
                row.put("Bridge No.", number);
                row.put("Instance", instance);
                row.put("Root bridge", bridgeId(priority(business, pages[2], number, instance), mac));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The bridges written on the NE's bridge instance information, each the root of the instances written under it. */
    private static List<Map<String, Object>> neInstances(BusinessBean business, int configId) {
        String mac = mac(business.getNeID());
        List<Map<String, Object>> rows = objectRows(business, configId);
        int[] bridgePages = configId == MDU_INSTANCES ? MDU_BRIDGE_PAGES : NE_BRIDGE_PAGES;
        int priorities = configId == MDU_INSTANCES ? MDU_PRIORITIES : NE_PRIORITIES;
        for (Map<String, Object> own : configId == MDU_INSTANCES ? objectRows(business, bridgePages[0])
                : new ArrayList<Map<String, Object>>()) {
            if (rows.stream().noneMatch(r -> own.get("Bridge No.").equals(r.get("Bridge No.")))) {
                // a bridge written on the MDU runs the instances its priorities name (else the CIST) at those priorities
                List<Map<String, Object>> instances = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> priority : objectRows(business, priorities)) {
                    if (own.get("Bridge No.").equals(priority.get("Bridge No."))) {
                        instances.add(new LinkedHashMap<String, Object>(priority));
                    }
                }
                if (instances.isEmpty()) {
                    instances.add(new LinkedHashMap<String, Object>(Map.of("Instance", 0L)));
                }
                Map<String, Object> bridge = new LinkedHashMap<String, Object>();
                bridge.put("Bridge No.", own.get("Bridge No."));
                bridge.put(PageStore.RELATED + 1, instances);
                rows.add(bridge);
            }
        }
        for (Map<String, Object> bridge : rows) {
            Object number = bridge.get("Bridge No.");
            long changes = 0;
            for (Map<String, Object> own : objectRows(business, bridgePages[0])) {
                Object ports = number != null && number.equals(own.get("Bridge No.")) ? own.get(PageStore.RELATED + 1) : null;
                for (Map<String, Object> port : ports instanceof List ? copyOf(ports) : new ArrayList<Map<String, Object>>()) {
                    changes += linked(business.getNeID(), port.get("Slot/trunk"), port.get("Uplink port")) ? 1 : 0;
                }
            }
            List<Map<String, Object>> instances = copyOf(bridge.getOrDefault(PageStore.RELATED + 1, new ArrayList<Object>()));
            bridge.put("Root bridge", bridgeId(priority(business, priorities, number, 0L), mac));
            for (Map<String, Object> instance : instances) {
                long id = instance.get("Instance") instanceof Long ? (Long) instance.get("Instance") : 0;
                long priority = (instance.get("Priority") instanceof Long ? (Long) instance.get("Priority") : PRIORITY) + id;
                Long hops = maxHops(business, bridgePages[2], number, id);
                hops = hops != null ? hops : maxHops(business, bridgePages[1], number, null);
                instance.put("Root port", 0L);
                instance.put("Root path cost", 0L);
                instance.put("Designated bridge", bridgeId(priority, mac));
                instance.put("Remaining hops", hops != null ? hops : MAX_HOPS);
                instance.put("Topology changes", changes);
                if (id == 0) {
                    bridge.put("Root bridge", bridgeId(priority, mac));
                }
            }
            bridge.put(PageStore.RELATED + 1, instances);
        }
        return rows;
    }

    /** The max hops a row of the page gives the bridge (in the instance, where one is given), or null. */
    private static Long maxHops(BusinessBean business, int configId, Object bridge, Long instance) {
        Long hops = null;
        for (Map<String, Object> row : objectRows(business, configId)) {
            if (bridge != null && bridge.equals(row.get("Bridge No.")) && row.get("Max hops") instanceof Long
                    && (instance == null || instance.equals(row.get("Instance")))) {
                hops = (Long) row.get("Max hops");
            }
        }
        return hops;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> copyOf(Object rows) {
        List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : (List<Map<String, Object>>) rows) {
            copy.add(new LinkedHashMap<String, Object>(row));
        }
        return copy;
    }

    /** A bridge's priority in the instance (its priority page, else the default) with the instance as its extension. */
    private static long priority(BusinessBean business, int priorities, Object bridge, long instance) {
        long priority = PRIORITY;
        for (Map<String, Object> row : objectRows(business, priorities)) {
            if (bridge != null && bridge.equals(row.get("Bridge No.")) && Long.valueOf(instance).equals(row.get("Instance"))
                    && row.get("Priority") instanceof Long) {
                priority = (Long) row.get("Priority");
            }
        }
        return priority + instance;
    }

    /** The ports of the PXNA bridges (6212), each designated and forwarding while up, per instance of its bridge (6286). */
    private static List<Map<String, Object>> pxnaPorts(BusinessBean business, boolean perInstance) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> bridge : objectRows(business, PXNA_BRIDGE_PORTS)) {
            List<Long> instances = new ArrayList<Long>(Arrays.asList(0L));
            for (Map<String, Object> instance : objectRows(business, PXNA_PAGES[1])) {
                if (perInstance && bridge.get("Bridge No.") != null && bridge.get("Bridge No.").equals(instance.get("Bridge No."))
                        && instance.get("Instance") instanceof Long && !instances.contains(instance.get("Instance"))) {
                    instances.add((Long) instance.get("Instance"));
                }
            }
            Object ports = bridge.get(PageStore.RELATED + 1);
            for (Map<String, Object> port : ports instanceof List ? copyOf(ports) : new ArrayList<Map<String, Object>>()) {
                boolean up = up(business.getNeID(), port.get("Slot"), port.get("Port"));
                for (Long instance : instances) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", port.get("Slot"));
                    row.put("Port", port.get("Port"));
                    if (perInstance) {
                        row.put("Instance", instance);
                    }
                    row.put("Role", up ? DESIGNATED : DISABLED);
                    row.put("State", up ? FORWARDING : DISCARDING);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Whether the NE's port of that slot is up: a linked uplink port, or a PON port with an online ONU. */
    private static boolean up(int neId, Object slot, Object port) {
        if (linked(neId, slot, port)) {
            return true;
        }
        Network net = Network.get();
        synchronized (net) {
            BoardBean board = slot instanceof Number ? net.board(neId, ((Number) slot).intValue()) : null;
            for (OntBean ont : board == null ? new ArrayList<OntBean>() : net.onts.values()) {
                if (ont.getBoardId() == board.getObjId() && port instanceof Number && ont.getPonId() == ((Number) port).intValue()
                        && Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the NE runs RSTP: its switch or bridge page enables it. */
    private static boolean rstp(int neId) {
        for (int configId : RSTP_PAGES) {
            for (Map<String, Object> row : neRows(neId, configId)) {
                if (Long.valueOf(0).equals(row.get("RSTP"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The NE's bridge priority (its bridge page's, else the default). */
    private static long bridgePriority(int neId) {
        long priority = PRIORITY;
        for (int configId : RSTP_PAGES) {
            for (Map<String, Object> row : neRows(neId, configId)) {
                if (Long.valueOf(0).equals(row.get("RSTP")) && row.get("Bridge priority") instanceof Long) {
                    priority = (Long) row.get("Bridge priority");
                }
            }
        }
        return priority;
    }

    /** A port's RSTP state: its role and state, costs, and the root and designated bridge. */
    private static Map<String, Object> rstpState(Map<String, Object> asked, boolean on, boolean up, long port,
            long rootPriority, String rootMac, long cost, long priority, String mac) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(asked);
        row.put("Port priority", PORT_PRIORITY);
        row.put("Port role", on && up ? DESIGNATED : DISABLED);
        row.put("Port state", !on || up ? FORWARDING : DISCARDING);
        row.put("Path cost", PATH_COST);
        row.put("Root priority", rootPriority);
        row.put("Root MAC address", rootMac);
        row.put("Designated cost", cost);
        row.put("Designated port", port);
        row.put("Designated port priority", PORT_PRIORITY);
        row.put("Designated bridge priority", priority);
        row.put("Designated MAC address", mac);
        return row;
    }

    /** The asked PON ports of the OLT (all where none is asked), the OLT the root of each. */
    private static List<Map<String, Object>> ponRstp(BusinessBean business, List<Map<String, Object>> asked) {
        int neId = business.getNeID();
        Network net = Network.get();
        List<Map<String, Object>> pons = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                for (PortBean port : board.getNetId() != neId || board.getFrontView() == null ? new ArrayList<PortBean>()
                        : board.getFrontView().getPortBeans()) {
                    Map<String, Object> pon = new LinkedHashMap<String, Object>();
                    pon.put("Slot", (long) board.getSlotNo());
                    pon.put("PON", (long) port.getPortNo());
                    if (CmStaticDataProvider.catalog().isPonPort(port.getPortTypeId())
                            && (asked == null || asked.isEmpty() || asked.stream().anyMatch(a -> pon.get("Slot").equals(a.get("Slot"))
                                    && pon.get("PON").equals(a.get("PON"))))) {
                        pons.add(pon);
                    }
                }
            }
        }
        boolean on = rstp(neId);
        long priority = bridgePriority(neId);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> pon : pons) {
            rows.add(rstpState(pon, on, up(neId, pon.get("Slot"), pon.get("PON")), (Long) pon.get("PON"),
                    priority, mac(neId), 0, priority, mac(neId)));
        }
        return rows;
    }

    /** The asked ports of the ONU (its LAN ports where none is asked), the ONU a bridge under its OLT. */
    private static List<Map<String, Object>> onuRstp(BusinessBean business, List<Map<String, Object>> asked) {
        Network net = Network.get();
        OntBean ont = net.onts.get(business.getObjectID());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (ont == null) {
            return rows;
        }
        List<Map<String, Object>> ports = new ArrayList<Map<String, Object>>();
        for (PortBean port : CmStaticDataProvider.catalog().getPortsByType(ont.getType())) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", (long) ont.getSlotNo());
            row.put("PON", (long) ont.getPonId());
            row.put("ONU", (long) ont.getGrantNo());
            row.put("Port", (long) port.getTypePortNO());
            if (CmStaticDataProvider.catalog().getONUPortBizType(port.getPortTypeId()) == 0
                    && (asked == null || asked.isEmpty() || asked.stream().anyMatch(a -> row.get("Port").equals(a.get("Port"))))) {
                ports.add(row);
            }
        }
        int neId = ont.getNeId();
        boolean on = rstp(neId);
        for (int configId : new int[] {1360, 1696}) {
            for (Map<String, Object> onu : neRows(neId, configId)) {
                if (Long.valueOf(ont.getSlotNo()).equals(onu.get("Slot")) && Long.valueOf(ont.getPonId()).equals(onu.get("PON"))
                        && Long.valueOf(ont.getGrantNo()).equals(onu.get("ONU"))
                        && (configId == 1360 ? Long.valueOf(0).equals(onu.get("Enable")) : Long.valueOf(1).equals(onu.get("RSTP")))) {
                    on = false;
                }
            }
        }
        boolean online = Boolean.TRUE.equals(net.online.get(ont.getId()));
        long priority = bridgePriority(neId);
        for (Map<String, Object> port : ports) {
            rows.add(rstpState(port, on, online, (Long) port.get("Port"), priority, mac(neId), PATH_COST, PRIORITY,
                    net.macs.get(ont.getPhySN())));
        }
        return rows;
    }

    /** Whether the NE's uplink port of that slot and port is linked (network.txt uplink). */
    private static boolean linked(int neId, Object slot, Object port) {
        Network net = Network.get();
        synchronized (net) {
            BoardBean board = slot instanceof Number ? net.board(neId, ((Number) slot).intValue()) : null;
            for (ServerData.Rec r : board == null ? new ArrayList<ServerData.Rec>() : ServerData.get().all("uplink")) {
                if (r.i(1) == board.getObjId() && port instanceof Number && r.i(2) == ((Number) port).intValue()) {
                    return true;
                }
            }
        }
        return false;
    }
}
