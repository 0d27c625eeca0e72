/*
 * Stand-in for status pages an OLT works out from its configuration and the network (worked out by NetworkPages):
 * - LACP port information (3174): the ports of the LACP port configuration (3173) while LACP is on (3171), each in its
 *   mode; the upstream network answers no LACP, so no port has a partner (defaulted).
 * - RIP route database (3918) while RIP runs (3904): the networks of the NE's VLAN interfaces (3742, main and
 *   secondary IPs; classful where no mask is given) inside its RIP networks (3743), and those the redistribution
 *   (4133) adds: the other interface networks (connected) and the static routes (3839), with its metric; no other
 *   router of the network speaks RIP, so all are the NE's own. The RIP interfaces (3907, 3908) show the main IP of
 *   their VLAN's interface (3742), which the device fills.
 * - DHCP client table (4078) while the DHCP server is on (3784): the hosts learned behind the NE's online ONUs
 *   (network.txt learned) in a VLAN whose interface serves DHCP (3785) with an IP pool (3787), each leased an address
 *   from the pool's begin IP upwards (a static binding, 4077, its bound address, its lease infinite) since the server
 *   started, for the pool's lease time.
 * - Loopback detection table (4229) while detection is on (4228): the loops of the network (network.txt loop: a cable
 *   between two LAN ports of an online ONU), each sent and received in the detection VLAN (one VLAN mode: its VLAN;
 *   else 1), found when the server started; the action alarms.
 * - Licence resources (4203): no licence is installed on the devices (the licence service refuses), so each resource
 *   (1 LAN users: ONU ports with a service, network.txt svlan; 2 IPTV users: ports with groups joined; 3 VoIP users:
 *   voice ports with a phone number) has nothing allocated, against what the NE's users apply for.
 * - System optical modules (8114): a module in each port of the NE's boards whose type fits one (types.txt optmodule),
 *   its serial number the port's id; optical module parameters (3118, 3244) of the asked (else all) PON ports: the
 *   module working in the middle of the board type's ranges (types.txt optrange), its reach the transmission
 *   distance, and the receive power of each online ONU in the middle of the board's receive range.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The status pages of an OLT's protocols and modules. */
final class DeviceStatus {

    private static final int LACP_PORTS = 3174;
    private static final int LACP = 3171;
    private static final int LACP_PORT_CONFIG = 3173;
    private static final String NO_PARTNER = "00:00:00:00:00:00";

    private static final int RIP_ROUTES = 3918;
    private static final int RIP = 3904;
    private static final int RIP_NETWORKS = 3743;
    private static final int VLAN_IPS = 3742;
    private static final int RIP_REDISTRIBUTION = 4133;
    private static final List<Integer> RIP_INTERFACES = Arrays.asList(3907, 3908);
    private static final int STATIC_ROUTES = 3839;
    private static final long CONNECTED = 1;
    private static final long STATIC = 2;

    private static final int DHCP_CLIENTS = 4078;
    private static final int DHCP = 3784;
    private static final int DHCP_MODES = 3785;
    private static final int DHCP_POOLS = 3787;
    private static final int DHCP_BINDINGS = 4077;
    private static final long SERVER = 1;

    private static final int LOOPS = 4229;
    private static final int LOOP_DETECTION = 4228;
    private static final long ONE_VLAN = 2;
    private static final long DEFAULT_VLAN = 1;

    private static final int LICENCE = 4203;
    private static final long LAN_USERS = 1;
    private static final long IPTV_USERS = 2;
    private static final long VOIP_USERS = 3;

    private static final int SYSTEM_MODULES = 8114;
    private static final List<Integer> MODULE_PARAMETERS = Arrays.asList(3118, 3244);

    private DeviceStatus() {
    }

    /** The rows of table {@code table} of the page (of the rows asked for); null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table != 0) {
            return null;
        }
        int neId = business.getNeID();
        switch (configId) {
            case LACP_PORTS:
                return lacp(neId);
            case RIP_ROUTES:
                return rip(neId);
            case DHCP_CLIENTS:
                return dhcpClients(neId);
            case LOOPS:
                return loops(neId);
            case LICENCE:
                return licence(neId);
            case SYSTEM_MODULES:
                return modules(neId);
            default:
                return RIP_INTERFACES.contains(configId) ? ripInterfaces(configId, business)
                        : MODULE_PARAMETERS.contains(configId) && asked != null ? moduleParameters(neId, asked) : null;
        }
    }

    /** The rows of the NE's page of that id (on the NE object), as its type lays it out. */
    private static List<Map<String, Object>> neRows(int neId, int configId) {
        BusinessBean ne = new BusinessBean();
        ne.setNeID(neId);
        ne.setObjectID(neId);
        ne.setConfigID(configId);
        PageLayouts.Page page = PageLayouts.page(configId, Network.get().nes.get(neId).getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, ne);
    }

    /** Whether the NE's one-row page holds that value in the column. */
    private static boolean says(int neId, int configId, String column, long value) {
        List<Map<String, Object>> rows = neRows(neId, configId);
        return !rows.isEmpty() && Long.valueOf(value).equals(rows.get(0).get(column));
    }

    // --- LACP

    private static List<Map<String, Object>> lacp(int neId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (!says(neId, LACP, "LACP", 1)) {
            return rows;
        }
        for (Map<String, Object> port : neRows(neId, LACP_PORT_CONFIG)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Port", port.get("Port"));
            row.put("Actor state", (Long.valueOf(1).equals(port.get("Mode")) ? "Passive" : "Active") + ", defaulted");
            row.put("Partner system", NO_PARTNER);
            row.put("Partner port", 0L);
            rows.add(row);
        }
        return rows;
    }

    // --- RIP

    private static List<Map<String, Object>> rip(int neId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (!says(neId, RIP, "RIP", 1)) {
            return rows;
        }
        List<long[]> networks = new ArrayList<long[]>();
        for (Map<String, Object> network : neRows(neId, RIP_NETWORKS)) {
            long[] net = network(network.get("Network"));
            if (net != null) {
                networks.add(net);
            }
        }
        long connected = -1;
        long statics = -1;
        for (Map<String, Object> redistribution : neRows(neId, RIP_REDISTRIBUTION)) {
            long metric = redistribution.get("Metric") instanceof Long && (Long) redistribution.get("Metric") > 0
                    ? (Long) redistribution.get("Metric") : 1;
            connected = Long.valueOf(CONNECTED).equals(redistribution.get("Protocol")) ? metric : connected;
            statics = Long.valueOf(STATIC).equals(redistribution.get("Protocol")) ? metric : statics;
        }
        for (Map<String, Object> vlan : neRows(neId, VLAN_IPS)) {
            List<Object> addresses = new ArrayList<Object>(Arrays.asList(vlan.get("Primary IP")));
            Object secondaries = vlan.get(PageStore.RELATED + 1);
            for (Object secondary : secondaries instanceof List ? (List<?>) secondaries : new ArrayList<Object>()) {
                addresses.add(((Map<?, ?>) secondary).get("Secondary IP"));
            }
            for (Object address : addresses) {
                long[] net = network(address);
                if (net == null) {
                    continue;
                }
                boolean inRip = false;
                for (long[] rip : networks) {
                    inRip |= (net[0] & rip[1]) == rip[0];
                }
                if (inRip || connected >= 0) {
                    route(rows, net[0], net[1], 0, inRip ? 1 : connected);
                }
            }
        }
        for (Map<String, Object> route : statics >= 0 ? neRows(neId, STATIC_ROUTES) : new ArrayList<Map<String, Object>>()) {
            long[] mask = network(String.valueOf(route.get("Mask")));
            long[] destination = network(route.get("Destination IP") + "/" + route.get("Mask"));
            long[] gateway = network(String.valueOf(route.get("Gateway")));
            if (mask != null && destination != null && gateway != null) {
                route(rows, destination[0], mask[0], gateway[0], statics);
            }
        }
        return rows;
    }

    /** The RIP interfaces written, each with the main IP of its VLAN's interface, empty where it has none. */
    private static List<Map<String, Object>> ripInterfaces(int configId, BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(configId, Network.get().nes.get(business.getNeID()).getNeType());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> written : PageStore.deviceRows(page, business)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(written);
            row.put("Interface IP", "");
            for (Map<String, Object> vlan : neRows(business.getNeID(), VLAN_IPS)) {
                Long address = host(vlan.get("Primary IP"));
                if (address != null && vlan.get("VLAN ID") != null && vlan.get("VLAN ID").equals(row.get("VLAN ID"))) {
                    row.put("Interface IP", ip(address));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private static void route(List<Map<String, Object>> rows, long network, long mask, long nextHop, long metric) {
        String destination = ip(network) + "/" + ip(mask);
        for (Map<String, Object> row : rows) {
            if (destination.equals(row.get("Destination network"))) {
                return;
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Destination network", destination);
        row.put("Next hop", ip(nextHop));
        row.put("Metric", metric);
        rows.add(row);
    }

    /** An address "a.b.c.d[/mask]" (of a general address, "IPv4;..." too) as network and mask; classful without one. */
    private static long[] network(Object value) {
        String text = value == null ? "" : value.toString().trim();
        text = text.regionMatches(true, 0, "IPv4;", 0, 5) ? text.substring(5) : text;
        String[] parts = text.split("/");
        Long address = address(parts[0]);
        if (address == null || address == 0) {
            return null;
        }
        Long mask = parts.length > 1 ? address(parts[1]) : null;
        if (mask == null) {
            long first = address >> 24;
            mask = first < 128 ? 0xFF000000L : first < 192 ? 0xFFFF0000L : 0xFFFFFF00L;
        }
        return new long[] {address & mask, mask};
    }

    /** The address of "a.b.c.d[/mask]" (of a general address, "IPv4;..." too), or null. */
    private static Long host(Object value) {
        String text = value == null ? "" : value.toString().trim();
        return address((text.regionMatches(true, 0, "IPv4;", 0, 5) ? text.substring(5) : text).split("/")[0]);
    }

    private static Long address(String text) {
        String[] octets = text.trim().split("\\.");
        if (octets.length != 4) {
            return null;
        }
        long value = 0;
        try {
            for (String octet : octets) {
                value = value * 256 + Integer.parseInt(octet);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return value;
    }

    private static String ip(long value) {
        return (value >> 24 & 255) + "." + (value >> 16 & 255) + "." + (value >> 8 & 255) + "." + (value & 255);
    }

    // --- DHCP

    private static List<Map<String, Object>> dhcpClients(int neId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (!says(neId, DHCP, "DHCP server", 1)) {
            return rows;
        }
        List<Map<String, Object>> bindings = neRows(neId, DHCP_BINDINGS);
        List<String> used = new ArrayList<String>();
        for (Map<String, Object> binding : bindings) {
            used.add(host(binding.get("IP address")) == null ? "" : ip(host(binding.get("IP address"))));
        }
        for (Map<String, Object> pool : neRows(neId, DHCP_POOLS)) {
            Object vlan = pool.get("VLAN ID");
            boolean served = false;
            for (Map<String, Object> mode : neRows(neId, DHCP_MODES)) {
                served |= vlan != null && vlan.equals(mode.get("VLAN ID")) && Long.valueOf(SERVER).equals(mode.get("Mode"));
            }
            long[] begin = network(pool.get("Begin IP"));
            long[] end = network(pool.get("End IP"));
            if (!served || begin == null || end == null) {
                continue;
            }
            long next = host(pool.get("Begin IP"));
            long last = host(pool.get("End IP"));
            for (String mac : hosts(neId, (Long) vlan)) {
                String bound = null;
                for (Map<String, Object> binding : bindings) {
                    bound = mac.equalsIgnoreCase(String.valueOf(binding.get("MAC"))) && host(binding.get("IP address")) != null
                            ? ip(host(binding.get("IP address"))) : bound;
                }
                while (bound == null && next <= last && used.contains(ip(next))) {
                    next++;
                }
                if (bound == null && next > last) {
                    break;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("IP address", bound != null ? bound : ip(next++));
                row.put("MAC", mac);
                row.put("Lease start", Network.get().since);
                row.put("Lease end", bound != null ? "" : leaseEnd(pool.get("Lease time (min)")));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The MACs learned behind the NE's online ONUs in the VLAN. */
    private static List<String> hosts(int neId, long vlan) {
        List<String> macs = new ArrayList<String>();
        Network net = Network.get();
        synchronized (net) {
            for (ServerData.Rec r : ServerData.get().all("learned")) {
                OntBean ont = net.onts.get(r.i(1));
                if (ont != null && ont.getNeId() == neId && Boolean.TRUE.equals(net.online.get(ont.getId())) && r.i(2) == vlan) {
                    macs.add(r.s(3));
                }
            }
        }
        return macs;
    }

    private static String leaseEnd(Object minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long start = format.parse(Network.get().since).getTime();
            return format.format(new java.util.Date(start + (minutes instanceof Long ? (Long) minutes : 0) * 60000));
        } catch (ParseException e) {
            return "";
        }
    }

    // --- loops

    private static List<Map<String, Object>> loops(int neId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> detection = neRows(neId, LOOP_DETECTION);
        if (detection.isEmpty() || !Long.valueOf(1).equals(detection.get(0).get("Detection"))) {
            return rows;
        }
        Object vlan = Long.valueOf(ONE_VLAN).equals(detection.get(0).get("Mode")) ? detection.get(0).get("VLAN") : null;
        Network net = Network.get();
        synchronized (net) {
            for (ServerData.Rec r : ServerData.get().all("loop")) {
                OntBean ont = net.onts.get(r.i(1));
                if (ont == null || ont.getNeId() != neId || !Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Index", (long) rows.size() + 1);
                for (String side : new String[] {"Send", "Receive"}) {
                    row.put(side + " slot", (long) ont.getSlotNo());
                    row.put(side + " port", (long) ont.getPonId());
                    row.put(side + " ONU", (long) ont.getGrantNo());
                    row.put(side + " VLAN", vlan instanceof Long ? vlan : DEFAULT_VLAN);
                    row.put(side + " ONU port", (long) r.i(side.equals("Send") ? 2 : 3));
                }
                row.put("Action", 0L);
                row.put("Loopback time", net.since);
                rows.add(row);
            }
        }
        return rows;
    }

    // --- licence

    private static List<Map<String, Object>> licence(int neId) {
        Network net = Network.get();
        List<String> lan = new ArrayList<String>();
        synchronized (net) {
            for (ServerData.Rec r : ServerData.get().all("svlan")) {
                OntBean ont = net.onts.get(r.i(1));
                if (ont != null && ont.getNeId() == neId && !lan.contains(r.s(1) + "/" + r.s(2))) {
                    lan.add(r.s(1) + "/" + r.s(2));
                }
            }
        }
        List<String> iptv = new ArrayList<String>();
        for (Map<String, Object> join : IgmpGroups.joins(neId)) {
            String port = join.get("Slot") + "/" + join.get("PON") + "/" + join.get("ONU") + "/" + join.get("Port");
            if (!iptv.contains(port)) {
                iptv.add(port);
            }
        }
        long voip;
        synchronized (net) {
            voip = NetworkPages.ngnStatus(net, neId).stream().filter(r -> !"".equals(r.get("Phone number"))).count();
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        long[][] resources = {{LAN_USERS, lan.size()}, {IPTV_USERS, iptv.size()}, {VOIP_USERS, voip}};
        for (long[] resource : resources) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Resource ID", resource[0]);
            row.put("Maximum", 0L);
            row.put("Allocated", 0L);
            row.put("Applied", resource[1]);
            rows.add(row);
        }
        return rows;
    }

    // --- optical modules

    static List<Map<String, Object>> modules(int neId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Network net = Network.get();
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                ServerData.Rec module = ServerData.get().find("optmodule", board.getBoardType());
                if (board.getNetId() != neId || module == null || board.getFrontView() == null) {
                    continue;
                }
                for (PortBean port : board.getFrontView().getPortBeans()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) board.getSlotNo());
                    row.put("Port", (long) port.getPortNo());
                    row.put("Vendor name", module.s(2));
                    row.put("Vendor part number", module.s(3));
                    row.put("Vendor SN", "SN" + (board.getObjId() * 1000L + port.getPortNo()));
                    row.put("Vendor revision", module.s(4));
                    row.put("Date code", module.s(5));
                    row.put("Module kind", (long) module.i(6));
                    row.put("Connector", module.s(7));
                    row.put("Encoding", module.s(8));
                    row.put("Bit rate (Mbit/s)", (long) module.i(9));
                    row.put("Length SMF (km)", (long) module.i(10));
                    row.put("TX1 wavelength (nm)", (long) module.i(11));
                    row.put("RX1 wavelength (nm)", (long) module.i(12));
                    row.put("TX2 wavelength (nm)", 0L);
                    row.put("RX2 wavelength (nm)", 0L);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The asked PON ports (slot, port; all where none is asked) with their modules and their ONUs' receive power. */
    private static List<Map<String, Object>> moduleParameters(int neId, List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Network net = Network.get();
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                List<ServerData.Rec> ranges = ServerData.get().where("optrange", 1, board.getBoardType());
                if (board.getNetId() != neId || ranges.isEmpty() || board.getFrontView() == null) {
                    continue;
                }
                for (PortBean port : board.getFrontView().getPortBeans()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) board.getSlotNo());
                    row.put("Port", (long) port.getPortNo());
                    if (!CmStaticDataProvider.catalog().isPonPort(port.getPortTypeId()) || !asked.isEmpty()
                            && asked.stream().noneMatch(a -> row.get("Slot").equals(a.get("Slot")) && row.get("Port").equals(a.get("Port")))) {
                        continue;
                    }
                    ServerData.Rec module = ServerData.get().find("optmodule", board.getBoardType());
                    if (module != null) {
                        row.put("Transmission distance (m)", module.i(10) * 1000L);
                    }
                    Double receive = null;
                    for (ServerData.Rec r : ranges) {
                        double middle = (Double.valueOf(r.s(3)) + Double.valueOf(r.s(4))) / 2;
                        if (r.i(2) == 1) {
                            receive = middle;
                        } else if (r.i(2) <= 5) {
                            row.put(Arrays.asList("Transmit power (dBm)", "Temperature (C)", "Voltage (V)",
                                    "Bias current (mA)").get(r.i(2) - 2), middle);
                        }
                    }
                    List<Map<String, Object>> onus = new ArrayList<Map<String, Object>>();
                    for (OntBean ont : net.onts.values()) {
                        if (ont.getBoardId() == board.getObjId() && ont.getPonId() == port.getPortNo()
                                && Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                            Map<String, Object> onu = new LinkedHashMap<String, Object>();
                            onu.put("ONU", (long) ont.getGrantNo());
                            onu.put("Receive power (dBm)", receive);
                            onus.add(onu);
                        }
                    }
                    row.put(PageStore.RELATED + 1, onus);
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
