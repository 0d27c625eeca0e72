/*
 * Stand-in for the rows an OLT's or MDU's table holds for its cards or ONUs before it is configured (pages.txt field
 * flags "cards", "cardname" and "onus=slot|pon|onu", read by PageStore): a row per card the NE holds (of a board type
 * flag with "cards=<flag>", e.g. business: its line cards), or the page's card, with its slot and the name of its
 * type (types.txt boardtype); a row per ONU authorised on the NE, or on the page's card or PON port, or the page's ONU,
 * with its slot, PON port and number. Rows come in slot (and PON, ONU) order, their other fields at their defaults.
 * A field flagged "ponslots" is a choice of the slots of the NE's PON cards, "cardslots=<flag>" of its cards of that
 * board type flag (BusinessHelper); a row written to a table whose fields are flagged "ofonu=slot|pon|onu" must name an
 * ONU authorised on the NE.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The rows of a table that stands for the NE's cards or ONUs. */
final class NeRows {

    private NeRows() {
    }

    /** The field of the table whose flag starts so, or null. */
    private static FieldElement field(PageLayouts.Page page, TableElement table, String flag) {
        for (FieldElement field : table.getFieldElements()) {
            String value = page.network.get(field);
            if (value != null && value.startsWith(flag)) {
                return field;
            }
        }
        return null;
    }

    /** Whether the board's type carries that board type flag (types.txt boardtype, e.g. business: a line card). */
    static boolean ofKind(BoardBean board, String kind) {
        ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
        return type != null && Arrays.asList(type.s(5).split(",")).contains(kind);
    }

    private static void put(PageLayouts.Page page, Map<String, Object> row, FieldElement field, Object value) {
        if (field != null) {
            row.put(page.column(field), value);
        }
    }

    /**
     * The rows of the NE's cards or ONUs for a table flagged so, each a copy of {@code defaults} with the card's or
     * ONU's numbers; null for other tables.
     */
    static List<Map<String, Object>> rows(PageLayouts.Page page, TableElement table, BusinessBean business,
            Map<String, Object> defaults) {
        FieldElement slot = field(page, table, "cards");
        FieldElement name = field(page, table, "cardname");
        FieldElement onuSlot = field(page, table, "onus=slot");
        FieldElement pon = field(page, table, "onus=pon");
        FieldElement onu = field(page, table, "onus=onu");
        if (slot == null && onuSlot == null && pon == null && onu == null) {
            return null;
        }
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            BoardBean ownBoard = net.boards.get(business.getObjectID());
            PortBean ownPort = net.ports.get((long) business.getObjectID());
            OntBean ownOnt = net.onts.get(business.getObjectID());
            if (slot != null) {
                String[] flag = page.network.get(slot).split("=");
                List<BoardBean> boards = new ArrayList<BoardBean>(net.boards.values());
                boards.sort(Comparator.comparingInt(BoardBean::getSlotNo));
                for (BoardBean board : boards) {
                    ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
                    if (ownBoard != null ? board == ownBoard
                            : board.getNetId() == business.getNeID() && (flag.length < 2 || ofKind(board, flag[1]))) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>(defaults);
                        put(page, row, slot, Long.valueOf(board.getSlotNo()));
                        put(page, row, name, type == null ? String.valueOf(board.getBoardType()) : type.s(2));
                        rows.add(row);
                    }
                }
                return rows;
            }
            List<OntBean> onts = new ArrayList<OntBean>(net.onts.values());
            onts.sort(Comparator.comparingInt(OntBean::getSlotNo).thenComparingInt(OntBean::getPonId)
                    .thenComparingInt(OntBean::getGrantNo));
            for (OntBean ont : onts) {
                boolean held = ownOnt != null ? ont == ownOnt
                        : ownPort != null ? ont.getBoardId() == ownPort.getBoardId() && ont.getPonId() == ownPort.getPortNo()
                        : ownBoard != null ? ont.getBoardId() == ownBoard.getObjId() : ont.getNeId() == business.getNeID();
                if (held) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(defaults);
                    put(page, row, onuSlot, Long.valueOf(ont.getSlotNo()));
                    put(page, row, pon, Long.valueOf(ont.getPonId()));
                    put(page, row, onu, Long.valueOf(ont.getGrantNo()));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The slots of the NE's PON cards, or of its cards of that board type flag (kind), in order. */
    static List<Integer> ponSlots(int neId, String kind) {
        Network net = Network.get();
        List<Integer> slots = new ArrayList<Integer>();
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                if (board.getNetId() == neId && (kind != null ? ofKind(board, kind)
                        : CmStaticDataProvider.catalog().isPonBoard(board.getBoardType()))) {
                    slots.add(board.getSlotNo());
                }
            }
        }
        slots.sort(null);
        return slots;
    }

    /** Whether a row written to a table of ONUs' entries ("ofonu=..." fields) names an ONU of the NE; else true. */
    static boolean namesOnu(PageLayouts.Page page, TableElement table, BusinessBean business, Map<String, Object> row) {
        FieldElement slot = field(page, table, "ofonu=slot");
        FieldElement pon = field(page, table, "ofonu=pon");
        FieldElement onu = field(page, table, "ofonu=onu");
        boolean named = onu == null;
        for (OntBean ont : named ? new ArrayList<OntBean>() : Network.get().onts.values()) {
            named |= ont.getNeId() == business.getNeID() && Long.valueOf(ont.getSlotNo()).equals(row.get(page.column(slot)))
                    && Long.valueOf(ont.getPonId()).equals(row.get(page.column(pon)))
                    && Long.valueOf(ont.getGrantNo()).equals(row.get(page.column(onu)));
        }
        return named;
    }
}
