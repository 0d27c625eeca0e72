/*
 * Stand-in for the monitoring of a switch's optical modules (17213, worked out by NetworkPages): a row per module in
 * its ports (network.txt sfp), named by its part number, with the readings and alarm thresholds that the layout's
 * row of that part number gives, its thresholds as last written for the port where the same module was written.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The optical module monitoring of the switches. */
final class SwitchModules {

    private static final int MONITORING = 17213;

    private SwitchModules() {
    }

    /** The rows of the page, or null when the page is not the module monitoring of a switch. */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int index) {
        if (index != 0 || page.configId != MONITORING) {
            return null;
        }
        TableElement table = page.element.getTableElement(0);
        List<Map<String, Object>> held = PageStore.deviceRows(page, business);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (ServerData.Rec sfp : ServerData.get().where("sfp", 1, business.getNeID())) {
            Map<String, Object> row = null;
            for (Map<String, Object> written : held) {
                boolean same = String.valueOf(sfp.i(2)).equals(String.valueOf(written.get("Interface")))
                        && sfp.s(5).equals(written.get("Name"));
                row = same ? written : row;
            }
            for (String[] seed : row == null ? page.seeds.getOrDefault(0, new ArrayList<String[]>())
                    : new ArrayList<String[]>()) {
                if (seed.length > 1 && sfp.s(5).equals(seed[1].trim())) {
                    row = new LinkedHashMap<String, Object>();
                    for (int c = 0; c < table.getFieldCount() && c < seed.length; c++) {
                        row.put(page.column(table.getFieldElement(c)),
                                PageStore.typed(table.getFieldElement(c).getDataStyle(), seed[c].trim()));
                    }
                    row.put("Interface", (long) sfp.i(2));
                }
            }
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }
}
