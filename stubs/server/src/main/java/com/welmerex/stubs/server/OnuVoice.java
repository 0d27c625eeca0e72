/*
 * Stand-in for the voice status pages of an ONU of the first OLT series (worked out by NetworkPages), from the NE's
 * voice configuration: the ONU POTS configuration (3798: an enabled port's user index, signalling service and VLAN),
 * the NGN uplink interfaces (3040: a service's media gateway controllers and DNS servers) and the NGN uplink user data
 * (4178: a user's public IP and phone number).
 * - Voice IP status (1663): IPv4, the address of the user data of the ONU's first enabled voice port (manual), else the
 *   address the ONU's voice interface got (network.txt iadip, DHCP), up while the ONU is online, in the port's
 *   signalling VLAN with the service's DNS servers; no IPv6 address.
 * - Current voice server (10100) of the asked port: the first MGC of its service that is set (primary), else the second
 *   (secondary), the SIP registrar of a SIP service; registered while the ONU is online, its service has a server and its
 *   user a phone number.
 * - NGN port statistics (1339) of the asked port: the calls it made (network.txt onucall), answered when talked, 50 RTP
 *   packets a second each way while talking (20 ms packets), none lost, no jitter.
 * - ONU NGN user register (3439): the ports written, each registered as its current voice server says, unless the row
 *   unregisters it.
 * A port beyond the ONU type's voice ports has no row.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The voice states of an ONU. */
final class OnuVoice {

    private static final int IP_STATUS = 1663;
    private static final int SERVER = 10100;
    private static final int STATISTICS = 1339;
    private static final int REGISTER = 3439;
    private static final int POTS_CONFIG = 3798;
    private static final int INTERFACES = 3040;
    private static final int USERS = 4178;
    private static final int POTS = 1;
    private static final long SIP = 2;
    private static final long RTP_PACKETS_A_SECOND = 50;
    private static final String NO_ADDRESS = "0.0.0.0";

    private OnuVoice() {
    }

    /** The rows of the page's table 0 for the rows asked; null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table == 0 && configId == REGISTER) {
            return register(business);
        }
        if (table != 0 || asked == null || configId != IP_STATUS && configId != SERVER && configId != STATISTICS) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Network net = Network.get();
        OntBean ont = net.onts.get(business.getObjectID());
        if (ont == null) {
            return rows;
        }
        boolean online = Boolean.TRUE.equals(net.online.get(ont.getId()));
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        long voicePorts = types.getPortsByType(ont.getType()).stream()
                .filter(p -> types.getONUPortBizType(p.getPortTypeId()) == POTS).count();
        List<Map<String, Object>> configs = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> port : held(POTS_CONFIG, business)) {
            if (Long.valueOf(ont.getSlotNo()).equals(port.get("Slot")) && Long.valueOf(ont.getPonId()).equals(port.get("PON"))
                    && Long.valueOf(ont.getGrantNo()).equals(port.get("ONU")) && Long.valueOf(1).equals(port.get("Port enable"))) {
                configs.add(port);
            }
        }
        for (Map<String, Object> wanted : asked) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(wanted);
            if (configId == IP_STATUS) {
                rows.add(ip(row, business, ont, online, configs.isEmpty() ? null : configs.get(0)));
                continue;
            }
            Object portNo = wanted.get("Port");
            if (!(portNo instanceof Number) || ((Number) portNo).longValue() < 1 || ((Number) portNo).longValue() > voicePorts) {
                continue;
            }
            row.put("Slot", (long) ont.getSlotNo());
            row.put("PON", (long) ont.getPonId());
            row.put("ONU", (long) ont.getGrantNo());
            if (configId == STATISTICS) {
                long calls = 0;
                long answered = 0;
                long seconds = 0;
                for (ServerData.Rec call : ServerData.get().where("onucall", 1, ont.getId())) {
                    if (call.i(2) == ((Number) portNo).intValue()) {
                        calls++;
                        answered += call.i(3) > 0 ? 1 : 0;
                        seconds += call.i(3);
                    }
                }
                row.put("Calls", calls);
                row.put("Answered calls", answered);
                row.put("Received RTP packets", seconds * RTP_PACKETS_A_SECOND);
                row.put("Sent RTP packets", seconds * RTP_PACKETS_A_SECOND);
                row.put("Lost RTP packets", 0L);
                row.put("Jitter (ms)", 0L);
            } else {
                Map<String, Object> config = null;
                for (Map<String, Object> port : configs) {
                    config = ((Number) portNo).longValue() == ((Number) port.get("Port")).longValue() ? port : config;
                }
                Map<String, Object> service = config == null ? null : find(INTERFACES, business, "Service name",
                        config.get("Signalling service"));
                Map<String, Object> user = config == null ? null : find(USERS, business, "User index", config.get("User index"));
                boolean sip = service != null && Long.valueOf(SIP).equals(service.get("Protocol"));
                String primary = service == null ? null : address(service.get(sip ? "SIP registrar address" : "MGC1 IP"));
                String secondary = service == null || sip ? null : address(service.get("MGC2 IP"));
                String server = primary != null ? primary : secondary;
                Object phone = user == null ? null : user.get("Endpoint user name / SIP phone number");
                row.put("Current server", server == null ? NO_ADDRESS : server);
                row.put("Server type", primary == null && secondary != null ? 1L : 0L);
                row.put("Register state", online && server != null && phone != null && !phone.toString().trim().isEmpty()
                        ? 1L : 0L);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The rows written to the ONU's NGN user register, each port in the register state of its current voice server. */
    private static List<Map<String, Object>> register(BusinessBean business) {
        List<Map<String, Object>> rows = PageStore.deviceRows(PageLayouts.page(REGISTER,
                Network.get().nes.get(business.getNeID()).getNeType()), business);
        for (Map<String, Object> row : rows) {
            Map<String, Object> port = new LinkedHashMap<String, Object>();
            port.put("Port", row.get("Port"));
            List<Map<String, Object>> server = rows(SERVER, business, 0, Arrays.asList(port));
            row.put("State", !Long.valueOf(1).equals(row.get("Operation")) && !server.isEmpty()
                    && Long.valueOf(1).equals(server.get(0).get("Register state")) ? 1L : 0L);
        }
        return rows;
    }

    /** The row of the protocol asked (0 IPv4, 1 IPv6) of the ONU's voice interface. */
    private static Map<String, Object> ip(Map<String, Object> row, BusinessBean business, OntBean ont, boolean online,
            Map<String, Object> config) {
        String address = null;
        if (Long.valueOf(0).equals(row.get("Protocol"))) {
            Map<String, Object> user = config == null ? null : find(USERS, business, "User index", config.get("User index"));
            Map<String, Object> service = config == null ? null : find(INTERFACES, business, "Service name",
                    config.get("Signalling service"));
            address = user == null ? null : address(user.get("ONU public IP"));
            boolean manual = address != null;
            ServerData.Rec iad = ServerData.get().find("iadip", ont.getId());
            address = manual ? address : iad == null ? null : iad.s(2);
            row.put("IP mode", manual ? 0L : 2L);
            row.put("IP address", address);
            row.put("Mask or prefix", manual ? user.get("ONU public IP mask") : "");
            row.put("Gateway", manual ? user.get("ONU public IP gateway") : "");
            row.put("VLAN", config == null ? 0L : config.get("Signalling VLAN"));
            row.put("CoS", config == null || config.get("CVLAN CoS") == null ? 0L : config.get("CVLAN CoS"));
            row.put("First DNS server", service == null ? "" : Objects.toString(address(service.get("Master DNS server")), ""));
            row.put("Second DNS server", service == null ? "" : Objects.toString(address(service.get("Slave DNS server")), ""));
        } else {
            row.put("IP mode", 2L);
        }
        row.put("State", online && address != null ? 1L : 0L);
        row.put("PPPoE state", 0L);
        return row;
    }

    /** An IPv4 address that is set, else null. */
    private static String address(Object value) {
        return value == null || value.toString().isEmpty() || NO_ADDRESS.equals(value.toString()) ? null : value.toString();
    }

    /** The NE's row of the page of that id whose column holds the value, or null. */
    private static Map<String, Object> find(int configId, BusinessBean business, String column, Object value) {
        for (Map<String, Object> row : held(configId, business)) {
            if (value != null && Objects.equals(String.valueOf(value), String.valueOf(row.get(column)))) {
                return row;
            }
        }
        return null;
    }

    /** The rows the NE holds for its page of that id. */
    private static List<Map<String, Object>> held(int configId, BusinessBean business) {
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        PageLayouts.Page page = PageLayouts.page(configId, Network.get().nes.get(business.getNeID()).getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, ne);
    }
}
