/*
 * Stand-in for the CFM MEP status of an OLT's line or uplink card MEP (4286, the first tab of a MEP's test results;
 * worked out by NetworkPages): the MEP of the asked MD index, MA index and MEP ID among the NE's line card (4280) and
 * uplink card (1397) MEPs. While it is enabled and sends CCMs, it hears the other enabled MEPs of its MA that send CCMs
 * (its remote MEPs), and an enabled MEP of its MA that sends none is a missing remote MEP (defect RemoteCCM); a MEP
 * off or not sending CCMs hears none. A MEP the NE does not hold has no row.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The state of a CFM MEP of an OLT's cards. */
final class CfmMepStatus {

    private static final int STATUS = 4286;
    private static final int[] MEPS = {4280, 1397};
    private static final String MISSING = "RemoteCCM";

    private CfmMepStatus() {
    }

    /** The rows of the page's table 0 for the MEPs asked; null where the page is not the MEP status. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table != 0 || asked == null || configId != STATUS) {
            return null;
        }
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        List<Map<String, Object>> meps = new ArrayList<Map<String, Object>>();
        for (int id : MEPS) {
            PageLayouts.Page page = PageLayouts.page(id, Network.get().nes.get(business.getNeID()).getNeType());
            meps.addAll(page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, ne));
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> wanted : asked) {
            Map<String, Object> mep = null;
            for (Map<String, Object> held : meps) {
                mep = same(held, wanted, "MD index") && same(held, wanted, "MA index") && same(held, wanted, "MEP ID") ? held : mep;
            }
            if (mep == null) {
                continue;
            }
            boolean sending = on(mep, "MEP enable") && on(mep, "CCM enable");
            long heard = 0;
            boolean missing = false;
            for (Map<String, Object> other : meps) {
                if (sending && other != mep && same(other, mep, "MD index") && same(other, mep, "MA index") && on(other, "MEP enable")) {
                    heard += on(other, "CCM enable") ? 1 : 0;
                    missing |= !on(other, "CCM enable");
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>(wanted);
            row.put("Item", mep.get("Item"));
            row.put("Remote MEPs", heard);
            row.put("Defects", missing ? MISSING : "");
            rows.add(row);
        }
        return rows;
    }

    private static boolean same(Map<String, Object> a, Map<String, Object> b, String column) {
        return a.get(column) instanceof Number && b.get(column) instanceof Number
                && ((Number) a.get(column)).longValue() == ((Number) b.get(column)).longValue();
    }

    private static boolean on(Map<String, Object> mep, String column) {
        return mep.get(column) instanceof Number && ((Number) mep.get(column)).longValue() == 1;
    }
}
