/*
 * Stand-in for the ONU authorisation modes that an OLT reports (worked out by NetworkPages): ONU authorization 4058 of
 * the first OLT series and 3782 of the second. For each PON port the page asks (the slot and PON of its rows, one a
 * chosen port) the ONUs that the NE's white list authorises there, with their type, identifier (the logical ID of an
 * ONU authorised by logical SN, else its physical ID) and mode as their white list entry has it (1 physical ID, 2 logical
 * SN, 3 logical SN and password, 4 password); the mode last written for an ONU on the NE's page is the one reported.
 * Asked on an ONU (the ONU replacement dialog), the row of that ONU alone.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The ONUs of the asked PON ports with their authorisation modes. */
final class OnuAuthModes {

    private static final List<Integer> PAGES = Arrays.asList(4058, 3782);
    private static final List<String> KEYS = Arrays.asList("Slot", "PON", "ONU number");

    private OnuAuthModes() {
    }

    /** The rows of the page's first table, or null where the page is none of these or asks for no port. */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table,
            List<Map<String, Object>> asked) {
        if (table != 0 || asked == null || asked.isEmpty() || !PAGES.contains(page.configId)) {
            return null;
        }
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        List<Map<String, Object>> written = PageStore.deviceRows(page, ne);
        List<String> asks = Network.get().onts.containsKey(business.getObjectID()) ? KEYS : KEYS.subList(0, 2);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> pon : asked) {
            for (Map<String, Object> onu : OnuWhitelistTable.rows(business.getNeID())) {
                if (!same(onu, pon, asks) || rows.stream().anyMatch(r -> same(r, onu, KEYS))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (String key : KEYS) {
                    row.put(key, onu.get(key));
                }
                row.put("ONU type", onu.get("ONU type"));
                Object logical = onu.get("Logical ID");
                row.put("Identifier", logical != null ? logical : onu.get("Physical ID"));
                Object mode = onu.get("Auth mode");
                row.put("Auth mode", Long.valueOf(OnuWhitelistTable.MODE_LOGICAL).equals(mode)
                        ? onu.get("Logical password") != null ? 3L : 2L
                        : Long.valueOf(OnuWhitelistTable.MODE_PASSWORD).equals(mode) ? 4L : 1L);
                for (Map<String, Object> held : written) {
                    if (same(held, row, KEYS) && held.get("Auth mode") != null) {
                        row.put("Auth mode", held.get("Auth mode"));
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Whether the two rows hold the same numbers under those keys. */
    private static boolean same(Map<String, Object> a, Map<String, Object> b, List<String> keys) {
        for (String key : keys) {
            Object x = a.get(key);
            Object y = b.get(key);
            if (!(x instanceof Number) || !(y instanceof Number) || ((Number) x).longValue() != ((Number) y).longValue()) {
                return false;
            }
        }
        return true;
    }
}
