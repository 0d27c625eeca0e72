/*
 * Stand-in for the V5 and ISDN PRI states that an NE works out from its V5 configuration (worked out by NetworkPages).
 * Second OLT series: the V5 interfaces (719; up while enabled with a 2M link in use), their data links (the link IDs of
 * those 2Ms, 720), the protocols their C-paths carry (720's time slots) and the V5 users (721; blocked by the user
 * blocking 768 or while their interface is down), pages 764-767. The MSAN: a V5 interface (854) is in service on the E1s
 * of it that the E1 data defines (852) and the link control (862) leaves unblocked, out of service once the interface
 * control (860) stopped it; an ISDN PRI user (1017) is blocked by the user operation (1021) or while its interface is
 * not in service (866, 1036). The MSAN's controls (860, 862, 863, 1021) list a row per interface, link (E1), V5.2
 * interface or ISDN PRI user with the operation last sent for it (of the interfaces that have a name).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The V5 states of the NEs. */
final class V5States {

    private static final int INTERFACES = 719;
    private static final int LINKS = 720;
    private static final int USERS = 721;
    private static final int INTERFACE_STATUS = 764;
    private static final int DATA_LINK_STATUS = 765;
    private static final int PROTOCOL_STATUS = 766;
    private static final int USER_STATUS = 767;
    private static final int USER_BLOCKING = 768;
    /** 720's C-path flags of the protocols of 766 (0 control, 1 link control, 2 BCC, 3 protection, 4 PSTN). */
    private static final int[] PROTOCOL_FLAGS = {0x02, 0x10, 0x04, 0x08, 0x01};

    private static final int E1_DATA = 852;
    private static final int MSAN_INTERFACES = 854;
    private static final int INTERFACE_CONTROL = 860;
    private static final int LINK_CONTROL = 862;
    private static final int PROTECTION_SWITCH = 863;
    private static final int MSAN_INTERFACE_STATUS = 866;
    private static final int PRI_USERS = 1017;
    private static final int PRI_USER_OPERATION = 1021;
    private static final int PRI_USER_STATUS = 1036;
    private static final long START = 0;
    private static final long STOP = 1;
    private static final long BLOCK = 0;
    private static final long UNBLOCK = 1;
    private static final long NOT_STARTED = 0;
    private static final long IN_SERVICE = 2;
    private static final long OUT_OF_SERVICE = 3;

    private V5States() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (table != 0) {
            return null;
        }
        switch (configId) {
            case INTERFACE_STATUS:
            case DATA_LINK_STATUS:
            case PROTOCOL_STATUS:
                return interfaces(configId, business);
            case USER_STATUS:
                return users(business);
            case INTERFACE_CONTROL:
            case LINK_CONTROL:
            case PROTECTION_SWITCH:
            case MSAN_INTERFACE_STATUS:
                return msanInterfaces(configId, business);
            case PRI_USER_OPERATION:
            case PRI_USER_STATUS:
                return priUsers(configId, business);
            default:
                return null;
        }
    }

    /** The NE's rows of the page (its table 0; none where the NE type has no such page). */
    private static List<Map<String, Object>> held(int configId, BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(configId, business.getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, business);
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : -1;
    }

    /** The rows of a related table that the row holds. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> related(Map<String, Object> row) {
        Object rows = row.get(PageStore.RELATED + 1);
        return rows instanceof List ? (List<Map<String, Object>>) rows : new ArrayList<Map<String, Object>>();
    }

    /** The 2Ms a V5 interface of 719 uses: its bit map (2M n at bit 16-n) and the 2Ms marked used. */
    private static List<Long> twoMs(Map<String, Object> v5) {
        List<Long> used = new ArrayList<Long>();
        List<Map<String, Object>> subs = related(v5);
        long map = subs.isEmpty() ? 0 : Math.max(number(subs.get(0).get("2M bit map")), 0);
        for (long n = 1; n <= 16; n++) {
            boolean marked = false;
            for (Map<String, Object> sub : subs) {
                marked |= number(sub.get("2M")) == n && (number(sub.get("Used")) == 1 || Boolean.TRUE.equals(sub.get("Used")));
            }
            if ((map >> (16 - n) & 1) == 1 || marked) {
                used.add(n);
            }
        }
        return used;
    }

    /** Whether the V5 interface of 719 is up: enabled, with a 2M link in use. */
    private static boolean up(Map<String, Object> v5) {
        return (Boolean.TRUE.equals(v5.get("Enable")) || number(v5.get("Enable")) == 1) && !twoMs(v5).isEmpty();
    }

    /** 764, 765, 766: each V5 interface of 719; with its data links (720's link IDs) or its protocols. */
    private static List<Map<String, Object>> interfaces(int configId, BusinessBean business) {
        List<Map<String, Object>> links = held(LINKS, business);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> v5 : held(INTERFACES, business)) {
            boolean up = up(v5);
            List<Map<String, Object>> own = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> link : links) {
                if (twoMs(v5).contains(number(link.get("2M")))) {
                    own.add(link);
                }
            }
            for (int item = 0; item < (configId == INTERFACE_STATUS ? 1 : configId == PROTOCOL_STATUS
                    ? PROTOCOL_FLAGS.length : own.size()); item++) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Interface name", v5.get("V5 interface name"));
                if (configId == INTERFACE_STATUS) {
                    row.put("Status", up ? 1L : 0L);
                } else if (configId == DATA_LINK_STATUS) {
                    row.put("Data link", number(own.get(item).get("Link ID")) < 0 ? 0L : number(own.get(item).get("Link ID")));
                    row.put("Status", up ? 1L : 0L);
                } else {
                    boolean carried = false;
                    for (Map<String, Object> link : own) {
                        for (Map<String, Object> slot : related(link)) {
                            carried |= (Math.max(number(slot.get("Link control")), 0) & PROTOCOL_FLAGS[item]) != 0;
                        }
                    }
                    row.put("Protocol", (long) item);
                    row.put("Status", up && carried ? 1L : 0L);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** 767: each V5 user of 721 by its number (the NE numbers them in order), blocked by 768 or a down interface. */
    private static List<Map<String, Object>> users(BusinessBean business) {
        List<String> up = new ArrayList<String>();
        for (Map<String, Object> v5 : held(INTERFACES, business)) {
            if (up(v5)) {
                up.add(String.valueOf(v5.get("V5 interface name")));
            }
        }
        List<Map<String, Object>> blocking = held(USER_BLOCKING, business);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        long index = 0;
        for (Map<String, Object> user : held(USERS, business)) {
            index++;
            Object phone = user.get("Telephone number");
            if (phone == null || !phone.toString().trim().matches("\\d{1,18}")) {
                continue;
            }
            Long number = Long.valueOf(phone.toString().trim());
            boolean blocked = !up.contains(String.valueOf(user.get("V5 interface name")));
            for (Map<String, Object> block : blocking) {
                blocked |= number.equals(block.get("Telephone number")) && number(block.get("Blocking")) == 1;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Telephone number", number);
            row.put("User index", index);
            row.put("Status", blocked ? 2L : 0L);
            rows.add(row);
        }
        return rows;
    }

    /** The row of the control page that names these values, or null. */
    private static Map<String, Object> sent(List<Map<String, Object>> control, String[] columns, Object... values) {
        for (Map<String, Object> row : control) {
            boolean same = true;
            for (int i = 0; i < columns.length; i++) {
                same &= Objects.equals(String.valueOf(row.get(columns[i])), String.valueOf(values[i]));
            }
            if (same) {
                return row;
            }
        }
        return null;
    }

    /** The E1s of an MSAN V5 interface (854) that the E1 data (852) defines. */
    private static List<Long> e1s(Map<String, Object> v5, List<Map<String, Object>> defined) {
        List<Long> e1s = new ArrayList<Long>();
        for (int n = 1; n <= 16; n++) {
            long e1 = number(v5.get("E1 " + n));
            if (e1 > 0 && sent(defined, new String[] {"E1"}, e1) != null && !e1s.contains(e1)) {
                e1s.add(e1);
            }
        }
        return e1s;
    }

    /** The state of an MSAN V5 interface (854) and its E1 links up, as 866 gives them. */
    private static long[] state(Map<String, Object> v5, BusinessBean business) {
        Object name = v5.get("V5 name");
        Map<String, Object> control = sent(held(INTERFACE_CONTROL, business), new String[] {"V5 name"}, name);
        long up = 0;
        List<Map<String, Object>> blocks = held(LINK_CONTROL, business);
        for (long e1 : e1s(v5, held(E1_DATA, business))) {
            Map<String, Object> block = sent(blocks, new String[] {"V5 name", "Link"}, name, e1);
            up += block != null && number(block.get("Operation")) == BLOCK ? 0 : 1;
        }
        if (control != null && number(control.get("Operation")) == STOP) {
            return new long[] {OUT_OF_SERVICE, 0};
        }
        return new long[] {up > 0 ? IN_SERVICE : NOT_STARTED, up};
    }

    /** 860, 862, 863, 866: each V5 interface of 854 (each E1 link of it for 862, each V5.2 one for 863). */
    private static List<Map<String, Object>> msanInterfaces(int configId, BusinessBean business) {
        List<Map<String, Object>> control = configId == MSAN_INTERFACE_STATUS ? null : held(configId, business);
        List<Map<String, Object>> defined = held(E1_DATA, business);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> v5 : held(MSAN_INTERFACES, business)) {
            Object name = v5.get("V5 name");
            if (name == null || name.toString().isEmpty()) {
                continue; // an interface without a name is none that these pages can name
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("V5 name", name);
            if (configId == MSAN_INTERFACE_STATUS) {
                long[] state = state(v5, business);
                row.put("State", state[0]);
                row.put("Links up", state[1]);
            } else if (configId == INTERFACE_CONTROL) {
                Map<String, Object> sent = sent(control, new String[] {"V5 name"}, name);
                row.put("Operation", sent != null ? sent.get("Operation") : START);
            } else if (configId == PROTECTION_SWITCH) {
                if (number(v5.get("V5 type")) != 2) {
                    continue;
                }
                Map<String, Object> sent = sent(control, new String[] {"V5 name"}, name);
                row.put("Protection group", sent != null ? sent.get("Protection group") : 1L);
                row.put("Switch", sent != null ? sent.get("Switch") : 0L);
            } else {
                for (long e1 : e1s(v5, defined)) {
                    Map<String, Object> link = new LinkedHashMap<String, Object>(row);
                    Map<String, Object> sent = sent(control, new String[] {"V5 name", "Link"}, name, e1);
                    link.put("Link", e1);
                    link.put("Operation", sent != null ? sent.get("Operation") : UNBLOCK);
                    rows.add(link);
                }
                continue;
            }
            rows.add(row);
        }
        return rows;
    }

    /** 1021, 1036: each ISDN PRI user of 1017 by its protocol address (as the handle offers them). */
    private static List<Map<String, Object>> priUsers(int configId, BusinessBean business) {
        List<Map<String, Object>> operations = held(PRI_USER_OPERATION, business);
        List<Map<String, Object>> interfaces = held(MSAN_INTERFACES, business);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> user : held(PRI_USERS, business)) {
            Object id = user.get("Start protocol address");
            Map<String, Object> sent = sent(operations, new String[] {"User ID"}, id);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("User ID", id);
            if (configId == PRI_USER_OPERATION) {
                row.put("Operation", sent != null ? sent.get("Operation") : UNBLOCK);
            } else {
                Map<String, Object> v5 = sent(interfaces, new String[] {"V5 name"}, user.get("V5 name"));
                boolean blocked = sent != null && number(sent.get("Operation")) == BLOCK
                        || v5 == null || state(v5, business)[0] != IN_SERVICE;
                row.put("State", blocked ? 1L : 0L);
            }
            rows.add(row);
        }
        return rows;
    }
}
