/*
 * Stand-in for the CoS queues of a switch port (17007, the dialog of the Port queues' CoS queue group; worked out by
 * NetworkPages): the port asked for (the handle puts it in each row it asks with) has the queues 0-7, each as last
 * written for that port, else with its fields' defaults; a queue's weight is the one last written to the weights
 * page (17008), which the handle writes before the queues.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The CoS queues of the switches' ports. */
final class SwitchQueues {

    static final int QUEUES = 17007;
    private static final int WEIGHTS = 17008;
    private static final int COUNT = 8;

    private SwitchQueues() {
    }

    /** The queues of the port asked for, or null when the page is not the CoS queues of a port. */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table,
            List<Map<String, Object>> asked) {
        if (table != 0 || page.configId != QUEUES || asked == null || asked.isEmpty() || asked.get(0).get("Port") == null) {
            return null;
        }
        Object port = asked.get(0).get("Port");
        List<Map<String, Object>> held = PageStore.deviceRows(page, business);
        List<Map<String, Object>> weights = PageStore.deviceRows(PageLayouts.page(WEIGHTS), business);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (long queue = 0; queue < COUNT; queue++) {
            Map<String, Object> row = find(held, port, queue);
            if (row == null) {
                row = new LinkedHashMap<String, Object>();
                for (FieldElement field : page.element.getTableElement(0).getFieldElements()) {
                    row.put(page.column(field), field.getDefaultValue());
                }
                row.put("Port", port);
                row.put("Queue", queue);
            }
            Map<String, Object> weight = find(weights, port, queue);
            if (weight != null) {
                row.put("Weight", weight.get("Weight"));
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, Object port, long queue) {
        for (Map<String, Object> row : rows) {
            if (String.valueOf(port).equals(String.valueOf(row.get("Port")))
                    && String.valueOf(queue).equals(String.valueOf(row.get("Queue")))) {
                return row;
            }
        }
        return null;
    }
}
