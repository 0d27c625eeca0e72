/*
 * Stand-in for a switch's system information (17201; 17428 the S4820's; worked out by NetworkPages): the switch
 * names itself by its NE name until another name is written, describes itself by its NE type, has been up since the
 * server started, and its clock runs with the server's from the time last written to it on ("yyyy/MM/dd HH:mm:ss",
 * as the page edits it); contact and location are those written. A time range (17351) is active while that clock lies
 * in it (a periodic one, weekdays Monday to Friday and weekends aside, may run over the end of its period).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The system information of the switches. */
final class SwitchSystem {

    static final List<Integer> PAGES = Arrays.asList(17201, 17428);
    private static final int TIME_COL = 2;
    private static final Map<Integer, Long> OFFSETS = new HashMap<Integer, Long>();
    private static final Set<Integer> WRITTEN = new HashSet<Integer>();
    private static final int TIME_RANGES = 17351;
    /** The parts of the time that each time type of a range compares (1 absolute .. 8 every hour). */
    private static final String[] PARTS = {"", "year month day hour minute second", "month day hour minute second",
        "day hour minute second", "hour minute second", "hour minute second", "weekday hour minute second",
        "hour minute second", "minute second"};

    private SwitchSystem() {
    }

    /** Sets the switch's clock to the time written with the row (the row itself is kept as written). */
    static synchronized void write(BusinessBean business, PageDataBean data) {
        WRITTEN.add(business.getNeID());
        NodeDataBean row = data.getTableData(0).getNodeData().getChildAt(0);
        NodeDataBean time = row == null ? null : row.getChildAt(TIME_COL);
        try {
            OFFSETS.put(business.getNeID(), format().parse(String.valueOf(time == null ? null : time.getValue()))
                    .getTime() - System.currentTimeMillis());
        } catch (ParseException e) {
            // no time given: the clock keeps running as it was
        }
    }

    /** Gives a time range read its state: 1 active while the switch's clock lies in it, else 2. */
    static synchronized void timeRange(PageLayouts.Page page, BusinessBean business, Map<String, Object> range) {
        if (page.configId == TIME_RANGES) {
            LocalDateTime now = LocalDateTime.now().plusNanos(OFFSETS.getOrDefault(business.getNeID(), 0L) * 1_000_000);
            range.put("State", active(range, now) ? 1L : 2L);
        }
    }

    /** The page's row, or null when the page is not a switch's system information. */
    static synchronized List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table) {
        if (table != 0 || !PAGES.contains(page.configId)) {
            return null;
        }
        NEBean ne = Network.get().nes.get(business.getNeID());
        List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
        Map<String, Object> row = rows.get(0);
        if (!WRITTEN.contains(business.getNeID()) && ne != null) {
            row.put("System name", ne.getName());
        }
        row.put("Description", ne == null ? row.get("Description")
                : CmStaticDataProvider.catalog().getNETypeById(ne.getNeType()));
        row.put("System time", format().format(new Date(System.currentTimeMillis()
                + OFFSETS.getOrDefault(business.getNeID(), 0L))));
        row.put("Up time (s)", PonCounters.millis(Network.get()) / 1000);
        return rows;
    }

    /** Whether the clock lies in the time range. */
    private static boolean active(Map<String, Object> range, LocalDateTime now) {
        int type = range.get("Time type") instanceof Number ? ((Number) range.get("Time type")).intValue() : 0;
        int weekday = now.getDayOfWeek().getValue();
        if (type < 1 || type >= PARTS.length || type == 4 && weekday > 5 || type == 5 && weekday < 6) {
            return false;
        }
        Map<String, Integer> clock = Map.of("year", now.getYear(), "month", now.getMonthValue(), "day",
                now.getDayOfMonth(), "weekday", weekday, "hour", now.getHour(), "minute", now.getMinute(), "second",
                now.getSecond());
        long at = 0;
        long start = 0;
        long end = 0;
        for (String part : PARTS[type].split(" ")) {
            at = at * 100 + clock.get(part);
            start = start * 100 + number(range.get("Start " + part));
            end = end * 100 + number(range.get("End " + part));
        }
        return start <= end ? start <= at && at <= end : at >= start || at <= end;
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        format.setLenient(false);
        return format;
    }
}
