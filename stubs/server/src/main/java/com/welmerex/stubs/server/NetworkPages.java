/*
 * Stand-in for the pages that the devices work out from the network rather than keep (pages.txt
 * names them): the port usage of an NE's objects, the POTS port status of an ONU and the service
 * path of a MAC address, from the in-memory network of this server.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The rows of the worked-out pages. */
final class NetworkPages {

    private static final List<Integer> PORT_USAGE = Arrays.asList(4274, 4275, 4263, 4269, 1222, 1223);
    private static final int POTS_STATUS = 3855;
    private static final int SERVICE_PATH = 1995;

    /** Port business kinds of the catalog (porttype records). */
    private static final int LAN = 0;
    private static final int POTS = 1;

    /** Kinds of ports the port usage counts (its "Object" column). */
    private static final long ONU_LAN = 0;
    private static final long LINE_CARD = 1;
    private static final long UPLINK_CARD = 2;

    private NetworkPages() {
    }

    /**
     * The rows the device reports for table {@code table} of the page, given the rows asked for;
     * null when the page is not worked out from the network.
     */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, TableElement table,
            List<Map<String, Object>> asked) {
        if (table.getIndex() == 0 && asked != null && (page.configId == PonCounters.FEC || page.configId == PonCounters.GEM)) {
            return PonCounters.rows(page.configId, business.getNeID(), asked);
        }
        if (table.getIndex() == 0 && page.configId == OspfNeighbours.STATUS) {
            return OspfNeighbours.rows(business.getNeID());
        }
        if (table.getIndex() != 0 || asked == null || !PORT_USAGE.contains(page.configId)
                && page.configId != POTS_STATUS && page.configId != SERVICE_PATH) {
            return null;
        }
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (Map<String, Object> row : asked) {
                if (PORT_USAGE.contains(page.configId)) {
                    rows.add(portUsage(net, business.getNeID(), row));
                } else if (page.configId == POTS_STATUS) {
                    Map<String, Object> status = potsStatus(net, net.onts.get(business.getObjectID()), row);
                    if (status != null) {
                        rows.add(status);
                    }
                } else {
                    rows.add(servicePath(net, business.getNeID(), row));
                }
            }
        }
        return rows;
    }

    private static Integer number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    /** Whether the asked value (null: any) is the object's. */
    private static boolean any(Integer asked, int value) {
        return asked == null || asked == value;
    }

    /**
     * The ports of the object the row names (slot; PON, ONU, ONU port as deep as it goes) of the
     * kind of its "Object" column, and how many of them are in use: an ONU LAN port carries a
     * service (network.txt svlan), a PON port has authorised ONUs, an uplink port is linked
     * (network.txt uplink).
     */
    private static Map<String, Object> portUsage(Network net, int neId, Map<String, Object> asked) {
        Integer slot = number(asked.get("Slot"));
        Integer pon = number(asked.get("PON"));
        Integer onu = number(asked.get("ONU"));
        Integer onuPort = number(asked.get("ONU port"));
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        Long kind = asked.get("Object") instanceof Number ? ((Number) asked.get("Object")).longValue() : null;
        if (kind == null) {
            BoardBean board = slot == null ? null : net.board(neId, slot);
            kind = onu != null || board == null ? ONU_LAN
                    : types.isPonBoard(board.getBoardType()) ? LINE_CARD : UPLINK_CARD;
        }
        int ports = 0;
        int used = 0;
        if (kind == ONU_LAN) {
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() != neId || !any(slot, ont.getSlotNo()) || !any(pon, ont.getPonId())
                        || !any(onu, ont.getGrantNo())) {
                    continue;
                }
                for (PortBean port : types.getPortsByType(ont.getType())) {
                    if (types.getONUPortBizType(port.getPortTypeId()) == LAN && any(onuPort, port.getPortNo())) {
                        ports++;
                        used += ServerData.get().where("svlan", 1, ont.getId()).stream()
                                .anyMatch(r -> r.i(2) == port.getPortNo()) ? 1 : 0;
                    }
                }
            }
        } else {
            for (BoardBean board : net.boards.values()) {
                boolean pons = types.isPonBoard(board.getBoardType());
                if (board.getNetId() != neId || !any(slot, board.getSlotNo()) || pons != (kind == LINE_CARD)
                        || types.isMainControlBoard(board.getBoardType())) {
                    continue;
                }
                for (PortBean port : board.getFrontView().getPortBeans()) {
                    if (!any(pon, port.getPortNo())) {
                        continue;
                    }
                    ports++;
                    if (pons) {
                        used += net.onts.values().stream().anyMatch(o -> o.getBoardId() == board.getObjId()
                                && o.getPonId() == port.getPortNo()) ? 1 : 0;
                    } else {
                        used += ServerData.get().where("uplink", 1, board.getObjId()).stream()
                                .anyMatch(r -> r.i(2) == port.getPortNo()) ? 1 : 0;
                    }
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(asked);
        row.put("Object", kind);
        row.put("Ports", (long) ports);
        row.put("In use", (long) used);
        row.put("Idle", (long) (ports - used));
        row.put("Usage (%)", ports == 0 ? 0L : used * 100L / ports);
        return row;
    }

    /**
     * The POTS port of the ONU that the row asks for: its state follows the ONU's, the phone
     * number is the one the server holds for the port. Null when the ONU has no such port.
     */
    private static Map<String, Object> potsStatus(Network net, OntBean ont, Map<String, Object> asked) {
        Integer portNo = number(asked.get("Port"));
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        long pots = ont == null ? 0 : types.getPortsByType(ont.getType()).stream()
                .filter(p -> types.getONUPortBizType(p.getPortTypeId()) == POTS).count();
        if (portNo == null || portNo < 1 || portNo > pots) {
            return null;
        }
        boolean online = Boolean.TRUE.equals(net.online.get(ont.getId()));
        List<String> phone = new ArrayList<String>();
        new OnuVoicePhoneHelper().getVoicePhones(null, Arrays.asList(new Integer[][] {{ont.getId(), portNo}}), phone);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Slot", (long) ont.getSlotNo());
        row.put("PON", (long) ont.getPonId());
        row.put("ONU", (long) ont.getGrantNo());
        row.put("Port", (long) portNo);
        row.put("Port status", online ? 1L : 0L);
        row.put("IAD port service state", online ? 1L : 0L);
        row.put("SIP telephone", phone.isEmpty() ? "" : phone.get(0));
        return row;
    }

    /**
     * Where the NE meets the MAC the row asks for: behind which online ONUs (of the row's slot,
     * when given) it learned it (network.txt learned); a path row per ONU and VLAN.
     */
    private static Map<String, Object> servicePath(Network net, int neId, Map<String, Object> asked) {
        String mac = asked.get("MAC") == null ? "" : asked.get("MAC").toString().trim();
        Integer slot = number(asked.get("Slot"));
        List<Map<String, Object>> paths = new ArrayList<Map<String, Object>>();
        for (OntBean ont : net.onts.values()) {
            if (ont.getNeId() != neId || !any(slot, ont.getSlotNo())
                    || !Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                continue;
            }
            for (ServerData.Rec r : ServerData.get().where("learned", 1, ont.getId())) {
                if (!r.s(3).equalsIgnoreCase(mac)) {
                    continue;
                }
                Map<String, Object> path = new LinkedHashMap<String, Object>();
                path.put("VLAN", (long) r.i(2));
                path.put("ONU name", ont.getName());
                path.put("Slot", (long) ont.getSlotNo());
                path.put("PON", (long) ont.getPonId());
                path.put("ONU", (long) ont.getGrantNo());
                paths.add(path);
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>(asked);
        row.put("PON", paths.isEmpty() ? null : paths.get(0).get("PON"));
        row.put("ONU", paths.isEmpty() ? null : paths.get(0).get("ONU"));
        row.put("Paths", paths);
        return row;
    }
}
