/*
 * Stand-in for the optical modules that a board's optical module tab reads port by port (worked out by NetworkPages):
 * - module parameters of the asked port (1225 on a PON board, 3885 on an uplink board): the module of the board type
 *   (types.txt optmodule; its reach the transmission distance) working in the middle of the board type's ranges
 *   (types.txt optrange 2-5); the related table the received power, the middle of range 1: of each online ONU on a PON
 *   port, of the port itself on an uplink port while it is linked (network.txt uplink);
 * - the module's identity (8113), as the system optical modules (8114) list it.
 * A port the board does not have, or of a board without such a module, has no row.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The optical modules of a board's ports. */
final class BoardOptics {

    private static final List<Integer> PARAMETERS = Arrays.asList(1225, 3885);
    private static final int IDENTITY = 8113;
    /** The columns of optrange parameters 2 to 5. */
    private static final List<String> COLUMNS = Arrays.asList("Transmit power (dBm)", "Temperature (C)", "Voltage (V)",
            "Bias current (mA)");

    private BoardOptics() {
    }

    /** The rows of the page's table 0 for the ports asked; null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table != 0 || asked == null || !PARAMETERS.contains(configId) && configId != IDENTITY) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Network net = Network.get();
        synchronized (net) {
            for (Map<String, Object> wanted : asked) {
                Long slot = number(wanted.get("Slot"));
                Long portNo = number(wanted.get("Port"));
                BoardBean board = slot == null ? null : net.board(business.getNeID(), slot.intValue());
                ServerData.Rec module = board == null ? null : ServerData.get().find("optmodule", board.getBoardType());
                PortBean port = null;
                for (PortBean p : module == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    port = Long.valueOf(p.getPortNo()).equals(portNo) ? p : port;
                }
                if (port == null) {
                    continue;
                }
                if (configId == IDENTITY) {
                    for (Map<String, Object> held : DeviceStatus.modules(business.getNeID())) {
                        if (slot.equals(held.get("Slot")) && portNo.equals(held.get("Port"))) {
                            rows.add(held);
                        }
                    }
                } else {
                    rows.add(parameters(net, board, port, module));
                }
            }
        }
        return rows;
    }

    /** The port's module working in the middle of its ranges, and the power it receives from each sender. */
    private static Map<String, Object> parameters(Network net, BoardBean board, PortBean port, ServerData.Rec module) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Slot", (long) board.getSlotNo());
        row.put("Port", (long) port.getPortNo());
        row.put("Transmission distance (m)", module.i(10) * 1000L);
        Double received = null;
        for (ServerData.Rec r : ServerData.get().where("optrange", 1, board.getBoardType())) {
            double middle = (Double.valueOf(r.s(3)) + Double.valueOf(r.s(4))) / 2;
            if (r.i(2) == 1) {
                received = middle;
            } else if (r.i(2) <= 5) {
                row.put(COLUMNS.get(r.i(2) - 2), middle);
            }
        }
        List<Map<String, Object>> senders = new ArrayList<Map<String, Object>>();
        if (CmStaticDataProvider.catalog().isPonPort(port.getPortTypeId())) {
            for (OntBean ont : net.onts.values()) {
                if (ont.getBoardId() == board.getObjId() && ont.getPonId() == port.getPortNo()
                        && Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                    Map<String, Object> onu = new LinkedHashMap<String, Object>();
                    onu.put("ONU", (long) ont.getGrantNo());
                    onu.put("Receive power (dBm)", received);
                    senders.add(onu);
                }
            }
        } else if (received != null && ServerData.get().where("uplink", 1, board.getObjId()).stream()
                .anyMatch(r -> r.i(2) == port.getPortNo())) {
            Map<String, Object> link = new LinkedHashMap<String, Object>();
            link.put("Receive power (dBm)", received);
            senders.add(link);
        }
        row.put(PageStore.RELATED + 1, senders);
        return row;
    }

    private static Long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
