/*
 * Stand-in for the performance counters that an OLT keeps for its PON lines (worked out by
 * NetworkPages): FEC statistics of a PON port (page 3953) and GEM port statistics of an ONU (page
 * 3869), for the object each asked row names. No traffic flows in the stand-in's network, so the
 * lines carry what an idle PON carries since the server started, on clean fibre:
 * - FEC: the PON's downstream runs at its line rate (GPON 2488.32 Mbit/s, EPON 1000 Mbit/s) in
 *   RS(255,239) codewords of 255 bytes; nothing needs correcting (no corrected or uncorrectable
 *   codewords, no FEC seconds);
 * - GEM: an online GPON ONU's management channel (OMCI) uses the GEM port of its ONU-ID (its
 *   number on the PON), where the OLT and the ONU exchange one 48-byte message each way a second
 *   (the first at the start);
 *   no other GEM port carries frames, nothing is dropped.
 * An asked object that the network does not hold (no PON port there, no GPON ONU of that number)
 * has no counters: its row comes back with them empty.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The PON counters of the objects asked for. */
final class PonCounters {

    static final int FEC = 3953;
    static final int GEM = 3869;

    private static final int GPON = 1;
    private static final int EPON = 2;
    private static final double GPON_BPS = 2488.32e6;
    private static final double EPON_BPS = 1000e6;
    private static final int CODEWORD = 255;
    private static final int OMCI_BYTES = 48;

    private PonCounters() {
    }

    /** The rows the NE reports for the rows asked (page FEC or GEM). */
    static List<Map<String, Object>> rows(int configId, int neId, List<Map<String, Object>> asked) {
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            long millis = millis(net);
            for (Map<String, Object> row : asked) {
                Integer slot = number(row.get("Slot"));
                Integer pon = number(row.get("PON"));
                BoardBean board = slot == null ? null : net.board(neId, slot);
                PortBean port = board == null || pon == null ? null : net.ports.get(board.getObjId() * 1000L + pon);
                Integer kind = port == null ? null : port.getPortTypeId();
                Map<String, Object> counted = new LinkedHashMap<String, Object>(row);
                rows.add(counted);
                if (kind == null || kind != GPON && kind != EPON) {
                    none(counted, configId);
                    continue;
                }
                if (configId == FEC) {
                    counted.put("Corrected bytes", 0L);
                    counted.put("Corrected codewords", 0L);
                    counted.put("Uncorrectable codewords", 0L);
                    counted.put("Total codewords", (long) (millis * (kind == GPON ? GPON_BPS : EPON_BPS) / 1000 / 8 / CODEWORD));
                    counted.put("FEC seconds", 0L);
                    continue;
                }
                OntBean onu = onu(net, neId, slot, pon, number(row.get("ONU")));
                if (kind != GPON || onu == null) {
                    none(counted, configId);
                    continue;
                }
                Integer gem = number(row.get("GEM port"));
                long frames = Boolean.TRUE.equals(net.online.get(onu.getId())) && gem != null && gem == onu.getGrantNo()
                        ? millis / 1000 + 1 : 0;
                counted.put("Received frames", frames);
                counted.put("Sent frames", frames);
                counted.put("Received bytes", frames * OMCI_BYTES);
                counted.put("Sent bytes", frames * OMCI_BYTES);
                counted.put("Dropped frames", 0L);
            }
        }
        return rows;
    }

    /** Empties the counters of a row whose object the network does not hold. */
    private static void none(Map<String, Object> row, int configId) {
        for (String counter : configId == FEC
                ? new String[] {"Corrected bytes", "Corrected codewords", "Uncorrectable codewords", "Total codewords", "FEC seconds"}
                : new String[] {"Received frames", "Sent frames", "Received bytes", "Sent bytes", "Dropped frames"}) {
            row.put(counter, null);
        }
    }

    private static OntBean onu(Network net, int neId, int slot, int pon, Integer number) {
        for (OntBean ont : net.onts.values()) {
            if (number != null && ont.getNeId() == neId && ont.getSlotNo() == slot && ont.getPonId() == pon
                    && ont.getGrantNo() == number) {
                return ont;
            }
        }
        return null;
    }

    /** The milliseconds since the server started (when its network was read). */
    static long millis(Network net) {
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(net.since).getTime();
            return Math.max(0, System.currentTimeMillis() - start);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Integer number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : null;
    }
}
