/*
 * Stand-in for the system status an NE reports of itself (1110; worked out by NetworkPages): that of its main control
 * card (types.txt boardtype flag main): running normally, its CPU and memory load (network.txt load; no record: idle),
 * its core chip temperature (network.txt cardtemp; no record: 0) and how long it has run: since the server started,
 * plus what network.txt poweron gives the card.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The system status of an NE. */
final class SystemStates {

    private static final int STATUS = 1110;
    private static final long NORMAL = 1;

    private SystemStates() {
    }

    /** The rows of the page's table 0, or null where the page is not the system status. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (configId != STATUS || table != 0) {
            return null;
        }
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                if (board.getNetId() != business.getNeID() || !NeRows.ofKind(board, "main") || !rows.isEmpty()) {
                    continue;
                }
                ServerData.Rec load = ServerData.get().find("load", board.getObjId());
                ServerData.Rec temperature = ServerData.get().find("cardtemp", board.getObjId());
                ServerData.Rec before = ServerData.get().find("poweron", board.getObjId());
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Run state", NORMAL);
                row.put("CPU usage (%)", load == null ? 0L : (long) load.i(2));
                row.put("Memory usage (%)", load == null ? 0L : (long) load.i(3));
                row.put("Temperature (C)", temperature == null ? 0L : Math.round(Double.parseDouble(temperature.s(3))));
                row.put("Up time (s)", (System.currentTimeMillis() - net.started) / 1000
                        + (before == null ? 0 : before.i(2) * 60L));
                rows.add(row);
            }
        }
        return rows;
    }
}
