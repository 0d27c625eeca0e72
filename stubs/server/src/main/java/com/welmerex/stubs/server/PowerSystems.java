/*
 * Stand-in for the power supply status of an MDU (2890; worked out by NetworkPages): a row per power system of the NE
 * (network.txt power) with its rectifiers as the related table (network.txt rectifier). The run time is the time the
 * system had run when the server started and the time since, in seconds (the handle shows it as days and time); the
 * load current is what its rectifiers deliver; the battery floats while they deliver, else it discharges. A rectifier
 * reports its format as a number of the format list (0-15), or by name: a system with such a rectifier reports its
 * formats by name (column 6 set, the names in the rectifiers' hidden column 3).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The power systems of an MDU and their rectifiers. */
final class PowerSystems {

    private static final int STATUS = 2890;
    private static final long FLOATING = 0;
    private static final long DISCHARGING = 2;

    private PowerSystems() {
    }

    /** The rows of the page's table 0, or null where the page is not the power supply status. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (configId != STATUS || table != 0) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        long since = (System.currentTimeMillis() - Network.get().started) / 1000;
        for (ServerData.Rec system : ServerData.get().where("power", 1, business.getNeID())) {
            List<Map<String, Object>> rectifiers = new ArrayList<Map<String, Object>>();
            double load = 0;
            boolean named = false;
            for (ServerData.Rec r : ServerData.get().where("rectifier", 1, business.getNeID())) {
                if (r.i(2) != system.i(2)) {
                    continue;
                }
                boolean number = r.s(4).matches("\\d+");
                named |= !number;
                Map<String, Object> rectifier = new LinkedHashMap<String, Object>();
                rectifier.put("Rectifier", (long) r.i(3));
                rectifier.put("Rectifier format", number ? r.s(4) : "");
                rectifier.put("Output current (A)", Double.valueOf(r.s(5)));
                rectifier.put("Format name", number ? null : r.s(4));
                rectifiers.add(rectifier);
                load += Double.valueOf(r.s(5));
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Power system", (long) system.i(2));
            row.put("Name", system.s(3));
            row.put("Output voltage (V)", Double.valueOf(system.s(4)));
            row.put("Load current (A)", load);
            row.put("Battery", load > 0 ? FLOATING : DISCHARGING);
            row.put("Run time", String.valueOf(Long.parseLong(system.s(5)) + since));
            row.put("Formats by name", named ? 1L : 0L);
            row.put(PageStore.RELATED + 1, rectifiers);
            rows.add(row);
        }
        return rows;
    }
}
