/*
 * Stand-in for the port traffic query of the OLTs (5316, 10101 on the second series; worked out by NetworkPages): the
 * rates crossing the port that the row of table 0 names (slot, port). The only traffic of this network is the
 * multicast video that the set-top boxes joined (network.txt joined, as IgmpGroups reads it): each group is a stream
 * of 380 RTP packets a second of 7 transport packets, as IptvHelper's probe sees it (1374 bytes an Ethernet frame,
 * 4176 kbit/s). A PON port sends each group joined behind its online ONUs once (the PON carries it to all of them), a
 * line card's port each group joined behind it; the NE's first linked uplink port (network.txt uplink) receives each
 * group joined on the NE once. Nothing else flows (the IGMP reports upstream are below a kbit/s). A port the NE does
 * not have comes back without rates.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The traffic of an OLT's port. */
final class PortTraffic {

    private static final List<Integer> QUERIES = Arrays.asList(5316, 10101);
    /** A multicast stream: 380 RTP packets a second, each 7 x 188 bytes, RTP, UDP, IP and Ethernet headers. */
    private static final long STREAM_BITS = IptvHelper.PACKETS_PER_SECOND * (7 * 188 + 12 + 8 + 20 + 18) * 8L;

    private PortTraffic() {
    }

    /** The rows of the page's table 0 for the ports asked; null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table != 0 || asked == null || !QUERIES.contains(configId)) {
            return null;
        }
        List<Map<String, Object>> joins = IgmpGroups.joins(business.getNeID());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Network net = Network.get();
        synchronized (net) {
            for (Map<String, Object> wanted : asked) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(wanted);
                Object slot = wanted.get("Slot");
                BoardBean board = slot instanceof Number ? net.board(business.getNeID(), ((Number) slot).intValue()) : null;
                PortBean port = null;
                for (PortBean p : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    port = wanted.get("Port") instanceof Number && ((Number) wanted.get("Port")).intValue() == p.getPortNo()
                            ? p : port;
                }
                if (port == null) {
                    row.put("Received (kbit/s)", null);
                    row.put("Sent (kbit/s)", null);
                    rows.add(row);
                    continue;
                }
                Set<Object> sent = new LinkedHashSet<Object>();
                Set<Object> received = new LinkedHashSet<Object>();
                boolean pon = CmStaticDataProvider.catalog().isPonBoard(board.getBoardType());
                boolean firstUplink = port.getPortNo() == firstUplink(net, business.getNeID(), board);
                for (Map<String, Object> join : joins) {
                    List<Object> group = Arrays.asList(join.get("Group address"), join.get("VLAN"));
                    if (firstUplink) {
                        received.add(group);
                    } else if (board.getSlotNo() == ((Number) join.get("Slot")).intValue()
                            && port.getPortNo() == ((Number) join.get(pon ? "PON" : "Port")).intValue()
                            && pon == join.containsKey("PON")) {
                        sent.add(group);
                    }
                }
                row.put("Received (kbit/s)", received.size() * STREAM_BITS / 1000);
                row.put("Sent (kbit/s)", sent.size() * STREAM_BITS / 1000);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The port of the board that is the NE's first linked uplink port, else -1. */
    private static int firstUplink(Network net, int neId, BoardBean board) {
        for (ServerData.Rec r : ServerData.get().all("uplink")) {
            BoardBean linked = net.boards.get(r.i(1));
            if (linked != null && linked.getNetId() == neId) {
                return linked == board ? r.i(2) : -1;
            }
        }
        return -1;
    }
}
