/*
 * Stand-in for an ONU's download speed test (start 5076, stop 5077, result 5078). A start the device takes
 * (the row of 5076: duration, test interface, URL) downloads from the URL over the ONU's WAN connection of
 * the test interface for the duration given: running until it has passed, then done with its rate. The
 * ONU's share of its PON port's downstream is what it gets: the line rate of its kind (GPON 2488.32,
 * EPON 1000, XG-PON 9953.28 Mbit/s) divided among the PON port's online ONUs. A test fails at once on an
 * offline ONU or a test interface that names no WAN connection of the ONU; a stop ends a running test as
 * failed, with no rate. A stop keeps the start's row (the two pages share their store).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The download speed tests started on the ONUs. */
final class DownloadTests {

    static final int START = 5076;
    static final int STOP = 5077;
    private static final int RESULT = 5078;
    private static final long RUNNING = 1;
    private static final long DONE = 2;
    private static final long FAILED = 3;
    private static final Map<String, Double> LINE_MBITS = Map.of("gpon", 2488.32, "epon", 1000.0, "xgpon", 9953.28);

    /** A started test: when it started and ends, its interface and whether it can run. */
    private static final class Test {
        long start;
        long end;
        String testInterface;
        boolean runs;
    }

    private static final Map<String, Test> TESTS = new ConcurrentHashMap<String, Test>();

    private DownloadTests() {
    }

    private static String key(BusinessBean business) {
        return business.getNeID() + "/" + business.getObjectID();
    }

    /** Starts (5076) or stops (5077) the ONU's test. */
    static ErrorCode write(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        OntBean ont = Network.get().onts.get(business.getObjectID());
        Test running = TESTS.get(key(business));
        long now = System.currentTimeMillis();
        if (ont == null) {
            return Results.fail(Results.NOT_FOUND, "no ONU " + business.getObjectID());
        }
        if (page.configId == STOP) {
            if (running != null && now < running.end) {
                running.end = now;
                running.runs = false;
            }
            return Results.ok();
        }
        if (running != null && now < running.end) {
            return Results.fail(Results.REFUSED, "a download test is running on " + ont.getName());
        }
        ErrorCode written = PageStore.write(page, business, data, page.mode, false);
        if (written.getType() != 0) {
            return written;
        }
        Map<String, Object> row = PageStore.deviceRows(page, business).get(0);
        Test test = new Test();
        test.start = now;
        test.end = now + 1000L * Math.max(1, ((Number) row.get("Duration (s)")).longValue());
        test.testInterface = row.get("Test interface") == null ? "" : row.get("Test interface").toString().trim();
        test.runs = Boolean.TRUE.equals(Network.get().online.get(ont.getId())) && !test.testInterface.isEmpty()
                && DhcpTests.wanConnection(ont, Network.get().nes.get(ont.getNeId()).getNeType(), test.testInterface) != null;
        TESTS.put(key(business), test);
        return Results.ok();
    }

    /** The result row of the ONU's test (5078), or null for other pages. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        OntBean ont = Network.get().onts.get(business.getObjectID());
        if (configId != RESULT || table != 0 || ont == null) {
            return null;
        }
        Test test = TESTS.get(key(business));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Slot", (long) ont.getSlotNo());
        row.put("PON", (long) ont.getPonId());
        row.put("ONU", (long) ont.getGrantNo());
        row.put("Test interface", test == null ? "" : test.testInterface);
        long status = test == null ? 0 : !test.runs ? FAILED : System.currentTimeMillis() < test.end ? RUNNING : DONE;
        row.put("Status", status);
        row.put("Rate (Mbit/s)", status == DONE ? share(ont) : 0.0);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        rows.add(row);
        return rows;
    }

    /** The ONU's share of its PON port's downstream line rate (Mbit/s, two decimals). */
    static double share(OntBean ont) {
        Network net = Network.get();
        int online = 0;
        synchronized (net) {
            for (OntBean other : net.onts.values()) {
                online += other.getNeId() == ont.getNeId() && other.getSlotNo() == ont.getSlotNo()
                        && other.getPonId() == ont.getPonId() && Boolean.TRUE.equals(net.online.get(other.getId())) ? 1 : 0;
            }
        }
        ServerData.Rec type = ServerData.get().find("onutype", ont.getType());
        double line = LINE_MBITS.getOrDefault(type == null ? "gpon" : type.s(4), LINE_MBITS.get("gpon"));
        return Math.round(line / Math.max(1, online) * 100) / 100.0;
    }
}
