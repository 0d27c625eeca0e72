/*
 * Stand-in for the clock of an AN5006-15/16 MDU as its NTP time page (648) shows it (worked out by NetworkPages): the
 * NE's clock runs with the server's (UTC, no drift), its date and time shown in the NE's time zone of the page (hours
 * and minutes, an hour later in summer time); the other fields are what was written.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The date and time of an AN5006-15/16 MDU. */
final class MduClock {

    private static final int NTP_TIME = 648;

    private MduClock() {
    }

    /** The page's rows with the NE's date and time; null where the page is not the NTP time. */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table) {
        if (table != 0 || page.configId != NTP_TIME) {
            return null;
        }
        List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
        for (Map<String, Object> row : rows) {
            long hours = ((Number) row.get("Time zone (h)")).longValue();
            long minutes = hours * 60 + (hours < 0 ? -1 : 1) * ((Number) row.get("Time zone (min)")).longValue()
                    + (Long.valueOf(1).equals(row.get("Summer time")) ? 60 : 0);
            Date now = new Date(System.currentTimeMillis() + minutes * 60000);
            row.put("Date", utc("yyyy-MM-dd").format(now));
            row.put("Time", utc("HH:mm:ss").format(now));
        }
        return rows;
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
