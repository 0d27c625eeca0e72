/*
 * Stand-in for the port states of the AN5006-15/16 MDUs (worked out by NetworkPages) from the network:
 * - electric port status (627): the LAN ports of the NE's interface boards (OPT-E), else the ports of its main control
 *   board, up where linked (network.txt uplink), at 1000M (a GE port) or 100M, full duplex;
 * - PON port status (1473) and PON fiber status (1014, with the slot): the upstream PON ports of the NE's boards (a PON
 *   port, or one named PON), numbered 1.. on each board; a linked port is up, its fibre normal, its optical module
 *   working in the middle of the board type's ONU-side ranges (types.txt optrange 6 receive, 7 transmit); a port not
 *   linked is down, its fibre broken, and receives no light;
 * - port bit location (1262): every port of the NE's xDSL line cards, the bits the stated line of XdslLines loads on
 *   its sub-carriers, as runs "first-last:bits" of the upstream then the downstream band.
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

/** The port states of an MDU. */
final class MduPorts {

    private static final int ELECTRIC = 627;
    private static final int PON_STATUS = 1473;
    private static final int FIBRE = 1014;
    private static final int BITS = 1262;
    private static final long GIGABIT = 2;
    private static final long FAST = 1;
    private static final long FULL_DUPLEX = 1;

    private MduPorts() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (table != 0 || configId != ELECTRIC && configId != PON_STATUS && configId != FIBRE && configId != BITS) {
            return null;
        }
        Network net = Network.get();
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        Map<Integer, BoardBean> bySlot = new TreeMap<Integer, BoardBean>();
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                if (board.getNetId() == business.getNeID()) {
                    bySlot.put(board.getSlotNo(), board);
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (configId == ELECTRIC) {
            BoardBean main = null;
            for (BoardBean board : bySlot.values()) {
                String flags = flags(board);
                main = main == null && flags.contains("main") ? board : main;
                for (PortBean port : flags.contains("interface") ? board.getFrontView().getPortBeans() : new ArrayList<PortBean>()) {
                    if (types.getONUPortBizType(port.getPortTypeId()) == 0 && !pon(types, port)) {
                        rows.add(electric(board, port, rows.size() + 1));
                    }
                }
            }
            for (PortBean port : rows.isEmpty() && main != null ? main.getFrontView().getPortBeans() : new ArrayList<PortBean>()) {
                rows.add(electric(main, port, rows.size() + 1));
            }
            return rows;
        }
        for (BoardBean board : bySlot.values()) {
            ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
            long pon = 0;
            for (PortBean port : board.getFrontView().getPortBeans()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                if (configId == BITS) {
                    if (type != null && "xdsl".equals(type.s(3))) {
                        row.put("Slot", (long) board.getSlotNo());
                        row.put("Port", (long) port.getPortNo());
                        row.put("Bits per tone", runs(false) + " " + runs(true));
                        rows.add(row);
                    }
                    continue;
                }
                if (!pon(types, port)) {
                    continue;
                }
                boolean linked = linked(board, port);
                String transmit = linked ? middle(board, 7) : "";
                String receive = linked ? middle(board, 6) : "";
                if (configId == FIBRE) {
                    row.put("Slot", (long) board.getSlotNo());
                }
                row.put("PON", ++pon);
                if (configId == FIBRE) {
                    row.put("Fiber", linked ? 0L : 1L);
                } else {
                    row.put("Link", linked ? 1L : 0L);
                    row.put("Transmit power (dBm)", transmit);
                }
                row.put(configId == FIBRE ? "Received power (dBm)" : "Receive power (dBm)", receive);
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> electric(BoardBean board, PortBean port, long number) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Port", number);
        row.put("Link", linked(board, port) ? 1L : 0L);
        row.put("Speed", port.getPortName().startsWith("GE") ? GIGABIT : FAST);
        row.put("Duplex", FULL_DUPLEX);
        return row;
    }

    private static String flags(BoardBean board) {
        ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
        return type == null ? "" : type.s(5);
    }

    private static boolean pon(CmStaticDataProvider types, PortBean port) {
        return types.isPonPort(port.getPortTypeId()) || port.getPortName().startsWith("PON");
    }

    private static boolean linked(BoardBean board, PortBean port) {
        return ServerData.get().where("uplink", 1, board.getObjId()).stream().anyMatch(r -> r.i(2) == port.getPortNo());
    }

    /** The middle of the board type's range of the parameter, or "" where it has none. */
    private static String middle(BoardBean board, int parameter) {
        for (ServerData.Rec r : ServerData.get().where("optrange", 1, board.getBoardType())) {
            if (r.i(2) == parameter) {
                return String.valueOf((Double.valueOf(r.s(3)) + Double.valueOf(r.s(4))) / 2);
            }
        }
        return "";
    }

    /** The runs of equal bits on the band's loaded sub-carriers, "first-last:bits". */
    private static String runs(boolean down) {
        int[] bits = XdslLines.bits(down);
        StringBuilder text = new StringBuilder();
        int start = -1;
        for (int t = 0; t <= bits.length; t++) {
            if (start >= 0 && (t == bits.length || bits[t] != bits[start])) {
                text.append(text.length() > 0 ? " " : "").append(start).append('-').append(t - 1).append(':').append(bits[start]);
                start = -1;
            }
            if (start < 0 && t < bits.length && bits[t] > 0) {
                start = t;
            }
        }
        return text.toString();
    }
}
