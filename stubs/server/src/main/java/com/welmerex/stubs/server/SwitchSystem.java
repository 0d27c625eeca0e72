/*
 * Stand-in for a switch's system information (17201; 17428 the S4820's; worked out by NetworkPages): the switch
 * names itself by its NE name until another name is written, describes itself by its NE type, has been up since the
 * server started, and its clock runs with the server's from the time last written to it on ("yyyy/MM/dd HH:mm:ss",
 * as the page edits it); contact and location are those written.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        format.setLenient(false);
        return format;
    }
}
