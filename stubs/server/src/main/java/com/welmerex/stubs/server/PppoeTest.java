/*
 * Stand-in for an ONU's PPPoE simulation test results (page 4218): each port's test started on page
 * 4216 dials the PPPoE server of the service that carries its VLAN on that port (network.txt svlan:
 * the port's CVLAN; the server, and its address pool, are the SVLAN's). It passes when the ONU is
 * online, a service carries the VLAN and a user name is given; it fails with reason 1 (ONU
 * offline), 2 (no server answers on the VLAN) or 3 (no user to authenticate). A passed dial gets the
 * server's next session, an address of the pool 10.<SVLAN high byte>.<SVLAN low byte>.0/24 (the
 * server .1 as gateway and DNS), MTU 1492 and CHAP where the test leaves the protocol to the
 * server; its dial time is five round trips of the ONU's fibre (5 us a km each way), in whole ms.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The results of the PPPoE tests started on an ONU's ports. */
final class PppoeTest {

    static final int RESULT = 4218;
    private static final int START = 4216;
    private static final long PASSED = 2;
    private static final long FAILED = 1;
    private static final long CHAP = 2;

    /** The sessions the PPPoE servers gave. */
    private static final AtomicInteger SESSIONS = new AtomicInteger();

    private PppoeTest() {
    }

    /** Keeps the result of each started test on the device's result table, then reads it as asked. */
    static ErrorCode read(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        OntBean ont = Network.get().onts.get(business.getObjectID());
        PageLayouts.Page start = PageLayouts.page(START, business.getNeType());
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> test : ont == null ? new ArrayList<Map<String, Object>>()
                : PageStore.deviceRows(start, business)) {
            results.add(result(ont, test));
        }
        PageStore.putDeviceRows(page, business, results);
        return PageStore.read(page, business, data, false);
    }

    private static Map<String, Object> result(OntBean ont, Map<String, Object> test) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"Slot", "PON", "ONU", "ONU port", "VLAN"}) {
            row.put(key, test.get(key));
        }
        long vlan = test.get("VLAN") instanceof Number ? ((Number) test.get("VLAN")).longValue() : -1;
        int[] service = OnuSvlanHelper.services(ont.getId()).get(((Number) test.get("ONU port")).intValue());
        service = service != null && service[1] == vlan ? service : null;
        String user = test.get("User name") == null ? "" : test.get("User name").toString().trim();
        long reason = !Boolean.TRUE.equals(Network.get().online.get(ont.getId())) ? 1 : service == null ? 2
                : user.isEmpty() ? 3 : 0;
        row.put("Conclusion", reason == 0 ? PASSED : FAILED);
        row.put("Failure reason", reason);
        if (reason == 0) {
            String pool = "10." + (service[0] >> 8) + "." + (service[0] & 0xFF) + ".";
            int session = SESSIONS.incrementAndGet();
            ServerData.Rec fibre = ServerData.get().find("fibre", ont.getId());
            row.put("Session ID", (long) session);
            row.put("Address", "IPv4;" + pool + (2 + (session - 1) % 253));
            row.put("Gateway", "IPv4;" + pool + "1");
            row.put("DNS", "IPv4;" + pool + "1");
            row.put("Dial time (ms)", 5 * (fibre == null ? 1 : Math.max(1, (fibre.i(2) * 10L + 999_999) / 1_000_000)));
            row.put("MTU", 1492L);
            long auth = test.get("Auth mode") instanceof Number ? ((Number) test.get("Auth mode")).longValue() : 0;
            row.put("Auth protocol", auth == 0 ? CHAP : auth);
            row.put("Server MAC", String.format("02:00:00:00:%02x:%02x", service[0] >> 8, service[0] & 0xFF));
        }
        return row;
    }
}
