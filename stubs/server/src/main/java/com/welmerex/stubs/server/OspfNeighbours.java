/*
 * Stand-in for the OSPF neighbour status of an NE (page 3746, worked out by NetworkPages): the
 * routers it is adjacent to. An NE runs OSPF when its OSPF router page (3909) says Start. The NEs
 * whose uplink ports are linked (network.txt uplink) share the upstream network, one broadcast
 * segment on its VLAN 1; two NEs that both run OSPF there are neighbours. OSPF's defaults hold:
 * router ID the NE's address, priority 1, hello every 10 s, dead interval 40 s, so every adjacency
 * is Full, the router with the highest router ID is the designated router (DR), the next the
 * backup (Backup DR), the others DR other; a neighbour's dead time counts down from 40 s between
 * its hellos (sent from the server's start on).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The OSPF neighbours of the NEs. */
final class OspfNeighbours {

    static final int STATUS = 3746;
    private static final int ROUTER = 3909;
    private static final long FULL = 8;
    private static final long[] ROLES = {7, 6};
    private static final long DR_OTHER = 5;
    private static final long DEAD = 40;
    private static final long HELLO = 10;
    private static final long VLAN = 1;

    private OspfNeighbours() {
    }

    /** The rows of the NE's neighbours: none when it runs no OSPF or shares no segment. */
    static List<Map<String, Object>> rows(int neId) {
        List<NEBean> segment = new ArrayList<NEBean>();
        for (NEBean ne : Network.get().nes.values()) {
            if (runsOspf(ne.getObjId()) && linked(ne.getObjId())) {
                segment.add(ne);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (segment.stream().noneMatch(ne -> ne.getObjId() == neId)) {
            return rows;
        }
        // highest router ID first: the DR, then the backup
        segment.sort(Comparator.comparingLong((NEBean ne) -> address(ne.getIp())).reversed());
        long seconds = PonCounters.millis(Network.get()) / 1000;
        for (int i = 0; i < segment.size(); i++) {
            NEBean ne = segment.get(i);
            if (ne.getObjId() == neId) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Neighbour", ne.getIp());
            row.put("Priority", 1L);
            row.put("Neighbour state", FULL);
            row.put("Interface state", i < ROLES.length ? ROLES[i] : DR_OTHER);
            row.put("Dead time (s)", DEAD - seconds % HELLO);
            row.put("Address", ne.getIp());
            row.put("VLAN", VLAN);
            rows.add(row);
        }
        return rows;
    }

    /** Whether the NE's OSPF router page says Start. */
    private static boolean runsOspf(int neId) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(neId);
        business.setConfigID(ROUTER);
        List<Map<String, Object>> rows = PageStore.deviceRows(PageLayouts.page(ROUTER), business);
        return !rows.isEmpty() && Long.valueOf(1).equals(rows.get(0).get("OSPF"));
    }

    /** Whether an uplink port of the NE is linked to the upstream network. */
    private static boolean linked(int neId) {
        for (ServerData.Rec r : ServerData.get().all("uplink")) {
            BoardBean board = Network.get().boards.get(r.i(1));
            if (board != null && board.getNetId() == neId) {
                return true;
            }
        }
        return false;
    }

    private static long address(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = value * 256 + Long.parseLong(part);
        }
        return value;
    }
}
