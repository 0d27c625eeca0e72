/*
 * Stand-in for the CFM test results of an OLT's MEP (worked out by NetworkPages through StatusReports), the pages
 * that a line or uplink card MEP's Test results dialog opens with the MEP's MD index, MA index and MEP ID: the MEPs are
 * the NE's line and uplink card MEPs (4280, 1397), an MA's CCM interval that of its row of 1396, and a MEP's MAC address
 * the one CfmTests gives a remote MEP (02:00:00:00 and its MEP ID), which the MEP's page shows with its status.
 * - CC (3101): an enabled MEP with CCM on has sent a CCM each interval since the server started, and received those
 *   of the other enabled MEPs of its MA with CCM on;
 * - LB (3102): the loopback last sent from the MEP (1399; none before one is sent, the page's default row aside) sent
 *   its count of LBMs, each answered where its target is the MAC of another enabled MEP of the MA;
 * - LT (3103): the link trace last sent from the MEP (3100) reaches such a target as its one hop while its TTL
 *   lets it, the target the responder; else no hop.
 * An ONU's MEPs (4282, read with its tests 4284, 4285) are worked out alike among the NE's MEPs and the ONU's own
 * (Active and CCM in place of MEP enable and CCM enable): a MEP's remote MEPs (their count, their MEP IDs and
 * MACs), its loopback's replies, its link trace's hops.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The CFM CC, LB and LT results of a MEP. */
final class CfmResults {

    private static final int CC = 3101;
    private static final int LB = 3102;
    private static final int LT = 3103;
    private static final List<Integer> MEPS = Arrays.asList(4280, 1397);
    private static final int MAS = 1396;
    private static final int LOOPBACK = 1399;
    private static final int LINK_TRACE = 3100;
    /** CCM intervals of 1396 (its codes 4-6): 1 s, 10 s, 1 min. */
    private static final Map<Long, Long> INTERVAL_SECONDS = Map.of(4L, 1L, 5L, 10L, 6L, 60L);
    private static final List<String> KEYS = Arrays.asList("MD index", "MA index", "MEP ID");
    private static final int ONU_MEPS = 4282;
    private static final int ONU_LOOPBACK = 4284;
    private static final int ONU_LINK_TRACE = 4285;

    private CfmResults() {
    }

    /** The result row of the MEP asked for, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table != 0 || configId != CC && configId != LB && configId != LT || asked == null || asked.isEmpty()) {
            return null;
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(asked.get(0));
        List<Map<String, Object>> meps = new ArrayList<Map<String, Object>>();
        for (int id : MEPS) {
            meps.addAll(PageStore.deviceRows(PageLayouts.page(id, business.getNeType()), business));
        }
        Map<String, Object> mep = null;
        for (Map<String, Object> m : meps) {
            mep = same(m, row, KEYS) ? m : mep;
        }
        boolean active = mep != null && on(mep, "MEP enable");
        if (mep != null) {
            row.put("Item", mep.get("Item"));
        }
        if (configId == CC) {
            long each = active ? ccms(business, mep) : 0;
            long others = 0;
            for (Map<String, Object> m : active ? meps : new ArrayList<Map<String, Object>>()) {
                others += m != mep && same(m, mep, KEYS.subList(0, 2)) && on(m, "MEP enable") && on(m, "CCM enable") ? 1 : 0;
            }
            row.put("CCMs sent", on(mep, "CCM enable") ? each : 0L);
            row.put("CCMs received", each * others);
            return new ArrayList<Map<String, Object>>(Arrays.asList(row));
        }
        Map<String, Object> test = null;
        PageLayouts.Page tests = PageLayouts.page(configId == LB ? LOOPBACK : LINK_TRACE, business.getNeType());
        for (Map<String, Object> t : PageStore.written(tests, business) ? PageStore.deviceRows(tests, business)
                : new ArrayList<Map<String, Object>>()) {
            test = active && same(t, row, KEYS) ? t : test;
        }
        String target = test == null ? null : reached(meps, mep, test.get("Target MAC"));
        if (configId == LB) {
            Long count = test == null ? null : number(test.get("Count"));
            row.put("LBMs sent", count == null ? 0L : count);
            row.put("LBRs received", count == null || target == null ? 0L : count);
        } else {
            Long ttl = test == null ? null : number(test.get("TTL"));
            boolean hop = target != null && ttl != null && ttl > 0;
            row.put("Hops", hop ? 1L : 0L);
            row.put("Responders", hop ? target : "");
        }
        return new ArrayList<Map<String, Object>>(Arrays.asList(row));
    }

    /**
     * Works out, as a row of a line or uplink card MEP page (4280, 1397) is read (PageStore.workedOut), the MEP's MAC
     * and its status: Active while the MEP is enabled.
     */
    static void cardMeps(int configId, Map<String, Object> row) {
        if (MEPS.contains(configId)) {
            Long id = number(row.get("MEP ID"));
            row.put("MEP MAC", id == null ? "" : CfmTests.text(CfmTests.mac(id.intValue())));
            row.put("Status", on(row, "MEP enable") ? 1L : 0L);
        }
    }

    /**
     * Works out, as a row of an ONU's MEP page is read (PageStore.workedOut), each MEP's remote MEPs and their count
     * (4282: while it is active with CCM on, the other active MEPs of its MA with CCM on), or the loopback's replies
     * (4284) and the link trace's hop (4285) of the ONU's MEP the row names.
     */
    @SuppressWarnings("unchecked")
    static void onuMeps(int configId, BusinessBean business, Map<String, Object> row) {
        Network net = Network.get();
        if (configId != ONU_MEPS && configId != ONU_LOOPBACK && configId != ONU_LINK_TRACE
                || !net.nes.containsKey(business.getNeID())) {
            return;
        }
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        int neType = net.nes.get(business.getNeID()).getNeType();
        List<Map<String, Object>> meps = new ArrayList<Map<String, Object>>();
        for (int id : MEPS) {
            PageLayouts.Page page = PageLayouts.page(id, neType);
            meps.addAll(page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, ne));
        }
        List<Map<String, Object>> onu = new ArrayList<Map<String, Object>>();
        PageLayouts.Page onuMeps = PageLayouts.page(ONU_MEPS, neType);
        for (Map<String, Object> held : configId == ONU_MEPS ? Arrays.asList(row) : PageStore.deviceRows(onuMeps, business)) {
            Object mine = held.get(PageStore.RELATED + 1);
            onu.addAll(mine instanceof List ? (List<Map<String, Object>>) mine : new ArrayList<Map<String, Object>>());
        }
        List<Map<String, Object>> own = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : onu) {
            Map<String, Object> mep = new LinkedHashMap<String, Object>(m);
            mep.put("MEP enable", m.get("Active"));
            mep.put("CCM enable", m.get("CCM"));
            own.add(mep);
        }
        meps.addAll(own);
        for (int k = 0; configId == ONU_MEPS && k < own.size(); k++) {
            Map<String, Object> mep = own.get(k);
            List<Map<String, Object>> heard = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : on(mep, "MEP enable") && on(mep, "CCM enable") ? meps : own.subList(0, 0)) {
                if (m != mep && same(m, mep, KEYS.subList(0, 2)) && on(m, "MEP enable") && on(m, "CCM enable")) {
                    heard.add(m);
                }
            }
            onu.get(k).put("Remote MEPs (count)", (long) heard.size());
            onu.get(k).put("Remote MEPs", remoteMeps(heard));
        }
        Map<String, Object> mep = null;
        for (Map<String, Object> m : configId == ONU_MEPS ? own.subList(0, 0) : own) {
            mep = same(m, row, KEYS) && on(m, "MEP enable") ? m : mep;
        }
        String target = mep == null ? null : reached(meps, mep, row.get("Destination MAC"));
        Long messages = number(row.get(configId == ONU_LOOPBACK ? "Messages" : "TTL"));
        if (configId == ONU_LOOPBACK) {
            row.put("Replies", target == null || messages == null ? 0L : messages);
        } else if (configId == ONU_LINK_TRACE) {
            row.put("Hops", target != null && messages != null && messages > 0 ? 1L : 0L);
        }
    }

    /** The remote MEPs as the device lists them: their count, then each one's MEP ID, MAC and 32 bytes unused. */
    private static byte[] remoteMeps(List<Map<String, Object>> meps) {
        ByteBuffer bytes = ByteBuffer.allocate(2 + 40 * meps.size()).putShort((short) meps.size());
        for (Map<String, Object> m : meps) {
            int id = number(m.get("MEP ID")) == null ? 0 : number(m.get("MEP ID")).intValue();
            bytes.putShort((short) id).put(CfmTests.mac(id)).put(new byte[32]);
        }
        return bytes.array();
    }

    /** The CCMs a MEP sent since the server started, one each interval of its MA. */
    private static long ccms(BusinessBean business, Map<String, Object> mep) {
        Long interval = null;
        for (Map<String, Object> ma : PageStore.deviceRows(PageLayouts.page(MAS, business.getNeType()), business)) {
            interval = same(ma, mep, KEYS.subList(0, 2)) ? INTERVAL_SECONDS.get(number(ma.get("CCM interval"))) : interval;
        }
        return interval == null ? 0 : (System.currentTimeMillis() - Network.get().started) / 1000 / interval;
    }

    /** The MAC of the other enabled MEP of the MEP's MA that the target names, or null. */
    private static String reached(List<Map<String, Object>> meps, Map<String, Object> mep, Object target) {
        String asked = target == null ? "" : target.toString().replaceAll("[^0-9A-Fa-f]", "");
        for (Map<String, Object> m : meps) {
            Long id = number(m.get("MEP ID"));
            String mac = id == null ? null : CfmTests.text(CfmTests.mac(id.intValue()));
            if (m != mep && id != null && same(m, mep, KEYS.subList(0, 2)) && on(m, "MEP enable")
                    && mac.replace("-", "").equalsIgnoreCase(asked)) {
                return mac;
            }
        }
        return null;
    }

    private static boolean same(Map<String, Object> a, Map<String, Object> b, List<String> keys) {
        for (String key : keys) {
            if (!Objects.equals(number(a.get(key)), number(b.get(key))) || number(a.get(key)) == null) {
                return false;
            }
        }
        return true;
    }

    private static boolean on(Map<String, Object> row, String column) {
        return row != null && Long.valueOf(1).equals(number(row.get(column)));
    }

    private static Long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
