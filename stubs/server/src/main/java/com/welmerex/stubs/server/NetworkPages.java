/*
 * Stand-in for the pages that the devices work out from the network rather than keep (pages.txt
 * names them): the port usage of an NE's objects, the POTS port status of an ONU, the service
 * path of a MAC address, the MACs learned on the PON ports, an ONU's information (and those of a PON board's ONUs), the
 * NGN (voice) port status of an NE, the state of its NGN uplink users (5116 series) and of their ONU ports (first
 * series), a PON board's PON ports, the manufacturer information of an NE's ONUs and the ONUs an ONU hangs under or
 * holds, the optical modules of PON ports and their ONUs and of a board's ports, an ONU's PoE ports and the call and
 * RTP statistics of voice ports, the ONU replacements an NE logged, the MACs the asked slots of an NE learned (FDB
 * table), the disconnect records of an access port (network.txt disconnect), the line measurements of the xDSL ports
 * (XdslLines), its ONU auto upgrade log and an ONU's 802.1X users, from the in-memory network of this server (the IGMP
 * status pages: IgmpGroups; bridge port states: BridgePorts; V5 states: V5States; the OLTs' protocol and module
 * states: DeviceStatus; LLDP agents: LldpNeighbours; the optical amplifier's alarms: EdfaAlarms; an OLT's cards, port
 * resources, MAC bindings, ONU information and capability profiles: NeInventory; the MDUs' xDSL line tests:
 * MduLineTests; the MDUs' electric, PON and xDSL port states: MduPorts; an MSAN card's optical modules and bridge
 * instances: MsanBridges; the ROF links' error counts: RofLinks; the first OLT series' clock source status:
 * ClockStates), the status of
 * Ethernet and xDSL ports (the stated lines of XdslLines), the line tests of voice ports (VoiceLines) and the faulty ONU
 * optics that the poor contact detection finds (an ONU's port counters: OnuPortCounters). An ONU's optical module
 * works in the middle of its type's normal ranges
 * (types.txt optrange). A device asked for the PoE power supply of an ONU it holds nothing for holds the ONU's PoE
 * ports. An NE's fans turn as network.txt fan says; the locks of its lock configuration are closed. The versions,
 * power-on times and loads of the boards and the ONUs' types, versions and ports: Inventory; trunk and dual uplink
 * states: UplinkStates; DHCP simulation results: DhcpTests; an ONU's download speed test result: DownloadTests; the
 * results of the port tests of ONUs and boards: PortTests; an OLT's IGMP real-time flow rate: IgmpFlows.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** The rows of the worked-out pages. */
final class NetworkPages {

    private static final List<Integer> PORT_USAGE = Arrays.asList(4274, 4275, 4263, 4269, 1222, 1223);
    /** The port usage of a whole NE (its action asks for no objects). */
    private static final List<Integer> NE_PORT_USAGE = Arrays.asList(1222, 1223);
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
    /** The NGN user state of the 5116 series (its layout with a register state), from the NGN user pages. */
    private static final int NGN_USER_STATE = 817;
    private static final int NGN_UPLINK_USERS = 723;
    private static final int NGN_UPLINK_INTERFACES = 722;
    private static final int NGN_USER_REGISTER = 815;
    private static final int NGN_USER_REGISTER_V1 = 3052;
    /** NGN user port status of the first OLT series: the user (4178) and the ONU port its index is configured on (3798). */
    private static final int NGN_USER_PORT_STATUS = 3050;
    private static final int NGN_USERS_V1 = 4178;
    private static final int ONU_POTS_CONFIG = 3798;
    /** PON port information of a PON board, with the longest ONU distance set for each port (3763). */
    private static final int PON_PORT_INFO = 3631;
    private static final int LONGEST_DISTANCE = 3763;
    /** ONU manufacturer information of the NE's ONUs. */
    private static final int ONU_MANUFACTURER = 3402;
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
    /** The ONUs whose physical ID a replacement changed (OnuWhitelistTable). */
    private static final int REPLACEMENTS = 4124;
    /** The MACs each asked slot learned behind its ports (network.txt fdb). */
    private static final int FDB = 487;
    /** Pages whose first table counts the rows of their second: an MSAN's VLAN instances and ERPS rings. */
    private static final List<Integer> COUNTED = Arrays.asList(5782, 5783);
    private static final List<String> COUNTS = Arrays.asList("Instances", "Rings");
    /** The results of the port tests (5631) started on a line card of an MSAN. */
    private static final int PORT_TESTS = 5631;
    /** PON FEC (3114): the PON ports' upstream FEC works while it is enabled. */
    private static final int PON_FEC = 3114;
    /** DSLAM port pairs of an MSAN (5547): a pair is up while its master port is a trained line of the card. */
    private static final int DSLAM_PAIRS = 5547;
    /** Dual uplink protection of an MSAN card (5746): master and member active as their ports are linked. */
    private static final int CARD_DUAL_UPLINK = 5746;
    private static final int PORT_TEST_RESULTS = 5632;
    /** The MACs the main card of an MSAN learned behind its ports (network.txt fdb of the page's board). */
    private static final int MCU_MACS = 5727;
    /** When the chosen ports of a board went down, and why. */
    private static final int PORT_DISCONNECTS = 4438;
    /** The optical modules of a board's ports, and the columns of their parameters (types.txt optrange 1 to 5). */
    private static final List<Integer> MODULES = Arrays.asList(1717, 1718);
    private static final List<String> MODULE_COLUMNS = Arrays.asList("Rx power (dBm)", "Tx power (dBm)",
            "Temperature (C)", "Voltage (V)", "Bias current (mA)");
    /**
     * Ethernet port status of chosen board ports (1528): a port is up where it is linked (network.txt uplink); the
     * NE's first linked uplink port carries the RTP of the calls its voice ports made with other NEs' (a G.711 packet
     * of 20 ms in an untagged Ethernet frame: 160 + 12 RTP + 8 UDP + 20 IP + 18 Ethernet bytes); nothing else flows.
     */
    private static final int ETH_STATUS = 1528;
    private static final long RTP_FRAME_OCTETS = 218;
    /** The Ethernet ports of the catalog's boards (GE, GE-OPT: kind 9, not PON) work at 1000M, full duplex. */
    private static final long GIGABIT = 2;
    private static final long FULL_DUPLEX = 1;
    private static final int UPLINK_KIND = 9;
    /**
     * DSL port status of chosen ports (1722, 2327): the ports of the xDSL line cards, each with the stated line of
     * XdslLines (its idle ADSL2+ modem in showtime at the lower of rate limit and attainable rate, 6 dB margins,
     * attenuation by the loop length: 7.1 dB/km up, 13.8 dB/km down).
     */
    private static final List<Integer> DSL_STATUS = Arrays.asList(1722, 2327);
    private static final long SHOWTIME = 2;
    private static final long ADSL2_PLUS = 2;
    /** The state of the locks a main control board watches (6808): those of its NE's lock configuration (6807). */
    private static final int LOCK_STATE = 6808;
    private static final int LOCK_CONFIG = 6807;
    /** The cards of the asked locks of a main control board (6805), as its NE's lock configuration (6807) holds them. */
    private static final int LOCK_INFORMATION = 6805;
    /** The fans of an NE (18006). */
    private static final int FANS = 18006;
    /** ONU port mirroring of chosen ONUs (2886): each ONU's row names its type. */
    private static final int PORT_MIRRORING = 2886;
    /** PoE power supply of chosen ONUs (4220): a new ONU's ports nested under it (its field "Ports"). */
    private static final int POE_SUPPLY = 4220;
    /** Pages holding voice port phone numbers by slot and port: H.248 (first) and SIP. */
    static final List<Integer> H248_NUMBERS = Arrays.asList(5510, 6952);
    static final List<Integer> SIP_NUMBERS = Arrays.asList(5672, 1659, 6322);
    /** NGN port states (the client's lamps): idle, deactivated, not configured. */
    private static final long IDLE = 0;
    private static final long DEACTIVATED = 4;
    private static final long NOT_CONFIGURED = 7;

    /** The ONU auto upgrade log of the 5116 series, from its auto upgrade per slot (897). */
    private static final int UPGRADE_LOG = 899;
    private static final int AUTO_UPGRADE = 897;
    /** An ONU's 802.1X users, from its AAA configuration (5816) and the NE's RADIUS profiles (5820). */
    private static final int DOT1X_USERS = 5819;
    private static final int AAA = 5816;
    private static final int RADIUS_PROFILES = 5820;

    /**
     * Poor contact and long lighting detection (4182): its table 1 lists the PON ports that the rows of table 0 with
     * detection on watch (their slot; port 0: all its PON ports) behind which an online ONU shows a fault the row
     * looks for (network.txt longlight; fault type 0: both).
     */
    private static final int LONG_LIGHTING = 4182;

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
        int index = table.getIndex();
        // the pages worked out by a class of their own: the first that answers
        List<Supplier<List<Map<String, Object>>>> workers = Arrays.asList(
                () -> Inventory.rows(page, business, index, asked),
                () -> DhcpTests.rows(page.configId, business, index),
                () -> PppoeDials.rows(page, business, index),
                () -> UplinkStates.rows(page.configId, business, index),
                () -> IgmpGroups.rows(page.configId, business, index, asked),
                () -> BridgePorts.rows(page.configId, business, index, asked),
                () -> DeviceStatus.rows(page.configId, business, index, asked),
                () -> V5States.rows(page.configId, business, index),
                () -> StatusReports.rows(page.configId, business, index, asked),
                () -> AcrStates.rows(page.configId, business, index),
                () -> BoardStates.rows(page.configId, business, index),
                () -> NeInventory.rows(page.configId, business, index, asked),
                () -> MduLineTests.rows(page.configId, business, index),
                () -> MduPorts.rows(page.configId, business, index),
                () -> MsanBridges.rows(page.configId, business, index),
                () -> RofLinks.rows(page.configId, business, index),
                () -> ClockStates.rows(page.configId, business, index),
                () -> OnuUpgradeLogs.rows(page.configId, business, index),
                () -> OnuRecords.rows(page, business, index, asked),
                () -> DownloadTests.rows(page.configId, business, index),
                () -> BoardOptics.rows(page.configId, business, index, asked),
                () -> PortTraffic.rows(page.configId, business, index, asked),
                () -> MduStates.rows(page.configId, business, index),
                () -> MduClock.rows(page, business, index),
                () -> MsanIgmpTables.rows(page.configId, business, index),
                () -> ProfileLookup.rows(page.configId, business, index, asked),
                () -> OnuVoice.rows(page.configId, business, index, asked),
                () -> FlowStatistics.rows(page.configId, business, index, asked),
                () -> CfmMepStatus.rows(page.configId, business, index, asked),
                () -> OnuPortStatus.rows(page.configId, business, index),
                () -> OnuPortCounters.rows(page.configId, business, index),
                () -> PowerSystems.rows(page.configId, business, index),
                () -> AccountTests.rows(page, business, index),
                () -> OnuAuthLists.rows(page, business, index),
                () -> SystemStates.rows(page.configId, business, index),
                () -> SwitchSystem.rows(page, business, index),
                () -> SwitchQueues.rows(page, business, index, asked),
                () -> SwitchModules.rows(page, business, index),
                () -> OnuAuthModes.rows(page, business, index, asked),
                () -> PortTests.rows(page, business, index),
                () -> IgmpFlows.rows(page, business, index, asked));
        for (Supplier<List<Map<String, Object>>> worker : workers) {
            List<Map<String, Object>> worked = worker.get();
            if (worked != null) {
                return worked;
            }
        }
        if (table.getIndex() == 0 && (page.configId == UPGRADE_LOG || page.configId == DOT1X_USERS)) {
            return page.configId == UPGRADE_LOG ? upgradeLog(Network.get(), business) : dot1xUsers(Network.get(), business);
        }
        if (page.configId == LONG_LIGHTING && table.getIndex() == 1) {
            return longLighting(Network.get(), page, business);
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
        if (table.getIndex() == 0 && asked != null && page.configId == FDB) {
            return fdb(Network.get(), business.getNeID(), asked);
        }
        if (table.getIndex() == 0 && COUNTED.contains(page.configId)) {
            Map<String, Object> count = new LinkedHashMap<String, Object>();
            count.put(COUNTS.get(COUNTED.indexOf(page.configId)), (long) PageStore.deviceRows(page, business, 1).size());
            return new ArrayList<Map<String, Object>>(Arrays.asList(count));
        }
        if (table.getIndex() == 0 && page.configId == PON_FEC && PageStore.written(page, business)) {
            return ponFec(page, business);
        }
        if (table.getIndex() == 0 && page.configId == DSLAM_PAIRS && PageStore.written(page, business)) {
            return dslamPairs(page, business);
        }
        if (table.getIndex() == 0 && page.configId == CARD_DUAL_UPLINK && PageStore.written(page, business)) {
            return cardDualUplink(page, business);
        }
        if (table.getIndex() == 0 && (page.configId == PORT_TEST_RESULTS || page.configId == PORT_TESTS)) {
            return portTestResults(Network.get(), business);
        }
        if (table.getIndex() == 0 && page.configId == MCU_MACS) {
            return mcuMacs(Network.get(), business.getObjectID());
        }
        if (table.getIndex() == 0 && page.configId == REPLACEMENTS) {
            return OnuWhitelistTable.replaced(business.getNeID());
        }
        List<Map<String, Object>> switches = SwitchStates.rows(page.configId, business, table.getIndex());
        if (switches != null) {
            return switches;
        }
        List<Map<String, Object>> lldp = LldpNeighbours.rows(page.configId, business, table.getIndex());
        if (lldp != null) {
            return lldp;
        }
        if (table.getIndex() == 0 && (page.configId == LOCK_STATE || page.configId == LOCK_INFORMATION)) {
            return lockStates(Network.get(), business, page.configId == LOCK_INFORMATION ? asked : null);
        }
        if (table.getIndex() == 0 && page.configId == FANS) {
            // the NE's fans (network.txt fan), their speed in tenths of a revolution a minute as the device gives it
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (ServerData.Rec r : ServerData.get().where("fan", 1, business.getNeID())) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Fan", (long) r.i(2));
                row.put("Fan speed", r.i(3) * 10L);
                rows.add(row);
            }
            return rows;
        }
        List<Map<String, Object>> edfa = EdfaAlarms.rows(page.configId, business, table.getIndex());
        if (edfa != null) {
            return edfa;
        }
        if (table.getIndex() == 0 && page.configId == OspfNeighbours.STATUS) {
            return OspfNeighbours.rows(business.getNeID());
        }
        if (table.getIndex() == 0 && page.configId == SwitchTables.PORT_VLANS) {
            return SwitchTables.portVlanRows(page, business);
        }
        if (table.getIndex() == 0 && page.configId == SwitchTables.AGGREGATION) {
            return SwitchTables.aggregationRows(business);
        }
        if (table.getIndex() == 0 && page.configId == SwitchTables.STP_INSTANCES) {
            return SwitchTables.stpInstanceRows(page, business);
        }
        if (table.getIndex() == 0 && page.configId == SwitchTables.IPV6_STATES) {
            return SwitchTables.ipv6States(page, business, asked);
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
        if (table.getIndex() == 0 && asked != null && DSL_STATUS.contains(page.configId)) {
            return dslStatus(Network.get(), business.getNeID(), asked);
        }
        if (table.getIndex() == 0 && asked != null && page.configId == ETH_STATUS) {
            return ethernetStatus(Network.get(), business.getNeID(), asked);
        }
        if (table.getIndex() == 0 && asked != null
                && (VoiceLines.OFFLINE.contains(page.configId) || VoiceLines.ONLINE.contains(page.configId))) {
            return VoiceLines.test(page.configId, business.getNeID(), asked);
        }
        if (table.getIndex() == 0 && asked != null && (page.configId == REGISTERED || page.configId == UNREGISTERED)) {
            return onusOnPons(Network.get(), business.getNeID(), page.configId == REGISTERED, asked);
        }
        if (table.getIndex() == 0 && asked != null && XdslLines.measures(page.configId)) {
            return XdslLines.pageRows(page.configId, business.getNeID(), asked);
        }
        if (table.getIndex() == 0 && MODULES.contains(page.configId)) {
            return modules(Network.get(), business.getObjectID());
        }
        if (table.getIndex() == 0 && asked != null && page.configId == PORT_DISCONNECTS) {
            return disconnects(Network.get(), business.getNeID(), asked);
        }
        if (Arrays.asList(RTT, DEVICE_INFO, OPTICS).contains(page.configId)
                && !Network.get().onts.containsKey(business.getObjectID())) {
            // the id's page of an object other than an ONU (the AN5006-15/16 alarm report switches share 3495)
            return null;
        }
        if (table.getIndex() == 0 && asked != null && page.configId == NGN_USER_PORT_STATUS) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : asked) {
                rows.add(ngnUserPortStatus(Network.get(), business.getNeID(), number(row.get("User index"))));
            }
            return rows;
        }
        if (table.getIndex() == 0 && (page.configId == NGN_USER_REGISTER || page.configId == NGN_USER_REGISTER_V1)) {
            return ngnUserRegister(page, business);
        }
        if (table.getIndex() == 0 && page.configId == PON_PORT_INFO) {
            return ponPortInfo(Network.get(), business.getNeID(), business.getObjectID());
        }
        if (table.getIndex() == 0 && page.configId == ONU_MANUFACTURER) {
            return onuManufacturers(Network.get(), business.getNeID());
        }
        if (table.getIndex() == 0 && asked != null && page.configId == NGN_USER_STATE
                && table.getFieldElements().stream().anyMatch(f -> "Register state".equals(page.column(f)))) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : asked) {
                rows.add(ngnUserState(business.getNeID(), number(row.get("User index"))));
            }
            return rows;
        }
        if (page.configId == DEVICE_INFO
                && table.getFieldElements().stream().noneMatch(f -> "Device information".equals(page.column(f)))) {
            return null; // the alarm report switches of the AN5006-15/16 (3495@107,108) are kept as written
        }
        if (table.getIndex() == 0 && NE_PORT_USAGE.contains(page.configId) && (asked == null || asked.isEmpty())) {
            // the NE type whose port usage gives only the NE's statistics: a row per kind of its board ports
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (long kind : new long[] {LINE_CARD, UPLINK_CARD}) {
                Map<String, Object> all = new LinkedHashMap<String, Object>();
                all.put("Object", kind);
                rows.add(portUsage(Network.get(), business.getNeID(), all));
            }
            return rows;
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

    /**
     * The locks of the NE of a main control board, each closed, no card presented since the server started; with the
     * locks asked (lock information), the cards of each of them.
     */
    private static List<Map<String, Object>> lockStates(Network net, BusinessBean business, List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        BoardBean board = net.boards.get(business.getObjectID());
        if (board == null || !CmStaticDataProvider.catalog().isMainControlBoard(board.getBoardType())) {
            return rows;
        }
        BusinessBean ne = new BusinessBean();
        ne.setNeID(board.getNetId());
        ne.setObjectID(board.getNetId());
        ne.setConfigID(LOCK_CONFIG);
        List<Object> locks = new ArrayList<Object>();
        List<Object> addresses = new ArrayList<Object>();
        for (Map<String, Object> lock : asked == null ? new ArrayList<Map<String, Object>>() : asked) {
            addresses.add(((Number) lock.get("Lock address")).longValue());
        }
        for (Map<String, Object> lock : PageStore.deviceRows(PageLayouts.page(LOCK_CONFIG), ne)) {
            if (asked != null && (addresses.isEmpty() || addresses.contains(lock.get("Lock address")))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Lock address", lock.get("Lock address"));
                row.put("Card number", lock.get("Card number"));
                row.put("Holder", lock.get("Holder"));
                rows.add(row);
            } else if (asked == null && !locks.contains(lock.get("Lock address"))) {
                locks.add(lock.get("Lock address"));
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Lock address", lock.get("Lock address"));
                row.put("State", 0L);
                row.put("Last card", "");
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The ONU auto upgrade log (899): the authorised ONUs of each slot whose auto upgrade (897) is on, with the numbers of
     * the files it names (the device is given numbers, not names). An online ONU upgrades at once, or in the timed window:
     * upgrading inside it, done after it; an offline one waits, and has failed once the window is over.
     */
    private static List<Map<String, Object>> upgradeLog(Network net, BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        PageLayouts.Page page = PageLayouts.page(AUTO_UPGRADE, business.getNeType());
        String now = Network.utcNow();
        for (Map<String, Object> slot : page == null ? rows : PageStore.deviceRows(page, business)) {
            if (!Integer.valueOf(1).equals(number(slot.get("Enable")))) {
                continue;
            }
            StringBuilder files = new StringBuilder();
            byte[] ids = slot.get("File name") instanceof byte[] ? (byte[]) slot.get("File name") : new byte[0];
            for (int i = 0; ids.length > 0 && i < (ids[0] & 0xff) && 2 + 2 * i < ids.length; i++) {
                files.append(files.length() == 0 ? "file " : ", file ").append((ids[1 + 2 * i] & 0xff) << 8 | ids[2 + 2 * i] & 0xff);
            }
            boolean timed = Integer.valueOf(1).equals(number(slot.get("Upgrade mode")));
            boolean started = !timed || String.valueOf(slot.get("Start time")).compareTo(now) <= 0;
            boolean over = !timed || String.valueOf(slot.get("End time")).compareTo(now) < 0;
            synchronized (net) {
                for (OntBean ont : net.onts.values()) {
                    if (ont.getNeId() != business.getNeID() || !Integer.valueOf(ont.getSlotNo()).equals(number(slot.get("Slot")))) {
                        continue;
                    }
                    boolean online = Boolean.TRUE.equals(net.online.get(ont.getId()));
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) ont.getSlotNo());
                    row.put("PON", (long) ont.getPonId());
                    row.put("ONU", (long) ont.getGrantNo());
                    row.put("File", files.toString());
                    row.put("Result", !started ? 0L : online ? over ? 2L : 1L : over && timed ? 3L : 0L);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * An ONU's 802.1X users (5819): each LAN port its AAA configuration (5816) turns on, with the first MAC learned on it
     * (network.txt learned); authenticated while the ONU is online and the port authenticates locally or with a RADIUS
     * profile the NE holds (5820).
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> dot1xUsers(Network net, BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        OntBean ont = net.onts.get(business.getObjectID());
        PageLayouts.Page aaa = PageLayouts.page(AAA, business.getNeType());
        PageLayouts.Page radius = PageLayouts.page(RADIUS_PROFILES, business.getNeType());
        if (ont == null || aaa == null || radius == null) {
            return rows;
        }
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        List<String> profiles = new ArrayList<String>();
        for (Map<String, Object> profile : PageStore.deviceRows(radius, ne)) {
            profiles.add(String.valueOf(profile.get("Profile name")));
            profiles.add(String.valueOf(profile.get("Profile ID")));
        }
        for (Map<String, Object> onu : PageStore.deviceRows(aaa, business)) {
            Object held = onu.get(PageStore.RELATED + 1);
            for (Map<String, Object> port : held instanceof List ? (List<Map<String, Object>>) held
                    : new ArrayList<Map<String, Object>>()) {
                Integer lan = number(port.get("LAN port"));
                if (lan == null || !Integer.valueOf(1).equals(number(port.get("AAA")))) {
                    continue;
                }
                String mac = null;
                for (ServerData.Rec r : ServerData.get().where("learned", 1, ont.getId())) {
                    mac = mac == null && r.i(4) == lan ? r.s(3) : mac;
                }
                boolean radiusMode = Integer.valueOf(1).equals(number(port.get("Authentication mode")));
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot", (long) ont.getSlotNo());
                row.put("PON", (long) ont.getPonId());
                row.put("ONU", (long) ont.getGrantNo());
                row.put("LAN port", (long) lan);
                row.put("User name", "");
                row.put("MAC address", mac == null ? "" : mac);
                row.put("State", mac != null && Boolean.TRUE.equals(net.online.get(ont.getId()))
                        && (!radiusMode || profiles.contains(String.valueOf(port.get("RADIUS profile")))) ? 1L : 0L);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The ONUs on the PON ports the rows ask for (slot, PON), a row each with its number, IDs, state and type; an ONU
     * once, however many rows ask for its PON (a read again asks with the rows shown: a row per ONU).
     */
    private static List<Map<String, Object>> onusOnPons(Network net, int neId, boolean registered,
            List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<OntBean> listed = new ArrayList<OntBean>();
        synchronized (net) {
            for (Map<String, Object> pon : asked) {
                for (OntBean ont : registered ? net.onts.values() : net.unauthorized) {
                    if (ont.getNeId() != neId || !any(number(pon.get("Slot")), ont.getSlotNo())
                            || !any(number(pon.get("PON")), ont.getPonId()) || listed.contains(ont)) {
                        continue;
                    }
                    listed.add(ont);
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

    /** The faults (slot, port, fault) the NE's detection of poor contact and long lighting finds (page 4182). */
    private static List<Map<String, Object>> longLighting(Network net, PageLayouts.Page page, BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> watches = PageStore.deviceRows(page, business);
        synchronized (net) {
            for (OntBean ont : net.onts.values()) {
                for (ServerData.Rec r : ServerData.get().where("longlight", 1, ont.getId())) {
                    boolean found = false;
                    for (Map<String, Object> watch : watches) {
                        Integer port = number(watch.get("Port"));
                        Integer fault = number(watch.get("Fault type"));
                        found |= Integer.valueOf(1).equals(number(watch.get("Detection")))
                                && Integer.valueOf(ont.getSlotNo()).equals(number(watch.get("Slot")))
                                && (port == null || port == 0 || port == ont.getPonId())
                                && (fault == null || fault == 0 || fault == r.i(2));
                    }
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) ont.getSlotNo());
                    row.put("Port", (long) ont.getPonId());
                    row.put("Fault", (long) r.i(2));
                    if (found && ont.getNeId() == business.getNeID() && Boolean.TRUE.equals(net.online.get(ont.getId()))
                            && !rows.contains(row)) {
                        rows.add(row);
                    }
                }
            }
        }
        return rows;
    }

    /**
     * The ports the rows ask for (slot, port), each with its disconnect records (numbered from 1): the times the
     * network says its line went down (minutes before the server start) and the reasons.
     */
    private static List<Map<String, Object>> disconnects(Network net, int neId, List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        synchronized (net) {
            for (Map<String, Object> port : asked) {
                Integer slot = number(port.get("Slot"));
                BoardBean board = slot == null ? null : net.board(neId, slot);
                List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
                for (ServerData.Rec r : board == null ? new ArrayList<ServerData.Rec>()
                        : ServerData.get().where("disconnect", 1, board.getObjId())) {
                    if (Integer.valueOf(r.i(2)).equals(number(port.get("Port")))) {
                        Map<String, Object> record = new LinkedHashMap<String, Object>();
                        record.put("Index", (long) records.size() + 1);
                        record.put("Disconnect time", time.format(new Date(net.started - r.i(3) * 60000L)));
                        record.put("Reason", r.s(4));
                        records.add(record);
                    }
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>(port);
                row.put("Records", records);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The optical modules of the board's ports, each working in the middle of the board type's normal ranges
     * (types.txt optrange 1-5); a port not linked upstream (network.txt uplink) receives no light. A board type with
     * no ranges has no optical modules.
     */
    private static List<Map<String, Object>> modules(Network net, int boardId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        BoardBean board = net.boards.get(boardId);
        List<ServerData.Rec> ranges = board == null ? new ArrayList<ServerData.Rec>()
                : ServerData.get().where("optrange", 1, board.getBoardType());
        for (PortBean port : ranges.isEmpty() ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", (long) board.getSlotNo());
            row.put("Port", (long) port.getPortNo());
            boolean linked = ServerData.get().where("uplink", 1, boardId).stream().anyMatch(r -> r.i(2) == port.getPortNo());
            for (ServerData.Rec r : ranges) {
                double middle = (Double.valueOf(r.s(3)) + Double.valueOf(r.s(4))) / 2;
                if (r.i(2) >= 1 && r.i(2) <= 5 && (r.i(2) != 1 || linked)) {
                    row.put(MODULE_COLUMNS.get(r.i(2) - 1), r.i(2) == 3 ? (Object) Math.round(middle) : middle);
                }
            }
            rows.add(row);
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
        PageLayouts.Page config = PageLayouts.page(POE_CONFIG);
        boolean enabled = PageStore.deviceRows(config, business).stream()
                .allMatch(r -> !Long.valueOf(0).equals(r.get("PoE enable")));
        List<Map<String, Object>> supplies = PageStore.deviceRows(config, business, 1);
        List<Map<String, Object>> ports = new ArrayList<Map<String, Object>>();
        long total = 0;
        for (long number : poePorts(ont)) {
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
     * The numbers of the ONU's PoE ports: the LAN ports its capability set lets feed power (numbered up to the set's
     * power ports plus one; all without a set), numbered as the PoE pages number them.
     */
    private static List<Long> poePorts(OntBean ont) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean cap =
                new OnuCapabilitySetHelper().getOnuCapabilityTemplateBean(ont.getType());
        List<Long> ports = new ArrayList<Long>();
        for (PortBean port : types.getPortsByType(ont.getType())) {
            if (types.getONUPortBizType(port.getPortTypeId()) == LAN
                    && (cap == null || port.getPortNo() <= cap.getPsPort() + 1)) {
                ports.add((long) ports.size() + 1);
            }
        }
        return ports;
    }

    /**
     * What a device holds for a chosen object it was given nothing for, beyond the fields' defaults: the PoE power
     * supply of an ONU (4220) holds a row per PoE port of the ONU the row names (slot, PON, ONU).
     */
    static void fresh(PageLayouts.Page page, int neId, Map<String, Object> row) {
        if (page.configId == PORT_MIRRORING && row.get("ONU type") == null) {
            // the ONU's type, as the device knows the ONU
            Network net = Network.get();
            synchronized (net) {
                for (OntBean ont : net.onts.values()) {
                    if (ont.getNeId() == neId && Integer.valueOf(ont.getSlotNo()).equals(number(row.get("Slot")))
                            && Integer.valueOf(ont.getPonId()).equals(number(row.get("PON")))
                            && Integer.valueOf(ont.getGrantNo()).equals(number(row.get("ONU")))) {
                        row.put("ONU type", (long) ont.getType());
                    }
                }
            }
            return;
        }
        if (page.configId != POE_SUPPLY || row.get("Ports") instanceof List && !((List<?>) row.get("Ports")).isEmpty()) {
            return;
        }
        List<Map<String, Object>> ports = new ArrayList<Map<String, Object>>();
        Network net = Network.get();
        synchronized (net) {
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() == neId && Integer.valueOf(ont.getSlotNo()).equals(number(row.get("Slot")))
                        && Integer.valueOf(ont.getPonId()).equals(number(row.get("PON")))
                        && Integer.valueOf(ont.getGrantNo()).equals(number(row.get("ONU")))) {
                    for (long port : poePorts(ont)) {
                        Map<String, Object> supply = new LinkedHashMap<String, Object>();
                        supply.put("Port", port);
                        ports.add(supply);
                    }
                }
            }
        }
        row.put("Ports", ports);
    }

    /** The asked ports (slot, port) of the NE's xDSL line cards, each in showtime on the stated line (XdslLines). */
    private static List<Map<String, Object>> dslStatus(Network net, int neId, List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (Map<String, Object> wanted : asked) {
                Integer slot = number(wanted.get("Slot"));
                Integer portNo = number(wanted.get("Port"));
                BoardBean board = slot == null ? null : net.board(neId, slot);
                ServerData.Rec type = board == null ? null : ServerData.get().find("boardtype", board.getBoardType());
                if (type == null || !"xdsl".equals(type.s(3)) || portNo == null
                        || !net.ports.containsKey(board.getObjId() * 1000L + portNo)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>(wanted);
                row.put("Line state", SHOWTIME);
                row.put("Line mode", ADSL2_PLUS);
                row.put("Upstream rate (kbit/s)", (long) Math.min(XdslLines.LIMIT_US, XdslLines.ATTAINABLE_US));
                row.put("Downstream rate (kbit/s)", (long) Math.min(XdslLines.LIMIT_DS, XdslLines.ATTAINABLE_DS));
                row.put("Upstream SNR margin (dB)", XdslLines.MARGIN);
                row.put("Downstream SNR margin (dB)", XdslLines.MARGIN);
                row.put("Upstream attenuation (dB)", Math.round(7.1 * XdslLines.KM * 10) / 10.0);
                row.put("Downstream attenuation (dB)", Math.round(13.8 * XdslLines.KM * 10) / 10.0);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The asked ports (slot, port) that are Ethernet ports of the NE's boards: up where linked, at 1000M full duplex,
     * and on the NE's first linked uplink port the octets of the RTP streams of the calls between its voice ports
     * and other NEs' (network.txt call), 50 frames a second each way while they talked.
     */
    private static List<Map<String, Object>> ethernetStatus(Network net, int neId, List<Map<String, Object>> asked) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            ServerData.Rec carrier = null;
            for (ServerData.Rec r : ServerData.get().all("uplink")) {
                BoardBean board = net.boards.get(r.i(1));
                carrier = carrier == null && board != null && board.getNetId() == neId ? r : carrier;
            }
            long seconds = 0;
            for (ServerData.Rec call : ServerData.get().all("call")) {
                seconds += (call.i(1) == neId) != (call.i(4) == neId) ? call.i(7) : 0;
            }
            for (Map<String, Object> wanted : asked) {
                Integer slot = number(wanted.get("Slot"));
                Integer portNo = number(wanted.get("Port"));
                BoardBean board = slot == null ? null : net.board(neId, slot);
                PortBean port = null;
                for (PortBean p : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    port = Integer.valueOf(p.getPortNo()).equals(portNo) && !types.isPonPort(p.getPortTypeId())
                            && types.getONUPortBizType(p.getPortTypeId()) == UPLINK_KIND ? p : port;
                }
                if (port == null) {
                    continue;
                }
                boolean linked = ServerData.get().where("uplink", 1, board.getObjId()).stream()
                        .anyMatch(r -> r.i(2) == portNo);
                boolean carries = carrier != null && carrier.i(1) == board.getObjId() && carrier.i(2) == portNo;
                Map<String, Object> row = new LinkedHashMap<String, Object>(wanted);
                row.put("Link", linked ? 1L : 0L);
                row.put("Speed", GIGABIT);
                row.put("Duplex", FULL_DUPLEX);
                row.put("Received octets", carries ? seconds * RTP_PACKETS_A_SECOND * RTP_FRAME_OCTETS : 0L);
                row.put("Sent octets", carries ? seconds * RTP_PACKETS_A_SECOND * RTP_FRAME_OCTETS : 0L);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The asked ports (slot, port) that are voice ports of the NE's boards, each with the calls of the
     * network's call records it took part in: made (and failed: never answered) as caller, received as the
     * called port, and the seconds talked either way; or (rtp) the RTP packets those seconds carried each way,
     * none lost (the calls stay inside the NE).
     */
    /** Whether the NE's board in that slot has a voice port of that number. */
    static boolean voicePort(Network net, int neId, Integer slot, Integer portNo) {
        BoardBean board = slot == null ? null : net.board(neId, slot);
        for (PortBean port : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
            if (Integer.valueOf(port.getPortNo()).equals(portNo)
                    && CmStaticDataProvider.catalog().getONUPortBizType(port.getPortTypeId()) == POTS) {
                return true;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> callStatistics(Network net, int neId, List<Map<String, Object>> asked,
            boolean rtp) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (Map<String, Object> wanted : asked) {
                Integer slot = number(wanted.get("Slot"));
                Integer portNo = number(wanted.get("Port"));
                if (!voicePort(net, neId, slot, portNo)) {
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
     * kind of its "Object" column (line cards: the business boards), and how many of them are in use: an ONU LAN
     * port carries a service (network.txt svlan), a PON port has authorised ONUs, another line card's port has a MAC
     * learned behind it (network.txt fdb) or, a voice port, has a subscriber
     * (VoiceLines), an uplink port is linked (network.txt uplink).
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
                    : types.isBusinessBoard(board.getBoardType()) ? LINE_CARD : UPLINK_CARD;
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
                if (board.getNetId() != neId || !any(slot, board.getSlotNo())
                        || types.isBusinessBoard(board.getBoardType()) != (kind == LINE_CARD)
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
                    } else if (kind == LINE_CARD) {
                        // a user port is in use where the card learned a MAC behind it
                        used += ServerData.get().where("fdb", 1, board.getObjId()).stream()
                                .anyMatch(r -> r.i(2) == port.getPortNo())
                                || types.getONUPortBizType(port.getPortTypeId()) == POTS
                                && VoiceLines.subscriber(neId, board.getSlotNo(), port.getPortNo()) ? 1 : 0;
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
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Slot", (long) ont.getSlotNo());
        row.put("PON", (long) ont.getPonId());
        row.put("ONU", (long) ont.getGrantNo());
        row.put("Port", (long) portNo);
        row.put("Port status", online ? 1L : 0L);
        row.put("IAD port service state", online ? 1L : 0L);
        row.put("SIP telephone", OnuVoicePhoneHelper.potsNumber(ont, portNo));
        return row;
    }

    /**
     * The information page of the ONU (OntInfoPanel): the round trip time of its fibre at 5 us a km each way
     * (network.txt fibre), its identity and the versions its type runs (types.txt version; the software an upgrade gave
     * it), its optical module.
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
            row.put("Software version", BoardSoftAndHardVersionHelper.onuSoftware(ont));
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
                            Arrays.asList(new Integer[][] {{ont.getId(), port.getPortNo()}}), phone);
                    String number = phone.isEmpty() || phone.get(0).isEmpty() ? null : phone.get(0);
                    rows.add(ngnRow(ont.getSlotNo(), ont.getPonId(), ont.getGrantNo(), port.getTypePortNO(), number,
                            number == null ? null : Long.valueOf(1), Boolean.TRUE.equals(net.online.get(ont.getId()))));
                }
            }
        }
        return rows;
    }

    /**
     * The NGN uplink user of that index (page 723 of the NE): its service and phone number, registered while the
     * service is one of the NE's NGN uplink interfaces (722) and the user register page (815) does not unregister it.
     */
    private static Map<String, Object> ngnUserState(int neId, Integer index) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(neId);
        int neType = Network.get().nes.get(neId).getNeType();
        Map<String, Object> user = null;
        for (Map<String, Object> row : PageStore.deviceRows(PageLayouts.page(NGN_UPLINK_USERS, neType), business)) {
            user = index != null && index.equals(number(row.get("User index"))) ? row : user;
        }
        Object service = user == null ? null : user.get("Service name");
        boolean registered = false;
        for (Map<String, Object> row : PageStore.deviceRows(PageLayouts.page(NGN_UPLINK_INTERFACES, neType), business)) {
            registered |= service != null && service.equals(row.get("Service name"));
        }
        for (Map<String, Object> row : registered ? PageStore.deviceRows(PageLayouts.page(NGN_USER_REGISTER, neType),
                business) : new ArrayList<Map<String, Object>>()) {
            registered &= !(index.equals(number(row.get("User index")))
                    && Integer.valueOf(1).equals(number(row.get("Operation"))));
        }
        Object phone = user == null ? null : user.get("Endpoint user name / SIP phone number");
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("User index", index == null ? null : (long) index);
        row.put("Service name", service == null ? "" : service);
        row.put("Phone number", phone == null ? "" : phone);
        row.put("Register state", registered ? 1L : 0L);
        return row;
    }

    /**
     * The rows written to the NGN user register (815, 3052), each in the state its user is in: registered while it is an
     * NGN uplink user (4178; on the 5116 series, 723, as its NGN user state 817 says) and the row does not unregister it.
     */
    private static List<Map<String, Object>> ngnUserRegister(PageLayouts.Page page, BusinessBean business) {
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        int neType = Network.get().nes.get(business.getNeID()).getNeType();
        List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
        for (Map<String, Object> row : rows) {
            Integer index = number(row.get("User index"));
            boolean registered = false;
            if (page.configId == NGN_USER_REGISTER) {
                registered = Long.valueOf(1).equals(ngnUserState(business.getNeID(), index).get("Register state"));
            } else {
                for (Map<String, Object> user : PageStore.deviceRows(PageLayouts.page(NGN_USERS_V1, neType), ne)) {
                    registered |= index != null && index.equals(number(user.get("User index")));
                }
                registered &= !Integer.valueOf(1).equals(number(row.get("Operation")));
            }
            row.put("State", registered ? 1L : 0L);
        }
        return rows;
    }

    /**
     * The NGN uplink user of that index (page 4178 of the NE) on the ONU port that the NE's ONU POTS configuration
     * (3798) enables with that user index: idle while the ONU is online and the user has a phone number, else not
     * configured.
     */
    private static Map<String, Object> ngnUserPortStatus(Network net, int neId, Integer index) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(neId);
        int neType = net.nes.get(neId).getNeType();
        Object phone = null;
        for (Map<String, Object> row : PageStore.deviceRows(PageLayouts.page(NGN_USERS_V1, neType), business)) {
            phone = index != null && index.equals(number(row.get("User index")))
                    ? row.get("Endpoint user name / SIP phone number") : phone;
        }
        Map<String, Object> port = null;
        for (Map<String, Object> row : PageStore.deviceRows(PageLayouts.page(ONU_POTS_CONFIG, neType), business)) {
            port = index != null && index.equals(number(row.get("User index")))
                    && Integer.valueOf(1).equals(number(row.get("Port enable"))) ? row : port;
        }
        OntBean ont = null;
        for (OntBean o : port == null ? new ArrayList<OntBean>() : net.onts.values()) {
            ont = o.getNeId() == neId && Integer.valueOf(o.getSlotNo()).equals(number(port.get("Slot")))
                    && Integer.valueOf(o.getPonId()).equals(number(port.get("PON")))
                    && Integer.valueOf(o.getGrantNo()).equals(number(port.get("ONU"))) ? o : ont;
        }
        boolean idle = ont != null && Boolean.TRUE.equals(net.online.get(ont.getId())) && phone != null
                && !phone.toString().trim().isEmpty();
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("User index", index == null ? null : (long) index);
        for (String column : new String[] {"Slot", "PON", "ONU", "Port"}) {
            row.put(column, port == null ? null : port.get(column));
        }
        row.put("Phone number", phone == null ? "" : phone);
        row.put("Port state", idle ? IDLE : DEACTIVATED);
        return row;
    }

    /**
     * The PON ports of the board: its authorised and online ONUs, the longest ONU distance set for the port (3763, km),
     * an optical module in each.
     */
    private static List<Map<String, Object>> ponPortInfo(Network net, int neId, int boardId) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        BoardBean board = net.boards.get(boardId);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(neId);
        List<Map<String, Object>> longest = PageStore.deviceRows(PageLayouts.page(LONGEST_DISTANCE,
                net.nes.get(neId).getNeType()), business);
        for (PortBean port : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
            if (!types.isPonPort(port.getPortTypeId())) {
                continue;
            }
            long authorised = 0;
            long online = 0;
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() == neId && ont.getSlotNo() == board.getSlotNo() && ont.getPonId() == port.getPortNo()) {
                    authorised++;
                    online += Boolean.TRUE.equals(net.online.get(ont.getId())) ? 1 : 0;
                }
            }
            long km = 20;
            for (Map<String, Object> row : longest) {
                km = Integer.valueOf(board.getSlotNo()).equals(number(row.get("Slot")))
                        && Integer.valueOf(port.getPortNo()).equals(number(row.get("PON")))
                        && number(row.get("Longest distance (km)")) != null ? number(row.get("Longest distance (km)")) : km;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", (long) board.getSlotNo());
            row.put("PON", (long) port.getPortNo());
            row.put("Authorised ONUs", authorised);
            row.put("Online ONUs", online);
            row.put("Maximum distance (m)", km * 1000);
            row.put("Optical module", 1L);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The NE's ONUs with their type, serial number, its vendor ID (the first four characters of a GPON serial number),
     * the versions their type runs (types.txt version), the type name as equipment ID and the type's ports.
     */
    private static List<Map<String, Object>> onuManufacturers(Network net, int neId) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (OntBean ont : net.onts.values()) {
            if (ont.getNeId() != neId) {
                continue;
            }
            ServerData.Rec version = ServerData.get().find("version", ont.getType());
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", (long) ont.getSlotNo());
            row.put("PON", (long) ont.getPonId());
            row.put("ONU", (long) ont.getGrantNo());
            row.put("ONU type", (long) ont.getType());
            row.put("Serial number", ont.getPhySN());
            row.put("Hardware version", version == null ? "" : version.s(3));
            row.put("Software version", version == null ? "" : version.s(2));
            row.put("Vendor ID", ont.getPhySN().length() < 4 ? ont.getPhySN() : ont.getPhySN().substring(0, 4));
            row.put("Chip set ID", "");
            row.put("Equipment ID", types.getOntTypesById(ont.getType()).getName());
            row.put("Ports", (long) types.getPortsByType(ont.getType()).size());
            rows.add(row);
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
    static String phoneNumber(int neId, List<Integer> pages, int slot, int port) {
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

    /**
     * DSLAM port pairs (5547) as written, a pair up while its master port is a port of the xDSL card in its slot (whose
     * lines are all trained, XdslLines).
     */
    private static List<Map<String, Object>> dslamPairs(PageLayouts.Page page, BusinessBean business) {
        List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
        Network net = Network.get();
        synchronized (net) {
            for (Map<String, Object> pair : rows) {
                Integer slot = number(pair.get("Slot"));
                Integer port = number(pair.get("Master port"));
                BoardBean board = slot == null ? null : net.board(business.getNeID(), slot);
                pair.put("State", board != null && port != null
                        && net.ports.containsKey(board.getObjId() * 1000L + port) ? 1L : 0L);
            }
        }
        return rows;
    }

    /**
     * Dual uplink protection of an MSAN card (5746) as written: a group works on its master while the master is linked
     * (a port: network.txt uplink on the card; a trunk counts as linked) or the group is disabled, else on its member
     * while the member is linked; the side it works on is active, the other standby.
     */
    private static List<Map<String, Object>> cardDualUplink(PageLayouts.Page page, BusinessBean business) {
        List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
        for (Map<String, Object> group : rows) {
            boolean master = !Integer.valueOf(1).equals(number(group.get("Enable")))
                    || linkedSide(business.getObjectID(), group, "Master");
            boolean member = !master && linkedSide(business.getObjectID(), group, "Member");
            group.put("Master state", master ? 1L : 0L);
            group.put("Member state", member ? 1L : 0L);
        }
        return rows;
    }

    /** Whether the group's master or member side is linked: a trunk, or a port of the card with an uplink record. */
    private static boolean linkedSide(int boardId, Map<String, Object> group, String side) {
        Integer port = number(group.get(side + " port"));
        return Integer.valueOf(1).equals(number(group.get(side + " type"))) || port != null
                && ServerData.get().where("uplink", 1, boardId).stream().anyMatch(r -> r.i(2) == port);
    }

    /** PON FEC (3114) as written, each PON port's upstream FEC state on while its upstream FEC is enabled. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> ponFec(PageLayouts.Page page, BusinessBean business) {
        List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
        for (Map<String, Object> slot : rows) {
            Object pons = slot.get("PON ports");
            for (Map<String, Object> pon : pons instanceof List ? (List<Map<String, Object>>) pons
                    : new ArrayList<Map<String, Object>>()) {
                pon.put("Upstream FEC state", pon.get("Upstream FEC"));
            }
        }
        return rows;
    }

    /**
     * The port tests written on the card's port test page (5631, which lists them so too), each run to its end on a
     * port the card has: a line test finds the line in showtime with its attenuation, a loop test and SELT the loop's
     * length (XdslLines' line).
     */
    private static List<Map<String, Object>> portTestResults(Network net, BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        PageLayouts.Page tests = PageLayouts.page(PORT_TESTS, business.getNeType());
        for (Map<String, Object> test : tests == null ? rows : PageStore.deviceRows(tests, business)) {
            Integer port = number(test.get("Port"));
            synchronized (net) {
                if (port == null || !net.ports.containsKey(business.getObjectID() * 1000L + port)) {
                    continue;
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>(test);
            row.put("Test state", 2L);
            row.put("Result", Integer.valueOf(0).equals(number(test.get("Test type")))
                    ? "Showtime, downstream attenuation " + Math.round(13.8 * XdslLines.KM * 10) / 10.0 + " dB"
                    : "Loop length " + XdslLines.KM + " km");
            rows.add(row);
        }
        return rows;
    }

    /**
     * The MACs the main card learned behind its ports, as its MAC learning table lists them: port entries (type 1) of
     * the card's slot as McuMacLearningTableExtraHandle offers it (5), frame 0.
     */
    private static List<Map<String, Object>> mcuMacs(Network net, int boardId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (ServerData.Rec r : net.boards.containsKey(boardId) ? ServerData.get().where("fdb", 1, boardId)
                    : new ArrayList<ServerData.Rec>()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Port type", 1L);
                row.put("VLAN", Long.valueOf(r.i(3)));
                row.put("MAC", r.s(4));
                row.put("Frame", 0L);
                row.put("Slot or trunk", 5L);
                row.put("Port", Long.valueOf(r.i(2)));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Each asked slot (column Slot) with the MACs its board learned (MAC, VLAN, port), none where no board stands. */
    private static List<Map<String, Object>> fdb(Network net, int neId, List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (Map<String, Object> row : asked) {
                Object slot = row.get("Slot");
                BoardBean board = slot instanceof Number ? net.board(neId, ((Number) slot).intValue()) : null;
                List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
                for (ServerData.Rec r : board == null ? new ArrayList<ServerData.Rec>()
                        : ServerData.get().where("fdb", 1, board.getObjId())) {
                    Map<String, Object> entry = new LinkedHashMap<String, Object>();
                    entry.put("MAC", r.s(4));
                    entry.put("VLAN", Long.valueOf(r.i(3)));
                    entry.put("Port", Long.valueOf(r.i(2)));
                    entries.add(entry);
                }
                Map<String, Object> answer = new LinkedHashMap<String, Object>();
                answer.put("Slot", slot);
                answer.put("Entries", entries);
                rows.add(answer);
            }
        }
        return rows;
    }
}
