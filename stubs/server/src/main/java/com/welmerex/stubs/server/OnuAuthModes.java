/*
 * Stand-in for the ONU authorisation modes that an OLT reports (worked out by NetworkPages): ONU authorization 4058 of
 * the first OLT series and 3782 of the second. For each PON port the page asks (the slot and PON of its rows, one a
 * chosen port) the ONUs that the NE's white list authorises there, with their type, identifier (the logical ID of an
 * ONU that holds a logical SN mode, 2 or 3, else its physical ID) and mode: the one the ONU holds, written on these
 * pages (1 to 5) or on the white list pages, else as their white list entry has it (1 physical ID, 2 logical SN, 3
 * logical SN and password, 4 password). Asked on an ONU (the ONU replacement dialog), the row of that ONU alone. A mode
 * written here is the ONU's, which the white list pages read (OnuWhitelistTable.mode).
 * The logical ID replacement (4059, 3783 of the second series) likewise: the ONU's row asked on an ONU, else the NE's ONUs,
 * with their logical ID and password (empty text where the ONU holds none, as a device reports it); a new logical ID
 * written becomes the ONU's, with the new password.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The ONUs of the asked PON ports with their authorisation modes. */
final class OnuAuthModes {

    private static final List<Integer> PAGES = Arrays.asList(4058, 3782);
    private static final List<Integer> LOGICAL = Arrays.asList(4059, 3783);
    private static final List<String> KEYS = Arrays.asList("Slot", "PON", "ONU number");

    private OnuAuthModes() {
    }

    /** The rows of the page's first table, or null where the page is none of these or asks for no port. */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table,
            List<Map<String, Object>> asked) {
        if (table == 0 && LOGICAL.contains(page.configId)) {
            return logical(business);
        }
        if (table != 0 || asked == null || asked.isEmpty() || !PAGES.contains(page.configId)) {
            return null;
        }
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
                int mode = OnuWhitelistTable.onuMode(onu(business.getNeID(), onu));
                row.put("Identifier", onu.get(mode == 2 || mode == 3 ? "Logical ID" : "Physical ID"));
                row.put("Auth mode", (long) mode);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The logical IDs of the asked ONU, or of the NE's ONUs. */
    private static List<Map<String, Object>> logical(BusinessBean business) {
        OntBean asked = Network.get().onts.get(business.getObjectID());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> onu : OnuWhitelistTable.rows(business.getNeID())) {
            if (asked != null && onu(business.getNeID(), onu) != asked) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String key : Arrays.asList("Slot", "PON", "ONU number", "ONU type", "Name")) {
                row.put(key, onu.get(key));
            }
            for (String id : Arrays.asList("Logical ID", "Logical password", "Physical ID")) {
                row.put(id, onu.get(id) != null ? onu.get(id) : "");
            }
            row.put("Auth mode", (long) OnuWhitelistTable.onuMode(onu(business.getNeID(), onu)));
            row.put("New logical ID", "");
            row.put("New logical password", "");
            rows.add(row);
        }
        return rows;
    }

    /**
     * Gives the ONUs of the rows written on the page (the store's rows, dropped from {@code changed}) their modes or new
     * logical IDs; returns why the rows cannot be taken, or null. Null too where the page is none of these.
     */
    static String commit(PageLayouts.Page page, int neId, Map<String, List<Map<String, Object>>> changed) {
        boolean logical = LOGICAL.contains(page.configId);
        if (!logical && !PAGES.contains(page.configId)) {
            return null;
        }
        List<OntBean> onus = new ArrayList<OntBean>();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (Network.get()) {
            for (List<Map<String, Object>> written : changed.values()) {
                for (Map<String, Object> row : written) {
                    OntBean ont = onu(neId, row);
                    if (ont == null || !logical && !(row.get("Auth mode") instanceof Number)) {
                        return "the ONU does not exist";
                    }
                    onus.add(ont);
                    rows.add(row);
                }
            }
            for (int i = 0; i < onus.size(); i++) {
                String id = text(rows.get(i).get("New logical ID"));
                if (!logical) {
                    onus.get(i).setOnuAuthMode(((Number) rows.get(i).get("Auth mode")).intValue());
                } else if (id != null) {
                    // a new logical ID replaces the ONU's with its password; the mode the ONU holds stays, one that its
                    // identifiers gave too
                    onus.get(i).setOnuAuthMode(OnuWhitelistTable.onuMode(onus.get(i)));
                    onus.get(i).setLogicSn(id);
                    onus.get(i).setLogicSnPassword(text(rows.get(i).get("New logical password")));
                }
            }
        }
        changed.clear();
        Network.changed(onus);
        return null;
    }

    private static String text(Object value) {
        return value == null || "".equals(value) ? null : value.toString();
    }

    /** The NE's ONU of the row's slot, PON and number, or null. */
    private static OntBean onu(int neId, Map<String, Object> row) {
        for (OntBean ont : Network.get().onts.values()) {
            Map<String, Object> keys = new LinkedHashMap<String, Object>();
            keys.put("Slot", (long) ont.getSlotNo());
            keys.put("PON", (long) ont.getPonId());
            keys.put("ONU number", (long) ont.getGrantNo());
            if (ont.getNeId() == neId && same(keys, row, KEYS)) {
                return ont;
            }
        }
        return null;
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
