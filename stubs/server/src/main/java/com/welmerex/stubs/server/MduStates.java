/*
 * Stand-in for status pages of the MDUs (worked out by NetworkPages):
 * - HCU status (888): the cabinet's temperature and humidity (network.txt hcu); the fan runs once the temperature has
 *   reached the fan start temperature of the HCU configuration (889), the heater heats once it is down to the heater
 *   start temperature (the cabinet keeps its temperature, so neither reaches its stop temperature afterwards);
 * - CPU and memory status (3630): the load of the NE's main control board (network.txt load; no record: idle);
 * - current clock mode of an ACR board (1043): its clock configuration (1458 on ACR-B 1108, 869 on ACR-A 1083) locked
 *   to the source E1 while that E1 is enabled in the board's E1 configuration (1459, 870), else to the standby E1, else
 *   (no E1 to lock to, an internal clock or an external one, which no cable brings in this network) free running;
 * - fan speed of the AN5006-30 MDUs (2654, FANSpeedExtraHandle): the current speed level is the speed level set in
 *   manual mode, else worked out from the core chip temperature of the NE's main control board (network.txt cardtemp;
 *   no record: 0): low below the low temperature, middle below the high one, else high.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The cabinet, load and clock states of an AN5006-15/16 MDU, and the fan speed level of an AN5006-30 one. */
final class MduStates {

    private static final int HCU_STATUS = 888;
    private static final int HCU_CONFIG = 889;
    private static final int LOAD = 3630;
    private static final int CLOCK_MODE = 1043;
    private static final int FAN_SPEED = 2654;
    private static final long MANUAL = 0;
    /** The clock and E1 configuration pages of an ACR-B (1108) and an ACR-A (1083). */
    private static final int[] ACR_B = {1458, 1459};
    private static final int[] ACR_A = {869, 870};
    private static final long E1_LINE = 1;
    private static final long FREE_RUN = 0;
    private static final long LOCKED = 1;

    private MduStates() {
    }

    /** The rows of the page's table 0, or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        if (table != 0 || configId != HCU_STATUS && configId != LOAD && configId != CLOCK_MODE && configId != FAN_SPEED) {
            return null;
        }
        if (configId == FAN_SPEED) {
            BoardBean main = mainCard(business);
            ServerData.Rec temperature = main == null ? null : ServerData.get().find("cardtemp", main.getObjId());
            double core = temperature == null ? 0 : Double.parseDouble(temperature.s(3));
            List<Map<String, Object>> fans = held(FAN_SPEED, business);
            for (Map<String, Object> fan : fans) {
                fan.put("Current speed level", number(fan.get("Work mode")) == MANUAL ? fan.get("Speed level")
                        : core < number(fan.get("Low temperature (C)")) ? 0L
                        : core < number(fan.get("High temperature (C)")) ? 1L : 2L);
            }
            return fans.isEmpty() ? null : fans;
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        if (configId == HCU_STATUS) {
            ServerData.Rec hcu = ServerData.get().find("hcu", business.getNeID());
            if (hcu == null) {
                return new ArrayList<Map<String, Object>>();
            }
            Map<String, Object> config = first(held(HCU_CONFIG, business));
            row.put("Temperature (C)", (long) hcu.i(2));
            row.put("Humidity (%)", (long) hcu.i(3));
            row.put("Fan", hcu.i(2) >= number(config.get("Fan start temperature (C)")) ? 1L : 0L);
            row.put("Heater", hcu.i(2) <= number(config.get("Heater start temperature (C)")) ? 1L : 0L);
        } else if (configId == LOAD) {
            BoardBean main = mainCard(business);
            ServerData.Rec load = main == null ? null : ServerData.get().find("load", main.getObjId());
            row.put("CPU usage (%)", load == null ? 0L : (long) load.i(2));
            row.put("Memory usage (%)", load == null ? 0L : (long) load.i(3));
        } else {
            int[] pages = business.getBoardType() == 1108 ? ACR_B : business.getBoardType() == 1083 ? ACR_A : null;
            if (pages == null) {
                return null;
            }
            Map<String, Object> clock = first(held(pages[0], business));
            long e1 = 0;
            for (Map<String, Object> line : held(pages[1], business)) {
                boolean enabled = number(line.get("Enable")) == 1;
                e1 = e1 == 0 && enabled && number(line.get("E1")) == number(clock.get("Source E1")) ? number(line.get("E1")) : e1;
            }
            for (Map<String, Object> line : e1 == 0 ? held(pages[1], business) : new ArrayList<Map<String, Object>>()) {
                boolean enabled = number(line.get("Enable")) == 1;
                e1 = e1 == 0 && enabled && number(line.get("E1")) == number(clock.get("Standby source E1")) ? number(line.get("E1")) : e1;
            }
            e1 = number(clock.get("Clock source")) == E1_LINE ? e1 : 0;
            row.put("Clock mode", e1 == 0 ? FREE_RUN : LOCKED);
            row.put("Clock source E1", e1);
        }
        return new ArrayList<Map<String, Object>>(Arrays.asList(row));
    }

    /** The NE's main control board (the last of them), or null. */
    private static BoardBean mainCard(BusinessBean business) {
        BoardBean main = null;
        Network net = Network.get();
        synchronized (net) {
            for (BoardBean board : net.boards.values()) {
                if (board.getNetId() == business.getNeID()
                        && CmStaticDataProvider.catalog().isMainControlBoard(board.getBoardType())) {
                    main = board;
                }
            }
        }
        return main;
    }

    /** The rows the device holds for the page of that id on the same object. */
    private static List<Map<String, Object>> held(int configId, BusinessBean business) {
        PageLayouts.Page page = PageLayouts.page(configId, business.getNeType());
        return page == null ? new ArrayList<Map<String, Object>>() : PageStore.deviceRows(page, business);
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? new LinkedHashMap<String, Object>() : rows.get(0);
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : -1;
    }
}
