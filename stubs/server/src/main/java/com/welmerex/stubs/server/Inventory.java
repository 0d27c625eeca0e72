/*
 * Stand-in for the inventory an NE reports of its boards and ONUs (worked out by NetworkPages from the network and the
 * type catalog): the versions of its boards (1545 of the AN5006-20 MDUs, 1588, 10028, a GSW switch's 10029: types.txt
 * version, software (once upgraded, its file's), hardware, firmware of the board type), how long its boards have been
 * powered on (5780 in seconds,
 * 826/938 in hundredths of an hour: since the server started, plus what network.txt poweron gives a board), their CPU and
 * memory usage (1104 on the second OLT series: network.txt load), the types and versions of the ONUs of the PON asked
 * in the first table, which keeps the PON asked (3117, 3242, 3064: configured and actual type the ONU type's device
 * type; 718 its model code; the software version an upgrade gave it), the ports of chosen ONUs (5753, each once) and the LAN ports of an ONU's
 * gateway (5818, table 1): a LAN port is up while its ONU is online and a MAC was learned behind it (network.txt
 * learned), a POTS port while its ONU is online; the PoE ports of an ONU (4082) deliver the power of their PD class as
 * PoE status 15780 has it; the NGN user port status of the voice ports of an NE's
 * boards (1820, chosen ones 1667), registered and idle with a phone number of its H.248 or SIP number pages; the
 * statistics enable status (1321) from the resource statistics switches of the NE's PON and uplink boards and ONUs;
 * the ESNs of the boards in slots 9 and 10 (4204, network.txt esn); the optical module of an asked PON port (kept as
 * asked) as its one channel, with the power it receives from each online ONU of the port (6220); an ONU's GEM ports and T-CONTs
 * (10012/10027, named by its slot, PON and number); the AC tunnels of the AN5006-15/16 (741), all idle. A gateway's
 * LAN port shows the WAN connection of the ONU's WAN service that binds it.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The boards' and ONUs' versions, times, loads and ports. */
final class Inventory {

    private static final List<Integer> BOARD_VERSIONS = Arrays.asList(1545, 1588, 10028, 10029);
    /** The board versions pages that name the board type (1545 of the AN5006-20 MDUs, 1588 of the first OLT series). */
    private static final List<Integer> TYPE_NAMED = Arrays.asList(1545, 1588);
    private static final int POWER_ON_SECONDS = 5780;
    private static final List<Integer> POWER_ON_HOURS = Arrays.asList(826, 938);
    private static final int LOAD = 1104;
    private static final List<Integer> ONU_VERSIONS = Arrays.asList(3117, 3242, 3064, 718);
    /** ONU type and version of the 5116 series (718): its types in the series' model codes. */
    private static final int MODEL_CODED = 718;
    /** The model list's code of an ONU type it does not name: other ONU. */
    private static final long OTHER_ONU = 256;
    private static final int ONU_PORTS = 5753;
    private static final int GATEWAY = 5818;
    private static final int POE_STATISTICS = 4082;
    /** NGN user port status of an MDU's voice ports (1820), of chosen ones (1667). */
    private static final int VOICE_PORTS = 1820;
    private static final int CHOSEN_VOICE_PORTS = 1667;
    /** Statistics enable status (1321): PON, ONU and uplink flow statistics, the objects counting them nested. */
    private static final int STATISTICS_ENABLE = 1321;
    private static final long ALL = 65535;
    /** ESN query (4204): the ESNs of the boards in slots 9 and 10 (network.txt esn). */
    private static final int ESN = 4204;
    private static final List<Long> ESN_SLOTS = Arrays.asList(9L, 10L);
    /** Optical module channels of an asked PON port (6220). */
    private static final int CHANNELS = 6220;
    /** The pages whose table 1 is of what table 0 asks (asked anew on each read), table 0 kept as asked. */
    static final List<Integer> ASKED_IN_TABLE_0 = Arrays.asList(3117, 3242, 3064, 718, CHANNELS);
    /** An ONU's GEM ports and the T-CONTs they map to (10012; 10027 of the first series' other OLT types). */
    private static final List<Integer> GEM_PORTS = Arrays.asList(10012, 10027);
    /** AC tunnel states of the AN5006-15/16 (741, its plain layout). */
    private static final int AC_TUNNELS = 741;
    /** Business kinds of the catalog's ports (porttype records): LAN, POTS, WiFi. */
    private static final int LAN = 0;
    private static final int POTS = 1;
    private static final int WIFI = 5;

    private Inventory() {
    }

    /** The rows of the page's table, or null where the page is none of these. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table,
            List<Map<String, Object>> asked) {
        int id = page.configId;
        if (table == 0 && (BOARD_VERSIONS.contains(id) || id == POWER_ON_SECONDS || POWER_ON_HOURS.contains(id)
                || id == LOAD && page.element.getTableElement(0).getFieldElements().stream()
                        .anyMatch(f -> "CPU usage (%)".equals(page.column(f))))) {
            return boards(id, business.getNeID());
        }
        if (table == 0 && ASKED_IN_TABLE_0.contains(id) && asked != null && !asked.isEmpty()) {
            // the PON or port asked, kept as asked
            return new ArrayList<Map<String, Object>>(asked);
        }
        if (table == 1 && ONU_VERSIONS.contains(id)) {
            return onuVersions(id, business.getNeID(), asked != null && !asked.isEmpty() && asked.get(0).containsKey("PON")
                    ? asked : PageStore.deviceRows(page, business, 0));
        }
        if (table == 0 && id == ONU_PORTS && asked != null) {
            // the ONUs of the rows asked (a row per port once read), each listed once
            Set<OntBean> onus = new LinkedHashSet<OntBean>();
            for (Map<String, Object> onu : asked) {
                onus.add(find(business.getNeID(), onu));
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (OntBean ont : onus) {
                rows.addAll(onuPorts(ont, false));
            }
            return rows;
        }
        if (table == 1 && id == GATEWAY) {
            return onuPorts(Network.get().onts.get(business.getObjectID()), true);
        }
        if (table == 0 && id == POE_STATISTICS) {
            return poe(business);
        }
        if (table == 0 && id == ESN) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> board : boards(id, business.getNeID())) {
                ServerData.Rec esn = ServerData.get().find("esn", ((Number) board.get("Board id")).intValue());
                if (ESN_SLOTS.contains(board.get("Slot")) && esn != null) {
                    board.put("ESN", esn.s(2));
                    rows.add(board);
                }
            }
            return rows;
        }
        if (table == 1 && id == CHANNELS) {
            return channels(business.getNeID(), asked != null && !asked.isEmpty() && asked.get(0).containsKey("Port")
                    ? asked.get(0) : PageStore.deviceRows(page, business, 0).get(0));
        }
        if (table == 0 && GEM_PORTS.contains(id)) {
            return gemPorts(business);
        }
        if (table == 1 && id == AC_TUNNELS && page.element.getTableElement(0).getFieldElements().stream()
                .anyMatch(f -> "Tunnels".equals(page.column(f)))) {
            // no call runs in this network: every tunnel idle, a bit each (busy 1) as the device packs them
            Object tunnels = PageStore.deviceRows(page, business, 0).get(0).get("Tunnels");
            int count = tunnels instanceof Number ? ((Number) tunnels).intValue() : 0;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Tunnel", 1L);
            row.put("State", new String(new char[(count + 7) / 8]));
            return new ArrayList<Map<String, Object>>(Arrays.asList(row));
        }
        if (id == STATISTICS_ENABLE) {
            List<Map<String, Object>> rows = statistics(business.getNeID());
            return table == 0 ? rows : (List<Map<String, Object>>) rows.get(0).get(PageStore.RELATED + 1);
        }
        if (table == 0 && (id == VOICE_PORTS || id == CHOSEN_VOICE_PORTS && asked != null)) {
            return voicePorts(business.getNeID(), id == CHOSEN_VOICE_PORTS ? asked : null);
        }
        return null;
    }

    /** A row per board of the NE, by slot. */
    private static List<Map<String, Object>> boards(int id, int neId) {
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Map<Integer, BoardBean> bySlot = new TreeMap<Integer, BoardBean>();
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                if (board.getNetId() == neId) {
                    bySlot.put(board.getSlotNo(), board);
                }
            }
        }
        long up = (System.currentTimeMillis() - net.started) / 1000;
        for (BoardBean board : bySlot.values()) {
            ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
            ServerData.Rec version = ServerData.get().find("version", board.getBoardType());
            String name = type == null ? String.valueOf(board.getBoardType()) : type.s(2);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", (long) board.getSlotNo());
            if (id == ESN) {
                row.put("Board id", board.getObjId());
                rows.add(row);
                continue;
            }
            if (id == LOAD) {
                ServerData.Rec load = ServerData.get().find("load", board.getObjId());
                row.put("CPU usage (%)", load == null ? 0L : (long) load.i(2));
                row.put("Memory usage (%)", load == null ? 0L : (long) load.i(3));
                rows.add(row);
                continue;
            }
            if (id == POWER_ON_SECONDS || POWER_ON_HOURS.contains(id)) {
                ServerData.Rec before = ServerData.get().find("poweron", board.getObjId());
                long seconds = up + (before == null ? 0 : before.i(2) * 60L);
                row.put(id == POWER_ON_SECONDS ? "Power-on time" : "Power-on time (0.01 h)",
                        id == POWER_ON_SECONDS ? (Object) seconds : (Object) (float) (seconds / 36L));
                rows.add(row);
                continue;
            }
            String software = BoardSoftAndHardVersionHelper.boardSoftware(board);
            String hardware = version == null ? "" : version.s(3);
            String firmware = version == null ? "" : version.s(4);
            row.put("Board type", TYPE_NAMED.contains(id) ? (Object) name : (Object) (long) board.getBoardType());
            row.put("Board name", name);
            row.put("Software version", software);
            row.put("Hardware version", hardware);
            row.put("Firmware version", firmware);
            row.put("Card type", (long) board.getBoardType());
            row.put("Card code", name);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The ONUs of the PON that the first table names (slot, PON), with their types (on 718 in the 5116 series' model
     * codes: types.txt modelcode, else 256, other ONU) and the versions they run.
     */
    private static List<Map<String, Object>> onuVersions(int id, int neId, List<Map<String, Object>> asked) {
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Map<String, Object> pon = asked == null || asked.isEmpty() ? new LinkedHashMap<String, Object>() : asked.get(0);
        synchronized (net) {
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() != neId || !String.valueOf(ont.getSlotNo()).equals(String.valueOf(pon.get("Slot")))
                        || !String.valueOf(ont.getPonId()).equals(String.valueOf(pon.get("PON")))) {
                    continue;
                }
                long type = id == MODEL_CODED ? modelCode(ont.getType())
                        : CmStaticDataProvider.catalog().getOntTypesById(ont.getType()).getDeviceOnuType();
                ServerData.Rec version = ServerData.get().find("version", ont.getType());
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("ONU", (long) ont.getGrantNo());
                row.put("ONU name", ont.getName());
                row.put("Configured type", type);
                row.put("Actual type", type);
                row.put("CPU software version", BoardSoftAndHardVersionHelper.onuSoftware(ont));
                row.put("Hardware version", version == null ? "" : version.s(3));
                row.put("CPU hardware version", version == null ? "" : version.s(3));
                row.put("Firmware version", version == null ? "" : version.s(4));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The code of the catalog's ONU type in the 5116 series' model list (types.txt modelcode), else 256: other ONU. */
    static long modelCode(int type) {
        ServerData.Rec code = ServerData.get().find("modelcode", type);
        return code == null ? OTHER_ONU : code.i(2);
    }

    /** The NE's ONU that the row names (slot, PON, ONU), or null. */
    private static OntBean find(int neId, Map<String, Object> onu) {
        Network net = Network.get();
        synchronized (net) {
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() == neId && Long.valueOf(ont.getSlotNo()).equals(onu.get("Slot"))
                        && Long.valueOf(ont.getPonId()).equals(onu.get("PON"))
                        && Long.valueOf(ont.getGrantNo()).equals(onu.get("ONU"))) {
                    return ont;
                }
            }
        }
        return null;
    }

    /** The ports of the ONU (its LAN ports only for the gateway), each with its link and what was learned behind it. */
    private static List<Map<String, Object>> onuPorts(OntBean ont, boolean gateway) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (ont == null) {
            return rows;
        }
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        boolean online = Boolean.TRUE.equals(Network.get().online.get(ont.getId()));
        for (PortBean port : types.getPortsByType(ont.getType())) {
            int kind = types.getONUPortBizType(port.getPortTypeId());
            if (kind != LAN && (gateway || kind != POTS && kind != WIFI)) {
                continue;
            }
            List<ServerData.Rec> learned = new ArrayList<ServerData.Rec>();
            for (ServerData.Rec r : ServerData.get().where("learned", 1, ont.getId())) {
                if (kind == LAN && r.i(4) == port.getPortNo()) {
                    learned.add(r);
                }
            }
            boolean up = online && (kind == POTS || !learned.isEmpty());
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", (long) ont.getSlotNo());
            row.put("PON", (long) ont.getPonId());
            row.put("ONU", (long) ont.getGrantNo());
            row.put(gateway ? "LAN port" : "Port", (long) port.getPortNo());
            row.put("Port type", kind == LAN ? 1L : kind == POTS ? 2L : 3L);
            row.put("Link", up ? 1L : 0L);
            row.put("Speed", up ? 3L : 0L);
            row.put("Duplex", up ? 2L : 0L);
            row.put("VLAN", learned.isEmpty() ? 0L : (long) learned.get(0).i(2));
            row.put("Hosts", up ? (long) learned.size() : 0L);
            row.put("WAN connection", gateway ? boundWan(ont, port.getPortNo()) : 0L);
            rows.add(row);
        }
        return rows;
    }

    /** The index of the ONU's WAN connection that binds the LAN port (bit port - 1 of its LAN 1 column), 0 none. */
    private static long boundWan(OntBean ont, int lanPort) {
        for (Map<String, Object> wan : OnuRows.wanConnections(ont)) {
            Object lans = wan.get("LAN 1");
            if (lans instanceof Number && (((Number) lans).longValue() >> (lanPort - 1) & 1) == 1
                    && wan.get("Index") instanceof Number) {
                return ((Number) wan.get("Index")).longValue();
            }
        }
        return 0L;
    }

    /**
     * The voice ports of the NE's boards (those asked, slot and port; null all), each with the phone number of the NE's
     * H.248 or SIP number pages: registered and idle (no call runs) with a number, else not configured.
     */
    private static List<Map<String, Object>> voicePorts(int neId, List<Map<String, Object>> asked) {
        Network net = Network.get();
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<BoardBean> boards = new ArrayList<BoardBean>();
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                if (board.getNetId() == neId) {
                    boards.add(board);
                }
            }
        }
        for (BoardBean board : boards) {
            for (PortBean port : board.getFrontView().getPortBeans()) {
                if (types.getONUPortBizType(port.getPortTypeId()) != POTS || asked != null && asked.stream().noneMatch(
                        r -> Long.valueOf(board.getSlotNo()).equals(r.get("Slot"))
                                && Long.valueOf(port.getPortNo()).equals(r.get("Port")))) {
                    continue;
                }
                String number = NetworkPages.phoneNumber(neId, NetworkPages.H248_NUMBERS, board.getSlotNo(), port.getPortNo());
                number = number != null ? number
                        : NetworkPages.phoneNumber(neId, NetworkPages.SIP_NUMBERS, board.getSlotNo(), port.getPortNo());
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot", (long) board.getSlotNo());
                row.put("Port", (long) port.getPortNo());
                row.put("Phone number", number == null ? "" : number);
                row.put("Port state", number == null ? 4L : 0L);
                row.put("Registration", number == null ? 0L : 1L);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The flow statistics of the NE (PON, ONU, uplink), each enabled while an object counts it: a PON board (all its PON
     * ports and ONUs), an ONU or an uplink board whose resource statistics switch (PmSwitchHelper) is on.
     */
    private static List<Map<String, Object>> statistics(int neId) {
        Network net = Network.get();
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<List<Map<String, Object>>> objects = new ArrayList<List<Map<String, Object>>>();
        for (int i = 0; i < 3; i++) {
            objects.add(new ArrayList<Map<String, Object>>());
        }
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
                int kind = type == null ? -1 : "pon".equals(type.s(3)) ? 0 : "uplink".equals(type.s(3)) ? 2 : -1;
                if (board.getNetId() == neId && kind >= 0
                        && PmSwitchHelper.counting(com.welmerex.interfaces.bean.pm.PmSwitchObjectType.EN_OBJECT_BOARD,
                                board.getObjId())) {
                    objects.get(kind).add(object(board.getSlotNo(), ALL, ALL));
                }
            }
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() == neId && PmSwitchHelper.counting(
                        com.welmerex.interfaces.bean.pm.PmSwitchObjectType.EN_OBJECT_ONU, ont.getId())) {
                    objects.get(1).add(object(ont.getSlotNo(), ont.getPonId(), ont.getGrantNo()));
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Statistic", (long) i);
            row.put("Enable", objects.get(i).isEmpty() ? 0L : 1L);
            row.put(PageStore.RELATED + 1, objects.get(i));
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> object(long slot, long pon, long onu) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Slot", slot);
        row.put("PON", pon);
        row.put("ONU", onu);
        return row;
    }

    /**
     * The optical module of the asked PON port (slot, port) as its one channel, working in the middle of its board type's
     * normal ranges (types.txt optrange 1-5), receiving light while an ONU on the port is online (its details: from each
     * online ONU).
     */
    private static List<Map<String, Object>> channels(int neId, Map<String, Object> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Network net = Network.get();
        BoardBean board;
        boolean lit;
        List<Integer> onus = new ArrayList<Integer>();
        synchronized (net) {
            board = asked.get("Slot") instanceof Number ? net.board(neId, ((Number) asked.get("Slot")).intValue()) : null;
            for (OntBean o : board == null ? new ArrayList<OntBean>() : net.onts.values()) {
                if (o.getBoardId() == board.getObjId() && Long.valueOf(o.getPonId()).equals(asked.get("Port"))
                        && Boolean.TRUE.equals(net.online.get(o.getId()))) {
                    onus.add(o.getGrantNo());
                }
            }
            lit = !onus.isEmpty();
        }
        List<ServerData.Rec> ranges = board == null ? new ArrayList<ServerData.Rec>()
                : ServerData.get().where("optrange", 1, board.getBoardType());
        boolean held = board != null && board.getFrontView().getPortBeans().stream()
                .anyMatch(p -> Long.valueOf(p.getPortNo()).equals(asked.get("Port")));
        if (!held || ranges.isEmpty()) {
            return rows;
        }
        List<String> columns = Arrays.asList("Receive power (dBm)", "Transmit power (dBm)", "Temperature (C)",
                "Voltage (V)", "Bias current (mA)");
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Channel", 1L);
        for (ServerData.Rec r : ranges) {
            if (r.i(2) >= 1 && r.i(2) <= 5 && (r.i(2) != 1 || lit)) {
                row.put(columns.get(r.i(2) - 1), (Double.valueOf(r.s(3)) + Double.valueOf(r.s(4))) / 2);
            }
        }
        // its ONU details as the handle's dialog reads them: a count, then each online ONU's number, the power the
        // channel receives from it (6 characters) and 16 reserved bytes
        ByteArrayOutputStream details = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(details)) {
            out.writeInt(onus.size());
            for (int onu : onus) {
                out.writeShort(onu);
                new BaseDataBean.BDouble(6, 2, String.valueOf(row.get("Receive power (dBm)"))).write(null, out);
                out.write(new byte[16]);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        row.put("ONU details", details.toByteArray());
        rows.add(row);
        return rows;
    }

    /**
     * The ONU's GEM ports: the management channel's (its ONU-ID, on T-CONT 0 of the default Alloc-ID, the ONU-ID), then
     * the GEM port of each WAN connection of its WAN service (19002) that names one, on its T-CONT (Alloc-ID 256 +
     * 4 x ONU-ID + T-CONT), of the service its mode gives (VoIP voice, IPTV video, else data).
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> gemPorts(BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        OntBean ont = Network.get().onts.get(business.getObjectID());
        if (ont == null) {
            return rows;
        }
        long onuId = ont.getGrantNo();
        Map<String, Object> omci = new LinkedHashMap<String, Object>();
        omci.put("GEM port", onuId);
        omci.put("T-CONT", 0L);
        omci.put("Alloc ID", onuId);
        omci.put("Service type", 0L);
        rows.add(omci);
        PageLayouts.Page wan = PageLayouts.page(19002);
        for (Map<String, Object> service : wan == null ? rows.subList(0, 0) : PageStore.deviceRows(wan, business)) {
            Object held = service.get(PageStore.RELATED + 1);
            for (Map<String, Object> connection : held instanceof List ? (List<Map<String, Object>>) held
                    : new ArrayList<Map<String, Object>>()) {
                Object gem = connection.get("GEM port");
                Object tcont = connection.get("T-CONT");
                if (!(gem instanceof Number) || ((Number) gem).longValue() == 0 || ((Number) gem).longValue() == onuId
                        || rows.stream().anyMatch(r -> r.get("GEM port").equals(((Number) gem).longValue()))) {
                    continue;
                }
                long t = tcont instanceof Number ? ((Number) tcont).longValue() : 0;
                long mode = connection.get("Mode") instanceof Number ? ((Number) connection.get("Mode")).longValue() : 1;
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("GEM port", ((Number) gem).longValue());
                row.put("T-CONT", t);
                row.put("Alloc ID", 256 + 4 * onuId + t);
                row.put("Service type", mode == 4 || mode == 5 ? 1L : mode == 3 ? 2L : 0L);
                rows.add(row);
            }
        }
        for (Map<String, Object> row : rows) {
            row.putAll(Map.of("Slot", (long) ont.getSlotNo(), "PON", (long) ont.getPonId(), "ONU", onuId));
        }
        return rows;
    }

    /** The ONU's PoE ports as its PoE status (15780) has them: class and power of the device each feeds. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> poe(BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        OntBean ont = Network.get().onts.get(business.getObjectID());
        PageLayouts.Page status = PageLayouts.page(15780);
        List<Map<String, Object>> total = ont == null || status == null ? rows
                : NetworkPages.rows(status, business, status.element.getTableElement(0), null);
        for (Map<String, Object> port : total.isEmpty() ? rows
                : (List<Map<String, Object>>) total.get(0).get(PageStore.RELATED + 1)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", (long) ont.getSlotNo());
            row.put("PON", (long) ont.getPonId());
            row.put("ONU", (long) ont.getGrantNo());
            row.put("Port type", 0L);
            row.put("ONU port", port.get("LAN port"));
            row.put("Power class", Long.valueOf(255).equals(port.get("PD class")) ? 0L : port.get("PD class"));
            row.put("Output power (mW)", port.get("Power (mW)"));
            row.put("State", port.get("Power state"));
            rows.add(row);
        }
        return new ArrayList<Map<String, Object>>(rows);
    }
}
