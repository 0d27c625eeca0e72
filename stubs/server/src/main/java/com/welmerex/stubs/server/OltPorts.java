/*
 * Stand-in for the ports an OLT of the first series starts its port pages with (PageStore gives a device not yet
 * configured these rows; what is written is then kept): the OLT port power switch (10351: a row per PON and Ethernet
 * port of the NE's cards, as its port resource status 6791 lists them (NeInventory), powered on) and the agile port
 * mode (5070: a row per agile card of the NE, a board type named "AGILE", with a row per port of the card in its
 * related table, in the layout's default modes), of which a read asking for cards by slot gets those cards.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** The first rows of an OLT's port power switch and agile port mode pages. */
final class OltPorts {

    private static final int POWER_SWITCH = 10351;
    private static final int AGILE_PORT_MODE = 5070;
    /** The related table of 5070 that holds a card's ports. */
    private static final int CARD_PORTS = 1;

    private OltPorts() {
    }

    /** The rows of the page's table on a device not yet configured, or null where the page (or table) is neither. */
    static List<Map<String, Object>> rows(int configId, int neId, int table) {
        if (configId == POWER_SWITCH && table == 0) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> port : NeInventory.ports(neId)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(port);
                row.remove("State");
                row.put("Power", 1L);
                rows.add(row);
            }
            return rows;
        }
        return configId == AGILE_PORT_MODE && table == 0 ? agileCards(neId) : null;
    }

    /**
     * The rows of the agile port mode page that a read asking for cards by slot gets (the PON speed limit's read of its
     * card's port modes): the cards asked for; any other read its rows.
     */
    static List<Map<String, Object>> askedCards(int configId, int table, List<Map<String, Object>> asked,
            List<Map<String, Object>> rows) {
        if (configId != AGILE_PORT_MODE || table != 0 || asked == null || asked.isEmpty()) {
            return rows;
        }
        List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            for (Map<String, Object> card : asked) {
                Object slot = card.get("Slot");
                if (slot != null && String.valueOf(slot).equals(String.valueOf(row.get("Slot")))) {
                    cards.add(row);
                    break;
                }
            }
        }
        return cards;
    }

    /** A row per agile card of the NE, in slot order, with its ports. */
    private static List<Map<String, Object>> agileCards(int neId) {
        Network net = Network.get();
        Map<Integer, Map<String, Object>> bySlot = new TreeMap<Integer, Map<String, Object>>();
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
                String name = type == null ? "" : type.s(2).toUpperCase(Locale.ENGLISH);
                if (board.getNetId() != neId || !name.contains("AGILE")) {
                    continue;
                }
                List<Map<String, Object>> ports = new ArrayList<Map<String, Object>>();
                for (PortBean port : board.getFrontView().getPortBeans()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Port", (long) port.getPortNo());
                    ports.add(row);
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot", (long) board.getSlotNo());
                row.put(PageStore.RELATED + CARD_PORTS, ports);
                bySlot.put(board.getSlotNo(), row);
            }
        }
        return new ArrayList<Map<String, Object>>(bySlot.values());
    }
}
