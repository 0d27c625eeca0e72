/*
 * Stand-in for the IGMP address tables of an MSAN's cards (worked out by NetworkPages): the multicast groups joined
 * behind the ports of the NE's line cards (network.txt joined, as IgmpGroups reads them), each since the server
 * started and still joined, any source (IGMPv2 joins name none). The main card's table (10115) lists every group with
 * the line card ports it goes out of (port type 1, slot, port), a line card's table (10116) the groups joined on its
 * own ports (port type 1, port); table 0 counts them. The members are packed as the handles' dialogs read them: a
 * count, then per member its shorts and 4 reserved bytes.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The IGMP address tables of an MSAN's main and line cards. */
final class MsanIgmpTables {

    private static final int MAIN_CARD = 10115;
    private static final int LINE_CARD = 10116;
    private static final short PORT = 1;
    private static final int RESERVED = 4;

    private MsanIgmpTables() {
    }

    /** The rows of the page's table, or null where the page is none of these. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (configId != MAIN_CARD && configId != LINE_CARD || table > 1) {
            return null;
        }
        boolean main = configId == MAIN_CARD;
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> join : IgmpGroups.joins(business.getNeID())) {
            if (join.containsKey("PON") || !main && ((Number) join.get("Slot")).intValue() != business.getBoardNo()) {
                continue;
            }
            Map<String, Object> group = null;
            for (Map<String, Object> known : groups) {
                group = Objects.equals(known.get("Group address"), join.get("Group address"))
                        && Objects.equals(known.get("Multicast VLAN"), join.get("VLAN")) ? known : group;
            }
            if (group == null) {
                group = new LinkedHashMap<String, Object>();
                group.put("Group address", join.get("Group address"));
                group.put("Multicast VLAN", join.get("VLAN"));
                group.put("Source IP", "");
                group.put("members", new ArrayList<short[]>());
                groups.add(group);
            }
            short port = ((Number) join.get("Port")).shortValue();
            ((List<short[]>) group.get("members")).add(main ? new short[] {PORT, ((Number) join.get("Slot")).shortValue(), port}
                    : new short[] {PORT, port});
        }
        if (table == 0) {
            Map<String, Object> count = new LinkedHashMap<String, Object>();
            count.put("Groups", (long) groups.size());
            return new ArrayList<Map<String, Object>>(Arrays.asList(count));
        }
        for (Map<String, Object> group : groups) {
            List<short[]> members = (List<short[]>) group.remove("members");
            ByteBuffer bytes = ByteBuffer.allocate(4 + members.size() * (2 * members.get(0).length + RESERVED));
            bytes.putInt(members.size());
            for (short[] member : members) {
                for (short value : member) {
                    bytes.putShort(value);
                }
                bytes.position(bytes.position() + RESERVED);
            }
            group.put("Members", bytes.array());
        }
        return groups;
    }
}
