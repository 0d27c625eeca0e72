/*
 * Stand-in for what a device not yet configured holds in a table of its PON ports (pages.txt field flags
 * "pons=slot", "pons=pon" and "pons=type"; read and written through PageStore): a row per PON port of the NE's PON
 * boards, or of the page's board, with its slot, PON number and the PON type of its card (the field's item named as
 * the card's PON port type), the other fields at their defaults.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** The PON port rows of a device's table. */
final class PonRows {

    private PonRows() {
    }

    /** A row per PON port (from a row of the table's defaults each), or null for a table without a "pons=pon" field. */
    static List<Map<String, Object>> rows(PageLayouts.Page page, TableElement table, BusinessBean business,
            Supplier<Map<String, Object>> defaults) {
        Map<String, FieldElement> fields = new HashMap<String, FieldElement>();
        for (FieldElement field : table.getFieldElements()) {
            String flag = page.network.get(field);
            if (flag != null && flag.startsWith("pons=")) {
                fields.put(flag.substring(5), field);
            }
        }
        if (!fields.containsKey("pon")) {
            return null;
        }
        Network net = Network.get();
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            BoardBean own = net.boards.get(business.getObjectID());
            List<BoardBean> boards = new ArrayList<BoardBean>(net.boards.values());
            boards.sort(Comparator.comparingInt(BoardBean::getSlotNo));
            for (BoardBean board : boards) {
                if (own != null ? board != own : board.getNetId() != business.getNeID()
                        || !types.isPonBoard(board.getBoardType())) {
                    continue;
                }
                for (PortBean port : types.getPortsByType(board.getBoardType())) {
                    if (!types.isPonPort(port.getPortTypeId())) {
                        continue;
                    }
                    Map<String, Object> row = defaults.get();
                    put(page, row, fields.get("slot"), Long.valueOf(board.getSlotNo()));
                    put(page, row, fields.get("pon"), Long.valueOf(port.getPortNo()));
                    put(page, row, fields.get("type"), item(fields.get("type"),
                            ServerData.get().find("porttype", port.getPortTypeId()).s(2)));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    static void put(PageLayouts.Page page, Map<String, Object> row, FieldElement field, Object value) {
        if (field != null && value != null) {
            row.put(page.column(field), value);
        }
    }

    /** The value of the field's item of that text ("1=GPON;2=EPON"), or null. */
    static Long item(FieldElement field, String text) {
        String items = field == null ? null : field.getRangeStr();
        for (String item : items == null ? new String[0] : items.split(";")) {
            String[] pair = item.split("=", 2);
            if (pair.length == 2 && pair[1].trim().equalsIgnoreCase(text)) {
                return Long.valueOf(pair[0].trim());
            }
        }
        return null;
    }
}
