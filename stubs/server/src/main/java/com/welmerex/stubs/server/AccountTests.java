/*
 * Stand-in for the pre-authorisation account test of an OLT (1865, worked out by NetworkPages): the NE tests the
 * account written (user name and password) against its user information. In the local account mode (0) that is the
 * NE's console users (5330/6940): the test passes when an enabled console user has that name and password, else it
 * fails; the RADIUS mode (1, which the handle adds on some platforms) fails, as no RADIUS server of this network
 * answers. Until a test is written the device reports the account as not tested.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The result of the account test. */
final class AccountTests {

    private static final int TEST = 1865;
    private static final int CONSOLE_USERS = 5330;
    private static final long LOCAL = 0;
    private static final long PASSED = 1;
    private static final long FAILED = 2;
    private static final long ENABLED = 0;

    private AccountTests() {
    }

    /** The rows of the page's table, or null where the page is not the account test. */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int table) {
        if (table != 0 || page.configId != TEST) {
            return null;
        }
        List<Map<String, Object>> rows = PageStore.deviceRows(page, business);
        if (!PageStore.written(page, business)) {
            return rows;
        }
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        List<Map<String, Object>> users = PageStore.deviceRows(PageLayouts.page(CONSOLE_USERS), ne);
        for (Map<String, Object> row : rows) {
            boolean passed = false;
            boolean local = Objects.equals(row.get("User information mode"), LOCAL);
            for (Map<String, Object> user : local ? users : List.<Map<String, Object>>of()) {
                passed |= Objects.equals(user.get("User name"), row.get("User name"))
                        && Objects.equals(text(user.get("Password")), text(row.get("Password")))
                        && Objects.equals(user.get("Enable"), ENABLED);
            }
            row.put("Result", passed ? PASSED : FAILED);
        }
        return rows;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
