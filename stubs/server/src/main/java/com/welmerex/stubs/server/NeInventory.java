/*
 * Stand-in for what an OLT reports of its cards, ports and ONUs (worked out by NetworkPages): the card management
 * (5951: every card the NE holds, with the versions its type runs (types.txt version; the software an upgrade
 * gave it), in normal upgrade state), the
 * card temperatures (5911) and powers (6750: current and voltage as measured, network.txt cardtemp and cardpower; a
 * card with no measurement reports none; the power is current times voltage, the total that of all cards), the port
 * resource status (6791: each PON port of the NE's PON cards in use while an ONU is authorised on it, each Ethernet
 * port of its cards while linked (network.txt uplink)), the MAC binding table (5872: each MAC the NE learned behind an
 * online ONU (network.txt learned) on its PON port; bound as static while anti-MAC spoofing 3206 is on, else dynamic),
 * the ONU information of a PON port (6891: the ONUs authorised on the slot and PON that table 0 asks, which it shows,
 * of their types, with the versions their types run (the software an upgrade gave them) and the MD5 of their
 * capability sets) and the ONU capability
 * profiles the NE holds (10235: the capability sets (OnuCapabilitySetHelper) bound to it and those of the types of
 * the ONUs authorised on it; the client fills in the ids of the bound ones).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/** An OLT's cards, ports, learned MACs, ONUs and capability profiles as it reports them. */
final class NeInventory {

    private static final int MAC_BINDING = 5872;
    private static final int TEMPERATURE = 5911;
    private static final int CARDS = 5951;
    private static final int POWER = 6750;
    private static final int PORT_RESOURCES = 6791;
    /** The ONUs of the PON port its table 0 asks (table 1 asks it anew on each read). */
    static final int ONU_INFORMATION = 6891;
    private static final int CAPABILITY_PROFILES = 10235;
    private static final int ANTI_MAC_SPOOFING = 3206;
    private static final long GPON = 1;
    private static final long EPON = 2;
    private static final long GE = 3;
    /** The business kind of Ethernet (uplink) ports in the catalog (types.txt porttype). */
    private static final int ETHERNET_KIND = 9;

    private NeInventory() {
    }

    /** The rows of the page's table, or null where the page (or table) is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        int neId = business.getNeID();
        if (configId == CARDS && table == 0 || configId == TEMPERATURE && table == 0 || configId == POWER) {
            return cards(configId, neId, table);
        }
        if (configId == PORT_RESOURCES) {
            List<Map<String, Object>> ports = ports(neId);
            if (table == 1) {
                return ports;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Ports in use", ports.stream().filter(p -> Long.valueOf(1).equals(p.get("State"))).count());
            return new ArrayList<Map<String, Object>>(List.of(row));
        }
        if (configId == MAC_BINDING && table <= 1) {
            return macs(business, table);
        }
        if (configId == ONU_INFORMATION && table == 0 && asked != null && !asked.isEmpty()) {
            return new ArrayList<Map<String, Object>>(asked);
        }
        if (configId == ONU_INFORMATION && table == 1) {
            Map<String, Object> pon = asked != null && !asked.isEmpty() ? asked.get(0) : new LinkedHashMap<String, Object>();
            return onus(neId, pon.get("Slot"), pon.get("PON"));
        }
        if (configId == CAPABILITY_PROFILES && table == 0) {
            return profiles(neId);
        }
        return null;
    }

    private static Map<Integer, BoardBean> boards(Network net, int neId) {
        Map<Integer, BoardBean> bySlot = new TreeMap<Integer, BoardBean>();
        for (BoardBean board : net.boards.values()) {
            if (board.getNetId() == neId) {
                bySlot.put(board.getSlotNo(), board);
            }
        }
        return bySlot;
    }

    private static Double number(String text) {
        return text.isEmpty() ? null : Double.valueOf(text);
    }

    /** A card per slot: its type and versions (5951), temperatures (5911) or power (6750; table 0 the total). */
    private static List<Map<String, Object>> cards(int configId, int neId, int table) {
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        double total = 0;
        synchronized (net) {
            for (BoardBean board : boards(net, neId).values()) {
                ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot", (long) board.getSlotNo());
                if (configId == CARDS) {
                    ServerData.Rec version = ServerData.get().find("version", board.getBoardType());
                    row.put("Hardware version", version == null ? "" : version.s(3));
                    row.put("Software version", BoardSoftAndHardVersionHelper.boardSoftware(board));
                    row.put("Card type", (long) board.getBoardType());
                    row.put("Upgrade state", 0L);
                    row.put("Name", "");
                    rows.add(row);
                    continue;
                }
                row.put("Card", type == null ? String.valueOf(board.getBoardType()) : type.s(2));
                if (configId == TEMPERATURE) {
                    ServerData.Rec t = ServerData.get().find("cardtemp", board.getObjId());
                    row.put("Air inlet temperature (C)", t == null ? null : number(t.s(2)));
                    row.put("Core chip temperature (C)", t == null ? null : number(t.s(3)));
                    row.put("Air outlet temperature (C)", t == null ? null : number(t.s(4)));
                } else {
                    ServerData.Rec p = ServerData.get().find("cardpower", board.getObjId());
                    Double current = p == null ? null : number(p.s(2));
                    Double voltage = p == null ? null : number(p.s(3));
                    Double power = current == null || voltage == null ? null : Math.round(current * voltage * 10) / 10.0;
                    total += power == null ? 0 : power;
                    row.put("Current (A)", current);
                    row.put("Voltage (V)", voltage);
                    row.put("Power (W)", power);
                }
                rows.add(row);
            }
        }
        if (configId == POWER && table == 0) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Total power (W)", Math.round(total * 10) / 10.0);
            return new ArrayList<Map<String, Object>>(List.of(row));
        }
        return rows;
    }

    /** The PON and Ethernet ports of the NE's cards, each in use or idle. */
    static List<Map<String, Object>> ports(int neId) {
        Network net = Network.get();
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (BoardBean board : boards(net, neId).values()) {
                ServerData.Rec type = ServerData.get().find("boardtype", board.getBoardType());
                for (PortBean port : board.getFrontView().getPortBeans()) {
                    boolean pon = types.isPonPort(port.getPortTypeId());
                    if (!pon && types.getONUPortBizType(port.getPortTypeId()) != ETHERNET_KIND) {
                        continue;
                    }
                    boolean used = pon ? net.onts.values().stream()
                            .anyMatch(o -> o.getBoardId() == board.getObjId() && o.getPonId() == port.getPortNo())
                            : ServerData.get().where("uplink", 1, board.getObjId()).stream()
                                    .anyMatch(r -> r.i(2) == port.getPortNo());
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", (long) board.getSlotNo());
                    row.put("Port", (long) port.getPortNo());
                    row.put("Port type", !pon ? GE : type != null && type.s(2).contains("EPON") ? EPON : GPON);
                    row.put("State", used ? 1L : 0L);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The MACs learned behind the NE's online ONUs: their PON ports (table 0) and the bindings (table 1). */
    private static List<Map<String, Object>> macs(BusinessBean business, int table) {
        BusinessBean held = new BusinessBean();
        held.setNeID(business.getNeID());
        held.setObjectID(business.getObjectID());
        held.setConfigID(ANTI_MAC_SPOOFING);
        PageLayouts.Page spoofing = PageLayouts.page(ANTI_MAC_SPOOFING);
        List<Map<String, Object>> switches = spoofing == null ? new ArrayList<Map<String, Object>>()
                : PageStore.deviceRows(spoofing, held);
        boolean bound = !switches.isEmpty() && Long.valueOf(1).equals(switches.get(0).get("Anti-MAC spoofing"));
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (ServerData.Rec r : ServerData.get().all("learned")) {
                OntBean ont = net.onts.get(r.i(1));
                if (ont == null || ont.getNeId() != business.getNeID() || !Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                if (table == 0) {
                    row.put("Slot", (long) ont.getSlotNo());
                    row.put("Port", (long) ont.getPonId());
                } else {
                    row.put("MAC", r.s(3));
                    row.put("VLAN", (long) r.i(2));
                    row.put("State", bound ? 0L : 1L);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** The ONUs authorised on the slot and PON asked, with their types' versions and capability sets. */
    private static List<Map<String, Object>> onus(int neId, Object slot, Object pon) {
        Map<Integer, OnuCapabilityTemplateBean> sets = OnuCapabilitySetHelper.sets();
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() != neId || !(slot instanceof Number) || !(pon instanceof Number)
                        || ont.getSlotNo() != ((Number) slot).intValue() || ont.getPonId() != ((Number) pon).intValue()) {
                    continue;
                }
                ServerData.Rec version = ServerData.get().find("version", ont.getType());
                OnuCapabilityTemplateBean set;
                synchronized (OnuCapabilitySetHelper.class) {
                    set = sets.get(ont.getType());
                }
                String md5 = set == null ? "" : hex(OnuCapabilitySetHelper.md5(set));
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("ONU", (long) ont.getGrantNo());
                row.put("Physical ID", ont.getPhySN());
                row.put("Configured type", (long) ont.getType());
                row.put("Configured capability profile", md5);
                row.put("Actual type", (long) ont.getType());
                row.put("Actual capability profile", md5);
                row.put("CPU software version", BoardSoftAndHardVersionHelper.onuSoftware(ont));
                row.put("CPU hardware version", version == null ? "" : version.s(3));
                row.put("Firmware version", version == null ? "" : version.s(4));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The capability sets bound to the NE or of the types of ONUs authorised on it. */
    private static List<Map<String, Object>> profiles(int neId) {
        List<Integer> types = new ArrayList<Integer>();
        Network net = Network.get();
        synchronized (net) {
            net.onts.values().stream().filter(o -> o.getNeId() == neId).forEach(o -> types.add(o.getType()));
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (OnuCapabilitySetHelper.class) {
            for (OnuCapabilityTemplateBean set : OnuCapabilitySetHelper.sets().values()) {
                if (!OnuCapabilitySetHelper.boundTo(set.getTemplateId(), neId) && !types.contains(set.getTemplateId())) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Profile name", set.getProfileName());
                row.put("ONU type", (long) set.getResourceOnuType());
                row.put("LAN ports", (long) (set.getLanPort100MOr1000M() + set.getLanPort10G() + set.getLanPort2dot5G()));
                row.put("POTS ports", (long) set.getPotsPort());
                rows.add(row);
            }
        }
        return rows;
    }
}
