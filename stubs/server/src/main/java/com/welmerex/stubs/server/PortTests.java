/*
 * Stand-in for the results of the port tests the devices were told to run (worked out by NetworkPages): each test
 * written, read back with its result worked out from the test, its port and the port's link.
 * - An ONU's PM tests (10142): the ONU port as the ONU's type numbers it (PMTestResultExtraHandle: 0 the WAN of an HGU,
 *   1 the NNI of an MDU and its LAN ports from 2, an SFU's LAN ports from 2, else from 1). The WAN or NNI is up while the
 *   ONU is online, a LAN port as the ONU's port status (OnuPortStatus) has it. On a port up, a throughput test measures
 *   the port's rate (a LAN port's 1000 Mbit/s; the WAN or NNI the ONU's share of its PON port, as DownloadTests), a delay
 *   test the round trip of the ONU's fibre (network.txt fibre, 5 us a km each way), a loss test no loss.
 * - The port tests of the MDUs' boards (1719 voice boards, 1823 AC boards): on a voice port the line test finds the
 *   subscriber's line (VoiceLines: a telephone on hook) or none, the loop test the loop open, the ring test a
 *   telephone's ringer; on another port the line and loop tests find the link up where it is linked (network.txt
 *   uplink) or a set-top box behind it joined a group (network.txt joined), else down, and there is nothing to ring.
 *   A port the board lacks gives no result but its absence.
 * - The CSCA loop test (2660, an NE's page; Csca112TestExtraHandle): the port of the NE's card in the slot typed passes
 *   an internal loop where the card has it, an external loop where it is linked too (network.txt uplink); else fails.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** The results of the port tests written to the NEs' boards and ONUs. */
final class PortTests {

    private static final int PM_TESTS = 10142;
    private static final List<Integer> BOARD_TESTS = Arrays.asList(1719, 1823);
    private static final List<Integer> HGU = Arrays.asList(1144, 2017, 1181, 9640);
    private static final List<Integer> MDU = Arrays.asList(1137, 1138, 1139, 1140, 1141, 1142, 1183, 2014, 2015, 2033,
            9594, 9655, 2079, 9652, 9631, 9653, 9654, 9666, 9667, 9668, 9669);
    private static final List<Integer> SFU = Arrays.asList(1171, 1172, 1147, 1148, 2113, 1136, 1145, 1146, 2103, 2129,
            2135, 9595, 9596, 9609, 3100, 3101, 9647, 9648, 9670, 9672, 2029, 2080, 9645, 9662, 9680, 9681, 9682);
    private static final long LINE_TEST = 1;
    private static final long LOOP_TEST = 2;
    private static final int CSCA_LOOP_TEST = 2660;

    private PortTests() {
    }

    /** The tests written on the page with their results; null where the page is none of these. */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table) {
        if (table == 0 && page.configId == CSCA_LOOP_TEST && PageStore.written(page, business)) {
            List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
            rows.forEach(row -> row.put("Result", loopResult(business, row)));
            return rows;
        }
        if (table != 0 || page.configId != PM_TESTS && !BOARD_TESTS.contains(page.configId)) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> test : PageStore.written(page, business) ? PageStore.deviceRows(page, business) : rows) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(test);
            row.put("Result", page.configId == PM_TESTS ? pmResult(business, row) : boardResult(business, row));
            rows.add(row);
        }
        return rows;
    }

    /** The result of an ONU's PM test on its port. */
    private static String pmResult(BusinessBean business, Map<String, Object> test) {
        OntBean ont = Network.get().onts.get(business.getObjectID());
        long value = number(test.get("ONU port"));
        int type = ont == null ? 0 : ont.getType();
        boolean uplink = HGU.contains(type) ? value == 0 : MDU.contains(type) && value == 1;
        long lan = uplink ? 0 : value - (MDU.contains(type) || SFU.contains(type) ? 1 : 0);
        String port = uplink ? HGU.contains(type) ? "WAN" : "NNI" : "LAN " + lan;
        boolean online = ont != null && Boolean.TRUE.equals(Network.get().online.get(ont.getId()));
        boolean up = online && (uplink || OnuPortStatus.rows(OnuPortStatus.STATUS, business, 1).stream()
                .anyMatch(p -> number(p.get("Port type")) == 0 && number(p.get("Port")) == lan
                        && number(p.get("Link state")) == 1));
        if (!up) {
            return "Failed: " + (online ? port + " link down" : "ONU offline");
        }
        long kind = number(test.get("Test type"));
        ServerData.Rec fibre = ServerData.get().find("fibre", ont.getId());
        return port + " over " + number(test.get("Duration (s)")) + " s: " + (kind == 0
                ? (uplink ? String.valueOf(DownloadTests.share(ont)) : "1000") + " Mbit/s"
                : kind == 1 ? "delay " + (fibre == null ? 0 : fibre.i(2) * 2 * 5 / 1000.0) + " us" : "loss 0 %");
    }

    /** The result of a board's port test on its port. */
    private static String boardResult(BusinessBean business, Map<String, Object> test) {
        long port = number(test.get("Port"));
        long kind = number(test.get("Test"));
        BoardBean board;
        boolean held;
        boolean voice;
        synchronized (Network.get()) {
            board = Network.get().boards.get(business.getObjectID());
            held = board != null && Network.get().ports.containsKey(board.getObjId() * 1000L + port);
            voice = held && NetworkPages.voicePort(Network.get(), business.getNeID(), board.getSlotNo(), (int) port);
        }
        if (!held) {
            return "Failed: no port " + port;
        }
        if (voice) {
            boolean line = VoiceLines.subscriber(business.getNeID(), board.getSlotNo(), (int) port);
            return kind == LINE_TEST ? line ? "Normal: telephone on hook" : "No line connected"
                    : kind == LOOP_TEST ? "Loop open" : line ? "Rings" : "No ring";
        }
        boolean linked = Stream.of("uplink", "joined").anyMatch(
                records -> ServerData.get().where(records, 1, board.getObjId()).stream().anyMatch(r -> r.i(2) == port));
        return kind == LINE_TEST || kind == LOOP_TEST ? linked ? "Link up" : "Link down" : "No ring: not a voice port";
    }

    /** The result of a loop test of the port of the NE's card in the slot typed: 1 passed, 2 failed. */
    private static Long loopResult(BusinessBean business, Map<String, Object> test) {
        long port = number(test.get("Port"));
        synchronized (Network.get()) {
            for (BoardBean board : Network.get().boards.values()) {
                if (board.getNetId() == business.getNeID() && board.getSlotNo() == number(test.get("Slot"))
                        && Network.get().ports.containsKey(board.getObjId() * 1000L + port)) {
                    return number(test.get("Test type")) == 0 || ServerData.get().where("uplink", 1, board.getObjId())
                            .stream().anyMatch(r -> r.i(2) == port) ? 1L : 2L;
                }
            }
        }
        return 2L;
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : -1;
    }
}
