/*
 * Stand-in for the spanning tree state of an NE's bridge (worked out by NetworkPages): its ports are the uplink ports
 * linked to the upstream network (network.txt uplink); no other bridge of the stand-in's network takes part, so the
 * NE is the root and each port is a designated port, forwarding, in the common instance (0). Pages: the bridge
 * interface status and instance status of the NE (3820, 3821) and of a GSOF Ethernet board (1926, 1928: its ports).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The bridge port states of the NEs. */
final class BridgePorts {

    private static final List<Integer> STATUS = Arrays.asList(3820, 3821, 1926, 1928);
    private static final long DESIGNATED = 2;
    private static final long FORWARDING = 2;

    private BridgePorts() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (table != 0 || !STATUS.contains(configId)) {
            return null;
        }
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            BoardBean own = net.boards.get(business.getObjectID());
            for (ServerData.Rec r : ServerData.get().all("uplink")) {
                BoardBean board = net.boards.get(r.i(1));
                if (board == null || board.getNetId() != business.getNeID() || own != null && board != own) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot/trunk", (long) board.getSlotNo());
                row.put("Uplink port", (long) r.i(2));
                row.put("Port", (long) r.i(2));
                row.put("Instance", 0L);
                row.put("Role", DESIGNATED);
                row.put("State", FORWARDING);
                rows.add(row);
            }
        }
        return rows;
    }
}
