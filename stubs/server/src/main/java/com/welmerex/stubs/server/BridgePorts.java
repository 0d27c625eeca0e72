/*
 * Stand-in for the spanning tree state of an NE's bridge (worked out by NetworkPages): its ports are the uplink ports
 * linked to the upstream network (network.txt uplink); no other bridge of the stand-in's network takes part, so the
 * NE is the root and each port is a designated port, forwarding, in the common instance (0). Pages: the bridge
 * interface status and instance status of the NE (3820, 3821) and of a GSOF Ethernet board (1926, 1928: its ports).
 * The ERPS ring status (8884) follows the rings configured (8883): a ring port whose uplink port is linked has its
 * signal, else it failed; a ring with a failed port is in protection, that port blocked; an idle ring blocks the
 * owner's RPL port.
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

    private static final int RINGS = 8883;
    private static final int RING_STATUS = 8884;
    private static final long IDLE = 0;
    private static final long PROTECTION = 1;
    private static final long RPL_OWNER = 1;

    private BridgePorts() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (table == 0 && configId == RING_STATUS) {
            return rings(business);
        }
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

    /** The state of each ERPS ring configured on the NE (8883). */
    private static List<Map<String, Object>> rings(BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        PageLayouts.Page rings = PageLayouts.page(RINGS, business.getNeType());
        for (Map<String, Object> ring : rings == null ? rows : PageStore.deviceRows(rings, business)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(ring);
            boolean primary = linked(business.getNeID(), ring.get("Primary uplink"), ring.get("Primary port"));
            boolean secondary = linked(business.getNeID(), ring.get("Secondary uplink"), ring.get("Secondary port"));
            boolean owner = Long.valueOf(RPL_OWNER).equals(ring.get("ERP role"));
            row.put("State", primary && secondary ? IDLE : PROTECTION);
            row.put("Primary signal", primary ? 0L : 1L);
            row.put("Secondary signal", secondary ? 0L : 1L);
            row.put("Primary state", !primary || primary && secondary && owner
                    && Long.valueOf(1).equals(ring.get("Primary RPL block")) ? 0L : 1L);
            row.put("Secondary state", !secondary || primary && secondary && owner
                    && Long.valueOf(1).equals(ring.get("Secondary RPL block")) ? 0L : 1L);
            rows.add(row);
        }
        return rows;
    }

    /** Whether the NE's uplink port of that slot and port is linked (network.txt uplink). */
    private static boolean linked(int neId, Object slot, Object port) {
        Network net = Network.get();
        synchronized (net) {
            BoardBean board = slot instanceof Number ? net.board(neId, ((Number) slot).intValue()) : null;
            for (ServerData.Rec r : board == null ? new ArrayList<ServerData.Rec>() : ServerData.get().all("uplink")) {
                if (r.i(1) == board.getObjId() && port instanceof Number && r.i(2) == ((Number) port).intValue()) {
                    return true;
                }
            }
        }
        return false;
    }
}
