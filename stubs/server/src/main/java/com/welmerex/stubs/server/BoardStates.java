/*
 * Stand-in for the board and port states an NE reports of its own boards (worked out by NetworkPages): the board status
 * of the AN5006-15/16 MDUs (1472: every board the NE holds, of its type, working, its CPU loaded as its network.txt
 * load record says, idle without one) and the Ethernet port status of the
 * OLTs (8116: every Ethernet port of the NE's boards, up where linked (network.txt uplink), at 1000M full duplex); the
 * port status of the MDUs' xDSL line cards (1288: every port enabled and up, its line in showtime as the xDSL line
 * status of NetworkPages has it); the xDSL line parameters of an MSAN line card's ports (5627: each line in showtime on
 * the xDSL line of XdslLines, at the rates it attains within the port's limits, with no errors counted); the
 * aggregation status of an MSAN (5529: each trunk of the trunk member ports 5526, up while at least its minimum of
 * active links of its member ports are linked (network.txt uplink), the linked members selected), which the trunk
 * member ports (5526) show as each trunk's state.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The states of an NE's boards and ports. */
final class BoardStates {

    private static final int BOARD_STATUS = 1472;
    private static final int ETHERNET_PORT_STATUS = 8116;
    private static final int XDSL_PORT_STATUS = 1288;
    private static final int XDSL_LINE_PARAMETERS = 5627;
    private static final int AGGREGATION_STATUS = 5529;
    private static final int TRUNK_MEMBERS = 5526;
    /** The output power an MSAN line card gives when it has no value for it. */
    private static final double NO_VALUE = 214748364.7;
    private static final long NORMAL = 1;
    private static final long GIGABIT = 2;
    private static final long FULL_DUPLEX = 1;
    /** The business kind of Ethernet (uplink) ports in the catalog (types.txt porttype). */
    private static final int ETHERNET_KIND = 9;

    private BoardStates() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (configId == AGGREGATION_STATUS) {
            return aggregation(business, table);
        }
        if (configId == TRUNK_MEMBERS) {
            return table == 0 ? trunks(business) : null;
        }
        if (table == 0 && configId == XDSL_LINE_PARAMETERS) {
            return lines(Network.get(), business.getObjectID());
        }
        if (table != 0 || configId != BOARD_STATUS && configId != ETHERNET_PORT_STATUS && configId != XDSL_PORT_STATUS) {
            return null;
        }
        Network net = Network.get();
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            Map<Integer, BoardBean> bySlot = new TreeMap<Integer, BoardBean>();
            for (BoardBean board : net.boards.values()) {
                if (board.getNetId() == business.getNeID()) {
                    bySlot.put(board.getSlotNo(), board);
                }
            }
            for (BoardBean board : bySlot.values()) {
                if (configId == BOARD_STATUS) {
                    ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) board.getSlotNo());
                    row.put("Board type", type == null ? String.valueOf(board.getBoardType()) : type.s(2));
                    row.put("Status", NORMAL);
                    ServerData.Rec load = ServerData.get().find("load", board.getObjId());
                    row.put("CPU usage (%)", load == null ? 0L : (long) load.i(2));
                    rows.add(row);
                    continue;
                }
                ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
                for (PortBean port : configId != XDSL_PORT_STATUS || type == null || !"xdsl".equals(type.s(3))
                        ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) board.getSlotNo());
                    row.put("Port", (long) port.getPortNo());
                    row.put("Administrative status", 1L);
                    row.put("Operational status", 1L);
                    rows.add(row);
                }
                for (PortBean port : configId != ETHERNET_PORT_STATUS ? new ArrayList<PortBean>()
                        : board.getFrontView().getPortBeans()) {
                    if (types.isPonPort(port.getPortTypeId()) || types.getONUPortBizType(port.getPortTypeId()) != ETHERNET_KIND) {
                        continue;
                    }
                    boolean linked = ServerData.get().where("uplink", 1, board.getObjId()).stream()
                            .anyMatch(r -> r.i(2) == port.getPortNo());
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) board.getSlotNo());
                    row.put("Port", (long) port.getPortNo());
                    row.put("Link state", linked ? 1L : 0L);
                    row.put("Speed", GIGABIT);
                    row.put("Duplex", FULL_DUPLEX);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Each port of the xDSL line card in showtime (XdslLines' line), none of another board. */
    private static List<Map<String, Object>> lines(Network net, int boardId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            BoardBean board = net.boards.get(boardId);
            ServerData.Rec type = board == null ? null : ServerData.get().find("boardtype", board.getBoardType());
            for (PortBean port : type == null || !"xdsl".equals(type.s(3)) ? new ArrayList<PortBean>()
                    : board.getFrontView().getPortBeans()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Frame", 0L);
                row.put("Slot", (long) board.getSlotNo());
                row.put("Port", (long) port.getPortNo());
                row.put("Line state", 2L);
                row.put("Line mode", "ADSL2+");
                row.put("Downstream rate (kbit/s)", (long) Math.min(XdslLines.LIMIT_DS, XdslLines.ATTAINABLE_DS));
                row.put("Upstream rate (kbit/s)", (long) Math.min(XdslLines.LIMIT_US, XdslLines.ATTAINABLE_US));
                row.put("Downstream attainable rate (kbit/s)", (long) XdslLines.ATTAINABLE_DS);
                row.put("Upstream attainable rate (kbit/s)", (long) XdslLines.ATTAINABLE_US);
                row.put("Downstream SNR margin (dB)", XdslLines.MARGIN);
                row.put("Upstream SNR margin (dB)", XdslLines.MARGIN);
                row.put("Downstream attenuation (dB)", Math.round(13.8 * XdslLines.KM * 10) / 10.0);
                row.put("Downstream output power (dBm)", NO_VALUE);
                row.put("Upstream output power (dBm)", NO_VALUE);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The trunks as the device holds them (5526), the state of each as the aggregation status works it out. */
    private static List<Map<String, Object>> trunks(BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(TRUNK_MEMBERS, business.getNeType());
        List<Map<String, Object>> held = page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, business);
        List<Map<String, Object>> states = aggregation(business, 0);
        for (int i = 0; i < held.size() && i < states.size(); i++) {
            held.get(i).put("State", states.get(i).get("State"));
        }
        return held;
    }

    /** The trunks of the NE (table 0) or their member ports (table 1), each with its state. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> aggregation(BusinessBean business, int table) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        PageLayouts.Page trunks = PageLayouts.page(TRUNK_MEMBERS, business.getNeType());
        Network net = Network.get();
        for (Map<String, Object> trunk : trunks == null ? rows : PageStore.deviceRows(trunks, business)) {
            Object members = trunk.get("Members");
            long linked = 0;
            for (Map<String, Object> member : members instanceof List ? (List<Map<String, Object>>) members
                    : new ArrayList<Map<String, Object>>()) {
                BoardBean board;
                synchronized (net) {
                    board = member.get("Slot") instanceof Number
                            ? net.board(business.getNeID(), ((Number) member.get("Slot")).intValue()) : null;
                }
                boolean up = board != null && member.get("Member port") instanceof Number
                        && ServerData.get().where("uplink", 1, board.getObjId()).stream()
                                .anyMatch(r -> r.i(2) == ((Number) member.get("Member port")).intValue());
                linked += up ? 1 : 0;
                if (table == 1) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Group", trunk.get("Group"));
                    row.put("Frame", member.get("Frame"));
                    row.put("Slot", member.get("Slot"));
                    row.put("Port", member.get("Member port"));
                    row.put("Selected", up ? 1L : 0L);
                    rows.add(row);
                }
            }
            if (table == 0) {
                Object least = trunk.get("Minimum active links");
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Group", trunk.get("Group"));
                row.put("State", linked > 0 && linked >= (least instanceof Number ? ((Number) least).longValue() : 1) ? 1L : 0L);
                rows.add(row);
            }
        }
        return rows;
    }
}
