/*
 * Stand-in for the devices' ONU authorisation (white list) table: its rows are the authorised
 * ONUs of the in-memory network, so what the white list pages write authorises, changes or
 * removes ONUs of the network. Each NE logs the ONUs whose physical ID a write replaced (page 4124). An identifier
 * (physical ID, password, logical ID) authorises one ONU of the NE; a password or logical ID one of a PON port while the
 * NE's authentication is unique per PON (page 10096).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** The white list of an NE as rows (store columns named as in pages.txt). */
final class OnuWhitelistTable {

    static final String STORE = "onuWhitelist";

    static final long MODE_PHYSICAL = 0;
    static final long MODE_PASSWORD = 1;
    static final long MODE_LOGICAL = 2;

    /** The replacements of each NE: slot, PON, ONU, old and new physical ID and time (columns of page 4124). */
    private static final Map<Integer, List<Map<String, Object>>> REPLACED = new HashMap<Integer, List<Map<String, Object>>>();

    private OnuWhitelistTable() {
    }

    private static Long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    private static String text(Object value) {
        return value == null || "".equals(value) ? null : value.toString();
    }

    /**
     * The white list mode of the ONU: the one written, which the ONU holds as the client reads it (1 physical ID, 2 and
     * 3 logical SN, 4 and 5 password: ONU authorization 3782 and 4058 (OnuAuthModes), OnuReplaceExtraHandle), else the
     * one its identifiers give.
     */
    static long mode(OntBean ont) {
        int held = ont.getOnuAuthMode();
        return held == 1 ? MODE_PHYSICAL : held == 2 || held == 3 ? MODE_LOGICAL : held == 4 || held == 5 ? MODE_PASSWORD
                : ont.getLogicSn() != null ? MODE_LOGICAL : ont.getPhySN() == null ? MODE_PASSWORD : MODE_PHYSICAL;
    }

    /** The mode the ONU holds (1 to 5): the one written, else the one its white list mode gives. */
    static int onuMode(OntBean ont) {
        int held = ont.getOnuAuthMode();
        return held >= 1 && held <= 5 ? held : onuMode(mode(ont), ont.getLogicSnPassword());
    }

    /** A white list mode as the ONU holds it: 1 physical ID, 2 logical SN, 3 logical SN and password, 4 password. */
    static int onuMode(long mode, String logicalPassword) {
        return mode == MODE_LOGICAL ? logicalPassword != null ? 3 : 2 : mode == MODE_PASSWORD ? 4 : 1;
    }

    /** The rows of the NE's authorised ONUs. */
    static List<Map<String, Object>> rows(int neId) {
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() != neId) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Auth mode", mode(ont));
                row.put("Physical ID", ont.getPhySN());
                row.put("Password", ont.getPassword());
                row.put("Logical ID", ont.getLogicSn());
                row.put("Logical password", ont.getLogicSnPassword());
                row.put("Name", ont.getName());
                row.put("Slot", (long) ont.getSlotNo());
                row.put("PON", (long) ont.getPonId());
                row.put("ONU type", (long) ont.getType());
                row.put("ONU number", (long) ont.getGrantNo());
                row.put("Description", ont.getRemark());
                row.put("Auth state", Boolean.TRUE.equals(net.online.get(ont.getId())) ? 1L : 0L);
                row.put("Detail", OntBizHelper.detail(ont));
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Makes the NE's authorised ONUs those of the rows: rows without a match (slot, PON, ONU
     * number) authorise a new ONU (the first free number when none is given), ONUs without a row
     * lose their authorisation. Returns why the rows cannot be taken, or null.
     */
    static String commit(int neId, List<Map<String, Object>> rows) {
        Network net = Network.get();
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<OntBean> changed = new ArrayList<OntBean>();
        boolean perPon = uniquePerPon(neId);
        synchronized (net) {
            Set<String> taken = new HashSet<String>();
            Set<String> identifiers = new HashSet<String>();
            for (Map<String, Object> row : rows) {
                Long slot = number(row.get("Slot"));
                Long pon = number(row.get("PON"));
                BoardBean board = slot == null ? null : net.board(neId, slot.intValue());
                if (board == null || !types.isPonBoard(board.getBoardType())) {
                    return "no PON board in slot " + slot;
                }
                boolean ponExists = false;
                for (PortBean port : board.getFrontView().getPortBeans()) {
                    ponExists |= pon != null && port.getPortNo() == pon.intValue() && types.isPonPort(port.getPortTypeId());
                }
                if (!ponExists) {
                    return "no PON port " + slot + "/" + pon;
                }
                Long mode = number(row.get("Auth mode"));
                if (mode == null || mode == MODE_PHYSICAL && text(row.get("Physical ID")) == null
                        || mode == MODE_PASSWORD && text(row.get("Password")) == null
                        || mode == MODE_LOGICAL && text(row.get("Logical ID")) == null) {
                    return "the identifier of the authorisation mode is missing";
                }
                String identifier = text(row.get(mode == MODE_PHYSICAL ? "Physical ID"
                        : mode == MODE_PASSWORD ? "Password" : "Logical ID"));
                if (!identifiers.add(mode + "/" + (mode != MODE_PHYSICAL && perPon ? slot + "/" + pon + "/" : "")
                        + (mode == MODE_PHYSICAL ? identifier.toLowerCase() : identifier))) {
                    return "the identifier " + identifier + " authorises two ONUs";
                }
                Long type = number(row.get("ONU type"));
                if (type != null && types.getOntTypesById(type.intValue()) == null) {
                    return "no ONU type " + type;
                }
                int max = types.getPonMaxONUCount(board.getBoardType());
                long first = firstOnuNo(neId, pon, max);
                Long no = number(row.get("ONU number"));
                if (no == null) {
                    for (long n = first; n < first + max && no == null; n++) {
                        if (!taken.contains(slot + "/" + pon + "/" + n) && !used(rows, slot, pon, n)) {
                            no = n;
                        }
                    }
                    row.put("ONU number", no);
                }
                if (no == null || no < first || no >= first + max) {
                    return "ONU number " + no + " is out of range on " + slot + "/" + pon;
                }
                if (!taken.add(slot + "/" + pon + "/" + no)) {
                    return "ONU number " + no + " is used twice on " + slot + "/" + pon;
                }
            }
            Map<String, OntBean> existing = new LinkedHashMap<String, OntBean>();
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() == neId) {
                    existing.put(ont.getSlotNo() + "/" + ont.getPonId() + "/" + ont.getGrantNo(), ont);
                }
            }
            for (Map<String, Object> row : rows) {
                String key = row.get("Slot") + "/" + row.get("PON") + "/" + row.get("ONU number");
                OntBean ont = existing.remove(key);
                if (ont == null) {
                    ont = new OntBean();
                    ont.setId(net.nextId());
                    ont.setOid(String.valueOf(ont.getId()));
                    ont.setCreateTime(Network.utcNow());
                    ont.setNeId(neId);
                    net.onts.put(ont.getId(), ont);
                    net.online.put(ont.getId(), Boolean.TRUE);
                }
                BoardBean board = net.board(neId, number(row.get("Slot")).intValue());
                ont.setBoardId(board.getObjId());
                ont.setSlotNo(board.getSlotNo());
                ont.setPonId(number(row.get("PON")).intValue());
                ont.setGrantNo(number(row.get("ONU number")).intValue());
                Long type = number(row.get("ONU type"));
                ont.setType(type == null ? ont.getType() : type.intValue());
                // an ONU keeps the mode it holds (e.g. 5, physical ID and password) while its row keeps the white list mode
                long mode = number(row.get("Auth mode"));
                ont.setOnuAuthMode(ont.getOnuAuthMode() > 0 && mode(ont) == mode ? ont.getOnuAuthMode()
                        : onuMode(mode, text(row.get("Logical password"))));
                String oldPhyId = ont.getPhySN();
                ont.setPhySN(text(row.get("Physical ID")));
                ont.setPassword(text(row.get("Password")));
                ont.setLogicSn(text(row.get("Logical ID")));
                ont.setLogicSnPassword(text(row.get("Logical password")));
                ont.setName(text(row.get("Name")) != null ? text(row.get("Name")) : ont.getName());
                ont.setRemark(text(row.get("Description")));
                String phyId = text(row.get("Physical ID"));
                if (oldPhyId != null && phyId != null && !oldPhyId.equals(phyId)) {
                    Map<String, Object> replaced = new LinkedHashMap<String, Object>();
                    replaced.put("Slot", row.get("Slot"));
                    replaced.put("PON", row.get("PON"));
                    replaced.put("ONU", row.get("ONU number"));
                    replaced.put("Old physical ID", oldPhyId);
                    replaced.put("New physical ID", phyId);
                    replaced.put("Time", Network.utcNow());
                    REPLACED.computeIfAbsent(neId, k -> new ArrayList<Map<String, Object>>()).add(replaced);
                }
                net.unauthorized.removeIf(u -> u.getPhySN() != null && Objects.equals(u.getPhySN(), phyId));
                changed.add(ont);
            }
            for (OntBean gone : existing.values()) {
                net.onts.remove(gone.getId());
                net.online.remove(gone.getId());
                changed.add(gone);
            }
        }
        Network.changed(changed);
        return null;
    }

    /** Whether the NE's ONU authentication is unique per PON port (page 10096 enabled). */
    /**
     * The first ONU number of the PON of an NE whose PONs hold max ONUs each: the second OLT series (NE types 99/103)
     * numbers its ONUs over the slot, PON p holding (p-1)*max+1 to p*max; the others from 1 on each PON.
     */
    static long firstOnuNo(int neId, long pon, int max) {
        int neType = Network.get().nes.get(neId).getNeType();
        return neType == 99 || neType == 103 ? (pon - 1) * max + 1 : 1;
    }

    private static boolean uniquePerPon(int neId) {
        PageLayouts.Page page = PageLayouts.page(10096, Network.get().nes.get(neId).getNeType());
        BusinessBean ne = new BusinessBean();
        ne.setNeID(neId);
        ne.setObjectID(neId);
        List<Map<String, Object>> rows = PageStore.deviceRows(page, ne);
        return !rows.isEmpty() && Long.valueOf(1).equals(number(rows.get(0).get("Unique per PON")));
    }

    /** The ONU replacements logged on the NE, oldest first. */
    static List<Map<String, Object>> replaced(int neId) {
        synchronized (Network.get()) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : REPLACED.getOrDefault(neId, new ArrayList<Map<String, Object>>())) {
                rows.add(new LinkedHashMap<String, Object>(row));
            }
            return rows;
        }
    }

    private static boolean used(List<Map<String, Object>> rows, Long slot, Long pon, long no) {
        for (Map<String, Object> row : rows) {
            if (Objects.equals(row.get("Slot"), slot) && Objects.equals(row.get("PON"), pon)
                    && Objects.equals(number(row.get("ONU number")), no)) {
                return true;
            }
        }
        return false;
    }
}
