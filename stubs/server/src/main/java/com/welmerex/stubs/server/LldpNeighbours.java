/*
 * Stand-in for the LLDP status pages of the NEs and ONUs (worked out by NetworkPages): what an LLDP agent tells of
 * itself (local information: 10043 on OLT-A, 8887 on the other NE types; 15777 of an ONU) and what it learned from the
 * agents at the other end of its links (neighbour information: 10044/8888; 15778 of an ONU). The links are the
 * network.txt lldp records (a board port or ONU LAN port and the board port at its other end). An NE's agent names
 * itself by its management address (chassis ID subtype network address), an ONU's by its MAC; a port by its name
 * (board slot/port, LAN n). An agent transmits while its LLDP is on (NE basic properties 10041/8885, ONU 15775, whose
 * LAN port rows may stop a port transmitting or receiving); its TTL is its transmit interval (NE time parameters
 * 10042/8886, ONU 15775) times its hold multiplier (NE pages have none: LLDP's default 4). An agent's capabilities
 * (supported and enabled alike) are bridge, router on an OLT (an NE type of an OLT series) and telephone where the NE's
 * boards or the ONU's type have voice (POTS) ports; an NE's local ports are those its basic properties list and those of
 * its lldp links; an ONU's management address is its voice interface's (network.txt iadip).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The LLDP agents of the network and what they learn from each other. */
final class LldpNeighbours {

    private static final List<Integer> NE_LOCAL = Arrays.asList(10043, 8887);
    private static final List<Integer> NE_NEIGHBOURS = Arrays.asList(10044, 8888);
    private static final int ONU_BASIC = 15775;
    private static final int ONU_LOCAL = 15777;
    private static final int ONU_NEIGHBOURS = 15778;
    private static final long MAC_ADDRESS = 4;
    private static final long NETWORK_ADDRESS = 5;
    private static final long INTERFACE_NAME = 5;
    private static final long IPV4 = 1;
    private static final long SYSTEM_PORT_NUMBER = 3;
    private static final long DEFAULT_HOLD = 4;
    /** ONU LAN port admin states: transmit only, receive only (4 disabled). */
    private static final long TRANSMIT_ONLY = 1;
    private static final long RECEIVE_ONLY = 2;
    private static final long DISABLED = 4;
    private static final int LAN = 0;
    private static final int POTS = 1;
    /** LLDP system capabilities (the numbers the handles' texts name) and the bytes of a port ID (and after it). */
    private static final int BRIDGE = 2;
    private static final int ROUTER = 4;
    private static final int TELEPHONE = 5;
    private static final int PORT_ID_BYTES = 32;
    private static final int PORT_ID_RESERVED = 16;

    private LldpNeighbours() {
    }

    /** The rows of the page's first table (an ONU's LAN ports nested under its row), or null: no LLDP status page. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        Network net = Network.get();
        NEBean ne = net.nes.get(business.getNeID());
        OntBean ont = net.onts.get(business.getObjectID());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (table != 0) {
            return null;
        } else if (NE_LOCAL.contains(configId) && ne != null) {
            Map<String, Object> row = neAgent(ne);
            row.put("TTL (s)", ttl(ne.getObjId()));
            row.put("Management address subtype", IPV4);
            row.put("Management address", managementIp(ne));
            row.put("Interface number", 0L);
            row.put("Ports", localPorts(net, ne));
            rows.add(row);
        } else if (NE_NEIGHBOURS.contains(configId) && ne != null) {
            for (BoardBean board : new ArrayList<BoardBean>(net.boards.values())) {
                for (PortBean port : board.getNetId() != ne.getObjId() || board.getFrontView() == null
                        ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    Map<String, Object> row = neighbour(net, board.getObjId(), port.getPortNo(), lldpOn(ne.getObjId()));
                    if (row != null) {
                        row.put("Slot", (long) board.getSlotNo());
                        row.put("Port", (long) port.getPortNo());
                        rows.add(row);
                    }
                }
            }
        } else if (configId == ONU_LOCAL && ont != null) {
            Map<String, Object> row = onuAgent(ont);
            row.put("Management address subtype", IPV4);
            row.put("Interface numbering subtype", SYSTEM_PORT_NUMBER);
            row.put("Interface number", 0L);
            List<Map<String, Object>> lans = new ArrayList<Map<String, Object>>();
            for (long lan = 1; lan <= lanPorts(ont); lan++) {
                Map<String, Object> port = new LinkedHashMap<String, Object>();
                port.put("LAN port", lan);
                port.put("Port ID subtype", INTERFACE_NAME);
                port.put("Port ID", "LAN" + lan);
                port.put("Port description", "LAN" + lan);
                port.put("TTL (s)", onuTtl(ont));
                lans.add(port);
            }
            row.put(PageStore.RELATED + 1, lans);
            rows.add(row);
        } else if (configId == ONU_NEIGHBOURS && ont != null) {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (long lan = 1; lan <= lanPorts(ont); lan++) {
                Map<String, Object> row = neighbour(net, ont.getId(), (int) lan, onuPortOn(ont, lan, TRANSMIT_ONLY));
                if (row != null) {
                    row.put("LAN port", lan);
                    found.add(row);
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Neighbours", (long) found.size());
            row.put(PageStore.RELATED + 1, found);
            rows.add(row);
        } else {
            return null;
        }
        return rows;
    }

    /** What the agent at the other end of the object's port tells, or null where it tells this port nothing. */
    private static Map<String, Object> neighbour(Network net, int objectId, int port, boolean receives) {
        for (ServerData.Rec r : receives ? ServerData.get().all("lldp") : new ArrayList<ServerData.Rec>()) {
            int[] far = r.i(1) == objectId && r.i(2) == port ? new int[] {r.i(3), r.i(4)}
                    : r.i(3) == objectId && r.i(4) == port ? new int[] {r.i(1), r.i(2)} : null;
            BoardBean board = far == null ? null : net.boards.get(far[0]);
            OntBean ont = far == null ? null : net.onts.get(far[0]);
            NEBean ne = board == null ? null : net.nes.get(board.getNetId());
            if (ne != null && lldpOn(ne.getObjId())) {
                Map<String, Object> row = neAgent(ne);
                row.put("Port ID subtype", INTERFACE_NAME);
                row.put("Port ID", board.getSlotNo() + "/" + far[1]);
                row.put("Port description", board.getName() + " port " + far[1]);
                row.put("Management address", managementIp(ne));
                row.put("TTL (s)", ttl(ne.getObjId()));
                return row;
            }
            if (ont != null && onuPortOn(ont, far[1], RECEIVE_ONLY)) {
                Map<String, Object> row = onuAgent(ont);
                row.put("Port ID subtype", INTERFACE_NAME);
                row.put("Port ID", "LAN" + far[1]);
                row.put("Port description", "LAN" + far[1]);
                row.put("TTL (s)", onuTtl(ont));
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> neAgent(NEBean ne) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Chassis ID subtype", NETWORK_ADDRESS);
        row.put("Chassis ID", ne.getIp());
        row.put("System name", ne.getName());
        row.put("System description", CmStaticDataProvider.catalog().getNETypeById(ne.getNeType()));
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        boolean pots = false;
        for (BoardBean board : new ArrayList<BoardBean>(Network.get().boards.values())) {
            pots |= board.getNetId() == ne.getObjId() && ports(board.getBoardType(), POTS) > 0;
        }
        capabilities(row, types.isAN5516Series(ne.getNeType()) || types.isAN5116Series(ne.getNeType()), pots);
        return row;
    }

    private static Map<String, Object> onuAgent(OntBean ont) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Chassis ID subtype", MAC_ADDRESS);
        row.put("Chassis ID", Network.get().macs.get(ont.getPhySN()));
        row.put("System name", ont.getName());
        ServerData.Rec type = ServerData.get().find("onutype", ont.getType());
        row.put("System description", type == null ? String.valueOf(ont.getType()) : type.s(2));
        ServerData.Rec iad = ServerData.get().find("iadip", ont.getId());
        row.put("Management address", iad == null ? "" : iad.s(2));
        capabilities(row, false, ports(ont.getType(), POTS) > 0);
        return row;
    }

    /** The agent's capabilities, each a 2-byte number after their count (as SingleDetailDialog reads them). */
    private static void capabilities(Map<String, Object> row, boolean router, boolean telephone) {
        List<byte[]> caps = new ArrayList<byte[]>();
        for (int cap : new int[] {BRIDGE, router ? ROUTER : -1, telephone ? TELEPHONE : -1}) {
            if (cap >= 0) {
                caps.add(new byte[] {0, (byte) cap});
            }
        }
        row.put("System capabilities supported", list(caps, 0));
        row.put("System capabilities enabled", list(caps, 0));
    }

    /** The ports the NE's agent runs on (its basic properties' ports and those of its links), each its slot/port ID. */
    private static byte[] localPorts(Network net, NEBean ne) {
        Map<Long, String> ports = new TreeMap<Long, String>();
        PageLayouts.Page basic = nePage(ne.getObjId(), 10041, 8885);
        List<Map<String, Object>> rows = PageStore.deviceRows(basic, business(ne.getObjId(), ne.getObjId(), basic.configId));
        Object listed = rows.isEmpty() ? null : rows.get(0).get(PageStore.RELATED + 1);
        for (Object held : listed instanceof List ? (List<?>) listed : new ArrayList<Object>()) {
            Object slot = ((Map<?, ?>) held).get("Slot");
            Object port = ((Map<?, ?>) held).get("Port");
            if (slot instanceof Number && port instanceof Number) {
                ports.put(((Number) slot).longValue() * 1000 + ((Number) port).longValue(), slot + "/" + port);
            }
        }
        for (ServerData.Rec r : ServerData.get().all("lldp")) {
            for (int end = 1; end <= 3; end += 2) {
                BoardBean board = net.boards.get(r.i(end));
                if (board != null && board.getNetId() == ne.getObjId()) {
                    ports.put(board.getSlotNo() * 1000L + r.i(end + 1), board.getSlotNo() + "/" + r.i(end + 1));
                }
            }
        }
        List<byte[]> ids = new ArrayList<byte[]>();
        for (String id : ports.values()) {
            ids.add(Arrays.copyOf(id.getBytes(StandardCharsets.UTF_8), PORT_ID_BYTES));
        }
        return list(ids, PORT_ID_RESERVED);
    }

    /** A 2-byte count and the items, each followed by that many zero bytes. */
    private static byte[] list(List<byte[]> items, int reserved) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(items.size() >> 8);
        out.write(items.size());
        for (byte[] item : items) {
            out.write(item, 0, item.length);
            out.write(new byte[reserved], 0, reserved);
        }
        return out.toByteArray();
    }

    /** The number of LAN ports of the ONU's type (numbered 1..n as its LLDP pages number them). */
    private static long lanPorts(OntBean ont) {
        return ports(ont.getType(), LAN);
    }

    /** The number of ports of that business kind of the board or ONU type. */
    private static long ports(int type, int kind) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        long found = 0;
        for (PortBean port : types.getPortsByType(type)) {
            found += types.getONUPortBizType(port.getPortTypeId()) == kind ? 1 : 0;
        }
        return found;
    }

    /** The NE's page of OLT-A's ids or of the other NE types' (8885-8888). */
    private static PageLayouts.Page nePage(int neId, int olta, int other) {
        NEBean ne = Network.get().nes.get(neId);
        return PageLayouts.page(ne != null && ne.getNeType() == 253 ? olta : other);
    }

    private static BusinessBean business(int neId, int objectId, int configId) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(objectId);
        business.setConfigID(configId);
        return business;
    }

    /** Whether the NE's LLDP is on (basic properties). */
    private static boolean lldpOn(int neId) {
        PageLayouts.Page basic = nePage(neId, 10041, 8885);
        List<Map<String, Object>> rows = PageStore.deviceRows(basic, business(neId, neId, basic.configId));
        return rows.isEmpty() || !Long.valueOf(0).equals(rows.get(0).get("LLDP"));
    }

    /** Whether the ONU's LLDP is on and its LAN port is neither disabled nor in the one-way state given. */
    private static boolean onuPortOn(OntBean ont, long lan, long stopped) {
        PageLayouts.Page basic = PageLayouts.page(ONU_BASIC);
        BusinessBean business = business(ont.getNeId(), ont.getId(), ONU_BASIC);
        List<Map<String, Object>> rows = PageStore.deviceRows(basic, business);
        if (!rows.isEmpty() && Long.valueOf(0).equals(rows.get(0).get("LLDP"))) {
            return false;
        }
        Object ports = rows.isEmpty() ? null : rows.get(0).get(PageStore.RELATED + 1);
        for (Object held : ports instanceof List ? (List<?>) ports : new ArrayList<Object>()) {
            Map<?, ?> port = (Map<?, ?>) held;
            Object admin = port.get("Admin status");
            if (Long.valueOf(lan).equals(port.get("LAN port"))
                    && (Long.valueOf(DISABLED).equals(admin) || Long.valueOf(stopped).equals(admin))) {
                return false;
            }
        }
        return true;
    }

    private static long ttl(int neId) {
        PageLayouts.Page times = nePage(neId, 10042, 8886);
        List<Map<String, Object>> rows = PageStore.deviceRows(times, business(neId, neId, times.configId));
        Object interval = rows.isEmpty() ? null : rows.get(0).get("Transmit interval (s)");
        return (interval instanceof Number ? ((Number) interval).longValue() : 30) * DEFAULT_HOLD;
    }

    private static long onuTtl(OntBean ont) {
        List<Map<String, Object>> rows = PageStore.deviceRows(PageLayouts.page(ONU_BASIC),
                business(ont.getNeId(), ont.getId(), ONU_BASIC));
        Object interval = rows.isEmpty() ? null : rows.get(0).get("Transmit interval (s)");
        Object hold = rows.isEmpty() ? null : rows.get(0).get("Hold multiplier");
        return (interval instanceof Number ? ((Number) interval).longValue() : 30)
                * (hold instanceof Number ? ((Number) hold).longValue() : DEFAULT_HOLD);
    }

    /** The management IP the NE's basic properties chose, else its address. */
    private static String managementIp(NEBean ne) {
        PageLayouts.Page basic = nePage(ne.getObjId(), 10041, 8885);
        List<Map<String, Object>> rows = PageStore.deviceRows(basic, business(ne.getObjId(), ne.getObjId(), basic.configId));
        for (String column : new String[] {"Management IP address", "Management IP"}) {
            Object ip = rows.isEmpty() ? null : rows.get(0).get(column);
            if (ip instanceof String && !((String) ip).isEmpty()) {
                return (String) ip;
            }
        }
        return ne.getIp();
    }
}
