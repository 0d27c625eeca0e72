/*
 * Stand-in for the status pages an Ethernet switch works out from its ports and what reaches them (worked out by
 * NetworkPages). A switch's ports are the rows of its port page (17431, 17408 on the S4800, 17523 on the OEM switch,
 * else 17214); a port is linked while it is admin up, its port page (where it has one) shows its link up, and a cable
 * with traffic is on it (network.txt swtraffic).
 * - Port statistics (17218/17220 bytes received/sent, 17219/17221 packet types, 17222 the last 5 minutes, 17223
 *   errors): each linked port's rates (swtraffic) since the server started, packets of the mean size given, the
 *   multicast and broadcast shares of them, errors at their rates a minute (swerrors).
 * - Port basic and private information (17503, 17505): the port's description, speed (auto: 1000M) and MTU (its max
 *   frame less the 18 bytes of header and CRC) as configured, fibre where an optical module is in it, link status, its
 *   MAC the switch's bridge MAC (nemac) plus the port's number.
 * - Optical modules (17212): the modules in the ports (network.txt sfp), described by their transceiver type.
 * - Voltages (17209): the rails measured (network.txt rail); minimum and maximum since the start are the reading.
 * - MAC address table (17232) and dynamic MAC forwarding (17548): the hosts behind linked ports with learning on
 *   (network.txt swhost), aged by the seconds since their last frame (every 300 s); the static entries of 17233 too.
 * - ARP table (17248): the static entries written (type 4) and the hosts with an address behind linked ports
 *   (dynamic), the VLAN as its Vlanif ifIndex; DHCP snooping users (17363): those hosts, leased for a day.
 * - VRRP statistics (17707): per instance of 17702 (an IPv4 and an IPv6 one of a VRRP ID apart), a master has
 *   become master once, a backup has received an advertisement every interval since the server started.
 * - Clear port statistics (17033): the ports written count their statistics from then on.
 * - CPU (17202, 17406 on the S4800): each unit of the page's rows (with the thresholds written) is loaded with its own
 *   tasks and the broadcasts its linked ports receive, which it handles (network.txt swcpu), in hundredths of a %.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The status pages of the switches. */
final class SwitchStates {

    private static final List<Integer> BYTES = Arrays.asList(17218, 17220);
    private static final List<Integer> PACKET_TYPES = Arrays.asList(17219, 17221);
    private static final int LAST_5_MINUTES = 17222;
    private static final int ERRORS = 17223;
    private static final int BASIC = 17503;
    private static final int PRIVATE = 17505;
    private static final int OPTICS = 17212;
    private static final int VOLTAGES = 17209;
    private static final int MACS = 17232;
    private static final int STATIC_MACS = 17233;
    private static final int DYNAMIC_MACS = 17548;
    private static final int ARP = 17248;
    private static final int SNOOPING = 17363;
    private static final int VRRP_STATISTICS = 17707;
    private static final int VRRP = 17702;
    private static final long AGING = 300;
    private static final long VLANIF = 49152;
    private static final long LEASE = 86400;
    private static final long UP = 1;
    private static final long DOWN = 2;
    static final int CLEAR = 17033;
    private static final List<Integer> CPU = Arrays.asList(17202, 17406);
    /** When the ports' statistics were cleared ("NE/interface": milliseconds since the server started). */
    private static final Map<String, Long> CLEARED = new java.util.concurrent.ConcurrentHashMap<String, Long>();

    private SwitchStates() {
    }

    /** The rows of the page's table, or null when it is not one of these pages. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (table == 0 && CPU.contains(configId)) {
            return cpu(configId, business);
        }
        if (table != 0 || !Arrays.asList(17218, 17220, 17219, 17221, LAST_5_MINUTES, ERRORS, BASIC, PRIVATE, OPTICS,
                VOLTAGES, MACS, DYNAMIC_MACS, ARP, SNOOPING, VRRP_STATISTICS).contains(configId)) {
            return null;
        }
        int neId = business.getNeID();
        long seconds = PonCounters.millis(Network.get()) / 1000;
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (configId == VOLTAGES) {
            for (ServerData.Rec r : ServerData.get().where("rail", 1, neId)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Entity", (long) r.i(2));
                row.put("Name", r.s(3));
                for (String column : new String[] {"Voltage (V)", "Minimum (V)", "Maximum (V)"}) {
                    row.put(column, (long) r.i(4));
                }
                rows.add(row);
            }
            return rows;
        }
        if (configId == VRRP_STATISTICS) {
            for (Map<String, Object> vrrp : PageStore.deviceRows(PageLayouts.page(VRRP), business)) {
                boolean master = Long.valueOf(3).equals(vrrp.get("State"));
                boolean backup = Long.valueOf(2).equals(vrrp.get("State"));
                long interval = Math.max(1, number(vrrp.get("Advertisement interval (s)")));
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("VLAN interface", vrrp.get("VLAN interface"));
                row.put("VRRP ID", vrrp.get("VRRP ID"));
                row.put("Became master", master ? 1L : 0L);
                row.put("Advertisements received", backup ? seconds / interval : 0L);
                row.put("Priority 0 received", 0L);
                row.put("Checksum errors", 0L);
                row.put("IP type", vrrp.get("IP type"));
                rows.add(row);
            }
            return rows;
        }
        List<Map<String, Object>> ports = ports(business);
        if (configId == MACS || configId == DYNAMIC_MACS || configId == ARP || configId == SNOOPING) {
            if (configId == ARP) {
                for (Map<String, Object> held : PageStore.deviceRows(PageLayouts.page(ARP), business)) {
                    if (Long.valueOf(4).equals(held.get("Type"))) {
                        rows.add(held);
                    }
                }
            }
            for (ServerData.Rec r : ServerData.get().where("swhost", 1, neId)) {
                Map<String, Object> port = port(ports, r.i(2));
                if (port == null || !linked(neId, port) || Long.valueOf(2).equals(port.get("Learning"))
                        || (configId == ARP || configId == SNOOPING) && r.s(5).isEmpty()) {
                    continue;
                }
                String mac = r.s(4).replace(':', '-').toLowerCase();
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                if (configId == MACS) {
                    row.put("MAC address", mac);
                    row.put("VLAN", (long) r.i(3));
                    row.put("Ports", String.format("%08x", r.i(2)));
                    row.put("Age (s)", seconds % AGING);
                    row.put("Type", 0L);
                } else if (configId == DYNAMIC_MACS) {
                    row.put("MAC address", mac);
                    row.put("VLAN", (long) r.i(3));
                    row.put("Forwarding type", 0L);
                    row.put("Port", (long) r.i(2));
                    row.put("Age (s)", seconds % AGING);
                } else if (configId == ARP) {
                    row.put("IP address", r.s(5));
                    row.put("MAC address", "0006" + r.s(4).replace(":", "").toLowerCase());
                    row.put("Type", 3L);
                    row.put("Age (min)", seconds / 60 % (AGING / 60));
                    row.put("VLAN", VLANIF + r.i(3));
                    row.put("Interface", (long) r.i(2));
                    row.put("Delete range", 0L);
                } else {
                    StringBuilder ip = new StringBuilder("0004");
                    for (String part : r.s(5).split("\\.")) {
                        ip.append(String.format("%02x", Integer.parseInt(part)));
                    }
                    row.put("IP address", ip.toString());
                    row.put("MAC address", mac);
                    row.put("VLAN", (long) r.i(3));
                    row.put("Interface", (long) r.i(2));
                    row.put("Lease (s)", LEASE - seconds % LEASE);
                }
                rows.add(row);
            }
            if (configId == MACS) {
                for (Map<String, Object> entry : PageStore.deviceRows(PageLayouts.page(STATIC_MACS), business)) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("MAC address", entry.get("MAC address"));
                    row.put("VLAN", entry.get("VLAN"));
                    row.put("Ports", String.format("%08x", number(entry.get("Port"))));
                    row.put("Age (s)", 0L);
                    row.put("Type", Long.valueOf(2).equals(entry.get("Forwarding operation")) ? 2L : 1L);
                    rows.add(row);
                }
            }
            return rows;
        }
        for (Map<String, Object> port : ports) {
            long index = number(port.get("Interface"));
            long counted = (PonCounters.millis(Network.get()) - CLEARED.getOrDefault(neId + "/" + index, 0L)) / 1000;
            ServerData.Rec traffic = traffic(neId, index);
            boolean linked = linked(neId, port);
            ServerData.Rec sfp = null;
            for (ServerData.Rec r : ServerData.get().where("sfp", 1, neId)) {
                sfp = r.i(2) == index ? r : sfp;
            }
            if (configId == OPTICS && sfp == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put(configId == BASIC || configId == PRIVATE ? "Port" : "Interface", index);
            if (configId == OPTICS) {
                row.put("Connector", "LC");
                row.put("Transceiver type", sfp.s(3));
                row.put("Transceiver code", sfp.s(3).endsWith("LX") ? "02" : "01");
                row.put("Identifier", 3L);
                row.put("Vendor", sfp.s(4));
                row.put("Part number", sfp.s(5));
                row.put("Serial number", sfp.s(6));
                row.put("Encoding", "8B10B");
                row.put("Encoding code", 1L);
                row.put("Nominal bit rate (Mbit/s)", 13L);
                row.put("Minimum bit rate (Mbit/s)", 0L);
                row.put("Maximum bit rate (Mbit/s)", 0L);
                row.put("DDM", "000101");
            } else if (configId == BASIC || configId == PRIVATE) {
                row.put("Description", port.get("Description") == null ? "" : port.get("Description"));
                boolean fibre = sfp != null || Long.valueOf(2).equals(port.get("Medium"));
                if (configId == BASIC) {
                    long speed = number(port.get("Speed"));
                    row.put("Port type", fibre ? 2L : 1L);
                    row.put("Speed (Mbit/s)", speed == 0 ? 1000L : speed);
                    row.put("Link status", linked ? UP : DOWN);
                } else {
                    long frame = port.get("Max frame") == null ? 1518 : number(port.get("Max frame"));
                    row.put("MAC address", mac(neId, index));
                    row.put("MTU", frame - 18);
                    row.put("Media type", fibre ? "fibre" : "copper");
                }
            } else {
                boolean sent = configId == 17220 || configId == 17221;
                long span = configId == LAST_5_MINUTES ? Math.min(counted, AGING) : counted;
                long rx = linked ? traffic.i(3) * 125L * span : 0;
                long tx = linked ? traffic.i(4) * 125L * span : 0;
                long size = linked ? Math.max(64, traffic.i(5)) : 64;
                if (BYTES.contains(configId)) {
                    row.put("Bytes", sent ? tx : rx);
                } else if (PACKET_TYPES.contains(configId)) {
                    long packets = (sent ? tx : rx) / size;
                    long multicast = linked ? packets * traffic.i(6) / 100 : 0;
                    long broadcast = linked ? packets * traffic.i(7) / 100 : 0;
                    row.put("Unicast packets", packets - multicast - broadcast);
                    row.put("Multicast packets", multicast);
                    row.put("Broadcast packets", broadcast);
                } else if (configId == LAST_5_MINUTES) {
                    row.put("Received packets", rx / size);
                    row.put("Sent packets", tx / size);
                    row.put("Received bytes", rx);
                    row.put("Sent bytes", tx);
                    row.put("Receive rate (kbit/s)", linked ? traffic.i(3) * 100L : 0L);
                    row.put("Send rate (kbit/s)", linked ? traffic.i(4) * 100L : 0L);
                } else {
                    String[] columns = {"CRC errors", "Undersize packets", "Oversize packets", "Fragments"};
                    ServerData.Rec errors = null;
                    for (ServerData.Rec r : ServerData.get().where("swerrors", 1, neId)) {
                        errors = r.i(2) == index ? r : errors;
                    }
                    for (int c = 0; c < columns.length; c++) {
                        row.put(columns[c], linked && errors != null ? errors.i(3 + c) * (counted / 60) : 0L);
                    }
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /** The rows of the switch's port page. */
    static List<Map<String, Object>> ports(BusinessBean business) {
        int type = Network.get().nes.get(business.getNeID()).getNeType();
        int page = Arrays.asList(2002, 2003, 2004, 2031, 2032).contains(type) ? 17431
                : type == 2000 || type == 2001 ? 17408 : type == 2015 ? 17523 : 17214;
        return PageStore.deviceRows(PageLayouts.page(page, type), business);
    }

    private static Map<String, Object> port(List<Map<String, Object>> ports, long index) {
        for (Map<String, Object> port : ports) {
            if (number(port.get("Interface")) == index) {
                return port;
            }
        }
        return null;
    }

    /** The port's cable with its traffic (network.txt swtraffic), or null. */
    private static ServerData.Rec traffic(int neId, long index) {
        for (ServerData.Rec r : ServerData.get().where("swtraffic", 1, neId)) {
            if (r.i(2) == index) {
                return r;
            }
        }
        return null;
    }

    /** Whether the port is admin up and linked (as its port page says, where it does) with a cable on it. */
    private static boolean linked(int neId, Map<String, Object> port) {
        return !Long.valueOf(DOWN).equals(port.get("Admin status")) && !Long.valueOf(DOWN).equals(port.get("Link status"))
                && traffic(neId, number(port.get("Interface"))) != null;
    }

    /** The port's MAC: the switch's bridge MAC (network.txt nemac) plus its number among the interfaces. */
    private static String mac(int neId, long index) {
        ServerData.Rec r = ServerData.get().find("nemac", neId);
        long mac = Long.parseLong(r == null ? "000000000000" : r.s(2).replace(":", ""), 16) + index % 16384;
        String hex = String.format("%012x", mac);
        return String.join("-", hex.substring(0, 2), hex.substring(2, 4), hex.substring(4, 6), hex.substring(6, 8),
                hex.substring(8, 10), hex.substring(10, 12));
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /** Clears the statistics of the ports of a clear port statistics (17033) write: {interface, clear} rows. */
    static void clear(BusinessBean business, com.welmerex.interfaces.bean.biz.PageDataBean data) {
        for (int t = 0; t < data.getTableSize(); t++) {
            for (com.welmerex.interfaces.bean.biz.NodeDataBean row : data.getTableData(t).getNodeData().getNodes()) {
                if (number(row.getChildAt(1) == null ? null : row.getChildAt(1).getValue()) == 1) {
                    CLEARED.put(business.getNeID() + "/" + number(row.getChildAt(0).getValue()),
                            PonCounters.millis(Network.get()));
                }
            }
        }
    }

    /** The CPU page's units as written, their usage and average usage worked out (in hundredths of a %). */
    private static List<Map<String, Object>> cpu(int configId, BusinessBean business) {
        int neId = business.getNeID();
        double broadcasts = 0;
        for (Map<String, Object> port : ports(business)) {
            ServerData.Rec traffic = traffic(neId, number(port.get("Interface")));
            broadcasts += linked(neId, port) ? traffic.i(3) * 125.0 / Math.max(64, traffic.i(5)) * traffic.i(7) / 100 : 0;
        }
        int type = Network.get().nes.get(neId).getNeType();
        List<Map<String, Object>> rows = PageStore.deviceRows(PageLayouts.page(configId, type), business);
        for (Map<String, Object> row : rows) {
            long usage = 0;
            for (ServerData.Rec r : ServerData.get().where("swcpu", 1, neId)) {
                usage = r.i(2) == number(row.get("Unit")) ? r.i(3) + Math.round(broadcasts * r.i(4)) : usage;
            }
            row.put("Usage (%)", usage);
            row.put("Average usage (%)", usage);
        }
        return rows;
    }
}
