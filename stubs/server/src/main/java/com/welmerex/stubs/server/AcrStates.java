/*
 * Stand-in for the states that the V5/PCM access boards (ACR-A 1083, ACR-B 1108) of the AN5006-15/16 MDUs work out from
 * their configuration (worked out by NetworkPages): the E1 status (893: up while the E1 configuration enables it), the V5
 * node status (1469/882: in service while every E1 of the node is an enabled V5 E1), the E1 time slot cross status
 * (1468/886: each time slot of a cross-connection written, connected while both E1s are enabled) and the C channel
 * status (1363: a C channel written is active, a secondary one standby, inactive while its E1 is not enabled) and the E1
 * link connection (1364: each enabled E1 with its link ID, its peer the enabled E1 a cross-connection joins it to).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The states of the ACR boards. */
final class AcrStates {

    private static final int E1_STATUS = 893;
    private static final int C_CHANNEL_STATUS = 1363;
    private static final int LINK_CONNECTION = 1364;
    private static final List<Integer> NODE_STATUS = Arrays.asList(1469, 882);
    private static final List<Integer> CROSS_STATUS = Arrays.asList(1468, 886);
    /** The configuration pages of an ACR-B (1108) and of an ACR-A (1083): E1s, V5 nodes, cross-connections, C channels. */
    private static final int[] ACR_B = {1459, 1460, 1463, 1466};
    private static final int[] ACR_A = {870, 871, 874, 1060};
    private static final int E1S = 0;
    private static final int NODES = 1;
    private static final int CROSSES = 2;
    private static final int C_CHANNELS = 3;
    private static final long IN_SERVICE = 2;
    private static final long OUT_OF_SERVICE = 0;
    private static final long SECONDARY = 1;

    private AcrStates() {
    }

    /** The rows of the page's table 0, or null where the page is none of these or the board no ACR. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        int[] pages = business.getBoardType() == 1108 ? ACR_B : business.getBoardType() == 1083 ? ACR_A : null;
        if (table != 0 || pages == null) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Set<Long> enabled = new LinkedHashSet<Long>();
        Set<Long> v5 = new LinkedHashSet<Long>();
        for (Map<String, Object> e1 : held(pages[E1S], business)) {
            if (number(e1.get("Enable")) == 1) {
                enabled.add(number(e1.get("E1")));
                if (number(e1.get("Mode")) == 1 || number(e1.get("Mode")) == 2) {
                    v5.add(number(e1.get("E1")));
                }
            }
        }
        if (configId == E1_STATUS) {
            for (Map<String, Object> e1 : held(pages[E1S], business)) {
                rows.add(row("E1", e1.get("E1"), "Link", enabled.contains(number(e1.get("E1"))) ? 1L : 0L, "Alarm", 0L));
            }
        } else if (NODE_STATUS.contains(configId)) {
            for (Map<String, Object> node : held(pages[NODES], business)) {
                boolean up = true;
                for (int i = 1; i <= 8; i++) {
                    up &= node.get("E1 " + i) == null || v5.contains(number(node.get("E1 " + i)));
                }
                rows.add(row("Node name", node.get("Node name"), "State", up ? IN_SERVICE : OUT_OF_SERVICE));
            }
        } else if (CROSS_STATUS.contains(configId)) {
            for (Map<String, Object> cross : held(pages[CROSSES], business)) {
                boolean up = enabled.contains(number(cross.get("E1 A"))) && enabled.contains(number(cross.get("E1 B")));
                for (long i = 0; i < Math.max(1, number(cross.get("Time slot count"))); i++) {
                    rows.add(row("E1 A", cross.get("E1 A"), "Time slot A", number(cross.get("Time slot A")) + i,
                            "E1 B", cross.get("E1 B"), "Time slot B", number(cross.get("Time slot B")) + i,
                            "State", up ? 1L : 0L));
                }
            }
        } else if (configId == LINK_CONNECTION) {
            for (Map<String, Object> e1 : held(pages[E1S], business)) {
                long peer = 0;
                for (Map<String, Object> cross : held(pages[CROSSES], business)) {
                    peer = peer == 0 && number(cross.get("E1 A")) == number(e1.get("E1")) ? number(cross.get("E1 B"))
                            : peer == 0 && number(cross.get("E1 B")) == number(e1.get("E1")) ? number(cross.get("E1 A")) : peer;
                }
                if (enabled.contains(number(e1.get("E1")))) {
                    rows.add(row("E1", e1.get("E1"), "Link ID", e1.get("Link ID"), "Peer E1",
                            enabled.contains(peer) ? peer : 0L));
                }
            }
        } else if (configId == C_CHANNEL_STATUS) {
            for (Map<String, Object> channel : held(pages[C_CHANNELS], business)) {
                rows.add(row("E1", channel.get("E1"), "Time slot", channel.get("Time slot"), "State",
                        !enabled.contains(number(channel.get("E1"))) ? 0L
                                : number(channel.get("Channel type")) == SECONDARY ? 2L : 1L));
            }
        } else {
            return null;
        }
        return rows;
    }

    private static List<Map<String, Object>> held(int configId, BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(configId, business.getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, business);
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : -1;
    }

    private static Map<String, Object> row(Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return row;
    }
}
