/*
 * Stand-in for the optical amplifier's clock (system time page 18013): it runs with the server's clock (UTC) from
 * the time last written to it on; a written time that is no "yyyy-MM-dd HH:mm:ss" is refused.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The clocks of the amplifiers: how far each is from the server's. */
final class EdfaClock {

    static final int TIME = 18013;
    private static final Map<Integer, Long> OFFSETS = new HashMap<Integer, Long>();

    private EdfaClock() {
    }

    /** Sets the NE's clock to the written time. */
    static synchronized ErrorCode write(BusinessBean business, PageDataBean data) {
        NodeDataBean row = data.getTableData(0).getNodeData().getChildAt(0);
        Object time = row == null ? null : row.getChildAt(0).getValue();
        try {
            OFFSETS.put(business.getNeID(), format().parse(String.valueOf(time)).getTime() - System.currentTimeMillis());
        } catch (ParseException e) {
            return Results.fail(Results.REFUSED, "no time: " + time);
        }
        return Results.ok();
    }

    /** The page's row: the NE's clock now. */
    static synchronized List<Map<String, Object>> rows(BusinessBean business) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        long offset = OFFSETS.getOrDefault(business.getNeID(), 0L);
        row.put("System time", format().format(new Date(System.currentTimeMillis() + offset)));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        rows.add(row);
        return rows;
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }
}
