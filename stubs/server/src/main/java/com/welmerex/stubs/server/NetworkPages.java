/*
 * Stand-in for the pages that the devices work out from the network rather than keep (pages.txt
 * names them): the port usage of an NE's objects, the POTS port status of an ONU, the service
 * path of a MAC address, the MACs learned on the PON ports, an ONU's information (and those of a PON board's ONUs), the NGN (voice) port status of an NE and the ONUs an
 * ONU hangs under or holds, the optical modules of PON ports and their ONUs, an ONU's PoE ports and the
 * call and RTP statistics of voice ports, from the in-memory network of this server (the IGMP status pages: IgmpGroups;
 * bridge port states: BridgePorts; the OLTs' protocol and module states: DeviceStatus). An ONU's optical module works
 * in the middle of its type's normal ranges (types.txt optrange).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The rows of the worked-out pages. */
final class NetworkPages {

    private static final List<Integer> PORT_USAGE = Arrays.asList(4274, 4275, 4263, 4269, 1222, 1223);
    private static final int POTS_STATUS = 3855;
    private static final int SERVICE_PATH = 1995;
    private static final int RTT = 1337;
    private static final int DEVICE_INFO = 3495;
    private static final int OPTICS = 3152;
    /** The columns of page 3152 of the ONU side's optical parameters (types.txt optrange 6 to 10). */
    private static final List<String> OPTICS_COLUMNS = Arrays.asList("Receive power (dBm)", "Transmit power (dBm)",
            "Temperature (C)", "Voltage (V)", "Bias current (mA)");
    private static final int WIFI_HOSTS = 3300;
    private static final int NGN_STATUS = 4351;
    private static final int PARENT_ONU = 10037;
    private static final int ATTACHED_ONUS = 5312;
    /** The optical modules of the online ONUs of a PON board (table 1), the OLT side's receive power with them. */
    private static final int BOARD_ONU_OPTICS = 1101;
    /** The MACs the NE learned behind the ONUs of its PON ports. */
    private static final int PON_MACS = 3208;
    /** The ONUs on chosen PON ports: authorised (registered), found but not authorised. */
    private static final int REGISTERED = 3487;
    private static final int UNREGISTERED = 3836;
    /** The optical modules of chosen PON ports, their ONUs' nested under each (table 1). */
    private static final int PON_OPTICS = 3547;
    /** An ONU's PoE ports (table 1, nested under its total power) and the PoE configuration they follow. */
    private static final int POE_STATUS = 15780;
    private static final int POE_CONFIG = 15779;
    /** Power a PSE grants a powered device of each PoE class (0-4), mW. */
    private static final long[] POE_CLASS_MW = {15400, 4000, 7000, 15400, 30000};
    /** The call and RTP statistics of chosen voice ports of an NE (network.txt call records). */
    private static final int CALL_STATISTICS = 1669;
    private static final int RTP_STATISTICS = 1668;
    /** RTP packets a second each way of a call (20 ms packets, the voice ports' default packetization). */
    private static final long RTP_PACKETS_A_SECOND = 50;
    /** Pages holding voice port phone numbers by slot and port: H.248 (first) and SIP. */
    private static final List<Integer> H248_NUMBERS = Arrays.asList(5510, 6952);
    private static final List<Integer> SIP_NUMBERS = Arrays.asList(5672, 1659, 6322);
    /** NGN port states (the client's lamps): idle, deactivated, not configured. */
    private static final long IDLE = 0;
    private static final long DEACTIVATED = 4;
    private static final long NOT_CONFIGURED = 7;

    /** Port business kinds of the catalog (porttype records). */
    private static final int LAN = 0;
    private static final int POTS = 1;

    /** Kinds of ports the port usage counts (its "Object" column). */
    private static final long ONU_LAN = 0;
    private static final long LINE_CARD = 1;
    private static final long UPLINK_CARD = 2;

    private NetworkPages() {
    }

    /**
     * The rows the device reports for table {@code table} of the page, given the rows asked for;
     * null when the page is not worked out from the network.
     */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, TableElement table,
            List<Map<String, Object>> asked) {
        List<Map<String, Object>> igmp = IgmpGroups.rows(page.configId, business, table.getIndex(), asked);
        if (igmp != null) {
            return igmp;
        }
        List<Map<String, Object>> bridge = BridgePorts.rows(page.configId, business, table.getIndex(), asked);
        if (bridge != null) {
            return bridge;
        }
        List<Map<String, Object>> device = DeviceStatus.rows(page.configId, business, table.getIndex(), asked);
        if (device != null) {
            return device;
        }
        if (page.configId == ATTACHED_ONUS && table.getIndex() == 1) {
            return attached(Network.get(), business.getObjectID());
        }
        if (page.configId == BOARD_ONU_OPTICS && table.getIndex() == 1) {
            return boardOnuOptics(Network.get(), business.getNeID(), business.getBoardNo());
        }
        if (table.getIndex() == 0 && asked != null && (page.configId == PonCounters.FEC || page.configId == PonCounters.GEM)) {
            return PonCounters.rows(page.configId, business.getNeID(), asked);
        }
        if (table.getIndex() == 0 && page.configId == PON_MACS) {
            return ponMacs(Network.get(), business.getNeID());
        }
        if (table.getIndex() == 0 && page.configId == OspfNeighbours.STATUS) {
            return OspfNeighbours.rows(business.getNeID());
        }
        if (table.getIndex() == 0 && page.configId == SwitchTables.PORT_VLANS) {
            return SwitchTables.portVlanRows(page, business);
        }
        if (table.getIndex() == 0 && page.configId == PON_OPTICS) {
            // its handle leaves the rows to the device: the PON ports chosen (slot, PON)
            List<Map<String, Object>> pons = new ArrayList<Map<String, Object>>();
            for (Integer[] pon : business.getOnuList() == null ? new ArrayList<Integer[]>() : business.getOnuList()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot", pon.length > 1 ? Long.valueOf(pon[0]) : null);
                row.put("PON", pon.length > 1 ? Long.valueOf(pon[1]) : null);
                pons.add(row);
            }
            return ponOptics(Network.get(), business.getNeID(), pons);
        }
        if (table.getIndex() == 0 && page.configId == POE_STATUS) {
            return poeStatus(Network.get(), business);
        }
        if (table.getIndex() == 0 && asked != null && (page.configId == CALL_STATISTICS || page.configId == RTP_STATISTICS)) {
            return callStatistics(Network.get(), business.getNeID(), asked, page.configId == RTP_STATISTICS);
        }
        if (table.getIndex() == 0 && asked != null && (page.configId == REGISTERED || page.configId == UNREGISTERED)) {
            return onusOnPons(Network.get(), business.getNeID(), page.configId == REGISTERED, asked);
        }
        if (table.getIndex() != 0 || asked == null || !PORT_USAGE.contains(page.configId)
                && page.configId != POTS_STATUS && page.configId != SERVICE_PATH && page.configId != WIFI_HOSTS
                && page.configId != NGN_STATUS && page.configId != PARENT_ONU
                && !Arrays.asList(RTT, DEVICE_INFO, OPTICS).contains(page.configId)) {
            return null;
        }
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            if (page.configId == NGN_STATUS) {
                return ngnStatus(net, business.getNeID());
            }
            if (page.configId == PARENT_ONU) {
                return parentOnu(net, business.getObjectID());
            }
            for (Map<String, Object> row : asked) {
                if (PORT_USAGE.contains(page.configId)) {
                    rows.add(portUsage(net, business.getNeID(), row));
                } else if (page.configId == POTS_STATUS) {
                    Map<String, Object> status = potsStatus(net, net.onts.get(business.getObjectID()), row);
                    if (status != null) {
                        rows.add(status);
                    }
                } else if (page.configId == WIFI_HOSTS) {
                    rows.add(wifiHosts(net, business.getNeID(), row));
                } else if (page.configId != SERVICE_PATH) {
                    Map<String, Object> info = onuInfo(net, page.configId, net.onts.get(business.getObjectID()));
                    if (info != null) {
                        rows.add(info);
                    }
                } else {
                    rows.add(servicePath(net, business.getNeID(), row));
                }
            }
        }
        return rows;
    }

    /** The ONUs on the PON ports the rows ask for (slot, PON), a row each with its number, IDs, state and type. */
    private static List<Map<String, Object>> onusOnPons(Network net, int neId, boolean registered,
            List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (Map<String, Object> pon : asked) {
                for (OntBean ont : registered ? net.onts.values() : net.unauthorized) {
                    if (ont.getNeId() != neId || !any(number(pon.get("Slot")), ont.getSlotNo())
                            || !any(number(pon.get("PON")), ont.getPonId())) {
                        continue;
                    }
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) ont.getSlotNo());
                    row.put("PON", (long) ont.getPonId());
                    row.put("ONU", registered ? (long) ont.getGrantNo() : 65535L);
                    row.put("ONU name", ont.getName());
                    row.put("Physical ID", ont.getPhySN());
                    row.put("MAC", net.macs.get(ont.getPhySN()));
                    row.put("Password", ont.getPassword());
                    row.put("Online", Boolean.TRUE.equals(net.online.get(ont.getId())) && registered ? 1L : 0L);
                    row.put("Board slot", (long) ont.getSlotNo());
                    row.put("ONU type", (long) CmStaticDataProvider.catalog().getOntTypesById(ont.getType()).getDeviceOnuType());
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * The asked PON ports (slot, PON) with the OLT's optical module of each (the middle of its board type's
     * optrange, the port type its optical type) and its ONUs nested under it: an online ONU with its optical
     * module and the OLT's receive power of it, an offline one with its state alone.
     */
    private static List<Map<String, Object>> ponOptics(Network net, int neId, List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (Map<String, Object> pon : asked) {
                BoardBean board = number(pon.get("Slot")) == null ? null : net.board(neId, number(pon.get("Slot")));
                PortBean port = null;
                for (PortBean p : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    port = Integer.valueOf(p.getPortNo()).equals(number(pon.get("PON"))) ? p : port;
                }
                if (port == null) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>(pon);
                row.put("Optical type", ServerData.get().find("porttype", port.getPortTypeId()).s(2));
                Double oltReceive = null;
                for (ServerData.Rec r : ServerData.get().where("optrange", 1, board.getBoardType())) {
                    double middle = (Double.valueOf(r.s(3)) + Double.valueOf(r.s(4))) / 2;
                    if (r.i(2) == 1) {
                        oltReceive = middle;
                    } else if (r.i(2) <= 5) {
                        row.put(Arrays.asList("Transmit power (dBm)", "Temperature (C)", "Voltage (V)",
                                "Bias current (mA)").get(r.i(2) - 2), middle);
                    }
                }
                List<Map<String, Object>> onus = new ArrayList<Map<String, Object>>();
                for (OntBean ont : net.onts.values()) {
                    if (ont.getBoardId() != board.getObjId() || ont.getPonId() != port.getPortNo()) {
                        continue;
                    }
                    Map<String, Object> onu = new LinkedHashMap<String, Object>();
                    boolean online = Boolean.TRUE.equals(net.online.get(ont.getId()));
                    onu.put("ONU", (long) ont.getGrantNo());
                    onu.put("ONU state", online ? 1L : 0L);
                    if (online) {
                        Map<String, Object> module = onuInfo(net, OPTICS, ont);
                        onu.put("OLT receive power (dBm)", oltReceive);
                        for (String column : OPTICS_COLUMNS) {
                            onu.put(column.contains("power") ? "ONU " + Character.toLowerCase(column.charAt(0)) + column.substring(1)
                                    : column, module.get(column));
                        }
                    }
                    onus.add(onu);
                }
                row.put(PageStore.RELATED + 1, onus);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The ONU's total PoE power (table 0) and its PoE ports nested under it: the LAN ports its capability set
     * lets feed power (as the PoE pages offer them: numbered up to the set's power ports plus one; all
     * without a set), each delivering the power its PD class is granted while PoE and the port's supply are
     * enabled (page 15779; both are on until configured) and a powered device is attached (network.txt pd).
     */
    private static List<Map<String, Object>> poeStatus(Network net, BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        OntBean ont = net.onts.get(business.getObjectID());
        if (ont == null) {
            return rows;
        }
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean cap =
                new OnuCapabilitySetHelper().getOnuCapabilityTemplateBean(ont.getType());
        PageLayouts.Page config = PageLayouts.page(POE_CONFIG);
        boolean enabled = PageStore.deviceRows(config, business).stream()
                .allMatch(r -> !Long.valueOf(0).equals(r.get("PoE enable")));
        List<Map<String, Object>> supplies = PageStore.deviceRows(config, business, 1);
        List<Map<String, Object>> ports = new ArrayList<Map<String, Object>>();
        long total = 0;
        long lan = 0;
        for (PortBean port : types.getPortsByType(ont.getType())) {
            if (types.getONUPortBizType(port.getPortTypeId()) != LAN
                    || cap != null && port.getPortNo() > cap.getPsPort() + 1) {
                continue;
            }
            long number = ++lan;
            boolean supplied = enabled && supplies.stream().noneMatch(r -> Long.valueOf(number).equals(r.get("LAN port"))
                    && Long.valueOf(0).equals(r.get("Power supply")));
            ServerData.Rec pd = null;
            for (ServerData.Rec r : ServerData.get().where("pd", 1, ont.getId())) {
                pd = r.i(2) == number ? r : pd;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("LAN port", number);
            row.put("Power state", supplied && pd != null ? 1L : 0L);
            row.put("PD class", pd != null ? (long) pd.i(3) : 255L);
            row.put("Power (mW)", supplied && pd != null ? POE_CLASS_MW[pd.i(3)] : 0L);
            total += (Long) row.get("Power (mW)");
            ports.add(row);
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Total power (W)", Math.round(total / 1000.0));
        row.put(PageStore.RELATED + 1, ports);
        rows.add(row);
        return rows;
    }

    /**
     * The asked ports (slot, port) that are voice ports of the NE's boards, each with the calls of the
     * network's call records it took part in: made (and failed: never answered) as caller, received as the
     * called port, and the seconds talked either way; or (rtp) the RTP packets those seconds carried each way,
     * none lost (the calls stay inside the NE).
     */
    private static List<Map<String, Object>> callStatistics(Network net, int neId, List<Map<String, Object>> asked,
            boolean rtp) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (Map<String, Object> wanted : asked) {
                Integer slot = number(wanted.get("Slot"));
                Integer portNo = number(wanted.get("Port"));
                BoardBean board = slot == null ? null : net.board(neId, slot);
                boolean voice = false;
                for (PortBean port : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    voice |= Integer.valueOf(port.getPortNo()).equals(portNo)
                            && types.getONUPortBizType(port.getPortTypeId()) == POTS;
                }
                if (!voice) {
                    continue;
                }
                long made = 0;
                long received = 0;
                long failed = 0;
                long seconds = 0;
                for (ServerData.Rec call : ServerData.get().all("call")) {
                    boolean caller = call.i(1) == neId && call.i(2) == slot && call.i(3) == portNo;
                    boolean called = call.i(4) == neId && call.i(5) == slot && call.i(6) == portNo;
                    made += caller ? 1 : 0;
                    failed += caller && call.i(7) == 0 ? 1 : 0;
                    received += called ? 1 : 0;
                    seconds += caller || called ? call.i(7) : 0;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>(wanted);
                if (rtp) {
                    row.put("Packets sent", seconds * RTP_PACKETS_A_SECOND);
                    row.put("Packets received", seconds * RTP_PACKETS_A_SECOND);
                    row.put("Packets lost", 0L);
                } else {
                    row.put("Calls made", made);
                    row.put("Calls received", received);
                    row.put("Calls failed", failed);
                    row.put("Talk time (s)", seconds);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static Integer number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    /** Whether the asked value (null: any) is the object's. */
    private static boolean any(Integer asked, int value) {
        return asked == null || asked == value;
    }

    /**
     * The ports of the object the row names (slot; PON, ONU, ONU port as deep as it goes) of the
     * kind of its "Object" column, and how many of them are in use: an ONU LAN port carries a
     * service (network.txt svlan), a PON port has authorised ONUs, an uplink port is linked
     * (network.txt uplink).
     */
    private static Map<String, Object> portUsage(Network net, int neId, Map<String, Object> asked) {
        Integer slot = number(asked.get("Slot"));
        Integer pon = number(asked.get("PON"));
        Integer onu = number(asked.get("ONU"));
        Integer onuPort = number(asked.get("ONU port"));
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        Long kind = asked.get("Object") instanceof Number ? ((Number) asked.get("Object")).longValue() : null;
        if (kind == null) {
            BoardBean board = slot == null ? null : net.board(neId, slot);
            kind = onu != null || board == null ? ONU_LAN
                    : types.isPonBoard(board.getBoardType()) ? LINE_CARD : UPLINK_CARD;
        }
        int ports = 0;
        int used = 0;
        if (kind == ONU_LAN) {
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() != neId || !any(slot, ont.getSlotNo()) || !any(pon, ont.getPonId())
                        || !any(onu, ont.getGrantNo())) {
                    continue;
                }
                for (PortBean port : types.getPortsByType(ont.getType())) {
                    if (types.getONUPortBizType(port.getPortTypeId()) == LAN && any(onuPort, port.getPortNo())) {
                        ports++;
                        used += ServerData.get().where("svlan", 1, ont.getId()).stream()
                                .anyMatch(r -> r.i(2) == port.getPortNo()) ? 1 : 0;
                    }
                }
            }
        } else {
            for (BoardBean board : net.boards.values()) {
                boolean pons = types.isPonBoard(board.getBoardType());
                if (board.getNetId() != neId || !any(slot, board.getSlotNo()) || pons != (kind == LINE_CARD)
                        || types.isMainControlBoard(board.getBoardType())) {
                    continue;
                }
                for (PortBean port : board.getFrontView().getPortBeans()) {
                    if (!any(pon, port.getPortNo())) {
                        continue;
                    }
                    ports++;
                    if (pons) {
                        used += net.onts.values().stream().anyMatch(o -> o.getBoardId() == board.getObjId()
                                && o.getPonId() == port.getPortNo()) ? 1 : 0;
                    } else {
                        used += ServerData.get().where("uplink", 1, board.getObjId()).stream()
                                .anyMatch(r -> r.i(2) == port.getPortNo()) ? 1 : 0;
                    }
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(asked);
        row.put("Object", kind);
        row.put("Ports", (long) ports);
        row.put("In use", (long) used);
        row.put("Idle", (long) (ports - used));
        row.put("Usage (%)", ports == 0 ? 0L : used * 100L / ports);
        return row;
    }

    /**
     * The POTS port of the ONU that the row asks for: its state follows the ONU's, the phone
     * number is the one the server holds for the port. Null when the ONU has no such port.
     */
    private static Map<String, Object> potsStatus(Network net, OntBean ont, Map<String, Object> asked) {
        Integer portNo = number(asked.get("Port"));
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        long pots = ont == null ? 0 : types.getPortsByType(ont.getType()).stream()
                .filter(p -> types.getONUPortBizType(p.getPortTypeId()) == POTS).count();
        if (portNo == null || portNo < 1 || portNo > pots) {
            return null;
        }
        boolean online = Boolean.TRUE.equals(net.online.get(ont.getId()));
        List<String> phone = new ArrayList<String>();
        new OnuVoicePhoneHelper().getVoicePhones(null, Arrays.asList(new Integer[][] {{ont.getId(), portNo}}), phone);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Slot", (long) ont.getSlotNo());
        row.put("PON", (long) ont.getPonId());
        row.put("ONU", (long) ont.getGrantNo());
        row.put("Port", (long) portNo);
        row.put("Port status", online ? 1L : 0L);
        row.put("IAD port service state", online ? 1L : 0L);
        row.put("SIP telephone", phone.isEmpty() ? "" : phone.get(0));
        return row;
    }

    /**
     * The information page of the ONU (OntInfoPanel): the round trip time of its fibre at 5 us a km each way
     * (network.txt fibre), its identity and the versions its type runs (types.txt version), its optical module.
     * Null when the network holds no such ONU, or no fibre of it for the round trip time.
     */
    private static Map<String, Object> onuInfo(Network net, int configId, OntBean ont) {
        ServerData.Rec fibre = ont == null ? null : ServerData.get().find("fibre", ont.getId());
        if (ont == null || configId == RTT && fibre == null) {
            return null;
        }
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        ServerData.Rec version = ServerData.get().find("version", ont.getType());
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Slot", (long) ont.getSlotNo());
        row.put("PON", (long) ont.getPonId());
        row.put("ONU", (long) ont.getGrantNo());
        if (configId == RTT) {
            row.put("RTT (us)", fibre.i(2) * 2 * 5 / 1000.0);
        } else if (configId == DEVICE_INFO) {
            row.put("Physical ID", ont.getPhySN());
            row.put("Device information", types.getOntTypesById(ont.getType()).getName());
            row.put("Hardware version", version == null ? null : version.s(3));
            row.put("Software version", version == null ? null : version.s(2));
            row.put("Firmware version", version == null ? null : version.s(4));
            row.put("MAC address", net.macs.get(ont.getPhySN()));
        } else {
            row.put("Optical type", types.isEPONOnt(ont.getType()) ? "EPON"
                    : types.isXGPONOnt(ont.getType()) ? "XG-PON" : "GPON");
            for (ServerData.Rec r : ServerData.get().where("optrange", 1, ont.getType())) {
                if (r.i(2) >= 6) {
                    row.put(OPTICS_COLUMNS.get(r.i(2) - 6), (Double.valueOf(r.s(3)) + Double.valueOf(r.s(4))) / 2);
                }
            }
        }
        return row;
    }

    /** A row per online ONU on the board in the slot: its optical module's values and the OLT's receive power of it. */
    private static List<Map<String, Object>> boardOnuOptics(Network net, int neId, int slot) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            BoardBean board = net.board(neId, slot);
            for (OntBean ont : net.onts.values()) {
                if (board == null || ont.getNeId() != neId || ont.getSlotNo() != board.getSlotNo()
                        || !Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                    continue;
                }
                Map<String, Object> row = onuInfo(net, OPTICS, ont);
                row.remove("Optical type");
                for (ServerData.Rec r : ServerData.get().where("optrange", 1, board.getBoardType())) {
                    if (r.i(2) == 1) {
                        row.put("OLT receive power (dBm)", (Double.valueOf(r.s(3)) + Double.valueOf(r.s(4))) / 2);
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The MACs the NE learned behind its online ONUs (network.txt learned): slot, VLAN, PON, ONU, MAC. */
    private static List<Map<String, Object>> ponMacs(Network net, int neId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (ServerData.Rec r : ServerData.get().all("learned")) {
                OntBean ont = net.onts.get(r.i(1));
                if (ont != null && ont.getNeId() == neId && Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) ont.getSlotNo());
                    row.put("VLAN", (long) r.i(2));
                    row.put("PON", (long) ont.getPonId());
                    row.put("ONU", (long) ont.getGrantNo());
                    row.put("MAC address", r.s(3));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * The hosts behind the ONU the row asks for (slot, PON, ONU): the MACs the NE learned behind it
     * while it is online (network.txt learned); the ONU reports nothing else about them.
     */
    private static Map<String, Object> wifiHosts(Network net, int neId, Map<String, Object> asked) {
        List<Map<String, Object>> hosts = new ArrayList<Map<String, Object>>();
        for (OntBean ont : net.onts.values()) {
            if (ont.getNeId() == neId && any(number(asked.get("Slot")), ont.getSlotNo())
                    && any(number(asked.get("PON")), ont.getPonId()) && any(number(asked.get("ONU")), ont.getGrantNo())
                    && Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                for (ServerData.Rec r : ServerData.get().where("learned", 1, ont.getId())) {
                    Map<String, Object> host = new LinkedHashMap<String, Object>();
                    host.put("MAC", r.s(3));
                    hosts.add(host);
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(asked);
        row.put("Hosts", hosts);
        return row;
    }

    /**
     * Where the NE meets the MAC the row asks for: behind which online ONUs (of the row's slot,
     * when given) it learned it (network.txt learned); a path row per ONU and VLAN.
     */
    private static Map<String, Object> servicePath(Network net, int neId, Map<String, Object> asked) {
        String mac = asked.get("MAC") == null ? "" : asked.get("MAC").toString().trim();
        Integer slot = number(asked.get("Slot"));
        List<Map<String, Object>> paths = new ArrayList<Map<String, Object>>();
        for (OntBean ont : net.onts.values()) {
            if (ont.getNeId() != neId || !any(slot, ont.getSlotNo())
                    || !Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                continue;
            }
            for (ServerData.Rec r : ServerData.get().where("learned", 1, ont.getId())) {
                if (!r.s(3).equalsIgnoreCase(mac)) {
                    continue;
                }
                Map<String, Object> path = new LinkedHashMap<String, Object>();
                path.put("VLAN", (long) r.i(2));
                path.put("ONU name", ont.getName());
                path.put("Slot", (long) ont.getSlotNo());
                path.put("PON", (long) ont.getPonId());
                path.put("ONU", (long) ont.getGrantNo());
                paths.add(path);
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(asked);
        row.put("PON", paths.isEmpty() ? null : paths.get(0).get("PON"));
        row.put("ONU", paths.isEmpty() ? null : paths.get(0).get("ONU"));
        row.put("Paths", paths);
        return row;
    }

    /**
     * The voice ports of the NE's boards (ONU 0) and of its ONUs (port: the PON port) with their
     * phone numbers: a board port's from the NE's H.248 or SIP number pages, an ONU port's the one
     * the server holds. A port without a number is not configured, one of an offline ONU
     * deactivated, the others idle (no call runs in this network).
     */
    static List<Map<String, Object>> ngnStatus(Network net, int neId) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (BoardBean board : net.boards.values()) {
            if (board.getNetId() != neId) {
                continue;
            }
            for (PortBean port : board.getFrontView().getPortBeans()) {
                if (types.getONUPortBizType(port.getPortTypeId()) == POTS) {
                    String h248 = phoneNumber(neId, H248_NUMBERS, board.getSlotNo(), port.getPortNo());
                    String sip = h248 != null ? null : phoneNumber(neId, SIP_NUMBERS, board.getSlotNo(), port.getPortNo());
                    rows.add(ngnRow(board.getSlotNo(), port.getPortNo(), 0, 0, h248 != null ? h248 : sip,
                            h248 != null ? Long.valueOf(0) : sip != null ? Long.valueOf(1) : null, true));
                }
            }
        }
        for (OntBean ont : net.onts.values()) {
            if (ont.getNeId() != neId) {
                continue;
            }
            for (PortBean port : types.getPortsByType(ont.getType())) {
                if (types.getONUPortBizType(port.getPortTypeId()) == POTS) {
                    List<String> phone = new ArrayList<String>();
                    new OnuVoicePhoneHelper().getVoicePhones(null,
                            Arrays.asList(new Integer[][] {{ont.getId(), port.getTypePortNO()}}), phone);
                    String number = phone.isEmpty() || phone.get(0).isEmpty() ? null : phone.get(0);
                    rows.add(ngnRow(ont.getSlotNo(), ont.getPonId(), ont.getGrantNo(), port.getTypePortNO(), number,
                            number == null ? null : Long.valueOf(1), Boolean.TRUE.equals(net.online.get(ont.getId()))));
                }
            }
        }
        return rows;
    }

    private static Map<String, Object> ngnRow(int slot, int port, int onu, int onuPort, String number, Long protocol,
            boolean active) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Slot", (long) slot);
        row.put("Port", (long) port);
        row.put("ONU", (long) onu);
        row.put("ONU port", (long) onuPort);
        row.put("Phone number", number == null ? "" : number);
        row.put("Protocol", protocol);
        row.put("Status", !active ? DEACTIVATED : number == null ? NOT_CONFIGURED : IDLE);
        return row;
    }

    /** The phone number that one of the NE's number pages holds for the board port, or null. */
    private static String phoneNumber(int neId, List<Integer> pages, int slot, int port) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(neId);
        for (int configId : pages) {
            for (Map<String, Object> row : PageStore.deviceRows(PageLayouts.page(configId), business)) {
                Object number = row.get("Phone number");
                if (Integer.valueOf(slot).equals(number(row.get("Slot"))) && Integer.valueOf(port).equals(number(row.get("Port")))
                        && number != null && !number.toString().trim().isEmpty()) {
                    return number.toString().trim();
                }
            }
        }
        return null;
    }

    /** The ONU the ONU hangs under (network.txt attach), with its DSL line; none when it hangs under none. */
    private static List<Map<String, Object>> parentOnu(Network net, int onuId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        OntBean ont = net.onts.get(onuId);
        for (ServerData.Rec r : ServerData.get().where("attach", 1, onuId)) {
            OntBean parent = net.onts.get(r.i(2));
            if (ont != null && parent != null) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot", (long) ont.getSlotNo());
                row.put("PON", (long) ont.getPonId());
                row.put("ONU", (long) ont.getGrantNo());
                row.put("Physical ID", parent.getPhySN());
                row.put("Parent slot", (long) parent.getSlotNo());
                row.put("Parent PON", (long) parent.getPonId());
                row.put("Parent ONU", (long) parent.getGrantNo());
                row.put("DSL line", (long) r.i(3));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The ONUs hanging under the ONU (network.txt attach), by DSL line. */
    private static List<Map<String, Object>> attached(Network net, int onuId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (ServerData.Rec r : ServerData.get().where("attach", 2, onuId)) {
                OntBean child = net.onts.get(r.i(1));
                if (child != null) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("DSL line", (long) r.i(3));
                    row.put("Slot", (long) child.getSlotNo());
                    row.put("PON", (long) child.getPonId());
                    row.put("ONU", (long) child.getGrantNo());
                    row.put("Physical ID", child.getPhySN());
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
