/*
 * Stand-in for the bridge instance information of an MSAN's main control card (5709, worked out by NetworkPages): each
 * bridge configured on the card (bridge priority 5701) in each instance it runs (0, the CIST, and those of its MST
 * instance VLANs 5705). No other bridge of the stand-in's network takes part, so each bridge is the root of its
 * instances: root and designated bridge priority its priority plus the instance, no root port, root path cost 0. No page
 * of the card sets the protocol timers, so they are the protocol's defaults (hello 2 s, max age 20 s, forward delay
 * 15 s).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The bridge instances of an MSAN's card. */
final class MsanBridges {

    private static final int INSTANCE_INFO = 5709;
    private static final int PRIORITIES = 5701;
    private static final int INSTANCE_VLANS = 5705;
    private static final long HELLO = 2;
    private static final long MAX_AGE = 20;
    private static final long FORWARD_DELAY = 15;

    private MsanBridges() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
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

    private static List<Map<String, Object>> held(int configId, BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(configId, business.getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, business);
    }
}
