/*
 * Stand-in for what the voice gateways of the network report of their registrations and trunks (worked out by
 * NetworkPages through StatusReports), from the voice pages written to the NE:
 * - ONU voice (the OLTs): an ONU's POTS port configured and enabled on the NE's ONU POTS configuration (3798) signals
 *   through the NGN uplink interface of its service (3040; 722 on the 5116 series), whose MGC addresses and SIP
 *   registrar serve it; its phone number is its user's (4178; 723) or the ONU's voice phone. The MGC register server
 *   status (3049) of an ONU: the first MGC address set of its ports' interface (MGC1 primary, else MGC2 secondary),
 *   registered while the ONU is online. The VoIP registration status of an ONU's port (6902): registered while the ONU
 *   is online and the port has a phone number and a registrar (the SIP registrar, else the MGC); failed where it lacks
 *   either; unregistered where the port is not enabled or the ONU offline.
 * - NGN user port status of the AN5006-15/16 (3341): the user of the telephone numbers (1448; 833 on the AC16 board) is
 *   registered while it has a phone number and the NE registers (650) with an MGC that its MGC servers (646) hold; its
 *   line is then idle, else blocked.
 * - Relay links (10104, 10105): a link of 10103 is up while its peer address is another NE's of the network and the
 *   NE has a linked uplink port (network.txt uplink), its E1s then active; a port of a link is up while the link is
 *   and the port is one of its E1s.
 * - The access gateway information of an MDU (5555): the signalling protocol of its voice service type (1224), its
 *   signalling and RTP addresses (4330), the MGC it registers with (Megaco MGC 1649 for H.248, the SIP server's
 *   registrar 3506 for SIP: the primary, else the secondary) and, while that is set, the registered users: the voice
 *   ports of its boards with a phone number of the protocol's number pages; the ONU it is on its OLT (network.txt
 *   ontne) in the ONU columns.
 * - The MSAN NGN user register (4013): the rows written on the page's card, each user registered once its operation
 *   was Register, and unregistered once Unregister.
 * - The URI registration status of an NE (5010): a URI registered (URI register 5012) takes the time of its register
 *   as its registration time, which it keeps until it is unregistered.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The voice registration and trunk status pages. */
final class VoiceRegistrations {

    private static final int MGC_STATUS = 3049;
    private static final int VOIP_STATUS = 6902;
    private static final int USER_PORT_STATUS = 3341;
    private static final int LINK_STATUS = 10104;
    private static final int LINK_PORT_STATUS = 10105;
    private static final int GATEWAY = 5555;
    private static final int NGN_REGISTER = 4013;
    private static final int POTS_CONFIG = 3798;
    /** The 5116 series' NGN uplink interfaces and users, and those of the others. */
    private static final int TYPE_5116 = 99;
    private static final List<Integer> INTERFACES = Arrays.asList(722, 3040);
    private static final List<Integer> USERS = Arrays.asList(723, 4178);
    private static final int AC16 = 972;
    private static final int AC16_NUMBERS = 833;
    private static final int NUMBERS = 1448;
    private static final int MGC_REGISTER = 650;
    private static final int MGC_SERVERS = 646;
    private static final int LINKS = 10103;
    private static final int SERVICE_TYPE = 1224;
    private static final int SIGNALLING_IP = 4330;
    private static final int MEGACO_MGC = 1649;
    private static final int SIP_SERVER = 3506;
    private static final long SIP = 1;
    private static final long REGISTERED = 2;
    private static final long FAILED = 3;
    private static final long BLOCKED = 4;
    private static final int POTS = 1;
    static final int URI_REGISTER = 5012;
    private static final int URI_STATUS = 5010;

    private VoiceRegistrations() {
    }

    /** After a URI register (5012): each URI registered with no registration time takes now, one unregistered none. */
    static void uriRegistered(BusinessBean business) {
        PageLayouts.Page status = PageLayouts.page(URI_STATUS);
        List<Map<String, Object>> rows = PageStore.deviceRows(status, business);
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (Map<String, Object> row : rows) {
            boolean registered = row.get("Status") instanceof Number && ((Number) row.get("Status")).longValue() == 1;
            Object time = row.get("Registration time");
            row.put("Registration time", !registered ? "" : time == null || "".equals(time) ? now : time);
        }
        PageStore.putDeviceRows(status, business, rows);
    }

    /** The rows of table 0 of the page (of the rows asked for), or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table != 0 || !Arrays.asList(MGC_STATUS, VOIP_STATUS, USER_PORT_STATUS, LINK_STATUS, LINK_PORT_STATUS,
                GATEWAY, NGN_REGISTER).contains(configId)) {
            return null;
        }
        if (configId == NGN_REGISTER) {
            List<Map<String, Object>> users = PageStore.deviceRows(PageLayouts.page(NGN_REGISTER, business.getNeType()),
                    business);
            for (Map<String, Object> user : users) {
                user.put("State", Long.valueOf(0).equals(number(user.get("Operation"))) ? 1L : 0L);
            }
            return users;
        }
        if (configId == GATEWAY) {
            return new ArrayList<Map<String, Object>>(Arrays.asList(gateway(business.getNeID())));
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        OntBean page = Network.get().onts.get(business.getObjectID());
        for (Map<String, Object> asks : asked == null ? new ArrayList<Map<String, Object>>() : asked) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(asks);
            if (configId == MGC_STATUS) {
                mgcStatus(business.getNeID(), onu(business.getNeID(), asks), row);
            } else if (configId == VOIP_STATUS && page != null) {
                voipStatus(page, number(asks.get("Port")), row);
            } else if (configId == USER_PORT_STATUS) {
                userPortStatus(business, number(asks.get("User index")), row);
            } else if (configId != VOIP_STATUS) {
                linkStatus(business.getNeID(), asks, configId == LINK_PORT_STATUS, row);
            }
            rows.add(row);
        }
        return rows;
    }

    private static void mgcStatus(int neId, OntBean ont, Map<String, Object> row) {
        Map<String, Object> service = null;
        for (Map<String, Object> port : ont == null ? new ArrayList<Map<String, Object>>() : ports(ont)) {
            service = service != null ? service : uplink(ont.getNeId(), port.get("Signalling service"));
        }
        String primary = service == null ? null : address(service.get("MGC1 IP"));
        String server = primary != null ? primary : service == null ? null : address(service.get("MGC2 IP"));
        row.put("Register server", server == null ? "0.0.0.0" : server);
        row.put("Server type", primary == null && server != null ? 1L : 0L);
        row.put("Register state", server != null && online(ont) ? 1L : 0L);
    }

    private static void voipStatus(OntBean ont, Long number, Map<String, Object> row) {
        Map<String, Object> port = null;
        for (Map<String, Object> p : ports(ont)) {
            port = number != null && number.equals(number(p.get("Port"))) ? p : port;
        }
        Map<String, Object> service = port == null ? null : uplink(ont.getNeId(), port.get("Signalling service"));
        String registrar = service == null ? null : text(service.get("SIP registrar address"));
        registrar = registrar != null || service == null ? registrar : address(service.get("MGC1 IP"));
        String phone = port == null ? null : text(user(ont.getNeId(), number(port.get("User index"))));
        if (phone == null && port != null) {
            phone = text(OnuVoicePhoneHelper.potsNumber(ont, number.intValue()));
        }
        row.putAll(OnuReports.place(ont));
        row.put("Registration", port == null || !online(ont) ? 0L
                : registrar == null || phone == null ? FAILED : REGISTERED);
        row.put("Phone number", phone == null ? "" : phone);
        row.put("Registrar", registrar == null ? "" : registrar);
    }

    private static void userPortStatus(BusinessBean business, Long index, Map<String, Object> row) {
        int neId = business.getNeID();
        Object phone = null;
        for (Map<String, Object> user : held(business.getBoardType() == AC16 ? AC16_NUMBERS : NUMBERS, neId)) {
            phone = index != null && index.equals(number(user.get("User index"))) ? user.get("Phone number") : phone;
        }
        List<String> mgcs = new ArrayList<String>();
        for (Map<String, Object> server : held(MGC_SERVERS, neId)) {
            for (String column : new String[] {"MGC1 IP", "MGC2 IP", "MGC3 IP"}) {
                mgcs.add(address(server.get(column)));
            }
        }
        boolean registers = false;
        for (Map<String, Object> register : held(MGC_REGISTER, neId)) {
            registers |= address(register.get("MGC IP")) != null && mgcs.contains(address(register.get("MGC IP")));
        }
        boolean registered = registers && text(phone) != null;
        row.put("Port state", registered ? 0L : BLOCKED);
        row.put("Register state", registered ? 1L : 0L);
    }

    private static void linkStatus(int neId, Map<String, Object> asks, boolean port, Map<String, Object> row) {
        Network net = Network.get();
        Object name = asks.get("Relay link");
        String wanted = name == null || name.toString().isEmpty() || "65535".equals(name.toString()) ? null
                : name.toString();
        Map<String, Object> link = null;
        for (Map<String, Object> l : held(LINKS, neId)) {
            Long id = number(l.get("Link ID"));
            link = wanted != null ? wanted.equals(l.get("Link name")) ? l : link
                    : !port && id != null && id.equals(number(asks.get("Index"))) ? l : link;
        }
        boolean linked = false;
        for (ServerData.Rec r : ServerData.get().all("uplink")) {
            BoardBean board = net.boards.get(r.i(1));
            linked |= board != null && board.getNetId() == neId;
        }
        boolean up = false;
        for (NEBean ne : link != null && linked ? net.nes.values() : new ArrayList<NEBean>()) {
            up |= ne.getObjId() != neId && ne.getIp().equals(address(link.get("Peer IP")));
        }
        Long e1s = link == null ? null : number(link.get("E1 count"));
        if (port) {
            Long asked = number(asks.get("Port"));
            row.put("Port state", up && asked != null && e1s != null && asked >= 1 && asked <= e1s ? 1L : 0L);
        } else {
            row.put("Relay link", link == null ? name : link.get("Link name"));
            row.put("Link state", up ? 1L : 0L);
            row.put("Active E1s", up && e1s != null ? e1s : 0L);
        }
    }

    private static Map<String, Object> gateway(int neId) {
        Network net = Network.get();
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (ServerData.Rec r : ServerData.get().where("ontne", 1, neId)) {
            OntBean ont = net.onts.get(r.i(2));
            if (ont != null) {
                row.putAll(OnuReports.place(ont));
                row.put("ONU type", (long) ont.getType());
            }
        }
        Long protocol = null;
        for (Map<String, Object> type : held(SERVICE_TYPE, neId)) {
            protocol = number(type.get("Voice service type"));
        }
        boolean sip = Long.valueOf(SIP).equals(protocol);
        for (Map<String, Object> ip : held(SIGNALLING_IP, neId)) {
            row.put("Signalling IP", general(ip.get("Signalling IP")));
            row.put("Media IP", general(ip.get("RTP IP")));
        }
        String mgc = null;
        for (Map<String, Object> server : held(sip ? SIP_SERVER : MEGACO_MGC, neId)) {
            String primary = address(server.get(sip ? "Primary registrar address" : "Primary MGC address"));
            mgc = primary != null ? primary
                    : address(server.get(sip ? "Secondary registrar address" : "Secondary MGC address"));
        }
        long users = 0;
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Integer> numbers = sip ? NetworkPages.SIP_NUMBERS : NetworkPages.H248_NUMBERS;
        for (BoardBean board : mgc == null ? new ArrayList<BoardBean>() : net.boards.values()) {
            for (PortBean port : board.getNetId() == neId ? board.getFrontView().getPortBeans() : new ArrayList<PortBean>()) {
                users += types.getONUPortBizType(port.getPortTypeId()) == POTS
                        && NetworkPages.phoneNumber(neId, numbers, board.getSlotNo(), port.getPortNo()) != null ? 1 : 0;
            }
        }
        if (protocol != null) {
            row.put("Signalling protocol", protocol);
        }
        row.put("MGC address", mgc == null ? "0.0.0.0" : mgc);
        row.put("Registered users", users);
        return row;
    }

    /** The rows of the NE's page of that id (its layout for the NE's type). */
    private static List<Map<String, Object>> held(int configId, int neId) {
        int neType = Network.get().nes.get(neId).getNeType();
        PageLayouts.Page page = PageLayouts.page(configId, neType);
        BusinessBean ne = new BusinessBean();
        ne.setNeID(neId);
        ne.setObjectID(neId);
        ne.setNeType(neType);
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, ne);
    }

    /** The ONU's enabled ports of the NE's ONU POTS configuration. */
    private static List<Map<String, Object>> ports(OntBean ont) {
        List<Map<String, Object>> ports = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> port : held(POTS_CONFIG, ont.getNeId())) {
            if (Long.valueOf(ont.getSlotNo()).equals(number(port.get("Slot"))) && Long.valueOf(ont.getPonId()).equals(
                    number(port.get("PON"))) && Long.valueOf(ont.getGrantNo()).equals(number(port.get("ONU")))
                    && Long.valueOf(1).equals(number(port.get("Port enable")))) {
                ports.add(port);
            }
        }
        return ports;
    }

    /** The NE's NGN uplink interface of the service, or null. */
    private static Map<String, Object> uplink(int neId, Object service) {
        Map<String, Object> found = null;
        int list = Network.get().nes.get(neId).getNeType() == TYPE_5116 ? 0 : 1;
        for (Map<String, Object> row : service == null ? new ArrayList<Map<String, Object>>()
                : held(INTERFACES.get(list), neId)) {
            found = service.equals(row.get("Service name")) ? row : found;
        }
        return found;
    }

    /** The phone number of the NE's NGN uplink user of that index, or null. */
    private static Object user(int neId, Long index) {
        Object phone = null;
        int list = Network.get().nes.get(neId).getNeType() == TYPE_5116 ? 0 : 1;
        for (Map<String, Object> row : index == null ? new ArrayList<Map<String, Object>>() : held(USERS.get(list), neId)) {
            phone = index.equals(number(row.get("User index"))) ? row.get("Endpoint user name / SIP phone number") : phone;
        }
        return phone;
    }

    /** The NE's ONU that the row names (slot, PON, ONU), or null. */
    private static OntBean onu(int neId, Map<String, Object> row) {
        OntBean found = null;
        for (OntBean ont : Network.get().onts.values()) {
            found = ont.getNeId() == neId && Long.valueOf(ont.getSlotNo()).equals(number(row.get("Slot")))
                    && Long.valueOf(ont.getPonId()).equals(number(row.get("PON")))
                    && Long.valueOf(ont.getGrantNo()).equals(number(row.get("ONU"))) ? ont : found;
        }
        return found;
    }

    private static boolean online(OntBean ont) {
        return ont != null && Boolean.TRUE.equals(Network.get().online.get(ont.getId()));
    }

    /** An IPv4 address that is set, or null. */
    private static String address(Object value) {
        String text = text(value);
        return text == null || "0.0.0.0".equals(text) ? null : text;
    }

    /** The address of a general IP cell ("IPv4;a.b.c.d/mask"). */
    private static String general(Object value) {
        String text = value == null ? "" : value.toString();
        text = text.substring(text.indexOf(';') + 1);
        return text.contains("/") ? text.substring(0, text.indexOf('/')) : text;
    }

    private static String text(Object value) {
        return value == null || value.toString().trim().isEmpty() ? null : value.toString().trim();
    }

    private static Long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
