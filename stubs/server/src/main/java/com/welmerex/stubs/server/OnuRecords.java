/*
 * Stand-in for what an OLT reports of its ONUs from its records (worked out by NetworkPages):
 * - an ONU's power supply statistics (4083): its PoE ports as PoE status (15780) has them, the power they deliver
 *   (mW), how many deliver it, and its power budget: the highest PoE class's 30 W on each of them;
 * - an ONU's online history (6120): the sessions of its network.txt onuon records (came online, went offline, in
 *   minutes before the server started, and why), then, where it is online, the one it began when the server started
 *   (an ONU keeps the state it had then, as the ONU service says); a time it has not is "string:null", as the page's
 *   handle reads a missing time;
 * - the unauthorised ONUs (813) of the slot and PON its query row asks (network.txt unauth), found when the server
 *   started, each of the type the series codes it (its model code, types.txt modelcode, else 256: other ONU);
 * - the POTS line tests of an ONU (1044/1353 out of service, 1045/1354 in service): a test started (the port's row
 *   written) on a POTS port of an online ONU measures its line. A port with a phone number has a telephone on hook on
 *   its line (Normal), the others no line (Open); either way no direct current flows (an open loop reported as
 *   20 MOhm, as VoiceLines does); in service the ONU feeds 48 V, out of service nothing. A port not tested reads
 *   Not tested.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/** ONU power statistics, online history, unauthorised ONUs and POTS line tests. */
final class OnuRecords {

    private static final int POWER_STATISTICS = 4083;
    private static final int HISTORY = 6120;
    static final int UNAUTHORISED = 813;
    private static final List<Integer> OUT_OF_SERVICE = Arrays.asList(1044, 1353);
    private static final List<Integer> IN_SERVICE = Arrays.asList(1045, 1354);
    private static final long CLASS_4_W = 30;
    private static final String NO_TIME = "string:null";
    private static final long NOT_TESTED = 0;
    private static final long NORMAL = 1;
    private static final long OPEN = 2;
    private static final long OPEN_OHM = 20000000;
    private static final long FEED_V = 48;
    private static final int POTS = 1;

    private OnuRecords() {
    }

    /** The rows of the page's table, or null where the page is none of these. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table,
            List<Map<String, Object>> asked) {
        int id = page.configId;
        Network net = Network.get();
        OntBean ont = net.onts.get(business.getObjectID());
        if (table == 0 && ont != null && (id == POWER_STATISTICS || id == HISTORY)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", (long) ont.getSlotNo());
            row.put("PON", (long) ont.getPonId());
            row.put("ONU", (long) ont.getGrantNo());
            if (id == POWER_STATISTICS) {
                PageLayouts.Page status = PageLayouts.page(15780);
                List<Map<String, Object>> ports = (List<Map<String, Object>>) NetworkPages.rows(status, business,
                        status.element.getTableElement(0), null).get(0).get(PageStore.RELATED + 1);
                row.put("Total power (mW)", ports.stream().mapToLong(p -> (Long) p.get("Power (mW)")).sum());
                row.put("Powered ports",
                        ports.stream().filter(p -> Long.valueOf(1).equals(p.get("Power state"))).count());
                row.put("Power budget (W)", ports.size() * CLASS_4_W);
            } else {
                history(net, ont, row);
            }
            return new ArrayList<Map<String, Object>>(Arrays.asList(row));
        }
        if (id == UNAUTHORISED && table <= 1) {
            Map<String, Object> query = new LinkedHashMap<String, Object>();
            for (FieldElement field : page.element.getTableElement(0).getFieldElements()) {
                Object value = asked == null || asked.isEmpty() ? null : asked.get(0).get(page.column(field));
                query.put(page.column(field), value != null ? value : field.getDefaultValue());
            }
            // the query row as asked (a read keeps it), the ONUs found on its PON under it
            return table == 1 ? unauthorised(net, business, query) : new ArrayList<Map<String, Object>>(Arrays.asList(query));
        }
        boolean inService = IN_SERVICE.contains(id);
        if (table != 0 || asked == null || ont == null || !inService && !OUT_OF_SERVICE.contains(id)) {
            return null;
        }
        List<Map<String, Object>> started = PageStore.written(page, business) ? PageStore.deviceRows(page, business)
                : new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> wanted : asked) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(wanted);
            Object port = wanted.get("POTS port");
            boolean tested = Boolean.TRUE.equals(net.online.get(ont.getId())) && potsPort(ont, port)
                    && started.stream().anyMatch(s -> Objects.equals(s.get("POTS port"), port));
            row.put("Result", !tested ? NOT_TESTED
                    : OnuVoicePhoneHelper.potsNumber(ont, ((Number) port).intValue()).isEmpty() ? OPEN : NORMAL);
            row.put("Loop resistance (ohm)", tested ? OPEN_OHM : 0L);
            row.put("Tip-ring voltage (V)", tested && inService ? FEED_V : 0L);
            rows.add(row);
        }
        return rows;
    }

    /** Whether the ONU's type has that POTS port. */
    private static boolean potsPort(OntBean ont, Object port) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        return port instanceof Number && types.getPortsByType(ont.getType()).stream()
                .anyMatch(p -> types.getONUPortBizType(p.getPortTypeId()) == POTS
                        && p.getTypePortNO() == ((Number) port).intValue());
    }

    /** The ONU's state, its sessions and their counts. */
    private static void history(Network net, OntBean ont, Map<String, Object> row) {
        List<Map<String, Object>> sessions = new ArrayList<Map<String, Object>>();
        for (ServerData.Rec r : ServerData.get().where("onuon", 1, ont.getId())) {
            sessions.add(session(sessions.size() + 1, time(net, r.i(2)), time(net, r.i(3)), r.i(4)));
        }
        boolean online = Boolean.TRUE.equals(net.online.get(ont.getId()));
        if (online) {
            sessions.add(session(sessions.size() + 1, net.created, NO_TIME, 0));
        }
        row.put("Online state", online ? 1L : 0L);
        row.put("Online count", (long) sessions.size());
        row.put("Offline count", sessions.stream().filter(s -> !NO_TIME.equals(s.get("Offline time"))).count());
        row.put("Records", (long) sessions.size());
        row.put("History", sessions);
    }

    private static Map<String, Object> session(int record, String on, String off, int cause) {
        Map<String, Object> session = new LinkedHashMap<String, Object>();
        session.put("Record", (long) record);
        session.put("Online time", on);
        session.put("Offline time", off);
        session.put("Offline cause", (long) cause);
        return session;
    }

    /** The time that many minutes before the server started, as the ONU service gives times (UTC). */
    private static String time(Network net, int minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return minutes == 0 ? net.created : format.format(new Date(net.started - minutes * 60000L));
    }

    /** The ONUs found and not authorised on the slot and PON of the query. */
    private static List<Map<String, Object>> unauthorised(Network net, BusinessBean business, Map<String, Object> query) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (OntBean ont : net.unauthorized) {
                if (ont.getNeId() == business.getNeID() && Long.valueOf(ont.getSlotNo()).equals(query.get("Slot"))
                        && Long.valueOf(ont.getPonId()).equals(query.get("PON"))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("ONU type", Inventory.modelCode(ont.getType()));
                    row.put("MAC address", net.macs.get(ont.getPhySN()));
                    row.put("Password", ont.getPassword());
                    row.put("Found", net.created);
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
