/*
 * Stand-in for the ONU upgrade logs an OLT keeps (worked out by NetworkPages): on the first OLT series (4449, 8203 with
 * the version) the ONUs of the types an enabled ONU upgrade task names (1923, 6912 over a VRF; their nested ONU types),
 * on the second (1318) the ONUs of the slots whose auto upgrade (897) is enabled, once the upgrade started (at once, or
 * a timed one at its start time): an online ONU upgraded (a timed one still upgrading until its end time), an offline
 * one failed.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The ONU upgrade logs of the OLTs. */
final class OnuUpgradeLogs {

    private static final List<Integer> TASK_LOGS = Arrays.asList(4449, 8203);
    private static final int SLOT_LOG = 1318;
    private static final List<Integer> TASKS = Arrays.asList(1923, 6912);
    private static final int AUTO_UPGRADE = 897;
    private static final long SUCCESS = 0;
    private static final long FAILED = 1;
    private static final long UPGRADING = 2;

    private OnuUpgradeLogs() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        boolean tasks = TASK_LOGS.contains(configId);
        if (table != 0 || !tasks && configId != SLOT_LOG) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> upgrades = new ArrayList<Map<String, Object>>();
        for (int id : tasks ? TASKS : Arrays.asList(AUTO_UPGRADE)) {
            PageLayouts.Page source = PageLayouts.page(id, business.getNeType());
            upgrades.addAll(source == null ? rows : PageStore.deviceRows(source, business));
        }
        String now = Network.utcNow();
        Network net = Network.get();
        for (Map<String, Object> upgrade : upgrades) {
            if (!Long.valueOf(1).equals(number(upgrade.get(tasks ? "State" : "Enable")))) {
                continue;
            }
            boolean timed = Long.valueOf(1).equals(number(upgrade.get("Upgrade mode")));
            if (timed && time(upgrade.get("Start time")).compareTo(now) > 0) {
                continue;
            }
            boolean over = !timed || time(upgrade.get("End time")).compareTo(now) < 0;
            synchronized (net) {
                for (OntBean ont : net.onts.values()) {
                    Object version = tasks ? version(upgrade, ont.getType()) : "";
                    if (ont.getNeId() != business.getNeID() || version == null
                            || !tasks && !Long.valueOf(ont.getSlotNo()).equals(number(upgrade.get("Slot")))) {
                        continue;
                    }
                    boolean online = Boolean.TRUE.equals(net.online.get(ont.getId()));
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) ont.getSlotNo());
                    row.put("PON", (long) ont.getPonId());
                    row.put("ONU", (long) ont.getGrantNo());
                    row.put("ONU type", (long) ont.getType());
                    row.put("Result", !online ? FAILED : over ? SUCCESS : UPGRADING);
                    if (configId == 8203) {
                        row.put("Version", version);
                    }
                    row.put("Time", timed ? time(upgrade.get("Start time")) : null);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The version a task upgrades ONUs of the type to (its nested ONU types), null where it names none of the type. */
    @SuppressWarnings("unchecked")
    private static Object version(Map<String, Object> task, int onuType) {
        Object types = task.get("ONU types");
        for (Map<String, Object> type : types instanceof List ? (List<Map<String, Object>>) types
                : new ArrayList<Map<String, Object>>()) {
            if (Long.valueOf(onuType).equals(number(type.get("ONU type")))) {
                return type.get("Version") == null ? "" : type.get("Version");
            }
        }
        return null;
    }

    /** A time as the NE writes it (yyyy-MM-dd HH:mm:ss, UTC). */
    private static String time(Object value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return value instanceof Date ? format.format((Date) value) : String.valueOf(value);
    }

    private static Long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
