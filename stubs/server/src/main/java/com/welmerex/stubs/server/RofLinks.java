/*
 * Stand-in for the bit error rates of an OLT's ROF (radio over fibre) links (worked out by NetworkPages): the links of the
 * BTU link configuration (8008: BTU link BER 8011) and the links in use of the MROF card's slot (8013) in the ROF link
 * configuration (8014: MROF link BER 8017). A link the radio path reaches (network.txt rof: received level, SNR and, for
 * the BTU, its temperature) is up since the server started: with its ACM switch on it runs the highest modulation
 * between its lowest and highest that the SNR carries (QPSK 10 dB, 16QAM 17 dB, 64QAM 23 dB, 256QAM 30 dB), else its
 * fixed one; it receives 1000 frames a second, none errored (BER 0). A link with no radio path is down, every second
 * since the start unavailable. The BTU transmits the output power of its basic configuration (8007).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The ROF links' error counts. */
final class RofLinks {

    private static final int BTU_BER = 8011;
    private static final int MROF_BER = 8017;
    private static final int BTU_LINKS = 8008;
    private static final int BTU_BASIC = 8007;
    private static final int MROF_BASIC = 8013;
    private static final int ROF_LINKS = 8014;
    /** The SNR (dB) each modulation needs, QPSK (1) to 256QAM (4). */
    private static final long[] SNR_NEEDED = {10, 17, 23, 30};
    private static final long FRAMES_A_SECOND = 1000;

    private RofLinks() {
    }

    /** The rows of the page's table, or null where the page is none of these. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (configId != BTU_BER && configId != MROF_BER) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (configId == BTU_BER) {
            Object power = held(BTU_BASIC, business).stream().map(r -> r.get("Output power (dBm)")).findFirst().orElse(null);
            for (Map<String, Object> link : held(BTU_LINKS, business)) {
                Map<String, Object> row = link(business.getNeID(), 0, link);
                row.put("Transmitted power (dBm)", power);
                rows.add(row);
            }
            return table == 0 ? rows : null;
        }
        Object slot = held(MROF_BASIC, business).stream().map(r -> r.get("Slot")).findFirst().orElse(null);
        if (table == 0) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", slot);
            rows.add(row);
            return rows;
        }
        for (Map<String, Object> card : held(ROF_LINKS, business)) {
            Object links = card.get(PageStore.RELATED + 1);
            if (slot == null || !slot.equals(card.get("Slot")) || !(links instanceof List)) {
                continue;
            }
            for (Map<String, Object> link : (List<Map<String, Object>>) links) {
                if (Long.valueOf(1).equals(link.get("In use"))) {
                    Map<String, Object> row = link(business.getNeID(), ((Number) slot).intValue(), link);
                    row.remove("Temperature (C)");
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The link's state and counts from its radio path (network.txt rof of the NE, card and link). */
    private static Map<String, Object> link(int neId, int card, Map<String, Object> link) {
        ServerData.Rec path = null;
        for (ServerData.Rec r : ServerData.get().where("rof", 1, neId)) {
            path = r.i(2) == card && link.get("Link") instanceof Number && r.i(3) == ((Number) link.get("Link")).intValue() ? r : path;
        }
        long seconds = (System.currentTimeMillis() - Network.get().started) / 1000;
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Link", link.get("Link"));
        row.put("State", path != null ? 1L : 0L);
        long modulation = number(link.get("Fixed modulation"), 3);
        if (path != null && number(link.get("ACM switch"), 0) == 1) {
            modulation = number(link.get("Lowest modulation"), 1);
            for (long m = modulation; m <= number(link.get("Highest modulation"), 4); m++) {
                modulation = path.i(5) >= SNR_NEEDED[(int) m - 1] ? m : modulation;
            }
        }
        row.put("Modulation", modulation);
        row.put("Received level (dBm)", path != null ? (long) path.i(4) : null);
        row.put("SNR (dB)", path != null ? (long) path.i(5) : null);
        row.put("Received frames", path != null ? seconds * FRAMES_A_SECOND : 0L);
        row.put("Errored frames", 0L);
        row.put("Errored seconds", 0L);
        row.put("Severely errored seconds", 0L);
        row.put("Unavailable seconds", path != null ? 0L : seconds);
        row.put("Temperature (C)", path != null && card == 0 ? (long) path.i(6) : null);
        row.put("Duration (s)", seconds);
        row.put("BER", 0.0);
        return row;
    }

    private static long number(Object value, long otherwise) {
        return value instanceof Number ? ((Number) value).longValue() : otherwise;
    }

    private static List<Map<String, Object>> held(int configId, BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(configId, business.getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, business);
    }
}
