/*
 * Stand-in for the profile name reverse lookup of the AN5006-20/-30 MDUs (1711; worked out by NetworkPages): table 0
 * names the kind of profile (0 line, 1 service, 2 PSD, 3 PBO profiles: the NE's VDSL profile pages of that kind), table 1
 * the names asked, each as the device takes it (a 2-byte length, then the name in GBK, zero-padded); the device answers
 * each name with the ID of the profile of that kind and name it holds, none where it holds no such profile. The kind
 * is the request's table 0, which the device reads first.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The profiles of an MDU found by name. */
final class ProfileLookup {

    private static final int LOOKUP = 1711;
    /** The VDSL profile pages of each kind (the AN5006-20's ids and the AN5006-30's of the same command). */
    private static final int[][] PROFILES = {{1754, 4315}, {1755, 6256}, {1747, 4318}, {1745, 4317}};
    private static final Charset GBK = Charset.forName("GBK");

    /** The kind of profile the request being read asks for (its table 0, read before its table 1). */
    private static Object kind;

    private ProfileLookup() {
    }

    /** The rows of the page's table for the rows asked; null where the page is not the lookup. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (configId != LOOKUP || asked == null) {
            return null;
        }
        if (table == 0) {
            kind = asked.isEmpty() ? null : asked.get(0).get("Profile type");
            return asked;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int k = kind instanceof Number ? ((Number) kind).intValue() : -1;
        for (Map<String, Object> wanted : asked) {
            byte[] data = wanted.get("Profile name data") instanceof byte[] ? (byte[]) wanted.get("Profile name data")
                    : new byte[0];
            int end = 2;
            while (end < data.length && data[end] != 0) {
                end++;
            }
            String name = data.length > 2 ? new String(data, 2, end - 2, GBK) : "";
            Object id = null;
            for (int page : k >= 0 && k < PROFILES.length ? PROFILES[k] : new int[0]) {
                PageLayouts.Page profiles = PageLayouts.page(page, business.getNeType());
                BusinessBean ne = new BusinessBean();
                ne.setNeID(business.getNeID());
                ne.setObjectID(business.getNeID());
                for (Map<String, Object> profile : PageStore.deviceRows(profiles, ne)) {
                    id = id == null && !name.isEmpty() && name.equals(profile.get("Profile name")) ? profile.get("Profile ID") : id;
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Profile name data", data);
            row.put("Profile ID", id);
            rows.add(row);
        }
        return rows;
    }
}
