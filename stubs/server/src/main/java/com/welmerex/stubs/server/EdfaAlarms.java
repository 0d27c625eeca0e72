/*
 * Stand-in for the alarm states of the optical amplifier's measurements (worked out by NetworkPages): environment
 * temperature 18004, power supplies 18005, pumps 18007 (and their states 18024, a row per pump), CATV input 18008 and
 * COM output ports 18009. The measurements are the amplifier's stated working values (pages.txt: the readonly value
 * before each alarm enable); a COM output port delivers the output power set for it. Each alarm state follows its
 * measurement against the thresholds the device holds (higher, high, low, lower, each reported only where its bit of
 * the alarm enable is set: 1 higher, 2 high, 4 low, 8 lower): above higher, above high, below lower, below low, else
 * normal. The pages of the amplifier's other generation read the same working values: its pump parameters (9903) the
 * pumps fitted (18007 rows) with their currents and case temperatures, its power parameters (9907) the input power of
 * CATV input 1 and the output power it is set to deliver, the OLP (9901) the input power of CATV inputs 1 and 2 on its
 * lines R1 and R2 (none where the input is not fitted). Its system time (18013) is its clock (EdfaClock).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The amplifier's alarm states and measurements. */
final class EdfaAlarms {

    private static final List<Integer> PAGES = Arrays.asList(18004, 18005, 18007, 18008, 18009);
    private static final int PUMPS = 18007;
    private static final int PUMP_STATES = 18024;
    private static final int COM_PORTS = 18009;
    private static final long HIGHER = 1;
    private static final long HIGH = 2;
    private static final long LOW = 4;
    private static final long LOWER = 8;

    private static final int OLP = 9901;
    private static final int PUMP_PARAMETERS = 9903;
    private static final int POWER_PARAMETERS = 9907;
    private static final int CATV_INPUTS = 18008;

    private EdfaAlarms() {
    }

    /** The rows of the other generation's measurement pages, or null for other pages. */
    private static List<Map<String, Object>> measured(int configId, BusinessBean business) {
        if (configId == EdfaClock.TIME) {
            return EdfaClock.rows(business);
        }
        if (configId != OLP && configId != PUMP_PARAMETERS && configId != POWER_PARAMETERS) {
            return null;
        }
        List<Map<String, Object>> rows = PageStore.deviceRows(PageLayouts.page(configId), held(business, configId));
        List<Map<String, Object>> pumps = PageStore.deviceRows(PageLayouts.page(PUMPS), held(business, PUMPS));
        List<Map<String, Object>> inputs = PageStore.deviceRows(PageLayouts.page(CATV_INPUTS), held(business, CATV_INPUTS));
        for (Map<String, Object> row : rows) {
            if (configId == PUMP_PARAMETERS) {
                row.put("Pump count", (long) pumps.size());
                for (int i = 0; i < pumps.size(); i++) {
                    row.put("Pump " + (i + 1) + " current (mA)", pumps.get(i).get("Current (mA)"));
                    row.put("Pump " + (i + 1) + " temperature (C)", tenths(pumps.get(i).get("Case temperature (C)")));
                }
            } else if (configId == POWER_PARAMETERS) {
                row.put("Input power (dBm)", inputs.isEmpty() ? null : tenths(inputs.get(0).get("Input optical power (dBm)")));
                row.put("Output power (dBm)", row.get("Optical output power (dBm)"));
            } else {
                for (int i = 0; i < 2; i++) {
                    row.put("R" + (i + 1) + " input power (dBm)",
                            i < inputs.size() ? tenths(inputs.get(i).get("Input optical power (dBm)")) : null);
                }
            }
        }
        return rows;
    }

    private static Double tenths(Object value) {
        return value instanceof Number ? ((Number) value).longValue() / 10.0 : null;
    }

    private static BusinessBean held(BusinessBean business, int configId) {
        BusinessBean held = new BusinessBean();
        held.setNeID(business.getNeID());
        held.setObjectID(business.getObjectID());
        held.setConfigID(configId);
        return held;
    }

    /** The rows of the page's table as the device reports them, or null for other pages. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (table != 0 || !PAGES.contains(configId) && configId != PUMP_STATES) {
            return table == 0 ? measured(configId, business) : null;
        }
        PageLayouts.Page page = PageLayouts.page(configId == PUMP_STATES ? PUMPS : configId);
        List<Map<String, Object>> rows = PageStore.deviceRows(page, held(business, page.configId));
        List<FieldElement> fields = page.element.getTableElementByIndex(0).getFieldElements();
        List<Map<String, Object>> states = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            if (configId == COM_PORTS) {
                row.put("Output power (dBm)", row.get("Output power setting (dBm)"));
            }
            Map<String, Object> pump = new LinkedHashMap<String, Object>();
            for (int i = 1; i + 5 < fields.size(); i++) {
                String enable = page.column(fields.get(i));
                if (enable.toLowerCase().endsWith("alarm enable")) {
                    String state = page.column(fields.get(i + 1));
                    row.put(state, state(row.get(page.column(fields.get(i - 1))), row.get(enable),
                            row.get(page.column(fields.get(i + 2))), row.get(page.column(fields.get(i + 3))),
                            row.get(page.column(fields.get(i + 4))), row.get(page.column(fields.get(i + 5)))));
                    pump.put(state, row.get(state));
                }
            }
            states.add(pump);
        }
        return configId == PUMP_STATES ? states : rows;
    }

    private static long state(Object value, Object enable, Object higher, Object high, Object low, Object lower) {
        if (!(value instanceof Number)) {
            return 0;
        }
        long v = ((Number) value).longValue();
        long mask = enable instanceof Number ? ((Number) enable).longValue() : 0;
        if ((mask & HIGHER) != 0 && higher instanceof Number && v > ((Number) higher).longValue()) {
            return HIGHER;
        }
        if ((mask & HIGH) != 0 && high instanceof Number && v > ((Number) high).longValue()) {
            return HIGH;
        }
        if ((mask & LOWER) != 0 && lower instanceof Number && v < ((Number) lower).longValue()) {
            return LOWER;
        }
        if ((mask & LOW) != 0 && low instanceof Number && v < ((Number) low).longValue()) {
            return LOW;
        }
        return 0;
    }
}
