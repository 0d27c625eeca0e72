/*
 * Stand-in for the GEM ports an ONU starts its GEM port encryption page with (3733; PageStore gives a device not yet
 * configured these rows, what is written is then kept): a row per GEM port of the ONU as its GEM port and T-CONT
 * mapping (10012, Inventory) lists them, encryption off.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The first rows of an ONU's GEM port encryption page. */
final class OnuGemPorts {

    private static final int ENCRYPTION = 3733;
    private static final int MAPPING = 10012;

    private OnuGemPorts() {
    }

    /** The rows of the page's table on a device not yet configured, or null where the page (or table) is not 3733's. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        PageLayouts.Page mapping = PageLayouts.page(MAPPING);
        if (configId != ENCRYPTION || table != 0 || mapping == null) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> gem : NetworkPages.rows(mapping, business, mapping.element.getTableElement(0), null)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("GEM port", gem.get("GEM port"));
            row.put("Encryption", 0L);
            rows.add(row);
        }
        return rows;
    }
}
