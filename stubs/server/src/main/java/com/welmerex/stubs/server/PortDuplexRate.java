/*
 * Stand-in for a switch's port duplex mode and rate setting (config 17032): the written row names a
 * port's interface and the duplex/rate modes it may negotiate (a 2-byte length, then the mode bits
 * as the port's 17215 row lays them out, first bit the highest); the port's Duplex and Speed on page
 * 17215 follow what those modes leave.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.util.List;
import java.util.Map;

/** Applies a written duplex/rate mode mask to the port's row of page 17215. */
final class PortDuplexRate {

    static final int WRITE = 17032;
    private static final int PORTS = 17215;

    /** The half and full duplex bits of 10M, 100M and 1000M. */
    private static final int[][] HALF_FULL = {{1, 2}, {4, 5}, {14, 15}};
    private static final long[] SPEEDS = {10, 100, 1000};

    private PortDuplexRate() {
    }

    /** Stores the written rows, then sets each port's Duplex (1 auto, 2 half, 3 full) and Speed (0 auto). */
    static ErrorCode write(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        PageLayouts.Page ports = PageLayouts.page(PORTS, business.getNeType());
        List<Map<String, Object>> rows = PageStore.deviceRows(ports, business);
        NodeDataBean written = data.getTableData(0).getNodeData();
        for (int r = 0; r < written.getChildCount(); r++) {
            Object index = written.getChildAt(r).getChildAt(0).getValue();
            Map<String, Object> port = null;
            for (Map<String, Object> row : rows) {
                port = String.valueOf(row.get("Interface")).equals(String.valueOf(index)) ? row : port;
            }
            String hex = String.valueOf(written.getChildAt(r).getChildAt(1).getValue());
            if (port == null || !hex.matches("[0-9a-fA-F]{4,}")) {
                return Results.fail(Results.REFUSED, "no port " + index + " or no modes");
            }
            byte[] mask = new byte[Integer.parseInt(hex.substring(0, 4), 16)];
            for (int i = 0; i < mask.length && 6 + 2 * i <= hex.length(); i++) {
                mask[i] = (byte) Integer.parseInt(hex.substring(4 + 2 * i, 6 + 2 * i), 16);
            }
            boolean half = false;
            boolean full = false;
            long speed = -1;
            for (int s = 0; s < SPEEDS.length; s++) {
                boolean h = bit(mask, HALF_FULL[s][0]);
                boolean f = bit(mask, HALF_FULL[s][1]);
                half |= h;
                full |= f;
                speed = !h && !f ? speed : speed == -1 ? SPEEDS[s] : 0;
            }
            if (speed == -1) {
                return Results.fail(Results.REFUSED, "the port is left no duplex mode and rate");
            }
            port.put("Duplex", half && full ? 1L : half ? 2L : 3L);
            port.put("Speed", speed);
        }
        ErrorCode stored = PageStore.write(page, business, data, page.mode, false);
        if (stored.getType() == 0 && stored.getCode() == 0) {
            PageStore.putDeviceRows(ports, business, rows);
        }
        return stored;
    }

    private static boolean bit(byte[] mask, int i) {
        return i / 8 < mask.length && (mask[i / 8] >> (7 - i % 8) & 1) == 1;
    }
}
