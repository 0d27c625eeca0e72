/*
 * Stand-in for the clock source status of the first OLT series (5883, 5884 read only; worked out by NetworkPages): the
 * system clock locks to the source sent on 5883 where one was, else to the first by priority (1 first) of its input
 * sources (5881, the sources of the system clock) that carries a clock. A source is a slot code, as the clock pages'
 * handles number them: 0/1 the external clocks, 2-5 the NE type's uplink slots, 255 the PLL; an uplink card carries
 * the clock of the network (SyncE) on its port linked to it (network.txt uplink; port 65535: any of its ports), the
 * network has no external clock input and the PLL is the NE's own oscillator. Locked: the source and its port; else
 * free run with no source (254). The network carries no SSM, so the clock quality is the NE's own oscillator's
 * (QL-SEC, 11) either way.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The clock source status of the NE's system clock. */
final class ClockStates {

    private static final List<Integer> STATUS = Arrays.asList(5883, 5884);
    private static final int FORCED = 5883;
    private static final int INPUT_SOURCES = 5881;
    /** The uplink slots of slot codes 2-5, per NE type (the clock pages' handles). */
    private static final Map<Integer, int[]> UPLINK_SLOTS = new LinkedHashMap<Integer, int[]>();
    private static final long NO_SOURCE = 254;
    private static final long ANY_PORT = 65535;
    private static final long FREE_RUN = 0;
    private static final long LOCKED = 2;
    private static final long QL_SEC = 11;

    static {
        UPLINK_SLOTS.put(503, new int[] {8, 9, 6, 7});
        UPLINK_SLOTS.put(504, new int[] {8, 9, 16, 17});
        UPLINK_SLOTS.put(253, new int[] {9, 10, 18, 19});
        UPLINK_SLOTS.put(505, new int[] {3, 4});
        UPLINK_SLOTS.put(500, new int[] {19});
    }

    private ClockStates() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (table != 0 || !STATUS.contains(configId)) {
            return null;
        }
        PageLayouts.Page forced = PageLayouts.page(FORCED, business.getNeType());
        PageLayouts.Page inputs = PageLayouts.page(INPUT_SOURCES, business.getNeType());
        List<Map<String, Object>> sources = new ArrayList<Map<String, Object>>();
        if (PageStore.written(forced, business)) {
            for (Map<String, Object> row : PageStore.deviceRows(forced, business)) {
                Map<String, Object> source = new LinkedHashMap<String, Object>();
                source.put("Source", row.get("Locked source"));
                source.put("Port", row.get("Port"));
                sources.add(source);
            }
        } else {
            for (Map<String, Object> clock : inputs == null ? new ArrayList<Map<String, Object>>()
                    : PageStore.deviceRows(inputs, business)) {
                if (clock.get(PageStore.RELATED + 1) instanceof List) {
                    sources.addAll((List<Map<String, Object>>) clock.get(PageStore.RELATED + 1));
                }
            }
            sources.sort(Comparator.comparingLong(s -> number(s.get("Priority"), Long.MAX_VALUE)));
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Clock", 1L);
        row.put("Locked source", NO_SOURCE);
        row.put("Port", ANY_PORT);
        row.put("State", FREE_RUN);
        row.put("Clock quality", QL_SEC);
        for (Map<String, Object> source : sources) {
            Long port = linkedPort(business, number(source.get("Source"), -1), number(source.get("Port"), ANY_PORT));
            if (port != null) {
                row.put("Locked source", number(source.get("Source"), -1));
                row.put("Port", port);
                row.put("State", LOCKED);
                break;
            }
        }
        return new ArrayList<Map<String, Object>>(Arrays.asList(row));
    }

    /** The port of the source's uplink card linked to the network (the one asked, or any), else null. */
    private static Long linkedPort(BusinessBean business, long code, long port) {
        int[] slots = UPLINK_SLOTS.get(business.getNeType());
        if (slots == null || code < 2 || code - 2 >= slots.length) {
            return null;
        }
        BoardBean card;
        synchronized (Network.get()) {
            card = Network.get().board(business.getNeID(), slots[(int) code - 2]);
        }
        for (ServerData.Rec link : card == null ? new ArrayList<ServerData.Rec>()
                : ServerData.get().where("uplink", 1, card.getObjId())) {
            if (port == ANY_PORT || link.i(2) == port) {
                return (long) link.i(2);
            }
        }
        return null;
    }

    private static long number(Object value, long none) {
        return value instanceof Number ? ((Number) value).longValue() : none;
    }
}
