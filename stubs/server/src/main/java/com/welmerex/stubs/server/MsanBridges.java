/*
 * Stand-in for the optical modules of an MSAN's main control card (5728, worked out by NetworkPages): a module of the
 * card type's (types.txt optmodule: its part number the module type, its transmit wavelength) in each port of the card,
 * working in the middle of the type's ranges (types.txt optrange 1 receive, 2 transmit power, 3 temperature), receiving
 * no light on a port not linked (network.txt uplink).
 * Also the bridge instance information of an MSAN's main control card (5709): each
 * bridge of the NE (bridge basic properties 5700) in each instance it runs (0, the CIST, and those of its MST
 * instance VLANs 5705), with the VLANs of the instance (5705's ranges; the CIST those of no instance) as the handle's
 * VLAN member dialog reads them (a 4-byte count, then per range its start and end VLAN, 2 bytes each, and 32 reserved
 * bytes). No other bridge of the stand-in's network takes part, so each bridge is the root of its instances: root and
 * designated bridge priority its priority (the card's bridge priority 5701, else its 5700 one) plus the instance, no
 * root port, root path cost 0, the protocol timers those of 5700.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The optical modules and bridge instances of an MSAN's card. */
final class MsanBridges {

    private static final int INSTANCE_INFO = 5709;
    private static final int MODULES = 5728;
    private static final int BRIDGES = 5700;
    private static final int PRIORITIES = 5701;
    private static final int INSTANCE_VLANS = 5705;
    private static final long MAX_VLAN = 4094;

    private MsanBridges() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (table == 0 && configId == MODULES) {
            return modules(business.getObjectID());
        }
        if (table != 0 || configId != INSTANCE_INFO) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> bridge : held(BRIDGES, business)) {
            List<Object> instances = new ArrayList<Object>(Arrays.asList(0L));
            Map<Object, List<long[]>> vlans = new LinkedHashMap<Object, List<long[]>>();
            for (Map<String, Object> instance : held(INSTANCE_VLANS, business)) {
                if (bridge.get("Bridge") != null && bridge.get("Bridge").equals(instance.get("Bridge"))
                        && instance.get("Instance") != null && !instances.contains(instance.get("Instance"))) {
                    instances.add(instance.get("Instance"));
                    vlans.put(instance.get("Instance"), ranges(instance.get("VLANs")));
                }
            }
            vlans.put(0L, cist(vlans.values()));
            Object own = bridge.get("Bridge priority");
            long priority = own instanceof Number ? ((Number) own).longValue() : 32768;
            for (Map<String, Object> card : held(PRIORITIES, business)) {
                priority = bridge.get("Bridge").equals(card.get("Bridge")) && card.get("Priority") instanceof Number
                        ? ((Number) card.get("Priority")).longValue() : priority;
            }
            for (Object instance : instances) {
                Map<String, Object> details = new LinkedHashMap<String, Object>();
                long id = priority + ((Number) instance).longValue();
                details.put("Root bridge priority", id);
                details.put("Root path cost", 0L);
                details.put("Root port", 0L);
                details.put("Designated bridge priority", id);
                details.put("Hello time (s)", bridge.get("Hello time (s)"));
                details.put("Max age (s)", bridge.get("Max age (s)"));
                details.put("Forward delay (s)", bridge.get("Forward delay (s)"));
                details.put("VLAN members", members(vlans.get(instance)));
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Bridge", bridge.get("Bridge"));
                row.put("Instance", instance);
                row.put("Details", new ArrayList<Map<String, Object>>(Arrays.asList(details)));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The VLAN ranges of an instance's nested rows (start and end; an end left out is the start). */
    @SuppressWarnings("unchecked")
    private static List<long[]> ranges(Object rows) {
        List<long[]> ranges = new ArrayList<long[]>();
        for (Map<String, Object> row : rows instanceof List ? (List<Map<String, Object>>) rows
                : new ArrayList<Map<String, Object>>()) {
            if (row.get("Start VLAN") instanceof Number) {
                long start = ((Number) row.get("Start VLAN")).longValue();
                Object end = row.get("End VLAN");
                ranges.add(new long[] {start, end instanceof Number ? ((Number) end).longValue() : start});
            }
        }
        return ranges;
    }

    /** The VLANs of no instance: the CIST's ranges. */
    private static List<long[]> cist(java.util.Collection<List<long[]>> instances) {
        List<long[]> taken = new ArrayList<long[]>();
        instances.forEach(taken::addAll);
        taken.sort(Comparator.comparingLong(r -> r[0]));
        List<long[]> cist = new ArrayList<long[]>();
        long next = 1;
        for (long[] range : taken) {
            if (range[0] > next) {
                cist.add(new long[] {next, range[0] - 1});
            }
            next = Math.max(next, range[1] + 1);
        }
        if (next <= MAX_VLAN) {
            cist.add(new long[] {next, MAX_VLAN});
        }
        return cist;
    }

    /** VLAN ranges as the VLAN member dialog decodes them (a count, per range its start and end, 32 reserved bytes). */
    private static byte[] members(List<long[]> ranges) {
        ByteBuffer bytes = ByteBuffer.allocate(4 + 36 * ranges.size()).putInt(ranges.size());
        for (long[] range : ranges) {
            bytes.putShort((short) range[0]).putShort((short) range[1]).put(new byte[32]);
        }
        return bytes.array();
    }

    /** The card's ports, each with its module working in the middle of the card type's ranges. */
    private static List<Map<String, Object>> modules(int boardId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Network net = Network.get();
        synchronized (net) {
            BoardBean board = net.boards.get(boardId);
            ServerData.Rec module = board == null ? null : ServerData.get().find("optmodule", board.getBoardType());
            for (PortBean port : module == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                boolean linked = ServerData.get().where("uplink", 1, boardId).stream().anyMatch(r -> r.i(2) == port.getPortNo());
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Frame", 0L);
                row.put("Slot", (long) board.getSlotNo());
                row.put("Module type", module.s(3));
                row.put("Wavelength (nm)", (long) module.i(11));
                row.put("Port", (long) port.getPortNo());
                for (ServerData.Rec r : ServerData.get().where("optrange", 1, board.getBoardType())) {
                    double middle = Math.round((Double.valueOf(r.s(3)) + Double.valueOf(r.s(4))) * 50) / 100.0;
                    if (r.i(2) == 3) {
                        row.put("Temperature (C)", Math.round(middle));
                    } else if (r.i(2) == 2 || r.i(2) == 1 && linked) {
                        row.put(r.i(2) == 2 ? "Transmit power (dBm)" : "Receive power (dBm)", middle);
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<Map<String, Object>> held(int configId, BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(configId, business.getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, business);
    }
}
