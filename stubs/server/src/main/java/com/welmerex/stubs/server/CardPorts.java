/*
 * Stand-in for what a device not yet configured holds in a table of its cards' ports other than PON ports (pages.txt
 * field flags "cardports=<kind>" or "cardports=<kind>@<boardtype flag>" on the port's field, "cardports=slot",
 * "cardports=frame", "cardports=name", "cardports=type", "cardports=module", "cardports=vendor", "cardports=serial"
 * and "cardports=link"; read and written through PageStore): a row per port of that business kind (types.txt porttype)
 * of the NE's cards (of that boardtype flag, e.g. main: its main cards), or of the page's board, or of the card in the
 * slot typed in the page's first table where the table is kept per its values ("scope"), with its number, its
 * card's slot, frame (the shelf number less one) and type name (types.txt boardtype), its type (the field's item
 * named as the port's name, else as its port type), its optical module as the NE's optical modules list it
 * (DeviceStatus.modules: part number, vendor, serial number) and its link state (the item Up while the port is
 * linked, network.txt uplink, else Down), the other fields at their defaults; a table of the page's card without a
 * port's field (its seed rows the card's ports as its handle numbers them) gets the card's slot in "cardports=slot".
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

/** The rows of a table that stands for the ports of the NE's cards. */
final class CardPorts {

    /** The flags of the module's cells and the columns of DeviceStatus.modules they take. */
    private static final Map<String, String> MODULE = new HashMap<String, String>();

    static {
        MODULE.put("module", "Vendor part number");
        MODULE.put("vendor", "Vendor name");
        MODULE.put("serial", "Vendor SN");
    }

    private CardPorts() {
    }

    /** Gives the rows of a table of the page's card its slot in the field flagged "cardports=slot". */
    static void slot(PageLayouts.Page page, TableElement table, BusinessBean business, List<Map<String, Object>> rows) {
        Network net = Network.get();
        synchronized (net) {
            BoardBean own = net.boards.get(business.getObjectID());
            for (FieldElement field : own == null ? new ArrayList<FieldElement>() : table.getFieldElements()) {
                if ("cardports=slot".equals(page.network.get(field))) {
                    rows.forEach(row -> row.put(page.column(field), Long.valueOf(own.getSlotNo())));
                }
            }
        }
    }

    /**
     * A row per port (from a row of the table's defaults each), or null for a table without a port's field; scoped:
     * the values typed in the first table that the table is kept per (the first of them the slot), or null.
     */
    static List<Map<String, Object>> rows(PageLayouts.Page page, TableElement table, BusinessBean business,
            Map<String, Object> scoped, Supplier<Map<String, Object>> defaults) {
        Map<String, FieldElement> fields = new HashMap<String, FieldElement>();
        String[] kind = null;
        for (FieldElement field : table.getFieldElements()) {
            String flag = page.network.get(field);
            if (flag != null && flag.matches("cardports=\\d+(@\\w+)?")) {
                kind = flag.substring(10).split("@");
                fields.put("port", field);
            } else if (flag != null && flag.startsWith("cardports=")) {
                fields.put(flag.substring(10), field);
            }
        }
        if (kind == null) {
            return null;
        }
        Network net = Network.get();
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Map<String, Object>> modules = DeviceStatus.modules(business.getNeID());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            BoardBean own = net.boards.get(business.getObjectID());
            List<BoardBean> boards = new ArrayList<BoardBean>(net.boards.values());
            boards.sort(Comparator.comparingInt(BoardBean::getSlotNo));
            for (BoardBean board : boards) {
                if (own != null ? board != own
                        : board.getNetId() != business.getNeID() || kind.length > 1 && !NeRows.ofKind(board, kind[1])
                        || scoped != null
                                && !Long.valueOf(board.getSlotNo()).equals(scoped.values().iterator().next())) {
                    continue;
                }
                for (PortBean port : types.getPortsByType(board.getBoardType())) {
                    if (types.isPonPort(port.getPortTypeId())
                            || types.getONUPortBizType(port.getPortTypeId()) != Integer.parseInt(kind[0])) {
                        continue;
                    }
                    Map<String, Object> row = defaults.get();
                    PonRows.put(page, row, fields.get("slot"), Long.valueOf(board.getSlotNo()));
                    PonRows.put(page, row, fields.get("port"), Long.valueOf(port.getPortNo()));
                    PonRows.put(page, row, fields.get("frame"),
                            Long.valueOf(net.shelves.get(board.getShelfId()).getSheflNo() - 1));
                    PonRows.put(page, row, fields.get("name"),
                            ServerData.get().find("boardtype", board.getBoardType()).s(2));
                    Long item = PonRows.item(fields.get("type"), port.getPortName().replaceAll(" \\d+$", ""));
                    PonRows.put(page, row, fields.get("type"),
                            item != null ? item : PonRows.item(fields.get("type"), port.getPortType()));
                    boolean linked = ServerData.get().where("uplink", 1, board.getObjId()).stream()
                            .anyMatch(r -> r.i(2) == port.getPortNo());
                    PonRows.put(page, row, fields.get("link"),
                            PonRows.item(fields.get("link"), linked ? "Up" : "Down"));
                    for (Map<String, Object> module : modules) {
                        if (Long.valueOf(board.getSlotNo()).equals(module.get("Slot"))
                                && Long.valueOf(port.getPortNo()).equals(module.get("Port"))) {
                            for (Map.Entry<String, String> cell : MODULE.entrySet()) {
                                PonRows.put(page, row, fields.get(cell.getKey()), module.get(cell.getValue()));
                            }
                        }
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
