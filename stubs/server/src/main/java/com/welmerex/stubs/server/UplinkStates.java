/*
 * Stand-in for the states an OLT or MDU reports of its uplink trunks and dual uplink groups (worked out by NetworkPages):
 * link aggregation status (3129 on the OLTs, 3172 on the AN5006-30): each trunk of the NE's trunk configuration (1277
 * of the first OLT series, 672 of the second on its uplink board, the enabled groups of 4156 on the MDUs) with its mode
 * (aggregation mode 4141, else static) and member ports (table 1), a member selected while its port is linked
 * (network.txt uplink); dual uplink protection status (1380 on the second OLT series and OLT-F, 8130 on the first): the
 * groups of the dual uplink configuration (1281, 3281) while it is enabled, working on the main port while it is linked,
 * else on the backup port while that one is, else both down. Port values are those the handles offer: the uplink ports
 * numbered by board as AnmObjectAccess.handleByUpLinkBoards numbers them (on the second OLT series without a card in
 * slot 29: the ports of its Ethernet cards, linked where one of them is), trunk n as n + 50 (n + 562 past 20).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Uplink trunk and dual uplink states. */
final class UplinkStates {

    private static final List<Integer> AGGREGATION = Arrays.asList(3129, 3172);
    private static final List<Integer> DUAL_UPLINK = Arrays.asList(1380, 8130);
    /** Reserved bytes after each member port of a trunk's member blob (as AnmObjectAccess reads it). */
    private static final int RESERVED = 64;

    private UplinkStates() {
    }

    /** The rows of the page's table, or null where the page is none of these. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        int neId = business.getNeID();
        Network net = Network.get();
        int neType = net.nes.containsKey(neId) ? net.nes.get(neId).getNeType() : business.getNeType();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (AGGREGATION.contains(configId)) {
            Map<Long, List<Long>> trunks = trunks(neId, neType);
            Map<Long, Long> modes = new LinkedHashMap<Long, Long>();
            PageLayouts.Page mode = neType == 253 ? PageLayouts.page(4141, neType) : null;
            for (Map<String, Object> row : mode == null ? rows : PageStore.deviceRows(mode, ne(neId, neId))) {
                modes.put(number(row.get("Group")), number(row.get("Aggregation mode")));
            }
            for (Map.Entry<Long, List<Long>> trunk : trunks.entrySet()) {
                if (table == 0) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Aggregation group", trunk.getKey());
                    row.put("Mode", modes.getOrDefault(trunk.getKey(), 0L));
                    row.put("Members", (long) trunk.getValue().size());
                    rows.add(row);
                    continue;
                }
                for (long port : trunk.getValue()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Port", port);
                    row.put("Aggregation group", trunk.getKey());
                    row.put("State", linked(neId, neType, port, trunks) ? 1L : 0L);
                    rows.add(row);
                }
            }
            return rows;
        }
        if (table != 0 || !DUAL_UPLINK.contains(configId)) {
            return null;
        }
        PageLayouts.Page config = PageLayouts.page(neType == 253 ? 3281 : 1281, neType);
        Map<Long, List<Long>> trunks = trunks(neId, neType);
        for (Map<String, Object> dual : config == null ? rows : PageStore.deviceRows(config, ne(neId, neId))) {
            Object groups = dual.get(PageStore.RELATED + 1);
            for (Map<String, Object> group : !Long.valueOf(1).equals(number(dual.get("Enable"))) || !(groups instanceof List)
                    ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) groups) {
                Long main = number(group.get("Main port"));
                Long backup = number(group.get("Backup port"));
                boolean mainUp = main != null && linked(neId, neType, main, trunks);
                boolean backupUp = backup != null && linked(neId, neType, backup, trunks);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Group", number(group.get("Uplink group")));
                row.put("Active port", main);
                row.put("Backup port", backup);
                row.put("State", mainUp ? 0L : backupUp ? 1L : 2L);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The number of member ports of the NE's trunk of that number (0 where it has none). */
    static long members(BusinessBean business, Object trunk) {
        Network net = Network.get();
        int neId = business.getNeID();
        int neType = net.nes.containsKey(neId) ? net.nes.get(neId).getNeType() : business.getNeType();
        List<Long> ports = trunks(neId, neType).get(number(trunk));
        return ports == null ? 0 : ports.size();
    }

    /** The NE's trunks (number to member port values) as its trunk configuration holds them. */
    private static Map<Long, List<Long>> trunks(int neId, int neType) {
        Map<Long, List<Long>> trunks = new LinkedHashMap<Long, List<Long>>();
        if (neType == 219 || neType == 115 || neType == 222 || neType == 256) {
            for (Map<String, Object> row : PageStore.deviceRows(PageLayouts.page(4156, neType), ne(neId, neId))) {
                List<Long> ports = new ArrayList<Long>();
                for (String port : String.valueOf(row.get("Member ports")).split(",")) {
                    if (port.trim().matches("\\d+")) {
                        ports.add(Long.valueOf(port.trim()));
                    }
                }
                if (Long.valueOf(1).equals(number(row.get("Enable")))) {
                    trunks.put(number(row.get("Trunk")), ports);
                }
            }
            return trunks;
        }
        PageLayouts.Page page = PageLayouts.page(neType == 253 ? 1277 : 672, neType);
        List<Integer> objects = new ArrayList<Integer>(Arrays.asList(neId));
        Network net = Network.get();
        synchronized (net) {
            for (BoardBean board : neType == 253 ? new ArrayList<BoardBean>() : net.boards.values()) {
                if (board.getNetId() == neId) {
                    objects.add(board.getObjId());
                }
            }
        }
        for (int object : page == null ? new ArrayList<Integer>() : objects) {
            for (Map<String, Object> row : PageStore.deviceRows(page, ne(neId, object))) {
                List<Long> ports = new ArrayList<Long>();
                // a trunk sent with no main port holds 0 (TRUNKLinkAggregationExtraHandle), no port
                if (number(row.get("Main port")) != null && number(row.get("Main port")) != 0) {
                    ports.add(number(row.get("Main port")));
                }
                byte[] members = row.get("Member ports") instanceof byte[] ? (byte[]) row.get("Member ports") : new byte[0];
                try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(members))) {
                    for (int n = members.length < 2 ? 0 : in.readUnsignedShort(); n > 0; n--) {
                        long port = in.readUnsignedShort();
                        in.skipBytes(RESERVED);
                        if (!ports.contains(port)) {
                            ports.add(port);
                        }
                    }
                } catch (IOException e) {
                    // a member list cut short: the members read so far
                }
                if (number(row.get("Trunk")) != null) {
                    trunks.put(number(row.get("Trunk")), ports);
                }
            }
        }
        return trunks;
    }

    /** Whether the port (or trunk: any of its members) of that value is linked to the upstream network. */
    private static boolean linked(int neId, int neType, long value, Map<Long, List<Long>> trunks) {
        long trunk = value > 50 && value <= 70 ? value - 50 : value > 582 ? value - 562 : 0;
        if (trunk > 0) {
            return trunks.getOrDefault(trunk, new ArrayList<Long>()).stream()
                    .anyMatch(port -> port <= 50 && linked(neId, neType, port, trunks));
        }
        int slot;
        long port = value;
        if (neType == 253) {
            slot = value > 20 ? 10 : 9;
            port = value > 20 ? value - 20 : value;
        } else if (neType == 99 || neType == 103) {
            slot = 29;
        } else {
            slot = value > 6 ? 20 : 19;
            port = value > 6 ? value - 6 : value;
        }
        List<BoardBean> boards = new ArrayList<BoardBean>();
        Network net = Network.get();
        synchronized (net) {
            boards.add(net.board(neId, slot));
            for (BoardBean board : boards.get(0) == null && slot == 29 ? net.boards.values() : new ArrayList<BoardBean>()) {
                // no uplink card in slot 29: the handles offer the ports of its Ethernet cards, each numbered from 1
                // (AnmObjectAccess.getAllPortsFromEthernet)
                if (board.getNetId() == neId && CmStaticDataProvider.catalog().isEthernetBoard(board.getBoardType())) {
                    boards.add(board);
                }
            }
        }
        long number = port;
        return boards.stream().anyMatch(board -> board != null
                && ServerData.get().where("uplink", 1, board.getObjId()).stream().anyMatch(r -> r.i(2) == number));
    }

    private static BusinessBean ne(int neId, int objectId) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(objectId);
        return business;
    }

    private static Long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
