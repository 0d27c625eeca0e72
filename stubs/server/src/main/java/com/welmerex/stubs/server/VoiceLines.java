/*
 * Stand-in for the subscriber lines behind the voice (POTS) ports of the NEs' boards and for what the voice port
 * line tests measure on them (pages 1670/2662 offline, 1671/2663 online, worked out by NetworkPages). The network
 * holds nothing of the lines but who uses them, so every line is the same stated line:
 * - a port has a subscriber where it has a phone number (the NE's H.248 or SIP number pages, as the NGN port status
 *   reads them) or took part in a call (network.txt call): a telephone, on hook, at the end of 1 km of 0.4 mm
 *   twisted pair; the other ports have no line connected;
 * - offline (the port taken out of service, the line measured): no foreign voltage on either wire, insulation over
 *   20 MOhm (reported as 20000 kohm), the on-hook telephone blocks direct current (A-B open, 20000 kohm); the
 *   capacitance between the wires is the cable's 50 nF/km plus the telephone's 1000 nF ringer capacitor; nothing
 *   is measured on a port with no line connected but the open circuit;
 * - online (the port in service, measured by the board): the board feeds 48 V, no loop current flows on hook, its
 *   ringing generator gives 75 V; there is dial tone where the port has a subscriber.
 * No line has a fault: every test ends Normal. A chosen port that is not a voice port of the NE's boards gives no row.
 */
package com.welmerex.stubs.server;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The line tests of the voice ports asked for. */
final class VoiceLines {

    static final List<Integer> OFFLINE = Arrays.asList(1670, 2662);
    static final List<Integer> ONLINE = Arrays.asList(1671, 2663);

    static final long OPEN_KOHM = 20000;
    private static final double KM = 1;
    private static final double CABLE_NF_PER_KM = 50;
    private static final long RINGER_NF = 1000;
    private static final long FEED_V = 48;
    private static final long RINGING_V = 75;
    private static final long NORMAL = 0;

    private VoiceLines() {
    }

    /** The rows of the test (offline or online page) for the asked ports (slot, port). */
    static List<Map<String, Object>> test(int configId, int neId, List<Map<String, Object>> asked) {
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (Map<String, Object> wanted : asked) {
                Integer slot = wanted.get("Slot") instanceof Number ? ((Number) wanted.get("Slot")).intValue() : null;
                Integer portNo = wanted.get("Port") instanceof Number ? ((Number) wanted.get("Port")).intValue() : null;
                if (!NetworkPages.voicePort(net, neId, slot, portNo)) {
                    continue;
                }
                boolean subscriber = subscriber(neId, slot, portNo);
                Map<String, Object> row = new LinkedHashMap<String, Object>(wanted);
                row.put("Result", NORMAL);
                if (OFFLINE.contains(configId)) {
                    row.put("A-B resistance (kohm)", OPEN_KOHM);
                    row.put("A-G resistance (kohm)", OPEN_KOHM);
                    row.put("B-G resistance (kohm)", OPEN_KOHM);
                    row.put("A-B capacitance (nF)", capacitance(subscriber));
                    row.put("A-G voltage (V)", 0L);
                    row.put("B-G voltage (V)", 0L);
                } else {
                    row.put("Feed voltage (V)", FEED_V);
                    row.put("Loop current (mA)", 0L);
                    row.put("Ringing voltage (V)", RINGING_V);
                    row.put("Dial tone", subscriber ? 1L : 0L);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The capacitance between the wires of a port's line: the cable's and the telephone's, none with no line. */
    static long capacitance(boolean subscriber) {
        return subscriber ? Math.round(CABLE_NF_PER_KM * KM) + RINGER_NF : 0L;
    }

    /** Whether the NE's voice port has a subscriber: a phone number, or a call it took part in. */
    static boolean subscriber(int neId, int slot, int port) {
        for (ServerData.Rec call : ServerData.get().all("call")) {
            if (call.i(1) == neId && call.i(2) == slot && call.i(3) == port
                    || call.i(4) == neId && call.i(5) == slot && call.i(6) == port) {
                return true;
            }
        }
        return NetworkPages.phoneNumber(neId, NetworkPages.H248_NUMBERS, slot, port) != null
                || NetworkPages.phoneNumber(neId, NetworkPages.SIP_NUMBERS, slot, port) != null;
    }
}
