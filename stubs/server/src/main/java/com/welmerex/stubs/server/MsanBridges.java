/*
 * Stand-in for the optical modules of an MSAN's main control card (5728, worked out by NetworkPages): a module of the
 * card type's (types.txt optmodule: its part number the module type, its transmit wavelength) in each port of the card,
 * working in the middle of the type's ranges (types.txt optrange 1 receive, 2 transmit power, 3 temperature), receiving
 * no light on a port not linked (network.txt uplink).
 * Also the bridge instance information of an MSAN's main control card (5709): each
 * bridge configured on the card (bridge priority 5701) in each instance it runs (0, the CIST, and those of its MST
 * instance VLANs 5705). No other bridge of the stand-in's network takes part, so each bridge is the root of its
 * instances: root and designated bridge priority its priority plus the instance, no root port, root path cost 0. No page
 * of the card sets the protocol timers, so they are the protocol's defaults (hello 2 s, max age 20 s, forward delay
 * 15 s).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The optical modules and bridge instances of an MSAN's card. */
final class MsanBridges {

    private static final int INSTANCE_INFO = 5709;
    private static final int MODULES = 5728;
    private static final int PRIORITIES = 5701;
    private static final int INSTANCE_VLANS = 5705;
    private static final long HELLO = 2;
    private static final long MAX_AGE = 20;
    private static final long FORWARD_DELAY = 15;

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
        for (Map<String, Object> bridge : held(PRIORITIES, business)) {
            List<Object> instances = new ArrayList<Object>(Arrays.asList(0L));
            for (Map<String, Object> instance : held(INSTANCE_VLANS, business)) {
                if (bridge.get("Bridge") != null && bridge.get("Bridge").equals(instance.get("Bridge"))
                        && instance.get("Instance") != null && !instances.contains(instance.get("Instance"))) {
                    instances.add(instance.get("Instance"));
                }
            }
            long priority = bridge.get("Priority") instanceof Number ? ((Number) bridge.get("Priority")).longValue() : 32768;
            for (Object instance : instances) {
                Map<String, Object> details = new LinkedHashMap<String, Object>();
                long own = priority + ((Number) instance).longValue();
                details.put("Root bridge priority", own);
                details.put("Root path cost", 0L);
                details.put("Root port", 0L);
                details.put("Designated bridge priority", own);
                details.put("Hello time (s)", HELLO);
                details.put("Max age (s)", MAX_AGE);
                details.put("Forward delay (s)", FORWARD_DELAY);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Bridge", bridge.get("Bridge"));
                row.put("Instance", instance);
                row.put("Details", new ArrayList<Map<String, Object>>(Arrays.asList(details)));
                rows.add(row);
            }
        }
        return rows;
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
