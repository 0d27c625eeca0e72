/*
 * Stand-in for the line test results of the AN5006-15/16 MDUs' xDSL ports (worked out by NetworkPages). The results
 * are those of the tests the NE was told to run, each measuring the stated line of XdslLines behind a port of an xDSL
 * line card the NE holds (a port it does not hold gives no result; a test page never written, none):
 * - one-way test ports and results (290, 1272): the ports of the one-way tests (111, 289), their line attenuation;
 * - the line test data (291, 495: line attenuation; 292, 293: noise margin; 294: quiet line noise; 298, 299: the
 *   upstream / downstream band and its sub-carriers loaded with bits): the ports of the one-way tests and of the port
 *   test (1470);
 * - the remote side HLIN test (712): every port of the slot of the local side HLIN test (711), the attenuation (-HLOG)
 *   at the centre sub-carrier of each band;
 * - the two-way test status (1800: done; 1801 HLOG and 1802 HLIN as the attenuation at each band's centre sub-carrier;
 *   1803 QLN; 1804, 1805 the lowest and highest SNR of the upstream / downstream band): the ports of the two-way tests
 *   (32, 288), which name a port alone, on each xDSL line card of the NE;
 * - the TSTA ringing, outline and inline tests (1500; 3000, 1378, 3650): the port last written, once written, measured on its line:
 *   the stated line of an xDSL line card's port (no telephone: no ring; no foreign voltage, open to direct current,
 *   the cable's capacitance), the subscriber line of a voice port (VoiceLines: a telephone rings, its ringer adds its
 *   capacitance); a port of no line keeps the row as written. A port its card lacks is refused (pages.txt ofport).
 * - the TSTA test status (1366, 1365): per slot, the port of each TSTA test written there (inline 3650, outline 3000 or
 *   1378, ringing 1500), done, unless a status was written for it; none written: the page as laid out.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The line test results of an MDU's xDSL ports. */
final class MduLineTests {

    private static final List<Integer> ONE_WAY_TESTS = Arrays.asList(111, 289);
    private static final int PORT_TEST = 1470;
    private static final int LOCAL_HLIN_TEST = 711;
    private static final List<Integer> TWO_WAY_TESTS = Arrays.asList(32, 288);
    private static final List<Integer> ONE_WAY_RESULTS = Arrays.asList(290, 1272);
    private static final List<Integer> LINE_DATA = Arrays.asList(291, 292, 293, 294, 298, 299, 495);
    private static final int REMOTE_HLIN = 712;
    private static final List<Integer> TWO_WAY_RESULTS = Arrays.asList(1800, 1801, 1802, 1803, 1804, 1805);
    private static final long DONE = 2;
    private static final int RINGING_TEST = 1500;
    private static final List<Integer> OUTLINE_TESTS = Arrays.asList(3000, 1378, 3650);
    private static final long RINGS = 1;
    private static final long NO_RING = 2;
    private static final List<Integer> TSTA_STATUS = Arrays.asList(1366, 1365);
    /** The TSTA tests by the test type the status pages give them (0 inline, 1 outline, 2 ringing). */
    private static final int[][] TSTA_TESTS = {{3650}, {3000, 1378}, {RINGING_TEST}};

    private MduLineTests() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (table != 0) {
            return null;
        }
        List<long[]> ports = new ArrayList<long[]>();
        if (ONE_WAY_RESULTS.contains(configId) || LINE_DATA.contains(configId)) {
            for (int test : LINE_DATA.contains(configId) ? Arrays.asList(111, 289, PORT_TEST) : ONE_WAY_TESTS) {
                for (Map<String, Object> row : tests(test, business)) {
                    add(ports, business, number(row.get("Slot")), number(row.get("Port")));
                }
            }
        } else if (configId == REMOTE_HLIN) {
            for (Map<String, Object> row : tests(LOCAL_HLIN_TEST, business)) {
                BoardBean board = lineCard(business, number(row.get("Slot")));
                for (PortBean port : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    add(ports, business, (long) board.getSlotNo(), (long) port.getPortNo());
                }
            }
        } else if (TWO_WAY_RESULTS.contains(configId)) {
            Map<Integer, BoardBean> cards = new TreeMap<Integer, BoardBean>();
            Network net = Network.get();
            synchronized (net) {
                for (BoardBean board : net.boards.values()) {
                    if (board.getNetId() == business.getNeID() && lineCard(business, (long) board.getSlotNo()) != null) {
                        cards.put(board.getSlotNo(), board);
                    }
                }
            }
            for (int test : TWO_WAY_TESTS) {
                for (Map<String, Object> row : tests(test, business)) {
                    for (BoardBean board : cards.values()) {
                        add(ports, business, (long) board.getSlotNo(), number(row.get("Port")));
                    }
                }
            }
        } else if (configId == RINGING_TEST || OUTLINE_TESTS.contains(configId)) {
            return tsta(configId, business);
        } else if (TSTA_STATUS.contains(configId)) {
            return tstaStatus(configId, business);
        } else {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (long[] port : ports) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", port[0]);
            row.put("Port", port[1]);
            measure(configId, row);
            rows.add(row);
        }
        return rows;
    }

    /** The values the page reports of the stated line. */
    private static void measure(int configId, Map<String, Object> row) {
        if (configId == 292 || configId == 293) {
            row.put("Upstream (dB)", Math.round(XdslLines.MARGIN));
            row.put("Downstream (dB)", Math.round(XdslLines.MARGIN));
        } else if (configId == 294 || configId == 1803) {
            row.put("Upstream (dBm/Hz)", Math.round(XdslLines.NOISE));
            row.put("Downstream (dBm/Hz)", Math.round(XdslLines.NOISE));
        } else if (configId == 298 || configId == 299) {
            boolean down = configId == 299;
            row.put("First sub-carrier", (long) XdslLines.band(down)[0]);
            row.put("Last sub-carrier", (long) XdslLines.band(down)[1]);
            row.put("Loaded sub-carriers", Arrays.stream(XdslLines.bits(down)).filter(b -> b > 0).count());
        } else if (configId == 1800) {
            row.put("Test state", DONE);
        } else if (configId == 1804 || configId == 1805) {
            boolean down = configId == 1805;
            double lowest = Double.MAX_VALUE;
            double highest = -Double.MAX_VALUE;
            for (int t = XdslLines.band(down)[0]; t <= XdslLines.band(down)[1]; t++) {
                lowest = Math.min(lowest, XdslLines.snr(t, down));
                highest = Math.max(highest, XdslLines.snr(t, down));
            }
            row.put("Lowest SNR (dB)", Math.round(lowest));
            row.put("Highest SNR (dB)", Math.round(highest));
        } else if (configId == REMOTE_HLIN || configId == 1801 || configId == 1802) {
            row.put("Upstream (dB)", Math.round(-XdslLines.hlog(centre(false))));
            row.put("Downstream (dB)", Math.round(-XdslLines.hlog(centre(true))));
        } else {
            row.put("Upstream (dB)", Math.round(7.1 * XdslLines.KM));
            row.put("Downstream (dB)", Math.round(13.8 * XdslLines.KM));
        }
    }

    /** The TSTA test's row last written, measured on the line behind its port; null while never written. */
    private static List<Map<String, Object>> tsta(int configId, BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(configId, business.getNeType());
        if (!PageStore.written(page, business)) {
            return null;
        }
        List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
        for (Map<String, Object> row : rows) {
            Long slot = number(row.get("Slot"));
            Long port = number(row.get("Port"));
            List<long[]> xdsl = new ArrayList<long[]>();
            add(xdsl, business, slot, port);
            boolean voice;
            synchronized (Network.get()) {
                voice = slot != null && port != null
                        && NetworkPages.voicePort(Network.get(), business.getNeID(), slot.intValue(), port.intValue());
            }
            boolean telephone = voice && VoiceLines.subscriber(business.getNeID(), slot.intValue(), port.intValue());
            if (xdsl.isEmpty() && !voice) {
                continue;
            }
            if (configId == RINGING_TEST) {
                row.put("Ringing result", telephone ? RINGS : NO_RING);
            } else {
                row.put("Voltage A-B (V)", 0L);
                row.put("Resistance A-B (kOhm)", VoiceLines.OPEN_KOHM);
                row.put("Capacitance A-B (nF)", voice ? VoiceLines.capacitance(telephone)
                        : Math.round(XdslLines.AB_NF_PER_KM * XdslLines.KM));
            }
        }
        return rows;
    }

    /** The ports under TSTA test, per slot, each with its test type and status; null while no test was written. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tstaStatus(int configId, BusinessBean business) {
        Map<Long, Map<String, Object>> slots = new TreeMap<Long, Map<String, Object>>();
        for (long type = 0; type < TSTA_TESTS.length; type++) {
            for (int test : TSTA_TESTS[(int) type]) {
                for (Map<String, Object> row : tests(test, business)) {
                    Map<String, Object> port = new LinkedHashMap<String, Object>();
                    port.put("Slot", row.get("Slot"));
                    port.put("Port", row.get("Port"));
                    port.put("Test type", type);
                    port.put("Status", DONE);
                    Map<String, Object> slot = slots.computeIfAbsent(number(row.get("Slot")), k -> new LinkedHashMap<String, Object>(
                            Map.of("Slot", row.get("Slot"), "Ports", new ArrayList<Map<String, Object>>())));
                    ((List<Map<String, Object>>) slot.get("Ports")).add(port);
                }
            }
        }
        for (Map<String, Object> written : tests(configId, business)) {
            Object ports = written.get("Ports");
            for (Map<String, Object> set : ports instanceof List ? (List<Map<String, Object>>) ports
                    : new ArrayList<Map<String, Object>>()) {
                Map<String, Object> slot = slots.get(number(written.get("Slot")));
                for (Map<String, Object> port : slot == null || set.get("Status") == null
                        ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) slot.get("Ports")) {
                    if (port.get("Port").equals(set.get("Port")) && port.get("Test type").equals(set.get("Test type"))) {
                        port.put("Status", set.get("Status"));
                    }
                }
            }
        }
        return slots.isEmpty() ? null : new ArrayList<Map<String, Object>>(slots.values());
    }

    private static int centre(boolean down) {
        return (XdslLines.band(down)[0] + XdslLines.band(down)[1]) / 2;
    }

    /** The rows written to the test page on the NE (none while it was never written). */
    private static List<Map<String, Object>> tests(int configId, BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(configId, business.getNeType());
        return page == null || !PageStore.written(page, business) ? new ArrayList<Map<String, Object>>()
                : PageStore.deviceRows(page, business);
    }

    /** Adds the port once where an xDSL line card of the NE holds it. */
    private static void add(List<long[]> ports, BusinessBean business, Long slot, Long port) {
        BoardBean board = lineCard(business, slot);
        boolean held;
        synchronized (Network.get()) {
            held = board != null && port != null && Network.get().ports.containsKey(board.getObjId() * 1000L + port);
        }
        if (held && ports.stream().noneMatch(p -> p[0] == slot && p[1] == port)) {
            ports.add(new long[] {slot, port});
        }
    }

    /** The xDSL line card in the NE's slot, or null. */
    private static BoardBean lineCard(BusinessBean business, Long slot) {
        BoardBean board;
        synchronized (Network.get()) {
            board = slot == null ? null : Network.get().board(business.getNeID(), slot.intValue());
        }
        ServerData.Rec type = board == null ? null : ServerData.get().find("boardtype", board.getBoardType());
        return type != null && "xdsl".equals(type.s(3)) ? board : null;
    }

    private static Long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
